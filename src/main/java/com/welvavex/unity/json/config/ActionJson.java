/*
 * Holds one configured action as bound from JSON by Jackson, and reduces nested group and status
 * objects to their ids as they are set. setGroups, setRequiredChildStatusGroups and setToStatus
 * take whole objects from the input and keep only getId() of each one. Skipped null entries are
 * logged. validate gathers the missing fields from the superclass, the description and the group
 * ids, then throws one DataValidationException that lists them all. getJsonDataType always reports
 * ACTION.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.model.config.ScriptChain;
import com.welvavex.unity.model.userrole.Role;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents the action JSON object
 */
@JsonIgnoreProperties(ignoreUnknown=true, value={"valid","jsonDataType"})
public class ActionJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;
    // -1 means no target status, which is also what setToStatus stores when given null.
    private long toStatusId = -1L;
    // Replaced wholesale by setGroups; validate treats any -1 entry here as a missing group.
    private List<Long> groupIds = new ArrayList<>();
    // Maps the JSON key "roles" onto this field instead of a key named after the field.
    @JsonProperty("roles")
    private List<Role> actionRoles;
    @JsonProperty("type")
    private String actionType;
    // Unlike the list fields, this starts null, as scriptChains does, so both getters can return
    // null until their setters run.
    private Set<Long> assignmentGroups;
    private List<Long> formDefinitions = new ArrayList<>();
    private List<Long> requiredChildWorkOrderStatusGroupIds = new ArrayList<>();
    private List<FormDefinitionJson> inactiveFormDefinitions = new ArrayList<>();
    private Map<Long, ScriptChain> scriptChains;

    private int sortOrder;

    private boolean singleFormOnly;

    public List<Role> getActionRoles() {
        return this.actionRoles;
    }

    public String getActionType() {
        return this.actionType;
    }

    public Set<Long> getAssignmentGroups() {
        return assignmentGroups;
    }

    public List<Long> getFormDefinitions() {
        return formDefinitions;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public List<FormDefinitionJson> getInactiveFormDefinitions() {
        return inactiveFormDefinitions;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.ACTION;
    }

    public List<Long> getRequiredChildWorkOrderStatusGroupIds() {
        return requiredChildWorkOrderStatusGroupIds;
    }

    public Map<Long, ScriptChain> getScriptChains() {
        return scriptChains;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getToStatusId() {
        return toStatusId;
    }

    public boolean isSingleFormOnly() {
        return singleFormOnly;
    }


    public void setActionRoles(List<Role> actionRoles) {
        this.actionRoles = actionRoles;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAssignmentGroups(Set<Long> assignmentGroups) {
        this.assignmentGroups = assignmentGroups;
    }

    public void setFormDefinitions(List<Long> formDefinitions) {
        this.formDefinitions = formDefinitions;
    }

    // Each call builds a fresh list rather than appending. A null array leaves the list empty, and
    // null elements are logged and dropped. For example, groups with ids 5, null and 7 give
    // groupIds [5, 7].
    public void setGroups(SimpleJsonObject[] groups) {
        groupIds = new ArrayList<Long>();
        if (groups != null) {
            for (SimpleJsonObject ssgjo : groups) {
                if (ssgjo == null) {
                    AppLog.logError("Ignoring null group in ActionJson");
                } else {
                    groupIds.add(ssgjo.getId());
                }

            }
        }
    }

    public void setInactiveFormDefinitions(List<FormDefinitionJson> inactiveFormDefinitions) {
        this.inactiveFormDefinitions = inactiveFormDefinitions;
    }

    // Follows the same rules as setGroups: a fresh list on every call, an empty list for a null
    // array, and null elements logged and skipped.
    public void setRequiredChildStatusGroups(SimpleJsonObject[] requiredChildStatusGroups) {
        requiredChildWorkOrderStatusGroupIds = new ArrayList<Long>();
        if (requiredChildStatusGroups != null) {
            for (SimpleJsonObject ssgjo : requiredChildStatusGroups) {
                if (ssgjo == null) {
                    AppLog.logError("Ignoring null group in ActionJson");
                } else {
                    requiredChildWorkOrderStatusGroupIds.add(ssgjo.getId());
                }

            }
        }
    }

    public void setScriptChains(Map<Long, ScriptChain> scriptChains) {
        this.scriptChains = scriptChains;
    }

    public void setSingleFormOnly(boolean singleFormOnly) {
        this.singleFormOnly = singleFormOnly;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setToStatus(SimpleJsonObject toStatus) {
        // A null status resets the id to -1 rather than keeping the previous value.
        toStatusId = (toStatus == null) ? -1L : toStatus.getId();
    }

    @Override
    public void validate() throws DataValidationException {
        List<String> missingFields = new ArrayList<String>();
        // The superclass failure is caught so its missing fields join this class's own, and the
        // caller sees every problem in one exception.
        try {
            super.validate();
        } catch (DataValidationException dve) {
            missingFields.addAll(dve.getMissingFields());
        }
        if (StringUtils2.isEmpty(getDescription())) {
            missingFields.add("description");
        }

        // a group id of -1 marks a missing group
        for (long groupId : groupIds) {
            if (groupId == -1L) {
                missingFields.add("group");
                // One "group" entry is reported however many ids are -1.
                break;
            }
        }
        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
