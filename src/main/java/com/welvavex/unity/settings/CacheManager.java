/*
 * Clears locally stored data and builds the label text for the last sync time and the cache size.
 * The clearing methods delete database rows, database files and folders through DatabaseManager,
 * FileUtils and State, then report the outcome by posting a Runnable through Platform. clearCache
 * does its work on a new thread. restoreLastLoginDirectory points DatabaseHelper at the directory
 * of the last logged-in user.
 */
package com.welvavex.unity.settings;

import com.welvavex.common.Platform;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.SettingsStore;
import text.StringUtils2;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.UnityConfigSync;
import com.welvavex.unity.util.BackupUtil;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.util.android.FileErrorCode;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

	/**
	 * Removes all Artifact rows and the offline state only when a data directory is set. The
	 * callback is posted either way.
	 */
	public static void resetOfflineState(Runnable callback) {
		if (DatabaseHelper.hasDirectory()) {
			// clear the offline data cache
			Artifact.TABLE.deleteRows(false, "", new String[] {});
			State.getInstance().clearOfflineState();
		}
		
		if (callback != null) {
			Platform.getInstance().post(callback);
		}
	}
	
	/**
	 * With no data directory, this posts successCallback straight away and deletes nothing.
	 * Otherwise it clears the Artifact table and deletes the basemap directory, apart from the two
	 * excluded folders. It then posts successCallback for FileErrorCode.SUCCESS or errorCallback
	 * for any other code; a callback that is null is not posted.
	 */
	public static void deleteCacheFiles(final Runnable successCallback, final Runnable errorCallback) {
		if (!DatabaseHelper.hasDirectory()) {
			Platform.getInstance().post(successCallback);
			return;
		}
		
		// delete the database record containing artifact info
		Artifact.TABLE.deleteRows(false, null, null);

		// delete files from cache
        String cachePath = State.getInstance().getBasemapDir();
        
        final File geoDatabaseFolder = State.getInstance().getGeoDbDir();
        final File replicaFolder = new File(State.getInstance().getReplicaPath());

        // skip the geo database and replica folders
		FileFilter deleteFileFilter = new FileFilter() {
			@Override
			public boolean accept(File folder) {
				return isNotExcludedFile(geoDatabaseFolder,replicaFolder,folder);
			}
		};

        // perform deletion
        String errorMessage = null;
        // File.equals compares abstract paths, so a folder is excluded only when the path passed
        // to the filter has the same form as the path taken from State.
        FileErrorCode errorID = FileUtils.getInstance().deleteRecursively(new File(cachePath),deleteFileFilter);
        if (errorID != FileErrorCode.SUCCESS) {
        	errorMessage = errorID.name();
        }
		
		if (errorMessage == null) {
			if(successCallback != null) {
				Platform.getInstance().post(successCallback);
			}

		} else {
			if(errorCallback != null) {
				Platform.getInstance().post(errorCallback);
			}
		}
	}
	
	/**
	 * The log line follows the widest flag, with configData taking precedence over offlineGeoDb.
	 * The deletion runs on a new thread, so this method returns before anything is removed, and
	 * the outcome arrives only through the posted callbacks.
	 */
	public static void clearCache(final boolean configData, final boolean offlineGeoDb, final boolean workOrders, final Runnable successCallback, final Runnable failureCallback) {		
		if (configData) {
			AppLog.logInfo("User request to clear full cache");
		} else if (offlineGeoDb) {
			AppLog.logInfo("User request to clear work orders and offline geo database(s) only");
		} else {
			AppLog.logInfo("User request to clear work orders only");
		}
		
		new Thread(new Runnable() {
			public void run() {

				SyncServiceKt.syncManager.stopSync();
				boolean fullyDeleted = true;
				
				// attempt to clear out stored projects
				if(workOrders) {
					fullyDeleted = DatabaseManager.getInstance().deleteDatabase("work.db");
					State.getInstance().setSyncingWorkOrderIds(new ArrayList<>());
                    State.getInstance().setModifiedWorkOrders(new ArrayList<>());
	
					// The attachments folder is deleted only when work.db was deleted, and a
					// failure to delete the folder also marks the clear as incomplete.
					if (fullyDeleted) {
						// delete the attachments folder
						File tempFolder = new File(Platform.getInstance().getExternalDir(), "attachments");
						FileErrorCode errorCode = FileUtils.getInstance().deleteRecursively(tempFolder, new FileFilter() {
							@Override
							public boolean accept(File file) {
								return true;
							}
						});
						if (errorCode != FileErrorCode.SUCCESS) {
							fullyDeleted = false;
						}		
					}
				}
				
				// Because of the &&, deleteGeoDbDir runs only when every earlier step succeeded.
				// The same holds for config.db below, while config_temp.db, the State caches and
				// the organisation caches are cleared whatever happened before.
				if (offlineGeoDb) {
					// destroy all offline DBs
					fullyDeleted = fullyDeleted && State.getInstance().deleteGeoDbDir();
				}
				
				if(configData) {
					fullyDeleted = fullyDeleted && DatabaseManager.getInstance().deleteDatabase("config.db");
					
					// also try to delete the temporary results of a partially complete sync
					DatabaseManager.getInstance().deleteDatabase("config_temp.db");
					
					// clear stored config
					State.getInstance().clearCaches();
					
					// reset organisation and user data
					OrganisationManager.INSTANCE.getOrganisationCache().clear();
					OrganisationManager.INSTANCE.getSsoConfigCache().clear();
				}
				
				// The config_temp.db result has no effect on this outcome.
				if (fullyDeleted) {
					AppLog.logInfo("Cache cleared successfully");
				} else {
					AppLog.logInfo("Cache cleared with errors");
				}
				
				// notify UI of the outcome
				if (fullyDeleted) {
					if (successCallback != null) {
						Platform.getInstance().post(successCallback);
					}
				} else {
					if (failureCallback != null) {
						Platform.getInstance().post(failureCallback);
					}
				}

			}
		}).start();
	}
	
	public static String getLastSyncLabel() {
		// get config data to get last sync time 
        UnityConfigSync config = FormDefinitionStore.getUnityConfigSync();
        
        // use the "no sync yet" text if there is no sync record
        String dateTimeText;
        // A null config gives the last_sync_never text in place of a formatted timestamp.
        if (config == null) {
        	dateTimeText = Platform.getInstance().getString(StringResources.last_sync_never);
        } else {
        	dateTimeText = DateTimeUtils.getInstance().formatDateAndTime(config.getTimestamp());
        }

		return Platform.getInstance().getFormattedStringById(StringResources.last_sync_label, dateTimeText);
	}
	
	public static String getCacheSizeLabel(boolean includeImages) {
		return computeCacheSize(includeImages, false);
	}
		 
	/**
	 * Adds the existing database file lengths divided by 7, the backup size (left out when
	 * roaming), the log length divided by 7 and, with includeImages, the attachment lengths. For
	 * example, database files of 7000 and 14000 bytes count as 3000, and a 700-byte log counts as
	 * 100.
	 */
	public static String computeCacheSize(boolean includeImages, boolean roaming) {
		long cacheKb = 0;

		// calculate cache size
		for (File database : DatabaseManager.getInstance().getDatabaseFiles()) {
			if (database.exists()) {
				cacheKb += database.length();
			}
		}
		
		// databases and the log are counted at a seventh of their size
		cacheKb = cacheKb / 7;
		
		long backupKb = roaming ? 0 : BackupUtil.getBackupSize();
		long logKb = AppLog.getLogFile().length() / 7;

		long attachmentsStorageKb = 0;
		// bypass images as needed
		if(includeImages){
			for (File image : BackupUtil.getAttachments()) {
				attachmentsStorageKb += image.length();
			}
		}
		
		String cacheSize = FileUtils.getInstance().formatSize(cacheKb + backupKb + logKb + attachmentsStorageKb);
		return Platform.getInstance().getFormattedStringById(StringResources.cache_size_label, cacheSize);
	}

	/**
	 * Returns false only when folder equals one of the two excluded folders.
	 */
	private static boolean isNotExcludedFile(File geoDatabaseFolder, File replicaFolder, File folder) {
		return !geoDatabaseFolder.equals(folder) && !replicaFolder.equals(folder);
	}
	
	/**
	 * Looks up device users with last_logged_in = 1 whose name matches the saved login username,
	 * ignoring case. When a match exists and no sync is running, it switches DatabaseHelper to the
	 * first match's directory and clears the State caches.
	 */
	public static void restoreLastLoginDirectory() {
		String username = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name(), null);
		
		if(!StringUtils2.isEmpty(username)){

			// look for the last logged in device user with this name
			List<DeviceUsers> deviceUsers = DeviceUsers.getTABLE().findList(false, "last_logged_in = 1 AND user_name = ? COLLATE NOCASE", new String[] {username});
			if(deviceUsers != null && !deviceUsers.isEmpty() && !SyncService.isSyncing){
				// restore the last active directory
				DatabaseHelper.setDirectory(deviceUsers.get(0).getDirectoryName());
				State.getInstance().clearCaches();
			}
		}		
	}
}
