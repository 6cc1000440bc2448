/*
 * Stands in for org.sqlite.database.sqlite.SQLiteOpenHelper as the program uses it (a helper
 * named by file and version, kept under a documents directory with an optional per-user
 * sub-directory), from the SQLite Android bindings, which no registry serves. The database is
 * opened through android.database.sqlite.
 */
package org.sqlite.database.sqlite;

import android.app.ActivityThread;

import java.io.File;

public abstract class SQLiteOpenHelper {

    /** The per-user sub-directory of user-specific databases; empty for none. */
    protected static String directoryName = "";

    private final String name;
    private final int version;
    private SQLiteDatabase database;

    protected SQLiteOpenHelper(String name, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.name = name;
        this.version = version;
    }

    public static void setDirectory(String dir) {
        directoryName = dir == null ? "" : dir;
    }

    public static String getDbDirectory() {
        return directoryName;
    }

    public String getDatabaseName() {
        return name;
    }

    /**
     * @return the directory the database files are kept in; by default the application's
     * database directory
     */
    protected String getDocumentsPath() {
        return ActivityThread.currentApplication().getDatabasePath(name).getParent();
    }

    /**
     * @return true when the file lies in the current user's sub-directory
     */
    public boolean isUserSpecific() {
        return false;
    }

    public File getFile() {
        File dir = new File(getDocumentsPath());
        if (isUserSpecific() && !directoryName.isEmpty()) {
            dir = new File(dir, directoryName);
        }
        return new File(dir, name);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = getFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        try {
            int current = db.getVersion();
            if (current != version) {
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(db);
                    } else if (current > version) {
                        onDowngrade(db, current, version);
                    } else {
                        onUpgrade(db, current, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        database = db;
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /**
     * Hands a database back after use. The helper keeps its one connection open until close().
     */
    public void release(SQLiteDatabase db) {
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new org.sqlite.database.SQLException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
