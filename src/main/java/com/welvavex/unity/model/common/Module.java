/*
 * Represents a module both as a row in the local config database and as the object read from JSON,
 * with static helpers that load modules by id, by a user's access, or by short code. Columns come
 * from the @Column fields through the shared ConfigDao TABLE. JSON-only data such as per-platform
 * filters and web map settings live in transient fields, and getFilter links the two by taking the
 * Android entry of the JSON filters into the stored filter column. The modules cache is built with
 * findById(false, id) as its loader. validate checks the module and, for older servers, also
 * inserts default classification, attribute and form rows and may turn on rmEnabled, so it changes
 * both the database and this object.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.Platform;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.cityworks.common.CityworksConfig;
import com.welvavex.unity.data.CachingLoader;
import com.welvavex.unity.data.ValueCache;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.sql.FormDefinitionTable;
import com.welvavex.unity.db.config.sql.UserModuleTable;
import com.welvavex.unity.json.config.AppFilter;
import com.welvavex.unity.json.config.FormDefinitionJson;
import com.welvavex.unity.json.config.WorkOrderTypeJson;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;

import schema.Column;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Module extends AbstractModel implements IJsonObject {

    private static final long serialVersionUID = 605925242408230239L;

    /**
     * Platform key whose entry in platformFilters getFilter copies into the stored filter.
     */
    public static final long PLATFORM_ID_ANDROID = 3L;

    public static String MODULE_PUBLISHED_STATUS = "Published";

    /**
     * DAO shared by every static query below; the "id ASC" given here is the default order that
     * findModulesForUser appends to its SQL.
     */
    public static final ConfigDao<Module> TABLE = new ConfigDao<Module>(Module.class, "id ASC", "application");

    public static final String DEFAULT_SCREEN_MAP = "map";

    /**
     * Finds a module by its id
     * @param id    the id of the module
     * @return      the module with the matching id
     */
    public static Module findById(boolean isTransactional, long id) {
        // The id is bound as a string parameter instead of being concatenated into the selection.
        return TABLE.findSingle(isTransactional, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Finds all the modules that the user has access to
     */
    public static Map<Long, Module> findModulesForUser(boolean isTransactional, long userId) {

        // This correlated subquery keeps module row m only when the user-to-module join table has
        // a row linking m.id to the given user; the user id is the single ? parameter, bound
        // below.
        String existsSubQuery = "EXISTS (SELECT 1 FROM useraccount_application um  WHERE m.id = um." + UserModuleTable.UserModuleColumn.APPLICATION_ID + "   AND " + UserModuleTable.UserModuleColumn.USERACCOUNT_ID  + " = ?)";

        String parameterizedQuery = "select m.* from " + Module.TABLE.getTableName() + " m\n"
                     + " WHERE " + existsSubQuery
                     + " order by " + Module.TABLE.getDefaultOrder();

        // A LinkedHashMap keeps the rows in the query's order, so iterating the result follows the
        // table's default order.
        return Module.TABLE.queryKeyedMap(new LinkedHashMap<>(), isTransactional, parameterizedQuery,new String[]{String.valueOf(userId)}, new AbstractIdentityModel.AbstractIdentityModelKeyGen<>());
    }

    public static Module get(Long moduleId) {
        // Reads through the shared modules cache instead of querying TABLE directly; the cache's
        // loader is findById(false, id).
        return modules.get(moduleId);
    }

    public static boolean isCityworksWebGISModule(long moduleId) {
        ModuleWebMapConfig mapConfig = ModuleWebMapConfig.get(moduleId);
        // Requires a web map config with a web map id and web mapping enabled, and also that
        // CityworksConfig treats the module as a Cityworks one; the checks short-circuit left to
        // right, so a missing config returns false without consulting CityworksConfig.
        return mapConfig != null && mapConfig.getWebMapId() != null && mapConfig.isWebMapEnabled() && CityworksConfig.isCityworksModule(moduleId);
    }

    public static boolean isWebGISModule(long moduleId) {
        ModuleWebMapConfig mapConfig = ModuleWebMapConfig.get(moduleId);
        // This is the same web map test as isCityworksWebGISModule, without the Cityworks check.
        return mapConfig != null && mapConfig.getWebMapId() != null && mapConfig.isWebMapEnabled();
    }
    public static List<Long> queryAllModuleIds(boolean isTransactional) {
        // Null selection and arguments give no filtering condition, and only the id column is
        // read.
        return Module.TABLE.queryIds(isTransactional, null, null, "id");
    }

    public static List<Module> queryCityworksModule(boolean isTransactional) {
        // SQLite's NOCASE collation makes the match case-insensitive, so "cwm" or "Cwm" also
        // match; a list is returned because more than one row may carry the code.
        return Module.TABLE.findList(isTransactional, "shortCode = ? COLLATE NOCASE", new String[]{"CWM"});
    }

    /**
     * validate compares this against "RMO", and queryCityworksModule matches it against "CWM".
     */
    @Column(type = SqliteType.TEXT)
    private String shortCode;

    @Column(nullable=false, type=SqliteType.INTEGER)
    private boolean rmEnabled = false;

    @Column(type=SqliteType.TEXT)
    private String defaultScreen;

    @Column(nullable=false, type=SqliteType.INTEGER)
    private int configVersion;

    /**
     * setWorkOrderTypes rebuilds this list without null entries, validate validates each entry,
     * and the default classification built in validate receives this list.
     */
    private List<WorkOrderTypeJson> workOrderTypes = new ArrayList<WorkOrderTypeJson>();

    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean enabled;

    /**
     * Defaults to true, so a module built without a value is visible.
     */
    @Column(nullable = false, type = SqliteType.INTEGER)
    private boolean visible = true;

    private String status;

    /**
     * setMapLayers fills this list only with layers meant for the current platform;
     * setMapLayerSelections stores whatever list it is given.
     */
    private List<MapLayerSelection> mapLayerSelections = new ArrayList<MapLayerSelection>();

    /**
     * Stored as JSON text in a TEXT column through getAppFilterForDB and setAppFilterFromDB, and
     * left out of Jackson JSON so that the JSON "filters" map supplies it instead.
     */
    @Column(accessorType = String.class, getter = "getAppFilterForDB", setter = "setAppFilterFromDB", type = SqliteType.TEXT)
    @JsonIgnore
    private AppFilter filter;

    /**
     * Filters keyed by platform id, read from the JSON "filters" property; transient for Java
     * serialization, and it has no column.
     */
    @JsonProperty("filters")
    private transient Map<Long, AppFilter> platformFilters;

    /**
     * validate fills this list with a default classification on servers older than major version 4
     * when it is null or empty.
     */
    private List<DomainItemClassification> visibleDIClassifications = new ArrayList<DomainItemClassification>();

    /**
     * Process-wide cache of modules by id; get reads from it, and its loader queries outside a
     * transaction.
     */
    public final static ValueCache<Long, Module> modules = new CachingLoader<Long, Module>(id -> Module.findById(false, id));

    @Column(type = SqliteType.INTEGER)
    private Long subTenant;

    /**
     * Web map settings taken as they arrive in the JSON "webMapConfig" property; transient, and
     * without a column.
     */
    @JsonProperty("webMapConfig")
    private transient Map<String, Object> webMapConfig;

    public Module(){ }

    /**
     * Sets only id, description, enabled and defaultScreen; the other fields keep their declared
     * defaults, such as visible true and empty lists.
     */
    public Module(long moduleId, String description, boolean enabled, String defaultScreen) {
        this.id = moduleId;
        this.description = description;
        this.enabled = enabled;
        this.defaultScreen = defaultScreen;
    }
    public String getAppFilterForDB() {
        // Going through getFilter means a module that has only platformFilters still stores its
        // Android filter; null is stored when neither is present.
        AppFilter appFilter = getFilter();
        if (appFilter != null) {
            return appFilter.toJson();
        }
        return null;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public String getDefaultScreen() {
        return defaultScreen;
    }

    public AppFilter getFilter() {
        // Lazily copies the Android entry (key 3) of platformFilters into filter the first time
        // filter is null; once filter is set, later changes to platformFilters are not picked up.
        // Returns null when both are absent or the map has no Android entry.
        if (filter == null && platformFilters != null) {
            filter = platformFilters.get(PLATFORM_ID_ANDROID);
        }
        return filter;
    }

    @Override
    @JsonIgnore
    public JsonDataType getJsonDataType() {
        return JsonDataType.MODULE;
    }

    public List<MapLayerSelection> getMapLayerSelections() {
        return mapLayerSelections;
    }

    public List<MapLayerSelection> getMapLayers() {
        // Returns the same list object as getMapLayerSelections, not a separate list.
        return mapLayerSelections;
    }

    public Map<Long, AppFilter> getPlatformFilters() {
        return platformFilters;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getStatus() {
        return status;
    }

    public Long getSubTenant() {
        return subTenant;
    }

    public List<DomainItemClassification> getVisibleDIClassifications() {
        return visibleDIClassifications;
    }

    public Map<String, Object> getWebMapConfig() {
        return webMapConfig;
    }

    public List<WorkOrderTypeJson> getWorkOrderTypes() {
        return workOrderTypes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRmEnabled() {
        return rmEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setter named in the filter column mapping
     */
    public Module setAppFilterFromDB(String filterJson) {
        // A value that StringUtils2.isEmpty reports as empty leaves the current filter in place
        // instead of clearing it; the method returns this so calls can chain.
        if (!StringUtils2.isEmpty(filterJson)) {
            filter = AppFilter.fromString(filterJson);
        }
        return this;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setDefaultScreen(String defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMapLayerSelections(List<MapLayerSelection> mapLayerSelections) {
        this.mapLayerSelections = mapLayerSelections;
    }

    public void setMapLayers(MapLayerSelection[] mapLayers) {
        // Always starts from a fresh empty list, so a null array leaves no layers rather than the
        // old ones.
        mapLayerSelections = new ArrayList<MapLayerSelection>();
        if (mapLayers != null) {
            // The current platform's id, boxed to Long so that contains compares it with the
            // layer's Long ids by value.
            Long platformId = (long) Platform.getInstance().getPlatformName().getId();
            for (MapLayerSelection mapLayerSelection : mapLayers) {
                if (mapLayerSelection == null) {
                    AppLog.logError("Ignoring null mapLayerSelector in Module JSON");
                } else {
                    MapLayer mapLayer = mapLayerSelection.getMapLayer();
                    if (mapLayer == null) {
                        AppLog.logError("Ignoring null mapLayer in Module JSON");
                    } else {
                        List<Long> platformsMapLayer = mapLayer.getPlatformIds();
                        // A layer with no platform ids is kept on every platform; otherwise it
                        // must list this one. For example, on platform 3, ids [1, 2] drop the
                        // layer, while [] or [3] keep it.
                        if(platformsMapLayer.isEmpty() || platformsMapLayer.contains(platformId)) {
                            mapLayerSelections.add(mapLayerSelection);
                        }
                    }
                }
            }
        }
    }

    public Module setPlatformFilters(Map<Long, AppFilter> platformFilters) {
        this.platformFilters = platformFilters;
        return this;
    }

    public void setRmEnabled(boolean rmEnabled) {
        this.rmEnabled = rmEnabled;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTenant(Long subTenant) {
        this.subTenant = subTenant;
    }

    public Module setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public void setWorkOrderTypes(WorkOrderTypeJson[] workOrderTypesArray) {
        // Replaces any previous list; a null array gives an empty list, and null elements are
        // logged and skipped.
        workOrderTypes = new ArrayList<WorkOrderTypeJson>();
        if (workOrderTypesArray != null) {
            for (WorkOrderTypeJson workOrderType : workOrderTypesArray) {
                if (workOrderType == null) {
                    AppLog.logError("Ignoring null workOrderType in Module JSON");
                } else {
                    workOrderTypes.add( workOrderType);
                }
            }
        }
    }

    public void addAttributeDefinition(long classId, long id, String name, String field, FieldType type, String domainName, int maxLength, boolean required) {
        // The FieldType goes in as its toString form and name fills two of the text arguments;
        // every other constructor argument is fixed, so calls differ only in the parameters
        // passed.
        AttributeDefinition expr = new AttributeDefinition(id, classId, name, field, required, maxLength, name, type.toString(), true, false, false, true, 0, null, domainName, null, null, false, 0.0, 2L, null, false);
        AttributeDefinition.TABLE.insertSafe(true, expr);
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForBoxedId(id, description);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate() throws DataValidationException {

        // Child objects are validated first, so a DataValidationException from any of them
        // propagates before this module's own fields are checked or any default rows are inserted.
        for (MapLayerSelection i : mapLayerSelections) { i.validate(); }
        for (WorkOrderTypeJson i : workOrderTypes) { i.validate(); }

        // Problems are collected here and reported together in one exception at the end, not at
        // the first failure.
        List<String> errorFields = new ArrayList<String>();

        if (id == null || id < 0) {
            errorFields.add("id");
        }

        // Only major.minor of the stored server version is compared, as integers: "5.3.1" becomes
        // 5 and 3, and "5" becomes 5 and 0. An unset or unparsable version becomes major -1, which
        // counts as the oldest server.
        int serverMajor;
        int serverMinor;
        try {
            String versionString = SettingsStore.getDefaultStore().getString(State.Prefs.pk_server_version.name(), "-1");
            String[] list = versionString.split("\\.");
            serverMajor = Integer.parseInt(list[0].trim());
            serverMinor = list.length > 1 ? Integer.parseInt(list[1].trim()) : 0;
        } catch (NumberFormatException e) {
            AppLog.logFatalWithException("Error on parse server version: " + e.getMessage(), e);
            serverMajor = -1;
            serverMinor = 0;
        }

        // Only servers older than major version 4 get default classifications, and only when the
        // module has none. For example, "3.9" or an unset version (major -1) enters this block,
        // while "4.0" does not.
        if ((visibleDIClassifications == null || visibleDIClassifications.isEmpty()) && serverMajor < 4) {

            visibleDIClassifications = new ArrayList<DomainItemClassification>();

            // Classification -1 is created only once; if it already exists it is not added to this
            // list, though the link row below is still written.
            if (DomainItemClassification.findById(true, -1L) == null) {
                DomainItemClassification classification = new DomainItemClassification(-1L, Platform.getInstance().getStringById(StringResources.CLASSIFICATION_NAME_ID), Long.MIN_VALUE, true, workOrderTypes, null, "", new ArrayList<>(), new ArrayList<>());
                try {
                    classification.insert(true);
                    // The classification is added to the visible list only after its insert
                    // succeeds; a failed insert records an error instead.
                    visibleDIClassifications.add(classification);
                } catch (DataStoreException e) {
                    AppLog.logFatalWithException("Error saving form: " + e.getMessage(), e);
                    errorFields.add("visibleDIClassifications");
                }
            }

            // Links this module to classification -1 with sort order 0; the link table's composite
            // key replaces on conflict, so repeated validation rewrites the same row.
            Module_DomainItemClassification.TABLE.insertSafe(true, new Module_DomainItemClassification(getId(), -1L, 0));

            // The four attribute definitions, the form and the second classification are created
            // only while classification -2 does not exist yet. The attributes use class id -2, and
            // the form and classification are both created with id -2.
            if (DomainItemClassification.findById(true, -2L) == null) {
                String formName = Platform.getInstance().getStringById(StringResources.FORM_NAME_ID);

                // Add attribute definitions
                addAttributeDefinition(-2, 1, "Name", "displayName", FieldType.FieldTypeString, null,255, true);
                addAttributeDefinition(-2, 2, "Type", "displayType", FieldType.FieldTypeString, null, 255, true);
                addAttributeDefinition(-2, 3, "Status", "workOrderStatus", FieldType.FieldTypeString, "work_order_status", 10, false);
                addAttributeDefinition(-2, 4, "assignedTo", "assignedTo", FieldType.FieldTypeUser, "assignedToUserId", 10, false);

                // Add a form
                FormDefinitionTable.INSTANCE.insertSafe(true, new FormDefinitionData(-2L, formName, -1L, null, null, false, null, formName, true, null, null, null, FormDefinitionJson.DEFAULT_CHILD_SORT_CONFIG, FormDefinitionJson.DEFAULT_CHILD_FILTER_CONFIG,null, false, false, null, null, false, null, 0));

                // Add a classification
                DomainItemClassification classification = new DomainItemClassification(-2L, formName, -2L, true, null, null, "", null, null);
                try {
                    classification.insert(true);
                } catch (DataStoreException e) {
                    AppLog.logFatalWithException("Error saving form: " + e.getMessage(), e);
                    errorFields.add("visibleDIClassifications");
                }
            }
        }

        // Applies to servers before 5.3. "5.2" gives major 5 and minor 2 and enters; "5.3" and
        // "6.0" skip; any major below 5, including -1 for an unparsable version, enters.
        if (serverMajor < 5 || (serverMajor == 5 && serverMinor < 3)) {
            if ("RMO".equals(shortCode)) { setRmEnabled(true); } // Force RMO modules to have RMEnabled on older servers
        }

        // Default rows inserted above stay in the database even when this throws.
        if (!errorFields.isEmpty()) {
            throw new DataValidationException(this, errorFields);
        }
    }

}
