package com.welvavex.unity.data;

import android.content.ContentValues;
import android.util.Log;

import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.common.model.location.ConnectionType;
import com.welvavex.common.model.location.CorrectionType;
import com.welvavex.common.model.location.Device;
import com.welvavex.common.model.location.NtripServer;
import com.welvavex.common.model.location.NtripSource;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.model.location.PositioningConfigDevice;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.sql.config.CWCustomField;
import com.welvavex.unity.cityworks.sql.config.CWEntity;
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate;
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplateEntityType;
import com.welvavex.unity.cityworks.sql.config.CWModule;
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate;
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.ActionFormDefinitionData;
import com.welvavex.unity.db.config.ActionGroupData;
import com.welvavex.unity.db.config.AttributeDisplayGroupData;
import com.welvavex.unity.db.config.BasemapDefinitionData;
import com.welvavex.unity.db.config.CodedDomainValueData;
import com.welvavex.unity.db.config.FeatureLayerDefinitionData;
import com.welvavex.unity.db.config.FieldDefinitionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.config.ModuleIconData;
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData;
import com.welvavex.unity.db.config.RelationshipData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.UserModuleData;
import com.welvavex.unity.db.config.UserPreferenceData;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.config.WorkOrderTypeStatusActionData;
import com.welvavex.unity.db.config.sql.ActionFormDefinitionTable;
import com.welvavex.unity.db.config.sql.ActionFormDefinitionTable.ActionFormDefinitionColumn;
import com.welvavex.unity.db.config.sql.ActionGroupTable;
import com.welvavex.unity.db.config.sql.ActionGroupTable.ActionGroupColumn;
import com.welvavex.unity.db.config.sql.ActionRequiredChildGroupTable;
import com.welvavex.unity.db.config.sql.ActionTable;
import com.welvavex.unity.db.config.sql.AssetType;
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable;
import com.welvavex.unity.db.config.sql.AttributeDisplayGroupTable.AttributeDisplayGroupColumn;
import com.welvavex.unity.db.config.sql.CodedDomainValueTable;
import com.welvavex.unity.db.config.sql.CodedDomainValueTable.CodedDomainValueColumn;
import com.welvavex.unity.db.config.sql.DomainValueTable;
import com.welvavex.unity.db.config.sql.DomainValueTable.DomainValueColumn;
import com.welvavex.unity.db.config.sql.FeatureLayerDefinitionTable;
import com.welvavex.unity.db.config.sql.FeatureLayerDefinitionTable.FeatureLayerDefinitionColumn;
import com.welvavex.unity.db.config.sql.FieldDefinitionTable;
import com.welvavex.unity.db.config.sql.FieldDefinitionTable.FieldDefinitionColumn;
import com.welvavex.unity.db.config.sql.FormDefinitionTable;
import com.welvavex.unity.db.config.sql.FormDefinitionTable.FormDefinitionColumn;
import com.welvavex.unity.db.config.sql.GlobalParameterTable;
import com.welvavex.unity.db.config.sql.GlobalParameterTable.GlobalParameterColumn;
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable;
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable.MapLayerSelectionColumn;
import com.welvavex.unity.db.config.sql.MapLayerTable;
import com.welvavex.unity.db.config.sql.MapServiceTable;
import com.welvavex.unity.db.config.sql.ModuleIconTable;
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable;
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable.ModuleWorkOrderTypeColumn;
import com.welvavex.unity.db.config.sql.OnlineBasemapDefinitionTable;
import com.welvavex.unity.db.config.sql.OnlineBasemapDefinitionTable.OnlineBasemapDefinitionColumn;
import com.welvavex.unity.db.config.sql.RelationshipTable;
import com.welvavex.unity.db.config.sql.RelationshipTable.RelationshipColumn;
import com.welvavex.unity.db.config.sql.UserModuleTable;
import com.welvavex.unity.db.config.sql.UserModuleTable.UserModuleColumn;
import com.welvavex.unity.db.config.sql.UserPreferenceTable;
import com.welvavex.unity.db.config.sql.UserPreferenceTable.UserPreferenceColumn;
import com.welvavex.unity.db.config.sql.UserTable;
import com.welvavex.unity.db.config.sql.UserTable.UserColumn;
import com.welvavex.unity.db.config.sql.WorkOrderStatusGroupTable;
import com.welvavex.unity.db.config.sql.WorkOrderStatusGroupTable.WorkOrderStatusGroupColumn;
import com.welvavex.unity.db.config.sql.WorkOrderStatusTable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeStatusActionTable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeStatusActionTable.WorkOrderTypeStatusActionColumn;
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable.WorkOrderTypeColumn;
import com.welvavex.unity.db.work.BaseDomainItem.DomainItemSource;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.arcgis.CodedValue;
import com.welvavex.unity.json.arcgis.DocumentInfoJson;
import com.welvavex.unity.json.arcgis.Domain;
import com.welvavex.unity.json.arcgis.ExtentJson;
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson;
import com.welvavex.unity.json.arcgis.FeatureSubtypeJson;
import com.welvavex.unity.json.arcgis.Field;
import com.welvavex.unity.json.arcgis.TiledMapDefinitionJson;
import com.welvavex.unity.json.config.ActionJson;
import com.welvavex.unity.json.config.AttributeDisplayGroupJson;
import com.welvavex.unity.json.config.DomainJson;
import com.welvavex.unity.json.config.FormDefinitionJson;
import com.welvavex.unity.json.config.GlobalParameterJson;
import com.welvavex.unity.json.config.ModuleIconJson;
import com.welvavex.unity.json.config.OrganisationalUnit;
import com.welvavex.unity.json.config.RelationshipJson;
import com.welvavex.unity.json.config.UserGroup;
import com.welvavex.unity.json.config.WorkOrderStatusJson;
import com.welvavex.unity.json.config.WorkOrderTypeJson;
import com.welvavex.unity.model.common.ActionRole;
import com.welvavex.unity.model.common.Action_UserGroup;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.DomainItemClassificationAction;
import com.welvavex.unity.model.common.DomainItemClassificationRole;
import com.welvavex.unity.model.common.IdentityProvider;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.MapService;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.common.ModuleWebMapConfig;
import com.welvavex.unity.model.common.Module_DomainItemClassification;
import com.welvavex.unity.model.common.UnitySubscriptions;
import com.welvavex.unity.model.common.UserAccount_IdentityProvider;
import com.welvavex.unity.model.common.UserAccount_LicensedFeature;
import com.welvavex.unity.model.common.UserAccount_OrganisationalUnit;
import com.welvavex.unity.model.common.UserAccount_UserGroup;
import com.welvavex.unity.model.common.WorkordertypeDefaultAction;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.config.Script;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.model.config.UnityConfigSync;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.Category;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.model.userrole.Role;
import com.welvavex.unity.model.userrole.UserRole;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.FileErrorCode;
import com.welvavex.util.android.data.VersionNumber;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.util.StringUtils;
import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import static com.welvavex.common.db.DbUtils.buildPlaceholders;
import static com.welvavex.common.db.DbUtils.toStringArray;

/**
 * Static access point for config data held in two databases: every method with a temp flag reads
 * or writes the temp database when it is true and the live one when it is false. Most in-memory
 * caches below load from the live database only. Saving is done in two steps: JSON is first
 * gathered into in-memory batches by the collect* methods, then each table is bulk-inserted.
 */
public class FormDefinitionStore {
    /**
     * Guards only the lazy build of workOrderStatusGroupNames.
     */
    private static final Object cacheLock = new Object();

    /**
     * clearCache clears every entry; a cache not placed in this list is not reset there.
     */
    protected static final List<ValueCache> caches = new ArrayList<ValueCache>();

    /**
     * Every table cleared by clearConfigDatabase for both temp and live. Tables that only the live
     * database clears are added inside that method.
     */
    public static final BaseDao[] allTables = {
            ActionTable.instance,
            ActionFormDefinitionTable.instance,
            ActionGroupTable.instance,
            ActionRequiredChildGroupTable.INSTANCE,
            AttributeDefinition.TABLE,
            AttributeDisplayGroupTable.instance,
            Category.TABLE,
            CategoryValue.TABLE,
            CodedDomainValueTable.instance,
            DomainValueTable.instance,
            FeatureLayerDefinitionTable.instance,
            FieldDefinitionTable.instance,
            FormDefinitionTable.instance,
            GlobalParameterTable.instance,
            MapLayerTable.INSTANCE,
            MapServiceTable.INSTANCE,
            Module.TABLE,
            ModuleIconTable.INSTANCE,
            MapLayerSelectionTable.INSTANCE,
            OnlineBasemapDefinitionTable.INSTANCE,
            ConnectionType.TABLE,
            PositioningConfig.TABLE,
            NtripServer.TABLE,
            NtripSource.TABLE,
            CorrectionType.TABLE,
            ScriptChain.TABLE,
            Script.TABLE,
            UserModuleTable.INSTANCE,
            ModuleWorkOrderTypeTable.INSTANCE,
            RelationshipTable.INSTANCE,
            WorkOrderStatusTable.instance,
            WorkOrderStatusGroupTable.instance,
            WorkOrderTypeTable.INSTANCE,
            WorkOrderTypeStatusActionTable.instance,
            OrganisationalUnit.TABLE,
            DomainItemClassification.TABLE,
            Module_DomainItemClassification.TABLE,
            UserGroup.TABLE,
            UserAccount_UserGroup.TABLE,
            Action_UserGroup.TABLE,
            DomainItemTypeMapLayer.TABLE,
            DomainItemClassificationAction.TABLE,
            UserRole.TABLE,
            ActionRole.TABLE,
            DomainItemClassificationRole.getTABLE(),
            WorkordertypeDefaultAction.getTABLE(),
            ModuleWebMapConfig.getTABLE()
    };

    public static final BaseDao[] syncTables = {
            ConnectionType.TABLE,
            PositioningConfig.TABLE,
            NtripServer.TABLE,
            NtripSource.TABLE,
            CorrectionType.TABLE
    };

    public static final BaseDao[] featureLayerTables = {
            FeatureLayerDefinitionTable.instance,
            FieldDefinitionTable.instance,
            MapLayerTable.INSTANCE,
            MapServiceTable.INSTANCE,
            MapLayerSelectionTable.INSTANCE,
            OnlineBasemapDefinitionTable.INSTANCE
    };

    /**
     * The user preferences for each user are loaded and cached in-memory, we can use this to properly invalidate when DB is wiped etc.
     *
     * user.id -> module.id -> preference.name -> value
     */
    private static Map<Long, Map<Long, Map<String, UserPreferenceData>>> userPreferenceCache = null;

    /**
     * This is computed once from the static work order status groups.
     *
     * work order status id -> status group name
     */
    private static volatile Map<Long, WorkOrderStatusGroupData.Name> workOrderStatusGroupNames = null;

    /** feature layer url -> field name -> coded domain values */
    private static Map<String, Map<String, List<CodedDomainValueData>>> codedDomainValueCache = null;
    /** feature layer url -> field name -> subtype domain values */
    private static Map<String, Map<String, List<CodedDomainValueData>>> subtypeDomainValueCache = null;

    /** formDefinitionId -> workOrderTypeId -> form display group data **/
    private static Map<Long, Map<Long, List<AttributeDisplayGroupData>>> attributeDisplayGroupCache = null;

    // workOrderTypeId -> statusId -> actions
    private static Map<Long, Map<Long, List<ActionData>>> actionCache = null;

    // keep track of all form definitions needed for actions
    public static final CachingLoader<Long, ArrayList<FormDefinitionData>> actionFormDefinitions = new CachingLoader<Long, ArrayList<FormDefinitionData>>( id -> loadFormDefinitionsForAction( id));

    // keep track of all attributes for a given formDefinition
    public static final CachingLoader<Long, Map< String, AttributeDefinition>> attributesByFormDefinition = new CachingLoader<Long, Map< String, AttributeDefinition>>( id -> loadAttributesByColumn(id), 5);

    /**
     * The key's first value is a form definition id and its second maps attribute id to index. The
     * result follows the iteration order of that map; the third value is unused. Reads the live
     * database.
     */
    public static final ValueCache<Triple2<Long, Map<Long, Integer>, Void>, List<Triple2<AttributeDefinition, Integer, Void>>> attributeDefinitionsWithIndex = new ValueCache<Triple2<Long, Map<Long, Integer>, Void>, List<Triple2<AttributeDefinition, Integer, Void>>>() {
        @Override
        protected List<Triple2<AttributeDefinition, Integer, Void>> create(Triple2<Long, Map<Long, Integer>, Void> key) {
            List<Triple2<AttributeDefinition, Integer, Void>> res = new ArrayList<Triple2<AttributeDefinition, Integer, Void>>();
            long formDef = key.a;
            for(Map.Entry<Long, Integer> e : key.b.entrySet()) {
                final Triple2<AttributeDefinition, Integer, Void> r = new Triple2<>();
                r.a = AttributeDefinition.findById(false, formDef, e.getKey());
                r.b = e.getValue();
                res.add(r);
            }
            return res;
        }
    };

    // keep track of the source of work order type
    private static final CachingLoader<Long, DomainItemSource> domainItemSourceByWorkOrderType = new CachingLoader<Long, DomainItemSource>( id -> loadDomainItemSource(id));

    public static final CachingLoader<Long, List<ActionGroupData>> actionGroupsByAction = new CachingLoader<Long, List<ActionGroupData>>( id -> loadActionGroupsForAction(id));

    public static final CachingLoader<Long, List<ActionGroupData>> actionRequiredChildStatusGroups = new CachingLoader<Long, List<ActionGroupData>>(id -> loadRequiredChildStatusGroups(id));

    public static final CachingLoader<Long, Category> categoriesById = new CachingLoader<Long, Category>( id -> loadCategory(id));

    public static final CachingLoader<Long, CategoryValue> categoryValuesById = new CachingLoader<Long, CategoryValue>( id -> loadCategoryValue(id));

    public static final CachingLoader<String, Map<Serializable, DomainValue>> domainValuesByName = new CachingLoader<String, Map<Serializable, DomainValue>>( name -> loadDomainValuesByName( name));

    /**
     * Simple caching for form definitions.
     */
    public static final CachingLoader<Long, FormDefinitionData> formDefinitionById = new CachingLoader<Long, FormDefinitionData>( id -> loadFormDefinition(id));

    public static final CachingLoader<String, List<FieldDefinitionData>> fieldDefinitionsByUrl = new CachingLoader<String, List<FieldDefinitionData>>( name -> loadFieldDefinitions(name));

    private static final CachingLoader<Long, List<WorkOrderTypeData>> workOrderTypesByUser = new CachingLoader<Long, List<WorkOrderTypeData>>( id -> loadWorkOrderTypesForUser(id));

    public static final CachingLoader<Long, MapLayer> mapLayersById = new CachingLoader<Long, MapLayer>( id -> loadMapLayerForFormDefinition(id));

    public static final CachingLoader<Long, Set<MapLayerSelection>> mapLayerSelectionsByApplication = new CachingLoader<Long, Set<MapLayerSelection>>( id -> loadMapLayerSelections(id));

    private static final CachingLoader<Long, Map<String, GlobalParameterData>> globalParametersByUser = new CachingLoader<Long, Map<String, GlobalParameterData>>( id -> loadGlobalParametersForUser(id));

    public static final CachingLoader<Long, Map<Long, Module>> modulesByUser = new CachingLoader<Long, Map<Long, Module>>( id -> findModulesForUser(id));

    public static final CachingLoader<Long, ModuleIconData> moduleIconsById = new CachingLoader<Long, ModuleIconData>( id -> loadModuleIcon(id));

    public static final CachingLoader<Long, MapService> mapServicesById = new CachingLoader<Long, MapService>( id -> loadMapServiceLookup(id));

    public static final CachingLoader<Long, List<ModuleWorkOrderTypeData>> moduleWorkOrderTypesByModule = new CachingLoader<Long, List<ModuleWorkOrderTypeData>>( id -> loadModuleWorkOrderTypesForUser(id));

    public static final CachingLoader<String, BasemapDefinitionData> basemapsByUrl = new CachingLoader<String, BasemapDefinitionData>( name -> loadBasemapByUrl(name));

    public static final CachingLoader<Triple2<Long, String, String >, List<RelationshipData>> relationshipsByKey = new CachingLoader<Triple2<Long,String,String>, List<RelationshipData>>( key -> findRelationshipsForParent(key), 20);

    public static final CachingLoader<Long, UserData> usersById = new CachingLoader<Long, UserData>( UserData::findById);

    public static final CachingLoader<String, UserData> usersByName = new CachingLoader<String, UserData>( UserData::findByUsername);

    public static final CachingLoader<String, List<UserRole>> userRolesByName = new CachingLoader<String, List<UserRole>>( name -> UserRole.findUserRole(name));

    public static final CachingLoader<Long, WorkOrderStatusData> workOrderStatusesById = new CachingLoader<Long, WorkOrderStatusData>( id -> loadWorkOrderStatus(id));

    private static final CachingLoader<Long, WorkOrderTypeData> workOrderTypesById = new CachingLoader<Long, WorkOrderTypeData>( id -> loadWorkOrderTypeById(id));

    public static final CachingLoader<Long, Map<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData>> workOrderStatusGroupsByStatus = new CachingLoader<Long, Map<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData>>( id -> loadStatusGroupsByStatus(id));

    public static  final CachingLoader<Long, java.util.List<com.welvavex.unity.model.common.DomainItemClassificationAction>> classificationActionsById = new CachingLoader <Long, java.util.List<com.welvavex.unity.model.common.DomainItemClassificationAction>>( id -> findDomainItemClassificationActions(id));

    public static final CachingLoader<Long, List<ActionData>> actionsById = new CachingLoader<Long, List<ActionData>>( id -> loadActionsForWorkOrderType(id));

    public static final CachingLoader<Integer, Set<WorkOrderStatusGroupData>> workOrderStatusGroupsByGroupId = new CachingLoader<Integer, Set<WorkOrderStatusGroupData>>( groupId -> loadStatusGroupsByGroupId(groupId));

    private static final CachingLoader<String, List<CWEntity>> cwEntitiesByModule = new CachingLoader <String, List<CWEntity>>( id -> CWEntity.findByModule(id));

    private static final CachingLoader<String, List<WorkOrderTypeData>> workOrderTypesByEntityType = new CachingLoader <String, List<WorkOrderTypeData>>( name -> loadWorkOrderTypesByEntityType(name));

    private static final CachingLoader<String, List<WorkOrderTypeData>> workOrderTypesByInternalName = new CachingLoader <String, List<WorkOrderTypeData>>( name -> loadWorkOrderTypesByInternalName(name));

    public static void clearUserCaches() {
        usersById.clear();
        usersByName.clear();
        userRolesByName.clear();
    }

    /**
     * Synchronized on the class, the same lock as clearCache.
     */
    public static synchronized DomainItemSource getDomainItemSource(long workOrderTypeId){
        return domainItemSourceByWorkOrderType.get(workOrderTypeId);
    }

    /**
     * Loader of formDefinitionById
     */
    private static FormDefinitionData loadFormDefinition(Long formDefinitionId){
        return findFormDefinition( false, formDefinitionId);
    }

    /**
     * Loader of basemapsByUrl
     */
    private static BasemapDefinitionData loadBasemapByUrl(String url){
        return findBasemapDefinitionByUrl( false, url);
    }

    /**
     * Finds the map service with the given id
     */
    public static MapService findMapServiceById(boolean temp, long mapServiceId){
        return MapServiceTable.INSTANCE.findById(temp, mapServiceId);
    }

    /**
     * Deletes all the rows in the config database.
     * For the live database the cached config data is cleared from memory too and the feature collection
     * directory is deleted.
     *
     * @return True if successful.
     */
    public static boolean clearConfigDatabase(boolean temp) {
        // Temp clears only the allTables set. Live also clears users, preferences, sync rows,
        // devices, subscriptions and the CW* tables, drops all in-memory caches first, and deletes
        // the features directory.
        AppLog.logInfo("Clearing " + (temp ? "Temp" : "LIVE") + " config database");

        if (!temp) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Clearing cached config data from memory");
            }

            clearCache();

            State.getInstance().reset();
        }

        // The HashSet removes duplicates: the user group tables are both in allTables and in the
        // live-only list.
        final Set<BaseDao> allTables = new HashSet<BaseDao>(Arrays.asList(FormDefinitionStore.allTables));
        if (!temp) {
            allTables.add(UnityConfigSync.TABLE);
            allTables.add(UserTable.instance);
            allTables.add(Artifact.TABLE);
            allTables.add(IdentityProvider.TABLE);
            allTables.add(UserAccount_IdentityProvider.TABLE);
            allTables.add(UserAccount_LicensedFeature.TABLE);
            allTables.add(UserAccount_OrganisationalUnit.TABLE);
            allTables.add(UserPreferenceTable.INSTANCE);
            allTables.add(Device.TABLE);
            allTables.add(PositioningConfigDevice.TABLE);
            allTables.add(UserGroup.TABLE);
            allTables.add(UserAccount_UserGroup.TABLE);
            allTables.add(Action_UserGroup.TABLE);
            allTables.add(UnitySubscriptions.getTABLE());
            allTables.add(AssetType.getTABLE());
            allTables.add(CWModule.getTABLE());
            allTables.add(CWEntity.getTABLE());
            allTables.add(CWInspectionTemplateEntityType.getTABLE());
            allTables.add(CWCustomField.getTABLE());
            allTables.add(CWWOTemplateBase.getTABLE());
            allTables.add(CWInspectionTemplate.getTABLE());
            allTables.add(CWServiceRequestTemplate.getTABLE());
        }

        boolean result = false;
        try {
            for (final BaseDao table : allTables) {
                final int numberOfDeletedRows = table.deleteRows(temp, null, null);
                if (numberOfDeletedRows > 0 && AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose("Deleted " + numberOfDeletedRows + " row(s) from " + table.getTableName() + " table");
                }
            }

            if (!temp) {
                final File featuresDir = State.getInstance().getFeaturesDir();
                AppLog.logDebug("Deleting feature collection directory '" + featuresDir.getPath() + "'...");

                // When the directory cannot be deleted the result is false, but all rows are
                // already gone by then.
                final FileErrorCode errorCode = FileUtils.getInstance().deleteFile(featuresDir);
                if (errorCode != FileErrorCode.SUCCESS) {
                    return false;
                }
            }

            result = true;
        } catch (final SQLException e) {
            // A SQLException stops the loop, so some tables may already be empty while the result
            // is false.
            AppLog.logFatalWithException(e.getMessage(), e);
        }

        return result;
    }

    private static void collectAction(final ActionJson actionJson, final long fromStatusId, final long workOrderTypeId, final ModuleBatch batch, final FormDefinitionBatch formDefBatch) {
        final long actionId = actionJson.getId();
        final WorkOrderTypeStatusActionData tsa = new WorkOrderTypeStatusActionData(workOrderTypeId, fromStatusId, actionId);
        batch.allWorkOrderTypeStatusActions.add(tsa);
        // The type/status/action link is recorded before this check on purpose. An action reached
        // from several types or from-statuses gets one link each but only one ActionData.
        if (batch.allActions.containsKey(actionId)) {
            return;
        }
        final ScriptChain asc;
        if (actionJson.getScriptChains() != null) {
            // Only the script chain stored under key 3 is kept with the action.
            asc = actionJson.getScriptChains().get(3L);
            if(asc!=null) {
                batch.allScriptChains.put(asc.getId(), asc);
            }
        }
        else{
            asc = null;
        }

        final ActionData action = new ActionData(actionJson.getId(),
                actionJson.getDescription(),
                actionJson.getToStatusId(),
                actionJson.isSingleFormOnly(),
                asc,
                actionJson.getActionType(),
                actionJson.getSortOrder());
        batch.allActions.put(actionId, action);
        //Collect action form definitions (while we have the action id)
        for (Long formDef : actionJson.getFormDefinitions()) {
            if (formDef == null){
                continue;
            }
            // The shallow row is written straight into the temp database, not into the batch, so
            // it exists even if the batch insert later fails.
            if(!formDefinitionExistsInTemp(formDef)) {
                saveShallowFormDefinition(true, formDef);
            }
            final ActionFormDefinitionData afd = new ActionFormDefinitionData(actionId, formDef);
            batch.allActionFormDefinitions.add(afd);
        }

        /*
         * The active ones of the inactive form definitions listed in the action
         * are stored as shallow form definitions in the temp database
         */
        final VersionNumber version_4_7_1 = VersionNumber.parse("4.7.1");
        final SettingsStore settings = SettingsStore.getDefaultStore();
        // The server version is read from settings on every call. If it cannot be parsed, version
        // stays null and the inactive-form-definition step below is skipped.
        final String pkServerVersion = settings.getString(State.Prefs.pk_server_version.name(), "-1");
        VersionNumber version = null;
        try {
            version = VersionNumber.parse(pkServerVersion);
        } catch (IllegalArgumentException iae) {
            AppLog.logFatalWithException("Cannot parse version string: " + iae.getMessage(), iae);
        }

        // Only versions comparing at or above 4.7.1 handle the inactive form definition list.
        if (version != null && version.compareTo(version_4_7_1) >= 0) {
            //only for server version 4.7.1 or later
            for (FormDefinitionJson inactiveFormDefinition : actionJson.getInactiveFormDefinitions()) {
                // Entries that really are inactive are only logged. Entries that report active get
                // a shallow temp row when no real one exists.
                if (!inactiveFormDefinition.isActive()) {
                    AppLog.logError("Ignoring inactive form definition " + inactiveFormDefinition);
                } else if (!formDefinitionExistsInTemp(inactiveFormDefinition.getId())) {
                    saveShallowFormDefinition(true, inactiveFormDefinition.getId());
                }
            }
        }

        //Collect action groups
        for (Long groupId : actionJson.getGroupIds()) {
            final ActionGroupData actionGroup = new ActionGroupData(actionId, groupId);
            batch.allActionGroups.add(actionGroup);
        }

        // collect action required child groups
        for(Long groupId : actionJson.getRequiredChildWorkOrderStatusGroupIds()){
            final ActionGroupData actionRequiredGroup = new ActionGroupData(actionId, groupId);
            batch.allActionRequiredChildStatusGroups.add(actionRequiredGroup);
        }

        final Set<Long> assignmentGroups = actionJson.getAssignmentGroups();
        // Only the assignment groups may be null here. The other lists are iterated without a
        // check.
        if(assignmentGroups!=null) {
            for (Long assignmentId : assignmentGroups) {
                final Action_UserGroup au = new Action_UserGroup(actionId, assignmentId);
                batch.allAction_UserGroups.add(au);
            }
        }
    }

    private static WorkOrderTypeData loadWorkOrderTypeById(Long workOrderTypeId) {
        return WorkOrderTypeTable.INSTANCE.findById(false, workOrderTypeId);
    }

    /**
     * Returns all the map service metadata with the specified RESTfulUrl
     *
     * @param temp Use the temp database
     * @param url The RESTfulUrl of the MapService(s)
     * @return The list of map services with the given RESTfulUrl
     */
    public static List<MapService> findMapServicesByUrl(boolean temp, String url) {
        return MapServiceTable.INSTANCE.findList(temp, "resturl = ?",
                new String[]{url});
    }

    /**
     * Delete all required groups for the specified action
     *
     * @param temp      Use the temp database
     * @param actionIds The id values of the actions
     * @return The count of deleted rows
     */
    public static int deleteRequiredChildGroupsForActions(boolean temp, Collection<Long> actionIds) {
        return ActionRequiredChildGroupTable.INSTANCE.deleteIn(temp, ActionGroupTable.ActionGroupColumn.ACTION_ID,
                actionIds);
    }

    private static void collectAttributeDefinition(AttributeDefinition attribute, long formDefinitionId, Long groupId, FormDefinitionBatch batch) {
        // This sets the display group and form definition on the passed JSON object itself.
        attribute.setAttributeDisplayGroup(groupId);
        attribute.setFormDefinitionId(formDefinitionId);
        // Attributes are matched by AttributeDefinition equality. A repeated one is logged and
        // skipped, together with its children and relationships.
        if (batch.allAttributeDefinitions.contains(attribute)) {
            AppLog.logFatal("Duplicate attribute definition (check if same id is used as parent / child in a form, we don't currently support this): " + attribute);
        } else {
            batch.allAttributeDefinitions.add(attribute);
            MapService ms = attribute.getMapService();
            // The related-service chain stops at null or at a service already collected. A shallow
            // related service is logged and is not added.
            while (ms != null && !batch.attributeMapServices.contains(ms)) {
                batch.attributeMapServices.add(ms);
                ms = ms.getRelatedService();
                if(ms != null && ms.isShallow()){
                    AppLog.logFatal("Related map service is shallow, this will cause problems if this related service isn't part of application/mapLayers: " + ms.getId());
                    break;
                }
            }

            //set the relationships if there are any
            for (RelationshipJson relationshipJson : attribute.getRelationships()) {
                final long id = relationshipJson.getId();
                // Relationships are deduplicated by id; the first one seen wins.
                if (!batch.allRelationships.containsKey(id)) {
                    final RelationshipData r = new RelationshipData(id, relationshipJson.getParentAttributeDefinitionId(),
                            relationshipJson.getParentValue(), relationshipJson.getChildAttributeDefinitionId(),
                            relationshipJson.getChildValue(), relationshipJson.isDefaultValue());
                    batch.allRelationships.put(id, r);
                }
            }

            if (attribute.getChildren() != null) {
                for (AttributeDefinition child : attribute.getChildren()) {
                    // Children are collected with a null display group; only top-level attributes
                    // map to a group.
                    child.setParent(attribute);
                    collectAttributeDefinition(child, formDefinitionId, null, batch);
                }
            }
        }

    }

    private static Set loadStatusGroupsByGroupId(Integer workOrderStatusGroupId){
        final String selection = WorkOrderStatusGroupColumn.GROUP_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(workOrderStatusGroupId)};
        // The result is collected into a HashSet, so the query order is not kept.
        return WorkOrderStatusGroupTable.instance.loadCollection(new HashSet<WorkOrderStatusGroupData>(), false,
                selection, selectionArgs);
    }

    /**
     * Find the module links of a specified domain item classification
     * @param temp Use the temp database
     * @param classificationId The id value of the domain item classification
     * @return The list of module - classification links
     */
    public static List<Module_DomainItemClassification> findModuleClassifications(final boolean temp, long classificationId){
        final String selection = "domainitemclassification_id = ? ";
        final String[] selectionArgs = {String.valueOf(classificationId)};
        return Module_DomainItemClassification.TABLE.findList(temp, selection, selectionArgs);
    }

    /**
     * Delete action form links for the specified actions
     *
     * @param temp      Use the temp database
     * @param actionIds The id values of the actions
     * @return The count of deleted rows
     */
    public static int deleteActionFormDefinitionsForActions(boolean temp, Collection<Long> actionIds) {
        return ActionFormDefinitionTable.instance.deleteIn(temp, ActionFormDefinitionColumn.ACTION_ID,
                actionIds);
    }

    private static void collectAttributeDisplayGroup(AttributeDisplayGroupJson displayGroupJson, long formDefinitionId, Map<Long, Long> attributeToGroupMap, FormDefinitionBatch batch){
        final long displayGroupId = displayGroupJson.getId();
        final AttributeDisplayGroupData displayGroupData = new AttributeDisplayGroupData(displayGroupId,
                displayGroupJson.getDescription(), displayGroupJson.getSortOrder(), formDefinitionId);
        // For a duplicate group, its attribute ids are not mapped. When two groups list the same
        // attribute, the later group wins.
        if(batch.allAttributeDisplayGroups.contains(displayGroupData)){
            AppLog.logFatal("Duplicate attribute display group: " + displayGroupData);
        }else{
            batch.allAttributeDisplayGroups.add(displayGroupData);
            for(Long attributeId : displayGroupJson.getAttributeDefinitionIds()){
                attributeToGroupMap.put(attributeId, displayGroupId);
            }
        }

    }

    private static DomainItemSource loadDomainItemSource(Long id){
        final WorkOrderTypeData workOrderType = getWorkOrderType(id);
        // Checks run in this order and the first match wins. An unknown type id and an ordinary
        // type both give UNITY.
        DomainItemSource source = DomainItemSource.UNITY;
        if(workOrderType != null){
            if(workOrderType.isTelogSite()){
                source = DomainItemSource.TELOG_SITE;
            }else if(workOrderType.isTelogRTU()){
                source = DomainItemSource.TELOG_RTU;
            }else if(workOrderType.isLeakAlert()){
                source = DomainItemSource.LEAK_ALERT;
            }
            else if(workOrderType.isCityworksWorkOrder() || workOrderType.isCityworksInspection() || workOrderType.isCityworksServiceRequest()){
                source = DomainItemSource.CITYWORKS_ACTIVITY;
            }

        }

        return source;
    }

    protected static ModuleIconData loadModuleIcon(final long moduleId) {
        return ModuleIconTable.INSTANCE.findById(false, moduleId);
    }

    /**
     * Delete all action group links for the specified actions
     *
     * @param temp      Use the temp database
     * @param actionIds The id values of the actions
     * @return The count of deleted rows
     */
    public static int deleteActionGroupsForActions(boolean temp, Collection<Long> actionIds) {
        return ActionGroupTable.instance.deleteIn(temp, ActionGroupColumn.ACTION_ID, actionIds);
    }

    private static boolean saveFeatureLayerData(final boolean temp, FeatureLayerBatch batch) {
        // The inserts short-circuit. After the first failure the later tables are not written, but
        // earlier ones keep their rows. The same applies to saveFormDefinitionData,
        // collectModuleBatchCheck and saveUserGroupData.
        return CodedDomainValueTable.instance.insertAll(temp, batch.allCodedDomainValues) &&
                FeatureLayerDefinitionTable.instance.insertAll(temp, batch.allFeatureLayerDefinitions) &&
                FieldDefinitionTable.instance.insertAll(temp, batch.allFieldDefinitions);
    }

    private static List loadWorkOrderTypesByEntityType(String entityType) {
        String query = "SELECT * FROM workordertype WHERE " + WorkOrderTypeColumn._ID + " IN " +
                "(SELECT workOrderTypeId FROM CWInspectionTemplate WHERE inspTemplateId IN " +
                "( SELECT inspTemplateId FROM CWInspectionTemplateEntityType WHERE entityType = ?))";
        return WorkOrderTypeTable.INSTANCE.queryCollection(new ArrayList<WorkOrderTypeData>(), false, query, new String[]{entityType});
    }

    /**
     * Return the ids of the modules assigned to the specified user
     *
     * @param temp   Use the temp database
     * @param userId The id of the user
     * @return List of module ids
     */
    public static List<Long> findModuleIdsForUser(boolean temp, long userId) {
        final List<UserModuleData> userData = findUserModules(temp, userId);
        final ArrayList<Long> moduleIds = new ArrayList<Long>();
        for (UserModuleData data : userData) {
            moduleIds.add(data.getModuleId());
        }
        return moduleIds;
    }

    /**
     * Delete all action roles links for the specified actions
     *
     * @param temp      Use the temp database
     * @param actionIds The id values of the actions
     * @return Always 0
     */
    public static int deleteActionRolesForActions(boolean temp, Collection<Long> actionIds) {
        // The deleted count is discarded; this always returns 0.
        ActionRole.TABLE.deleteIn(temp, ActionRole.TABLE.getColumn("action_id"), actionIds);
        return 0;
    }

    private static boolean saveFormDefinitionData(boolean temp, FormDefinitionBatch batch) {
        return AttributeDefinition.TABLE.insertAll(temp, batch.allAttributeDefinitions) &&
                AttributeDisplayGroupTable.instance.insertAll(temp, batch.allAttributeDisplayGroups) &&
                FormDefinitionTable.instance.insertAll(temp, batch.allFormDefinitions.values()) &&
                RelationshipTable.INSTANCE.insertAll(temp, batch.allRelationships.values()) &&
                MapServiceTable.INSTANCE.insertAll(temp, batch.attributeMapServices);
    }

    private static List loadWorkOrderTypesByInternalName(String internalName) {
        String query = WorkOrderTypeColumn.INTERNAL_NAME + " = ?";
        return WorkOrderTypeTable.INSTANCE.findList(false, query, new String[]{internalName});
    }

    /**
     * Returns all of the map layer selections for the application that are marked active
     *
     * @param temp          Use the temp database
     * @param applicationId The id value of the application (Module or Map)
     * @return The List of active layer selections
     */
    public static List<MapLayerSelection> findActiveMapLayerSelections(boolean temp, long applicationId) {
        final String where = MapLayerSelectionColumn.APPLICATION_ID + " = ? AND "
                + MapLayerSelectionColumn.ACTIVE + " = ?";
        final String[] args = {String.valueOf(applicationId), "1"};
        return MapLayerSelectionTable.INSTANCE.findList(temp, where, args);
    }

    /**
     * Removes the non-overlay map layer selections of the specified application
     *
     * @param temp          Use the temp database
     * @param applicationId The id value of the application (Map or Module)
     * @return The count of deleted rows
     */
    public static int deleteMapLayerSelectionsForApplication(boolean temp, Long applicationId) {
        final String where = MapLayerSelectionColumn.APPLICATION_ID + " = ?";
        final String[] args = {String.valueOf(applicationId)};
        final List<MapLayerSelection> allMapLayers = MapLayerSelectionTable.INSTANCE.loadCollection(new ArrayList<MapLayerSelection>(), temp, where, args);

        final Set<Long> allAttributeMapLayersIds = new HashSet<Long>();
        final Set<Long> allMapServiceIds = new HashSet<Long>();
        final Set<Long> allMapLayersIds = new HashSet<Long>();

        MapLayerSelection.deepLoadMapLayerSelections(temp, allMapLayers);
        for (MapLayerSelection mls : allMapLayers) {
            // Selections are deep loaded first so that the map layer and its type are populated.
            // Overlay selections are kept and only non-overlay selections are deleted by id.
            if (!mls.getMapLayer().getLayerType().equalsIgnoreCase("Overlay")) {
                allAttributeMapLayersIds.add(mls.getMapLayer().getId());
                allMapServiceIds.add(mls.getMapLayer().getMapService().getId());
                allMapLayersIds.add(mls.getId());
            }
        }

        final String whereIn = MapLayerSelectionColumn.ID + " IN (" + buildPlaceholders(allMapLayersIds.size()) + ")";
        final String[] whereInArgs = toStringArray(allMapLayersIds);
        return MapLayerSelectionTable.INSTANCE.deleteRows(temp, whereIn, whereInArgs);

    }

    private static boolean collectModuleBatchCheck(boolean temp, ModuleBatch batch) {

        // Every part of ModuleBatch is written here. A new batch field has to be inserted here
        // too.
        return ActionTable.instance.insertAll(temp, batch.allActions.values()) &&
                ActionFormDefinitionTable.instance.insertAll(temp, batch.allActionFormDefinitions) &&
                ActionGroupTable.instance.insertAll(temp, batch.allActionGroups) &&
                ActionRequiredChildGroupTable.INSTANCE.insertAll(temp, batch.allActionRequiredChildStatusGroups) &&
                MapServiceTable.INSTANCE.insertAll(temp, batch.allMapServices) &&
                MapLayerTable.INSTANCE.insertAll(temp, batch.allMapLayers.values()) &&
                Module.TABLE.insertAll(temp, batch.allModules.values()) &&
                MapLayerSelectionTable.INSTANCE.insertAll(temp, batch.allModuleMapLayers) &&
                ModuleWorkOrderTypeTable.INSTANCE.insertAll(temp, batch.allModuleWorkOrderTypes) &&
                UserModuleTable.INSTANCE.insertAll(temp, batch.allUserModules) &&
                WorkOrderTypeTable.INSTANCE.insertAll(temp, batch.allWorkOrderTypes.values()) &&
                WorkOrderTypeStatusActionTable.instance.insertAll(temp, batch.allWorkOrderTypeStatusActions) &&
                ScriptChain.TABLE.insertAll(temp, batch.allScriptChains.values()) &&
                Action_UserGroup.TABLE.insertAll(temp, batch.allAction_UserGroups) &&
                DomainItemTypeMapLayer.TABLE.insertAll(temp, batch.allDomainItemTypeMapLayers) &&
                Module_DomainItemClassification.TABLE.insertAll(temp, batch.allModule_DomainItemClassifications) &&
                DomainItemClassification.TABLE.insertAll(temp, batch.allDomainItemClassifications);
    }

    private static List loadActionGroupsForAction(Long actionId){
        return findActionGroupsForAction(false, actionId);
    }

    /**
     * Returns all of the map layer selections for a collection of applications that are marked active
     *
     * @param temp           Use the temp database
     * @param applicationIds A list of ids for applications (Module or Map ids)
     * @return The List of active layer selections
     */
    public static List<MapLayerSelection> findActiveMapLayerSelectionsForApplications(boolean temp, Collection<Long> applicationIds) {

        final String where;
        final String[] args;
        // Null or empty ids return the active selections of every application.
        if (applicationIds != null && !applicationIds.isEmpty()) {
            where = MapLayerSelectionColumn.ACTIVE + " = ? AND "
                    + MapLayerSelectionColumn.APPLICATION_ID + " IN (" + buildPlaceholders(applicationIds.size()) + ")";

            final String[] nextArgs = toStringArray(applicationIds);
            // "1" must come first because the ACTIVE placeholder comes before the IN list.
            // Example: ids 7 and 9 give args {"1","7","9"}.
            args = new String[nextArgs.length + 1];
            args[0] = "1";
            System.arraycopy(nextArgs, 0, args, 1, nextArgs.length);
        } else {
            where = MapLayerSelectionColumn.ACTIVE + " = ?";
            args = new String[]{"1"};
        }

        return MapLayerSelectionTable.INSTANCE.findList(temp, where, args);
    }

    /**
     * Deletes all map layer selections of the application whose id is negative.
     *
     * @param temp  Use the temp database
     * @param applicationId The id value of the application (Map or Module)
     * @return The count of deleted rows
     */
    public static int deleteTemporaryMapLayerSelections(boolean temp, Long applicationId) {
        final String where = MapLayerSelectionColumn.APPLICATION_ID + " = ? AND "
                + MapLayerSelectionColumn.ID + " <  0";
        final String[] args = {String.valueOf(applicationId)};
        return MapLayerSelectionTable.INSTANCE.deleteRows(temp, where, args);
    }

    private static boolean saveUserGroupData(final boolean temp, UserGroupBatch batch) {
        return UserGroup.TABLE.insertAll(temp, batch.allUserGroups) &&
                UserAccount_UserGroup.TABLE.insertAll(temp, batch.allUserAccount_UserGroups);
    }

    private static List loadRequiredChildStatusGroups(Long actionId){
        return findRequiredChildStatusGroupsForAction(false, actionId);
    }

    /**
     * Returns all the module work order type combinations for the specified application ids
     *
     * @param temp           Use the temp database
     * @param applicationIds The list of application ids for which to return the full list of module work order types.
     *                       If null, returns them all.
     * @return The Set of ModuleWorkOrderTypeData
     */
    public static Set<ModuleWorkOrderTypeData> findModuleWorkOrderTypes(boolean temp, List<Long> applicationIds) {
        String selection = null;
        String[] selectionArgs = null;
        // Null ids select every row. The LinkedHashSet keeps the query order.
        if (applicationIds != null) {
            selection = ModuleWorkOrderTypeColumn.APPLICATION_ID + " IN (" + buildPlaceholders(applicationIds.size()) + ")";
            selectionArgs = toStringArray(applicationIds);
        }
        // ordered set
        return ModuleWorkOrderTypeTable.INSTANCE.loadCollection(new LinkedHashSet<ModuleWorkOrderTypeData>(), temp, selection, selectionArgs);
    }

    /**
     * Delete all attributes whose id is the specified values and refer to the specified form definition,
     * together with the relationships having them as parent
     *
     * @param temp             Use the temp database
     * @param attributeDefIds  The id values of the attributes to delete
     * @param formDefinitionId The id value of the form definition containing the attribute definitions
     * @return The count of deleted rows
     */
    public static int deleteAttributesForFormDefinition(boolean temp, Collection<Long> attributeDefIds, long formDefinitionId) {

        // Relationships are removed for these parent ids whatever form they belong to, before the
        // attributes themselves.
        final String deleteSelection = "parent_attributedefinition_id IN ("
                + buildPlaceholders(attributeDefIds.size()) + ")";
        final String[] deleteRelationshipsArgs = toStringArray(attributeDefIds);
        RelationshipTable.INSTANCE.deleteRows(temp, deleteSelection, deleteRelationshipsArgs);

        AppLog.logDebug("Deleting Attributes by ids and FormDefinitionId - " + formDefinitionId + " Id - " + attributeDefIds);

        final String selection = "id IN ("
                + buildPlaceholders(attributeDefIds.size()) + ") AND formdefinition = ?";
        // Attribute ids come first and the form id last, matching the placeholder order in the
        // selection.
        final String[] selectionArgs = toStringArray(attributeDefIds, Collections.singleton(formDefinitionId));
        return AttributeDefinition.TABLE.deleteRows(temp, selection, selectionArgs);
    }

    public static boolean saveDomainValue(final boolean temp, DomainValue domainValue) {
        return DomainValueTable.instance.insertSafe(temp, domainValue) != -1;
    }

    private static Category loadCategory(Long categoryId) {
        return Category.TABLE.findById(false, categoryId);
    }

    /**
     * Returns all the module work order types for the specified application and the current user
     *
     * @param temp          Use the temp database
     * @param applicationId The module id
     * @param parent        Whether to return the top level work order types
     * @return The List of ModuleWorkOrderTypeData
     */
    private static List<ModuleWorkOrderTypeData> findModuleWorkOrderTypesForUser(boolean temp, long applicationId, boolean parent) {

        final long userId = State.getInstance().getUserId();
        final String where = ModuleWorkOrderTypeColumn.APPLICATION_ID + " = ? AND "
                + ModuleWorkOrderTypeColumn.PARENT + " = ? AND "
                + ModuleWorkOrderTypeColumn.USER_ID + " = ?";
        final String[] args = {String.valueOf(applicationId), parent ? "1" : "0", String.valueOf(userId)};
        return ModuleWorkOrderTypeTable.INSTANCE.findList(temp, where, args);
    }

    /**
     * Delete all attributes mapped to one of the specified form definition ids
     *
     * @param temp              Use the temp database
     * @param formDefinitionIds The form definition ids whose containing attributes will be deleted
     */
    public static int deleteAttributesForFormDefinitions(boolean temp, Collection<Long> formDefinitionIds) {
        // delete relationships
        List<AttributeDefinition> allAttributes = AttributeDefinition.TABLE.findList(temp, AttributeDefinition.TABLE.getColumn("formdefinition") +
                " IN (" + buildPlaceholders(formDefinitionIds.size()) + ")", toStringArray(formDefinitionIds)
        );

        for(AttributeDefinition attribute : allAttributes){
            // Only positive-id relationships are removed; negative-id ones are left for
            // deleteTemporaryRelationships.
            final String deleteSelection = RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID + "= ? AND " + RelationshipColumn._ID
                    + " > 0";
            final String[] deleteArgs = {String.valueOf(attribute.getId())};
            RelationshipTable.INSTANCE.deleteRows(temp, deleteSelection, deleteArgs);
        }
        return AttributeDefinition.TABLE.deleteIn(temp, AttributeDefinition.TABLE.getColumn("formdefinition"), formDefinitionIds);
    }

    public static boolean saveDomain(final boolean temp, DomainJson domainJson) {
        // save actual domain values
        Set<CategoryValue> allCategoryValues = new HashSet<CategoryValue>();
        // Stops at the first domain value that fails, keeping the ones already saved. The results
        // of the category inserts are not checked.
        for (DomainValue domainValue : domainJson.getDomainValues()) {
            if (!saveDomainValue(temp, domainValue)) {
                return false;
            }
            if (domainValue.getCategoryValue() != null) {
                allCategoryValues.add(domainValue.getCategoryValue());
            }
        }

        // save category values and categories
        Set<Category> allCategories = new HashSet<Category>();
        for (CategoryValue categoryValue : allCategoryValues) {
            allCategories.add(categoryValue.getCategory());
            CategoryValue.TABLE.insertSafe(temp, categoryValue);
        }

        for (Category category : allCategories) {
            Category.TABLE.insertSafe(temp, category);
        }

        return true;
    }

    private static CategoryValue loadCategoryValue(Long categoryValueId) {
        return CategoryValue.TABLE.findById(false, categoryValueId);
    }

    /**
     * Fetch the relationships with negative Id
     *
     * @param temp which database
     * @return requested relationship
     */
    private static List<RelationshipData> findTemporaryRelationships(boolean temp) {
        final String where = RelationshipColumn._ID + " < 0";
        return RelationshipTable.INSTANCE.findList(temp, where, new String[0]);
    }

    /**
     * Delete all attributes mapped to one of the specified form definition ids, with their relationships
     * and the domain values of their reference data tables.
     *
     * @param formDefinitionIds The form definition ids whose containing coded domain values will be deleted
     */
    public static int deleteAttributesWithDomains(boolean temp, Collection<Long> formDefinitionIds) {

        // select all attributes with the matching form definition ids
        List<AttributeDefinition> allAttributes = AttributeDefinition.TABLE.findList(temp, AttributeDefinition.TABLE.getColumn("formdefinition") +
                " IN (" + buildPlaceholders(formDefinitionIds.size()) + ")", toStringArray(formDefinitionIds)
        );

        for(AttributeDefinition attribute : allAttributes){
            final String deleteSelection = RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID + "= ? AND " + RelationshipColumn._ID
                    + " > 0";
            final String[] deleteArgs = {String.valueOf(attribute.getId())};
            RelationshipTable.INSTANCE.deleteRows(temp, deleteSelection, deleteArgs);
            // also delete the domain value domains
            if(StringUtils.hasLength(attribute.getReferenceDataTable())){
                DomainValueTable.instance.deleteRows(temp, DomainValueColumn.DOMAINNAME + " = ?", new String[]{attribute.getReferenceDataTable()});
            }
        }
        // do bulk deletion
        return AttributeDefinition.TABLE.deleteIn(temp, AttributeDefinition.TABLE.getColumn("formdefinition"), formDefinitionIds);
    }

    private static void collectFeatureLayer(FeatureLayerDefinitionJson featureLayer, FeatureLayerBatch batch) {

        final String featureLayerUrl = featureLayer.getFeatureLayerUrl();
        final FeatureLayerDefinitionData d = new FeatureLayerDefinitionData(featureLayerUrl, featureLayer.getName(), featureLayer.getGeometryType(),
                featureLayer.getDrawingInfo(), featureLayer.getDisplayField(), featureLayer.getMinScale(), featureLayer.getMaxScale(),
                featureLayer.isHasAttachments(), featureLayer.getDefaultSubtypeCode(), featureLayer.getSubtypeField(),
                featureLayer.getSubtypes(), featureLayer.getWebMapLayerId());

        batch.allFeatureLayerDefinitions.add(d);

        // store the field definitions
        final Field[] fields = featureLayer.getField();
        // fieldPosition is the field's index in the layer's field array and is stored with the
        // field.
        for (int fieldPosition = 0; fieldPosition < fields.length; fieldPosition++) {
            Field field = fields[fieldPosition];

            final String fieldType = field.getType();
            if (fieldType == null) {
                AppLog.logFatal("Feature layer includes invalid field type: " + featureLayerUrl + " layer index: "
                        + " field " + field.toString());
            }
            final String fieldName = field.getName();
            FieldDefinitionData fd = new FieldDefinitionData(featureLayerUrl, fieldName, field.getAlias(), fieldType,
                    field.getLength(), field.isNullable(), field.isEditable(), fieldPosition);
            batch.allFieldDefinitions.add(fd);

            // only coded value domains are stored
            final Domain domain = field.getDomain();
            if (domain != null) {
                // Only coded value domains are stored; any other domain type is logged and
                // ignored.
                if (domain.isCodedValue()) {
                    for (final CodedValue codedValue : domain.getCodedValues()) {

                        Serializable code = codedValue.getCode();
                        // Only the integer and double field types are converted. Every other type
                        // keeps the code exactly as received.
                        switch (fieldType == null ? "" : fieldType) {
                            case "esriFieldTypeInteger":
                            case "esriFieldTypeSmallInteger":
                                try {
                                    code = Long.parseLong(codedValue.getCode());
                                } catch (NumberFormatException nfe) {
                                    AppLog.logError(("Failed to parse number from domain key. Field:  " + field.getName() +
                                            " domain: " + domain.getName() + " domain key: " + codedValue.getCode()));
                                }
                                break;
                            case "esriFieldTypeDouble":
                                try {
                                    final Double doubleCode = Double.parseDouble(codedValue.getCode());
                                    // A whole double is stored as a Long so it matches
                                    // integer-coded values: "3.0" becomes 3L, while "2.5" keeps
                                    // the original string. If parsing fails, the string code is
                                    // kept.
                                    code = doubleCode.longValue() == doubleCode ? doubleCode.longValue() : codedValue.getCode();
                                } catch (NumberFormatException nfe) {
                                    AppLog.logError(("Failed to parse number from domain key. Field:  " + field.getName() +
                                            " domain: " + domain.getName() + " domain key: " + codedValue.getCode()));
                                }
                                break;

                        }

                        final CodedDomainValueData cdvd = new CodedDomainValueData(featureLayerUrl, fieldName, code,
                                codedValue.getName());
                        batch.allCodedDomainValues.add(cdvd);
                    }
                } else {
                    AppLog.logInfo("Ignoring domain '" + domain.getName() + "' of unexpected type " + domain.getType() + " for field " + fd);
                }
            }
        }
    }

    private static Map loadDomainValuesByName(String domainName){
        return findDomainValuesByName(false, domainName);
    }

    /**
     * Returns a list of WorkOrderTypeData objects that do not have a classification assigned.
     *
     * @param temp Use the temp database
     * @return The WorkOrderTypeData objects with no classifications assigned
     */
    public static List<WorkOrderTypeData> findWorkOrderTypesWithoutClassification(boolean temp) {
        // A classification id of -1 marks a type with no classification.
        return WorkOrderTypeTable.INSTANCE.findList(temp, WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID.name() + " = ?", new String[]{String.valueOf(-1L)});
    }

    /**
     * Delete all coded domain values for the specified feature layers
     *
     * @param temp Use the temp database
     * @param urls the url of the feature layers for which coded domain values will be deleted
     */
    public static int deleteCodedDomainValuesForFeatureLayers(boolean temp, Collection<String> urls) {
        return CodedDomainValueTable.instance.deleteIn(temp, CodedDomainValueColumn.FEATURELAYERURL, urls);
    }

    public static boolean saveFeatureLayers(boolean temp, Collection<FeatureLayerDefinitionJson> featureLayers) {
        // fill everything in memory then call core save function
        FeatureLayerBatch featureLayerBatch = new FeatureLayerBatch();
        for (final FeatureLayerDefinitionJson featureLayer : featureLayers) {
            collectFeatureLayer(featureLayer, featureLayerBatch);
        }

        return saveFeatureLayerData(temp, featureLayerBatch);
    }

    /**
     * Return a basemap definition for a given url.
     *
     * @param temp    which db to query
     * @param baseMapUrl The url of the basemap to find
     * @return The {@link BasemapDefinitionData basemap definition} that matches the given criteria or null if none was found
     */
    public static BasemapDefinitionData findBasemapDefinitionByUrl(boolean temp, String baseMapUrl) {
        // COLLATE NOCASE makes the url match ignore ASCII case.
        final String where = OnlineBasemapDefinitionColumn.BASEMAPURL + " = ? COLLATE NOCASE";
        final String[] selectionArgs = {baseMapUrl};
        return OnlineBasemapDefinitionTable.INSTANCE.findSingle(temp, where, selectionArgs);
    }

    /**
     * Delete all field definitions for the specified feature layers
     *
     * @param temp A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @param urls A Collection containing the urls of the feature layers for which field definitions will be deleted
     */
    public static int deleteFieldDefinitionsForFeatureLayers(boolean temp, Collection<String> urls) {
        return FieldDefinitionTable.instance.deleteIn(temp, FieldDefinitionColumn.FEATURELAYERURL,
                urls);
    }

    /**
     * "Connect all the dots" and fully populate all the bits that the form definition JSON object is made of,
     * returning the saved form definition object.
     *
     * @param temp Use temp database
     * @param formDefinition FormDefinitionJson object to be loaded into the database
     * @return long ID of the saved object
     */
    public static long saveFormDefinitionJson(boolean temp, FormDefinitionJson formDefinition) {
        FormDefinitionBatch batch = new FormDefinitionBatch();
        collectFormDefinition(formDefinition, batch);

        if (!saveFormDefinitionData(temp, batch)) {
            // -1 signals failure. Otherwise this is the JSON id, not a row id.
            return -1;
        }

        // we only return the ID, and caller should load by id if it actually needs more information
        return formDefinition.getId();
    }

    private static List loadFieldDefinitions(String featureLayerUrl){
        final List<FieldDefinitionData> resultList = new ArrayList<FieldDefinitionData>();
        final List<FieldDefinitionData> tempList = findFieldDefinitionsByUrl(false, featureLayerUrl);
        for(FieldDefinitionData field : tempList){
            // Duplicates are dropped by equality, keeping the first in query order.
            if(resultList.contains(field)){
                AppLog.logDebug("Ignoring duplicate FieldDefinitionData " + field + " in DB");
            }else{
                resultList.add(field);
            }
        }
        return resultList;
    }

    /**
     * The third element of the key is not used in either query. The result is cached per whole
     * key, though.
     */
    private static List<RelationshipData> findRelationshipsForParent(Triple2<Long, String, String> parentAttAndValue) {

        final Long parentAttId = parentAttAndValue.a;
        final String childAttribute = parentAttAndValue.b;
        final String parentValue = parentAttAndValue.c;

        // For this child attribute, only relationships whose childvalue is the user account id of
        // an RTU manager or technician assigned to the current application are returned. All other
        // child attributes get every relationship of the parent attribute.
        if (childAttribute.equals(DomainItem.Property.organisationalUnit.name())) {
            List<RelationshipData> allRelationships = new ArrayList<RelationshipData>();
            RelationshipTable.INSTANCE.queryCollection(allRelationships, false,
                    "SELECT * FROM  relationship  where parent_attributedefinition_id = ? AND childvalue IN" +
                            "(SELECT _id FROM useraccount  where " +
                            "(is_rtu_manager == 1 OR is_technician == 1) " +
                            "AND _id IN (SELECT useraccount_id from useraccount_application where application_id = ?) )",
                    new String[]{String.valueOf(parentAttId), String.valueOf(State.getInstance().getCurrentModuleId())});
            return allRelationships;

        } else {

            final String where = RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID + " = ?";
            final String[] args = new String[]{String.valueOf(parentAttAndValue.a)};
            return RelationshipTable.INSTANCE.findList(false, where, args);
        }
    }

    /**
     * Delete all map layer - layer selection links for the specified applications
     *
     * @param temp           Use the temp database
     * @param applicationIds A list of ids for applications (Module or Map ids)
     * @return The count of deleted rows
     */
    public static int deleteMapLayerSelectionsForApplications(boolean temp, Collection<Long> applicationIds) {
        return MapLayerSelectionTable.INSTANCE.deleteIn(temp, MapLayerSelectionColumn.APPLICATION_ID,
                applicationIds);
    }

    private static void collectFormDefinition(FormDefinitionJson formDefinitionSpec, FormDefinitionBatch batch) {
        final long formDefinitionId = formDefinitionSpec.getId();

        // A form id already in the batch is skipped, so its attributes are not collected twice.
        if (batch.allFormDefinitions.containsKey(formDefinitionId)) {
            return;
        }

        //get whether scored is enabled based on actual scoring items
        formDefinitionSpec.postProcessScoringEnabled();
        // Built after postProcessScoringEnabled, so isScoringEnabled reflects the actual scoring
        // items.
        final FormDefinitionData formDefinitionData =
                new FormDefinitionData(formDefinitionId, formDefinitionSpec.getDescription(),
                        formDefinitionSpec.getMapLayerId(), formDefinitionSpec.getPostLoad(),
                        formDefinitionSpec.getPreSave(), formDefinitionSpec.isCloneable(),
                        formDefinitionSpec.getOnAttributeChanged(), formDefinitionSpec.getName(),
                        formDefinitionSpec.isDataDeletable(), formDefinitionSpec.getExternalId(),
                        formDefinitionSpec.getFormType(), formDefinitionSpec.getCardConfig(),
                        formDefinitionSpec.getSortConfig(), formDefinitionSpec.getFilterConfig(),
                        formDefinitionSpec.getAttachmentConfiguration(), formDefinitionSpec.isScoringEnabled()
                        , formDefinitionSpec.isBulkData(), formDefinitionSpec.getTiltTolerance(),
                        formDefinitionSpec.getAccuracyTolerance(), formDefinitionSpec.getDisableDigitization()
                        , formDefinitionSpec.getDisplayAttribute(), formDefinitionSpec.getVersion());
        batch.allFormDefinitions.put(formDefinitionId, formDefinitionData);

        // 1) collect displaygroups and key by attribute id
        List<AttributeDisplayGroupJson> allDisplayGroups = formDefinitionSpec.getAttributeDisplayGroups();
        Map<Long, Long> attToDisplayGroup = new HashMap<Long, Long>();
        // Display groups must be collected before attributes: the map filled here supplies each
        // attribute's group id.
        for (AttributeDisplayGroupJson displayGroup : allDisplayGroups) {
            collectAttributeDisplayGroup(displayGroup, formDefinitionId, attToDisplayGroup, batch);
        }

        // 2) add all the attribute definitions and connect them with display groups
        for (AttributeDefinition attribute : formDefinitionSpec.getAttributeDefinitions()) {
            collectAttributeDefinition(attribute, formDefinitionId, attToDisplayGroup.get(attribute.getId()), batch);
        }
    }

    private static List<ActionFormDefinitionData> findActionFormDefinitions(boolean temp, long actionId) {
        final String selection = ActionFormDefinitionColumn.ACTION_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(actionId)};
        return ActionFormDefinitionTable.instance.findList(temp, selection, selectionArgs);
    }

    public static List<Long> findShallowFormDefinitionIds(boolean temp) {
        // Rows with this fixed description are the ones deleteTemporaryFormDefinitions removes,
        // and that formDefinitionExists and formDefinitionExistsInTemp skip. The literal must
        // match in all four places.
        return FormDefinitionTable.instance.idsWhere(temp,FormDefinitionTable.FormDefinitionColumn.DESCRIPTION + " = ?", new String[]{"342c3226-c192-4c58-8c28-15ec516b5617"});
    }

    /**
     * Deletes the module work order types associated with the applications and user id of interest
     *
     * @param temp           Use the temp database
     * @param applicationIds A collection of the application ids (module ids)
     * @param userId         The id value of the user
     */
    public static int deleteModuleWorkOrderTypesForUser(boolean temp, Collection<Long> applicationIds, String userId) {
        return ModuleWorkOrderTypeTable.INSTANCE.deleteWhereIn(temp, ModuleWorkOrderTypeColumn.APPLICATION_ID.toString(),
                applicationIds, " AND " + ModuleWorkOrderTypeColumn.USER_ID.name() + " = ?",
                Collections.singletonList(userId));
    }

    /**
     * Persists the global parameter data in the JSON object
     *
     * @param globalParameterSpec GlobalParameterJson object
     * @return The new Id of the inserted global parameter
     */
    public static long saveGlobalParameter(boolean temp, GlobalParameterJson globalParameterSpec) {
        final long id = globalParameterSpec.getId();
        final GlobalParameterData globalParameterData = new GlobalParameterData(id,
                globalParameterSpec.getDescription(), globalParameterSpec.getName(), globalParameterSpec.getVal(),
                globalParameterSpec.getUserAccount(), globalParameterSpec.getApplication());

        final long result = GlobalParameterTable.instance.insertSafe(temp, globalParameterData);
        if (result == -1) {
            return -1;
        }
        return result;
    }

    /**
     * Find the action groups linked to a specific action
     *
     * @param temp   Use the temp database
     * @param action_id The id value of the action
     * @return The ActionGroupData links
     */
    private static List<ActionGroupData> findActionGroupsForAction(boolean temp, long action_id) {
        final String selection = ActionGroupColumn.ACTION_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(action_id)};
        return ActionGroupTable.instance.findList(temp, selection, selectionArgs);
    }

    /**
     * Return all the modules assigned to the specified user
     *
     * @param temp   Use the temp database
     * @param userId the id of the user
     * @return The List of UserModuleData
     */
    public static List<UserModuleData> findUserModules(boolean temp, long userId) {
        final String selection = UserModuleColumn.USERACCOUNT_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(userId)};
        return UserModuleTable.INSTANCE.findList(temp, selection, selectionArgs);
    }

    //find the all the relationships having negative id
    //and delete if there is duplicate relationships

    public static void deleteTemporaryRelationships() {
        final List<RelationshipData> allRelationships = findTemporaryRelationships(true);
        final List<RelationshipData> filteredList = new ArrayList<RelationshipData>();
        if (allRelationships != null) {
            for (final RelationshipData relationshipData : allRelationships) {
                if (filteredList.isEmpty()) {
                    filteredList.add(relationshipData);
                    continue;
                }

                boolean isDuplicate = false;

                for (final RelationshipData addedRelationshipData : filteredList) {

                    if (addedRelationshipData.getParentAttributeDefinitionId() == relationshipData.getParentAttributeDefinitionId() && addedRelationshipData.getParentValue().equals(relationshipData.getParentValue()) &&
                            addedRelationshipData.getChildAttributeDefinitionId() == relationshipData.getChildAttributeDefinitionId()) {
                        isDuplicate = true;
                        break;
                    }
                }

                if (!isDuplicate) {
                    filteredList.add(relationshipData);
                }

            }
            for (final RelationshipData relationshipData : filteredList) {
                // Each kept triple runs one DELETE that removes every negative-id row with that
                // triple, duplicates included. Only the parent value is bound; the two ids are
                // numbers concatenated into the SQL.
                final String SQL = "DELETE FROM relationship WHERE _id < 0 AND parent_attributedefinition_id = " +
                        relationshipData.getParentAttributeDefinitionId() + " AND parentvalue = ? AND child_attributedefinition_id = " +
                        relationshipData.getChildAttributeDefinitionId();
                RelationshipTable.INSTANCE.queryCollection(null, true, SQL, new String[]{String.valueOf(relationshipData.getParentValue())});
            }
        }
    }


    /**
     * Collects the map layer selection and referenced map layer/service-s data
     *
     * @param selection     MapLayerSelectionJson object
     * @param applicationId The Id of the Module/ Map application
     * @param batch batch of data to save
     */
    private static void collectMapLayerSelection(MapLayerSelection selection, long applicationId, ModuleBatch batch) {

        final long mapLayerId = selection.getMapLayer().getId();
        selection.setApplicationId(applicationId);

        MapService mapService = selection.getMapLayer().getMapService();
        // A selection whose map service is inactive is dropped along with its layer and services.
        // A layer already collected still gets this selection stored.
        if (mapService.isActive()) {
            batch.allModuleMapLayers.add(selection);

            // add the map service and its related services
            MapService current = mapService;
            // The service and its related-service chain are added until null or a service already
            // in the batch.
            while (current != null && !batch.allMapServices.contains(current)) {
                batch.allMapServices.add(current);
                current = current.getRelatedService();
            }

            if (batch.allMapLayers.containsKey(mapLayerId)) {
                return;
            }

            batch.allMapLayers.put(mapLayerId, selection.getMapLayer());
        }
    }

    private static List<ActionGroupData> findRequiredChildStatusGroupsForAction(boolean temp, long action_id){

        final String selection = ActionGroupColumn.ACTION_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(action_id)};
        return ActionRequiredChildGroupTable.INSTANCE.findList(temp, selection, selectionArgs);
    }

    /**
     * Find the user preference
     *
     * @param userId         The id value of the user
     * @param moduleId       The id value of the module
     * @param preferenceName The preference name
     * @return The UserPreferenceData object
     */
    private static UserPreferenceData findUserPreference(final long userId, final long moduleId, final String preferenceName) {

        final String where = UserPreferenceColumn.USER_ID + " = ? AND "
                + UserPreferenceColumn.MODULE_ID + " = ? AND "
                + UserPreferenceColumn.PREFERENCE_NAME + " = ?";
        final String[] args = {String.valueOf(userId), String.valueOf(moduleId), preferenceName};
        return UserPreferenceTable.INSTANCE.findSingle(false, where, args);
    }

    public static void deleteTemporaryFormDefinitions() {
        final String where = FormDefinitionColumn.DESCRIPTION + " = ? ";
        final String[] selectionArgs = {"342c3226-c192-4c58-8c28-15ec516b5617"};
        FormDefinitionTable.instance.deleteRows(true, where, selectionArgs);
    }

    /**
     * Persist the module icon data
     *
     * @param data module icon data which represents moduleId and images
     * @return module id
     */
    private static long saveModuleIconData(final boolean temp, final ModuleIconData data) {
        return ModuleIconTable.INSTANCE.insertSafe(temp, data);
    }

    private static List<ActionData> loadSortedActions(boolean temp, List<Long> actionIds) {
        final List<ActionData> actions = ActionTable.instance.findIn(temp, ActionTable.ActionColumn._ID, actionIds);
        // Actions are sorted by sortOrder only when ENABLE_ACTION_ORDERING parses as true, in any
        // case. Otherwise they keep the order findByIds returns.
        final GlobalParameterData globalParamData = getGlobalParameterCached(false, null, "ENABLE_ACTION_ORDERING");
        if (globalParamData != null && globalParamData.getVal() != null) {
            final Boolean enableOrdering = Boolean.parseBoolean(globalParamData.getVal().toLowerCase());
            if (enableOrdering) {
                Collections.sort(actions, (actionData, actionData2) -> compareActionOrder(actionData, actionData2));
            }
        }
        return actions;
    }

    /**
     * Returns the Vehicle Crew form, if it exists
     *
     * @return FormDefinitionData object
     */
    public static FormDefinitionData findVehicleCrewFormDefinition() {
        final FormDefinitionData vehicleCrewForm = FormDefinitionTable.instance.findSingle(false, "form_type = ?", new String[]{"VehicleCrew"});
        if (vehicleCrewForm != null) {
            return vehicleCrewForm;
        }
        return null;
    }

    /**
     * Delete all global parameters of the specified user account
     *
     * @param temp  A boolean established if it should use the temp db instead of live db. TRUE if temp is being used.
     * @param userAccountId The id value of the user
     * @return The count of deleted rows
     */
    public static int deleteUserGroupDataUnused(boolean temp, long userAccountId) {
        final String where = GlobalParameterColumn.USERACCOUNT + " = ?";
        final String[] args = {String.valueOf(userAccountId)};
        return GlobalParameterTable.instance.deleteRows(temp, where, args);
    }


    /**
     * Persist the module icon data
     *
     * @param iconData module icon data which represents normal and selected icons
     * @param moduleId module id
     * @return module id
     */
    public static long saveModuleIcon(final boolean temp, ModuleIconJson iconData, long moduleId) {
        return saveModuleIconData(temp, ModuleIconData.create(moduleId, iconData.getNormal(), iconData.getSelected()));
    }

    /**
     * Get all stored action ids.
     * @return List of ids
     */
    public static List<Long> findAllActionIds(boolean temp) {
        return ActionTable.instance.idsWhere(temp, null, null);
    }

    /**
     * Retrieve the default actions of a work order type available to the roles of the current user
     *
     * @param workOrderTypeId used to filter the default actions
     * @return a list of action data objects, null if the current user is not found
     */
    protected static List<ActionData> loadActionsForWorkOrderType(Long workOrderTypeId) {
        final UserData user = usersById.get(State.getInstance().getUserId());
        List<ActionData> actions=null;
        if(user != null) {
            // The same type id and user name are bound twice: the first clause matches roles by
            // internal name, the second by role id.
            final String[] args = {String.valueOf(workOrderTypeId), user.getUsername(), String.valueOf(workOrderTypeId),
                    user.getUsername()};
            // get all actions by work order type id and user role from that table
            actions = ActionTable.instance.findList(false, ActionTable.ActionColumn._ID + " IN (SELECT action_id FROM workordertype_defaultaction wda WHERE workordertype_id = ?" +
                    " AND EXISTS ( SELECT 1 FROM action_role ar WHERE ar.action_id = wda.action_id AND EXISTS ( SELECT 1 FROM user_role ur WHERE ar.role_internal_name = ur.role_internal_name AND ur.user_name = ?))) OR " +
                    ActionTable.ActionColumn._ID + " IN (SELECT action_id FROM workordertype_defaultaction wda WHERE workordertype_id = ? " +
                    "AND EXISTS ( SELECT 1 FROM action_role ar WHERE ar.action_id = wda.action_id AND EXISTS ( SELECT 1 FROM user_role ur WHERE ar.role_id = ur.role_id AND ur.user_name = ?)))",args);


        }
        // null when the current user is not found, not an empty list.
        return actions;

    }

    /**
     * Delete all user-group data
     *
     * @param temp   A boolean established if it should use the temp db instead of live db. TRUE if temp is being used.
     */
    public static int deleteUserGroupData(boolean temp) {
        // The three delete results are ignored and the method returns 0.
        UserGroup.TABLE.deleteRows(temp, "", new String[0]);
        UserAccount_UserGroup.TABLE.deleteRows(temp, "", new String[0]);
        Action_UserGroup.TABLE.deleteRows(temp, "", new String[0]);
        return 0;
    }

    /**
     * Collects the module and referenced WorkOrder types and associated data contained in the JSON object
     *
     * @param json       The json data
     * @param userId     The id value of the user
     * @param batch batch for module data
     * @param formDefBatch batch for form definitions
     */
    protected static void collectModule(Module json, long userId, ModuleBatch batch, FormDefinitionBatch formDefBatch) {

        final long applicationId = json.getId();
        final UserModuleData userModuleLink = new UserModuleData(userId, applicationId);
        batch.allUserModules.add(userModuleLink);

        // The user-module link above is added even for a module that was already collected.
        if (batch.allModules.containsKey(applicationId)) {
            return;
        }

        batch.allModules.put(applicationId, json);

        final List<WorkOrderTypeJson> allWorkOrderTypes = json.getWorkOrderTypes();
        final Set<Long> singleUserModuleId = Collections.singleton(json.getId());
        // The module's own types are linked with parent = true. A child is collected with parent =
        // false only when it is not itself in the module's list.
        for (WorkOrderTypeJson woJson : allWorkOrderTypes) {
            collectWorkOrderType(woJson, singleUserModuleId, batch, formDefBatch, true);
            final WorkOrderTypeJson child = woJson.getChild();
            if (child != null && !allWorkOrderTypes.contains(child)) {
                collectWorkOrderType(child, singleUserModuleId, batch, formDefBatch, false);
            }
        }

        for (MapLayerSelection mapLayerSelection : json.getMapLayers()) {
            collectMapLayerSelection(mapLayerSelection, applicationId, batch);
        }

        if (json.getWebMapConfig() != null && json.getWebMapConfig().get("webMapId") != null) {
            final ModuleWebMapConfig moduleWebMapConfig = new ModuleWebMapConfig();
            moduleWebMapConfig.setApplicationId(applicationId);
            moduleWebMapConfig.setWebMapId((String) json.getWebMapConfig().get("webMapId"));
            // Written straight into the temp database whatever temp the save uses, and outside the
            // batch.
            ModuleWebMapConfig.getTABLE().insertSafe(true, moduleWebMapConfig);
        }

        // links keep the order of the visible classifications
        int sortOrder = 0;
        // sortOrder is the position in the visible list, for example the third classification gets
        // 2.
        for (DomainItemClassification classification : json.getVisibleDIClassifications()) {
            batch.allModule_DomainItemClassifications.add(new Module_DomainItemClassification(applicationId,
                    classification.getId().longValue(), sortOrder));
            batch.allDomainItemClassifications.add(classification);
            sortOrder++;
        }
    }


    /**
     * Return all stored domain item classifications
     *
     * @param temp True if operating with temp, false if operating with live
     * @return The list of DomainItemClassificationData items
     */
    public static List<DomainItemClassification> findAllDomainItemClassifications(boolean temp) {
        return DomainItemClassification.TABLE.findList(temp, null, null);
    }

    /**
     * Retrieve the Work Order Status based on the work order status id passed in.
     */
    protected static WorkOrderStatusData loadWorkOrderStatus(long workOrderStatusId) {
        return WorkOrderStatusTable.instance.findById(false, workOrderStatusId);
    }

    /**
     * Deletes all the module-user links for the specified user id from the table.
     *
     * @param temp   Use the temp database
     * @param userId The ID of the user profile.
     * @return the number of rows removed
     */
    public static int deleteUserModulesForUser(boolean temp, long userId) {

        final String where = UserModuleColumn.USERACCOUNT_ID + " = ?";
        final String[] args = {String.valueOf(userId)};
        return UserModuleTable.INSTANCE.deleteRows(temp, where, args);
    }

    /**
     * Persist the modules and the associated referenced data in JSON object
     *
     * @param modulesJson The list of modules in JSON
     * @param userId      The id value of the user
     * @return The set of application (Module) ids that were successfully saved
     */
    public static Set<Long> saveModulesForUser(boolean temp, List<Module> modulesJson, long userId) {

        ModuleBatch moduleBatch = new ModuleBatch();
        FormDefinitionBatch formBatch = new FormDefinitionBatch();

        for (Module module : modulesJson) {
            collectModule(module, userId, moduleBatch, formBatch);
        }

        // Form definitions go in before the module batch. On any failure an empty set is returned,
        // but earlier inserts are not undone here.
        if (!saveFormDefinitionData(temp, formBatch)) {
            return new HashSet<Long>();
        }
        if (!collectModuleBatchCheck(temp, moduleBatch)) {
            return new HashSet<Long>();
        }

        // This is a keySet view of the batch map.
        return moduleBatch.allModules.keySet();
    }


    /**
     * Return all the stored field definitions
     *
     * @param temp A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @return The List of FieldDefinitionData
     */
    public static List<FieldDefinitionData> findAllFieldDefinitions(boolean temp) {
        return FieldDefinitionTable.instance.findList(temp, null, null);
    }


    /**
     * Get the status groups of a work order status keyed by their name
     */
    protected static Map<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData> loadStatusGroupsByStatus(long statusId) {
        final String selection = WorkOrderStatusGroupColumn.WORKORDERSTATUS_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(statusId)};

        final Set<WorkOrderStatusGroupData> workOrderStatusGroupData = WorkOrderStatusGroupTable.instance.
                loadCollection(new HashSet<WorkOrderStatusGroupData>(), false,
                        selection, selectionArgs);


        final Map<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData> statusGroupMap = new HashMap<WorkOrderStatusGroupData.Name, WorkOrderStatusGroupData>();

        // Groups are keyed by name. If two share a name, the one read last from the HashSet wins.
        for (WorkOrderStatusGroupData woStatusData : workOrderStatusGroupData) {
            WorkOrderStatusGroupData.Name name = woStatusData.getName();
            statusGroupMap.put(name, woStatusData);
        }

        return statusGroupMap;
    }

    /**
     * Delete a user preference
     *
     * @param userAccountId  The id value of the user
     * @param moduleId       The id value of the module
     * @param preferenceName The name of the preference
     * @return The count of deleted rows (0 or 1)
     */
    public static int deleteUserPreference(long userAccountId, long moduleId, String preferenceName) {

        // If the cache is empty, leave it that way.
        if (userPreferenceCache != null) {
            // The cache is updated before the database. If the delete fails, the cached entry is
            // still gone.
            final Map<Long, Map<String, UserPreferenceData>> userMap = userPreferenceCache.get(userAccountId);
            if (userMap != null) {
                final Map<String, UserPreferenceData> preferenceMap = userMap.get(moduleId);
                if (preferenceMap != null) {
                    preferenceMap.remove(preferenceName);
                }
            }
        }

        final String where = UserPreferenceColumn.USER_ID + " = ? AND "
                + UserPreferenceColumn.MODULE_ID + " = ? AND "
                + UserPreferenceColumn.PREFERENCE_NAME + " = ?";
        final String[] args = {String.valueOf(userAccountId), String.valueOf(moduleId), preferenceName};
        return UserPreferenceTable.INSTANCE.deleteRows(false, where, args);
    }

    private static void collectWorkOrderTypeUserLinks(final ModuleBatch batch, Collection<Long> applicationIds, long workOrderTypeId, boolean parent) {
        // Null application ids mean no module-type links are created for this type.
        if (applicationIds == null) {
            return;
        }
        final SettingsStore lastLogin = SettingsStore.getDefaultStore();
        final String username = lastLogin.getString(State.Prefs.pk_login_username.name(), "");
        // The user is resolved from the last login username in settings, not from the userId given
        // to collectModule.
        final UserData user = usersByName.get(username);
        for (Long applicationId : applicationIds) {
            ModuleWorkOrderTypeData muwo = new ModuleWorkOrderTypeData(applicationId, workOrderTypeId, user.getId(), parent);
            batch.allModuleWorkOrderTypes.add(muwo);
        }
    }

    /**
     * Return all stored form definitions, returning only the id values
     *
     * @param temp A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @return A list of Long IDs for all form definitions that exist in the database
     */
    public static List<Long> findAllFormDefinitionIds(boolean temp) {
        return FormDefinitionTable.instance.idsWhere(temp, null,null);
    }

    /**
     * Looks up the Work Order Type ID of a given work order type description.
     *  @param workOrderType The description to match, ignoring case
     *
     */
    public static Long findWorkOrderTypeIdByName(final String workOrderType) {
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(false);
        for (WorkOrderTypeData woData : allWO) {
            if (woData.getDescription().equalsIgnoreCase(workOrderType)) {
                return woData.getId();
            }
        }
        return null;
    }

    /**
     * Delete a global user preference
     *
     * @param userAccountId  The id value of the user account
     * @param preferenceName The name of the preference
     * @return The count of deleted rows (0 or 1)
     */
    public static int deleteGlobalUserPreference(long userAccountId, String preferenceName) {
        // Module id -1 holds the global (not module specific) preferences.
        return deleteUserPreference(userAccountId, -1L, preferenceName);
    }

    /**
     * Adds a Basemap.
     *
     * @param temp              A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @param basemapDefinition The {@link BasemapDefinitionData} object with the data
     * @return True if saved successfully, false otherwise
     */
    public static boolean saveBasemapDefinition(boolean temp, BasemapDefinitionData basemapDefinition) {
        return OnlineBasemapDefinitionTable.INSTANCE.insertSafe(temp, basemapDefinition) != -1;
    }

    /**
     * Return all stored form definitions
     *
     * @param temp A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @return A list of FormDefinitionData that exist in the database
     */
    public static List<FormDefinitionData> findAllFormDefinitions(boolean temp){
        return FormDefinitionTable.instance.findList(temp, null, null);
    }

    /**
     * Returns all the module work order type associations for the specified domain item type id
     *
     * @param temp           Use the temp database
     * @param workOrderTypeId The ID of the domain item type
     * @return The List of ModuleWorkOrderTypeData
     */
    public static List<ModuleWorkOrderTypeData> findModuleWorkOrderTypesForWorkOrderType(boolean temp, long workOrderTypeId) {
        final String where = ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID + " = ?";
        final String[] args = {String.valueOf(workOrderTypeId)};
        return ModuleWorkOrderTypeTable.INSTANCE.findList(temp, where, args);
    }

    /**
     * Convenience method to delete all user preferences with a given prefix.
     * @param userAccountId id value of the user account to delete user preferences
     * @param applicationId id value of application which user preferences are deleted, null for all
     * @param prefix string value of prefix of user preferences
     * @return The number of deleted user preferences
     */
    public static int deleteUserPreferencesByPrefix(final long userAccountId, final Long applicationId, final String prefix) {
        if (userPreferenceCache != null) {
            final Map<Long, Map<String, UserPreferenceData>> userMap = userPreferenceCache.get(userAccountId);
            if (userMap != null) {
                // A null applicationId removes the prefix from every module of the user, the
                // global (-1) map included.
                if (applicationId != null) {
                    // Remove the preferences with this prefix from memory.
                    final Map<String, UserPreferenceData> preferenceMap = userMap.get(applicationId);
                    if (preferenceMap != null) {
                        removePreferencesWithPrefix(preferenceMap, prefix);
                    }
                } else {
                    for (final Map<String, UserPreferenceData> preferenceMap : userMap.values()) {
                        removePreferencesWithPrefix(preferenceMap, prefix);
                    }
                }
            }
        }

        final String where;
        final String[] args;
        if (applicationId != null) {
            where = UserPreferenceColumn.USER_ID + " = ? AND "
                    + UserPreferenceColumn.MODULE_ID + " = ? AND "
                    + UserPreferenceColumn.PREFERENCE_NAME + " LIKE ?";
            // In SQL, '%' and '_' inside prefix act as wildcards and LIKE ignores ASCII case. The
            // in-memory removal above uses a literal, case-sensitive startsWith, so the two can
            // differ for such prefixes.
            args = new String[]{String.valueOf(userAccountId), String.valueOf(applicationId), prefix + "%"};
        } else {
            where = UserPreferenceColumn.USER_ID + " = ? AND "
                    + UserPreferenceColumn.PREFERENCE_NAME + " LIKE ?";
            args = new String[]{String.valueOf(userAccountId), prefix + "%"};
        }
        return UserPreferenceTable.INSTANCE.deleteRows(false, where, args);
    }

    /**
     * Stores the basemap definition of a tiled basemap.
     *
     * @param temp  A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @param tiledMapDefinition Object containing all the JSON info related to a tiled type of basemap
     */
    public static boolean saveTiledBasemap(boolean temp, TiledMapDefinitionJson tiledMapDefinition){
        String title = null;
        String author = null;
        final DocumentInfoJson documentInfo = tiledMapDefinition.getDocumentInfo();
        if(documentInfo!=null){
            title = documentInfo.getTitle();
            author = documentInfo.getAuthor();
        }
        final ExtentJson extent = tiledMapDefinition.getFullExtent();
        final BasemapDefinitionData definitionData = new BasemapDefinitionData(
                false,
                tiledMapDefinition.getBasemapUrl(),
                tiledMapDefinition.getSpatialReference().getWkid(),
                tiledMapDefinition.getUnits(),
                tiledMapDefinition.getMinScale(),
                tiledMapDefinition.getMaxScale(),
                extent.getXmin(),
                extent.getYmin(),
                extent.getXmax(),
                extent.getYmax(),
                title,
                author,
                tiledMapDefinition.getCopyrightText(),
                tiledMapDefinition.isSingleFusedMapCache(),
                tiledMapDefinition.getSpatialReference().getWkt());

        return saveBasemapDefinition(temp, definitionData);
    }

    /**
     * Returns the ids of the Cityworks work order types
     *
     * @return list with the ids of those work order types
     */
    public static List<Long> findLeakAlertWorkOrderTypeIds(boolean temp){
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(temp);
        final List<Long> leakAlertWO = new ArrayList<Long>();
        for (final WorkOrderTypeData woData : allWO) {
            if(woData.isCityworksWorkOrder()){
                leakAlertWO.add(woData.getId());
            }
        }
        return leakAlertWO;
    }

    /**
     * Retrieve a list of all the status actions for a given work order type and source status
     *
     * @param temp   Use the temp database
     * @param workOrderTypeId The id value of the work order type
     * @param fromStatusId    The id of the source status (from-status) for the action
     * @return The list of work order type status action data containing the transitions
     */
    private static List<WorkOrderTypeStatusActionData> findWorkOrderTypeStatusActions(boolean temp,
                                                                                      long workOrderTypeId, long fromStatusId) {

        final String selection = WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID + " = ? AND "
                + WorkOrderTypeStatusActionColumn.FROMSTATUS_ID + " = ?";
        final String[] selectionArgs = {String.valueOf(workOrderTypeId), String.valueOf(fromStatusId)};

        return WorkOrderTypeStatusActionTable.instance.findList(temp, selection, selectionArgs);
    }

    /**
     * Delete a set of work order status - group links
     *
     * @param temp        Use the temp database
     * @param statusIds The id of work order status data
     * @return The count of deleted rows
     */
    public static int deleteStatusGroupsForStatuses(boolean temp, Collection<Long> statusIds) {
        return WorkOrderStatusGroupTable.instance.deleteIn(temp, WorkOrderStatusGroupColumn.WORKORDERSTATUS_ID, statusIds);
    }


    /**
     * Convenience method for storing a user preference
     *
     * @param userAccountId  The id value of the user
     * @param moduleId       The id value of the module
     * @param preferenceName The name of the preference
     * @param value          The value of the preference
     * @return false if an error.  true if took it.
     */
    public static boolean saveUserPreference(final long userAccountId, final long moduleId,
                                             final String preferenceName, final String value) {
        // save preference in db
        final UserPreferenceData newPrefs = new UserPreferenceData(userAccountId, moduleId, preferenceName, value);

        final UserPreferenceData prefsExist = findUserPreference(userAccountId, moduleId, preferenceName);
        final boolean returnStatus;
        // Whether to insert or update is decided by a live lookup.
        if (prefsExist == null)
            returnStatus = insertUserPreference(newPrefs);
        else
            returnStatus = updateUserPreference(userAccountId, moduleId, preferenceName, value);

        // The cache is updated only after the database write succeeds, so a failure leaves it
        // unchanged.
        if (!returnStatus) {
            return false;
        }

        //add to ram cache too
        if (userPreferenceCache == null) {
            userPreferenceCache = new HashMap<Long, Map<Long, Map<String, UserPreferenceData>>>();
        }

        Map<Long, Map<String, UserPreferenceData>> userMap = userPreferenceCache.get(userAccountId);
        if (userMap == null) {
            userMap = new HashMap<Long, Map<String, UserPreferenceData>>();
            userPreferenceCache.put(userAccountId, userMap);
        }

        Map<String, UserPreferenceData> preferenceMap = userMap.get(moduleId);
        if (preferenceMap == null) {
            preferenceMap = new HashMap<String, UserPreferenceData>();
            userMap.put(moduleId, preferenceMap);
        }

        preferenceMap.put(preferenceName, newPrefs);

        return true;
    }

    /**
     * Return all the work order types that are associated with leak alert domain item classifications.
     *
     * @param temp A boolean established if it should use the temp db instead of live db.  TRUE if temp is being used.
     * @return A list of WorkOrderTypeData objects that are associated with leak alert domain item classifications.
     */
    public static List<WorkOrderTypeData> findLeakAlertWorkOrderTypes(boolean temp) {
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(temp);
        final List<WorkOrderTypeData> leakAlertWO = new ArrayList<WorkOrderTypeData>();
        for (final WorkOrderTypeData woData : allWO) {
            final DomainItemClassification classData = DomainItemClassification.findById(temp,
                    woData.getDomainItemClassificationId());

            if (classData != null) {
                if (classData.isLeakAlertClassification()) {
                    leakAlertWO.add(woData);
                }

            }
        }
        return leakAlertWO;
    }

    /**
     * Remove the user preferences that satisfy this criteria
     *
     * @param moduleMap  A map of preferenceName -> UserPreferenceData that defines the user preferences for one module, and from which the
     *                   user preferences generated with this prefix will be removed
     * @param prefixToRemove The prefix used to limit the preference deletion
     */
    public static void removePreferencesWithPrefix(final Map<String, UserPreferenceData> moduleMap, final String prefixToRemove) {
            final Iterator<Map.Entry<String, UserPreferenceData>> iterator = moduleMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, UserPreferenceData> entry = iterator.next();
                final String preferenceName = entry.getKey();
                if (preferenceName.startsWith(prefixToRemove)) {
                    iterator.remove();
                }
            }
    }

    /**
     * Delete status actions for the specified work order types
     *
     * @param temp           Use the temp database
     * @param workOrderTypeIds The list of IDs for the work order types
     * @return The count of deleted rows
     */
    public static int deleteWorkOrderTypeStatusActions(boolean temp, Collection<Long> workOrderTypeIds) {
        return WorkOrderTypeStatusActionTable.instance.deleteIn(temp,
                WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID, workOrderTypeIds);
    }

    /**
     * Convenience method for storing a global user preference
     *
     * @param userAccountId  The id value of the user
     * @param preferenceName The name of the preference
     * @param value          The value of the preference
     * @return false if an error.  true if took it.
     */
    public static boolean saveGlobalPreference(final long userAccountId,
                                               final String preferenceName, final String value) {
        // Module id -1 stores the preference as global.
        return saveUserPreference(userAccountId, -1L, preferenceName, value);
    }

    /**
     * Returns the mapLayers IDs associated with a mapService
     *
     * @param temp Use the temp database
     * @param mapServiceId The id value of the mapservice containing the mapLayer to be searched
     * @return A list of MapLayer IDs belonging to the MapService (mapServiceId)
     */
    public static List<Long> findMapLayerIdsForService(boolean temp, Long mapServiceId){
        return MapLayerTable.INSTANCE.idsWhere(temp, "mapservice = ?", new String[]{mapServiceId.toString()});
    }

    /**
     * Indicates if a user does not have only the read only role manager roles
     *
     * @param userId The User
     * @return false if the user exists and is a read only role manager
     */
    public static boolean isReadOnlyRoleManager(long userId) {
        final UserData user = usersById.get(userId);
        if (user != null) {
            int numberOfRM = 0;
            boolean hasRMViewOnly = false;
            boolean hasRMAdmin = false;
            final List<UserRole> userRoles = userRolesByName.get(user.getUsername());
            for (UserRole userRole : userRoles) {
                // Every role starting with "ROLE_RM" counts, including VIEW_ONLY and ADMIN
                // themselves.
                if (userRole.getRoleInternalName().startsWith("ROLE_RM")) {
                    numberOfRM = numberOfRM + 1;
                }
                if (userRole.getRoleInternalName().equals("ROLE_RM_VIEW_ONLY")) {
                    hasRMViewOnly = true;
                } else if (userRole.getRoleInternalName().equals("ROLE_RM_ADMIN")) {
                    hasRMAdmin = true;
                }
            }
            // True means "not read-only". The result is false only when the user's ROLE_RM* roles
            // are exactly {ROLE_RM_VIEW_ONLY}, or exactly {ROLE_RM_VIEW_ONLY, ROLE_RM_ADMIN}.
            // Example: VIEW_ONLY and ADMIN give count 2, so false. Adding ROLE_RM_MANAGE_RTU makes
            // the count 3, so true. An unknown user also gives true.
            return !(numberOfRM == 1 && hasRMViewOnly || numberOfRM == 2 && hasRMViewOnly && hasRMAdmin);
        }
        return true;
    }

    /**
     * Delete work order types and module work order type links by id
     *
     * @param temp           Use the temp database
     * @param workOrderTypeIds The id values of the work order types to delete
     * @return The count of deleted rows
     */
    public static int deleteWorkOrderTypesByIds(boolean temp, Collection<Long> workOrderTypeIds) {
        // Links are removed before the types. Only the count of deleted types is returned.
        ModuleWorkOrderTypeTable.INSTANCE.deleteIn(temp, ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID,
                workOrderTypeIds);
        return WorkOrderTypeTable.INSTANCE.deleteIn(temp, WorkOrderTypeColumn._ID,
                workOrderTypeIds);
    }

    /**
     * Insert a shallow formdefinition into database
     *
     * @param temp which database
     * @param formDefinitionId id of the form definition
     */
    public static void saveShallowFormDefinition(boolean temp, Long formDefinitionId){
        AppLog.logInfo("insert shallow form definition" + formDefinitionId);
        final FormDefinitionData formDefinitionData = new FormDefinitionData(formDefinitionId);
        // The insert result is not checked.
        FormDefinitionTable.instance.insertSafe(temp, formDefinitionData);
    }

    /**
     * Returns active layer selections for all applications
     *
     * @param temp Use the temp database
     * @return The Collection of map layer selections
     */
    public static Collection<MapLayerSelection> findActiveMapLayerSelectionsAll(boolean temp) {
        final List<MapLayerSelection> mapLayerSelections = MapLayerSelectionTable.INSTANCE.
                findList(temp, MapLayerSelectionColumn.ACTIVE + " = ?", new String[]{"1"});
        return MapLayerSelection.deepLoadMapLayerSelections(temp, mapLayerSelections);
    }

    /**
     * Determines if a user has RTU Manager Role.
     *
     * @param userId The User
     * @return true if user exists and is a RTU manager
     */
    public static boolean hasRmRole(long userId) {
        final UserData user = usersById.get(userId);
        if (user != null) {
            // Reads roles straight from the table, not from userRolesByName.
            for (UserRole role : UserRole.findUserRole(false, user.getUsername())) {
                if (UserRole.RM_ROLES.contains(role.getRoleInternalName())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns the CWEntities for the given module name
     */
    public static List<CWEntity> getCwEntitiesByModule(final String moduleName) {
            return cwEntitiesByModule.get(moduleName);
    }

    public static long saveUnityConfigSync(UnityConfigSync unityConfigSync) {
        return UnityConfigSync.TABLE.insertSafe(false, unityConfigSync);
    }

    public static List<MapLayer> findAllMapLayers(boolean temp) {
        return MapLayer.deepLoadMapLayers(temp, MapLayerTable.INSTANCE.findList(temp, null, null));
    }

    public static void replaceFeatureLayerUrlPrefix(String currentPrefix, String newPrefix) {
        final SQLiteDatabase db = FeatureLayerDefinitionTable.instance.getWriteDb(false);
        final FeatureLayerDefinitionColumn qualifiedCol = FeatureLayerDefinitionColumn.FEATURELAYERURL;
        final String sql = " UPDATE featurelayerdefinition SET " + qualifiedCol +
                " = replace(" + qualifiedCol + ", ?, ?)  WHERE " + qualifiedCol + " LIKE ?";
        final String[] args = new String[]{currentPrefix, newPrefix, currentPrefix + "%"};
        db.execSQL(sql, args);
    }

    public static List<WorkOrderTypeData> getWorkOrderTypesByEntityType(String entityType) {
        return workOrderTypesByEntityType.get(entityType);
    }

    /**
     * The root is collected with parent -1. allGroupids lets saveUserGroups skip a root already
     * reached as a descendant. A group listed before its parent is collected as a root and again
     * under its parent.
     */
    private static void collectUserGroup(UserGroup userGroup, long parentGroupId, UserGroupBatch userBatch, Set<Long> allGroupids) {
        userGroup.setParentUserGroupId(parentGroupId);
        userBatch.allUserGroups.add(userGroup);
        allGroupids.add(userGroup.getId());

        for (Long userAccountId : userGroup.getMembers()) {
            UserAccount_UserGroup userGroupLink = new UserAccount_UserGroup(userAccountId, userGroup.getId());
            userBatch.allUserAccount_UserGroups.add(userGroupLink);
        }

        for (UserGroup childGroup : userGroup.getGroups()) {
            collectUserGroup(childGroup, userGroup.getId(), userBatch, allGroupids);
        }
    }

    public static List<BasemapDefinitionData> findAllBasemapDefinitions(boolean temp) {
        List<BasemapDefinitionData> basemaps;
        // With no database directory an empty list is returned.
        if (DatabaseHelper.hasDirectory()) {
            basemaps = OnlineBasemapDefinitionTable.INSTANCE.findList(temp, null, null);
        } else {
            basemaps = new ArrayList<BasemapDefinitionData>();
        }

        return basemaps;
    }

    public static boolean markUserLoggedIn(final Long userId) {
        final String where = UserColumn._ID.toString() + " = ?";
        final String[] args = new String[]{String.valueOf(userId)};

        final ContentValues values = new ContentValues();
        DbUtils.putInteger(values, UserColumn.HAVE_LOGGED_IN, 1);

        return UserTable.instance.updateOne(false, where, args, values);
    }

    public static List<WorkOrderTypeData> getWorkOrderTypesByInternalName(String internalName) {
        return workOrderTypesByInternalName.get(internalName);
    }

    public static Set<Long> saveUserGroups(boolean temp, List<UserGroup> groups) {
        UserGroupBatch userBatch = new UserGroupBatch();
        Set<Long> allGroupIds = new HashSet<Long>();

        for (UserGroup group : groups) {
            // Only collect "roots" nodes, collectUserGroup will traverse
            // the full tree.
            if (!allGroupIds.contains(group.getId())) {
                // Parent -1 marks a top-level group.
                collectUserGroup(group, -1, userBatch, allGroupIds);
            }
        }

        if (!saveUserGroupData(temp, userBatch)) {
            return new HashSet<Long>();
        }

        return allGroupIds;
    }

    /**
     * Returns the WorkOrderTypes associated with an RTU classification
     *
     * @return list with rtu work order types
     */
    public static List<Long> findRtuWorkOrderTypeIds(boolean temp){
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(temp);
        final List<Long> telogRtuWO = new ArrayList<Long>();
        for (final WorkOrderTypeData woData : allWO) {
            final DomainItemClassification classData = DomainItemClassification.findById(temp,
                    woData.getDomainItemClassificationId());
            if (classData != null) {
                if (classData.isTelogRTUClassification()) {
                    telogRtuWO.add(woData.getId());
                }
            }
        }
        return telogRtuWO;
    }

    /**
     * Update old preference value with new preference value
     *
     * @param userAccountId  The id value of the user
     * @param moduleId       The id value of the module
     * @param preferenceName The name of the preference
     * @param value          The value of the preference
     * @return true if the preference was updated
     */
    private static boolean updateUserPreference(final long userAccountId, final long moduleId, final String preferenceName, final String value) {
        final String where = UserPreferenceColumn.USER_ID + " = ? AND "
                + UserPreferenceColumn.MODULE_ID + " = ? AND "
                + UserPreferenceColumn.PREFERENCE_NAME + " = ?";
        final String[] args = new String[]{String.valueOf(userAccountId), String.valueOf(moduleId), preferenceName};

        final ContentValues values = new ContentValues();
        DbUtils.putString(values, UserPreferenceColumn.PREFERENCE_VALUE, value);

        return UserPreferenceTable.INSTANCE.updateOne(false, where, args, values);
    }

    public static List<Long> findWorkOrderTypeIdsForUser(final long userAccountId) {
        return WorkOrderTypeTable.INSTANCE.queryIdList(false, "SELECT wt._id FROM workordertype wt " +
                "INNER JOIN user_workordertype uwt ON wt._id = uwt.workordertype_id WHERE uwt.user_id = ?", new String[]{String.valueOf(userAccountId)});
    }

    /**
     * Persist the user preference
     *
     * @param userPreference The new user preference
     * @return If the insert succeeded.
     */
    private static boolean insertUserPreference(final UserPreferenceData userPreference) {
        return UserPreferenceTable.INSTANCE.insertSafe(/*live*/false, userPreference) != -1;
    }

    /**
     * Return a list of ids of RTU work order types if the user has a role manager role
     *
     * @param temp   Use the temp database
     * @param userId The logged in user id
     * @return The list of ids of RTU work order types, empty for users without a role manager role
     */
    public static List<Long> findRtuWorkOrderTypeIdsForRole(boolean temp, Long userId) {
        final List<Long> rtuWorkOrderTypes = new ArrayList<Long>();
        //only RM roles has permission to operate on an RTU site
        final boolean hasRMRole = hasRmRole(userId);
        if (hasRMRole) {
            return findRtuWorkOrderTypeIds(temp);
        }
        return rtuWorkOrderTypes;
    }

    /**
     * Looks up the Work Order Type of a given classification.
     *
     * @param classificationId To get the classification
     * @return WorkOrderTypeData object
     */
    public static WorkOrderTypeData findWorkOrderTypeByClassification(long classificationId) {
        return WorkOrderTypeTable.INSTANCE.findSingle(false,
                WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID
                        + " = ?", new String[]{String.valueOf(classificationId)});

    }

    /**
     * Insert JSON object into temp or live database
     *
     * @param temp Use temp database
     * @return long ID of the saved object
     */
    public static long saveWorkOrderStatus(boolean temp, WorkOrderStatusJson workOrderStatusJson) {
        final WorkOrderStatusData workOrderStatusData = new WorkOrderStatusData(workOrderStatusJson.getId(),
                workOrderStatusJson.getDescription());

        // The value insertSafe returned is used as the status id for the group links. A group
        // failure returns -1 but leaves the status row and any earlier links.
        final long workOrderStatusId = WorkOrderStatusTable.instance.insertSafe(temp, workOrderStatusData);

        if (workOrderStatusId == -1) {
            return -1;
        }

        for (Long statusGroupId : workOrderStatusJson.getGroupIds()) {
            final WorkOrderStatusGroupData workOrderStatusGroupData =
                    new WorkOrderStatusGroupData(workOrderStatusId, statusGroupId);
            boolean isInserted = insertWorkOrderStatusGroup(temp, workOrderStatusGroupData);
            if (!isInserted) {
                return -1;
            }
        }

        return workOrderStatusId;
    }

    /**
     * Returns the WorkOrderTypes associated with a Telog site or RTU classification
     *
     * @return list with Telog work order types
     */
    public static List<WorkOrderTypeData> findTelogWorkOrderTypes(boolean temp){
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(temp);
        final List<WorkOrderTypeData> telogWO = new ArrayList<WorkOrderTypeData>();
        for (final WorkOrderTypeData woData : allWO) {
            final DomainItemClassification classData = DomainItemClassification.findById(temp,
                    woData.getDomainItemClassificationId());
            if (classData != null) {
                if (classData.isTelogSiteClassification() || classData.isTelogRTUClassification()) {
                    telogWO.add(woData);
                }
            }
        }
        return telogWO;
    }

    /**
     * Return a list of WorkOrderTypeData which are found using given work order type name
     *
     * @param workOrderTypeInternalName for which data to be found
     */
    public static List<WorkOrderTypeData> findWorkOrderTypesByInternalName(String workOrderTypeInternalName) {
        String selection = WorkOrderTypeColumn.INTERNAL_NAME + " = ?";
        String[] selectionArgs = new String[]{workOrderTypeInternalName};
        return WorkOrderTypeTable.INSTANCE.findList(false, selection, selectionArgs);
    }

    /**
     * Insert json data into the temp or live database
     *
     * @param temp                  Use temp database
     * @param workOrderStatusGroups WorkOrderStatusGroupData object associates WorkOrderStatusGroup
     * @return true if inserted
     */
    private static boolean insertWorkOrderStatusGroup(boolean temp, WorkOrderStatusGroupData workOrderStatusGroups) {
        return WorkOrderStatusGroupTable.instance.insertSafe(temp, workOrderStatusGroups) != -1;
    }

    /**
     * Return a list of WorkOrderTypeData which are only associated with Telog site or RTU classification, if the
     * user has a role manager role
     *
     * @param userId current logged in userId
     */
    public static List<WorkOrderTypeData> findTelogWorkOrderTypesForRole(boolean temp, Long userId) {
        final List<WorkOrderTypeData> telogWorkOrderTypes = new ArrayList<WorkOrderTypeData>();
        //only RM roles has permission to operate on an RTU site
        final boolean hasRMRole = hasRmRole(userId);
        if (hasRMRole) {
            return findTelogWorkOrderTypes(temp);
        }
        return telogWorkOrderTypes;

    }

    /**
     * Check if the formdefinition with described id exists in the database
     *
     * @param id formdefinitionId to verify
     * @param version version of the form definition, may be null
     * @return true if formdefinition exists in the database.
     */
    public static boolean formDefinitionExists(Long id, Integer version){
        if(version!=null) {
            //check in temp and live database by id and version
            final String selection = FormDefinitionTable.FormDefinitionColumn._ID + " = ? AND " + FormDefinitionTable.FormDefinitionColumn.DESCRIPTION + " != ?" + "AND " + FormDefinitionTable.FormDefinitionColumn.VERSION + " == ?";
            // With a version, both temp and live are searched for the same id and version. Rows
            // with the fixed description never count.
            final String[] selectionArgs = new String[]{id.toString(), "342c3226-c192-4c58-8c28-15ec516b5617", version.toString()};
            if (FormDefinitionTable.instance.exists(true, selection, selectionArgs)) {
                AppLog.logDebug("formDefinition already exists in temp " + id + "version" + version);
                return true;
            }
            if (FormDefinitionTable.instance.exists(false, selection, selectionArgs)) {
                AppLog.logDebug("formDefinition already exists " + id + "version" + version);
                return true;
            }
        }else{
            //check in temp database by id only
            final String selection = FormDefinitionTable.FormDefinitionColumn._ID + " = ? AND " + FormDefinitionTable.FormDefinitionColumn.DESCRIPTION + " != ?";
            final String[] selectionArgs = new String[]{id.toString(), "342c3226-c192-4c58-8c28-15ec516b5617"};
            if (FormDefinitionTable.instance.exists(true, selection, selectionArgs)) {
                AppLog.logDebug("formDefinition without version already exists in temp " + id);
                return true;
            }
        }
        AppLog.logInfo("formDefinition does not exists " + id + " version"+version);
        return false;
    }

    /**
     * Save WorkOrderType json objects; inactive work order types are deleted
     *
     * @return Set of all saved work order type ids
     */
    public static Set<Long> saveWorkOrderTypes(final boolean temp, final List<WorkOrderTypeJson> workOrderTypesJson) {

        final ModuleBatch moduleBatch = new ModuleBatch();
        final FormDefinitionBatch formBatch = new FormDefinitionBatch();

        // Module ids come from the type-module links already stored in the chosen database. A type
        // with no links gets null, which collectWorkOrderTypeUserLinks treats as "no links".
        final Set<ModuleWorkOrderTypeData> allTempModuleWorkOrderTypes = findModuleWorkOrderTypes(temp, null);
        //Create a map of all module ids grouped by workOrderTypeId
        final Map<Long, Set<Long>> moduleIdsForWoType = new HashMap<Long, Set<Long>>();
        for (ModuleWorkOrderTypeData moduleWorkOrderType : allTempModuleWorkOrderTypes) {
            Set<Long> moduleIds = moduleIdsForWoType.get(moduleWorkOrderType.getWorkOrderTypeId());
            if (moduleIds == null) {
                moduleIds = new HashSet<Long>();
                moduleIdsForWoType.put(moduleWorkOrderType.getWorkOrderTypeId(), moduleIds);
            }
            moduleIds.add(moduleWorkOrderType.getModuleId());
        }

        Set<Long> inactiveWOId = new HashSet<Long>();
        for (WorkOrderTypeJson workOrderTypeJson : workOrderTypesJson) {
            //inactive Work order Ids
            if (!workOrderTypeJson.isActive()) {
                inactiveWOId.add(workOrderTypeJson.getId());
            } else {
                final Set<Long> moduleIds = moduleIdsForWoType.get(workOrderTypeJson.getId());
                collectWorkOrderType(workOrderTypeJson, moduleIds, moduleBatch, formBatch, false);

                //Save the child if not already processed as part of normal collection process
                final WorkOrderTypeJson childWOType = workOrderTypeJson.getChild();
                // A child that is also listed on its own is collected when its own entry is
                // reached, so it is not collected twice.
                if (childWOType != null && !workOrderTypesJson.contains(childWOType)) {
                    collectWorkOrderType(childWOType, moduleIds, moduleBatch, formBatch, false);
                }
            }
        }
        //Delete the inactive WorkOrderType
        if(!inactiveWOId.isEmpty()){
            // Inactive types and their module links are deleted right away, before anything from
            // this call is inserted.
            deleteWorkOrderTypesByIds(temp, inactiveWOId);
        }

        // Form definitions are inserted before the module batch. Either failure returns an empty
        // set, but rows already inserted stay.
        if (!saveFormDefinitionData(temp, formBatch)) {
            return new HashSet<Long>();
        }

        if (!collectModuleBatchCheck(temp, moduleBatch)) {
            return new HashSet<Long>();
        }
        // The keySet of the batch map, including the placeholder types added for attribute domain
        // item types.
        return moduleBatch.allWorkOrderTypes.keySet();
    }

    /**
     * Get all stored work order statuses.
     * @return List of ids
     */
    public static List<Long> findAllWorkOrderStatusIds(boolean temp) {
        return WorkOrderStatusTable.instance.idsWhere(temp, null, null);
    }


    /**
     * Check if the formdefinition with described id exists in temp database
     * @param id formdefinitionId to verify
     * @return true if formdefinition exists in temp.
     */
    public static boolean formDefinitionExistsInTemp(Long id){
        final String selection = FormDefinitionTable.FormDefinitionColumn._ID + " = ? AND " + FormDefinitionTable.FormDefinitionColumn.DESCRIPTION + " != ?";
        // A row with the fixed description does not count as existing, so an id that has only such
        // a row gets saveShallowFormDefinition called again.
        final String[] selectionArgs = new String[] {id.toString(), "342c3226-c192-4c58-8c28-15ec516b5617"};

        if(FormDefinitionTable.instance.exists(true, selection, selectionArgs)){
            AppLog.logDebug("formDefinition already exists in tempdb " + id);
            return true;
        }
        AppLog.logDebug("formDefinition does not exists in tempdb" + id);
        return false;
    }

    /**
     * Collects the work order type data contained in the JSON object
     * @param workOrderType The WorkOrderTypeJson object
     * @param topLevelWorkOrderType true if this is the top level work order type in the hierarchy
     */
    private static void collectWorkOrderType(WorkOrderTypeJson workOrderType, Collection<Long> moduleIds, ModuleBatch batch, FormDefinitionBatch formBatch, boolean topLevelWorkOrderType) {

        final long id = workOrderType.getId();

        // User links are added before the duplicate check, so a type that several modules reach
        // gets links for each of them.
        collectWorkOrderTypeUserLinks(batch, moduleIds, id, topLevelWorkOrderType);

        if (batch.allWorkOrderTypes.containsKey(id)) {
            return;
        }

        Long toWorkOrderTypeId = null;
        if (workOrderType.getChild() != null) {
            toWorkOrderTypeId = workOrderType.getChild().getId();
        }

        Long formDefinitionId = workOrderType.getFormDefinition();
        if (formDefinitionId == null) {
            // A type without a form definition falls back to id 4. That id also gets a shallow
            // temp row below if none exists.
            formDefinitionId = 4L;
        }

        //save shallow formDefinition if not in Temp database
        if(!formDefinitionExistsInTemp(formDefinitionId)){
            saveShallowFormDefinition(true, formDefinitionId);
        }

        // -1 is used as default classification only if it exists in the temp database
        final Long defaultClassificationId = DomainItemClassification.findById(true, -1L) != null ? Long.valueOf(-1L) : null;

        // These lookups always read the temp database, whatever temp was given to the calling save
        // method. A stored classification is kept unless the JSON one has the CWI short code. A
        // new type starts with -1 only if classification -1 exists in temp, and with null
        // otherwise.
        final WorkOrderTypeData oldWOType = WorkOrderTypeTable.INSTANCE.findById(true, id);
        final Long oldClassificationId = oldWOType != null ? oldWOType.getDomainItemClassificationId() : defaultClassificationId;
        // only a CWI classification of the json replaces the stored one
        final Long classificationId = workOrderType.getClassification() != null && workOrderType.getClassification().getShortCode().
                equals(DomainItemClassification.ShortCodes.CWI.getShortCode()) ?
                workOrderType.getClassification().getId() : oldClassificationId;

        final WorkOrderTypeData workOrderTypeData = new WorkOrderTypeData(id, workOrderType.getDescription(),
                workOrderType.getInitialStatusId(), workOrderType.getApplicationId(), toWorkOrderTypeId, formDefinitionId, classificationId, workOrderType.getInternalName());
        batch.allWorkOrderTypes.put(id, workOrderTypeData);

        for (Map.Entry<Long, List<ActionJson>> entry : workOrderType.getActionsMap().entrySet()) {
            final long fromStatusId = entry.getKey();
            final List<ActionJson> actions = entry.getValue();
            for (ActionJson actionJson : actions) {
                collectAction(actionJson, fromStatusId, id, batch, formBatch);
            }

        }

        //collection for default actions
        final List<ActionJson> allDefaultActionJson = workOrderType.getDefaultActions();
        // Default actions, their type links and their roles are inserted into temp right away,
        // without a script chain. They are not part of the batch, so they remain even if the batch
        // insert fails.
        if (allDefaultActionJson != null && !allDefaultActionJson.isEmpty()) {
            for(ActionJson actionJson : allDefaultActionJson) {
                final ActionData defaultAction = new ActionData(actionJson.getId(),
                        actionJson.getDescription(),
                        actionJson.getToStatusId(),
                        actionJson.isSingleFormOnly(),
                        null,
                        actionJson.getActionType(),
                        actionJson.getSortOrder());
                ActionTable.instance.insertSafe(true, defaultAction);
                final WorkordertypeDefaultAction workOrderTypeDefaultAction = new WorkordertypeDefaultAction(Long.valueOf(id),
                        Long.valueOf(actionJson.getId()));
                WorkordertypeDefaultAction.getTABLE().insertSafe(true, workOrderTypeDefaultAction);
                for (final Role role : actionJson.getActionRoles()) {
                    final ActionRole actionRole = new ActionRole(actionJson.getId(),
                            UserRole.getActualRoleFromRoleText(role.getInternalName()), Long.valueOf(role.getId()));
                    ActionRole.TABLE.insertSafe(true, actionRole);
                }
            }
        }

        //save attribute domain item type map layers if any
        if(workOrderType.getAttributeDomainItemTypes()!=null){
            Map<Long, DomainItemTypeMapLayer[]> attributeDiTypeMapLayers = workOrderType.getAttributeDomainItemTypes();
            final List<DomainItemTypeMapLayer> allNewDIMapLayers = new ArrayList<DomainItemTypeMapLayer>();
            //for each attribute domain item type map layer
            for(Map.Entry<Long, DomainItemTypeMapLayer[]> attributeEntry: attributeDiTypeMapLayers.entrySet()){
                final long attributeId = attributeEntry.getKey();
                for(DomainItemTypeMapLayer attributeDiTypeMapLayer : attributeEntry.getValue()){
                    //add attribute reference
                    attributeDiTypeMapLayer.setAttributeDefinition(attributeId);
                    //add domain item type reference
                    attributeDiTypeMapLayer.setDomainItemTypeId(id);

                    // also link every other map layer with the same feature layer url
                    final MapLayer attributeDiMapLayer = MapLayerTable.INSTANCE.findById(true, attributeDiTypeMapLayer.getCompatibleMapLayerId());
                    // When the compatible layer is found in temp, every other map layer with the
                    // same feature layer url gets an extra link with the same attribute and
                    // compatible type. This happens even when the compatible type is already
                    // known.
                    if (attributeDiMapLayer != null) {
                        MapLayer.deepLoadMapLayers(true, Arrays.asList(attributeDiMapLayer));
                        //any map layer with the same url.
                        List<MapLayer> equivalentLayers = FormDefinitionStore.findMapLayersByUrl(true, attributeDiMapLayer.getFeatureLayerUrl());
                        if (equivalentLayers != null && equivalentLayers.size() > 1) {
                            for (MapLayer layer : equivalentLayers) {
                                // make sure this is a different map layer
                                if (!layer.getId().equals(attributeDiMapLayer.getId())) {
                                    DomainItemTypeMapLayer altDIMapLayers = new DomainItemTypeMapLayer();
                                    altDIMapLayers.setAttributeDefinition(attributeId);
                                    altDIMapLayers.setDomainItemTypeId(id);
                                    altDIMapLayers.setCompatibleDomainItemTypeId(attributeDiTypeMapLayer.getCompatibleDomainItemTypeId());
                                    altDIMapLayers.setCompatibleMapLayerId(layer.getId());
                                    allNewDIMapLayers.add(altDIMapLayers);
                                }
                            }
                        }
                    }
                    //add this instance to generic save collection
                    batch.allDomainItemTypeMapLayers.add(attributeDiTypeMapLayer);

                    final long attributeDITypeId = attributeDiTypeMapLayer.getCompatibleDomainItemTypeId();
                    //is it already in collection?
                    if (batch.allWorkOrderTypes.containsKey(attributeDITypeId)) {
                        continue;
                    }

                    // exists already in db? we wouldn't want to double add it then...
                    final List<Long> existingDITypeRefs = WorkOrderTypeTable.INSTANCE.idsWhere(true, "_id = ?", new String[]{String.valueOf(attributeDITypeId)});
                    // The type is only added when it is in neither the batch nor temp. It is an
                    // empty placeholder that still gets user links, so that it is downloaded.
                    if (!existingDITypeRefs.isEmpty()) {
                        continue;
                    }

                    AppLog.logInfo("Adding work order type for download: " + attributeDITypeId);
                    // empty work order type only referencable via the attribute of the other DI type
                    final WorkOrderTypeData attributeDiType = new WorkOrderTypeData(attributeDITypeId);
                    // Adding it to allWorkOrderTypes also makes the containsKey check above skip
                    // it for later attributes.
                    batch.allWorkOrderTypes.put(attributeDiType.getId(), attributeDiType);

                    collectWorkOrderTypeUserLinks(batch, moduleIds, attributeDITypeId, false);
                }
            }

            if (allNewDIMapLayers.size() > 0) {
                //add to generic save collection
                batch.allDomainItemTypeMapLayers.addAll(allNewDIMapLayers);
            }
        }
    }

    /**
     * Return all stored work order types
     *
     * @param temp Use the temp database
     * @return The list of WorkOrderTypeData objects
     */
    public static List<WorkOrderTypeData> findAllWorkOrderTypes(boolean temp) {
        return WorkOrderTypeTable.INSTANCE.findList(temp, null, null);
    }

    /**
     * Returns all the Actions of a work order type that start at the given status
     *
     * @param workOrderTypeId The id value of the work order type
     * @param fromStatusId    The id value of the from-status
     * @return The list of actions, sorted by action order if enabled in the global parameters
     */
    public static List<ActionData> getActionsForStatusTransition(long workOrderTypeId, long fromStatusId) {
        //Initialize cache if needed
        if (actionCache == null) {
            actionCache = new HashMap<Long, Map<Long, List<ActionData>>>();
        }

        Map<Long, List<ActionData>> temp = actionCache.get(workOrderTypeId);
        if (temp == null) {
            temp = new HashMap<Long, List<ActionData>>();
            actionCache.put(workOrderTypeId, temp);
        }

        List<ActionData> result = temp.get(fromStatusId);
        if (result == null) {

            // Action ids are deduplicated keeping first-seen order. The result is cached even when
            // empty, until clearCache.
            final List<WorkOrderTypeStatusActionData> allActions = findWorkOrderTypeStatusActions(false, workOrderTypeId,
                    fromStatusId);
            List<Long> allActionIds = new ArrayList<Long>();

            for (WorkOrderTypeStatusActionData action : allActions) {
                long actionId = action.getActionId();
                if (!allActionIds.contains(actionId)) {
                    allActionIds.add(actionId);
                }
            }

            result = loadSortedActions(false, allActionIds);
            temp.put(fromStatusId, result);
        }

        return result;
    }


    public static Boolean hasCwiClassification(boolean temp, long applicationId){

        Boolean hasPermissionToSync = Boolean.FALSE;
        final String selectionAC = "application_id = ? ";
        final String[] selectionArgsAC = {String.valueOf(applicationId)};

        final List<Module_DomainItemClassification> moduleClassificationLink = Module_DomainItemClassification.TABLE.findList(temp, selectionAC, selectionArgsAC);

        for(Module_DomainItemClassification link : moduleClassificationLink){
            DomainItemClassification tempClassification = DomainItemClassification.findById(temp, link.getDomainItemClassificationId());
            if(tempClassification.getShortCode().equals(DomainItemClassification.ShortCodes.CWI.getShortCode())){
                hasPermissionToSync = Boolean.TRUE;
                break;
            }
        }
        return hasPermissionToSync;
    }

    /**
     * Looks up the ids of the Cityworks inspection work order types
     *
     * @return list of work order type ids
     */

    public static List<Long> findCityworksWorkOrderTypeIds(boolean temp) {
        final List<WorkOrderTypeData> allWO = findAllWorkOrderTypes(temp);
        final List<Long> cityWorksWO = new ArrayList<Long>();
        for (final WorkOrderTypeData woData : allWO) {
            if (woData.isCityworksInspection()) {
                cityWorksWO.add(woData.getId());
            }
        }
        return cityWorksWO;
    }

    public static synchronized Map<String, AttributeDefinition> getAttributeMapByFormDefinition(long formDefinitionId){
        return attributesByFormDefinition.get(formDefinitionId);
    }

    /**
     * Indicate whether or not Cityworks Mobile Connector subscription is available
     * @return boolean true if subscription found
     */
    public static boolean hasCwMobileConnector(){
        final List<UnitySubscriptions> allSubscriptions = UnitySubscriptions.getTABLE().findList(false, "", new String[]{});

        if(allSubscriptions!=null && !allSubscriptions.isEmpty()){
            for(UnitySubscriptions current : allSubscriptions){
                boolean cwmc = current.getInternalName()!=null && current.getInternalName().equals("CW_MOBILE_CONNECTOR");
                if(current.getInternalName()!=null && cwmc){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the attribute definitions of a form definition, read from the database.
     *
     * @param formDefinitionId  The form definition
     * @return The attribute definitions of the form definition
     */
    public static final Collection<AttributeDefinition> findAttributeDefinitions(long formDefinitionId) {
        final Map<Long, AttributeDefinition> ads = AttributeDefinition.findMapByFormDefinitionId(false, formDefinitionId);
        return ads.values();
    }

    public static Map<Long, AttributeDefinition> getAttributeDefinitionsById(long formDefinitionId){
        // The map is rebuilt on each call, keyed by id, from the cached by-column map.
        final Collection<AttributeDefinition> attributes = FormDefinitionStore.getAttributeMapByFormDefinition(formDefinitionId).values();
        final Map<Long, AttributeDefinition> totalMap = new HashMap<Long, AttributeDefinition>();
        for (AttributeDefinition attributeDefinitionData : attributes) {
            totalMap.put(attributeDefinitionData.getId(), attributeDefinitionData);
        }
        return totalMap;
    }

    /**
     * Indicate whether or not Cityworks subscription is available
     * @return boolean true if subscription found
     */
    public static boolean hasCwConnector(){
        final List<UnitySubscriptions> allSubscriptions = UnitySubscriptions.getTABLE().findList(false, "", new String[]{});

        if(allSubscriptions!=null && !allSubscriptions.isEmpty()){
            for(UnitySubscriptions current : allSubscriptions){
                boolean cwc = current.getInternalName().equals("CW_CONNECTOR");
                if(current.getInternalName()!=null && cwc){
                    return true;
                }
            }
        }
        return false;
    }

    public static Map<Long, AttributeDisplayGroupData> findAttributeDisplayGroupsByFormDefinition(boolean temp, long formDefinitionId){
        final String selection = AttributeDisplayGroupColumn.FORMDEFINITION + " = ?";
        final String[] selectionArgs = new String[] {String.valueOf(formDefinitionId)};
        // The LinkedHashMap keeps the query order of the groups.
        return AttributeDisplayGroupTable.instance.loadKeyedMap(new LinkedHashMap<Long, AttributeDisplayGroupData>(), temp, selection, selectionArgs, new KeyedCollector<Long, AttributeDisplayGroupData>() {
            @Override
            public Long getKey(AttributeDisplayGroupData b) {
                return b.getId();
            }
        });
    }

    /**
     * Returns the cached, deep loaded attribute definitions of a form definition.
     *
     * @return the attribute definitions of the form
     */
    public static Collection<AttributeDefinition> getAttributeDefinitions(final long formId){
        return getAttributeMapByFormDefinition(formId).values();
    }

    /**
     * Indicates if this formDefinition is the TMO formDefinition
     *
     * @param temp Use the temp database
     * @param formDefinitionId The ID of the form definition
     * @return True if it is the TMO formDefinition
     */
    public static boolean isTmoFormDefinition(boolean temp, Long formDefinitionId){
        if(formDefinitionId==null){
            return false;
        }
        final DomainItemClassification tmoClassification = DomainItemClassification.findByShortCode(temp, DomainItemClassification.ShortCodes.TMO.getShortCode());
        // Compares against the form definition of the TMO classification; a null id is never a
        // match.
        return tmoClassification!=null && tmoClassification.getFormDefinition() == formDefinitionId.longValue();
    }

    /**
     * Return the base map layers associated with the url provided.
     *
     * @param temp    which db to query
     * @param baseMapServiceUrl The url of map service
     * @return List of map layers of the map service or null if none found
     */
    public static List<MapLayer> findBaseMapLayersByUrl(final boolean temp, final String baseMapServiceUrl) {
        if (baseMapServiceUrl != null) {
            final MapService ms = MapService.findByUrl(baseMapServiceUrl, temp);
            AppLog.logInfo("existing base map service " + ms);
            if (ms != null) {
                final List<MapLayer> allMapLayers;
                allMapLayers = MapLayerTable.INSTANCE.findList(temp, "mapservice = ? ",
                            new String[]{String.valueOf(ms.getId())});
                if (!allMapLayers.isEmpty()) {
                    return allMapLayers;
                }
            }
        }
        return null;
    }

    /**
     * The result is cached per form and operatingType only. The allAttributes passed on later
     * calls is ignored once an entry exists. Only top-level attributes (no parent) are considered.
     */
    public static List<AttributeDisplayGroupData> findFormDisplayGroups(final long formDefId, final Map<String, AttributeDefinition> allAttributes, final long operatingType){
        if(attributeDisplayGroupCache == null) {
            attributeDisplayGroupCache = new HashMap<Long, Map<Long, List<AttributeDisplayGroupData>>>();
        }

        Map<Long, List<AttributeDisplayGroupData>> formDisplayGroupsByMode = attributeDisplayGroupCache.get(formDefId);
        if(formDisplayGroupsByMode == null){
            formDisplayGroupsByMode = new HashMap<Long, List<AttributeDisplayGroupData>>();
            attributeDisplayGroupCache.put(formDefId, formDisplayGroupsByMode);
        }

        List<AttributeDisplayGroupData> displayGroups = formDisplayGroupsByMode.get(operatingType);

        final Set<AttributeDisplayGroupData> remove = new HashSet<AttributeDisplayGroupData>();

        if(displayGroups == null) {
            final Map<Long, AttributeDisplayGroupData> allDisplayGroupsForFormDef = findAttributeDisplayGroupsByFormDefinition(false, formDefId);
            for (AttributeDefinition attribute : allAttributes.values()) {
                if (attribute.getParent() == null) {
                    // the display group of a domain item list attribute without any compatible map layer for this type is hidden
                    if (attribute.getFieldType().equals(FieldType.FieldTypeDomainItems)
                            && attribute.getParseValueRegex() != null && attribute.getParseValueRegex().equals("list")
                            && !attribute.isOldChildRelationshipModel()
                            && getDomainItemSource(operatingType) != DomainItemSource.CITYWORKS_ACTIVITY
                            && DomainItemTypeMapLayer.findByTypeAttribute(operatingType, attribute.getId()).values().isEmpty()) {
                        // The whole display group is hidden, even if it also holds other
                        // attributes; those later attributes then log the "Failed to find" line
                        // below. Cityworks-activity types are exempt from this rule.
                        allDisplayGroupsForFormDef.remove(attribute.getAttributeDisplayGroup());
                        continue;
                    }

                    final AttributeDisplayGroupData displayGroup = allDisplayGroupsForFormDef.get(attribute.getAttributeDisplayGroup());
                    if (displayGroup != null) {
                        // callSchedule groups are excluded
                        if (attribute.getColumnName().equals("callSchedule")
                                || attribute.getColumnName().equals("callScheduleByHours")
                                || attribute.getColumnName().equals("callScheduleByTimeOfDay")) {
                            // The group is removed after the loop rather than here, so the column
                            // names of the other attributes can still be added to it.
                            remove.add(displayGroup);
                        }

                        // all valid attributes are added
                        displayGroup.getFieldNames().add(attribute.getColumnName());
                    } else {
                        AppLog.logInfo(String.format("Failed to find attribute display group for attribute. form: %d, attribute %s, displayGroup %d", formDefId, attribute.getColumnName(), attribute.getAttributeDisplayGroup()));
                    }
                }
            }

            final Collection<AttributeDisplayGroupData> values = allDisplayGroupsForFormDef.values();
            // removeAll on values() removes the entries from the backing map itself.
            values.removeAll(remove);
            displayGroups = new ArrayList<AttributeDisplayGroupData>(allDisplayGroupsForFormDef.values());
            formDisplayGroupsByMode.put(operatingType, displayGroups);
            attributeDisplayGroupCache.put(formDefId, formDisplayGroupsByMode);
        }
        return displayGroups;
    }

    public static boolean isFieldRelevantStatusGroupPresent(long workOrderStatusId) {
        // This assumes the status has a group map; a status with no groups gives an empty map and
        // false.
        return workOrderStatusGroupsByStatus.get(workOrderStatusId).containsKey(WorkOrderStatusGroupData.Name.FIELD_RELEVANT);
    }

    /**
     * Returns all the modules belonging to cityworks module.
     */
    public static List<CWModule> findAllCwModules() {
            return CWModule.findAllCWModules();
    }

    public static List<CodedDomainValueData> getSubtypeDomainValues(final FeatureLayerDefinitionData featureLayerDefinitionData, final FieldDefinitionData subtypeField){
        if(subtypeDomainValueCache==null){
            subtypeDomainValueCache = new HashMap<String, Map<String, List<CodedDomainValueData>>>();
        }

        final String url = subtypeField.getFeatureLayerUrl();
        final String fieldName = subtypeField.getName();

        Map<String, List<CodedDomainValueData>> layerCodedValues = subtypeDomainValueCache.get(url);
        if(layerCodedValues==null){
            //Initialize the layer cache for the first time
            layerCodedValues = new HashMap<String, List<CodedDomainValueData>>();
            subtypeDomainValueCache.put(url, layerCodedValues);
        }

        List<CodedDomainValueData> allCodedDomains = layerCodedValues.get(fieldName);

        // An empty list is cached just like a filled one, so a layer with no subtypes is read only
        // once.
        if(allCodedDomains==null){
            allCodedDomains = new ArrayList<CodedDomainValueData>();
            final ObjectMapper mapper = new ObjectMapper();

            //Convert SubTypes List which was saved as JSON String in FeatureLayerDefinition
            //to CodedDomainValueData List.

            try {
                if(featureLayerDefinitionData.getSubtypes()!= null) {
                    FeatureSubtypeJson[] subTypes = mapper.readValue(featureLayerDefinitionData.getSubtypes(), FeatureSubtypeJson[].class);
                    for (FeatureSubtypeJson subType : subTypes) {
                        Serializable code = subType.getCode().toString();
                        switch (subtypeField.getFieldType()) {
                            case "esriFieldTypeInteger":
                            case "esriFieldTypeDouble":
                            case "esriFieldTypeSmallInteger":
                                try {
                                    // Unlike collectFeatureLayer, double subtypes go through
                                    // Long.parseLong as well, so "3" becomes 3L but "3.0" or "2.5"
                                    // stays a String.
                                    code = Long.parseLong((String) code);
                                } catch (NumberFormatException e) {
                                    /* no big deal, just use the key as is */
                                }

                                break;
                        }

                        allCodedDomains.add(new CodedDomainValueData(url, subtypeField.getName(), code, subType.getName()));
                    }
                }

            } catch (Exception e){
                // The list is cached below even after a failure here, so a bad subtypes string
                // keeps giving an empty or partial list until clearCache.
                AppLog.logFatalWithException("BException While converting subtypes jsonString to List", e);
            }

            //initialize the field cache for the first time
            layerCodedValues.put(fieldName, allCodedDomains);
        }

        return allCodedDomains;

    }

    public static boolean isRtuFormDefinition(boolean temp, Long formDefinitionId) {

        if (formDefinitionId == null) {
            return false;
        }

        final DomainItemClassification rtuClassification = DomainItemClassification.findByShortCode(temp,
                DomainItemClassification.ShortCodes.RTU.getShortCode());
        return rtuClassification != null && rtuClassification.getFormDefinition() == formDefinitionId.longValue();
    }

    /**
     * Return a list of DomainItemClassificationAction which are found using given classification id and belongs to current logged in user role
     * @param classificationId the classfication id
     * @return List<DomainItemClassificationAction> object containing the actions and actionType data (System or Domain)
     */
    protected static List<DomainItemClassificationAction> findDomainItemClassificationActions(Long classificationId) {
        //get user's name to find actions/domain item classification action by role
        final UserData user = usersById.get(State.getInstance().getUserId());
        final List<DomainItemClassificationAction> allActions = new ArrayList<DomainItemClassificationAction>();
        if(user != null) {

            final String[] args = {String.valueOf(classificationId), user.getUsername()};
            // Classification and the user role from that domainitemclassificationaction table
            DomainItemClassificationAction.TABLE.queryCollection(allActions, false, "SELECT * FROM domainitemclassification_action da WHERE classification_id = ?"
                    + " AND EXISTS ( SELECT 1 FROM action_role ar WHERE ar.action_id = da.action_id " +
                    "AND EXISTS ( SELECT 1 FROM user_role ur WHERE ar.role_internal_name = ur.role_internal_name AND ur.user_name = ?))",args);

            // If no action is found by role internal name, the role id is used
            if(allActions.isEmpty()) {
                DomainItemClassificationAction.TABLE.queryCollection(allActions, false, "SELECT * FROM domainitemclassification_action da WHERE classification_id = ?"
                        + " AND EXISTS ( SELECT 1 FROM action_role ar WHERE ar.action_id = da.action_id " +
                        "AND EXISTS ( SELECT 1 FROM user_role ur WHERE ar.role_id = ur.role_id AND ur.user_name = ?))",args);
            }
            for (ListIterator<DomainItemClassificationAction> dicaIterator = allActions.listIterator(); dicaIterator.hasNext();) {
                final DomainItemClassificationAction domainItemClassificationAction = dicaIterator.next();
                final ActionData action = ActionTable.instance.findById(false, domainItemClassificationAction.getActionId());
                if(action.getActionType() != null) {
                    // The action type of the action row overrides the link's type, but only when
                    // it is not null.
                    domainItemClassificationAction.setActionType(action.getActionType());
                }
                dicaIterator.set(domainItemClassificationAction);
            }
        }
        return allActions;
    }

    /**
     * Return all the coded domain values key'd by feature layer url and field name
     * @param featureLayerUrl The feature layer url a.k.a. the /0 url e.g. https://.../MapServer/0 (vs the /0/query)
     * @param fieldName The field in the feature layer to use
     * @return The list of CodedDomainValueData items
     */
    public static List<CodedDomainValueData> getCodedDomainValues(final String featureLayerUrl, final String fieldName) {
        if (codedDomainValueCache == null) {
            codedDomainValueCache = new HashMap<String, Map<String, List<CodedDomainValueData>>>();
        }

        Map<String, List<CodedDomainValueData>> layerCodedValues = codedDomainValueCache.get(featureLayerUrl);
        if (layerCodedValues == null) {
            //Initialize the layer cache for the first time
            layerCodedValues = new HashMap<String, List<CodedDomainValueData>>();
            codedDomainValueCache.put(featureLayerUrl, layerCodedValues);
        }

        List<CodedDomainValueData> allCodedDomains = layerCodedValues.get(fieldName);

        // Duplicates are dropped, keeping the first in query order. An empty result is cached too
        // and is not re-queried until clearCache.
        if (allCodedDomains == null) {
            allCodedDomains = new ArrayList<CodedDomainValueData>();
            final List<CodedDomainValueData> tempList = loadCodedDomainValues(false, featureLayerUrl, fieldName);
            for (CodedDomainValueData value : tempList) {
                if (allCodedDomains.contains(value)) {
                    AppLog.logFatal("Ignoring duplicate CodedDomainValueData " + value + " in DB");
                } else {
                    allCodedDomains.add(value);
                }
            }

            //initialize the field cache for the first time
            layerCodedValues.put(fieldName, allCodedDomains);
        }

        return allCodedDomains;
    }


    public static boolean hasTelogSiteClassificationForModule(boolean temp, Long moduleId) {
        // Always queries the temp database, whatever temp is.
        final List<DomainItemClassification> dicModule = DomainItemClassification.findByModuleId(/*temp*/true, moduleId);
        for (DomainItemClassification dic : dicModule) {
            if (dic.isTelogSiteClassification()) {
                return true;
            }
        }
        return false;
    }

    private static List<CodedDomainValueData> loadCodedDomainValues(boolean temp, String featureLayerUrl, String fieldName) {
        final String selection = CodedDomainValueColumn.FEATURELAYERURL + " = ? AND " + CodedDomainValueColumn.FIELDNAME + " = ?";
        final String[] selectionArgs = new String[]{featureLayerUrl, fieldName};

        return CodedDomainValueTable.instance.findList(temp, selection, selectionArgs);
    }

    /**
     * Returns the cached meta information on the form in question.
     *
     * @return The minimal data about a form definition, null if none was found
     */
    public static FormDefinitionData getFormDefinition(final long formDefId) {
        return formDefinitionById.get(formDefId);
    }

    public static boolean hasVehicleCrewForm() {
        final String selection = "form_type = ?";
        final String[] selectionArgs = new String[]{"VehicleCrew"};
        final FormDefinitionData veFD = FormDefinitionTable.instance.findSingle(false, selection, selectionArgs);
        return veFD != null;
    }


    public static Map<Serializable, DomainValue> findDomainValuesByName(boolean temp, String domainName) {
        final String selection = DomainValueColumn.DOMAINNAME + " = ?";
        final String[] selectionArgs = new String[]{domainName};
        final List<DomainValue> allDomainValues = DomainValueTable.instance.findList(temp, selection, selectionArgs);
        final Map<Serializable, DomainValue> allDomainValuesMap = new LinkedHashMap<Serializable, DomainValue>();
        for (DomainValue dv : allDomainValues) {
            if (dv.getCategoryValue() != null) {
                dv.setCategoryValue(categoryValuesById.get(dv.getCategoryValue().getId()));
            }
            allDomainValuesMap.put(dv.getId(), dv);
        }

        return allDomainValuesMap;
    }

    /**
     * Return a global parameter found using its name
     */
    public static GlobalParameterData getGlobalParameter(final Long userId, final String globalParamName) {
        return queryGlobalParameter(false, userId, globalParamName);
    }

    private static int compareActionOrder(final ActionData actionData1, final ActionData actionData2) {

        final Integer order1 = Integer.valueOf(actionData1.getSortOrder());
        final Integer order2 = Integer.valueOf(actionData2.getSortOrder());
        return order1.compareTo(order2);
    }

    /**
     * Return the stored field definitions of a feature layer
     * @param url The feature layer url to search for
     * @return The List of FieldDefinitionData
     */
    public static List<FieldDefinitionData> findFieldDefinitionsByUrl(boolean temp, String url) {
        final String selection = FieldDefinitionTable.FieldDefinitionColumn.FEATURELAYERURL + " = ?";
        final String[] selectionArgs = new String[]{String.valueOf(url)};
        return FieldDefinitionTable.instance.findList(temp, selection, selectionArgs);
    }


    /**
     * Lookup a global parameter in our data and return it
     * @param temp Use the temp database
     * @param globalParamName the key for the key:value pair of the global parameter object
     * @return Return a globalParameterData object
     */
    public static GlobalParameterData getGlobalParameterCached(boolean temp, final Long userId, final String globalParamName) {
        if (!DatabaseHelper.hasDirectory()) {
            return null;
        }
        if (temp) {
            return queryGlobalParameter(true, userId, globalParamName);
        }
        final Map<String, GlobalParameterData> allGlobalParams = globalParametersByUser.get(userId);
        if (allGlobalParams != null) {
            return allGlobalParams.get(globalParamName);
        }
        return null;
    }


    /**
     * Retrieves all the form definitions for an action.
     *
     * @param actionId id value of the Action to be retrieved.
     * @return The list of form definitions bound to this action
     */
    private static ArrayList<FormDefinitionData> loadFormDefinitionsForAction(Long actionId) {

        final List<ActionFormDefinitionData> formDefIds = findActionFormDefinitions(false, actionId);

        final Set<Long> uniqueFormIds = new HashSet<Long>();
        for (ActionFormDefinitionData afdd : formDefIds) {
            uniqueFormIds.add(afdd.getFormDefinitionId());
        }

        final ArrayList<FormDefinitionData> formDefinitions = new ArrayList<FormDefinitionData>();
        for (Long formId : uniqueFormIds) {
            formDefinitions.add(getFormDefinition(formId));
        }

        return formDefinitions;
    }

    /**
     * Return the form definition for a form definition Id even the form is active or inactive
     *
     * @param temp  Use the temp database
     * @param formDefinitionId The id of the form definition
     * @return The form definition
     */
    public static FormDefinitionData findFormDefinition(final boolean temp, final long formDefinitionId) {
        return FormDefinitionTable.instance.findById(temp, formDefinitionId);
    }

    /**
     * Returns all active map layers selections for the map or module.
     *
     * @param applicationId id value of the map or module to retrieve the layer selection for
     * @return Set of all map layer selections for this application
     */
    public static Set<MapLayerSelection> getMapLayerSelections(long applicationId) {
        return mapLayerSelectionsByApplication.get(applicationId);
    }

    private static Map loadAttributesByColumn(Long formDefinitionId){
        final Map<String, AttributeDefinition> attributesByColumn = new LinkedHashMap<String, AttributeDefinition>();
        final Map<Long, AttributeDefinition> attributes = AttributeDefinition.findMapByFormDefinitionId(false,formDefinitionId);
        AttributeDefinition.deepLoad(attributes);
        for (Map.Entry<Long, AttributeDefinition> attributeEntry : attributes.entrySet()) {
            attributesByColumn.put(attributeEntry.getValue().getColumnName(), attributeEntry.getValue());
        }
        return attributesByColumn;
    }

    /**
     * Return a global parameter found using its name
     * @param temp Use the temp database
     * @param globalParamName the key for the key:value pair of the global parameter object
     * @return Return a globalParameterData object
     */
    public static GlobalParameterData queryGlobalParameter(boolean temp, final Long userId,
                                                           final String globalParamName) {
        if (!DatabaseHelper.hasDirectory()) {
            return null;
        }
        final KeyedCollector<String, GlobalParameterData> keyedCollector =
                new KeyedCollector<String, GlobalParameterData>() {
                    @Override
                    public String getKey(GlobalParameterData o) {
                        return o.getName();
                    }
                };
        final String accountId = String.valueOf(State.getInstance().getCurrentModuleId());
        final String[] selectionArg = {globalParamName, String.valueOf(userId), accountId};
        // SQLite sorts NULL first in ascending order, so the generic rows (NULL application or
        // userAccount) come before the specific ones. Which of those same-named rows is kept
        // depends on how queryKeyedMap handles a repeated key.
        final Map<String, GlobalParameterData> allGlobalParams =
                GlobalParameterTable.instance.queryKeyedMap(new HashMap<String, GlobalParameterData>(),
                        temp,
                        "SELECT * FROM globalParameter WHERE name = ?" +
                                " AND (userAccount = ? OR userAccount IS NULL)" +
                                " AND (application = ? OR application IS NULL)" +
                                " ORDER BY application ASC, userAccount ASC"
                        , selectionArg, keyedCollector);
        if(allGlobalParams.isEmpty()){
            return null;
        }else if(allGlobalParams.size() > 1){
            // Every row is keyed by its name, and the query filters on that name, so at most one
            // entry can remain and this branch is not reached.
            AppLog.logError("More than one parameter with name (shouldn't be possible as we queried filtered by name!): " + globalParamName + " count: " + allGlobalParams.size());
        }

        return allGlobalParams.values().iterator().next();
    }


    /** @return whether the work order status is in the mobile "Started" status group */
    public static boolean isActiveStatus(long statusId) {
        return getWorkOrderStatusGroupNames().get(statusId) == WorkOrderStatusGroupData.Name.MOBILE_STARTED;
    }

    public static Map<Long, WorkOrderStatusGroupData.Name> getWorkOrderStatusGroupNames() {
        if (workOrderStatusGroupNames == null) {
            // Double-checked locking: the field is volatile and only assigned once the map is
            // complete, so readers never see a partly filled map.
            synchronized (cacheLock) {
                if (workOrderStatusGroupNames == null) {
                    final Map<Long, WorkOrderStatusGroupData.Name> localGroupNames
                            = new HashMap<Long, WorkOrderStatusGroupData.Name>();

                    final Set<WorkOrderStatusGroupData> allGroups =
                            WorkOrderStatusGroupTable.instance.loadCollection(
                                    new HashSet<WorkOrderStatusGroupData>(), false, null, null);
                    for (WorkOrderStatusGroupData wosgd : allGroups) {
                        final WorkOrderStatusGroupData.Name name = wosgd.getName();
                        // Only the four MOBILE_* groups are kept. If a status is in more than one,
                        // the entry read last from the HashSet wins.
                        switch (name) {
                            case MOBILE_COMPLETED:
                            case MOBILE_FAILED:
                            case MOBILE_NOT_STARTED:
                            case MOBILE_STARTED:
                                localGroupNames.put(wosgd.getWorkOrderStatusId(), name);
                                break;
                            default:
                                // ignore, not needed for internal workflow
                        }
                    }
                    workOrderStatusGroupNames = localGroupNames;
                }
            }
        }

        return workOrderStatusGroupNames;
    }

    /**
     * Loads the Telog work order types available to the roles of the user
     *
     * @return Telog work order types for the specified user
     */
    private static List loadWorkOrderTypesForUser(Long id) {
        return findTelogWorkOrderTypesForRole(false, id);
    }

    /**
     * Returns all the global parameters stored for the specified user and for generic.
     *
     * @param temp   Use the temp database
     * @param userId The id value of the user
     * @return The Map of name -> GlobalParameterData
     */
    public static Map<String, GlobalParameterData> findGlobalParametersByUser(boolean temp, final Long userId) {

        final KeyedCollector<String, GlobalParameterData> keyedCollector =
                new KeyedCollector<String, GlobalParameterData>() {
                    @Override
                    public String getKey(GlobalParameterData o) {
                        return o.getName();
                    }
                };
        final String accountId = String.valueOf(State.getInstance().getCurrentModuleId());
        // Same precedence ordering as queryGlobalParameter, repeated for each name. Every row is
        // keyed by name, so one entry remains per parameter name.
        return GlobalParameterTable.instance.queryKeyedMap(new HashMap<String, GlobalParameterData>(), temp,
                "SELECT * FROM globalParameter WHERE "
                        + "(userAccount = ? OR userAccount IS NULL)"
                          + " AND (application = ? OR application IS NULL)"
                        + " ORDER BY name, application ASC, userAccount ASC"
                , new String[]{String.valueOf(userId), accountId}, keyedCollector);
    }


    /**
     * Retrieves the user preference cache for a particular user, and module.  Fills out automatically if empty.
     *
     * @param userId   The id value of the user
     * @param moduleId The id value of the module
     * @return The cached preferences of the module, keyed by preference name
     */
    private static Map<String, UserPreferenceData> getUserPreferenceMap(final long userId, final long moduleId) {
            if (userPreferenceCache == null) {
                userPreferenceCache = new HashMap<Long, Map<Long, Map<String, UserPreferenceData>>>();
            }

            Map<Long, Map<String, UserPreferenceData>> userMap = userPreferenceCache.get(userId);
            if (userMap == null) {
                userMap = new HashMap<Long, Map<String, UserPreferenceData>>();
                userPreferenceCache.put(userId, userMap);
            }
            Map<String, UserPreferenceData> modulePreferenceMap = userMap.get(moduleId);

            if (modulePreferenceMap == null) {
                modulePreferenceMap = new HashMap<String, UserPreferenceData>();
                userMap.put(moduleId, modulePreferenceMap);
            }
            return modulePreferenceMap;
    }

    private static MapLayer loadMapLayerForFormDefinition(Long formDefinitionId){
        final FormDefinitionData formDefinitionData = formDefinitionById.get(formDefinitionId);
        if (formDefinitionData != null) {
            final long mapLayerId = formDefinitionData.getMapLayerId();
            // A negative map layer id means the form has no layer.
            if (mapLayerId >= 0) {
                return loadMapLayer(false, mapLayerId);
            }
        }
        return null;
    }

    /**
     * Retrieves basic Unity Config sync information.
     *
     * @return The first config sync row, null if there is none
     */
    public static UnityConfigSync getUnityConfigSync() {
        if (!DatabaseHelper.hasDirectory()) {
            return null;
        }
        final List<UnityConfigSync> allConfigs = UnityConfigSync.TABLE.findList(false, null, null);
        if (allConfigs.isEmpty()) {
            return null;
        }
        // The first row in query order, with no ordering given.
        return allConfigs.get(0);
    }

    /**
     * Finds the sso configuration of an identity provider for an organisation.
     *
     * @param identityProvider of the current SSO session
     * @param organisation of the currently logged in user
     * @return sso config connected to the current session and org
     */
    public static OrganisationSsoConfig getSsoConfig(String identityProvider, Organisation organisation) {
        OrganisationSsoConfig ssoConfig = null;

        if (identityProvider != null && organisation != null) {
            List<OrganisationSsoConfig> allSsoConfig =
                    (List<OrganisationSsoConfig>) (List) OrganisationManager.instance.getSsoConfigCache().get(organisation.getDescription());
            // The first config whose provider name equals identityProvider wins.
            for (OrganisationSsoConfig s : allSsoConfig) {
                if (identityProvider.equals(s.getProviderName())) {
                    ssoConfig = s;
                    break;
                }
            }
        }
        return ssoConfig;
    }

    /**
     * Loads the active layer selections of the application (map or module), deep loaded.
     *
     * @return Set of all active layer selections.
     */
    private static Set loadMapLayerSelections(Long applicationId) {
        return MapLayerSelection.deepLoadMapLayerSelections(false, findActiveMapLayerSelections(false, applicationId));
    }

    /**
     * Retrieves unity config for a specific user
     *
     * @param userId The id value of the user.
     * @return The config sync row of this user
     */
    public static UnityConfigSync getUnityConfigSyncForUser(final long userId) {
        if (!DatabaseHelper.hasDirectory()) {
            return null;
        }
        return UnityConfigSync.TABLE.findSingle(false, "user_id = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Retrieve the Telog work order types available to the specified user profile id.
     *
     * @return a list of work order types for a specific user id.
     */
    public static List<WorkOrderTypeData> getWorkOrderTypesForUser(final Long profileId) {
        return workOrderTypesByUser.get(profileId);
    }


    /**
     * load all global parameters for user
     */
    private static Map loadGlobalParametersForUser(Long id) {
        return findGlobalParametersByUser(false, id);
    }

    /**
     * Return the stored data associated with the specified map layer `id`, otherwise `null` if there was none.
     *
     * @param temp Use the temp database
     * @param mapLayerId The ID of the requested map layer
     * @return The map layer with this id and its map service.
     */
    public static MapLayer loadMapLayer(boolean temp, long mapLayerId) {

        final MapLayer mapLayer = MapLayerTable.INSTANCE.findById(temp, mapLayerId);
        if (mapLayer != null) {
            // Do a second query to locate the parent mapservice
            final MapService mapService = findMapServiceById(temp, mapLayer.getMapService().getId());
            mapLayer.setMapService(mapService);
        }

        return mapLayer;
    }

    /**
     * Fetch user-specific user preference with a particular name from the database for the specified module.
     * @param userId The id value of the user
     * @param moduleId The id value of the module
     * @param preferenceName The name of the preference
     * @return The preference value as a string.
     */
    public static String getUserPreference(final long userId, final long moduleId, final String preferenceName) {

        final Map<String, UserPreferenceData> preferenceMap = getUserPreferenceMap(userId, moduleId);

        UserPreferenceData userPref = preferenceMap.get(preferenceName);

        if (userPref == null) {
            userPref = findUserPreference(userId, moduleId, preferenceName);
            // A miss caches null. HashMap.get cannot tell a cached null from an absent key, so a
            // missing preference is looked up in the database again on every call.
            preferenceMap.put(preferenceName, userPref); //Add it back in here on the way out.
        }


        if (userPref == null) {
            return null;
        } else {
            return userPref.getPreferenceValue();
        }
    }

    /**
     * Retrieve all user modules for specified user profile id.
     * @param profileId the user account id for this session
     * @return all modules assigned to this user
     */
    private static Map findModulesForUser(Long profileId) {
        return Module.findModulesForUser(false, profileId);
    }

    /**
     * Returns the mapLayers associated with a featureLayerUrl
     *
     * @param temp Use the temp database
     * @param featureLayerUrl The feature layer url e.g. the one seen in {@link FeatureLayerDefinitionData}
     * @return A list of MapLayers of the map service and layer index in the url, or null if none found
     */
    public static List<MapLayer> findMapLayersByUrl(final boolean temp, final String featureLayerUrl) {
        if (featureLayerUrl != null) {
            // Example: ".../MapServer/3" gives the service url ".../MapServer" and layer index
            // "3". Without a numeric tail, replaceAll returns the url unchanged and no layer
            // matches.
            final int mapServiceIndex = featureLayerUrl.lastIndexOf("/");
            if (mapServiceIndex != -1) {
                final MapService ms = MapService.findByUrl(featureLayerUrl.substring(0, mapServiceIndex), temp);
                final String layerIndex = featureLayerUrl.replaceAll(".*/([0-9]+)/?$", "$1");
                if (ms != null) {
                    final List<MapLayer> allMapLayers;
                    allMapLayers = MapLayerTable.INSTANCE.findList(temp, "mapservice = ? and layerindex = ?",
                            new String[]{String.valueOf(ms.getId()), layerIndex});
                    if (!allMapLayers.isEmpty()) {
                        return allMapLayers;
                    }
                }
            }
        }
        return null;
    }

    /** Determines if a user has RTU Manager Role. Return true if, RTU Manager Role found in userRole table */
    public static Boolean isRtuManagerRole(long userId) {
        final UserData user = usersById.get(userId);
        if (user != null) {
            final List<UserRole> userRoles = userRolesByName.get(user.getUsername());
            for (UserRole userRole : userRoles) {
                if ("ROLE_RM_MANAGE_RTU".equals(userRole.getRoleInternalName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retrieve global user preference with a particular name from the database
     * @param userId The id value of the user account
     * @param preferenceName The name of the preference
     * @return The preference value as a string.
     */
    public static String getGlobalUserPreference(final long userId, final String preferenceName) {
        // Module id -1 reads the global preference.
        return getUserPreference(userId, -1L, preferenceName);
    }

    private static MapService loadMapServiceLookup(Long mapServiceId){
        return findMapServiceById(false, mapServiceId);
    }

    /**
     * Finds the map layer that is associated with a web map layer id.
     * @param temp Use the temp database
     * @param layerId The web map layer id
     * @return The id of the first MapLayer with that web map layer id, null if none
     */
    public static Long findMapLayerIdByWebMapLayerId(final boolean temp, final String layerId){
        // Only the first match in query order is returned.
        final List<MapLayer> allMapLayers = MapLayerTable.INSTANCE.findList(temp, "webmaplayerid = ?", new String[]{layerId});
        if(allMapLayers.isEmpty()){
           return null;
        }else{
            return allMapLayers.get(0).getId();
        }
    }




    /**
     * Clears all the in-memory caches of config data.
     */
    public static synchronized void clearCache() {
        // Synchronized on the class, like getDomainItemSource and getAttributeMapByFormDefinition.
        // The other cache getters do not take this lock.
        AppLog.logInfo("FormDefinitionStore.clearCache() start");
        // the following maps are manually handled:
        actionCache = null;
        attributeDisplayGroupCache = null;
        codedDomainValueCache = null;
        subtypeDomainValueCache = null;
        userPreferenceCache = null;
        workOrderStatusGroupNames = null;

        for (ValueCache c : caches) {
            c.clear();
        }
        AppLog.logInfo("FormDefinitionStore.clearCache() end");
    }

    public static WorkOrderTypeData getWorkOrderType(final long workOrderTypeId){
        WorkOrderTypeData workOrderTypeData;
        workOrderTypeData = workOrderTypesById.get(workOrderTypeId);
        return workOrderTypeData;
    }

    private static List loadModuleWorkOrderTypesForUser(Long moduleId){
        return findModuleWorkOrderTypesForUser(false, moduleId, true);
    }

    /**
     * Bulk load map layers
     *
     * @param temp determines whether we should use TempDb
     * @param mapLayerIds the list of layer ids to load
     * @return the requested map layers
     */
    public static Map< MapLayer, MapLayer> findMapLayersByIds(final boolean temp, final Collection<Long> mapLayerIds) {
        final Map< MapLayer, MapLayer> result =
                MapLayerTable.INSTANCE.loadMapByIds(new LinkedHashMap<>(), temp, MapLayerTable.MapLayerColumn._ID, mapLayerIds);
        MapLayer.deepLoadMapLayers(temp, result.values());
        return result;
    }

    /**
     * Batch container for all the stuff that we initially save from the modules JSON object
     */
    private static class ModuleBatch {

        /**
         * Maps keyed by id keep the first object collected for each id. Sets deduplicate by the
         * element type's equality.
         */
        final Map<Long, ActionData> allActions = new HashMap<Long, ActionData>();

        final Set<ActionFormDefinitionData> allActionFormDefinitions = new HashSet<ActionFormDefinitionData>();

        final Set<ActionGroupData> allActionGroups = new HashSet<ActionGroupData>();

        final Set<ActionGroupData> allActionRequiredChildStatusGroups = new HashSet<ActionGroupData>();

        final Map<Long, MapLayer> allMapLayers = new HashMap<Long, MapLayer>();

        final Set<MapService> allMapServices = new HashSet<MapService>();

        final Map<Long, com.welvavex.unity.model.common.Module> allModules = new HashMap<Long, com.welvavex.unity.model.common.Module>();

        final Set<MapLayerSelection> allModuleMapLayers = new HashSet<MapLayerSelection>();

        final Set<ModuleWorkOrderTypeData> allModuleWorkOrderTypes = new HashSet<ModuleWorkOrderTypeData>();

        final Set<UserModuleData> allUserModules = new HashSet<UserModuleData>();

        final Map<Long, WorkOrderTypeData> allWorkOrderTypes = new HashMap<Long, WorkOrderTypeData>();

        final Set<WorkOrderTypeStatusActionData> allWorkOrderTypeStatusActions = new HashSet<WorkOrderTypeStatusActionData>();

        final Map<Long, ScriptChain> allScriptChains = new HashMap<Long, ScriptChain>();

        final Set<Action_UserGroup> allAction_UserGroups = new HashSet<Action_UserGroup>();

        final Set<DomainItemTypeMapLayer> allDomainItemTypeMapLayers = new HashSet<DomainItemTypeMapLayer>();

        final Set<Module_DomainItemClassification> allModule_DomainItemClassifications = new HashSet<Module_DomainItemClassification>();

        final Set<DomainItemClassification> allDomainItemClassifications = new HashSet<DomainItemClassification>();
    }

    /**
     * Batch container used when saving form definition (and any sub-data).
     */
    private static class FormDefinitionBatch {

        /**
         * The LinkedHashSet keeps collection order, so a parent attribute is inserted before its
         * children.
         */
        final Set<AttributeDefinition> allAttributeDefinitions = new LinkedHashSet<AttributeDefinition>();
        final Set<AttributeDisplayGroupData> allAttributeDisplayGroups = new LinkedHashSet<AttributeDisplayGroupData>();
        final Map<Long, FormDefinitionData> allFormDefinitions = new HashMap<Long, FormDefinitionData>();
        final Map<Long, RelationshipData> allRelationships = new HashMap<Long, RelationshipData>();
        final Set<MapService> attributeMapServices = new HashSet<MapService>();
    }

    /**
     * Batch container for our feature layers
     */
    private static class FeatureLayerBatch {
        final Set<CodedDomainValueData> allCodedDomainValues = new HashSet<CodedDomainValueData>();
        /**
         * A list, so identical layer definitions are inserted again and not merged.
         */
        final List<FeatureLayerDefinitionData> allFeatureLayerDefinitions = new ArrayList<FeatureLayerDefinitionData>();
        final Set<FieldDefinitionData> allFieldDefinitions = new HashSet<FieldDefinitionData>();
    }

    private static class UserGroupBatch {
        final Set<UserGroup> allUserGroups = new HashSet<UserGroup>();
        final Set<UserAccount_UserGroup> allUserAccount_UserGroups = new HashSet<UserAccount_UserGroup>();
    }
}
