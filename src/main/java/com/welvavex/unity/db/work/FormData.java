/*
 * Persists one work order's form records in the customform table, with their attribute rows and
 * attachments. It also offers static queries and deletes over that table. A form can have a DRAFT
 * row and a COMPLETE row under the same local id, told apart by status. saveInTransaction chooses
 * insert or update per status inside one transaction, and on an explicit completion it writes a
 * creation audit through finalizeSave. Deletes remove attributes and attachments before the form
 * row, while markForDeletion only switches a complete row to DELETED and records an audit. FormKey
 * lets keyed maps match forms by definition plus server id when one is known.
 */
package com.welvavex.unity.db.work;

import android.content.ContentValues;
import android.database.Cursor;

import events.FormDeletedEvent;

import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FeatureLayerDefinitionStore;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.config.FeatureLayerDefinitionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.sql.FormDefinitionTable;
import com.welvavex.unity.db.config.sql.FormDefinitionTable.FormDefinitionColumn;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.db.work.sql.FormTable.FormColumn;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.model.audit.AuditType;
import com.welvavex.unity.model.common.MapLayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * FormData DTO
 *
 *
 */
public class FormData extends BaseDomainItem
{
    private static final long serialVersionUID = -1L;
    private final long formDefinitionId;
    private final String summaryJson;
    private final MapGeometry geometry;
    /**
     * Not final, because reassignToWorkOrder moves a loaded form to another work order through
     * setWorkOrderId.
     */
    private long workOrderId;
    /**
     * Attribute rows written after the form row on insert and on update; when null, none are
     * written.
     */
    private final List<FormAttributeData> attributes;
    /**
     * Ids are set first and then checked by AbstractIdentityModel.assertIds: localId together with
     * serverId, and workOrderId alone with no server id. Images, signatures and removed
     * attachments go into inherited fields that insertAttachmentData and saveAllAttachments write
     * later.
     */
    public FormData(long localId, Long serverId, long workOrderId, long formDefinitionId, MapGeometry geometry, String summaryJson, Status status,
            List<FormAttributeData> attributes, Collection<AttachmentData> images, Collection<AttachmentData> signature, Collection<AttachmentData> removedAttachments,
            boolean bulkData, Double posX, Double posY) {
        super(status);
        this.workOrderId = workOrderId;
        this.formDefinitionId = formDefinitionId;
        setId(localId);
        setServerId(serverId);
        AbstractIdentityModel.assertIds(localId, serverId);
        AbstractIdentityModel.assertIds(workOrderId, null);
        this.geometry = geometry;
        this.summaryJson = summaryJson;
        this.attributes = attributes;
        this.attachments = images;
        this.signatures = signature;
        this.removedAttachments = removedAttachments;
        this.bulkData = bulkData;
        this.posX = posX;
        this.posY = posY;
    }

    public long getFormDefinitionId() {
        return formDefinitionId;
    }

    public MapGeometry getGeometry() {
        return geometry;
    }

    public String getSummaryJson() {
        return summaryJson;
    }

    public long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(long workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * Called only from saveInTransaction, on an explicit save that produced the first complete
     * copy of this form.
     */
    @Override
    protected void finalizeSave() {
        final FormDefinitionData def = FormDefinitionStore.getFormDefinition(getFormDefinitionId());
        final String name;
        DomainItem wo = DomainItem.findById(getWorkOrderId());
        // The audit label is the definition name alone for a work order with no parent; otherwise
        // the work order's display name comes first, so a child shown as "Pole 7" with definition
        // "Inspection" gives "Pole 7 - Inspection".
        if (DomainItemRelationship.getParentId(getWorkOrderId()) == null) {
            name = def.getName();
        } else {
            name = wo.getDisplayName() + " - " + def.getName();
        }
        new Audit(this, AuditType.Name.CREATE_FORM, State.getSession().getCurrentUserId(), new Date(), name).insert();
    }

    @Override
    protected BaseDomainItem findExisting(Long localId, Long serverId, Status status) throws DataStoreException {
        // Looks up by local id when present, otherwise by server id, always limited to the given
        // status.
        return findByIdOrServerId(localId, serverId, status);
    }

    @Override
    protected  void updateItem(boolean filterStatus) throws DataStoreException {
        AppLog.logInfo("Updating form " + this.toString() + " status " + getStatus() + " filter status " + filterStatus);
        String whereClause;
        String[] whereArgs;
        // With filterStatus, only the row carrying this form's current status is updated, so a
        // draft save leaves the complete row that shares its id alone; without it, every row with
        // this id matches.
        if (filterStatus) {
            whereClause = FormColumn.ID + " = ? AND  " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(getId()), getStatus().toString()};
        } else {
            whereClause = FormColumn.ID + " = ?";
            whereArgs = new String[] {String.valueOf(getId())};
        }

        FormTable.instance.updateOne(false, whereClause, whereArgs, FormTable.instance.toContentValues(this, true));

        if (attributes != null) {
            for (FormAttributeData attr : attributes) {
                // Each attribute is pointed at this form's id before its own update, which uses
                // the same status filter.
                attr.setFormId(getId());

                // Insert attributes that could not be updated
                if (!attr.update(filterStatus)) {
                    attr.insert();
                }
            }
        }
        // Attachments are saved after the attributes, with the same status filter.
        saveAllAttachments(filterStatus);
        AppLog.logInfo("Updating form complete.");
    }

    /**
     * Returns forms whose id is in formIds and whose status matches; the status is bound as the
     * extra argument for the appended status clause.
     */
    public static List<FormData> findByIds(Collection<Long> formIds, Status status) {
        final StringBuilder sb = new StringBuilder();
        sb.append(" AND ").append(FormColumn.STATUS).append(" = ?");

        return FormTable.instance.findWhereIn(false, FormColumn.ID, formIds, sb.toString(), Collections.<Object>singleton(status));
    }

    /**
     * When both ids are given the local id wins and the server id is ignored; when neither is
     * given a RuntimeException is thrown.
     */
    public static FormData findByIdOrServerId(/* nullable */ Long localId, /* nullable */ Long serverId, Status status) {
        final String where;
        final String[] whereArgs;
        if (localId != null) {
            where = FormColumn.ID + " = ? AND " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(localId), status.toString()};
        } else if (serverId != null) {
            where = FormColumn.SERVER_ID + " = ? AND " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(serverId), status.toString()};
        } else {
            throw new RuntimeException("FormData.findByIdAndStatus requires id or serverId");
        }
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    public static FormData findByIdAndStatus(long id, Status status) {
        return findByIdOrServerId(id, null /* serverId */, status);
    }

    /**
     * The ids are turned into text with String.valueOf, so a null becomes the text "null" and is
     * compared as such, not tested with IS NULL.
     */
    public static FormData findByServerIdAndWorkOrder(Long serverId, Long workOrderId, Status status) {
        final String where = FormColumn.SERVER_ID + " = ? AND " + FormColumn.WORKORDER_ID + " = ? AND " + FormColumn.STATUS + " = ? ";
        final String[] whereArgs = new String[] {String.valueOf(serverId), String.valueOf(workOrderId), status.toString()};
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    /**
     * Fixed to COMPLETE rows, and matches on definition and server id only, in any work order.
     */
    public static FormData findCompleteByDefinitionAndServerId(long formDefinitionId, long serverId) {
        final String where = FormColumn.FORMDEFINITION_ID + " = ? AND " + FormColumn.SERVER_ID + " = ? AND " + FormColumn.STATUS + " = ?";
        final String[] whereArgs = {String.valueOf(formDefinitionId), String.valueOf(serverId), Status.COMPLETE.toString()};
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    /**
     * Two lookups: the form definition with this form type, which must exist because its id is
     * read directly, then the COMPLETE form of that definition in any work order.
     */
    public static FormData findByFormType(String formType) {
        FormDefinitionData definition = FormDefinitionTable.instance.findSingle(false, FormDefinitionColumn.FORM_TYPE + " = ?", new String[]{formType});
        final String where = FormColumn.FORMDEFINITION_ID + " = ?" + " AND " + FormColumn.STATUS + " = ?";
        final String[] whereArgs = new String[] {String.valueOf(definition.getId()), Status.COMPLETE.toString()};
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    public static FormData findByWorkOrderAndDefinition(long formDefinitionId, long workOrderId, Status status) {
        final String where = FormColumn.FORMDEFINITION_ID + " = ?" + " AND " + FormColumn.WORKORDER_ID + " = ?" + " AND " + FormColumn.STATUS + " = ?";
        final String[] whereArgs = new String[] {String.valueOf(formDefinitionId), String.valueOf(workOrderId), status.toString()};
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    /**
     * Every form in the given status, across all work orders, bulk and non-bulk alike.
     */
    public static List<FormData> findByStatus(Status status) {
        final String where = FormColumn.STATUS + " = ?";
        final String[] whereArgs = {status.toString()};
        return FormTable.instance.findList(false, where, whereArgs);
    }

    /** The drafts of that form definition under that work order that have no complete copy; see findUncompletedDraft. */
    public static FormData findDraftByWorkOrderAndDefinition(long formDefinitionId, long workOrderId) {
        return findUncompletedDraft(formDefinitionId, workOrderId);
    }

    /** See findDeletedExceptHistoric. */
    public static List<FormData> findDeletedForms() {
        return findDeletedExceptHistoric();
    }

    public static List<FormData> findDeletedExceptHistoric() {
        // Leaves out deleted forms filed under the same work order id that deleteHistoricForms
        // clears.
        final String where = FormColumn.STATUS + " = ? AND " + FormColumn.WORKORDER_ID + " is not -9223372036854775698";
        final String[] whereArgs = {Status.DELETED.toString()};
        return FormTable.instance.findList(false, where, whereArgs);
    }

    /**
     * Keys each form by definition id plus local and server id, so entries are matched through
     * FormKey.equals.
     */
    public static HashMap<FormKey, FormData> mapByKeyForWorkOrder(long workOrderId, Status status) {
        AbstractIdentityModel.assertIds(workOrderId, null);
        return mapByKeyAndWorkOrder(workOrderId, status, new KeyedCollector<FormKey, FormData>() {
            @Override
            public FormKey getKey(FormData formData) {
                return new FormKey(formData.getFormDefinitionId(), formData.getId(), formData.getServerId());
            }
        });
    }

    /**
     * A null status loads forms of every status for the work order; the map keys come from
     * keyExtractor.
     */
    public static HashMap<FormKey, FormData> mapByKeyAndWorkOrder(long workOrderId, /* nullable */ Status status, KeyedCollector<FormKey, FormData> keyExtractor) {
        AbstractIdentityModel.assertIds(workOrderId, null);
        final String where;
        final String[] whereArgs;

        if (status != null) {
            where = FormColumn.WORKORDER_ID + " = ? AND " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(workOrderId), status.toString()};
        } else {
            where = FormColumn.WORKORDER_ID + " = ?";
            whereArgs = new String[] {String.valueOf(workOrderId)};
        }
        return FormTable.instance.loadKeyedMap(new HashMap<FormKey, FormData>(), false, where, whereArgs, keyExtractor);
    }

    /**
     * The rectangle bounds are inclusive and written into the SQL as literal numbers; the bulk
     * flag is also inlined as 1 or 0, so only the status is bound. Example: minX 10 and maxX 20
     * keep rows with pos_x of 10 and of 20.
     */
    public static List<FormData> findByWorkOrderInArea(long workOrderId, Status status, boolean bulkData, double minX, double minY, double maxX, double maxY) {
        StringBuilder whereExtension = new StringBuilder();
        whereExtension.append(" AND ").append(FormTable.FormColumn.STATUS).append(" = ?");
        boolean bulkDataBool = bulkData;
        String bulkDataString = bulkDataBool ? "1" : "0";
        whereExtension.append(" AND ").append(FormTable.FormColumn.BULK_DATA)
                .append(" = ").append(bulkDataString);
        whereExtension.append(" AND ").append("pos_x")
                .append(" >= ").append(minX)
                .append(" AND ").append("pos_x")
                .append(" <= ").append(maxX)
                .append(" AND ").append("pos_y")
                .append(" >= ").append(minY)
                .append(" AND ").append("pos_y")
                .append(" <= ").append(maxY);

        return FormTable.instance.findWhereIn(false, FormColumn.WORKORDER_ID, Collections.singletonList(workOrderId),
                whereExtension.toString(), Collections.<Object>singleton(status));
    }

    /**
     * Same filter as findByWorkOrderInArea without the rectangle, so the bulk flag must match
     * exactly.
     */
    public static List<FormData> findByWorkOrderAndBulk(long workOrderId, Status status, boolean bulkData) {
        StringBuilder whereExtension = new StringBuilder();
        whereExtension.append(" AND ").append(FormTable.FormColumn.STATUS).append(" = ?");
        boolean bulkDataBool = bulkData;
        String bulkDataString = bulkDataBool ? "1" : "0";
        whereExtension.append(" AND ").append(FormTable.FormColumn.BULK_DATA)
                .append(" = ").append(bulkDataString);

        return FormTable.instance.findWhereIn(false, FormColumn.WORKORDER_ID, Collections.singletonList(workOrderId),
                whereExtension.toString(), Collections.<Object>singleton(status));
    }

    /**
     * Passes bulkData false, so only non-bulk forms are returned.
     */
    public static List<FormData> findByWorkOrderIds(List<Long> workOrderIds, Status status) {
        return findByWorkOrderIdsAndBulk(workOrderIds, status, false);
    }

    public static List<FormData> findByWorkOrderIdsAndBulk(List<Long> workOrderIds, Status status, boolean bulkData) {
        StringBuilder whereExtension = new StringBuilder();
        whereExtension.append(" AND ").append(FormTable.FormColumn.STATUS).append(" = ?");
        // Unlike findByWorkOrderAndBulk, true widens the filter to both bulk and non-bulk rows
        // instead of bulk only, while false keeps non-bulk rows only.
        String bulkDataString = bulkData ? "(1, 0)" : "(0)";
        whereExtension.append(" AND ").append(FormTable.FormColumn.BULK_DATA)
                .append(" IN ").append(bulkDataString);

        return FormTable.instance.findWhereIn(false, FormColumn.WORKORDER_ID, workOrderIds,
                whereExtension.toString(), Collections.<Object>singleton(status));
    }

    /**
     * Counts the non-bulk forms of one work order and status with a raw COUNT(*) query on the
     * customform table.
     */
    public static int countByWorkOrderAndStatus(long workOrderId, Status status)
    {
        AbstractIdentityModel.assertIds(workOrderId, null);
        Cursor c = null;
        final SQLiteDatabase db = FormTable.instance.getReadDb(false);
        try {
            c = db.query("customform", new String[] {"COUNT(*)"},
                    FormColumn.WORKORDER_ID + " = ? AND " + FormColumn.STATUS + " = ? AND "
                    + FormColumn.BULK_DATA + " = 0", new String[] {String.valueOf(workOrderId), status.toString()}, null, null, null);
            // COUNT(*) yields exactly one row, so moveToNext lands on it; a null value is read as
            // zero, and the cursor is closed in finally however the method leaves.
            c.moveToNext();
            return c.isNull(0) ? 0 : c.getInt(0);
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * The complete, non-bulk count only decides whether to act; deleteByWorkOrder then removes
     * every form row and attribute of that work order, whatever the status or bulk flag. Failures
     * are logged, not rethrown.
     */
    public static void deleteHistoricForms() {
        // Historic forms are stored under this work order id
        if(FormData.countByWorkOrderAndStatus(-9223372036854775698L, Status.COMPLETE) > 0){
            try {
                deleteByWorkOrder(-9223372036854775698L);
            } catch (DataStoreException e) {
                AppLog.logFatalWithException("Exception in deleting historic forms" + e.getMessage(), e);
            }
        }
    }

    /**
     * Removes the form's attributes and attachments in the given status first, its audits only
     * when the status is COMPLETE, and then the form row, returning deleteOne's result. It opens
     * no transaction of its own, so callers such as deleteFormData wrap it in one.
     */
    public static boolean deleteWithDependents(long formId, Status status) {
        final String where = FormColumn.ID + " = ? AND " + FormColumn.STATUS + " = ?";
        final String[] whereArgs = {String.valueOf(formId), status.toString()};

        FormAttributeData.deleteByFormAndStatus(formId, status);
        AttachmentData.delete(formId, status);

        if (status == Status.COMPLETE) {
            Audit.deleteByReferenceInternalId(formId);
        }

        return FormTable.instance.deleteOne(false, where, whereArgs);
    }

    /**
     * Deletes a form the user picked from a list: its draft and complete rows with their
     * attachments (and the complete copy's audit trail), in one transaction.
     *
     * @return true when a row was deleted
     */
    public static boolean deleteFormData(final long formDataId, long formDefinitionId, Long workOrderId, long moduleId) {
        // The definition, work order and module ids are only logged; the delete matches by form id
        // alone.
        AppLog.logInfo("Deleting form " + formDataId + " of definition " + formDefinitionId + " (work order "
                + workOrderId + ", module " + moduleId + ")");
        try {
            return FormTable.instance.runInTransaction(false, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    boolean draft = deleteWithDependents(formDataId, Status.DRAFT);
                    boolean complete = deleteWithDependents(formDataId, Status.COMPLETE);
                    // Both statuses are deleted under the same id because the draft and complete
                    // copies share it; the result is true if either delete reported a row.
                    return draft || complete;
                }
            });
        } catch (Exception e) {
            // Any failure inside the transaction is logged and reported as false instead of being
            // thrown.
            AppLog.logFatalWithException("Unable to delete form " + formDataId + ": " + e.getMessage(), e);
            return false;
        }
    }

    public static void deleteByWorkOrder(final long workOrderId) throws DataStoreException {
        try {
            // The id check sits inside the try, so its failure is also wrapped as a
            // DataStoreException.
            AbstractIdentityModel.assertIds(workOrderId, null);
            FormTable.instance.runInTransaction(false, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Attributes go first, then every form row of the work order in any status,
                    // both inside one transaction.
                    FormAttributeData.deleteByWorkOrder(workOrderId);
                    final String where = FormColumn.WORKORDER_ID + " = ?";
                    final String[] whereArgs = {String.valueOf(workOrderId)};
                    FormTable.instance.deleteRows(false, where, whereArgs);
                    return null;
                }
            });
        } catch (Exception e) {
            throw new DataStoreException(e);
        }
    }

    /**
     * Map key that treats two forms as the same when they share a form definition and the same
     * resolved id: the server id when present, else the local id. Example: (5, id 12, serverId 40)
     * equals (5, id 99, serverId 40), while (5, 12, null) and (5, 13, null) differ.
     */
    public static class FormKey {

        private final long formDefinitionId;
        private final long id;
        /* nullable */
        private final Long serverId;

        public FormKey(long formDefinitionId, long id, /* nullable */ Long serverId) {
            this.formDefinitionId = formDefinitionId;
            this.id = id;
            this.serverId = serverId;
        }

        /** Return 'serverId' if available, 'id' otherwise */
        private long resolveId() {
            return serverId != null ? serverId : id;
        }

        @Override
        public int hashCode() {
            // Folds each long's high half onto its low half and combines the two with a factor of
            // 31. It uses resolveId just as equals does, so equal keys hash alike. Example:
            // definition 5 and resolved id 40 give 5*31+40 = 195.
            return (int)((formDefinitionId ^ formDefinitionId >>> 32) * 31
                    + (resolveId() ^ resolveId() >>> 32));
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            // Comparing getClass keeps subclass instances from ever being equal to a FormKey.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final FormKey other = (FormKey) obj;
            return formDefinitionId == other.formDefinitionId
                    && resolveId() == other.resolveId();
        }
    }

    public static boolean existsOnServer(long localFormId) {
        // True when a row with this local id has a server id, whatever its status.
        return FormTable.instance.exists(false, "id = ? AND server_id is not null", new String[] {String.valueOf(localFormId)});
    }

    public static FormData findUncompletedDraft(long formDefinitionId, long workOrderId) {
        // Returns the draft only when no COMPLETE row exists under the same id; the subquery ties
        // the draft and complete copies through that shared id.
        final String where = FormTable.FormColumn.FORMDEFINITION_ID + " = ? AND " + FormTable.FormColumn.WORKORDER_ID + " = ? AND " +
                FormTable.FormColumn.STATUS + " = ?" +
                " AND  NOT EXISTS (" +
                "      SELECT 1 FROM customform sub" +
                "      WHERE sub.id = customform.id " +
                "      AND sub." + FormTable.FormColumn.STATUS + " = ?)";
        final String[] whereArgs = {String.valueOf(formDefinitionId), String.valueOf(workOrderId), Status.DRAFT.toString(), Status.COMPLETE.toString()};
        return FormTable.instance.findSingle(false, where, whereArgs);
    }

    public static void markForDeletion(long formId, long formDefinitionId, long workOrderId, /* nullable */ Long formServerId) {
        AppLog.logInfo("Marking form for deletion: " + formId);
        final String where;
        final String[] whereArgs;

        // Prefers the server id to pick the row; only a COMPLETE row is switched to DELETED, and
        // drafts are left as they are.
        if (formServerId != null) {
            where = FormColumn.SERVER_ID + " = ? AND  " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(formServerId), Status.COMPLETE.toString()};
        } else {
            where = FormColumn.ID + " = ? AND  " + FormColumn.STATUS + " = ?";
            whereArgs = new String[] {String.valueOf(formId), Status.COMPLETE.toString()};
        }

        final ContentValues values = new ContentValues();
        DbUtils.putString(values, FormColumn.STATUS, Status.DELETED.toString());
        FormTable.instance.updateOne(false, where, whereArgs, values);

        final FormDefinitionData def = FormDefinitionStore.getFormDefinition(formDefinitionId);
        final String name;
        DomainItem wo = DomainItem.findById(workOrderId);
        // Audit label built the same way as in finalizeSave.
        if (DomainItemRelationship.getParentId(workOrderId) == null) {
            name = def.getName();
        } else {
            name = wo.getDisplayName() + " - " + def.getName();
        }

        // Posted after the status change and before the audit insert.
        EventBus.getDefault().post(new FormDeletedEvent());
        // The audit refers to the form id when the form has a server id, and to the work order id
        // otherwise.
        if (existsOnServer(formId)) {
            new Audit("FormData", formId,
                    AuditType.Name.DELETE_FORM, State.getSession().getCurrentUserId(),
                    new Date(),
                    name).insert();
        } else {
            new Audit("FormData", workOrderId,
                    AuditType.Name.DELETE_FORM, State.getSession().getCurrentUserId(),
                    new Date(),
                    name).insert();
        }
    }

    public static void reassignToWorkOrder(long originalParentWorkOrderId, long workOrderId) {
        // Moves only the complete, non-bulk forms of the original work order, updating each row's
        // work order id by form id and the loaded object to match.
        List<FormData> forms = FormData.findByWorkOrderIds(Collections.singletonList(originalParentWorkOrderId), Status.COMPLETE);
        for (FormData formData : forms) {
            formData.setWorkOrderId(workOrderId);
            FormTable.instance.updateByColumn(false, FormColumn.ID, formData.getId(), FormColumn.WORKORDER_ID, workOrderId);
        }
    }

    /**
     * Groups server-known forms by map layer, keeping only layers that allow attachments. A form
     * is dropped, with a log line, when it is null, has no server id, its definition has no cached
     * map layer, the layer's feature definition is not cached, or that layer disallows
     * attachments. Layers left with no forms are absent, and forms keep their input order within a
     * group.
     */
    public static Map<MapLayer, List<FormData>> groupByMapLayer(List<FormData> forms) {
        Map<MapLayer, List<FormData>> result = new HashMap<MapLayer, List<FormData>>();
        for (FormData data : forms) {
            if (null == data) {
                final String MSG = "Ignoring unexpected null form";
                AppLog.logFatal(MSG);
                continue;
            }
            final Long serverId = data.getServerId();
            if (null == serverId) {
                // Skip local form
                continue;
            }
            final long formDefinitionId = (data).getFormDefinitionId();
            final MapLayer mapLayer = FormDefinitionStore.mapLayersById.get(formDefinitionId);
            if (mapLayer == null) {
                AppLog.logFatal("Ignoring unexpected form definition " + formDefinitionId + " with no map layer for form " + serverId);
                continue;
            }
            final String layerUrl = mapLayer.getLayerUrl();
            FeatureLayerDefinitionData featureLayerDefinition = FeatureLayerDefinitionStore.findCachedDefinition(layerUrl, mapLayer.getWebMapLayerId());
            if (featureLayerDefinition == null) {
                AppLog.logFatal("Cannot find feature layer definition for '" + layerUrl + "'");
                continue;
            }
            if (!featureLayerDefinition.isAllowAttachments()) {
                // Skip map layers that don't support attachments
                AppLog.logInfo("Feature layer " + mapLayer + " for form " + serverId + " does not support attachments");
                continue;
            }
            List<FormData> groupForms = result.get(mapLayer);

            // The group list is created when the first form for a layer arrives.
            if (groupForms == null) {
                groupForms = new ArrayList<FormData>();
                result.put(mapLayer, groupForms);
            }

            groupForms.add(data);
        }
        return result;
    }

    public static List<Long> findIdsByWorkOrderIds(List<Long> workOrderIds, Status status) {
        // Returns ids only; the status name is inlined into the SQL, and the work order ids fill
        // the placeholder tokens.
        List<Long> forms = FormTable.instance.idsWhereIn(false, FormColumn.ID, FormTable.FormColumn.STATUS + " = '" + status.name() + "' AND " + FormColumn.WORKORDER_ID + " IN ( " + BaseDao.whereTokensPlaceholder + ") ",
                workOrderIds);
        return forms;
    }

    /**
     * Looks up both the draft and the complete copy, then inserts or updates according to the
     * incoming status, all in one transaction. Returns true when an existing row was updated and
     * false when a new row was inserted; any failure is wrapped as a DataStoreException.
     */
    @Override
    public boolean saveInTransaction(final boolean explicitSave) throws DataStoreException {
        try {
            return FormTable.instance.runInTransaction(false, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    final FormData existingDraft = FormData.findByIdOrServerId(getId(), getServerId(), FormData.Status.DRAFT);
                    final FormData existingComplete = findByIdOrServerId(getId(), getServerId(), Status.COMPLETE);
                    final FormData.Status incomingStatus = FormData.this.getStatus();

                    final boolean result;
                    // Draft save: insert a new draft, or update only the draft row so the complete
                    // copy is untouched.
                    if (incomingStatus == Status.DRAFT) {
                        if (existingDraft == null) {
                            insertItem();
                            result = false;
                        } else {
                            updateItem(true);
                            result = true;
                        }
                    } else { // not a draft
                        if (existingComplete != null) { // already complete
                            // On an explicit completion, the old draft is deleted before the
                            // unfiltered update, so that update by id reaches only the complete
                            // row; otherwise the update stays limited to the incoming status. This
                            // branch returns early and skips finalizeSave.
                            if (existingDraft != null && explicitSave) { // delete draft on complete
                                existingDraft.deleteDraft();
                                updateItem(false);
                            } else {
                                updateItem(true);
                            }
                            return true;
                        }
                        if (existingDraft != null) {
                            // A draft exists but no complete copy, so the unfiltered update
                            // matches the draft row by id.
                            updateItem(false);
                            result = true;
                        } else {
                            insertItem();
                            result = false;
                        }

                        // The creation audit is written only on explicit saves that produced the
                        // first complete copy.
                        if (explicitSave) {
                            finalizeSave();
                        }
                    }
                    return result;
                }
            });
        } catch (Exception ex) {
            throw new DataStoreException(ex);
        }
    }

    @Override
    public String getReferenceClass() {
        return "FormData";
    }

    /**
     * Audits built from this form reference its work order id, not the form id.
     */
    @Override
    public long getReferenceInternalId() {
        return getWorkOrderId();
    }

    @Override
    protected void insertItem() throws DataStoreException {
        AppLog.logInfo("Inserting form " + this.toString() + " status " + getStatus());
        // Attributes are written after the row insert so that they take the form's getId().
        FormTable.instance.insertItem(this);

        if (attributes != null) {
            for (FormAttributeData attr : attributes) {
                attr.setFormId(getId());
                attr.insert();
            }
        }

        insertAttachmentData();
    }

    /**
     * Deletes the row and its dependents in this object's current status.
     */
    @Override
    public void deleteDraft() {
        deleteWithDependents(getId(), getStatus());
    }

    @Override
    public String toString() {
        return "formDefinitionId" + formDefinitionId + " id: " + getId() + " serverId: " + getServerId();
    }
}
