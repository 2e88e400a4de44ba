/*
 * The application: starts the image pipeline and the downloader, registers the database upgrade
 * hook and restores the login that LoginActivity stored.
 */
package com.torvedor.dotrice;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.j256.ormlite.support.ConnectionSource;
import com.liulishuo.filedownloader.FileDownloader;
import com.torvedor.dotrice.db.DatabaseSQLiteHelper;
import com.torvedor.dotrice.db.DatabaseVersionUpdate;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.sharedpreference.PreferenceHelper;

public class App extends Application {

    /**
     * Set in onCreate and null before it runs; PreferenceHelper reaches its SharedPreferences
     * through getApplication(), so no stored setting can be read earlier.
     */
    private static App sApplication;

    /**
     * Becomes true here only when restoreLogin finds a stored user. AddCreditService and
     * ApiManager.sendFeedback check it before they read userInfo.
     */
    public static boolean isLogin;

    /**
     * Stays null until a login is restored. ApiManager.getUserCoin and getCoinDetail read its
     * userId without a check, so they may only run for a logged-in user.
     */
    public static UserContent.Result userInfo;

    public static Handler mainHandler;

    public static App getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // Bound to the main looper, so code on any thread can post work to the UI thread through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        // Any RuntimeException from Fresco.initialize leads to the Java-only setup below, not only
        // a missing native library.
        try {
            Fresco.initialize(this);
        } catch (RuntimeException noNativeLibraries) {
            // without native libraries (a plain JVM) images go through the Java-only pipeline
            ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build());
            // The fallback builds the pipeline by hand, so the drawee views need their controller
            // supplier set here too.
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(this));
        }
        FileDownloader.setup(this);
        // Registered in onCreate, before any activity starts, so a version change found when the
        // database opens is handed to DatabaseVersionUpdate.upgrade.
        DatabaseSQLiteHelper.getDatabaseSQLiteHelper().setDatabaseOnUpgradeListener(
                new DatabaseSQLiteHelper.DatabaseOnUpgradeListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                        DatabaseVersionUpdate.upgrade(db, connectionSource, oldVersion, newVersion);
                    }
                });
        // Must follow the assignment of sApplication, because PreferenceHelper.getLoginInfo goes
        // through App.getApplication().
        restoreLogin();
    }

    private void restoreLogin() {
        String loginInfo = PreferenceHelper.getLoginInfo();
        // PreferenceHelper returns "" when nothing was saved, so an empty value means no earlier
        // login.
        if (TextUtils.isEmpty(loginInfo)) {
            return;
        }
        UserContent userContent = new Gson().fromJson(loginInfo, UserContent.class);
        // A null parse result, or JSON without a "result" object, leaves isLogin false and
        // userInfo unchanged.
        if (userContent != null && userContent.result != null) {
            isLogin = true;
            userInfo = userContent.result;
        }
    }
}
