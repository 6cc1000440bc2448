/*
 * Describes one work order status in an order type's configuration, along with the IDs of the
 * groups attached to it. setGroups turns an array of group objects into a list of their IDs.
 * validate merges the inherited missing fields with a single "group" entry when any group has no
 * ID.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the JSON object at workOrderStatuses in order statuses
 * configuration for a specific order type
 *
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class WorkOrderStatusJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;

    // Starts empty, and setGroups always leaves it non-null; getGroupIds hands out this same list.
    private List<Long> groupIds = new ArrayList<>();

    public WorkOrderStatusJson () {
    }

    public WorkOrderStatusJson (final long id) {
        super(id, null);
    }

    public List<Long> getGroupIds () {
        return groupIds;
    }

    @Override public IJsonObject.JsonDataType getJsonDataType () {
        return IJsonObject.JsonDataType.WORK_ORDER_STATUS;
    }

    /**
     * Extract group IDs from given JSON
     *
     * @param simpleJsons groups with ID set
     */
    public void setGroups (final SimpleJsonObject[] simpleJsons) {
        // Replaces earlier IDs instead of adding to them; a null array leaves the list empty.
        groupIds = new ArrayList<>();
        if (simpleJsons == null) {
            return;
        }

        for (final SimpleJsonObject simpleJson : simpleJsons) {
            if (simpleJson == null) {
                AppLog.logError("Ignoring null group in WorkOrderStatus JSON");
                continue;
            }

            // A group whose ID was never set is still added as -1, and validate then reports it.
            groupIds.add(Long.valueOf(simpleJson.getId()));
        }
    }

    @Override public void validate () throws DataValidationException {
        final List<String> missingFields = new ArrayList<>();
        try {
            super.validate();
        } catch (final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        // The loop stops at the first -1, so "group" is reported at most once: [3, -1, -1] yields
        // only ["group"].
        for (final Long groupId : groupIds) {
            if (groupId.longValue() == -1L) {
                missingFields.add("group");
                break;
            }
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
