package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.SyncCompleteEvent;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.config.UnityConfigSync;
import com.welvavex.unity.ws.SyncInProgressException;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.unity.ws.SyncStateChecker;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ws.SyncTaskChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
* used for navigating to different application
 */
public class AppSwitcher {
	private List<Module> modules;
	private List<Module> visibleModules;
	private Long pendingAppId;

	/**
	 * Null until setInstance is called; getInstance returns this field unchecked.
	 */
	private static AppSwitcher instance;

	public static void showExitDialog() {
		DialogArgs<Void> dArgs = new DialogArgs<Void>(StringResources.confirmExitTitle, StringResources.confirmExitMessage)
				.setTag("TAG_CONFIRM_EXIT")
				.setCancelable(true)
				.setCancelButtonText(Platform.getInstance().getStringById(StringResources.confirmExitCancel))
				.setOkButtonText(Platform.getInstance().getStringById(StringResources.confirmExitOk));

		AppUiHelper.getInstance().showDialog(dArgs);
	}

	/**
	 * Leaves the app without signing out (single sign-on sessions keep their token): every
	 * screen of the task is finished.
	 */
	public static void exitApp() {
		android.app.Activity activity = com.welvavex.util.android.ActivityTrackingApplication.getCurrentActivity();
		if (activity != null) {
			activity.finishAffinity();
		}
	}

	public static AppSwitcher getInstance() {
		return instance;
	}
	
	/**
	 * check if a particular module has a CWI classification
	 * @param moduleId
	 * @return boolean
	 */
	public static boolean hasCwiClassification(long moduleId) {
		LinkedHashMap<Long, DomainItemClassification> domainItemClassifications = DomainItemClassification.getByModuleId(moduleId);
		
		for(DomainItemClassification domainItemClassification: domainItemClassifications.values()) {
			// Matches on the CWI enum constant's name.
			if(domainItemClassification.getShortCode().equals(DomainItemClassification.ShortCodes.CWI.name())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * check if the logged in user may use a particular module's classifications.
	 * @param module
	 * @return boolean
	 */
	public static boolean isModuleAllowed(Module module) {
		LinkedHashMap<Long, DomainItemClassification> domainItemClassifications = DomainItemClassification.getByModuleId(module.getId());
		
		for(DomainItemClassification domainItemClassification: domainItemClassifications.values()) {
			//a module with a telog site classification is only allowed if the logged in user has the RM role
			if(domainItemClassification.isTelogSiteClassification() && !FormDefinitionStore.hasRmRole(State.getInstance().getLoginSubTenantId())) {
				return false;
			}	
		}
		return true;		
	}
	
	/**
	 * Runs a full Telog sync for the given sub-tenant and app.
	 * */
	private static Void syncSubTenant(long loginSubTenantId, long appId) throws Exception {
		SyncServiceKt.syncService.startSync(loginSubTenantId, false, SyncService.SyncTaskSet.TELOG_FULL, appId);
		return null;
	}	
	
	private static void switchPendingApp(Long pendingAppId, long loginSubTenantId) {
		getInstance().switchAppWithParams(pendingAppId, null,loginSubTenantId == -1 ? null : loginSubTenantId);
	}	
	
	/**
	 * Null never equals anything, not even another null, so a null classification always goes
	 * through applyDefaultClassification.
	 */
	private static boolean isSameId(Long id1, Long id2) {
		return id1 != null && id2 != null && id1.longValue() == id2.longValue();
	}

	/**
	 * Precedence: the explicit id, then the app's default classification, then null.
	 */
	private void applyDefaultClassification(Long classificationId, long customerAppId) {
		// if the classification is supplied, use it
		if (classificationId != null) {
			State.getInstance().setCurrentClassificationId(classificationId);
		}
		else {
			AbstractIdentityModel defaultClassification = DomainItemClassification.getDefaultForApp(customerAppId);
			if (defaultClassification != null) {
				State.getInstance().setCurrentClassificationId(defaultClassification.getId());
			}
			else {
				State.getInstance().setCurrentClassificationId(null);
			}
		}
	}
	
	// this calls switchApp with no default classification, so default classification will be used
	public boolean switchApp(long customerAppId) {
		return switchAppInternal(customerAppId, null);
	}
	
	/**
	 * Returns true only when the switch or classification update happened now. It returns false
	 * when offline, when uploads are pending, or when a sync was started; in that last case
	 * onSyncCompleteEvent finishes the switch later.
	 */
	public boolean switchAppInternal(long customerAppId, Long classificationId) {
		if (customerAppId != State.getInstance().getCurrentModuleId()) {
			long loginSubTenantId = State.getInstance().getLoginSubTenantId();
			SyncStateChecker syncStateChecker = SyncStateChecker.INSTANCE;
			SyncTaskChecker.SyncTaskCheckResult result = syncStateChecker.checkSync(loginSubTenantId, customerAppId);
			
			if (result.getSyncRequired()) // a sync is required before switching
			{
				if (!BaseNetworkUtils.getInstance().isOnline(false, true)) {
					return false;
				}
				
				// pending uploads have to be synced first
				if (syncStateChecker.hasPendingUploads()) {
					DialogArgs<Void> dArgs = new DialogArgs<Void>(StringResources.syncRequiredTitle, StringResources.syncRequiredMessage)
							.setTag("TAG_TRIGGER_SYNC")
							.setCancelable(true)
							.setOkButtonTextResource(StringResources.syncRequiredOk);
						
					AppUiHelper.getInstance().showDialog(dArgs);
					return false;
				}

				// Must be set before the sync starts so the completion handler can find it. If a
				// sync is already running, the id stays set and any error-free completion will
				// switch.
				pendingAppId = customerAppId;
				
				State.getInstance().setCurrentModuleId(-1L);
				
				UnityConfigSync.updateLastSyncSubTenant(null);
				
				//preserve sub tenant
				SettingsStore store = SettingsStore.getDefaultStore();
				// -1 is stored when the check result names no sub-tenant.
				store.putLong(State.Prefs.pk_login_subtenant.name(), result.getSubTenant() != null ? result.getSubTenant().longValue(): -1L); 
				try {
					SyncStateManager.getInstance().runCallableSafely(true, () -> syncSubTenant(loginSubTenantId, customerAppId));
				} catch (SyncInProgressException e) {
					//operation will not happen now if sync is in progress.					
					AppLog.logError("Sync in progress, not allowing sub-tenant related sync.");
				}
				return false;
			}
			else // no sync needed
			{
				pendingAppId = null;
				// The caches and State are reset first; the new app id and classification are then
				// written to the reset State.
				FormDefinitionStore.clearCache();
				State.getInstance().reset();
				
				State.getInstance().setCurrentModuleId(customerAppId);
				applyDefaultClassification(classificationId, customerAppId);
				
				LinkedHashMap<Long, DomainItemClassification> domainItemClassifications = DomainItemClassification.getByModuleId(customerAppId);
				if (domainItemClassifications != null) {
					// clean any data stored in previous session
					for (DomainItemClassification domainItemClassification : domainItemClassifications.values()) {
						FilterConfigCache.clear(domainItemClassification.getId());
					}
				}
			}
		}
		else {			
			// if app we are switching to is the same app we are on, leave it, just make sure the classification is set correctly
			if (!isSameId(classificationId, State.getInstance().getCurrentClassificationId())) {
				applyDefaultClassification(classificationId, customerAppId);
			}
		}
		return true;
	}

	// switches to the module's app, or to app id -1 when no module is supplied
	public boolean switchAppForModule(Module module) {
		boolean result;
		// The flag is cleared only on success. A switch deferred for a sync leaves it set.
		FilterConfigCache.setCachesEnabled(true);
		if (module != null) {
			result = switchApp(module.getId());
			if(result) {
				FilterConfigCache.applyDefaultFilters();
			}
		} else {
			result = switchApp(-1L);
			if(result) {
				FilterConfigCache.resetAll();
			}
		}
		
		if (result) {
			FilterConfigCache.setCachesEnabled(false);
		}
		
		return result;
	}

	public List<Module> getModules() {
		return modules;
	}

	public Long getPendingAppId() {
		return pendingAppId;
	}
	
	public List<Module> getVisibleModules() {
		return visibleModules;
	}

	public boolean switchAppWithParams(long customerAppId, Long classificationId, Long loginSubTenantId) {
		 // Clearing the pending id first stops a later sync completion from repeating the same
		 // switch.
		 pendingAppId = null;
		 return switchAppInternal(customerAppId, classificationId);		 
	 }
	 
	 @Subscribe
	 public void onConfirmGenericDialog(ConfirmDialogEvent event) {
		 if ("TAG_TRIGGER_SYNC".equals(event.getTag())) 
		 {
			 // the user must manually select sync work
			 if (event.getType() == DialogEvent.Type.Confirm) {
				 if (BaseNetworkUtils.getInstance().isOnline(false, true)) {
					 try {
						 SyncStateManager.getInstance().requestWorkSync();
					 } catch (SyncInProgressException e) {
						 //sync is already in progress - nothing to do.
					 }
				 }
			 }
		 }		
	 }
	 
	 @Subscribe
	 public void onSyncCompleteEvent(SyncCompleteEvent event) {
		 // A sync with errors leaves the pending app unswitched.
		 if(!event.getSyncResult().isFailed()) {			 
			Long pendingAppId = AppSwitcher.getInstance().getPendingAppId();
			if(pendingAppId!=null) 
			{
				final long loginSubTenantId = State.getInstance().getLoginSubTenantId();
				// Posted rather than run inside the event handler. The sub-tenant is read at
				// completion time.
				Platform.getInstance().post(() -> switchPendingApp(pendingAppId, loginSubTenantId));		
			}
		 }
	 }
	 
	 public void setModules(List<Module> modules) {
		 this.modules = modules;
		 // The list is rebuilt on every call. Null modules give an empty visible list, and a
		 // module is kept only if it is both visible and allowed.
		 this.visibleModules = new ArrayList<Module>();
		 if (modules != null) {
			 for(Module module : modules) {
				 if (module.isVisible() && isModuleAllowed(module)) {
					visibleModules.add(module);
				 } 
			 }
		 }
	 }
	 
	 public static void setInstance(AppSwitcher instance) {
		 AppSwitcher.instance = instance;
		 // register AppSwitcher with the bus so it can listen for events
		 if (!EventBus.getDefault().isRegistered(instance)) {
			 EventBus.getDefault().register(instance);
		 }
	 }
}
