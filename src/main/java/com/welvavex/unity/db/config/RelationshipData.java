/*
 * Serializable record of one relationship between a parent attribute value and a child attribute
 * value, each tied to an attribute definition id, with a default flag. The static exists method
 * asks RelationshipTable whether a matching row is already stored. equals, hashCode and toString
 * cover all fields.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.sql.RelationshipTable;

import java.io.Serializable;

public class RelationshipData implements Serializable {
    private static final long serialVersionUID = -1L;

    private final long id;
    private final long parentAttributeDefinitionId;
    private final String parentValue;
    private final long childAttributeDefinitionId;
    private final String childValue;
    private final boolean defaultValue;

    /**
     * Shortcut for a bare child value that is not a default.
     */
    public RelationshipData(String childValue) {
        this(childValue, false);
    }

    /**
     * Chains to the full constructor with id -1, both attribute definition ids -1 and a null
     * parent value, leaving only the child value and default flag set.
     */
    public RelationshipData(String childValue, boolean defaultValue) {
        this(-1, -1, null, -1, childValue, defaultValue);
    }

    public RelationshipData(long pId,
                            long pParentAttributeDefinitionId,
                            String pParentValue,
                            long pChildAttributeDefinitionId,
                            String pChildValue,
                            boolean pDefaultValue) {
        id = pId;
        parentAttributeDefinitionId = pParentAttributeDefinitionId;
        parentValue = pParentValue;
        childAttributeDefinitionId = pChildAttributeDefinitionId;
        childValue = pChildValue;
        defaultValue = pDefaultValue;
    }

    /**
     * Matches on the two attribute definition ids and the two values; the record's own id and
     * defaultValue are not part of the query. Returns true when at least one row is found.
     */
    public static boolean exists(RelationshipData relationshipData) {
        final String WHERE_CLAUSE = RelationshipTable.RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID + " = ? AND " +
            RelationshipTable.RelationshipColumn.PARENTVALUE + " = ? AND " +
            RelationshipTable.RelationshipColumn.CHILD_ATTRIBUTEDEFINITION_ID + " = ? AND " +
            RelationshipTable.RelationshipColumn.CHILDVALUE + " = ?";
        // The argument order must follow the four placeholders above: parent id, parent value,
        // child id, child value. The ids are passed as their decimal text.
        final String[] WHERE_ARGS = new String[] {
            String.valueOf(relationshipData.parentAttributeDefinitionId),
            relationshipData.parentValue,
            String.valueOf(relationshipData.childAttributeDefinitionId),
            relationshipData.childValue };
        return RelationshipTable.INSTANCE.findList(false, WHERE_CLAUSE, WHERE_ARGS).size() > 0;
    }

    public long getChildAttributeDefinitionId() {
        return childAttributeDefinitionId;
    }

    public String getChildValue() {
        return childValue;
    }

    public long getId() {
        return id;
    }

    public long getParentAttributeDefinitionId() {
        return parentAttributeDefinitionId;
    }

    public String getParentValue() {
        return parentValue;
    }

    /**
     * Compares all six fields; the two value strings are compared null-safely, so two null values
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RelationshipData that = (RelationshipData) o;

        if (id != that.id) {
            return false;
        }
        if (parentAttributeDefinitionId != that.parentAttributeDefinitionId) {
            return false;
        }
        if (childAttributeDefinitionId != that.childAttributeDefinitionId) {
            return false;
        }
        if (defaultValue != that.defaultValue) {
            return false;
        }
        if (parentValue != null ? !parentValue.equals(that.parentValue) : that.parentValue != null) {
            return false;
        }
        return childValue != null ? childValue.equals(that.childValue) : that.childValue == null;

    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    /**
     * Covers the same six fields as equals, with a null string contributing 0.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (parentAttributeDefinitionId ^ (parentAttributeDefinitionId >>> 32));
        result = 31 * result + (parentValue != null ? parentValue.hashCode() : 0);
        result = 31 * result + (int) (childAttributeDefinitionId ^ (childAttributeDefinitionId >>> 32));
        result = 31 * result + (childValue != null ? childValue.hashCode() : 0);
        result = 31 * result + (defaultValue ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds the parent-to-child part first, then wraps it with the relationship id, giving
        // the id, then parent id and value, an arrow, then child id and value.
        StringBuilder relationSb = new StringBuilder();
        relationSb.append(AppLog.buildLogMessageForId(parentAttributeDefinitionId, parentValue))
            .append(" -> ")
            .append(AppLog.buildLogMessageForId(childAttributeDefinitionId, childValue));
        return AppLog.buildLogMessageForId(id, relationSb.toString());
    }
}
