/*
 * Holds one stored value of a form attribute, made up of its definition id, text value, status and
 * a form id that may still be null. Instances are written with insert or update through
 * FormAttributeTable.instance. Static methods delete, find or map rows by form, status or work
 * order using hand-built selection strings with bound arguments. getColumnValues combines the
 * definitions from FormDefinitionStore with the stored rows to give one value, or null, for every
 * column name.
 */
package com.welvavex.unity.db.work;

import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.work.sql.FormAttributeTable;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FormAttributeData implements Serializable{
    private static final long serialVersionUID = -1L;
    private final long attributeDefinitionId;
    private final BaseDomainItem.Status status;

    private Long formId;
    private String value;

    /**
     * A null formId is accepted and skips the id check; insert then refuses the object until
     * setFormId supplies an id.
     */
    public FormAttributeData(Long formId, long attributeDefinitionId, String value, BaseDomainItem.Status status) {
        this.formId = formId;
        if (formId != null)
            AbstractIdentityModel.assertIds(formId, null);
        this.attributeDefinitionId = attributeDefinitionId;
        this.value = value;
        this.status = status;
    }

    public long getAttributeDefinitionId() {
        return attributeDefinitionId;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getValue() {
        return value;
    }

    public BaseDomainItem.Status getStatus() {
        return status;
    }

    @Override
    public String toString()
    {
        // For example, definition 42 with value abc prints as 42 = 'abc'.
        return attributeDefinitionId + " = '" + value + "'";
    }

    public long insert() {
        // The form id must be set before inserting, because each row belongs to a form.
        if (formId == null)
            throw new IllegalArgumentException("Attempt to insert form attribute with no formId.");
        return FormAttributeTable.instance.insertItem(this);
    }

    /**
     * Deletes the form attribute rows of a form, optionally restricted to a status.
     * @param formId
     * @param status the status to match, or null for any status
     * @return The number of deleted form attribute rows
     */
    public static int deleteByFormAndStatus(long formId, BaseDomainItem.Status status) {
        String selection; String[] selectionArgs;
        // A null status deletes the form's rows of every status.
        if (status != null) {
            selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? AND  " + FormAttributeTable.FormAttributeColumn.STATUS + " = ?";
            selectionArgs = new String[]{String.valueOf(formId), status.toString()};
        } else {
            selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(formId)};
        }
        return FormAttributeTable.instance.deleteRows(false, selection, selectionArgs);
    }

    public static int deleteByWorkOrder(long workOrderId) {
        // This is a correlated subquery that deletes attribute rows whose form belongs to the work
        // order. It refers to the outer table by the name customformattribute.
        String whereExists = "EXISTS (select 1 FROM customform f WHERE " + FormTable.FormColumn.WORKORDER_ID + " = ? AND customformattribute." +
                FormAttributeTable.FormAttributeColumn.FORM_ID + " = f." + FormTable.FormColumn.ID + ")";
        return FormAttributeTable.instance.deleteRows(false, whereExists, new String[]{String.valueOf(workOrderId)});
    }

    /**
     * The status must not be null, since status.toString() is called on it. If several rows match,
     * only the first row from queryFirst is returned.
     */
    public static FormAttributeData findByFormAttributeAndStatus(long formId, long definitionId, BaseDomainItem.Status status){
        String selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? AND "
                + FormAttributeTable.FormAttributeColumn.ATTRIBUTEDEFINITION_ID + " = ? AND "
                + FormAttributeTable.FormAttributeColumn.STATUS + " = ?";

        String[] selectionArgs = new String[]{String.valueOf(formId), String.valueOf(definitionId), status.toString()};
        return FormAttributeTable.instance.queryFirst(selection, selectionArgs);
    }

    public static Map<Long, FormAttributeData> mapByAttributeDefinitionId(long formId, BaseDomainItem.Status status) {
        String selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? AND " + FormAttributeTable.FormAttributeColumn.STATUS + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(formId), status.toString()};
        // Keys come from the collector below, so rows that share a definition id end up as a
        // single map entry. The status must not be null.
        return FormAttributeTable.instance.loadKeyedMap(
                new HashMap<Long, FormAttributeData>(), false, selection, selectionArgs,
                new KeyedCollector<Long, FormAttributeData>() {
                    @Override
                    public Long getKey(FormAttributeData entity) {
                        return entity.getAttributeDefinitionId();
                    }
                });
    }

    /**
     * With whereStatus true, only the row that also matches this object's status is updated; with
     * false, the row is matched on form and definition id alone. The new values come from
     * toContentValues of this object.
     */
    public boolean update(boolean whereStatus){
        String selection; String[] selectionArgs;
        if (whereStatus) {
            selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? AND  " + FormAttributeTable.FormAttributeColumn.ATTRIBUTEDEFINITION_ID + " = ? AND "
                    + FormAttributeTable.FormAttributeColumn.STATUS + " = ?";
            selectionArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getAttributeDefinitionId()), getStatus().toString()};
        }
        else{
            selection = FormAttributeTable.FormAttributeColumn.FORM_ID + " = ? AND  " + FormAttributeTable.FormAttributeColumn.ATTRIBUTEDEFINITION_ID + " = ?";
            selectionArgs = new String[]{String.valueOf(getFormId()), String.valueOf(getAttributeDefinitionId())};
        }

        return FormAttributeTable.instance.updateOne(false, selection, selectionArgs,
                FormAttributeTable.instance.toContentValues(this, true));
    }


    // method to retrieve a map of attribute definition column names and their corresponding values for a form
    public static Map<String, String> getColumnValues(long attributeFormDefId, long workOrderId, BaseDomainItem.Status formAttributeStatus) {
        // Definitions give the column names, and the stored rows give the values for the same id
        // and status.
        Map<Long, AttributeDefinition> definitionFormMap = FormDefinitionStore.getAttributeDefinitionsById(attributeFormDefId);
        Map<Long, FormAttributeData> attributesById = FormAttributeData.mapByAttributeDefinitionId(workOrderId, formAttributeStatus);
        Map<String, String> columnValues = new HashMap<>();

        for (Map.Entry<Long, AttributeDefinition> entry:definitionFormMap.entrySet()) {
            // The lookup uses the definition's own getId rather than the entry key. For example,
            // definitions 7 to colA and 8 to colB, with only 7 stored as x, give {colA: x, colB:
            // null}.
            FormAttributeData attribute = attributesById.get(entry.getValue().getId());
            if (attribute != null) {
                columnValues.put(entry.getValue().getColumnName(), attribute.getValue());
            } else {
                // Every definition gets an entry, so callers see a key for each column even when
                // no value is stored.
                columnValues.put(entry.getValue().getColumnName(), null);
            }
        }

        return columnValues;
    }
}
