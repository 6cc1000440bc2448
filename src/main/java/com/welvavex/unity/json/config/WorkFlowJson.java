/*
 * Holds a work flow's status stages and its initial status ID, both filled through setters during
 * JSON binding. setStatusStage rebuilds the stage list from a JSON object whose field names are
 * numeric status IDs. It skips entries that are blank, non-numeric, null or fail to parse.
 * getActionsMap later walks that list, keeps the first stage seen for each status ID and removes
 * repeated actions within it. validate checks every stage before the inherited checks, so a
 * failing stage's exception escapes before this object's own missing fields are gathered.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.util.android.JsonMapper;
import text.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents the JSON object at workFlow in order detail configuration for a 
 * specific order type
 *
 */
@JsonIgnoreProperties(value = { "valid", "jsonDataType" }, ignoreUnknown = true)
public class WorkFlowJson extends SimpleJsonObject {

    private static final long serialVersionUID = -1L;

    private List<StatusStageJson> statusStages;

    // -1 means no initial status; setInitialStatus stores it again when given null.
    private long initialStatusId = -1L;

    public WorkFlowJson () {
        statusStages = new ArrayList<StatusStageJson>();
    }

    /**
     * Collate the actions associated with each work order status
     *
     * @return map of actions for each work order status ID (will not be null)
     */
    public Map<Long, List<ActionJson>> getActionsMap () {
        // A HashMap, so the stage order of the list is not kept in the result.
        final Map<Long, List<ActionJson>> actionMap = new HashMap<Long, List<ActionJson>>();

        for (StatusStageJson statusStageJson : statusStages) {
            final long statusId = statusStageJson.getWorkOrderStatusId();
            // -1 marks a stage whose status ID was never set; such a stage adds no entry.
            if (statusId == -1L) {
                AppLog.logFatal("Ignoring StatusStageJson " + statusStageJson + " with no ID");
                continue;
            }

            // The first stage for an ID wins: with two stages for status 5, only the first one's
            // actions are kept.
            final List<ActionJson> previous = actionMap.get(Long.valueOf(statusId));
            if (previous != null) {
                AppLog.logError("Ignoring duplicate StatusStageJson " + statusStageJson + " for work order status ID " +
                                statusId);
                continue;
            }

            final List<ActionJson> actions = new ArrayList<ActionJson>();
            for (ActionJson actionJson : statusStageJson.getActions()) {
                if (actionJson == null) {
                    continue;
                }

                // Duplicates are found through ActionJson equality and nulls are dropped, so [a,
                // null, a, b] becomes [a, b].
                if (actions.contains(actionJson)) {
                    continue;
                }
                actions.add(actionJson);
            }

            actionMap.put(Long.valueOf(statusId), actions);
        }

        return actionMap;
    }

    /**
     * Get ID of initial status
     *
     * @return status ID (-1 if not set)
     */
    public long getInitialStatusId () {
        return initialStatusId;
    }

    @Override public IJsonObject.JsonDataType getJsonDataType () {
        return IJsonObject.JsonDataType.WORKFLOW;
    }

    /**
     * Populate the initial status ID field with given object
     *
     * @param simpleJson initial status with ID set
     */
    public void setInitialStatus (SimpleJsonObject simpleJson) {
        // Only the ID of the given object is kept, not the object itself.
        initialStatusId = (simpleJson == null ? -1L : simpleJson.getId());
    }

    /**
     * Populate status stages from given JSON, where the key corresponds to the work order
     * status ID
     *
     * @param statusStagesJson in JSON form
     */
    public void setStatusStage (final JsonNode statusStagesJson) {
        // The list is replaced before the null check, so a null or JSON-null node leaves no stages
        // from an earlier call.
        statusStages = new ArrayList<StatusStageJson>();
        if (statusStagesJson == null || statusStagesJson.isNull()) {
            return;
        }

        for (Iterator<String> iterator = statusStagesJson.fieldNames(); iterator.hasNext(); ) {
            final String statusId = iterator.next();
            if (StringUtils2.isEmpty(statusId)) {
                continue;
            }

            final long statusIdAsLong;
            try {
                // A key such as "12" parses to 12; a key such as "abc" is logged and skipped. The
                // parsed number is used only in log messages.
                statusIdAsLong = Long.parseLong(statusId);
            } catch (final NumberFormatException t) {
                AppLog.logFatal("Ignoring non-numeric StatusStageJson ID '" + statusId + "'");
                continue;
            }

            // The stage value is looked up by the same field name that was just checked.
            final JsonNode statusStageJson = statusStagesJson.get(statusId);
            if (statusStageJson == null || statusStageJson.isNull()) {
                continue;
            }

            final StatusStageJson newStatusStage;
            try {
                // A parse failure is logged with its exception and only that entry is skipped, so
                // the other stages still load.
                newStatusStage = JsonMapper.parseValueFromNode(statusStageJson, StatusStageJson.class);
            } catch (final IOException e) {
                AppLog.logFatalWithException("Cannot parse StatusStageJson for ID " + statusIdAsLong + ": " +
                                             e.getMessage(), e);
                continue;
            }

            if (newStatusStage == null) {
                AppLog.logFatal("Cannot parse StatusStageJson for ID " + statusIdAsLong);
            } else {
                // The stage keeps the workOrderStatusId it parsed for itself, and that ID, not the
                // JSON key, is what getActionsMap groups on.
                statusStages.add(newStatusStage);
            }
        }
    }

    @Override public void validate () throws DataValidationException {
        // A stage's DataValidationException is not caught here and propagates unchanged.
        for (final StatusStageJson stagesStageJson : statusStages) {
            stagesStageJson.validate();
        }

        // The inherited check's missing fields are collected and rethrown with this object as the
        // source.
        final List<String> missingFields = new ArrayList<String>();
        try {
            super.validate();
        } catch (final DataValidationException e) {
            missingFields.addAll(e.getMissingFields());
        }

        if (!missingFields.isEmpty()) {
            throw new DataValidationException(this, missingFields);
        }
    }
}
