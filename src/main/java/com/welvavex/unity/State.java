/*
 * Keeps the app's session state in one object and answers questions that depend on it. It holds
 * the signed-in user, module, classification, auto-pan flag, password, support token, cached
 * counts and search results, and clears them on logout or reset. It works out storage folders,
 * server and artifact URLs, credentials, storage types and free-space checks from SettingsStore
 * preferences, per-user global parameters and built-in defaults, usually in that order. The
 * constructor installs platform hooks and registers with EventBus, so sync-complete,
 * filtered-count and work-order events update last-sync data and counts. onUserLoggedIn must set
 * the user id before counts or user-scoped global parameters are read, and performLogout sets it
 * back to -1.
 */
package com.welvavex.unity;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.cityworks.api.CityworksTokenManager;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.PlatformDatabase;
import com.welvavex.common.db.TpsdkDatabase;
import com.welvavex.common.location.GeoidCalculator;
import com.welvavex.common.location.GeoidCalculatorFactory;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.ConnectDatabaseHelper;
import com.welvavex.unity.db.TaskResultStore;
import com.welvavex.unity.db.config.BasemapDefinitionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.sql.ConfigDatabaseHelper;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemUtil;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.location.BaseLocationTrackingService;
import com.welvavex.unity.location.BreadcrumbLocationBridge;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.location.PositionProvider;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.MapFeatureTaskResult;
import com.welvavex.unity.map.MapQueryTaskResult;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.ModuleWebMapConfig;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.util.DomainItemIdResolver;
import com.welvavex.unity.util.Triple2;
import com.welvavex.unity.ws.SyncProgressEvent;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.unity.ws.TokenManager;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ui.SystemDateChecker;
import com.welvavex.util.android.FileErrorCode;
import com.welvavex.util.android.FileNameRegexFilter;
import com.welvavex.util.android.AndroidBaseUtils;
import com.welvavex.util.android.data.VersionNumber;
import com.welvavex.util.android.task.MapTaskResultStore;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.arcgis.CityworksGeodatabaseManager;

import appinit.AppInitializer;
import text.StringUtils2;
import app.workdb.WorkDatabaseHelper;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Singleton representing application state.
 */
public class State {
	/**
	 * isServerVersionSupported treats these as inclusive bounds, so 1.7 and 20.0.99 pass, while
	 * anything that compares below the first or above the second is rejected.
	 */
	private static final VersionNumber minServerVersion = VersionNumber.parse("1.7");
	private static final VersionNumber maxServerVersion = VersionNumber.parse("20.0.99");

	/** While false, the constructor runs migrateDeviceUsers. */
	public static boolean databaseMigrated = false;

	/**
	 * Each constant carries a string that getValue returns instead of name(): VIEW_ON_MAP gives
	 * "VIEW ON MAP" and CREATE_WORK_ORDER gives "CREATE WORK ORDER", but CREATE_DOMAIN_ITEM keeps
	 * its underscores.
	 */
	public enum ClassificationAction {
		EDIT("EDIT"), ASSIGN("ASSIGN"), DELETE("DELETE"),
		VIEW_ON_MAP("VIEW ON MAP"), CREATE_DOMAIN_ITEM ("CREATE_DOMAIN_ITEM"), CREATE_WORK_ORDER("CREATE WORK ORDER"), VIEW_MEASUREMENT("VIEW MEASUREMENT");

		String value;
		ClassificationAction(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}
	}

	/**
	 * Every constant is used through name() as a key in the default SettingsStore, so renaming a
	 * constant changes the stored key and values saved under the old name are no longer found.
	 */
	public enum Prefs {
		pk_login_organisation,
		pk_data_server_url,
		pk_update_sync_timestamp,
		pk_login_tenant,
		pk_login_username,
		pk_login_subtenant,
		pk_app_storage_type,
		pk_maps_folder,
		pk_geodatabases_folder,
		pk_replicas_folder,
		pk_dev_artifact_server_url,
		pk_directory_server_url,
		pk_dev_client_protocol_version,
		pk_auto_sync_enable,
		pk_arcgis_online_username,
		pk_arcgis_online_password,
		pk_arcgis_online_url,
		pk_dev_ignore_server_version,
		pk_app_version,
		pk_units_metric,
		pk_azure_sso_user_id,
		pk_azure_sso_displayable_id,
		pk_azure_sso_refresh_token,
		AUTO_SYNC_WIFI_ONLY,
		AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS,
		AUTO_SYNC_MINIMUM_UPLOAD_INTERVAL_SECONDS,
		VERSION,
		pk_dev_password,
		pk_copy_database,
		pk_debug_logging,
		pk_dev_attachment_auto_download,
		pk_distance_measurement_unit,
		pk_prefs_version,
		pk_server_version,
		pk_is_support_org,
		pk_support_user_id,
		pk_ago_encryption_secret_below_marshmello,
		pk_ago_credentials,
		pk_login_type,
		pk_cityworks_spatial_reference_id,
		pk_login_sso_provider_name,
		pk_cityworks_current_username,
		pk_cityworks_current_employee_sid,
		pk_dev_auto_login,
		pk_telog_wkid,
		pk_empower_barcodescanner_default_scanner,
		pk_empower_barcodescanner_enablebeeps,
		pk_empower_barcodescanner_timeout,
		pk_telog_temperature_unit,
		pk_telog_flowmeter_unit,
		pk_telog_readings_format,
		pk_telog_switch_open,
		pk_telog_switch_closed,
		pk_telog_invert_event_data_chart,
		pk_pole_height,
		pk_on_screen_keyboard_override,
		pk_on_screen_keyboard_enabled,
	}

	/**
	 * Preferences that are stored per user.
	 */
	public enum UserSpecificPrefs {
		/**
		 * In this class the modified and syncing id lists are read and written only through
		 * SettingsStore.getOverrideStore(), never through the default store that Prefs keys use.
		 */
		pk_modified_work_orders,
		pk_modified_related_work_orders,
		pk_modified_forms,
		pk_syncing_work_orders,
		pk_last_update_global_parameters,
		pk_last_update_users,
		pk_last_update_positioning_config,
		pk_user_role_changed,
		pk_positioning_configuration,
		pk_telog_show_diagnostic_measurements,
		pk_last_update_check_for_webmap,
		pk_cityworks_insp_start_status,
		pk_cityworks_insp_end_status,
		pk_cityworks_wo_start_status,
		pk_cityworks_wo_end_status,
		pk_cityworks_service_request_start_status,
		pk_cityworks_service_request_complete_status,
		pk_last_update_check_for_cityworks_map_cache,
		pk_cityworks_modified_domain_items,
		pk_last_update_asset_types,
	}

	/**
	 * Kept only in memory. getCredentials and getCredentialsForArtifact read it through
	 * getPassword, and clearLoginPrefs sets it to null.
	 */
	public String password;
	/**
	 * getFeatureGeometryAndId reads this flag: while it is false, a form with no geometry of its
	 * own takes the geometry of its linked work order. performLogout sets it back to false.
	 */
	public boolean autoPan;

	/**
	 * Starts as an empty map. setLocationSearchResults(null) empties it, other maps are merged
	 * into it, and getLocationSearchResults rebuilds it if it is ever null.
	 */
	private Map<String, List> locationSearchResults = new HashMap<>();
	/**
	 * Null until refreshAppCounts runs, and set back to null by performLogout and reset; while it
	 * is null, every count method below returns 0 or null.
	 */
	private ClassificationCounts appCounts;
	protected boolean hasShownNoLocationProviderWarning;
	private String supportToken;
	/**
	 * Written by onSyncCompleteEvent and cleared by performLogout together with
	 * lastSyncDateMillis, which reads 0 when no sync has completed in this session.
	 */
	private WebServiceException.ErrorStatus lastSyncResult;
	private long lastSyncDateMillis;
	private SyncSummary syncSummary;
    private Long currentClassificationId;
    private long currentModuleId;
	/**
	 * Created on first use by lazyTaskPersistence, so getTaskStore always returns the same
	 * instance once one exists.
	 */
	private TaskResultStore taskPersistence;
	/**
	 * Both result stores are cleared by performLogout and reset, so cached map query and feature
	 * results never outlive a user or an application switch.
	 */
	public final com.welvavex.util.android.task.TaskResultStore<MapQueryTaskResult> MAP_QUERY_RESULT_STORE = new MapTaskResultStore<>();
	public final com.welvavex.util.android.task.TaskResultStore<MapFeatureTaskResult> FEATURE_DETAIL_RESULT_STORE = new MapTaskResultStore<>();
	/** Holds the result of the map screen's start-up task while the screen is recreated. */
	public final com.welvavex.util.android.task.TaskResultStore<com.welvavex.util.android.task.SimpleTaskResult> mapInitResultStore = new MapTaskResultStore<>();
	/**
	 * A null value reads as WORKORDERS through getSearchType.
	 */
	private SearchType searchType;
	/**
	 * Only written by the setters below; no method in this class reads these ids back.
	 */
	private Long selectedItemId;
	private Long selectedParentId;
	private Long selectedFormId;
	private Long currentDomainItemId;

	/**
	 * Order matters: AppInitializer runs first, then migrateStorageTypePrefs, which also moves
	 * device users while databaseMigrated is false, and only then are the static hooks and the
	 * EventBus registration installed.
	 */
	public State() {
		new AppInitializer();
		migrateStorageTypePrefs();
		// PlatformDatabase asks this provider for its folder, which is the folder of the Replica
		// artifact type.
		PlatformDatabase.directoryProvider = new PlatformDatabase.DirectoryProvider() {
			@Override
			public File getDirectory() {
				return ArtifactType.Type.Replica.getDir();
			}
		};

		// Registration is what makes the @Subscribe methods below receive events; every State that
		// is constructed registers itself.
		EventBus.getDefault().register(this);
		// PositioningConfigUtils uses this factory to build the app's own GeoidCalculator for each
		// PositioningConfig.
		PositioningConfigUtils.factory = new GeoidCalculatorFactory() {
			@Override
			public GeoidCalculator createCalculator(PositioningConfig positioningConfig) {
				return new com.welvavex.unity.location.GeoidCalculator(positioningConfig);
			}
		};

		BreadcrumbLocationBridge.setInstance(new BreadcrumbLocationBridge());
	}

	/**
	 * Precedence order: SettingsStore, Global Param, defaultDir passed.
	 */
	private String resolveDirectoryPref(final Prefs pref, String globalParam,
			String defaultDir) {
		// A stored preference wins. If none is stored, a non-null global parameter for the current
		// user is saved into SettingsStore and returned. For example, with no pk_maps_folder
		// stored and APP_STORAGE_MAPS_DIR = "/m", the result is "/m" and later calls keep "/m"
		// even if the parameter changes. When neither exists, defaultDir is returned without being
		// stored, so a parameter that appears later is still picked up.
		String localSetting = SettingsStore.getDefaultStore().getString(
				pref.name(), defaultDir);
		if (!SettingsStore.getDefaultStore().containsKey(pref.name())) {
			String globalParamValue = getGlobalParameterValueForUser(
					globalParam, getCurrentUserId());
			if (globalParamValue != null) {
				SettingsStore.getDefaultStore().putString(pref.name(),
						globalParamValue);
				localSetting = globalParamValue;
			}
		}
		return localSetting;
	}

	/**
	 * Builds the modified-form list from the modified work orders. It records their child ids as
	 * modified related work orders, then collects COMPLETE form ids of the children and of the
	 * work orders themselves. checkPrefsVersion calls it once, during the first migration.
	 */
	private void recordModifiedFormIds() {
		List modifiedWorkOrders = SettingsStore.getOverrideStore()
				.getLongList(UserSpecificPrefs.pk_modified_work_orders.name());
		AppLog.logInfo("modified workorder ids"
				+ modifiedWorkOrders.toString());
		List modifiedIds = new ArrayList();

		// With no modified work orders the child lookup is skipped, and the related-work-order
		// list is left as it was, not emptied.
		if (modifiedWorkOrders.size() > 0) {
			List childIds = DomainItem.findChildIdsIn(
					com.welvavex.unity.db.work.sql.WorkOrderTable.WorkOrderColumn.ID, modifiedWorkOrders);
			AppLog.logInfo("modified child ids" + childIds.toString());
			setModifiedRelatedWorkOrders(childIds);

			modifiedIds.addAll(FormData.findIdsByWorkOrderIds(childIds,
					BaseDomainItem.Status.COMPLETE));

			AppLog.logInfo("modified child form ids" + modifiedIds.toString());
		}

		modifiedIds.addAll(FormData.findIdsByWorkOrderIds(modifiedWorkOrders,
				BaseDomainItem.Status.COMPLETE));
		// An empty result does not overwrite a modified-form list that already exists.
		if (modifiedIds.size() > 0) {
			setModifiedForms(modifiedIds);
		}

		AppLog.logInfo("modified form ids" + modifiedIds.toString());
	}

	/**
	 * Copies the old single "pk_app_storage_type" number into the storage-type key of every
	 * ArtifactType.Type; for example a stored "2" writes 2 under each type's key. The old key is
	 * not removed, so the copy runs again on every construction while that key exists.
	 */
	private void migrateStorageTypePrefs() {
		if (!databaseMigrated) {
			migrateDeviceUsers();
		}
		try {
			String oldValue = SettingsStore.getDefaultStore().getString("pk_app_storage_type", null);
			if (oldValue != null) {
				// Only ClassCastException is caught around this parse.
				int value = Integer.parseInt(oldValue);
				for (ArtifactType.Type type : ArtifactType.Type.values()) {
					SettingsStore.getDefaultStore().putLong(type.getStorageTypeParameterName(), value);
				}
			}
		} catch (ClassCastException e) {
			// ignored
		}
	}

	/**
	 * The GeoDb folder lives under the storage directory chosen for ArcgisMobileReplica artifacts.
	 */
	private File getArcgisReplicaDir() {
		return getStorageDir(getArcgisReplicaStorageType());
	}

	private StorageType getArcgisReplicaStorageType() {
		return getStorageType(ArtifactType.Type.ArcgisMobileReplica);
	}

	/**
	 * Delegates to getGlobalParameterValueForUser.
	 */
	public static String getCurrentGlobalParameterValue(String parameterName) {
		// Uses the current user id; after logout that id is -1, which
		// getGlobalParameterValueForUser turns into a lookup with no user.
		return getGlobalParameterValueForUser(parameterName, getInstance()
				.getCurrentUserId());
	}

	public static String getGlobalParameterValueForUser(String parameterName,
			long userId) {
		// An id of -1 becomes a null user for the lookup. A missing parameter gives null, not an
		// empty string.
		GlobalParameterData data = FormDefinitionStore.getGlobalParameter(userId == -1 ? null : userId,
				parameterName);
		return data != null ? data.getVal() : null;

	}

	/**
	 * Both getters return the static session field, which is null until setSession stores a
	 * FormListStore.
	 */
	public static FormListStore getInstance() {
		return session;
	}

	public static FormListStore getSession() {
		return session;
	}

	/**
	 * Assumes the id resolves to a form definition. A definition with a null display name yields
	 * "" after a fatal log entry, so callers never receive null.
	 */
	public static String getFormDefinitionName(long formDefinitionId) {
		FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId);
		if (formDefinition.getDisplayName() != null) {
			return formDefinition.getDisplayName();
		}
		AppLog.logFatal("Form definition with no name or description." + formDefinition.getId());
		return "";
	}

	/**
	 * Runs only when both the work and the config databases exist. The organisation tables are
	 * copied into global.db before they are dropped from config.db, and then each config user
	 * becomes a DeviceUsers row tied to the first organisation. isLoginUser is 1 only for the user
	 * whose name matches the stored login username, ignoring case.
	 */
	private void migrateDeviceUsers() {
		if (DatabaseManager.getInstance().hasWorkAndConfigDb()) {
			new ConfigDatabaseHelper(false);
			copyOrganisationTables();
			dropConfigOrganisationTables();
			List<UserData> users = UserData.findAll();
			List<Organisation> organisations = OrganisationManager.instance.getAllOrganisations();
			if (!users.isEmpty() && !organisations.isEmpty()) {
				// A transaction is opened only when there is at least one user and one
				// organisation, so all DeviceUsers inserts are committed together by
				// endTransaction.
				DatabaseManager.getInstance().beginTransaction("connect.db");
				Organisation organisation = organisations.get(0);
				for (UserData user : users) {
					String providerName = SettingsStore.getDefaultStore().getString(
							Prefs.pk_login_sso_provider_name.name(), null);
					String loginUsername = SettingsStore.getDefaultStore().getString(
							Prefs.pk_login_username.name(), null);
					int isLoginUser = loginUsername != null
							&& loginUsername.equalsIgnoreCase(user.getUsername()) ? 1 : 0;
					DeviceUsers deviceUser = new DeviceUsers(organisation.getDescription(),
							user.getUsername(), isLoginUser, providerName);
					DeviceUsers.getTABLE().insert(false, deviceUser);
				}
				DatabaseManager.getInstance().endTransaction();
			}
		}
	}

	/**
	 * Returns the geometry for a custom field plus the id of the linked domain item. A
	 * geometry-type field is parsed from its string value; any other field is read as
	 * BasePositionMetaData. The id is the linked work order for a form, the item's own id for a
	 * domain item shown on the internal map, or Long.MIN_VALUE otherwise. The third element is
	 * always null, and the whole result is null only when a form's linked work order cannot be
	 * found.
	 */
	public static Triple2<MapGeometry, Long, Void> getFeatureGeometryAndId(FeatureDetail featureDetail,
																		  CustomFieldData customFieldData, boolean externalMap)
	{
		MapGeometry geometry;
		// A geometry field stores its value as a String, and any other field is cast to
		// BasePositionMetaData; a null metadata value leaves the geometry null.
		if (customFieldData.getAttributeDefinition().getFieldType() == FieldType.FieldTypeGeometry) {
			geometry = MapGeometry.fromString((String)customFieldData.getValue());
		}
		else {
			BasePositionMetaData metaData = (BasePositionMetaData) customFieldData.getValue();
			geometry = metaData != null ? metaData.toMapGeometry() : null;
		}

		long linkedDomainItemId;
		if(featureDetail instanceof FormDetail)
		{
			linkedDomainItemId = ((FormDetail) featureDetail).getLinkedWorkOrderId();

			// if it's not a form that is in auto-pan then select the related domain item
			if (!State.getInstance().isAutoPan()) {
				// The fallback to the work order geometry applies only when the field itself gave
				// no geometry.
				if (geometry == null) {
					// no geometry found in custom coordinate field, get domain item geometry instead to use for setting field
					DomainItem item = DomainItemRepository.findWorkOrderById(linkedDomainItemId);

                    if (item == null) {
                        AppLog.logFatal("No domain item with id " + linkedDomainItemId + " found for form");
                        return null;
                    }
					geometry = item.getGeometry();
				}
			}
		}
		else if (featureDetail instanceof DomainItemDetail && !externalMap)
			linkedDomainItemId = featureDetail.getId();
		else linkedDomainItemId = Long.MIN_VALUE;

		return new Triple2<>(geometry, linkedDomainItemId, null);
	}

	/**
	 * Deletes the stored record of the user named in pk_login_username, then clears the user
	 * caches. That name must be present in usersByName.
	 */
	private void clearUserData() {
		String username = SettingsStore.getDefaultStore().getString(Prefs.pk_login_username.name(), null);
		FormDefinitionStore.usersByName.get(username).delete();
		FormDefinitionStore.clearUserCaches();
	}

	/**
	 * Closes every database, logging and ignoring a failure, then copies each database file and
	 * each additional platform file over its private copy when a file of the same name exists in
	 * the external folder. It returns false if any copy fails; a missing external file is only
	 * logged and does not count as a failure.
	 */
	public static boolean restoreFilesFromSdCard() {

		try {
			DatabaseManager.getInstance().closeAll();
		} catch (Exception e) {
			AppLog.logErrorWithException(
					"Failed to close database, ignoring and continuing."+ e.getMessage(), e);
		}
		List<File> files = DatabaseManager.getInstance().getDatabaseFiles();
		for (String otherFile : Platform.getInstance().getAdditionalDatabaseFiles()) {
			files.add(new File(otherFile));
		}

		boolean retval = true;
		for (File databasePath : files) {
			// The external copy is found by file name only: for example, a database at
			// <private>/work.db is restored from <external>/work.db.
			File sdcardDatabasePath = new File(Platform.getInstance().getExternalDir(),
					databasePath.getName());
			if (sdcardDatabasePath.exists()) {
				AppLog.logError("Copying file from SD card to private storage: "
						+ sdcardDatabasePath.getAbsolutePath());
				if (FileUtils.getInstance().copyFile(sdcardDatabasePath,
						databasePath, true, null, null) != FileErrorCode.SUCCESS) {
					retval = false;
				}
				AppLog.logError("Copying file from SD card to private storage successful.");
			} else {
				AppLog
						.logError("Not copying file from SD card to private storage as it doesn't exist: "
								+ sdcardDatabasePath.getAbsolutePath());
			}
		}
		return retval;

	}

	/**
	 * IF EXISTS means running this again after the tables are gone does not throw.
	 */
	private void dropConfigOrganisationTables() {
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper("config.db").getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS organisation");
		db.execSQL("DROP TABLE IF EXISTS organisation_ssoconfig");
		AppLog.logInfo("tables(organisation) deleted from config database");
	}

	/**
	 * Returns the layers whose service has no replica file in the GeoDb directory yet.
	 */
	private Map<String, Set<MapLayer>> excludeReplicatedLayers(Map<String, Set<MapLayer>> layersByUrl) {
		Map<String, Set<MapLayer>> result = new HashMap<>();
		File geoDbDir = getInstance().getGeoDbDir();
		FileNameRegexFilter filter = new FileNameRegexFilter();
		for (String url : layersByUrl.keySet()) {
			filter.setRegex(Artifact.getFileNameRegex(ArtifactType.Type.ArcgisMobileReplica, url));
			File[] replicaFiles = geoDbDir.listFiles(filter);
			if (replicaFiles != null && replicaFiles.length != 0) {
				continue;
			}
			result.put(url, layersByUrl.get(url));
		}
		return result;
	}

	public static void setSession(FormListStore storedForm) {
		session = storedForm;
	}

	private File getGeodbStorageFile() {

		return new File(getArcgisReplicaDir(), getGeodbFolderName());

	}

	/**
	 * The parameter value must equal an enum name exactly, such as "OPEN". A missing, null or
	 * unmatched value gives NONE.
	 */
	private OtherAppsWorkOrderIndicator getOtherAppsWorkOrderIndicator() {
		GlobalParameterData parameterData = FormDefinitionStore.getGlobalParameterCached(false, null,
				"OTHER_APPS_WORKORDER_ICON_INDICATOR");
		if (parameterData != null && parameterData.getVal() != null) {
			try {
				return OtherAppsWorkOrderIndicator.valueOf(parameterData
						.getVal());
			} catch (IllegalArgumentException e) {
				// ignore
			}
		}
		return OtherAppsWorkOrderIndicator.NONE;
	}


	/**
	 * Groups asset layers by service URL. Offline layers are always kept; online layers are kept
	 * only when includeWebMapOnly is true and they have a web map layer id. For example, an online
	 * layer with no web map id is never included. Grouping uses a HashMap, so URL order is not
	 * kept.
	 */
	public Map<String, Set<MapLayer>> getAssetMapLayersByUrl(boolean export, boolean includeWebMapOnly, long moduleId) {
		List<MapLayer> layers = MapLayer.findAssetMapLayers(export, true, moduleId);

		Map<String, Set<MapLayer>> byUrl = new HashMap<>();
		for (MapLayer layer : layers) {
			if (!layer.isOnline() || (includeWebMapOnly && layer.getWebMapLayerId() != null)) {
		 		String url = layer.getServiceUrl();
				Set<MapLayer> mapLayers = byUrl.get(url);
				if (mapLayers == null) {
					mapLayers = new HashSet<>();
					byUrl.put(url, mapLayers);
				}
				mapLayers.add(layer);
			}
		}

		return byUrl;
	}

	public String getReplicasDir() {
		// Falls back to "/replica" when neither the preference nor APP_STORAGE_REPLICAS_DIR is
		// set.
		return resolveDirectoryPref(Prefs.pk_replicas_folder, "APP_STORAGE_REPLICAS_DIR", "/replica");
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	/**
	 * On Android the external folder is used only if it already contains "attachments"; otherwise,
	 * and on any other platform, the temp folder is used. On a fresh Android install attachments
	 * therefore go under the temp folder, where ensureAttachmentsDir creates them.
	 */
	public File getBaseStorageDir() {
		File dir = Platform.getInstance().getExternalDir();
		if (Platform.getInstance().getPlatformName() == Platform.PlatformName.Android) {

			if (new File(dir, "attachments").exists()) {
				return dir;
			}
		}
		return Platform.getInstance().getTempDir();
	}

	/**
	 * Never returns null; WORKORDERS stands in until a type has been set.
	 */
	public SearchType getSearchType() {
		if (searchType == null) {
			return SearchType.WORKORDERS;
		}
		return searchType;
	}

	public void setSupportToken(String supportToken) {
		this.supportToken = supportToken;
	}

	public File getAttachmentsDir() {

		return ensureAttachmentsDir(false);

	}

	public String getSsoTokenExchangeUrl() {
		return getSsoTokenExchangeUrlFor(OrganisationManager.instance
				.getCurrentOrganisationName());
	}

	/**
	 * Returns this so calls can be chained; performLogout passes null.
	 */
	public State setSyncSummary(SyncSummary syncState) {
		syncSummary = syncState;
		return this;
	}

	/**
	 * Returns the attachments directory. Creates directory if it doesn't exist.
	 * 
	 * @param getTemporaryDirectory
	 *            Return the scratch directory for taking new photos, not the
	 *            main attachments directory.
	 * @return the attachments directory.
	 */
	public File ensureAttachmentsDir(boolean getTemporaryDirectory) {

			// A failed mkdirs is only logged, so the returned folder may not exist; callers that
			// write into it must cope with that.
			File retval = getBaseStorageDir();
			File attachmentsDir = new File(retval, "attachments");
			if (!attachmentsDir.exists()) {
				if (!attachmentsDir.mkdirs()) {
					AppLog.logError("Error from mkdirs() on " + attachmentsDir);
				}
			}
			// The scratch folder for new photos is the "tmp" subfolder inside attachments, created
			// when it is missing.
			if (getTemporaryDirectory) {

				retval = new File(attachmentsDir, "tmp");
				if (!retval.exists()) {
					if (!retval.mkdirs()) {
						AppLog.logError("Error from mkdirs() on " + retval);
					}
				}
			} else {
				retval = attachmentsDir;
			}

			return retval;

	}

	/**
	 * Returns "" both for an empty organisation name and for a name that OrganisationManager does
	 * not know, never null from those two cases.
	 */
	public String getSsoTokenExchangeUrlFor(String organisationName) {

		if (StringUtils2.isEmpty(organisationName)) {
			return "";
		}

		Organisation organisation = OrganisationManager.instance.getOrganisationByName(organisationName);
		return organisation != null ? organisation.getSsoTokenExchangeUrl() : "";
	}

	/**
	 * Stored in the per-user override store, so another user's syncing ids are kept separately.
	 */
	public void setSyncingWorkOrderIds(Collection<Long> workOrderIds) {
		SettingsStore.getOverrideStore().putLongCollection(
				UserSpecificPrefs.pk_syncing_work_orders.name(), workOrderIds);
	}

	/**
	 * Returns latest version of each distinct name.
	 * 
	 * @return collection of artifacts eligible for update.
	 */
	public Collection<Artifact> getArtifactsForUpdate() {
		Map<String, Artifact> artifactsByName = getLatestArtifactsByName(null);

		if (artifactsByName.isEmpty())
			return artifactsByName.values();
		// Filter by network type:
		BaseNetworkUtils.NetworkType networkType = BaseNetworkUtils
				.getInstance().getNetworkType();
		// Uses the latest artifact for each name, limited to the automatic download type and the
		// current network type, with includeNetworkTypeNoneInBuild set to false.
		return Artifact.findArtifactsForUpdate(artifactsByName.values(), false,
				networkType, Artifact.DownloadType.auto);
	}

	/**
	 * INTERNAL_PRIVATE and UNKNOWN both map to the platform temp folder, INTERNAL_PUBLIC to the
	 * external folder and SD_CARD to the files folder.
	 */
	public File getStorageDir(StorageType storageType) {
		final File dir;
		switch (storageType) {
		case INTERNAL_PRIVATE:
			dir = Platform.getInstance().getTempDir();
			break;
		case INTERNAL_PUBLIC:
			dir = Platform.getInstance().getExternalDir();
			break;
		case SD_CARD:
			dir = Platform.getInstance().getFilesDir();
			break;
		default:
			dir = Platform.getInstance().getTempDir();
			break;
		}

		return dir;
	}

	public void setLastUpdateSyncTimestamp(Date date) {
		SettingsStore.getDefaultStore().putDate(
				Prefs.pk_update_sync_timestamp.name(), date);
	}

	/**
	 * Returns latest version of each distinct name.
	 *
	 * @param type
	 *            Limit to a particular type (optional)
	 * @return collection of artifacts eligible for local manual update.
	 */
	public Collection<Artifact> getManualUpdateArtifacts(ArtifactType.Type type,
			boolean includeNetworkTypeNoneInBuild) {
		// Same selection as getArtifactsForUpdate but for manual download, with an optional type
		// filter and a caller-chosen includeNetworkTypeNoneInBuild.
		Map<String, Artifact> artifactsByName = getLatestArtifactsByName(type);

		if (artifactsByName.isEmpty())
			return artifactsByName.values();
		BaseNetworkUtils.NetworkType networkType = BaseNetworkUtils
				.getInstance().getNetworkType();
		return Artifact.findArtifactsForUpdate(artifactsByName.values(),
				includeNetworkTypeNoneInBuild, networkType,
				Artifact.DownloadType.manual);
	}

	public File getStorageDirForType(ArtifactType.Type artifactType) {
		return getStorageDir(getStorageType(artifactType));
	}

	/**
	 * The path of the given folder under the storage directory of the artifact type, as
	 * ensureDirectory builds it, without creating it.
	 */
	public String getStorageDir(ArtifactType.Type artifactType, String folderName) {
		// A folder name that already starts with the storage path is returned as it is; otherwise
		// it is joined to the path. For example, storage "/s" and "/Maps/" give "/s/Maps".
		String storagePath = getStorageDirForType(artifactType).getAbsolutePath();
		return folderName.startsWith(storagePath) ? folderName : new File(storagePath, folderName).getAbsolutePath();
	}

	/**
	 * Only the login types "Arcgis Enterprise" and "Arcgis Online" can have a web map. For them
	 * the result is true when a module web map config exists and carries a web map id; any other
	 * login type gives false.
	 */
	public boolean hasWebMap(Long domainItemClassificationId, Boolean classificationSpecific) {
		boolean basemapId = false;

		if (getLoginType().equals("Arcgis Enterprise")
				|| getLoginType().equals("Arcgis Online")
				) {
			ModuleWebMapConfig moduleWebMapConfig = ModuleWebMapConfig
					.findModuleWebMapConfigForModuleId(domainItemClassificationId, classificationSpecific);


			basemapId = (moduleWebMapConfig != null && moduleWebMapConfig
					.getWebMapId() != null);

		}

		return basemapId;
	}

	/**
	 * Falls back to "1.6" when the preference is missing or empty.
	 */
	public String getDevClientProtocolVersion() {
		String ret = SettingsStore.getDefaultStore().getString(
				Prefs.pk_dev_client_protocol_version.name(), null);
		if (StringUtils2.isEmpty(ret)) {
			ret = "1.6";
		}
		return ret;
	}

	/**
	 * The work order must resolve to the current user: comparing Long with long unboxes, so this
	 * is a numeric comparison, and a null resolution returns false first. After that the form
	 * definition must allow data deletion, and DELETE must be allowed either for the current
	 * classification or for the work order's type.
	 */
	public boolean canDeleteFormDefinition(
			Long workOrderTypeId, Long formDefinitionId) {
		final Long workOrderTypeUserId = DomainItemIdResolver.resolveDomainItemId(workOrderTypeId);
		if (workOrderTypeUserId == null || workOrderTypeUserId != currentUserId) {
			return false;
		}

       FormDefinitionData formDefinition = FormDefinitionStore
                .getFormDefinition(formDefinitionId);
		// The work order is looked up again here only to read its type for the per-type DELETE
		// check.
		DomainItem wo = DomainItem.findById(workOrderTypeId);
       if((formDefinition.isDataDeletable() && (getInstance().isActionAllowed(ClassificationAction.DELETE) || getInstance().isActionAllowedForWoType(ClassificationAction.DELETE, wo.getWorkOrderTypeId()))))
       	return true;
		return false;
	}

	/**
	 * Reads tenant and username from preferences, and treats a stored subtenant of -1 as none.
	 * When a current organisation exists, its tenant replaces the stored one and its SSO flag is
	 * used; otherwise SSO is false.
	 */
	public Credentials getCredentials() {
		// password can either come from user entry, from preferences or from
		// ApplicationData database
		String tenant = SettingsStore.getDefaultStore().getString(Prefs.pk_login_tenant.name(), null);
		String username = SettingsStore.getDefaultStore().getString(Prefs.pk_login_username.name(), null);
		Long subtenant = SettingsStore.getDefaultStore().getLong(Prefs.pk_login_subtenant.name(), -1L);
		if (subtenant == -1L) {
			subtenant = null;
		}
		String password = getPassword();
		boolean isSso = false;
		Organisation organisation = OrganisationManager.instance.getCurrentOrganisation();

		if (organisation != null) {
			isSso = organisation.isSso();
			tenant = organisation.getTenant();
		}
		String userId = SettingsStore.getDefaultStore().getString(Prefs.pk_azure_sso_user_id.name(), null);
		String supportToken = getSupportToken();
		return new Credentials(username, password, tenant, subtenant, isSso, userId, supportToken);
	}

	/**
	 * Precedence: a valid FORCE_APP_STORAGE_TYPE_<id> global parameter is returned at once.
	 * Otherwise APP_STORAGE_TYPE_<id> may replace the type's default, and a value stored in
	 * SettingsStore under the key in use replaces that. If the FORCE parameter is set but parses
	 * to UNKNOWN, the key stays FORCE_..., so APP_STORAGE_TYPE_<id> is never consulted and the
	 * stored lookup uses the FORCE_ key.
	 */
	public StorageType getStorageType(ArtifactType.Type artifactType) {
			AppLog.logDebug("getStorageType: " + artifactType);

			State.StorageType retval = artifactType.getDefaultStorageType();

			String fullName = "FORCE_APP_STORAGE_TYPE_" + artifactType.getId();
			// Global param forced test
			String globalParamValue = getGlobalParameterValueForUser(fullName, getCurrentUserId());

			if (StringUtils2.isEmpty(globalParamValue)) {
				// Let it be overridden but not forced
				fullName = "APP_STORAGE_TYPE_" + artifactType.getId();
				globalParamValue = getGlobalParameterValueForUser(fullName, getCurrentUserId());
			}

			if (!StringUtils2.isEmpty(globalParamValue)) {
				AppLog.logDebug("getStorageType: " + fullName + " found global parameter with value " + globalParamValue);
				if (fullName.startsWith("FORCE_")) {
					AppLog.logDebug("getStorageType: " + fullName + " global parameter set to override parsing and returning if valid");
					// parse accepts either a numeric id such as "2" or an enum name such as
					// "SD_CARD"; anything else gives UNKNOWN and is ignored.
					State.StorageType parsed = State.StorageType.parse(globalParamValue);
					if (parsed != State.StorageType.UNKNOWN) {
						AppLog.logDebug("getStorageType: " + artifactType + " returning: " + retval);
						return parsed;
					}
				} else {
					AppLog.logDebug("getStorageType: " + fullName + " global parameter not set to override parsing and continuing");
					State.StorageType parsed = State.StorageType.parse(globalParamValue);
					if (parsed != State.StorageType.UNKNOWN) {
						retval = parsed;
					}
				}
			}

			// fullName is whichever global-parameter key was last chosen above, so the stored
			// override is read under that same name.
			if (SettingsStore.getDefaultStore().containsKey(fullName)) {
				AppLog.logDebug("getStorageType: " + fullName + " preference defined, parsing and continuing");
				State.StorageType stored =
						StorageType
								.fromId(SettingsStore.getDefaultStore().getLong(fullName, StorageType.UNKNOWN.id));
				if (stored != StorageType.UNKNOWN) {
					retval = stored;
				}
			}

			AppLog.logDebug("getStorageType: " + artifactType + " returning: " + retval);

			return retval;

	}

	/**
	 * The indicator parameter decides the check: NEW sums new counts, OPEN sums total counts, and
	 * NONE always gives false. In both sums, the exclusion list holds the current module id and is
	 * compared against classification ids.
	 */
	public boolean hasOtherAppsWorkOrders() {
		OtherAppsWorkOrderIndicator iconType = getOtherAppsWorkOrderIndicator();
		if (iconType == OtherAppsWorkOrderIndicator.NEW) {
            int openNew = countNewWorkOrders(Collections.singletonList(getInstance().getCurrentModuleId()));
			return openNew > 0;
		} else if (iconType == OtherAppsWorkOrderIndicator.OPEN) {
            int count = countOpenWorkOrders(Collections.singletonList(getInstance().getCurrentModuleId()));
			return count > 0;
		}
		return false;

	}

	/**
	 * Returns 0 when no employee id has been stored.
	 */
	public Long getCityworksEmployeeSid() {
		return SettingsStore.getDefaultStore().getLong(
				Prefs.pk_cityworks_current_employee_sid.name(), 0L);
	}

	public String getSupportToken() {
		return supportToken;
	}

	/**
	 * Returns "" rather than null when no username has been stored.
	 */
	public String getCityworksUsername() {
		return SettingsStore.getDefaultStore().getString(
				Prefs.pk_cityworks_current_username.name(), "");
	}

    public Set<Long> getSyncingWorkOrderIds() {
		return SettingsStore.getOverrideStore().getLongSet(
				UserSpecificPrefs.pk_syncing_work_orders.name());
	}

    public Long getCurrentClassificationId() {
        return currentClassificationId;
    }

	public TaskIdProvider getTaskStore() {
		return lazyTaskPersistence();
	}

	public long getCurrentModuleId() {
		return currentModuleId;
	}

	/**
	 * Creates the store on the first call and returns the same instance afterwards.
	 */
	public TaskResultStore lazyTaskPersistence() {
		if (taskPersistence == null) {
			taskPersistence = new TaskResultStore();
		}
		return taskPersistence;
	}

	/**
	 * Returns -1 while nobody is signed in; getUserId returns the same field.
	 */
	public long getCurrentUserId() {
		return currentUserId;
	}

	public long getUserId() {
		return currentUserId;
	}

	/** The signed-in user; null when nobody is signed in. */
	public UserData getCurrentUser() {
		return currentUserId < 0 ? null : FormDefinitionStore.usersById.get(currentUserId);
	}

    /**
     * Total count for the classification, or 0 when counts have not been loaded or the
     * classification has none.
     */
    public int getCountForClassification(Long classificationId) {
        CountSummary summary = getAppCount(classificationId);
        return summary != null ? summary.getTotalCount() : 0;
    }

	public String getServerUrl() {
		return getServerUrlFor(OrganisationManager.instance
				.getCurrentOrganisationName());
	}

    /**
     * Adds up the total count of every classification in appCounts whose id is not in the
     * exclusion list; gives 0 before counts are loaded.
     */
    public int countOpenWorkOrders(List<Long> excludeClassificationList) {
        if (appCounts != null) {
            return appCounts.getClassificationIds().stream()
                    .filter(classificationId -> isNotInListEntry(excludeClassificationList, classificationId))
                    .mapToInt(this::getCountForClassification)
                    .sum();
        }
        return 0;
    }

	/**
	 * With no organisation name the stored pk_data_server_url is used, which may be null; a named
	 * organisation that cannot be found gives "". A non-empty result always ends in "/", so
	 * "host/api" becomes "host/api/".
	 */
	public String getServerUrlFor(String organisationName) {
		String url = null;

		if (StringUtils2.isEmpty(organisationName)) {
			url = SettingsStore.getDefaultStore().getString(Prefs.pk_data_server_url.name(), null);
		} else {
			Organisation organisation = OrganisationManager.instance.getOrganisationByName(organisationName);
			url = organisation != null ? organisation.getUrl() : "";
		}

		if (!StringUtils2.isEmpty(url))
		{
			if (!url.endsWith("/"))
			{
				url += "/";
			}
		}
		return url;
	}

	public Map<String, Set<MapLayer>> getAssetMapLayersFiltered(boolean export, long moduleId) {
		return excludeReplicatedLayers(getAssetMapLayersByUrl(export, false, moduleId));
	}

	/**
	 * First pass: takes the first Base selection. For a web GIS module, that selection must also
	 * have a web map layer id whose tiled service URL is in basemapsByUrl. Second pass, for web
	 * GIS modules only: looks at the first Base selection and uses it only if it has no web map
	 * id. Either way the loop stops there, so the result can still be null.
	 */
	public MapLayer getBaseMapLayer() {
		final Collection<MapLayerSelection> selectedLayers = FormDefinitionStore
				.getMapLayerSelections(currentModuleId);
		MapLayer baseLayer = null;
		for (MapLayerSelection msc : selectedLayers) {
			if (MapLayer.MapLayerType.Base == msc.getMapLayer()
					.getMapLayerType()
					&& (!com.welvavex.unity.model.common.Module
							.isWebGISModule((Long) currentModuleId) || // Handle
																	// webmap
																	// check
																	// for
																	// basemap
							(msc.getMapLayer().getWebMapLayerId() != null && FormDefinitionStore.basemapsByUrl
									.get(msc.getMapLayer().getTiledServiceUrl()) != null))) {
				baseLayer = msc.getMapLayer();
				break;
			}
		}

		if (baseLayer == null
				&& com.welvavex.unity.model.common.Module
						.isWebGISModule((Long) currentModuleId)) { // Get Base
																	// map when
																	// doesn't
																	// exist
																	// for
																	// webgis
																	// modules
			for (MapLayerSelection msc : selectedLayers) {
				if (MapLayer.MapLayerType.Base == msc.getMapLayer()
						.getMapLayerType()) {
					if (msc.getMapLayer().getWebMapLayerId() == null) // No
																		// BaseMap
																		// Webmap
																		// configured,
																		// return
																		// arcgis
																		// server
																		// basemap
																		// if
																		// configured
						baseLayer = msc.getMapLayer();
					break;
				}
			}
		}

		return baseLayer;
	}

	public Map<String, Set<MapLayer>> getWebMapAssetLayers(boolean export, long moduleId) {

		return excludeReplicatedLayers(getAssetMapLayersByUrl(export, true, moduleId));
	}

	/**
	 * Normalises subDir to a leading and trailing slash, so "Maps" becomes "/Maps/". That absolute
	 * path is created only if its parent is writable. The storage folder is then put in front
	 * unless already present, and that folder is created. The result keeps its trailing slash, for
	 * example "<storage>/Maps/", which is why callers append names such as "ggf" directly.
	 */
	public String ensureDirectory(ArtifactType.Type artifactType, String subDir) {
		if (!subDir.endsWith("/")) {
			subDir += "/";
		}

		if (!subDir.startsWith("/")) {
			subDir = "/" + subDir;
		}

		File dir = new File(subDir);
		if (!dir.exists()) {
			if (dir.getParentFile() != null && dir.getParentFile().canWrite()) {
				if (!dir.mkdirs()) {
					AppLog.logError("Error from mkdirs() on " + dir);
				}
			}
		}

		String replicaDirPath = getStorageDirForType(artifactType).getAbsolutePath();
		if (!subDir.startsWith(replicaDirPath)) {
			subDir = replicaDirPath + subDir;
		}

		final File dir2 = new File(subDir);
		if (!dir2.exists()) {
			if (!dir2.mkdirs()) {
				AppLog.logError("Error from mkdirs() on " + dir2);
			}
		}
		return subDir;
	}

	/**
	 * The selection is returned only when the form has a map layer id of 0 or more and that layer
	 * is selected in the module. The layer must also be a WorkOrderDetail or WorkOrderForm type,
	 * have a layer index of 0 or more, and be viewable. Each failed check logs a fatal entry and
	 * returns null.
	 */
	public MapLayerSelection getFormMapLayerSelection(long moduleId, FormDefinitionData formDefinition) {
		final long mapLayerId = formDefinition.getMapLayerId();
		if (mapLayerId < 0) {
			AppLog.logFatal("No MapLayerSelection defined for form definition " + formDefinition);
			return null;
		}
		Collection<MapLayerSelection> selections = FormDefinitionStore.getMapLayerSelections(moduleId);
		MapLayerSelection selected = null;
		for (MapLayerSelection mapLayerSelection : selections) {
			// The id is cast to long so the comparison is numeric rather than by object reference.
			if (mapLayerId == (long)mapLayerSelection.getMapLayer().getId()) {
				selected = mapLayerSelection;
				break;
			}
		}
		if (selected == null) {
			AppLog.logFatal("MapLayer " + mapLayerId + " for form definition "
					+ formDefinition + " was not defined for module "
					+ moduleId
					+ " (perhaps MapLayer: " + mapLayerId + " is not visible?)"
					);
			return null;
		}
		final MapLayer.MapLayerType mapLayerType = selected.getMapLayer().getMapLayerType();
		boolean okayType = MapLayer.MapLayerType.WorkOrderDetail == mapLayerType
				|| MapLayer.MapLayerType.WorkOrderForm == mapLayerType;
		if (!okayType) {
			AppLog.logFatal("MapLayer " + selected + " for form definition "
					+ formDefinition + " has incorrect type " + mapLayerType
					);
			return null;
		}
		if (selected.getMapLayer().getLayerIndex() < 0) {
			AppLog.logFatal("MapLayer " + selected + " for form definition "
					+ formDefinition + " has no layerId");
			return null;
		}
		if (!selected.getMapLayer().isViewable()) {
			AppLog.logFatal("MapLayer " + selected + " for form definition "
					+ formDefinition + " is not viewable");
			return null;
		}
		return selected;
	}

	/**
	 * The preference wins; the built-in directory address is used only when none is stored.
	 */
	public String getDirectoryServerUrl() {
		return SettingsStore.getDefaultStore().getString(Prefs.pk_directory_server_url.name(), "https://directory.service.example/connectService/");
	}

	public enum SearchType {
		WORKORDERS(0), //
		ADDRESS(1), //
		ASSETS(2); //

		private int scopeIndex;

		SearchType(int scopeIndex) {
			this.scopeIndex = scopeIndex;
		}
	}

    private static boolean isNotInList(List list, Long classificationId) {
        return !list.contains(classificationId);
    }

    /**
     * List.contains uses equals, so a boxed Long matches any Long of the same value.
     */
    private static boolean isNotInListEntry(List list, Long classificationId) {
        return !list.contains(classificationId);
    }

	/**
	 * Filled by onDomainItemsFilteredEvent and emptied by clearFilteredCounts, which reset also
	 * calls.
	 */
	public Integer getFilteredCount(long modDefinitionId) {
		return filteredCounts.get(modDefinitionId);
	}

	/**
	 * These helpers are built only for what their constructors do; none of the objects is kept.
	 * Both config variants, the work and connect databases and the Tpsdk databases are initialised
	 * again, and the sequence cache is cleared.
	 */
	public void clearCaches() {
		new ConfigDatabaseHelper(false);
		new ConfigDatabaseHelper(true);
		new WorkDatabaseHelper();
		new ConnectDatabaseHelper();
        TpsdkDatabase.initializeDatabases(true);
		Sequence.clearCache();
	}

	/**
	 * @param action
	 *            the action to check for the current classification.
	 * @return {@code true} if @action is allowed, otherwise returns
	 *         {@code false}.
	 */
	public boolean isActionAllowed(ClassificationAction action) {
		return isActionAllowedForClassification(action, this.getCurrentClassificationId());
	}

	/**
	 * @param action
	 *            the action to check.
	 * @param classificationId
	 *            the classification to check; the current one when null.
	 * @return {@code true} if @action is allowed, otherwise returns
	 *         {@code false}.
	 */
	public boolean isActionAllowedForClassification(ClassificationAction action, Long classificationId) {

		// A null classificationId falls back to the current classification; when neither resolves,
		// the action is refused.
		DomainItemClassification classification = DomainItemClassification
				.get(classificationId == null ? this.currentClassificationId : classificationId);

		if (classification != null) {
			// EDIT is refused for Telog RTU and Telog Site classifications before the
			// classification's own rules are consulted.
			if (ClassificationAction.EDIT == action &&
				(classification.isTelogRTUClassification() ||
					classification.isTelogSiteClassification())) {
				return false;
			}

			return classification.isActionAllowedForClassification(action);
		}

		return false;
	}

	/**
	 * Falls back to "/geodb" when neither the preference nor APP_STORAGE_GEODATABASES_DIR is set.
	 */
	public String getGeodbFolderName() {
		return resolveDirectoryPref(Prefs.pk_geodatabases_folder, "APP_STORAGE_GEODATABASES_DIR", "/geodb");
	}

	/**
	 * Important: will return false for EDIT on Telog RTU and Telog Site classifications.
	 */
	public boolean isActionAllowedForWoType(ClassificationAction action, Long workOrderTypeId) {

		// Always uses the current classification, not one derived from the work order type; the
		// type id is passed to that classification's check.
		DomainItemClassification classification = DomainItemClassification.get(this
				.getCurrentClassificationId());

		if (classification != null) {
			if (ClassificationAction.EDIT == action &&
				(classification.isTelogRTUClassification() ||
						classification.isTelogSiteClassification())) {
				return false;
			}
			return classification.isActionAllowedForWoType(action, workOrderTypeId);
		}
		return false;
	}

	public boolean isAutoPan() {
		return autoPan;
	}

	/**
	 * Returns false when there is no current classification.
	 */
	public boolean isCWOActionAllowed() {
		 DomainItemClassification classification = DomainItemClassification.get(this
				 .getCurrentClassificationId());

		 if (classification != null) {
			 return classification.isCWOActionAllowedAtClassificationLevel();
		 }
		 return false;
	}

	/**
	 * Expects two corners separated by a single space, each written "x,y". For example "10,20
	 * 30,40" gives Envelope(10, 20, 30, 40). A missing or empty parameter returns null.
	 */
	public Envelope getInitialExtent() {
		GlobalParameterData globalParameter = FormDefinitionStore.getGlobalParameter(
				State.getInstance().getCurrentUserId(), "Map.Initial Extent");
		if (globalParameter != null
				&& !StringUtils2.isEmpty(globalParameter.getVal())) {
			AppLog.logInfo("Found global parameter " + globalParameter.getName()
					+ "; value: " + globalParameter.getVal());
			final String[] split = globalParameter.getVal().split(" ");
			final String[] corner1 = split[0].split(",");
			final String[] corner2 = split[1].split(",");

			return new Envelope(Double.parseDouble(corner1[0]), Double
					.parseDouble(corner1[1]), Double.parseDouble(corner2[0]),
					Double.parseDouble(corner2[1]));
		}
		return null;
	}

	/**
	 * The preference is read once and cached, defaulting to true; clearUseMetric makes the next
	 * call read it again.
	 */
	public boolean useMetricUnits() {
		if (useMetric == null) {
            useMetric = SettingsStore.getDefaultStore().getBoolean(Prefs.pk_units_metric.name(), true);
		}
        return useMetric;
	}

	/**
	 * Needs both an initial extent and "Map.Coordinate System". Everything up to the last colon is
	 * removed, so "EPSG:3857" gives SRID 3857. A non-numeric id logs an error and, like a null
	 * spatial reference or a missing parameter, falls through to the second error and a null
	 * result.
	 */
	public MapGeometry getInitialMapGeometry() {
		final Envelope envelope = getInitialExtent();
		if (envelope != null) {
			final GlobalParameterData crsData = FormDefinitionStore.getGlobalParameter(
					State.getInstance().getCurrentUserId(),
					"Map.Coordinate System");
			if (crsData != null && !StringUtils2.isEmpty(crsData.getVal())) {
				AppLog.logInfo("Found global parameter " + crsData.getName()
						+ "; value: " + crsData.getVal());
				final String crsAuthority = crsData.getVal();

				final String crsIdPart = crsAuthority
						.replaceAll(".*:", "");
				SpatialReference sr;
				try {
                    sr = SpatialReference.create(Integer.parseInt(crsIdPart));
					if (sr != null) {
						return MapGeometry.create(envelope, sr);
					}
				} catch (NumberFormatException e) {
					AppLog.logError("Unable to parse SRID from string: "+ crsAuthority);
				}
			}
			AppLog.logError("Unable to find configured spatial reference global parameter, try clearing config cache: Map.Coordinate System");
		}
		return null;
	}

	/**
	 * @param artifactsDir
	 *            The dir to list files from.
	 * @return An array of files, which could be empty in the event of no files
	 *         or if the @artifactDir does not exist!
	 */
	public File[] listBasemapFiles(String artifactsDir) {

		// A missing folder gives an empty array; only file names that match the BasemapCache
		// artifact regex are listed.
		File dir = new File(artifactsDir);
		if (!dir.exists())
			return new File[0];
		return dir.listFiles(new FileNameRegexFilter(
				Artifact.getFileNameRegex(
						ArtifactType.Type.BasemapCache, null)));
	}

	/**
	 * Adds an id to the modified-form list by copying the list, appending and writing it back; an
	 * id that is already present is not added twice.
	 */
	public void addModifiedFormId(long formId) {
		Collection<Long> ids = getModifiedForms();
		if (!ids.contains(formId)) {
			List l = new ArrayList(ids);
			l.add(formId);
			setModifiedForms(l);
		}
	}

	public long getLastSyncDateMillis() {
		return lastSyncDateMillis;
	}

	/**
	 * Keeps the stored user record; performLogout with removeUser set to true also deletes it.
	 */
	public void logout(boolean clearCredentials) {
		performLogout(clearCredentials, false);
	}

	/**
	 * Same copy, append and write-back pattern as addModifiedFormId, applied to related work
	 * orders.
	 */
	public void addModifiedRelatedWorkOrderId(long domainItemId) {
		Collection<Long> ids = getModifiedRelatedWorkOrders();
		if (!ids.contains(domainItemId)) {
			List l = new ArrayList(ids);
			l.add(domainItemId);
			setModifiedRelatedWorkOrders(l);
		}
	}

	public BasemapDefinitionData getBasemapDefinition(String fileName) {
		if (!fileName.toLowerCase().endsWith(".tpk")) { // Lookup id by mapFile
														// name
			Artifact artifact = getBasemapArtifacts().get(fileName);
			if (artifact == null) {
				AppLog.logFatal("Cannot find selected artifact '" + fileName
						+ "' in DB. Use default basemap instead.");
				return null;
			}
			fileName = artifact.getFileName();
		}
		final File file = new File(getInstance().getBasemapDir(), fileName);
		if (!file.exists()) {
			AppLog.logFatal("Selected local map file '" + file
					+ "' does not exist");
			return null;
		}
		final String uri = "file://" + file.getPath();
		BasemapDefinitionData bd = localBasemapDefinitionCache.get(uri);
		if (bd == null) {
			AppLog.logInfo("Storing basemap definition for file '" + uri
					+ "'");
			bd = GisFeatureLookup.getInstance().getBasemapDefinition(uri);

			if (bd == null) {
				AppLog.logFatal("Can't load basemap definition for file '"
						+ uri + "'");
				return null;
			}

			localBasemapDefinitionCache.put(uri, bd);
		}
		return bd;
	}

	/**
	 * Tears the session down in a fixed order. The optional user removal comes first, and several
	 * steps below still rely on the current user id and the directory before setCurrentUserId(-1)
	 * and DatabaseHelper.resetDirectory run near the end.
	 */
	public void performLogout(boolean clearCredentials, boolean removeUser) {
		if (removeUser) {
			// clearUserData looks the user up by pk_login_username, so it runs before anything
			// else in this method.
			clearUserData();
		}

		// Sticky events would otherwise be redelivered to subscribers that register after logout,
		// showing the previous user's sync state.
		EventBus.getDefault().removeStickyEvent(SyncCompleteEvent.class);
		EventBus.getDefault().removeStickyEvent(SyncProgressEvent.class);
		getInstance().setSyncSummary(null);
		DomainItemClassification.applicationDomainItemClassificationCache.clear();

		CityworksGeodatabaseManager
				.getSharedInstance().clearState();

		setAutoPan(false);
		setLocationSearchResults(null);

		SyncStateManager.getInstance().stopAutoSync();
		AuthSession.getInstance().clearAuthPreferences();
		SettingsStore.getDefaultStore().putBoolean(Prefs.pk_is_support_org.name(), false);
		AuthExceptionHandler.getInstance().onAuthRequired();

		if (DatabaseHelper.hasDirectory()) {
			// Uses the current user id, which is still set at this point; it becomes -1 further
			// down.
			FormDefinitionStore.deleteUserPreferencesByPrefix(getInstance().getCurrentUserId(), null,
					"PREF_LAYER_SELECTION_PREFIXforms");
		}

		BaseLocationTrackingService.INSTANCE.cancelTracking();
		AppLog.logInfo("Token removed during logout.");
		TokenManager.getInstance().clearToken();
		TokenManager.tokenRejected.set(false);
		CityworksTokenManager.INSTANCE.clearToken();

		// The positioning warning flags are reset only while a login username is stored and the
		// directory is still available.
		if (SettingsStore.getDefaultStore().getString(Prefs.pk_login_username.name(), null) != null
				&& DatabaseHelper.hasDirectory()) {
			PositioningConfigUtils.getInstance().setWarnedMissingGeoidGridFile(false);
			PositioningConfigUtils.getInstance().setWarnedNoRTXOffshore(false);
		}
		MAP_QUERY_RESULT_STORE.clear();
		FEATURE_DETAIL_RESULT_STORE.clear();
		SyncService.loggedIn = false;
		SyncServiceKt.autoSyncScheduler.stop();
		// From here on getCurrentUser returns null, and onWorkOrdersUpdated skips refreshing
		// counts.
		setCurrentUserId(-1);
		setCurrentModuleId(-1);
		appCounts = null;
		this.lastSyncResult = null;
		this.lastSyncDateMillis = 0;
		supportToken = null;
		// Cookies are cleared only when the default handler is a java.net.CookieManager; any other
		// handler is only logged.
		if (CookieHandler.getDefault() instanceof CookieManager){
			AppLog.logDebug("Clearing all cookies on logout");
			((CookieManager)CookieHandler.getDefault()).getCookieStore().removeAll();
		} else {
			AppLog.logError("Failed to clear cookies on logout.");
		}

		LocationManager2.destroyInstance();
		SyncStateManager.getInstance().releaseLock();
		// Runs last because the DatabaseHelper.hasDirectory checks above depend on the directory
		// still being set.
		DatabaseHelper.resetDirectory();
	}

	/**
	 * The id of the user signed in (to the organisation or one of its sub-tenants): its callers
	 * (AppSwitcher) hand it on as the user id of hasRmRole, checkSync and startSync.
	 */
	public long getLoginSubTenantId() {
		return getCurrentUserId();
	}

	/**
	 * Drops what this session holds for the current application, before another one is
	 * switched to: cached classifications, counts, the classification, search results and
	 * map query results.
	 */
	public void reset() {
		DomainItemClassification.applicationDomainItemClassificationCache.clear();
		appCounts = null;
		// Unlike performLogout, this keeps the user id, module id, tokens and sync state.
		clearFilteredCounts();
		currentClassificationId = null;
		setLocationSearchResults(null);
		MAP_QUERY_RESULT_STORE.clear();
		FEATURE_DETAIL_RESULT_STORE.clear();
	}

	/**
	 * Same copy, append and write-back pattern as addModifiedFormId, applied to modified work
	 * orders.
	 */
	public void addModifiedWorkOrderId(long domainItemId) {
		Collection<Long> ids = getModifiedWorkOrders();
		if (!ids.contains(domainItemId)) {
			List l = new ArrayList(ids);
			l.add(domainItemId);
			setModifiedWorkOrders(l);
		}
	}

	public Map<String, List> getLocationSearchResults() {
		if (locationSearchResults == null) {
			locationSearchResults = new HashMap<>();
		}
		return locationSearchResults;
	}

	/**
	 * Runs the legacy migration once. The check is an absent or -1 pk_prefs_version, and version 1
	 * is written only after migrateLegacyData and recordModifiedFormIds finish. If either throws,
	 * the next call tries again.
	 */
	public void checkPrefsVersion() {
		if (SettingsStore.getDefaultStore().getLong(
				Prefs.pk_prefs_version.name(), -1) == -1) {
			Platform.getInstance().migrateLegacyData();
			recordModifiedFormIds();
			SettingsStore.getDefaultStore().putLong(
					Prefs.pk_prefs_version.name(), 1);
		}
	}

	/**
	 * The value lives in a static field set by onUserLoggedIn; it is 300 until a user signs in.
	 */
	public long getLocationTimeoutSeconds() {
		return locationTimeoutSeconds;
	}

	public boolean isLargeScreen() {
		return SystemDateChecker.isSystemDateValid();
	}

	/**
	 * Checks if @requiredBytesByType is available. For each set of file system
	 * roots aggregates the bytes required.
	 * 
	 * @param requiredBytesByType
	 *            Required bytes by Artifact Type for all artifacts that would
	 *            be updated if we were to update.
	 * @return true if @requiredBytes available, otherwise false.
	 */
	public boolean hasEnoughSpace(Map<ArtifactType.Type, Long> requiredBytesByType) {
		// Groups the required bytes by volume, keyed by the total size that FileUtils reports for
		// each type's storage folder; folders reporting the same total share one entry. The free
		// space and storage type come from the first type seen for that key. Types needing 0 bytes
		// or less are skipped.
		Map<Long /* File System Key */, FreeSpaceInfo> freeSpaceInfoByFSKey = new HashMap<>();

		for (Map.Entry<ArtifactType.Type, Long> requiredBytesByTypeEntry : requiredBytesByType
				.entrySet()) {
			ArtifactType.Type type = requiredBytesByTypeEntry.getKey();
			long requiredBytes = requiredBytesByTypeEntry.getValue();
			if (requiredBytes <= 0)
				continue;
			File fileForFSRoot = getInstance().getStorageDirForType(type);
            long fsRoot = FileUtils.getInstance().getTotalSpace(fileForFSRoot);
			FreeSpaceInfo fsInfo = freeSpaceInfoByFSKey.get(fsRoot);
			if (fsInfo == null) { // FS free space hasn't been queried yet
                fsInfo    = new FreeSpaceInfo();
				fsInfo.freeBytes = FileUtils.getInstance().getFreeSpace(fileForFSRoot);
				fsInfo.requiredBytes = requiredBytes; // seed first time
				fsInfo.storageType = getInstance()
						.getStorageType(type);
				freeSpaceInfoByFSKey.put(fsRoot, fsInfo);
			} else {
				// For example, Basemap 300 MB and Replica 200 MB on the same volume add up to 500
				// MB required there.
				fsInfo.requiredBytes += requiredBytes; // accumulate running total
												// per FS
			}
		}

		boolean allHaveEnoughFreeSpace = true;
		// For each unique FS key's roots perform an availability check...
		for (final State.FreeSpaceInfo freeSpaceInfo : freeSpaceInfoByFSKey
				.values()) {
			// Adds a fixed 104857600-byte (100 MiB) headroom: 500 MB required fails when free
			// space is below 500 MB plus that headroom. Every failing volume is logged before
			// false is returned.
			if (freeSpaceInfo.requiredBytes + 104857600L > freeSpaceInfo.freeBytes) {
				String message = "Not enough space for install. "
						+ freeSpaceInfo.requiredBytes + " required but only "
						+ freeSpaceInfo.freeBytes + " remaining on '"
						+ freeSpaceInfo.storageType + "'";
				AppLog.logError(message);
				allHaveEnoughFreeSpace = false;
			}
		}

		return allHaveEnoughFreeSpace;
	}

	/**
	 * Checks if @artifacts have enough space by calling hasEnoughSpace.
	 * 
	 * @param artifacts
	 *            {@link Artifact}s that would be installed if we were to
	 *            update.
	 * @return true if @requiredBytes available, otherwise false.
	 */
	public boolean hasEnoughSpaceForArtifacts(Collection<Artifact> artifacts) {
		// Adds up artifact sizes per type, skipping sizes of 0 or less; LinkedHashMap keeps the
		// order in which types first appear.
		Map<ArtifactType.Type, Long> totalSizeByArtifactType = new LinkedHashMap<>();
		for (Artifact artifact : artifacts) {
			if (artifact.getSize() <= 0)
				continue;
			Long subTotalSize = totalSizeByArtifactType.get(artifact
					.getArtifactType());
			if (subTotalSize == null)
				subTotalSize = 0L;
			subTotalSize += artifact.getSize();
			totalSizeByArtifactType.put(artifact.getArtifactType(),
					subTotalSize);
		}
		return hasEnoughSpace(totalSizeByArtifactType);
	}

	public void setSessionExpired(boolean sessionExpired) {
		this.sessionExpired = sessionExpired;
	}

	/**
	 * Returns "Unity" when no login type is stored; hasWebMap compares this value to the Arcgis
	 * login types.
	 */
	public String getLoginType() {
		return SettingsStore.getDefaultStore().getString(Prefs.pk_login_type.name(), "Unity");
	}

	public void setLoginType(String currentType, String providerName) {
		SettingsStore.getDefaultStore().putString(Prefs.pk_login_type.name(),
				currentType);
		SettingsStore.getDefaultStore().putString(Prefs.pk_login_sso_provider_name.name(),
				providerName);
	}

	public String getClientAppName() {
		return "CLIENT_APP_SECRET";
	}

	/**
	 * ensureDirectory returns a path ending in "/", so this gives "<storage>/<maps dir>/ggf".
	 */
	public String getGeoidGridFilePath() {
		return ensureDirectory(ArtifactType.Type.GeoidGridFile, getMapsDir()) + "ggf";
	}

	public Map<String, Artifact> getBasemapArtifacts() {
		return getLatestArtifactsByName(ArtifactType.Type.BasemapCache);
	}

	/**
	 * The developer flag skips the check entirely. An unparsable version gives false, and
	 * otherwise the version must lie within the inclusive range set by the two constants.
	 */
	public boolean isServerVersionSupported(String serverVersion) {
		if (SettingsStore.getDefaultStore().getBoolean(Prefs.pk_dev_ignore_server_version.name(),
				false)) {
			AppLog.logError("Server version check is disabled!");
			return true;
		}
		VersionNumber serverVersionObject;
		try {
			serverVersionObject = VersionNumber.parse(serverVersion);
		} catch (IllegalArgumentException e) {
			AppLog.logErrorWithException("Cannot parse version string: " + e.getMessage(), e);
			return false;
		}
		if (serverVersionObject.compareTo(minServerVersion) < 0) {
			AppLog.logFatal("Server version " + serverVersionObject + " for " +
					"'" + getServerUrl() + "' is too old for client " +
					Platform.getInstance().getDeviceId() + ". Supported range is " + minServerVersion
					+ " to " + maxServerVersion
					);
			return false;
		} else if (serverVersionObject.compareTo(maxServerVersion) > 0) {
			AppLog.logFatal("Server version " + serverVersionObject + " for " +
					"'" + getServerUrl() + "' is too new for client " +
					Platform.getInstance().getDeviceId() + ". Supported range is " + minServerVersion
					+ " to " + maxServerVersion
					);
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the counts from scratch. For each module of the user and each classification type
	 * id in that module, any count found is filed under the module id and the classification id of
	 * the matching work order type. The result replaces appCounts as a whole. modulesByUser must
	 * hold an entry for userId.
	 */
	public ClassificationCounts refreshAppCounts(long userId) {
		Collection<com.welvavex.unity.model.common.Module> modulesForCurrentUser = FormDefinitionStore.modulesByUser
				.get(userId).values();
		Map<Long, CountSummary> classificationIdToCounts = DomainItemUtil
				.getUserDomainItemCounts(userId);

		ClassificationCounts newAppCounts = new ClassificationCounts();
		for (com.welvavex.unity.model.common.Module module : modulesForCurrentUser) {
			Collection<Long> ids = DomainItem.findClassificationTypeIds(module.getId());
			for (Long domainItemClassificationId : ids) {
				CountSummary count = classificationIdToCounts
						.get(domainItemClassificationId);
				if (count != null) {
					final Long classificationId = FormDefinitionStore
							.getWorkOrderType(domainItemClassificationId).getDomainItemClassificationId();
					newAppCounts.addCount(module.getId(),
                            classificationId, count);
				}
			}
		}

		appCounts = newAppCounts;
		return appCounts;
	}

	/**
	 * getGeoDbDir creates the folder first if it is missing, so deleting a folder that was absent
	 * still goes through FileUtils.
	 */
	public boolean deleteGeoDbDir() {
		File dir = getGeoDbDir();
		AppLog.logDebug("Deleting local GeoDb directory '" + dir.getPath()
				+ "'...");
		FileErrorCode result = FileUtils.getInstance().deleteFile(dir);
		return result == FileErrorCode.SUCCESS;
	}

	/**
	 * A moduleId of -1 selects all active selections. A null type matches any type, and isViewable
	 * false applies no viewability filter. LinkedHashSet keeps source order and drops duplicates.
	 */
	public Set<MapLayerSelection> getMapLayerSelections(long moduleId,
			MapLayer.MapLayerType selectionType, boolean isViewable) {
		final Collection<MapLayerSelection> selectedLayers = moduleId == -1 ? FormDefinitionStore
				.findActiveMapLayerSelectionsAll(false) : FormDefinitionStore
				.getMapLayerSelections(moduleId);
		Set<MapLayerSelection> filteredList = new LinkedHashSet<>();
		for (MapLayerSelection msc : selectedLayers) {
			if ((selectionType == null || selectionType == msc.getMapLayer()
					.getMapLayerType())
					&& (!isViewable || msc.getMapLayer().isViewable())) {
				filteredList.add(msc);
			}
		}
		return filteredList;
	}

	/**
	 * Clears the in-memory password and the tenant, subtenant and username preferences.
	 */
	public void clearLoginPrefs() {
		getInstance().setPassword(null);
		SettingsStore.getDefaultStore().putString(
				Prefs.pk_login_tenant.name(), null);
		SettingsStore.getDefaultStore().putString(Prefs.pk_login_subtenant.name(), null);
		SettingsStore.getDefaultStore().putString(
				Prefs.pk_login_username.name(), null);
	}

	/**
	 * Replaces the map rather than clearing it.
	 */
	public void clearFilteredCounts() {
		filteredCounts = new HashMap<>();
	}

	public String getBasemapDir() {
		return ensureDirectory(ArtifactType.Type.BasemapCache, getMapsDir());
	}

	/**
	 * Removes every occurrence of each given id, then writes the shortened list back.
	 */
	public void removeModifiedForms(List<Long> formIds) {
		List<Long> existingIds = (List) getModifiedForms();
		existingIds.removeAll(formIds);
		setModifiedForms(existingIds);
	}

	/** The work order last saved in the edit screen, as the selected item of the session. */
	public void setSelectedItemId(Long selectedItemId) {
		this.selectedItemId = selectedItemId;
	}

	/** The parent work order of the item last saved in the edit screen. */
	public void setSelectedParentId(Long selectedParentId) {
		this.selectedParentId = selectedParentId;
	}

	/** The form last saved in the edit screen. */
	public void setSelectedFormId(Long selectedFormId) {
		this.selectedFormId = selectedFormId;
	}

	/** The domain item a Cityworks completion has just stored. */
	public void setCurrentDomainItemId(Long currentDomainItemId) {
		this.currentDomainItemId = currentDomainItemId;
	}

	/** Forgets the basemap definitions read from the offline cache, whose artifacts were removed. */
	public void clearOfflineState() {
		localBasemapDefinitionCache.clear();
	}

	public void clearBasemapDefinition(String fileName) {
		localBasemapDefinitionCache.put(fileName, null);
	}

	public String getMapsDir() {
		return resolveDirectoryPref(Prefs.pk_maps_folder, "APP_STORAGE_MAPS_DIR", "/Maps");
	}

	/**
	 * Same remove and write-back as removeModifiedForms, applied to related work orders.
	 */
	public void removeModifiedRelatedWorkOrders(List<Long> formIds) {
		List<Long> existingIds = getModifiedRelatedWorkOrders();
		existingIds.removeAll(formIds);
		setModifiedRelatedWorkOrders(existingIds);
	}

	/**
	 * Defaults to 120 seconds when the parameter is missing or not a valid int; the invalid case
	 * is logged.
	 */
	public long getSessionTimeoutSeconds(long userId) {
		final String timeoutString = getGlobalParameterValueForUser(
				"MOBILE_SESSION_TIMEOUT_SECONDS", userId);
		if (!StringUtils2.isEmpty(timeoutString)) {
			try {
				return Integer.parseInt(timeoutString);
			} catch (NumberFormatException e) {
				AppLog.logErrorWithException("Invalid int '" + timeoutString
						+ "' for global parameter 'MOBILE_SESSION_TIMEOUT_SECONDS'", e);
			}
		}
		return 120L;
	}

	public void setAutoPan(boolean autoPan) {
		this.autoPan = autoPan;
	}

	public void clearLastSyncDate() {
		setLastUpdateSyncTimestamp(null);
	}

	public Collection<Long> getModifiedForms() {
		return SettingsStore.getOverrideStore().getLongList(
				UserSpecificPrefs.pk_modified_forms.name());
	}

	public void setCityworksEmployeeSid(Long employeeSid) {
		SettingsStore.getDefaultStore().putLong(
				Prefs.pk_cityworks_current_employee_sid.name(), employeeSid);
	}

	public void clearUseMetric() {
		useMetric = null;
	}

    public List<Long> getModifiedRelatedWorkOrders() {
		return SettingsStore.getOverrideStore().getLongList(
				UserSpecificPrefs.pk_modified_related_work_orders.name());
	}

	public void setCityworksUsername(String selectedUserName) {
		SettingsStore.getDefaultStore().putString(
				Prefs.pk_cityworks_current_username.name(), selectedUserName);
	}

	/**
	 * Priority 10 makes EventBus deliver this before lower-priority subscribers on the same
	 * posting thread, so the count is stored before they run.
	 */
	@Subscribe(priority = 10)
	public void onDomainItemsFilteredEvent(ClassificationItemCount event) {
		if (event.getDomainItemClassification() != null) {
			// Events without a classification id are ignored, so getFilteredCount returns null for
			// classifications never filtered.
			filteredCounts.put(event.getDomainItemClassification(), event.getItemCount());
		}
	}

	/**
	 * Records the device clock at the time the event is handled, not a time carried by the event.
	 */
	@Subscribe
	public void onSyncCompleteEvent(SyncCompleteEvent event) {
		lastSyncDateMillis = new Date().getTime();
		lastSyncResult = event.getSyncResult().getStatus();
	}

	/**
	 * The event's contents are not used: it only triggers a recount, and only while a user id of 0
	 * or more is set. onUserLoggedIn calls it with null.
	 */
	@Subscribe(priority = 10)
	public void onWorkOrdersUpdated(WorkOrderHolder event) {
		long userId = getCurrentUserId();
		if (userId >= 0) {
			refreshAppCounts(userId);
		}
	}

	public Collection<Long> getModifiedWorkOrders() {
		return SettingsStore.getOverrideStore().getLongList(
				UserSpecificPrefs.pk_modified_work_orders.name());
	}

    /**
     * Objects.equals handles nulls, so null to 5 posts a sticky ClassificationRef but 5 to 5 does
     * not; the field is updated either way.
     */
    public State setCurrentClassificationId(Long classificationId) {
        final boolean changed = !Objects.equals(classificationId, currentClassificationId);
        currentClassificationId = classificationId;
        if (changed) EventBus.getDefault().postSticky(new ClassificationRef(classificationId));
        return this;
    }

	/**
	 * Attaches config.db to the global.db connection and copies both tables, renaming config
	 * columns such as clientid to client_id and ssotokenexchangeurl to sso_token_exchange_url. It
	 * then detaches config.db.
	 */
	public void copyOrganisationTables() {
		AppLog.logInfo("Started copying organisation and organisation_ssoconfig tables into global database");
		ConfigDatabaseHelper configHelper = new ConfigDatabaseHelper(false);
		String configDatabaseFile = configHelper.getFile().getAbsolutePath();

		SQLiteDatabase db = DatabaseManager.getInstance().getHelper("global.db").getWritableDatabase();

		db.execSQL("ATTACH DATABASE'" + configDatabaseFile + "' AS config_copy_db");
		db.execSQL("INSERT INTO main.organisation " +
			"(_id, description, url, tenant, sso, client_id, authority_url, " +
			"sso_token_exchange_url, sso_resource, last_refresh) " +
			"SELECT _id, description, url, tenant, sso, clientid, authorityurl, " +
				"ssotokenexchangeurl, ssoresource, last_refresh " +
		" FROM config_copy_db.organisation");
		db.execSQL("INSERT INTO main.organisation_ssoconfig" +
				"(organisation_desc, client_id, provider_name, provider_type, base_url, active, idp_id)" +
				" SELECT organisation_desc, client_id, provider_name, provider_type, base_url, active, idp_id" +
				" FROM config_copy_db.organisation_ssoconfig");

		db.execSQL("DETACH config_copy_db");
		AppLog.logInfo("tables(organisation, organisation_ssoconfig) copied into global database");
	}

    /**
     * Uses the new count of the classification, not its total; 0 when counts are absent.
     */
    public int getFilteredCountForClassification(Long classificationId) {
        CountSummary summary = getAppCount(classificationId);
        return summary != null ? summary.getNewCount() : 0;
    }

	public State setCurrentModuleId(long currentModuleId) {
		this.currentModuleId = currentModuleId;
		return this;
	}

    /**
     * Like countOpenWorkOrders but adds up new counts through getFilteredCountForClassification.
     */
    public int countNewWorkOrders(List<Long> excludeClassificationList) {
        if (appCounts != null) {
            return appCounts.getClassificationIds().stream()
                    .filter(classificationId -> isNotInList(excludeClassificationList, classificationId))
                    .mapToInt(this::getFilteredCountForClassification)
                    .sum();
        }
        return 0;
    }

	public void setCurrentUserId(long userId) {
		AppLog.logInfo("setCurrentUserId: " + userId);
		currentUserId = userId;
	}

	/**
	 * getBasemapDir ends in "/", so this gives "<basemap dir>/features", created if missing, with
	 * a failure only logged.
	 */
	public File getFeaturesDir() {
		File retval = new File(getBasemapDir() + "features");
		if (!retval.exists()) {
			if (!retval.mkdirs()) {
				AppLog.logError("Error from mkdirs() on " + retval);
			}
		}
		return retval;
	}

	public ClassificationCounts getAppCounts() {
		return appCounts;
	}

	/**
	 * Creates the folder when missing; a mkdirs failure is only logged.
	 */
	public File getGeoDbDir() {
		final File retval = new File(getGeoDbPath());
		if (!retval.exists()) {
			if (!retval.mkdirs()) {
				AppLog.logError("Error from mkdirs() on " + retval);
			}
		}
		return retval;
	}

	/**
	 * Null empties the map, while any other map is merged in and replaces values with the same
	 * key.
	 */
	public void setLocationSearchResults(Map<String, List> locatedSearchFeatures) {
		if (locatedSearchFeatures == null) {
			locationSearchResults.clear();
		} else {
			locationSearchResults.putAll(locatedSearchFeatures);
		}
	}

	public CountSummary getAppCount(Long classificationId) {
		if (appCounts != null) {
			return appCounts.getCount(classificationId);
		}
		return null;
	}

	public String getGeoDbPath() {
		return getGeodbStorageFile().getAbsolutePath();
	}

	/**
	 * The user id is set first because the session and location timeouts are read as that user's
	 * global parameters. Auto sync starts here, and the counts are refreshed later through
	 * Platform.post rather than inline.
	 */
	public void onUserLoggedIn(long userId) {
		AppLog.logInfo("User logged in: " + userId);
		setCurrentUserId(userId);
		SyncService.loggedIn = true;
		SyncService.sessionTimeoutSeconds = getSessionTimeoutSeconds(userId);
		locationTimeoutSeconds = getLocationShutdownTimeout(userId);
		// auto sync runs from the sign-in on, until performLogout stops it
		SyncStateManager.getInstance().startAutoSync();

		Platform.getInstance().post(new Runnable() {
			@Override
			public void run() {
				onWorkOrdersUpdated(null);
			}
		});

		AppLog.logInfo("User logged in complete, timeout: " + SyncService.sessionTimeoutSeconds
				+ " location timeout: " + locationTimeoutSeconds);
	}

	/**
	 * Defaults to 300 seconds when the parameter is missing or not a valid int; the invalid case
	 * is logged.
	 */
	private long getLocationShutdownTimeout(long userId) {
		final String timeoutString = getGlobalParameterValueForUser(
				"LOCATION_SHUTDOWN_TIMEOUT_SECONDS", userId);
		if (!StringUtils2.isEmpty(timeoutString)) {
			try {
				return Integer.parseInt(timeoutString);
			} catch (NumberFormatException e) {
				AppLog.logErrorWithException("Invalid int '" + timeoutString
						+ "' for global parameter 'LOCATION_SHUTDOWN_TIMEOUT_SECONDS'", e);
			}
		}
		return 300L;
	}

	/**
	 * Keeps one artifact per name with the highest release version by
	 * AndroidBaseUtils.compareVersions. For name A listed with versions 2 then 1, version 2 stays;
	 * with equal versions the later artifact wins.
	 */
	private Map<String, Artifact> getLatestArtifactsByName(
			ArtifactType.Type type) {
		Map<String, Artifact> artifactsByName = new HashMap<>();
		List<Artifact> artifacts = Artifact.findByType(type);

		if (artifacts.isEmpty())
			return artifactsByName;

		// Note: always return the latest artifact version for each name.
		for (Artifact artifact : artifacts) {
			String name = artifact.getName();
			Artifact existingArtifact = artifactsByName.get(name);
			if (existingArtifact == null) {
				artifactsByName.put(name, artifact);
			} else {
				String existingArtifactVersion = existingArtifact
						.getReleaseVersion();
				// Keep the existing artifact only if this one has a smaller
				// release version. Replace it if equal:
				if (AndroidBaseUtils.compareVersions(artifact.getReleaseVersion(),
								existingArtifactVersion) < 0)
					continue;
				artifactsByName.put(name, artifact);
			}
		}
		return artifactsByName;
	}

	/**
	 * External artifacts get only the organisation's SSO flag and no user details. Otherwise the
	 * tenant comes from the current organisation, or from preferences without one. With a tenant,
	 * the stored user, subtenant, password and support token are used. Without one, the fixed
	 * default username and getClientAppName() are sent instead.
	 */
	public Credentials getCredentialsForArtifact(Artifact artifact) {
		String tenant = null;
		String username = null;
		String password = null;
		Long subtenantID = null;
		String userId = null;
		boolean isSso = false;
		String supportToken = null;

		Organisation organisation = OrganisationManager.instance.getCurrentOrganisation();
		if (organisation != null) {
			isSso = organisation.isSso();
		}

		if (artifact != null && artifact.isExternal()) {
			// external artifacts get no user credentials
		} else {
			tenant = null;
			if (organisation != null) {
				tenant = organisation.getTenant();
			} else {
				tenant = SettingsStore.getDefaultStore().getString(Prefs.pk_login_tenant.name(), null);
			}
			if (tenant != null) {
				userId = SettingsStore.getDefaultStore().getString(Prefs.pk_azure_sso_user_id.name(), null);
				username = SettingsStore.getDefaultStore().getString(Prefs.pk_login_username.name(), null);

				subtenantID = SettingsStore.getDefaultStore().getLong(Prefs.pk_login_subtenant.name(), -1L);
				if (subtenantID == -1) {
					subtenantID = null;
				}
				password = getInstance().getPassword();
				supportToken = getInstance().getSupportToken();

			} else {
				username = getDefaultUsername();
				password = getClientAppName();
			}
		}

		Credentials credentials = new Credentials(username, password, tenant, subtenantID,
				isSso, userId, supportToken);
		return credentials;
	}

	public String getDefaultUsername() {
		return "mobileuser";
	}

	public String getPassword() {
		return password;
	}

	public void setModifiedForms(Collection<Long> forms) {
		SettingsStore.getOverrideStore().putLongList(
				UserSpecificPrefs.pk_modified_forms.name(), forms);
	}

	/**
	 * A stored developer URL wins. Otherwise Application_Service_UpdatesUrl is looked up first
	 * through queryGlobalParameter and then through getGlobalParameter, and a built-in address is
	 * used when both are empty. The result always ends in "/".
	 */
	public String getArtifactsUrl(Long userId) {
		String artifactsUrl = SettingsStore.getDefaultStore().getString(
				Prefs.pk_dev_artifact_server_url.name(), null);
		final String GLOBAL_PARAM = "Application_Service_UpdatesUrl";
		if (!StringUtils2.isEmpty(artifactsUrl)) {
			AppLog.logInfo("Found dev artifacts URL: " + artifactsUrl);
		} else {
			GlobalParameterData globalParameter = FormDefinitionStore
					.queryGlobalParameter(true, userId, GLOBAL_PARAM);
			if (globalParameter == null
					|| StringUtils2.isEmpty(globalParameter.getVal())) {
				AppLog.logInfo("Didn't find artifacts URL in temp database, trying permanent database...");
				globalParameter = FormDefinitionStore.getGlobalParameter(userId,
						GLOBAL_PARAM);
			}

			if (globalParameter != null
					&& !StringUtils2.isEmpty(globalParameter.getVal())) {
				AppLog.logInfo("Found global parameter URL: "
						+ globalParameter.getVal());
				artifactsUrl = globalParameter.getVal();
			} else {
				artifactsUrl = "https://artifact.service.example/";
				AppLog.logInfo("Inferred artifacts URL: " + artifactsUrl);
			}
		}

		if (artifactsUrl != null) {
			if (!artifactsUrl.endsWith("/")) {
				artifactsUrl += "/";
			}
		}
		return artifactsUrl;

	}

	public void setModifiedRelatedWorkOrders(List<Long> forms) {
		SettingsStore.getOverrideStore().putLongList(
				UserSpecificPrefs.pk_modified_related_work_orders.name(), forms);
	}

	public void setModifiedWorkOrders(Collection<Long> forms) {
		SettingsStore.getOverrideStore().putLongList(
				UserSpecificPrefs.pk_modified_work_orders.name(), forms);
	}

	/**
	 * Groups viewable ASSET selections by service URL; the linked collections keep the order in
	 * which URLs and selections first appear.
	 */
	public HashMap<String, Set<MapLayerSelection>> getAssetSelectionsByUrl(long moduleId) {
		Set<MapLayerSelection> assetSelections = getMapLayerSelections(moduleId,
				MapLayer.MapLayerType.ASSET, true);
		final LinkedHashMap<String, Set<MapLayerSelection>> assetLayerSelectionsByUrl = new LinkedHashMap<>();
		for (MapLayerSelection assetSelection : assetSelections) {
			final String url = assetSelection.getMapLayer().getServiceUrl();
			Set<MapLayerSelection> selections = assetLayerSelectionsByUrl
					.get(url);
			if (selections == null) {
				selections = new LinkedHashSet<>();
				assetLayerSelectionsByUrl.put(url, selections);
			}
			selections.add(assetSelection);
		}
		return assetLayerSelectionsByUrl;
	}

	/**
	 * A getter with a side effect: a legacy "replica" folder in the external folder is deleted
	 * whenever it differs from the current replica path.
	 */
	public String getReplicaPath() {
		final String dirName = "replica";
		File oldReplicaPath = new File(Platform.getInstance().getExternalDir(),
				dirName);
		final File newReplicaPath = new File(getStorageDirForType(ArtifactType.Type.Replica),
				getReplicasDir());
		if (oldReplicaPath.exists() && !oldReplicaPath.equals(newReplicaPath)) {
			FileUtils.getInstance().deleteFile(oldReplicaPath);
		}

		return newReplicaPath.getAbsolutePath();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private final Map<String, BasemapDefinitionData> localBasemapDefinitionCache = new HashMap<>();
	private Map<Long, Integer> filteredCounts = new HashMap<>();
	/**
	 * -1 means no user is signed in; getCurrentUser and onWorkOrdersUpdated check for negative
	 * values.
	 */
	private long currentUserId = -1;

	/**
	 * Null means the preference has not been read yet; see useMetricUnits.
	 */
	private Boolean useMetric = null;

	/**
	 * The id is the number stored in preferences and global parameters; UNKNOWN uses id -1 and
	 * resource 0.
	 */
	public enum StorageType {
		INTERNAL_PRIVATE(0, StringResources.storage_internal), INTERNAL_PUBLIC(1, StringResources.storage_internal), SD_CARD(
				2, StringResources.storage_sd_card), UNKNOWN(-1, 0);

		public final int id;
		public final int resourceString;

		StorageType(int id, int resourceString) {
			this.id = id;
			this.resourceString = resourceString;
		}

		/**
		 * Any id other than 0, 1 or 2 gives UNKNOWN.
		 */
		public static StorageType fromId(long id) {
			if (id == INTERNAL_PRIVATE.id) {
				return INTERNAL_PRIVATE;
			} else if (id == INTERNAL_PUBLIC.id) {
				return INTERNAL_PUBLIC;
			} else if (id == SD_CARD.id) {
				return SD_CARD;
			}
			return UNKNOWN;
		}

		/**
		 * "2" gives SD_CARD through fromId, and "SD_CARD" gives SD_CARD through valueOf. Both
		 * "sd_card" and "5" give UNKNOWN: valueOf is case-sensitive, and 5 is no id. Null gives
		 * UNKNOWN too, because parseInt throws NumberFormatException and valueOf then throws an
		 * exception that is caught.
		 */
		public static StorageType parse(String description) {

			try {
				return StorageType.fromId(Integer.parseInt(description));
			} catch (NumberFormatException e) {
				try {
					return StorageType.valueOf(description);
				} catch (Exception ignor) {
					return UNKNOWN;
				}

			}
		}
	}

	/**
	 * A working record for hasEnoughSpace: one instance per volume key, holding the free bytes,
	 * the running total of required bytes and the storage type used in the log message.
	 */
	private static final class FreeSpaceInfo {
		StorageType storageType;
		/**
		 * In bytes.
		 */
		long freeBytes, requiredBytes;
	}

	/**
	 * Shared by every instance and returned by getInstance and getSession; null until setSession
	 * is called.
	 */
	public static FormListStore session;
	/** Set when a screen was left for sign-in because the session had ended. */
	private boolean sessionExpired;
	/**
	 * Static, so one value serves all instances; onUserLoggedIn replaces it with the user's
	 * configured timeout.
	 */
	private static long locationTimeoutSeconds = 300L;

	/**
	 * NONE is also what getOtherAppsWorkOrderIndicator returns when the parameter is missing or
	 * unmatched.
	 */
	public enum OtherAppsWorkOrderIndicator {
		NONE, OPEN, NEW
	}
}
