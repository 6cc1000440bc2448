package com.brasario.px.mobile;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The trigger of each known engagement, by engagement id, in the order they arrived. */
class RuleStore {

    private final Map<String, JSONObject> triggers = new LinkedHashMap<>();

    synchronized void put(String engagementId, JSONObject trigger) {
        triggers.put(engagementId, trigger);
    }

    synchronized void remove(String engagementId) {
        triggers.remove(engagementId);
    }

    synchronized Map<String, JSONObject> all() {
        return new LinkedHashMap<>(triggers);
    }
}
