/*
 * Holds a status stage: the id of its work order status and the actions attached to it. setActions
 * copies a supplied array into a fresh list, dropping and logging null entries. setStatus keeps
 * only the id of the given status object. validate checks every action first, then gathers the
 * base class's missing fields and a missing statusId into one exception.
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
 * This class represents the mobile configuration data for a status stage. <br>
 * <p>
 * Important members within this object are:<br>
 * {@link #getActions()} - List of action associated with this status stage
 * <P>
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"valid", "jsonDataType" })
public class StatusStageJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;
    private long workOrderStatusId = -1;
    private List<ActionJson> actions = new ArrayList<ActionJson>();

    public List<ActionJson> getActions() {
        return actions;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.STATUS_STAGE;
    }

    public long getWorkOrderStatusId() {
        return workOrderStatusId;
    }

    // Replaces the list rather than appending to it, so a null array leaves an empty list, not
    // null. For example, [a, null, b] stores [a, b] and logs one error.
    public void setActions(ActionJson[] actions) {
        this.actions = new ArrayList<ActionJson>();
        if (actions != null) {
            for (ActionJson action : actions) {
                if (action == null) {
                    AppLog.logError("Ignoring null action in StatusStageJson");
                } else {
                    this.actions.add(action);
                }
            }
        }
    }

    public void setStatus(SimpleJsonObject status) {
        // A null status resets the id to -1, which validate then reports as statusId.
        workOrderStatusId = (status == null) ? -1 : status.getId();
    }

    @Override
    public void validate() throws DataValidationException {
        // Each action is validated first, so an invalid action throws before this stage's own
        // fields are checked.
        for (ActionJson action : actions) {
            action.validate();
        }

        List<String> missingFields = new ArrayList<String>();

        try {
            super.validate();
        } catch (DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (workOrderStatusId == -1) {
            missingFields.add("statusId");
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
