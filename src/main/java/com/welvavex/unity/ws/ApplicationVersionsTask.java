/*
 * Asks the server for each application's configuration version on this platform and compares those
 * versions with the modules installed for the user. From the difference it builds a SyncTaskResult
 * that carries follow-on sync tasks. Instances come from a static factory that setFactory
 * installs, and create relies on it. Subclasses supply applyUserChanges, which addSyncTasks calls
 * after the follow-on list is set. The result is SUCCESS when the device is offline, when the
 * server answers 400 or when nothing changed; it is ERROR_TRANSIENT for access errors and some
 * 401s, and ERROR_PERMANENT for any other 4xx response.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.db.config.UserModuleData;
import com.welvavex.unity.db.config.sql.UserModuleTable;
import com.welvavex.unity.model.common.Module;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.SyncTaskParams;
import com.welvavex.util.android.task.SyncTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceRequest;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public abstract class ApplicationVersionsTask extends BaseTask<SimpleTaskResult> {
	
	/**
	 * Shared by all instances; create dereferences it, so setFactory must run first or create
	 * throws NullPointerException.
	 */
	private static TaskFactory<ApplicationVersionsTask> factory;
	/**
	 * Used for logging, for the installed-module lookup, for the user-module link rows and for
	 * applyUserChanges.
	 */
	private final long userId;
	
	public ApplicationVersionsTask(String param_taskId, TaskIdProvider param_idProvider, TaskResultStore<SimpleTaskResult> param_taskResults, long param_userId) throws TaskCreateException {
        super(param_taskId, param_idProvider, param_taskResults);
    
        userId = param_userId;
    }
	
	public static void setFactory(TaskFactory<ApplicationVersionsTask> param_factory) {
		factory = param_factory;		
	}

	/**
	 * Builds the follow-on list with every USERS_UPDATE task first and then every CONFIG_UPDATE
	 * task, each in getTasks order. Only the MODULES task receives the application ids as its
	 * params. A null or empty id list, as on the role-change path, leaves that task without
	 * params. The method replaces any follow-ons already on the result and sets the notify and
	 * refresh flags.
	 */
	private void addSyncTasks(SyncTaskResult param_result, ArrayList<Long> param_applicationIds) {		
		List<SyncTaskParams> followOnTasks = new ArrayList<SyncTaskParams>();						
				
		for(SyncService.SyncTask task : SyncService.SyncTaskSet.USERS_UPDATE.getTasks()) {
			followOnTasks.add(new SyncTaskParams(task));								
		}
		
		SyncTaskParams modulesDownloadTaskParams = null;
		
		for(SyncService.SyncTask task : SyncService.SyncTaskSet.CONFIG_UPDATE.getTasks()) {
			SyncTaskParams taskParams = new SyncTaskParams(task);
			
			followOnTasks.add(taskParams);
			
			if(task == SyncService.SyncTask.MODULES) {
				modulesDownloadTaskParams = taskParams;
			}
		}
		
		if(param_applicationIds != null && !param_applicationIds.isEmpty()) {
			if(modulesDownloadTaskParams != null) {
				modulesDownloadTaskParams.setParams(param_applicationIds);
			} else {
				// The ids are then dropped and only logged; the follow-on list is still set below.
				AppLog.logFatal("No " + SyncService.SyncTask.MODULES + " task found in " + SyncService.SyncTaskSet.CONFIG_UPDATE);
			}
		}		
		
		param_result.setFollowOnTasks(followOnTasks);
		param_result.setNotifyUser(true);
		
		// Runs after the follow-ons and the notify flag are set, so the hook sees them and can
		// adjust the result before refresh is flagged.
		applyUserChanges(param_result, userId);
		
		param_result.setRefreshRequired(true);
	}
	
	protected abstract void applyUserChanges(SyncTaskResult param_result, long param_userId);

	public static ApplicationVersionsTask create(String param_taskId, TaskIdProvider param_idProvider, TaskResultStore<SimpleTaskResult> param_taskResults, long param_userId) {
		return factory.createTask(param_taskId, param_idProvider, param_taskResults, param_userId);
	}
	
	/**
	 * Turns a map key or value into a long. It accepts Long, Short, Integer or a decimal String,
	 * for example "42" gives 42. Any other type, including null, yields -1, and so does an
	 * unparsable string such as "4x", which is also logged as fatal.
	 */
	private long parseApplicationId(Object param_idAsObject) {
		long retVal = -1;
		
		if(param_idAsObject instanceof Long) {
			retVal = (long)param_idAsObject;
		}
		
		else if(param_idAsObject instanceof Integer) {
			// The inner cast unboxes the Integer and the outer cast widens it; casting the Object
			// straight to long would throw ClassCastException.
			retVal = (long)(int)param_idAsObject;
		} 
		
		else if(param_idAsObject instanceof Short) {
			retVal = (long)(short)param_idAsObject;
		} 
		
		else if(param_idAsObject instanceof String) {
			try {
				retVal = Long.valueOf((String)param_idAsObject);
			} catch(NumberFormatException nfex) {
				AppLog.logFatal("Failed to parse application id: " + param_idAsObject);
			}
		}
		
		return retVal;
	}	

	@Override
	protected SimpleTaskResult doWork() {		
		
		AppLog.logInfo("ApplicationVersionsTask: userId " + userId);
		
		SyncTaskResult result = null;
			
		// When offline, the check is skipped and the result is SUCCESS with no follow-ons, so the
		// sync does not fail for lack of a network.
		if(BaseNetworkUtils.getInstance().isOnline()) {
			String serverUrl = State.getSession().getServerUrl();
			RestTemplate restTemplate = WebServiceRequest.createTemplate(5 * 1000 /* 5 sec */, 120 * 1000 /* 120 sec */);		
					
			/* download applications/configVersions */
			AppLog.logInfo("  Checking for application version changes...");
			
			try {
							
				@SuppressWarnings("unchecked")
				Map<Object, Object> applicationVersions = (Map<Object, Object>)restTemplate.getForObject(serverUrl + "applications/configVersions?platform={platform}", HashMap.class, Platform.getInstance().getPlatformName().getId());
				boolean updateRequired = false;
				
				// Created as SUCCESS up front; the branches below only add follow-ons and flags to
				// it.
				result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.SUCCESS);
				
				SettingsStore overrideStore = SettingsStore.getOverrideStore();
				final State.UserSpecificPrefs key_user_role_changed = State.UserSpecificPrefs.pk_user_role_changed;

				// TokenManager sets this flag when the token's roles differ from the stored ones.
				// The flag forces a full user and config update with no ids, skips the version
				// comparison for this run and is cleared afterwards.
				if(overrideStore.getBoolean(key_user_role_changed.name(), false)) {
					addSyncTasks(result, null);
					SettingsStore.getOverrideStore().putBoolean(key_user_role_changed.name(), false);
				} else {
					/* get currently installed modules */
					Map<Long, Module> installedModules = Module.findModulesForUser(false, userId);
	                
					/* find applications that require update/install and first mark up-to-date
					 * applications */
					ArrayList<Long> applicationUpdateIds = new ArrayList<Long>();					
                       
	                if(applicationVersions != null) {
	                	/* check for version updates for all applications */                        
                        for(Map.Entry<Object, Object> application : applicationVersions.entrySet()) {
                        	
                        	long applicationId = parseApplicationId(application.getKey());
                        	long applicationConfigVersion = parseApplicationId(application.getValue());
                        	
                        	// Removing each matched entry leaves installedModules holding only the
                        	// modules that the server no longer lists.
                        	Module currentModule = installedModules.remove(applicationId);
                        	
                        	// A module is queued when it is missing or when the server version is
                        	// higher. For example, installed version 3 against server version 5
                        	// gives an update, while an equal or lower server version keeps the
                        	// module and records the user-module link.
                        	if(currentModule == null || currentModule.getConfigVersion() < applicationConfigVersion)
                        	{ 
                        		 
	                        	AppLog.logInfo(String.format("Found application for install/update: id: %1$d old: %2$d %3$d", applicationId, (currentModule == null ? -1 : currentModule.getConfigVersion()), applicationConfigVersion));
	                        	
	                        	applicationUpdateIds.add(applicationId);
                        	}
                        	else { 
	                        	/* module exists with correct version into module_user table*/
	                        	UserModuleTable.INSTANCE.insertSafe(true, new UserModuleData(userId, applicationId));	                        	
                        	}
                        }
	                        
                        if(!applicationUpdateIds.isEmpty()) {
                        	AppLog.logInfo("  Found applications requiring update/install: " + applicationUpdateIds.size());
                        	
                        	addSyncTasks(result, applicationUpdateIds);
                        	
                        	updateRequired = true;
                        } 
	                }	                
	                	                
                   // This branch also covers a null version map. In that case nothing was removed,
                   // so any installed module triggers the COPY_USER_ASSIGNED_MODULES tasks.
                   if(!updateRequired) {
                	   if(!installedModules.isEmpty()) {
                		    AppLog.logInfo("  No applications requiring update/install, but some apps removed..." + installedModules.size());
                		    SyncService.SyncTaskSet taskSet = SyncService.SyncTaskSet.COPY_USER_ASSIGNED_MODULES;                		
                		    // Keyed by task, so a task listed twice ends up as one entry in its
                		    // first position, and values() keeps getTasks order.
                		    Map<SyncService.SyncTask, SyncTaskParams> taskParamsMap = new LinkedHashMap<SyncService.SyncTask, SyncTaskParams>(taskSet.getTasks().size());
                		    for(SyncService.SyncTask task : taskSet.getTasks()) {
            					taskParamsMap.put(task, new SyncTaskParams(task));
            				}
                		    
                		    result.setFollowOnTasks(new ArrayList<SyncTaskParams>(taskParamsMap.values()));
		        			
		        			result.setNotifyUser(true);
		        			
		        			result.setRefreshRequired(true);
                		} else {
                			AppLog.logInfo("  No applications requiring update/install.");
                		}
                	}
				}
			} catch(HttpClientErrorException restEx) {
				// Only HttpClientErrorException, a 4xx status, is handled here. Spring raises 5xx
				// responses as HttpServerErrorException, which propagates out of doWork.
				if(restEx.getStatusCode() == HttpStatus.BAD_REQUEST) {					
					AppLog.logInfo("  Server returned 400 BAD_REQUEST, assuming old server and ignoring." + restEx.getMessage());					
					
					result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.SUCCESS);
				} else if (restEx.getStatusCode() == HttpStatus.UNAUTHORIZED &&
		                SyncService.interactive &&
		                (
		                State.getSession().getLoginType().equals("Arcgis Online") || State.getSession().getLoginType().equals("Arcgis Enterprise")
		                )
		                ) {
		            // A 401 is transient only in an interactive sync under one of the two named
		            // login types; any other 401 falls through to ERROR_PERMANENT.
		            AppLog.logErrorWithException(" Server returned 401 UNAUTHORIZED (token refresh/exchange failed): " + restEx.getMessage(), restEx);
					
					result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.ERROR_TRANSIENT);
		        } else {
					AppLog.logErrorWithException("Error pulling application versions from server: " + restEx.getMessage(), restEx);
					
					result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.ERROR_PERMANENT);
				}				
			} catch(ResourceAccessException unimportantEx) {					
				// A timeout and any other access failure differ only in how they are logged; both
				// end as ERROR_TRANSIENT.
				if(unimportantEx.getCause() instanceof SocketTimeoutException) {						
					AppLog.logInfo("  Timeout waiting for applications/configVersions, ignoring and continuing.");
				} else {
					AppLog.logErrorWithException("  Error downloading applications/configVersions" + unimportantEx.getMessage(), unimportantEx);	
				}
				
				result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.ERROR_TRANSIENT);					
				
				/* treat this as network-errors, for which we should try again */
			}
		} else {
			result = new SyncTaskResult(new Date(), WebServiceException.ErrorStatus.SUCCESS);
		}
		
        // Every branch assigns result, so it is not null here.
        return result;
	}

	
}
