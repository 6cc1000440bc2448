/*
 * Counts synced work orders by work-order type and priority, keeping a map from type id to a
 * SyncSummaryItem. The class is Serializable and can be rebuilt from JSON with Jackson. add looks
 * up the type's module and skips the count if the module is disabled, or if it has a web-map
 * config but is not a WebGIS module. Accepted counts build up per priority, and the LinkedHashMap
 * keeps types in the order they were first added.
 */
package com.welvavex.unity.db;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.common.ModuleWebMapConfig;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SyncSummary implements Serializable {
    private static final long serialVersionUID = 1681588072816670727L;
    @JsonProperty
    private LinkedHashMap<Long, SyncSummaryItem> workOrderTypePriorityCount = new LinkedHashMap<>();

    private void addItem(long workOrderTypeId, long priorityId, int count) {
        // A type's item is created the first time that type is seen. For example, add(5, 1, 3)
        // followed by add(5, 1, 2) leaves type 5 with priority 1 mapped to 5.
        SyncSummaryItem summaryItem = workOrderTypePriorityCount.get(workOrderTypeId);

        if (summaryItem == null) {
            summaryItem = new SyncSummaryItem();
            workOrderTypePriorityCount.put(workOrderTypeId, summaryItem);
        }
        summaryItem.add(priorityId, count);
    }

    public static SyncSummary fromJson(String json) {
        SyncSummary summary = null;

        if (json != null) {
            try {
                // Returns null when the input is null or cannot be parsed, so callers must check
                // for null.
                summary = JsonMapper.getMapper().readValue(json, SyncSummary.class);
            } catch (IOException e) {
                AppLog.logFatal("Failed to de-serialized type priority summary: " + json);
            }
        }
        return summary;
    }

    public SyncSummary add(long workOrderTypeId, long priorityId, int count) {
        // Rebuilds the map if deserialisation left the field null, before anything is added.
        if (workOrderTypePriorityCount == null)
            workOrderTypePriorityCount = new LinkedHashMap<>();

        // The type-to-module row and the module are both dereferenced without a null check.
        final long moduleId = ModuleWorkOrderTypeTable.INSTANCE.findByWorkOrderTypeId(workOrderTypeId).getModuleId();
        final Module module = Module.findById(false, moduleId);
        final ModuleWebMapConfig webMapConfig = ModuleWebMapConfig.get(module.getId());

        if(!module.isEnabled()) {
            AppLog.logInfo("Summary item not added for WorkOrderType "+ workOrderTypeId + " and "
                 + "Module "+moduleId+ " . Since the Module is disabled");
        } else if (webMapConfig != null && !Module.isWebGISModule(module.getId())) {
            AppLog.logInfo("Summary item not added for WorkOrderType "+ workOrderTypeId + " and "
                    + "Module "+moduleId+ " . Since the App is blocked because of Invalid WebMapConfig");
        } else {
            addItem(workOrderTypeId, priorityId, count);
        }

        // Returns this, so calls can be chained, including when the count was skipped.
        return this;
    }

    /** A view of the counts, not a property of the JSON (Jackson would write it and fail to read it back). */
    @JsonIgnore
    public Set<Map.Entry<Long, SyncSummaryItem>> getEntries() {
        return workOrderTypePriorityCount.entrySet();
    }

    public boolean isEmpty() {
        // Also true when every add was filtered out by module state.
        return workOrderTypePriorityCount.isEmpty();
    }
}
