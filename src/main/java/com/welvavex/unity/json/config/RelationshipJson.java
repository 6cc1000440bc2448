/*
 * Holds one field relationship as configuration data: a parent attribute definition id with a
 * parent value, and a child attribute definition id with a child value. Both ids start at -1,
 * which validate treats as unset. validate merges the base class's missing fields with its own and
 * throws a single DataValidationException. toString nests the parent pair and the child pair
 * inside this object's own id for logging.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the mobile configuration data for a field relationship, linking a parent attribute definition and
 * value to a child attribute definition and value.
 * <p>
 * Important members:-<br>
 * <br>
 * {@link #childAttributeDefinitionId}<br>
 * {@link #parentAttributeDefinitionId}<br>
 * {@link #parentValue}<br>
 * {@link #childValue}
 * <P>
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = { "valid", "jsonDataType" })
public class RelationshipJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;

    private boolean defaultValue;
    // -1 means no parent definition has been set, and validate checks for exactly this value.
    private long parentAttributeDefinitionId = -1;
    private String parentValue = null;
    private long childAttributeDefinitionId = -1;
    private String childValue = null;

    public long getChildAttributeDefinitionId() {
        return childAttributeDefinitionId;
    }

    public String getChildValue() {
        return childValue;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.RELATIONSHIP;
    }

    public long getParentAttributeDefinitionId() {
        return parentAttributeDefinitionId;
    }

    public String getParentValue() {
        return parentValue;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setChildAttributeDefinition(long childAttributeDefinitionId) {
        this.childAttributeDefinitionId = childAttributeDefinitionId;
    }

    public void setChildValue(String value) {
        childValue = value;
    }

    // Returns this so the call can be chained, as in new RelationshipJson().setDefaultValue(true).
    public RelationshipJson setDefaultValue(boolean value) {
        defaultValue = value;
        return this;
    }

    public void setParentAttributeDefinition(long id) {
        parentAttributeDefinitionId = id;
    }

    public void setParentValue(String value) {
        parentValue = value;
    }

    @Override
    public String toString() {
        // Builds the parent and child parts first and joins them with " -> ", then wraps that text
        // with this object's id, so the log line shows the relationship id around the
        // parent-to-child mapping.
        return AppLog.buildLogMessageForId(getId(), AppLog.buildLogMessageForId(parentAttributeDefinitionId, parentValue) + " -> "
                + AppLog.buildLogMessageForId(childAttributeDefinitionId, childValue));
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();

        // Catches the base class's failure and keeps its missing fields instead of letting it
        // escape, so one exception lists every missing field.
        try {
            super.validate();
        } catch (DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }
        if (parentAttributeDefinitionId == -1) {
            missingFields.add("parentAttributeDefinition");
        }
        // Only the parent value must be non-empty; childValue is not checked here.
        if (StringUtils2.isEmpty(parentValue)) {
            missingFields.add("parentValue");
        }

        if (childAttributeDefinitionId == -1) {
            missingFields.add("childAttributeDefinition");
        }
        // Throws only when something is missing. For example, a parent id of -1 and an empty
        // parentValue give parentAttributeDefinition and parentValue, plus any base-class entries.
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
