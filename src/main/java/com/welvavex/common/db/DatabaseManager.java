/*
 * Keeps one process-wide registry of named DatabaseHelper objects and runs transactions and file
 * maintenance across them. Callers register helpers with addHelper and fetch them by name through
 * getHelper, which throws for an unknown name. execute nests one transaction per listed helper
 * around a Callable. Most file operations locate the directory that holds the "global.db" helper's
 * file. They then copy, check or delete database files there and in per-user subdirectories named
 * by DeviceUsers rows, closing and unregistering helpers whose files are affected. The helpers map
 * and the transactionHelper field are state shared by all these methods.
 */
package com.welvavex.common.db;

import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.ModelPreferenceStore;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.db.ConnectDatabaseHelper;
import com.welvavex.unity.model.work.Preference;
import com.welvavex.util.android.FileErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;
import text.StringUtils2;

public class DatabaseManager {
    /**
     * Keyed by the name given to addHelper. deleteDatabases and closeDatabasesInDirectory remove
     * entries from it; closeAll does not.
     */
    private final Map<String, DatabaseHelper> helpers = new HashMap<>();

    private DatabaseManager() {
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DatabaseManager instance;

    /**
     * Recursively wraps the callable in one transaction per helper. It removes the first name,
     * opens that helper's transaction through runInTransaction, and recurses on the rest from
     * inside it. For ["a", "b"], the callable runs inside b's transaction, which runs inside a's.
     * The list is consumed as it goes, which is why execute passes a copy.
     */
    private <R> R executeNested(final List<String> helpers, final Callable<R> callable) throws Exception {
        if (helpers.isEmpty()) {
            return callable.call();
        } else {
            // This removal is what the inner anonymous Callable relies on: it sees the already
            // shortened list, so the recursion reaches the empty case.
            final String name = helpers.remove(0);
            DatabaseHelper helper = getHelper(name);

            if (helper == null) {
                AppLog.logFatal("Failed to find database helper for name: " + name);
                throw new RuntimeException("Failed " +
                        "to find database helper for name: " + name);
            }

            return helper.runInTransaction(new Callable<R>() {

                @Override
                public R call() throws Exception {
                    return executeNested(helpers, callable);
                }
            });
        }
    }

    private static final Object lock = new Object();

    /**
     * The first null check avoids taking the lock once the instance exists. The second stops two
     * threads that both saw null from each creating an instance.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * A duplicate name closes the previously registered helper before it is replaced, so the old
     * connection is not left open with nothing referring to it.
     */
    public void addHelper(String name, DatabaseHelper helper) {
        AppLog.logInfo("Adding database: " + name + " helper: " + helper.getClass().getSimpleName());
        if (helpers.containsKey(name)) {
            AppLog.logError("Database was already present, closing and replacing.");
            helpers.get(name).close();
        }
        helpers.put(name, helper);
    }

    public <R> R execute(List<String> helpers, Callable<R> callable) throws Exception {
        // Copies the list so that the removals in executeNested leave the caller's list intact.
        return executeNested(new ArrayList<>(helpers), callable);
    }

    /**
     * Set by beginTransaction and cleared by endTransaction. Only one such transaction is tracked,
     * so a second beginTransaction before endTransaction overwrites the first helper.
     */
    private DatabaseHelper transactionHelper;

    /**
     * Opens a transaction on the named database; {@link #endTransaction()} commits it.
     */
    public void beginTransaction(String name) {
        // getHelper throws for an unknown name, so no transaction is started in that case.
        transactionHelper = getHelper(name);
        transactionHelper.getWritableDatabase().beginTransaction();
    }

    /**
     * Always marks the transaction successful, so it commits; there is no rollback path here. It
     * needs a prior beginTransaction, because transactionHelper is dereferenced immediately.
     */
    public void endTransaction() {
        SQLiteDatabase db = transactionHelper.getWritableDatabase();
        transactionHelper = null;
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Closes every helper but leaves all of them registered in the map.
     */
    public void closeAll() {
        AppLog.logError("Closing all databases");
        for (DatabaseHelper helper : helpers.values()) {
            AppLog.logInfo("  Closing: " + helper.getDatabaseName());
            helper.close();
        }
    }

    /**
     * Runs only when some entry in the global.db directory has a path containing the username
     * (hasDatabaseFile does a substring match). It attaches the connect database file to
     * global.db's connection as connect_temp_db. It then copies every row of the Preference table
     * and of tasks with INSERT … SELECT *, which needs identical column layouts in both databases.
     */
    public void copyConnectTables(String username)
    {
        AppLog.logInfo("Started copying connect tables(preference and task) into global database");
        SettingsStore.setDefaultStore(new ModelPreferenceStore());

        if (hasDatabaseFile(username)) {
            GenericTable table = Preference.TABLE;
            String copyQuerySql = "INSERT INTO main." + table.TABLE_NAME + " SELECT * FROM connect_temp_db." + table.TABLE_NAME;

            String connectDBFile = new ConnectDatabaseHelper().getFile().getAbsolutePath();
            DatabaseHelper helper = getHelper("global.db");
            SQLiteDatabase  sqLiteDatabase = helper.getWritableDatabase();
            sqLiteDatabase.execSQL("ATTACH DATABASE'" + connectDBFile + "' AS connect_temp_db");
            try {
                sqLiteDatabase.execSQL(copyQuerySql);
                sqLiteDatabase.execSQL("INSERT INTO main.tasks SELECT * FROM connect_temp_db.tasks");
            } finally {
                // Detaching in finally keeps the alias from staying attached when either INSERT
                // throws.
                sqLiteDatabase.execSQL("DETACH connect_temp_db");
            }
            AppLog.logInfo("tables(preference and task) copied into global database");
        }
    }

    /**
     * When forDisconnect is true, every helper is closed, its file deleted and the helper
     * unregistered. Otherwise this happens only to helpers whose path contains a non-empty
     * SQLiteOpenHelper.getDbDirectory(). Per-file results are only logged. The return value is the
     * deletion of the parent directory of the last removed file, which File.delete only achieves
     * for an empty directory; it is false when no helper matched.
     */
    public Boolean deleteDatabases(boolean forDisconnect) {
        AppLog.logFatal("Deleting database directory and it's db files");
        boolean isDeleteSuccess = false;
        String directoryPath = "";
        // Iterates over a copy because the loop removes entries from the map.
        for (DatabaseHelper helper : new ArrayList<>(helpers.values())) {
            File file = helper.getFile();
            if (forDisconnect || (!StringUtils2.isEmpty(SQLiteOpenHelper.getDbDirectory()) && file.getAbsolutePath().contains(SQLiteOpenHelper.getDbDirectory()))) {
                helper.close();
                if (file.exists()) {
                    isDeleteSuccess = file.delete();
                    AppLog.logFatal((isDeleteSuccess ? "Deleted the Database - " : "Failed to delete the database ")
                            + file.getAbsolutePath());
                }
                // Removes the first map entry whose value is this helper, unregistering it under
                // whatever name it had.
                helpers.values().remove(helper);
                directoryPath = file.getParent();
            }
        }
        return !StringUtils2.isEmpty(directoryPath) && new File(directoryPath).delete();
    }

    /** See deleteDatabaseFiles. */
    public boolean deleteDatabase(String databaseFileName) {
        return deleteDatabaseFiles(databaseFileName);
    }

    public boolean deleteDatabaseFiles(String databaseFileName) {
        DatabaseHelper helper = getHelper("global.db");
        File storageDirectory = helper.getFile();
        String databasePath = storageDirectory.getParent();
        List<DeviceUsers> deviceUsersList = DeviceUsers.getTABLE().findList(false, "", new String[]{});
        boolean isDeleteSuccess = true;
        if (deviceUsersList != null && !deviceUsersList.isEmpty()) {
            isDeleteSuccess = false;
            for (DeviceUsers deviceUser : deviceUsersList) {
                String filePath = databasePath + "/" + deviceUser.getDirectoryName() + "/" + databaseFileName;
                AppLog.logInfo("Removing the database file in " + filePath);

                for (DatabaseHelper databaseHelper : new ArrayList<>(helpers.values())) {
                    String helperFilePath = databaseHelper.getFile().getAbsolutePath();
                    if (helperFilePath.contains(databaseFileName) && helperFilePath.contains(deviceUser.getDirectoryName())) {
                        databaseHelper.close();
                    }
                }
                File fileName = new File(filePath);
                if (fileName.exists() && !fileName.isDirectory()) {
                    isDeleteSuccess = fileName.delete();
                    AppLog.logInfo("Settings Screen On Clear Cache - " + (isDeleteSuccess ? "Deleted the Database - " : "Failed to delete the database ")
                            + filePath);
                }
            }
        }

        // The organisation rows are cleared whether or not the file deletions succeeded.
        if (databaseFileName.equals("config.db")) {
            Organisation.getTABLE().deleteRows(false, "", null);
            OrganisationSsoConfig.getTABLE().deleteRows(false, "", null);
        }
        return isDeleteSuccess;
    }

    /**
     * Throws instead of returning null, so callers never need a null check.
     */
    public DatabaseHelper getHelper(String name) {
        DatabaseHelper helper = helpers.get(name);

        if (helper == null) {
            AppLog.logFatal("Didn't find helper with name: " + name);
            throw new RuntimeException("Didn't find helper with name: " + name);
        }
        return helper;
    }

    /**
     * Only helpers flagged by isBackup contribute their files.
     */
    public List<File> getDatabaseFiles() {
        List<File> files = new ArrayList<>();
        for (DatabaseHelper helper : helpers.values()) {
            if (helper.isBackup()) {
                files.addAll(helper.getDatabaseFiles());
            }
        }

        return files;
    }

    /**
     * Substring match on the absolute paths of the entries directly inside the global.db
     * directory. "work.db", for instance, also matches a file named "work.db-wal". It returns
     * false when listFiles yields null, as it does for a missing directory.
     */
    public boolean hasDatabaseFile(String databaseName) {
        DatabaseHelper helper = getHelper("global.db");
        File storageDirectory = helper.getFile();
        File databasePath = new File(storageDirectory.getParent());

        if (databasePath.listFiles() != null) {
            for (File f : Objects.requireNonNull(databasePath.listFiles())) {
                if (f.getAbsolutePath().contains(databaseName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasWorkAndConfigDb() {
        return hasDatabaseFile("work.db") && hasDatabaseFile("config.db");
    }

    /**
     * Copies each matching database file from the global.db directory into every user's
     * subdirectory. It then deletes each source file that copied successfully for at least one
     * user, which turns the copy into a move. A file that failed for one user but succeeded for
     * another is still deleted. It returns at once when there are no users.
     */
    public void copyDatabasesToUsers() {
        List<DeviceUsers> deviceUsersList = DeviceUsers.getTABLE().findList(false, "", new String[]{});

        if (deviceUsersList == null || deviceUsersList.isEmpty()) {
            return;
        }

        AppLog.logInfo("Started Copying databases into user directories");
        DatabaseHelper helper = getHelper("global.db");
        File storageDirectory = helper.getFile();
        String databasePath = storageDirectory.getParent();
        File[] databaseFiles = new File(databasePath).listFiles();
        // A Set, so a file copied for several users is queued for deletion only once.
        Set<File> deletableDatabases = new HashSet<>();

        if (databaseFiles != null && databaseFiles.length > 0) {
            for (DeviceUsers deviceUser : deviceUsersList) {
                AppLog.logInfo("Creating " + deviceUser.getDirectoryName() + " directory and copying database files into it");
                for (File databaseFile : databaseFiles) {
                    String dbFilePath = databaseFile.getAbsolutePath();
                    // Matching is by substring of the full path, so the six names select files
                    // whose paths merely contain them.
                    if (dbFilePath.contains("work.db") || dbFilePath.contains("config.db") || dbFilePath.contains("config_temp.db") ||
                            dbFilePath.contains("connect.db") || dbFilePath.contains("tpsdk.db") || dbFilePath.contains("tpsdk_temp.db")) {
                        File targetFile = new File(databasePath + "/" + deviceUser.getDirectoryName() + "/" + databaseFile.getName());
                        File sourceFile = new File(dbFilePath);
                        
                        // Move the database files into user directory
                        
                        FileErrorCode fileErrorCode = FileUtils.getInstance().copyFile(sourceFile, targetFile, true, null, null);
                        if (fileErrorCode == FileErrorCode.SUCCESS) {
                            deletableDatabases.add(sourceFile);
                            AppLog.logInfo("Successfully copied " + databaseFile.getName()  + " database into " + deviceUser.getDirectoryName());
                        } else {
                            AppLog.logInfo("Failed copying the " + databaseFile.getName() + " database into " + deviceUser.getDirectoryName());
                        }
                    }
                }
            }

            // delete the source database files that were copied
            if (deletableDatabases.size() > 0) {
                AppLog.logFatal("Deletable files size is " + deletableDatabases.size());
                // Deletion starts only after every user has been processed, so each user's copy is
                // attempted before the source disappears.
                for (File databaseFile : deletableDatabases) {
                    if (databaseFile.delete()) {
                        AppLog.logFatal(databaseFile.getName() + " database moved to user directory and deleted in this path " + databaseFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Closes and unregisters helpers whose path contains SQLiteOpenHelper.getDbDirectory(). Their
     * files stay on disk.
     */
    public void closeDatabasesInDirectory() {
        for (DatabaseHelper databaseHelper : new ArrayList<>(helpers.values())) {
            String helperFilePath = databaseHelper.getFile().getAbsolutePath();
            String dbDirectory = SQLiteOpenHelper.getDbDirectory();
            if (helperFilePath.contains(dbDirectory)) {
                databaseHelper.close();
                helpers.values().remove(databaseHelper);
            }
        }
    }
}
