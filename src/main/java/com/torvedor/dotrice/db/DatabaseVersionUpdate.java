/*
 * Static upgrade hook whose parameters match DatabaseOnUpgradeListener.onUpgrade, so it can be
 * registered with the helper.
 */
package com.torvedor.dotrice.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class DatabaseVersionUpdate {


    public static void upgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
