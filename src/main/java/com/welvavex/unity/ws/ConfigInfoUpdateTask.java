package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.State.UserSpecificPrefs;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.ws.SyncService.SyncTask;
import com.welvavex.unity.ws.SyncService.SyncTaskSet;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.SyncTaskParams;
import com.welvavex.util.android.task.SyncTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * Download server version numbers for user configuration data and act if there
 * any local data is out of date.
 */
public class ConfigInfoUpdateTask extends BaseTask<SimpleTaskResult>
{
	private final long userId;
	
	public ConfigInfoUpdateTask(String taskName, TaskIdProvider taskIdProvider, TaskResultStore taskResultStore, long userId) throws TaskCreateException
	{
		super(taskName, taskIdProvider, taskResultStore);
		this.userId = userId;
	}
	
	/**
	 * Returns if a sync needs to be queued i.e. server is newer. If needs to 
	 * be queued, follow on tasks will be updated on syncTaskResult,
	 * @param serverVersionObj Version of server data.
	 * @param keyName Name of property in preferences representing last update time.
	 * @param syncTaskSet Sync task set to be queued.
	 * @param syncTaskResult Task result to update that will cause follow-on tasks 
	 * to be queued.
	 * @return True if queued (i.e. is newer).
	 */
	private boolean queueIfServerNewer(Object serverVersionObj,
			String keyName, SyncTaskSet syncTaskSet,
			SyncTaskResult syncTaskResult) 
	{
		// The last-installed date is read from the override store, but the first-install dates
		// below are written to the default store.
		final SettingsStore ss = SettingsStore.getOverrideStore();
		Date clientLastInstalled = ss.getDate(keyName, null);
		AppLog.logInfo("checking for latest update of " + keyName );
		
		if (serverVersionObj != null)
		{
			Date serverLastUpdated = null;
			try
			{
				// On a parse failure nothing is queued for this key. Any exception thrown later in
				// this method reaches the catch in doWork, which returns the result built so far,
				// so later keys are not checked in that run.
				serverLastUpdated = JsonMapper.parseFlexibleDate(serverVersionObj.toString()); 
			}
			catch(Exception ex)
			{
				AppLog.logFatalWithException("  Couldn't parse date coming from the server!", ex);
				return false;
			}

			//If the config is null, we haven't loaded it yet... (don't install assets/types till unity config is loaded)
			if ( clientLastInstalled == null)
			{
				// For any key other than asset types, first sight records the server date as
				// installed. clientLastInstalled then equals serverLastUpdated, so nothing is
				// queued on the first run.
				if ( ! keyName.equals(State.UserSpecificPrefs.pk_last_update_asset_types.name()) )
				{	//first time install
					SettingsStore.getDefaultStore().putDate(keyName, serverLastUpdated);
					clientLastInstalled = serverLastUpdated;
				}
				else
				{	//needs unity config to be loaded (number of asset types to see if needs to download organisation download)
					// Asset types are recorded and not queued in the same way when no unity config
					// exists yet. When a unity config is present the date stays null, so the check
					// below queues the asset type sync.
					if ( FormDefinitionStore.getUnityConfigSync() == null )
					{	//doesn't have unity config, load asset types/definitions, then unity config i.e. on first install

						//save as installed (so user only prompted for organisation on first sync)
						SettingsStore.getDefaultStore().putDate(keyName, serverLastUpdated);	//TODO this feel dodgy, feels like it belongs somewhere else
						clientLastInstalled = serverLastUpdated;
					}
				}				
			}
			
			// The null test has to come first, because it short-circuits before before() is called
			// on a null date.
			if ( ( keyName.equals(State.UserSpecificPrefs.pk_last_update_asset_types.name()) && clientLastInstalled==null )//asset types never been loaded (i.e. first time sync and FormDefinitionStore.getUnityConfigSync() != null )
				|| clientLastInstalled.before(serverLastUpdated) ) 
			{ //client lastInstalled date is before last update on server

				// LinkedHashMap keeps the task order of the set, and a task listed twice is queued
				// once.
				Map<SyncTask, SyncTaskParams> tasks = new LinkedHashMap<SyncTask, SyncTaskParams>();
				for (SyncTask task : syncTaskSet.getTasks())
					tasks.put(task, new SyncTaskParams(task));
				
				// New tasks are appended to follow-on tasks added by earlier calls, so queue order
				// follows the order of the calls in doWork.
				Collection<SyncTaskParams> syncTasks = syncTaskResult.getFollowOnTasks();
				if(syncTasks == null){					
					syncTasks = new ArrayList<SyncTaskParams>(tasks.values());			
				}else{
					syncTasks.addAll(tasks.values());									
				}
				
				syncTaskResult.setFollowOnTasks(syncTasks);
				syncTaskResult.setNotifyUser(true);
				syncTaskResult.setRefreshRequired(true);
				
				
				return true;
			}
			else 
			{	
				AppLog.logInfo("Not required to update " + keyName);
			}
		}
		else {
			// A missing server value queues nothing and leaves the stored dates unchanged.
			AppLog.logError("  Server version returned null " + keyName + ", check server logs to see why. Maybe track_commit_timestamp not enabled on postgres database (saw message related to this on server logs before...)?");
		}
		return false;
	}

	/**
	 * Builds a task that will sync the last modified date for users and such
	 * like FROM the server.
	 * @param id Unique ID for task.
	 * @param taskdIdProvider Provider which can be used for task-ID related operations.
	 * @param aInternalTaskPersistence Connection to task storage to use.
	 * @param userId Id of the user the task runs for.
	 * @throws TaskCreateException Failed to create task.
	 */
	public static ConfigInfoUpdateTask create(String id,
			TaskIdProvider taskdIdProvider,
			TaskResultStore aInternalTaskPersistence,
			long userId)
	{
		// TaskCreateException is not declared here, so it is unchecked and passes from the
		// constructor straight to the caller.
		return new ConfigInfoUpdateTask(id, taskdIdProvider, aInternalTaskPersistence, userId);
	}

	@Override
	protected SimpleTaskResult doWork() 
	{
			AppLog.logInfo("ConfigInfoUpdateTask: userId " + userId);
			
			// get the default refreh seconds
			GlobalParameterData orgRef = FormDefinitionStore.getGlobalParameter(null,"ORGANISATION_REFRESH_SECONDS");
			// number of seconds between the refresh of organisation. 
			long NUMER_OF_SECONDS_ORGANISATION_REFRESH = 60*60*4;	// 4 hours is the gap to refresh the organisation.
			//Avoid app crash if the ORGANISATION_REFRESH_SECONDS is not set. If not the default will be used.
			if (orgRef != null) {
				// A non-numeric value keeps the default of 60*60*4 = 14400 seconds.
				try
				{
					NUMER_OF_SECONDS_ORGANISATION_REFRESH = Long.parseLong(orgRef.getVal()); 
				}
				catch(NumberFormatException ex) {
					AppLog.logErrorWithException("Failed to parse ORGANISATION_REFRESH_SECONDS global parameter: " + orgRef.getVal(), ex);
				}
			}

			if (BaseNetworkUtils.getInstance().isOnline()) {
				
				// GET UPDATE TIMES FROM SERVER
				String httpAddress = State.getInstance().getServerUrl();
				final RestTemplate template = com.welvavex.util.android.ws.WebServiceRequest.createTemplate(5000, 1000 * 120);
				
				AppLog.logInfo("  Checking for last users update date changes...");
				final String lastUsersUpdateUrl = httpAddress + "util/info";
				try
				{
					// get the last update dates
					Map<String, Object> map = template.getForObject(lastUsersUpdateUrl, HashMap.class, Platform.getInstance().getPlatformName().getId());
					// The result starts as SUCCESS with no follow-on tasks, and a null map returns
					// it unchanged.
					SyncTaskResult result = new SyncTaskResult(new Date(), ErrorStatus.SUCCESS);
					
					if(map == null){
						AppLog.logInfo("  No data requiring update/install.");
						return result;
					}
					try
					{
						// Global parameters are checked first. If they are queued, the
						// organisation refresh is forced whatever the interval.
						boolean needsRefreshFromOrganisation = false;
						// global parameters
						boolean willQueue = queueIfServerNewer(map.get("globalParameters"), UserSpecificPrefs.pk_last_update_global_parameters.name(), SyncService.SyncTaskSet.GLOBAL_PARAMETERS_UPDATE, result);
						if ( willQueue ) {	// if global parameters get refreshed, then organisation must to be
							needsRefreshFromOrganisation = true;
						}
						// users
						queueIfServerNewer(map.get("lastUpdateUsers"), UserSpecificPrefs.pk_last_update_users.name(), SyncService.SyncTaskSet.USERS_UPDATE, result);
						// positioning config
						queueIfServerNewer(map.get("positioningConfig"), UserSpecificPrefs.pk_last_update_positioning_config.name(), SyncService.SyncTaskSet.POSITIONING_CONFIG_UPDATE, result);
						//asset types
						queueIfServerNewer(map.get("assetTypes"), UserSpecificPrefs.pk_last_update_asset_types.name(), SyncService.SyncTaskSet.ASSET_TYPES_UPDATE, result);
						
						if ( ! needsRefreshFromOrganisation ) {
							// checks if this org data has been refreshed within the refresh interval
							// if so we can gracefully handle refresh of reference data.
							Organisation org = OrganisationManager.instance.getCurrentOrganisation();
							// The interval is in seconds but elapsed time is in milliseconds, so
							// the default 14400 s becomes 14,400,000 ms. An organisation never
							// refreshed always refreshes, and with no current organisation no
							// refresh is queued here.
							if (org != null && (org.getLastRefresh() == null || (new Date().getTime() - org.getLastRefresh()>1000 * NUMER_OF_SECONDS_ORGANISATION_REFRESH))) { 
								AppLog.logInfo("Refreshing organisation details from directory server. (Refresh was interval greater than " +  NUMER_OF_SECONDS_ORGANISATION_REFRESH + " seconds.");
								needsRefreshFromOrganisation = true;
							}
						} else
							AppLog.logInfo("Refreshing organisation details from directory as a global parameter has changed.");
						
						
						if ( needsRefreshFromOrganisation ) {
							//request a reference data refresh from the organisation, ahead of the other follow-on tasks.
							List<SyncTaskParams>  params = new ArrayList<SyncTaskParams>(); 
							// ORGANISATION_DATA goes in first so it runs ahead of the config syncs
							// queued above.
							params.add(new SyncTaskParams(SyncTask.ORGANISATION_DATA));
							Collection<SyncTaskParams> syncTasks = result.getFollowOnTasks();
							if(syncTasks!=null){
								params.addAll(syncTasks);
							}
							result.setFollowOnTasks(params);
		
						}
						
						return result;
					}
					catch(Exception ex)
					{
						// This still returns SUCCESS, with whatever follow-on tasks were queued
						// before the exception.
						AppLog.logFatalWithException("  Couldn't parse date coming from the server!", ex);
						return result;
					}
				}
				catch(HttpClientErrorException ex)
				{
					SyncTaskResult result;
					
					// A 400 counts as success so a server without this call doesn't fail the sync.
					// Any other 4xx is a permanent error.
					if ( ex.getStatusCode() == HttpStatus.BAD_REQUEST ) {
						//silently fail - as server number of updating won't be seen during dev & old servers don't support this call
						AppLog.logInfo("  Server returned 400 BAD_REQUEST, assuming old server and ignoring." + ex.getMessage());
						
						result = new SyncTaskResult(new Date(), ErrorStatus.SUCCESS);
					} else {
						AppLog.logErrorWithException("Error pulling last users update date from server: " + ex.getMessage(), ex);
						result = new SyncTaskResult(new Date(), ErrorStatus.ERROR_PERMANENT);
					}
					return result;
				}
				catch(ResourceAccessException ex)
				{
					// Both branches return ERROR_PERMANENT. A timeout only changes the log level.
					if (ex.getCause() instanceof SocketTimeoutException)
					{
						AppLog.logInfo("  Timeout waiting for last users update date , ignoring and continuing.");
					}
					else
					{
						AppLog.logErrorWithException("  Error downloading last users update date " + ex.getMessage(), ex);
					}
					return new SyncTaskResult(new Date(), ErrorStatus.ERROR_PERMANENT);
				}
			}
			else			
			{
				// When offline, this returns SUCCESS with no follow-on tasks, so nothing is
				// checked or queued until a later run.
				return new SyncTaskResult(new Date(), ErrorStatus.SUCCESS);
			}
	}
}
