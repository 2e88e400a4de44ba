/*
 * Single ORMLite open helper for torvedor.db at version 1, created lazily by its holder class on
 * first access and bound to the application context. It creates no tables itself; each
 * AbsSQLiteDao creates its own when constructed. Raising VERSION makes onUpgrade run, and
 * onUpgrade only forwards to a listener registered before the database is opened.
 */
package com.torvedor.dotrice.db;

import android.database.sqlite.SQLiteDatabase;

import com.torvedor.dotrice.App;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

@SuppressWarnings("WeakerAccess")
public class DatabaseSQLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final String NAME = "torvedor.db";
    private static final int VERSION = 1;

    private DatabaseOnUpgradeListener mUpdateListener;

    private static final class InstanceHolder{
        private static final DatabaseSQLiteHelper sInstance = new DatabaseSQLiteHelper();
    }

    public static DatabaseSQLiteHelper getDatabaseSQLiteHelper(){
        return InstanceHolder.sInstance;
    }

    private DatabaseSQLiteHelper() {
        super(App.getApplication(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Skipped when no listener is set or the version did not rise, so the upgrade then changes
        // nothing.
        if(newVersion > oldVersion && mUpdateListener != null) {
            mUpdateListener.onUpgrade(db, connectionSource, oldVersion, newVersion);
        }
    }

    public void setDatabaseOnUpgradeListener(DatabaseOnUpgradeListener listener){
        mUpdateListener = listener;
    }


    public interface DatabaseOnUpgradeListener{
        void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);
    }
}
