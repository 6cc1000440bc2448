package com.welvavex.common.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.welvavex.common.util.AppLog;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;
import text.StringUtils2;

/**
 * Each instance registers itself with DatabaseManager under its database name when it is built.
 * Backup defaults to true.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private boolean backup;

    public DatabaseHelper(String dbName, int version) {
        super(dbName, version);
        setBackup(true);
        DatabaseManager.getInstance().addHelper(dbName, this);
    }

    public static void resetDirectory() {
        setDirectory("");
    }

    public static boolean hasDirectory() {
        return !directoryName.isEmpty();
    }

    /** Whether the user's databases can be opened (their directory is set); see hasDirectory. */
    public static boolean isDatabaseAvailable() {
        return hasDirectory();
    }

    public static void setDirectory(String dir) {
        // Open databases are closed only when directoryName is non-empty and the new dir is empty;
        // they are closed while directoryName still names the directory they lie in.
        if (!StringUtils2.isEmpty(directoryName) && StringUtils2.isEmpty(dir)) {
            DatabaseManager.getInstance().closeDatabasesInDirectory();
        }
        SQLiteOpenHelper.setDirectory(dir);
    }

    /**
     * Helper method for performing a set of operations in a transaction. If one of the updates fails, all
     * changes that were performed since the beginning of the transaction will be rolled back.
     * @param callable The method that should be executed in the transaction
     * @return The value returned by the method (for convenience)
     * @throws Exception passes through any exception that occurs in the callback.
     */
    public <R> R runInTransaction(Callable<R> callable) throws Exception {
        // The database is released after the transaction ends, even if endTransaction throws.
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Non-exclusive transaction, so other connections can keep reading while it runs.
            db.beginTransactionNonExclusive();
            R result = callable.call();
            db.setTransactionSuccessful();
            return result;
        } catch(Exception e) {
            AppLog.logFatalWithException("Error executing commands in transaction: " + e.getMessage(), e);
            throw e;
        } finally {
            try {
                db.endTransaction();
            } finally {
                release(db);
            }
        }
    }

    /**
     * Lists the -shm and -wal files used in WAL mode next to the main file, whether or not they
     * exist yet.
     */
    public List<File> getDatabaseFiles() {
        List<File> dbFiles = new ArrayList<>();

        File dbDir = getFile();
        dbFiles.add(dbDir);
        dbFiles.add(new File(dbDir.getAbsolutePath() + "-shm"));
        dbFiles.add(new File(dbDir.getAbsolutePath() + "-wal"));

        return dbFiles;
    }

    public boolean isBackup() {
        return backup;
    }

    public DatabaseHelper setBackup(boolean backup) {
        this.backup = backup;
        return this;
    }

    @Override
    public void onOpen(SQLiteDatabase db) { }
}
