/*
 * Manages the schema of the user-specific "connect.db" at version 3, which holds the sequence and
 * preference tables. onUpgrade adds the missing tables step by step for known upgrade paths.
 * Unknown targets, upgrades from a newer version and every downgrade go through resetDatabase,
 * which drops the tables and rebuilds them through onCreate.
 */
package com.welvavex.unity.db;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.model.work.Preference;
import com.welvavex.unity.model.work.Sequence;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class ConnectDatabaseHelper extends DatabaseHelper {

    /**
     * Drops the tasks, sequence and preference tables, then runs onCreate.
     */
    private void resetDatabase(SQLiteDatabase db) {
        TaskTable.dropTable(db);
        db.execSQL("DROP TABLE IF EXISTS " + Sequence.TABLE.getTableName());
        db.execSQL("DROP TABLE IF EXISTS " + Preference.TABLE.getTableName());
        onCreate(db);
    }

    public ConnectDatabaseHelper() {
        super("connect.db", 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Sequence.TABLE.createTable(db);
        Preference.TABLE.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logInfo("Upgrading database from version " + oldVersion + " to " + newVersion);

        // Equal versions are only logged, and the schema is left untouched.
        if (oldVersion == newVersion) {
            AppLog.logFatal("Unexpected upgrade from version " + oldVersion + " to " + newVersion + ".");
        }
        else if (newVersion != 3) {
            AppLog.logFatal("Can't upgrade to unknown version " + newVersion + " (expected 3). All data will be destroyed.");
            resetDatabase(db);
        }
        else if (oldVersion > newVersion) {
            AppLog.logFatal("Unexpected upgrade from newer version " + oldVersion + " to " + newVersion + ". All data will be destroyed.");
            resetDatabase(db);
        }
        else {
            // The steps add up. From version 1, both Sequence and Preference are created; from
            // version 2, only Preference is. Only the Sequence step runs inside its own
            // transaction.
            if (oldVersion < 2) {
                db.beginTransaction();
                try {
                    Sequence.TABLE.createTable(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            if (oldVersion < 3) {
                Preference.TABLE.createTable(db);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logError("Downgrading database from version " + oldVersion + " to " + newVersion);
        // Any downgrade discards all data instead of migrating it.
        resetDatabase(db);
    }

    @Override
    public boolean isUserSpecific() {
        return true;
    }
}
