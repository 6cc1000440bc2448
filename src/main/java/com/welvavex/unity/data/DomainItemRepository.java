/*
 * Stores server work orders (domain items) and their addresses, forms, form attributes, child and
 * related work orders, relationship rows, template attribute values and sync records, all through
 * static methods over table DAOs. Server JSON enters through insertWorkOrder and
 * updateWorkOrderFromJson. The address is written first, then the work order row, then its forms,
 * each built by buildFormAttributes from the form's attribute definitions. Child work orders come
 * last and are inserted, updated or deleted by comparing their server ids with those already
 * stored. Lookups taking an optional local/server id pair prefer the local id and throw when both
 * are null, and many finders match only COMPLETE rows. Multi-step operations return false at the
 * first failing step without undoing earlier writes.
 */
package com.welvavex.unity.data;

import android.content.ContentValues;
import android.util.Log;

import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.common.ActivitySyncStatus;
import com.welvavex.unity.cityworks.sql.work.CityworksInspectionAnswers;
import com.welvavex.unity.cityworks.sql.work.CityworksTemplateQuestion;
import com.welvavex.unity.db.config.WorkOrderStatusData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.db.work.FormAttributeData;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.db.work.TemplateFormAttributeData;
import com.welvavex.unity.db.work.WorkSyncData;
import com.welvavex.unity.db.work.sql.AddressTable;
import com.welvavex.unity.db.work.sql.FormAttributeTable;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.db.work.sql.BaseWorkTable;
import com.welvavex.unity.db.work.sql.TemplateFormAttributeTable;
import com.welvavex.unity.db.work.sql.WorkOrderTable;
import com.welvavex.unity.db.work.sql.WorkSyncTable;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.json.work.AddressJson;
import com.welvavex.unity.json.work.FormJson;
import com.welvavex.unity.json.work.WorkOrderJson;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.model.audit.AuditType;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.ReferenceList;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.work.Sequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

import dao.DataTable;

/**
 * Repository storing data about work orders
 *
 * This includes domain items, forms, form attributes and so on.
 */
public class DomainItemRepository {
    // Tables cleared when the live work database is cleared
    private static final BaseDao[] clearTables = {
            AddressTable.instance,
            AttachmentFile.TABLE,
            AttachmentData.TABLE,
            FormTable.instance,
            FormAttributeTable.instance,
            TemplateFormAttributeTable.instance,
            WorkOrderTable.instance,
            DomainItemRelationship.TABLE,
            Audit.TABLE,
            CityworksInspectionAnswers.Companion.getTABLE(),
            CityworksTemplateQuestion.Companion.getTABLE()
    };

    //region get methods (select data without updating)

    public static List<Long> getIdsForServerIds(List<Long> serverIdsList) {
        // Maps server ids to the local ids of matching work order rows; updateWorkOrderFromJson
        // uses this to turn leftover child server ids into local ids before deleting them.
        return WorkOrderTable.instance.idsWhereColumnIn(false, WorkOrderTable.WorkOrderColumn.ID, WorkOrderTable.WorkOrderColumn.SERVER_ID, serverIdsList);
    }

    /**
     * Loading ids of child work orders of specified work order
     *
     * @param workOrderId - id of work order
     * @return list of ids of child work orders
     */
    public static List<Long> getIdsForId(long workOrderId) {
        // Finds child work orders by matching the parent's local id column; the single id is
        // wrapped in a list so one list-based finder serves both single and batch calls.
        return DomainItem.findChildIdsIn(WorkOrderTable.WorkOrderColumn.ID, Collections.singletonList(workOrderId));
    }

    public static List<Long> getIdsForIdList(List<Long> workOrderIds) {
        // Batch form of getIdsForId: returns the children of every listed parent, matched on local
        // id.
        return DomainItem.findChildIdsIn(WorkOrderTable.WorkOrderColumn.ID, workOrderIds);
    }

    public static List<Long> getIdsForServerId(long workOrderServerId) {
        // Same child lookup, but the parent is matched on its server id column rather than its
        // local id.
        return DomainItem.findChildIdsIn(WorkOrderTable.WorkOrderColumn.SERVER_ID, Collections.singletonList(workOrderServerId));
    }

    public static List<Long> getIdsForServerIdList(List<Long> workOrderServerIds) {
        return DomainItem.findChildIdsIn(WorkOrderTable.WorkOrderColumn.SERVER_ID, workOrderServerIds);
    }

    /**
     * Reads the sync row for the user through findSingle and returns null when the user has no
     * sync row; otherwise returns the stored timestamp.
     */
    public static Date getLastSyncDate(long userid) {
        final String wherePart = WorkSyncTable.WorkSyncColumn.USER_ID + " = ?";
        final String[] whereData = {String.valueOf(userid)};
        WorkSyncData data = WorkSyncTable.instance.findSingle(false, wherePart, whereData );
        return data == null? null : data.getTimestamp();
    }

    //endregion

    //region single record finders

    private static TemplateFormAttributeData findTemplateAttribute (long userId, long formDefinitionId, long attributeDefinitionId) {
        // Matches user, form definition and attribute definition together, giving one stored value
        // per user per attribute of a form; setTemplateAttributeValue uses the result to choose
        // between insert and update.
        final String whereClause = TemplateFormAttributeTable.TemplateFormAttributeColumn.USER_ID + " = ? AND " +
                TemplateFormAttributeTable.TemplateFormAttributeColumn.FORMDEFINITION_ID + " = ? AND " +
                TemplateFormAttributeTable.TemplateFormAttributeColumn.ATTRIBUTEDEFINITION_ID + " = ?";
        final String [] whereArgs = {String.valueOf(userId), String.valueOf(formDefinitionId), String.valueOf(attributeDefinitionId)};
        return TemplateFormAttributeTable.instance.findSingle(false, whereClause, whereArgs);

    }

    public static Map<String, String> getTemplateAttributeValues(final long userId, final long formDefinitionId) {
        // Builds a map from each attribute's column name to the user's saved template value,
        // resolving every stored row through its attribute definition.
        List<TemplateFormAttributeData> templateAttributes = findTemplateAttributes(userId, formDefinitionId);
        Map<String, String> values = new HashMap<>();
        for (TemplateFormAttributeData attribute : templateAttributes) {
            long id = attribute.getAttributeDefinitionId();
            AttributeDefinition attributeDefinition = AttributeDefinition.findById(false, formDefinitionId, id);
            if (attributeDefinition != null) {
                values.put(attributeDefinition.getColumnName(), attribute.getValue());
            } else {
                // A row whose definition can no longer be found is logged as fatal and left out,
                // so the map can hold fewer entries than there are stored rows.
                AppLog.logFatal("Unexpected missing attribute definition " + id);
            }
        }
        return values;
    }

    /** Find all the template attributes for a particular form */
    private static List<TemplateFormAttributeData> findTemplateAttributes(final long userId, final long formDefinitionId) {
        // Selects every template attribute row of the user for one form definition, with no
        // further filter.
        final String whereClause = TemplateFormAttributeTable.TemplateFormAttributeColumn.USER_ID + " = ? AND " +
                TemplateFormAttributeTable.TemplateFormAttributeColumn.FORMDEFINITION_ID + " = ?";
        final String [] whereArgs = {String.valueOf(userId), String.valueOf(formDefinitionId)};
        return TemplateFormAttributeTable.instance.findList(false, whereClause, whereArgs);
    }

    /**
     * Although it takes only a local id, this goes through findCompletedWorkOrder, so a row whose
     * status is not COMPLETE is not found and null is returned.
     */
    public static DomainItem findWorkOrderById(long workOrderId) {
        return findCompletedWorkOrder(workOrderId, null);
    }

    public static DomainItem findCompletedWorkOrder(Long id, Long serverId) {
        // Adds the COMPLETE status condition to whichever id is given.
        return findWorkOrder(id, serverId, BaseDomainItem.Status.COMPLETE);
    }

    public static DomainItem findWorkOrder(Long id, Long serverId, BaseDomainItem.Status status) {
        String whereClause;
        String [] whereArgs;

        // The local id wins when both ids are given; the server id is used only when id is null.
        // Passing neither throws, and status must be non-null because its name() is read.
        if (id != null) {
            whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ? AND status = ?";
            whereArgs = new String[2];
            whereArgs[0] = String.valueOf(id);
            whereArgs[1] = status.name();
        }
        else if (serverId != null) {
            whereClause = WorkOrderTable.WorkOrderColumn.SERVER_ID + " = ? AND status = ?";
            whereArgs = new String[2];
            whereArgs[0] = String.valueOf(serverId);
            whereArgs[1] = status.name();
        }
        else {
            throw new RuntimeException("Work order id or serverId must not be null");
        }
        return WorkOrderTable.instance.findSingle(false, whereClause, whereArgs);
    }

    public static List<DomainItem> findCompletedWorkOrders(Collection<Long> workOrderIds) {
        // The extra clause is appended after the IN condition, so only COMPLETE rows among the
        // given ids are returned; its single argument fills the added placeholder.
        final String extraWhere = " AND status = ? ";
        return WorkOrderTable.instance.findWhereIn(false, WorkOrderTable.WorkOrderColumn.ID, workOrderIds, extraWhere, Collections.singleton(BaseDomainItem.Status.COMPLETE.name()));
    }

    public static List<DomainItem> findTopLevelWorkOrdersForUser(long userId) {
        final List<DomainItem> workOrders = new ArrayList<>();
        // A work order counts as top level when it belongs to or is assigned to the user and never
        // appears as a childDomainItem in the relationship table; the user id is bound twice for
        // the two placeholders.
        final String whereClause = "(" + WorkOrderTable.WorkOrderColumn.USER_ID + " = ? OR " + WorkOrderTable.WorkOrderColumn.ASSIGNEDTOUSER_ID + " = ?) AND NOT EXISTS (SELECT 1 FROM domainItemRelationship WHERE childDomainItem = id)";
        final String[] whereArgs = {String.valueOf(userId), String.valueOf(userId)};
        return WorkOrderTable.instance.loadCollection(workOrders, false, whereClause, whereArgs);
    }

    //endregion

    private static boolean updateAddress(AddressData addressData) {
        // Converts the whole address model to column values and updates the row chosen by
        // updateAddressByIds, which prefers the local id.
        final ContentValues values = AddressTable.instance.toContentValues(addressData, true);
        return updateAddressByIds(addressData.getId(), addressData.getServerId(), values);
    }

    private static boolean updateAddressByIds(Long id, Long serverId, ContentValues values) {
        String whereClause;
        String [] whereArgs;

        // The local id is preferred and the server id is used only when it is null; with neither
        // present the update is refused by throwing.
        if (id != null) {
            whereClause = AddressTable.AddressColumn.ID + " = ?";
            whereArgs = new String[1];
            whereArgs[0] = String.valueOf(id);
        }
        else if (serverId != null) {
            whereClause = AddressTable.AddressColumn.SERVER_ID + " = ?";
            whereArgs = new String[1];
            whereArgs[0] = String.valueOf(serverId);
        }
        else {
            throw new RuntimeException("address id or serverId required for update");
        }
        return AddressTable.instance.updateWhereStrict(whereClause, whereArgs, values);

    }




    public static boolean hasAddress(long localId, long serverId) {
        return AddressTable.instance.updateByColumn(false, AddressTable.AddressColumn.ID, localId, AddressTable.AddressColumn.SERVER_ID, serverId);
    }

    //region Workorder updates

    private static boolean updateWorkOrderValues(long id, ContentValues values) {
        // Shared by the single-row work order updates below; it matches only on local id, with no
        // status condition.
        final String whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
        final String[] whereArgs = {String.valueOf(id)};
        return WorkOrderTable.instance.updateWhereStrict(whereClause, whereArgs, values);
    }

    private static boolean updateWorkOrderRecord(DomainItem domainItem) {
        // Writes only geometry, external id, work order type and work order status; other fields
        // of the passed DomainItem are not stored by this method.
        final long id = domainItem.getLocalId();
        final ContentValues values = new ContentValues();
        // Geometry is stored as a serialized string in a blob column, or null when the item has
        // none.
        BaseWorkTable.putBlobString(values, WorkOrderTable.WorkOrderColumn.GEOMETRY, domainItem.getGeometry() == null ? null : domainItem.getGeometry().toSerializedString());
        DbUtils.putString(values, WorkOrderTable.WorkOrderColumn.EXTERNALID, domainItem.getExternalId());
        DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID, domainItem.getWorkOrderTypeId());
        DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.WORKORDERSTATUS_ID, domainItem.getWorkOrderStatusId());
        return updateWorkOrderValues(id, values);
    }

    public static boolean setWorkOrderStatus(long workOrderId, long status) {
        final ContentValues values = new ContentValues();
        DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.WORKORDERSTATUS_ID, status);
        // The current row is read before the update so that its old status can be compared
        // afterwards.
        DomainItem workOrder = findWorkOrderByLocalId(workOrderId);
        boolean ok = updateWorkOrderValues(workOrderId, values);
        // An audit entry is written only when the update succeeded and the status actually
        // changed, so setting the same status again adds no audit row. Its text is the display
        // name, a dash and the new status description.
        if (ok && workOrder.getWorkOrderStatusId() != status) {
            WorkOrderStatusData workOrderStatus = FormDefinitionStore.workOrderStatusesById.get(status);
            new Audit("ChildWorkOrder", workOrderId, AuditType.Name.UPDATE, State.getInstance().getUserId(), new Date(), workOrder.getDisplayName() + " - " + workOrderStatus.getDescription()).insert();
        }
        return ok;
    }

    public static boolean updateChildWorkOrder(WorkOrderJson workOrder) {
        // The JSON id is a server id, so the existing row is found by server id with no status
        // filter.
        final long id = workOrder.getId();

        final DomainItem existing = findWorkOrderByIds(null, id);
        if (existing == null) {
            AppLog.logFatal("Cannot update asset " + workOrder + " which does not already exist in database");
            return false;
        }

        final Map<String, ReferenceList> assetsMap = workOrder.getAssets();
        String externalDomainItemId = null;
        String externalDomainItemSource = null;

        // When several feature layers are present only the first map entry is used; the others are
        // logged and ignored.
        if ((assetsMap != null) && !assetsMap.isEmpty()) {
            if (assetsMap.size() > 1) {
                AppLog.logError(assetsMap.size() + " assets found for child work order " + workOrder + ", but only one will be used");
            }
            final Map.Entry<String, ReferenceList> entry = assetsMap.entrySet().iterator().next();

            // The stored feature layer URL must equal the incoming key. A stored null never equals
            // it, so such rows also fail here.
            final String existingUrl = existing.getFeatureLayerUrl();
            final String newUrl = entry.getKey();
            if (!newUrl.equals(existingUrl)) {
                // Changing the feature layer URL of an existing asset is not supported
                AppLog.logFatal("Cannot update asset " + workOrder + " from feature layer '" + existingUrl + "' to '" + newUrl + "'");
                return false;
            }

            // Only the first asset OID is used
            final List<String> additionalOids = entry.getValue().getIds();
            // An entry with no OIDs aborts the whole update rather than clearing the asset link.
            if (additionalOids.isEmpty()) {
                AppLog.logFatal("Cannot update asset " + workOrder + " at url '" + newUrl + "' with no asset OIDs");
                return false;
            }
            if (additionalOids.size() > 1) {
                AppLog.logError(additionalOids.size() + " asset OIDs found for child work order " + workOrder + " at url '" + newUrl + "', but only one will be used");
            }


            // The source is set to a fixed tag and the id to the layer URL joined to the first OID
            // with exactly one slash: 'layer/3' with OID '42' and 'layer/3/' with OID '42' both
            // give 'layer/3/42'.
            externalDomainItemSource = "GeoServices";
            String suffix = additionalOids.get(0);
            externalDomainItemId = newUrl.endsWith("/") ? newUrl + suffix : newUrl + "/" + suffix;

        }

        // A related item type, when present, overrides any asset-derived source and id, including
        // one computed just above.
        if(workOrder.getRelatedItemType() != null) {
            externalDomainItemSource = workOrder.getRelatedItemType();
            externalDomainItemId = workOrder.getRelatedItemId1();
        }

        // The rebuilt item keeps the existing local id and takes the JSON id as its server id and
        // 'ChildWorkOrder' as its related item type.
        final DomainItem updatedDomainItem = new DomainItem(existing.getLocalId(), id, workOrder.getGeometry(), workOrder.getExternalId(), externalDomainItemSource, externalDomainItemId, workOrder.getWorkOrderTypeId(), workOrder.getWorkOrderStatusId(), workOrder.getDisplayName(), workOrder.getDisplayType(), "ChildWorkOrder", null);

        // Only the four columns written by updateWorkOrderRecord reach the database from this
        // object.
        if (!updateWorkOrderRecord(updatedDomainItem)) {
            return false;
        }

        // Upsert forms/components/questionnaires
        if (!saveForms(existing.getLocalId(), workOrder.getForms())) {
            return false;
        }

        return true;
    }

    public static boolean markActivityUnsynced(final long id) {
        // Only a COMPLETE work order whose type resolves to the activity domain item source is
        // flagged; in every other case false is returned and nothing is written.
        DomainItem workOrder = findWorkOrderById(id);
        if (workOrder != null &&
                FormDefinitionStore.getDomainItemSource(workOrder.getWorkOrderTypeId()) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY) {
            // The sync status lives in the extensions map, and the whole item is then written back
            // through updateWorkOrder.
            workOrder.getExtensions().put("SYNC_STATUS", ActivitySyncStatus.UNSYNCED.name());
            // The id is registered as modified in the shared application state before the write,
            // even if the write then fails.
            State.getInstance().addModifiedWorkOrderId(workOrder.getLocalId());
            return updateWorkOrder(workOrder);
        }
        return false;
    }

    public static boolean hasFormByIds(long localId, long serverId) {
        return FormTable.instance.updateByColumn(false, FormTable.FormColumn.ID, localId, FormTable.FormColumn.SERVER_ID, serverId);
    }

    public static boolean updateForm(long domainItemId, FormJson formJson, FormData existingForm) {
        final long serverId = formJson.getId();

        if (existingForm == null) {
            AppLog.logFatal("Cannot update form " + formJson + " which does not already exist in database");
            return false;
        }

        final long existingDomainItemId = existingForm.getWorkOrderId();
        // A form cannot be moved to another work order: its stored work order id must equal
        // domainItemId.
        if (existingDomainItemId != domainItemId) {
            AppLog.logFatal("Cannot update work order ID for form " + formJson + " from " + existingDomainItemId + " to " + domainItemId);
            return false;
        }

        final long formDefinitionId = formJson.getFormDefinitionId();
        final MapGeometry geom = formJson.getMapGeometry();
        final Map<String, ?> formDataMap = formJson.getValuesMap();
        // summary_json is read from the value map and cast to String. If no attribute definition
        // carries that name, buildFormAttributes also reports it as unrecognised.
        final String summaryJson = (String) formDataMap.get("summary_json");
        final boolean bulkData = formJson.isBulkData();

        // Attributes are rebuilt from the form definition under the existing local form id, one
        // per defined attribute.
        final List<FormAttributeData> formAttributeData = buildFormAttributes(existingForm.getLocalId(), formJson);

        // The form keeps its local id, takes the JSON server id, is marked COMPLETE, and stores
        // its geometry's point coordinates separately as x and y.
        final FormData formData = new FormData(existingForm.getLocalId(), serverId, domainItemId, formDefinitionId,
                geom, summaryJson, BaseDomainItem.Status.COMPLETE, formAttributeData, null, null, null, bulkData,
                geom.toPoint().getX(), geom.toPoint().getY());

        try {
            // Writes the form together with its attribute list. A DataStoreException is logged and
            // reported as false.
            formData.saveInTransaction(false);
            return true;
        } catch (DataStoreException e) {
            AppLog.logFatalWithException("Error saving form: " + serverId + " definition id  " + formDefinitionId + " error: " + e.getMessage(), e);
            return false;
        }
    }

    private static boolean saveForms(long domainItemId, List<FormJson> forms) {
        if (forms != null) {
            // Existing forms that have been updated will be removed from this map and only unused ones will remain at the end
            final Map<FormData.FormKey, FormData> existingFormsMap = FormData.mapByKeyAndWorkOrder(domainItemId, BaseDomainItem.Status.COMPLETE, new KeyedCollector<FormData.FormKey, FormData>() {
                @Override
                public FormData.FormKey getKey(FormData item) {
                    // Stored forms are keyed by definition id, local id and server id. The
                    // incoming side can build its key only with local id 0, so whether a stored
                    // form is found depends on how FormKey compares these fields.
                    return new FormData.FormKey(item.getFormDefinitionId(), item.getLocalId(), item.getServerId());
                }
            });
            for (final FormJson formJson : forms) {
                final long serverIdKey = formJson.getId();
                final Long localIdKey = 0L;
                // remove() both finds the match and takes it out of the map. Each stored form is
                // therefore updated at most once, and whatever remains afterwards is treated as
                // gone from the server.
                final FormData existingForm = existingFormsMap.remove(new FormData.FormKey(formJson.getFormDefinitionId(), localIdKey, serverIdKey));
                if (existingForm != null) {
                    if (AppLog.isLoggable(Log.VERBOSE)) {
                        AppLog.logVerbose("Updating existing form " + formJson + " for work order " + domainItemId);
                    }
                    // The first failing update or insert stops the loop with false; forms already
                    // written stay, since no surrounding transaction is opened here.
                    if (!updateForm(domainItemId, formJson, existingForm)) {
                        return false;
                    }
                } else {
                    if (AppLog.isLoggable(Log.DEBUG)) {
                        AppLog.logDebug("Inserting new form " + formJson + " for work order " + domainItemId);
                    }
                    if (!insertForm(domainItemId, formJson)) {
                        return false;
                    }
                }
            }

            // Delete any forms/components/questionnaires that still exist in the database but no longer exist in the work order
            for (final FormData formData : existingFormsMap.values()) {
                if (AppLog.isLoggable(Log.INFO)) {
                    AppLog.logInfo("Deleting old form " + formData.toString() + " which no longer exists in work order " + domainItemId);
                }
                // Each leftover form is deleted together with its COMPLETE dependents; a failure
                // stops further deletions.
                if (!FormData.deleteWithDependents(formData.getLocalId(), BaseDomainItem.Status.COMPLETE)) {
                    return false;
                }
            }

        }
        // A null form list changes nothing and counts as success, so stored forms are kept when
        // the JSON omits forms.
        return true; // Success
    }

    private static boolean updateTemplateAttributeValue(long userId, long formDefinitionId, long attributeDefinitionId, String value) {
        // Uses the same three-column match as findTemplateAttribute and changes only the value
        // column.
        final String whereClause = TemplateFormAttributeTable.TemplateFormAttributeColumn.USER_ID + " = ? AND " +
                TemplateFormAttributeTable.TemplateFormAttributeColumn.FORMDEFINITION_ID + " = ? AND " +
                TemplateFormAttributeTable.TemplateFormAttributeColumn.ATTRIBUTEDEFINITION_ID + " = ?";
        final String [] whereArgs = {String.valueOf(userId), String.valueOf(formDefinitionId), String.valueOf(attributeDefinitionId)};
        ContentValues values = new ContentValues();
        DbUtils.putString(values, TemplateFormAttributeTable.TemplateFormAttributeColumn.VALUE, value);
        return TemplateFormAttributeTable.instance.updateWhereStrict(whereClause, whereArgs, values);
    }



    //endregion

    //region Misc actions

    /**
     * Delete the data from live work sync database.
     */
    public static boolean clearLiveWorkDatabase() {
        AppLog.logInfo("Clearing LIVE work database");
        boolean success = true;
        // The array is copied into a set, which drops duplicates, and the sync table is added so
        // sync records are cleared too; the order in which tables are emptied is not fixed.
        Set<BaseDao> tables = new HashSet<>(Arrays.asList(clearTables));
        tables.add(WorkSyncTable.instance);

        try {
            for (BaseDao table : tables) {
                int count = table.deleteRows(false, null, null);
                // A count is reported only when rows were actually removed and verbose logging is
                // enabled.
                if (count > 0 && AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logError("Deleted " + count + " row(s) from " + table.getTableName() + " table");
                }
            }
        }
        catch(SQLException sqlE){
            success = false;
        }
        return success;
    }



    public static boolean updateWorkOrder(DomainItem domainItem) {
        // Writes all update values of the item, matching local id, server id and status together;
        // a row whose status or server id differs from the item is left unchanged.
        final ContentValues values = WorkOrderTable.instance.toUpdateValues(domainItem, true);
        return updateWorkOrderRows(domainItem.getLocalId(), domainItem.getServerId(), values, domainItem.getStatus());
    }


    private static List<FormAttributeData> buildFormAttributes(Long formDataID, FormJson formJson) {
        final long formDefinitionId = formJson.getFormDefinitionId();
        final Map<String, AttributeDefinition> attributeDefinitionMap = FormDefinitionStore.getAttributeMapByFormDefinition(formDefinitionId);
        final List<FormAttributeData> formAttributes = new ArrayList<>();
        // A copy of the JSON keys records which values were consumed; whatever is left afterwards
        // is unrecognised.
        final Set<String> remainingAttrNames = new HashSet<>(formJson.getValuesMap().keySet());
        // One attribute row is produced per definition of the form, whether or not the JSON holds
        // a value, and missing values become null. For example, definitions a and b with JSON keys
        // a and c give a row for a with its converted value, a row for b with null, and a log
        // entry for c.
        for (Map.Entry<String, AttributeDefinition> entry : attributeDefinitionMap.entrySet()) {
            final String attrName = entry.getKey();
            String value = null;
            if (remainingAttrNames.remove(attrName)) {
                Serializable valueJson = formJson.getValuesMap().get(attrName);
                // The definition's base type converts the raw JSON value into the stored string
                // form.
                value = entry.getValue().getBaseAbstractType().toStringValue(entry.getValue(), valueJson);
            }
            formAttributes.add(new FormAttributeData(formDataID, entry.getValue().getId(), value, BaseDomainItem.Status.COMPLETE));
        }
        if (!remainingAttrNames.isEmpty()) {
            // Log error for unrecognised attributes but don't fail the update
            StringBuilder errorMessage = new StringBuilder()
                    .append("Unrecognised attributes found for form definition [")
                    .append(formDefinitionId).append("] form instance id [")
                    .append(formDataID).append("] ignoring: ").append("\n");
            for (String attrName : remainingAttrNames) {
                errorMessage.append(attrName).append(": ").append(formJson.getValuesMap().get(attrName)).append("\n");
            }
            AppLog.logFatal(errorMessage.toString());
        }
        return formAttributes;
    }

    public static boolean updateWorkOrderRows(Long id, Long serverId, ContentValues values, BaseDomainItem.Status status) {
        StringBuilder whereClause = new StringBuilder();
        List<String> whereArgsList = new ArrayList<>();

        // Both ids combine with AND when present; otherwise whichever one is present is used. With
        // id 5, no server id and status COMPLETE, the clause is the id condition AND the status
        // condition, bound to '5' and the status's string form.
        if (id != null && serverId != null) {
            whereClause.append(WorkOrderTable.WorkOrderColumn.ID + " = ? AND " + WorkOrderTable.WorkOrderColumn.SERVER_ID + " = ?");
            whereArgsList.add(String.valueOf(id));
            whereArgsList.add(String.valueOf(serverId));
        } else if (id != null) {
            whereClause.append(WorkOrderTable.WorkOrderColumn.ID + " = ?");
            whereArgsList.add(String.valueOf(id));
        } else if (serverId != null) {
            whereClause.append(WorkOrderTable.WorkOrderColumn.SERVER_ID + " = ?");
            whereArgsList.add(String.valueOf(serverId));
        } else {
            throw new IllegalArgumentException("Either work order id or server id must be provided.");
        }

        // A null status drops the status condition; updateLastUpdated and updateWorkOrderStatus
        // rely on this to match a row of any status.
        if (status != null) {
            whereClause.append(" AND " + WorkOrderTable.WorkOrderColumn.status + " = ?");
            whereArgsList.add(String.valueOf(status));
        }

        return WorkOrderTable.instance.updateWhereStrict(whereClause.toString(), whereArgsList.toArray(new String[whereArgsList.size()]), values);
    }

    private static boolean deleteAddress(long id) {
        final String wherePart = AddressTable.AddressColumn.ID + " = ?";
        final String[] whereData = {String.valueOf(id)};
        // Deletes by local id only, whatever the address's status.
        return AddressTable.instance.deleteOne(false, wherePart, whereData);
    }


    public static boolean setAssignedUser(long id, long userId) {
        final ContentValues values = new ContentValues();
        // Changes only the assignee column, which findTopLevelWorkOrdersForUser also checks when
        // listing a user's work orders.
        DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.ASSIGNEDTOUSER_ID, userId);

        final String whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
        final String[] whereArgs = {String.valueOf(id)};

        return WorkOrderTable.instance.updateWhereStrict(whereClause, whereArgs, values);
    }

    public static boolean deleteWorkOrderRecord(long id) {
        final String whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
        // Holds the id twice, once for each placeholder of the relationship delete below.
        final String[] whereData = {String.valueOf(id), String.valueOf(id)};
        final boolean success = WorkOrderTable.instance.deleteOne(false, whereClause, new String[]{String.valueOf(id)});
        // Relationship rows are removed in both directions whether or not the work order row was
        // deleted; the returned value reflects only the work order delete.
        DomainItemRelationship.TABLE.deleteRows(false, "childDomainItem = ? OR parentDomainItem = ?", whereData);
        return success;
    }

    public static boolean updateServerIdAndExternalId(long id, long serverId, String externalId) {
        ContentValues values = new ContentValues();
        values.put(WorkOrderTable.WorkOrderColumn.SERVER_ID.toString(), serverId);
        values.put(WorkOrderTable.WorkOrderColumn.EXTERNALID.toString(), externalId);
        String whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
        String[] whereArgs = {String.valueOf(id)};
        // Writes the server id and external id onto the row with the given local id through
        // updateOne.
        return WorkOrderTable.instance.updateOne(false, whereClause, whereArgs, values);
    }

    /**
     * Delete a single child work order and its forms/components/questionnaires.
     *
     * @param id - The child work order ID
     */
    public static boolean deleteChildWorkOrder(long id) {
        // The local id is checked by assertIds before anything is deleted.
        AbstractIdentityModel.assertIds(id, null);

        try {
            // Forms go first; if that fails, the work order row and its relationships are left
            // untouched.
            FormData.deleteByWorkOrder(id);
        } catch (DataStoreException e) {
            AppLog.logFatalWithException("Error deleting forms for child work order: " + id + ": " + e.getMessage(), e);
            return false;
        }
        // Child work orders are inserted without an address, so no address delete is needed here.
        return deleteWorkOrderRecord(id);
    }

    public static boolean updateLastUpdated(long id, Date date, long userId) {
        final ContentValues values = new ContentValues();
        DbUtils.putDate(values, WorkOrderTable.WorkOrderColumn.LASTUPDATED, date);
        DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.LASTUPDATEDBYUSER_ID, userId);
        // Matches by local id alone, with no status condition, and writes both the date and the
        // user.
        return updateWorkOrderRows(id, null , values, null);
    }

    /**
     * Delete rows in the DOMAINITEMRELATIONSHIP table that match the provided AttributeDefinition.ID and status
     *
     * @param parentAttributeDefinitionId the ID of the parent AttributeDefinition
     */
    public static void deleteParentAttributeRelations(long parentAttributeDefinitionId) {
        final String whereClause = "parentAttributeDefinition = ? AND status = ?";
        final String[] whereArgs = {String.valueOf(parentAttributeDefinitionId), BaseDomainItem.Status.COMPLETE.name()};
        // Only relationship rows with COMPLETE status that point at the given parent attribute
        // definition are removed.
        DomainItemRelationship.TABLE.deleteRows(false, whereClause, whereArgs);
    }
    //endregion

    public static boolean updateWorkOrderStatus(final long workOrderIdMatch, final long newWorkOrderStatusId, final Date newLastUpdatedDate, final long newLastUpdatedUserId) throws DataStoreException {
        try {
            // The read, the update and the audit insert all run inside the callable passed to
            // runInTransaction.
            return (boolean) WorkOrderTable.instance.runInTransaction(false, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    DomainItem workOrder = findWorkOrderById(workOrderIdMatch);
                    final ContentValues values = new ContentValues();

                    DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.WORKORDERSTATUS_ID, newWorkOrderStatusId);
                    DbUtils.putDate(values, WorkOrderTable.WorkOrderColumn.LASTUPDATED, newLastUpdatedDate);
                    DbUtils.putLong(values, WorkOrderTable.WorkOrderColumn.LASTUPDATEDBYUSER_ID, newLastUpdatedUserId);
                    boolean ok = updateWorkOrderRows(workOrderIdMatch, null, values, null);
                    // As in setWorkOrderStatus, an audit row is added only when the status really
                    // changed. Here the entity name is 'WorkOrder' and the user is the one passed
                    // in rather than the state's current user.
                    if (ok && workOrder.getWorkOrderStatusId() != newWorkOrderStatusId) {
                        WorkOrderStatusData status = FormDefinitionStore.workOrderStatusesById.get(newWorkOrderStatusId);
                        new Audit("WorkOrder", workOrderIdMatch, AuditType.Name.UPDATE, newLastUpdatedUserId, new Date(), status.getDescription()).insert();
                    }

                    return ok;
                }
            });
        } catch (Exception e) {
            // Any exception from the callable, runtime ones included, is rethrown wrapped in
            // DataStoreException.
            throw new DataStoreException(e);
        }
    }

    public static void deleteWorkOrdersByType() {
        // Removes every work order row whose type is one of the leak alert types; forms, addresses
        // and relationship rows of those work orders are not touched by this method.
        final List<WorkOrderTypeData> leakAlertTypes = FormDefinitionStore.findLeakAlertWorkOrderTypes(false);
        for (final WorkOrderTypeData type : leakAlertTypes) {
            final String wherePart = WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID + " = ?";
            final String[] whereData = {String.valueOf(type.getId())};
            WorkOrderTable.instance.deleteRows(false, wherePart, whereData);
        }
    }

    public static boolean updateWorkOrderFromJson(final WorkOrderJson json, final long userId) {

        // Get an existing work order details
        final DomainItem existing = findCompletedWorkOrder(null, json.getId());
        if (existing == null) {
            AppLog.logFatal("Cannot update work order " + json + " which does not already exist in database");
            return false;
        }

        long localId = existing.getLocalId();
        final long existingUserId = existing.getUserId();
        // Ownership cannot change through this path; a different user id aborts before anything is
        // written.
        if (existingUserId != userId) {
            AppLog.logFatal("Cannot update user ID for work order " + json + " from " + existingUserId + " to " + userId);
            return false;
        }
        AddressJson addressJson = json.getAddress();
        Long addressServerId = addressJson.getId();
        Long addrLocalId = existing.getAddressId();

        final AddressData addressData = findAddress(addrLocalId, existing.getStatus());
        // The stored address is updated in place when its server id is unknown or equals the JSON
        // address id. For example, stored 7 with JSON 7 updates, while stored 7 with JSON 9
        // deletes the old address and inserts a new one.
        if ((addressData != null) && ((addressData.getServerId() == null) || (addressServerId == addressData.getServerId().longValue()))) {
            // Server ID matches or unknown.  Existing address can be updated.
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("Updating existing address object " + addressJson);
            }
            // The new address model reuses the existing local address id, so the work order keeps
            // pointing at the same row.
            if (!updateAddress(new AddressData(addressJson, addrLocalId))) {
                return false;
            }
        } else {
            // Server ID does not match or local address object is missing.  Delete old address and insert new one.
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("Replacing old address " + addrLocalId + " with new object " + addressJson);
            }
            // If the old row cannot be deleted, the whole update stops before any new address is
            // inserted.
            if (!deleteAddress(addrLocalId)) {
                return false;
            }

            // A fresh local id from the sequence replaces addrLocalId, and the work order built
            // below points at it.
            addrLocalId = insertAddress(addressJson);
            if (addrLocalId == -1) {
                return false;
            }
        }

        // The rebuilt work order keeps the existing local id; projected dates and extensions are
        // copied from the JSON separately.
        final DomainItem domainItem = new DomainItem(json, userId, localId, addrLocalId);
        domainItem.setProjectedStartDate(json.getProjectedStartDate());
        domainItem.setProjectedEndDate(json.getProjectedEndDate());
        domainItem.setExtensions(json.getExtensions());

        if (AppLog.isLoggable(Log.VERBOSE)) {
            AppLog.logVerbose("Updating existing work order " + json);
        }
        // updateWorkOrder also matches on the server id and status of this rebuilt item.
        if (!updateWorkOrder(domainItem)) {
            return false;
        }

        // Upsert forms/components/questionnaires
        if (!saveForms(existing.getLocalId(), json.getForms())) {
            return false;
        }

        // Get list for matching server ids to save and previous work order ids to delete (if they don't match)
        final List<Long> previousModelIds = new ArrayList<>();
        // Server ids of the current children are collected; children without a server id are
        // skipped and so are never scheduled for deletion here.
        for (DomainItem child : DomainItem.findChildren(localId)) {
            if (child.getServerId() != null) {
                previousModelIds.add(child.getServerId());
            }
        }
        // List of previous children that were not present in the current pass (they will be removed later)
        final List<Long> childrenToDeleteRemaining = new ArrayList<>(previousModelIds);

        // saveChildWorkOrders updates children whose server id is in the list, inserts the rest,
        // and removes updated ids from the list. For example, stored children 10, 11 and 12 with
        // JSON children 11 and 13 update 11, insert 13, and leave 10 and 12 to be deleted.
        if (json.getChildren() != null && !saveChildWorkOrders(null, json.getChildren(), childrenToDeleteRemaining, localId)) {
            return false;
        }

        if (json.get_relatedItems() != null) {
            final WorkOrderTypeData theType = FormDefinitionStore.getWorkOrderType(domainItem.getWorkOrderTypeId());
            final Map<String, AttributeDefinition> attrDefMap = FormDefinitionStore.getAttributeMapByFormDefinition(theType.getFormDefinitionId());
            for (Map.Entry<String, WorkOrderJson[]> entry : json.get_relatedItems().entrySet()) {
                // Related items are grouped by attribute name. A name without a definition passes
                // null, so those items are linked without an attribute id.
                final AttributeDefinition def = attrDefMap.get(entry.getKey());
                if (!saveChildWorkOrders(def, entry.getValue(), childrenToDeleteRemaining, localId)) {
                    return false;
                }
            }
        }

        if (!childrenToDeleteRemaining.isEmpty()) {
            // Leftover server ids are turned into local ids, and each child is then deleted
            // together with its forms; the first failure stops the loop.
            List<Long> ids = getIdsForServerIds(childrenToDeleteRemaining);
            for (Long id : ids) {
                if (!deleteChildWorkOrder(id)) {
                    return false;
                }
            }
        }
        return true;
    }


    public static void deleteWorkOrderRelations(long workOrderId) {
        // Delete relationship rows where the work order is the parent or the child
        final String whereClause = "parentDomainItem = ? OR childDomainItem = ?";
        final String[] whereArgs = {String.valueOf(workOrderId), String.valueOf(workOrderId)};
        DomainItemRelationship.TABLE.deleteRows(false, whereClause, whereArgs);
    }

    public static void deleteRtuWorkOrders() {
        final DomainItemClassification classification = DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.RTU.getShortCode());
        // The RTU classification leads to one work order type, and both are looked up on every
        // call.
        final WorkOrderTypeData workOrderType = FormDefinitionStore.findWorkOrderTypeByClassification(classification.getId());

        final WorkOrderTable.WorkOrderColumn typeColumn = WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID;
        final String whereClause = typeColumn + " = ? AND " + WorkOrderTable.WorkOrderColumn.externalDomainItemUrl + " = ?";
        final String typeId = String.valueOf(workOrderType.getId());

        // Only work order rows whose external domain item URL equals a global parameter value for
        // the current user followed by '/api/recorders/' are deleted.
        final String[] whereArgs = {typeId, FormDefinitionStore.queryGlobalParameter(false, State.getInstance().getUserId(), "TELOG_DHS_TWA_URL").getVal() + "/api/recorders/"};

        final DataTable relTable = DomainItemRelationship.TABLE;
        // Relationship rows go first because their subqueries select from the work order table;
        // deleting the work orders first would leave nothing to match. Parent links are removed
        // for every work order of the type, child links only for those with an external id.
        relTable.execSql(false, "DELETE FROM " + relTable.getTableName() + " where parentDomainItem IN (SELECT id FROM workorder where " + typeColumn + " = " + typeId + ")");
        relTable.execSql(false, "DELETE FROM " + relTable.getTableName() + " where childDomainItem IN (SELECT id FROM workorder where " + typeColumn + " = " + typeId + " AND " + WorkOrderTable.WorkOrderColumn.externalDomainItemId + " IS NOT NULL )");
        WorkOrderTable.instance.deleteRows(false, whereClause, whereArgs);
    }


    public static boolean deleteWorkOrderRecordAndLinks(long id) {
        final String whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
        // Holds the id twice for the two placeholders of the relationship delete; the result
        // reflects only the work order delete.
        final String[] whereData = {String.valueOf(id), String.valueOf(id)};
        final boolean success = WorkOrderTable.instance.deleteOne(false, whereClause, new String[]{String.valueOf(id)});
        DomainItemRelationship.TABLE.deleteRows(false, "childDomainItem = ? OR parentDomainItem = ?", whereData);
        return success;
    }

    /**
     * Delete a single work order and its forms/components/questionnaires.
     *
     * @param workOrderServerId - The work order serverId
     */
    public static boolean deleteWorkOrder(long workOrderServerId) {
        // Only a COMPLETE work order with this server id is deleted; a missing one is logged and
        // reported as false.
        DomainItem workOrder = findCompletedWorkOrder(null, workOrderServerId);
        if (workOrder != null) {
            long localId = workOrder.getLocalId();
            try {
                // Deletion runs in this order: forms, child work orders, address, then the record
                // with its relationship rows. Children are therefore looked up while the parent's
                // relationship rows still exist.
                FormData.deleteByWorkOrder(localId);
            } catch (DataStoreException e) {
                AppLog.logFatalWithException(e.getMessage(), e);
                return false;
            }

            for (Long childLocalId : getIdsForId(localId)) {
                if (!deleteChildWorkOrder(childLocalId)) {
                    return false;
                }
            }

            // A null address id is allowed and simply skips the address delete.
            Long addrLocalId = workOrder.getAddressId();
            if (addrLocalId != null) {
                if (!deleteAddress(addrLocalId)) {
                    return false;
                }
            }

            return deleteWorkOrderRecordAndLinks(localId);
        } else {
            AppLog.logFatal("Can't delete work order that doesn't exist locally, serverId: " + workOrderServerId);
            return false;
        }
    }


    public static Map<String, DomainItem> getSiteMap() {
        // Selects work orders whose external URL starts with a global parameter value plus
        // '/api/sites/' and returns them in the map built by findByExternalUrlPrefix.
        return DomainItem.findByExternalUrlPrefix(FormDefinitionStore.queryGlobalParameter(false, State.getInstance().getUserId(), "TELOG_DHS_TWA_URL").getVal() + "/api/sites/");
    }

    public static long saveAddress(AddressData addrModel) {
        final long id = AddressTable.instance.insertItem(addrModel);
        // A result of -1 from insertItem signals failure; otherwise the model's own id is
        // returned, not the value from the insert.
        if (id == -1) {
            return -1;
        } else {
            return addrModel.getId();
        }
    }

    public static long insertAddress(AddressJson jsonModel) {
        // A fresh local id comes from the sequence, a JSON id of -1 is stored as a null server id,
        // and the row is marked COMPLETE.
        final AddressData addrData = new AddressData(Sequence.getNextVal(), jsonModel.getId() == -1 ? null : jsonModel.getId(), jsonModel.getAddress1(), jsonModel.getAddress2(), jsonModel.getAddress3(), jsonModel.getAddress4(), jsonModel.getAddress5(), jsonModel.getAddress6(), jsonModel.getCity(), jsonModel.getCounty(), jsonModel.getState(), jsonModel.getPostCode(), BaseDomainItem.Status.COMPLETE);
        return saveAddress(addrData);
    }

    public static boolean insertChildWorkOrder(long parentId, WorkOrderJson workOrder, Long relatedItem) {
        String ivrFeatOid = null;
        String eventFeatLayerUrl = null;
        final Map<String, ReferenceList> assetMap = workOrder.getAssets();
        // Only the first feature layer entry and its first OID are used.
        if (assetMap != null && !assetMap.isEmpty()) {
            Map.Entry<String, ReferenceList> entry = assetMap.entrySet().iterator().next();
            eventFeatLayerUrl = entry.getKey();
            final ReferenceList assetRef = entry.getValue();
            // An asset entry without OIDs skips the whole child: nothing is inserted, yet true is
            // returned so the caller carries on.
            if (assetRef.getIds().isEmpty()) {
                AppLog.logError("Ignoring assets for " + workOrder + " at url '" + eventFeatLayerUrl + "' with no asset OIDs");
                return true;
            } else if (assetRef.getIds().size() > 1) {
                AppLog.logError(assetRef.getIds().size() + " asset OIDs found for child work order " + workOrder + " at url '" + eventFeatLayerUrl + "', but only one will be used");
            }
            ivrFeatOid = assetRef.getIds().get(0);

            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("Inserting asset " + ivrFeatOid + " for child work order " + workOrder);
            }
        }

        final long localId = Sequence.getNextVal();
        // The child gets a new local id, user id 0 and no address.
        final DomainItem model = new DomainItem(workOrder, 0L, localId, null);
        // A source supplied by the JSON takes precedence; otherwise the asset link is stored as
        // the layer URL joined to the OID with a single slash.
        if ((model.getExternalDomainItemSource() == null) && (eventFeatLayerUrl != null)) {
            model.setExternalDomainItemSource("GeoServices");
            model.setExternalDomainItemUrl(eventFeatLayerUrl.endsWith("/") ? eventFeatLayerUrl + ivrFeatOid : eventFeatLayerUrl + "/" + ivrFeatOid);
        }

        if (workOrder.getValues() != null) {
            Object attrs = workOrder.getValues().get("attributes");
            // Only a map found under the 'attributes' key of the values is copied into the
            // extensions; a value of any other type is ignored.
            if (attrs instanceof Map) {
                @SuppressWarnings("unchecked")
                final Map<String, String> attrMap = (Map<String, String>) attrs;
                model.getExtensions().put("attributes", attrMap);
            }
        }

        model.setRelatedItemType("ChildWorkOrder");
        // addChildRelationship receives the parent id twice plus the related attribute id; both -1
        // and Long.MIN_VALUE are treated as failure.
        final long id = model.addChildRelationship(parentId, parentId, relatedItem, false);

        if ((id == -1) || (id == Long.MIN_VALUE)) {
            return false;
        }

        final List<FormJson> forms = workOrder.getForms();
        if (forms != null) {
            for (FormJson formJson : forms) {
                // Forms are attached to the child's new local id, and the first failure stops with
                // false.
                if (!insertForm(localId, formJson)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean insertForm(long domainItemId, FormJson formJson) {
        final long serverId = formJson.getId();
        final long formDefinitionId = formJson.getFormDefinitionId();
        final MapGeometry geom = formJson.getMapGeometry();
        // Every inserted form gets a new local id from the sequence, used both for the form and
        // for its attribute rows.
        final long localId = Sequence.getNextVal();
        final boolean bulkData = formJson.isBulkData();

        Map<String, ?> formDataMap = formJson.getValuesMap();
        String summaryJson = (String) formDataMap.get("summary_json");

        // Attribute rows are built against the new local id, one per definition, before the form
        // itself is saved.
        List<FormAttributeData> attributeDataList = buildFormAttributes(localId, formJson);


        final FormData saveData = new FormData(localId, serverId, domainItemId, formDefinitionId,
                geom, summaryJson, BaseDomainItem.Status.COMPLETE, attributeDataList, null, null, null, bulkData,
                geom.toPoint().getX(), geom.toPoint().getY());
        try {
            saveData.saveInTransaction(false);
            return true;
        } catch (DataStoreException e) {
            AppLog.logFatalWithException("Error saving form: serverId " + serverId + " definition id  " + formDefinitionId + " error: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Save a list of child and/or related work orders into the database
     *
     * @param attribute if provided, forms the relationship between the parent and outer work order.
     * @param childWorkOrders the list of child/related work orders to persist.
     * @param childrenToDeleteRemaining the list of serverIds of child/related items to remove.  The items that were added in this pass will be removed from this list.
     * @param parentLocalId the localId of the work order being updated.
     * @return true if successful.
     */
    private static boolean saveChildWorkOrders(AttributeDefinition attribute, WorkOrderJson[] childWorkOrders, Collection<Long> childrenToDeleteRemaining, long parentLocalId) {
        for (WorkOrderJson workOrder : childWorkOrders) {
            // Membership in childrenToDeleteRemaining decides between update and insert, so a
            // child counts as existing only if it was already a child of this parent with a server
            // id.
            if (childrenToDeleteRemaining.contains(workOrder.getId())) {
                if (!updateChildWorkOrder(workOrder)) {
                    return false;
                }
                // Removing the id after a successful update keeps the child from being deleted
                // later; inserted children were never in the list.
                childrenToDeleteRemaining.remove(workOrder.getId());
            } else {
                // The attribute's id, when an attribute is given, becomes the related item of the
                // new relationship.
                if (!insertChildWorkOrder(parentLocalId, workOrder, attribute == null ? null : attribute.getId())) {
                    return false;
                }
            }
        }

        return true;
    }
    public static boolean setTemplateAttributeValue(long userId, long formDefinitionId, long attributeDefinitionId, String value) {
        // Upsert: a new row is inserted when none exists for this user, form definition and
        // attribute definition; otherwise only the value is updated.
        final TemplateFormAttributeData templateAttribute = findTemplateAttribute(userId, formDefinitionId, attributeDefinitionId);
        if(templateAttribute == null){
            if (!insertTemplateAttribute(new TemplateFormAttributeData(userId, formDefinitionId, attributeDefinitionId, value))) {
                return false;
            }
        } else {
            if(!updateTemplateAttributeValue(userId, formDefinitionId, attributeDefinitionId, value)) {
                return false;
            }
        }
        return true;
    }

    public static long insertWorkSync(WorkSyncData data) {
        // Returns the id from insertItem, which callers check for -1.
        return WorkSyncTable.instance.insertItem(data);
    }

    private static boolean insertTemplateAttribute(TemplateFormAttributeData data) {
        // Failure is reported when insertItem returns -1.
        return TemplateFormAttributeTable.instance.insertItem(data) != -1;
    }

    public static boolean insertWorkOrderRecord(DomainItem model) {
        // The row is written as given; forms and children are not stored here.
        final long id = WorkOrderTable.instance.insertItem(model);
        return id != -1;
    }

    public static boolean insertWorkOrder(WorkOrderJson workOrder, long userId) {
        // The address is inserted first so that its local id can be stored on the work order.
        long addrLocalId = insertAddress(workOrder.getAddress());
        if (addrLocalId == -1) {
            return false;
        }

        final long localId = Sequence.getNextVal();
        final DomainItem workOrderModel = new DomainItem(workOrder, userId, localId, addrLocalId);
        workOrderModel.setProjectedStartDate(workOrder.getProjectedStartDate());
        workOrderModel.setProjectedEndDate(workOrder.getProjectedEndDate());
        workOrderModel.setExtensions(workOrder.getExtensions());

        // If the row cannot be inserted, the address inserted above stays in its table.
        if (!insertWorkOrderRecord(workOrderModel)) {
            return false;
        }

        // Forms are inserted first, then plain children, then related items; the first failure
        // stops with earlier rows kept.
        if (workOrder.getForms() != null) {
            for (FormJson formJson : workOrder.getForms()) {
                if (!insertForm(localId, formJson)) {
                    return false;
                }
            }
        }


        if (workOrder.getChildren() != null) {
            for (WorkOrderJson child : workOrder.getChildren()) {
                if (!insertChildWorkOrder(localId, child, null)) {
                    return false;
                }
            }
        }

        if (workOrder.get_relatedItems() != null) {
            final WorkOrderTypeData theType = FormDefinitionStore.getWorkOrderType(workOrderModel.getWorkOrderTypeId());
            final Map<String, AttributeDefinition> attrDefMap = FormDefinitionStore.getAttributeMapByFormDefinition(theType.getFormDefinitionId());
            for (Map.Entry<String, WorkOrderJson[]> entry : workOrder.get_relatedItems().entrySet()) {
                final AttributeDefinition def = attrDefMap.get(entry.getKey());
                // Unlike updateWorkOrderFromJson, a related item key without a definition is
                // logged and its items are skipped.
                if (def != null) {
                    final WorkOrderJson[] relatedChildItems = entry.getValue();
                    for (WorkOrderJson childItem : relatedChildItems) {
                        if (!insertChildWorkOrder(localId, childItem, def.getId())) {
                            return false;
                        }
                    }
                } else {
                    AppLog.logFatal("Looks like bad configuration, work order has related items with key: " + entry.getKey() + " but there is no attribute definition with this name. Work order: " + workOrder.getId());
                }
            }
        }
        return true;
    }

    public static boolean hasMatchingAsset(DomainItem workOrder) {
        // The asset item for the current module supplies the work order type id; a match needs a
        // work order with the same external domain item id and that type.
        AssetListItem asset = AssetListItemFactory.getAssetListItem(workOrder, State.getInstance().getCurrentModuleId());
        return DomainItem.findByExternalIdAndType(workOrder.getExternalDomainItemId(), AssetListItem.workOrderTypeIdGetter.get(asset)) != null;
    }

    public static AddressData findAddress(long id, BaseDomainItem.Status status) {
        // Matches both local id and status; status must be non-null because its name() is called.
        final String whereClause = AddressTable.AddressColumn.ID + " = ? AND " + AddressTable.AddressColumn.status + " = ?";
        final String[] whereArgs = {String.valueOf(id), status.name()};
        return AddressTable.instance.findSingle(false, whereClause, whereArgs);
    }

    public static DomainItem findWorkOrderByLocalId(long id) {
        // Unlike findWorkOrderById, this applies no status filter.
        return findWorkOrderByIds(id, null);
    }

    public static DomainItem findWorkOrderByIds(Long id, Long serverId) {
        String whereClause;
        String [] whereArgs;

        // The local id is preferred, no status is checked, and passing neither id throws.
        if (id != null) {
            whereClause = WorkOrderTable.WorkOrderColumn.ID + " = ?";
            whereArgs = new String[1];
            whereArgs[0] = String.valueOf(id);
        }
        else if (serverId != null) {
            whereClause = WorkOrderTable.WorkOrderColumn.SERVER_ID + " = ?";
            whereArgs = new String[1];
            whereArgs[0] = String.valueOf(serverId);
        }
        else {
            throw new RuntimeException("Child work order id or serverId required");
        }
        return WorkOrderTable.instance.findSingle(false, whereClause, whereArgs);

    }
}
