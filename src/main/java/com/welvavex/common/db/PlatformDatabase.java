/*
 * Keeps one non-user-specific DatabaseHelper per key in a static map. getInstance creates each
 * helper lazily at version 1, and closeAll closes and forgets all of them. Files go in the
 * directory from the replaceable static directoryProvider, the platform cache directory by
 * default. Backups are switched off in the constructor, and the create, upgrade and downgrade
 * hooks do nothing.
 */
package com.welvavex.common.db;

import com.welvavex.common.Platform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Non user specific database, one instance per key.
 */
public class PlatformDatabase extends DatabaseHelper {

    
	private static final Map<String, PlatformDatabase> instances = new HashMap<String, PlatformDatabase>();
	
	/**
	 * Interface for getting the working directory
	 */
	public interface DirectoryProvider {
		File getDirectory();
	}
	
	/*
	 * Default directory provider
	 */
	public static DirectoryProvider directoryProvider = new DirectoryProvider() {
		
		@Override
		public File getDirectory() {
			return Platform.getInstance().getCacheDir();
		}
	};
	
    protected PlatformDatabase(String key, int version) {
        super(key, version);
        setBackup(false);
    }
    
    /**
     * Close all existing instances
     */
    public static void closeAll() {
    	for (PlatformDatabase db : instances.values()) {
    		db.close();
    	}
    	// Clearing after closing means the next getInstance for any key builds a new helper
    	// instead of returning a closed one.
    	instances.clear();
    }
    
    public static PlatformDatabase getInstance(String key) {
    	PlatformDatabase result = instances.get(key);
    	if (result == null) {
    		result = new PlatformDatabase(key, 1);
    		instances.put(key, result);
    	}
    	return result;
    }

    @Override
	protected String getDocumentsPath() {
		// The provider is asked on each call, so replacing directoryProvider affects every later
		// call.
		return directoryProvider.getDirectory().getAbsolutePath();
	}

	@Override
    public boolean isUserSpecific() {
        return false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

}
