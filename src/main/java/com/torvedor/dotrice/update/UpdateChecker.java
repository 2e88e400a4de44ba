/*
 * Asks the server for the newest version. When its version code is above the app's, a dialog
 * offers it; yes downloads the APK with progress and opens it to install.
 */
package com.torvedor.dotrice.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.torvedor.dotrice.BuildConfig;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.DownloadFileConvert;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.netconnection.HttpRequest;
import com.torvedor.dotrice.netconnection.RequestPrepare;
import com.torvedor.dotrice.ui.dialog.CommonDialog;
import com.torvedor.dotrice.ui.dialog.ProgressDialog;
import com.torvedor.dotrice.utils.UnitUtils;

import java.io.File;

/**
 * checkForDialog() sends a GET whose JSON reply becomes an AppVersion; only a newer version with a
 * URL leads to showUpdateDialog(), whose confirm button calls download(). download() fetches the
 * APK through DownloadFileConvert while a progress dialog shows the percentage, then launches an
 * ACTION_VIEW intent with the APK MIME type so the system can install it. Each step runs only from
 * the previous step's main-thread callback, so the dialogs are always built on the UI thread. An
 * error while checking does nothing, so a failed check passes unnoticed, while a failed download
 * at least closes its dialog.
 */
public class UpdateChecker {

    /**
     * The MIME type that tells Android the downloaded file is an installable package.
     */
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The server's newest version and where its APK is.
     */
    public static class AppVersion {
        /**
         * Each field is filled from the JSON key of the same name in the version reply.
         */
        @SerializedName("versionCode")
        public int versionCode;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("url")
        public String url;
    }

    /**
     * checkUrl: where to ask; null asks the app's server.
     */
    public static void checkForDialog(final Activity activity, String checkUrl) {
        // A null checkUrl falls back to ApiManager.VERSION_URL.
        RequestPrepare request = new RequestPrepare(RequestPrepare.Type.GET, checkUrl == null ? ApiManager.VERSION_URL : checkUrl);
        HttpRequest.doRequest(request, new JsonConvert<AppVersion>(new ConvertCallback<AppVersion>() {
            @Override
            public void onSuccessInMainThread(AppVersion version) {
                // The comparison is strict: server code 12 against app code 11 shows the dialog,
                // while equal codes or a missing url show nothing.
                if (version.versionCode > BuildConfig.VERSION_CODE && version.url != null) {
                    showUpdateDialog(activity, version);
                }
            }

            @Override
            public void onErrorInMainThread(int code, String msg) {
            }

            @Override
            public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
            }
        }) {
        });
    }

    private static void showUpdateDialog(final Activity activity, final AppVersion version) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("发现新版本");
        dialog.setContent("新版本 " + version.versionName + " 已发布，是否现在更新？");
        dialog.setOk("立即更新");
        dialog.setCancel("以后再说");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog closes before the download starts, so only the progress dialog
                // stays on screen.
                dialog.dismiss();
                download(activity, version);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void download(final Activity activity, AppVersion version) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // The message starts at 0% and is rewritten on each progress callback.
        progressDialog.setMessage("正在下载 0%");
        progressDialog.show();
        RequestPrepare request = new RequestPrepare(RequestPrepare.Type.GET, version.url)
                .addParam("fileName", "dotrice-" + version.versionName + ".apk");
        HttpRequest.doRequest(request, new DownloadFileConvert(new ConvertCallback<File>() {
            @Override
            public void onSuccessInMainThread(File file) {
                progressDialog.dismiss();
                // A null file is treated as a failed download: a toast is shown and nothing is
                // launched.
                if (file == null) {
                    UnitUtils.showShotBottomToast("下载失败");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
                // FLAG_ACTIVITY_NEW_TASK starts the installer in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onErrorInMainThread(int code, String msg) {
                // A download error only closes the progress dialog, with no message.
                progressDialog.dismiss();
            }

            @Override
            public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
                // The percentage is shown exactly as the converter reports it.
                progressDialog.setMessage("正在下载 " + progress + "%");
            }
        }));
    }
}
