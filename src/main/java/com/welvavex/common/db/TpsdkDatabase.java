/*
 * Defines the schema and version handling of two SQLite files, a live one and a temp one, both at
 * version 2. onCreate makes the connection type, NTRIP server, positioning config, correction type
 * and NTRIP source tables in both files, plus the device tables only in the live one. onUpgrade
 * lifts older files to version 2, and onDowngrade refuses. initializeDatabases constructs a helper
 * for each file once unless forced.
 */
package com.welvavex.common.db;

import com.welvavex.common.model.location.ConnectionType;
import com.welvavex.common.model.location.CorrectionType;
import com.welvavex.common.model.location.Device;
import com.welvavex.common.model.location.NtripServer;
import com.welvavex.common.model.location.NtripSource;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.model.location.PositioningConfigDevice;

import com.welvavex.common.util.AppLog;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Database for storing TPSDK positioning resources like connections, NTRIP
 * servers and devices.
 */
public class TpsdkDatabase extends DatabaseHelper {

    private final boolean tempDb;

    public TpsdkDatabase(boolean temp) {
        super(temp ? "tpsdk_temp.db" : "tpsdk.db", 2);
        this.tempDb = temp;
    }

    /**
     * This is guarded by the class lock of the synchronized initializeDatabases. It is set only
     * after both helpers are constructed, so if a constructor throws, the next call tries again.
     */
    private static boolean initialized;

    /**
     * Ensure all databases are upgraded
     */
    public static void initialize() {
        initializeDatabases(false);
    }

    /**
     * This convenience method can be used by the application code to ensure all
     * databases used by the TPSDK are upgraded during an application update
     * 
     * @param force
     *            initialize again even if already done
     */
    public static synchronized void initializeDatabases(boolean force){
    	// With force true, both helpers are built again even after an earlier run; the temp file
    	// is always handled before the live one.
    	if(!initialized || force){
    		new TpsdkDatabase(true);
    		new TpsdkDatabase(false);
    		initialized =true;

    	}
    }

    @Override
    public boolean isUserSpecific() {
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        ConnectionType.TABLE.createTable(database);
        NtripServer.TABLE.createTable(database); 
        PositioningConfig.TABLE.createTable(database);
        CorrectionType.TABLE.createTable(database);
        NtripSource.TABLE.createTable(database);
        // devices are only stored in the live database
        if (!tempDb) {
            Device.TABLE.createTable(database);
            PositioningConfigDevice.TABLE.createTable(database);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String msg = "Downgrade " + (tempDb ? "Temp" : "LIVE") + " tpsdk database from version " + oldVersion
                + " to " + newVersion + " is not supported";
        AppLog.logFatal(msg);
        // The exception propagates out of onDowngrade to whatever opened the file, after the
        // message has been logged.
        throw new RuntimeException(msg);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Files below version 2 get the two new tables and seven added nullable columns; a file
        // already at version 2 skips this block entirely.
        if (oldVersion < 2) {
            // version 2 database changes
            CorrectionType.TABLE.createTable(database);
            NtripSource.TABLE.createTable(database); 
            database.execSQL("ALTER TABLE positioningConfig ADD COLUMN primaryType INTEGER NULL");
            database.execSQL("ALTER TABLE positioningConfig ADD COLUMN secondaryType INTEGER NULL");
            database.execSQL("ALTER TABLE positioningConfig ADD COLUMN ntripSource INTEGER NULL");
            database.execSQL("ALTER TABLE ntripServer ADD COLUMN userName TEXT NULL");
            database.execSQL("ALTER TABLE ntripServer ADD COLUMN password TEXT NULL");
            database.execSQL("ALTER TABLE ntripServer ADD COLUMN url TEXT null");
            database.execSQL("ALTER TABLE ntripServer ADD COLUMN port INTEGER NULL");
        }
    }
}
