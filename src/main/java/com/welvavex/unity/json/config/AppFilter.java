/*
 * Stores saved filters keyed by a string id, together with a default filter string for each domain
 * item classification id. The whole object round-trips through the shared JsonMapper. Neither
 * fromString nor toJson throws on a JSON failure: each logs the failure and returns null, so
 * callers must check for null.
 */
package com.welvavex.unity.json.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppFilter implements Serializable {
    private static final long serialVersionUID = -6389336949685508855L;

    public static AppFilter fromString(String jsonString) {
        AppFilter result = null;
        // Null input returns null without touching the mapper, and a parse failure also ends in
        // null after logging the input text.
        if (jsonString != null) {
            try {
                result = JsonMapper.getMapper().readValue(jsonString, AppFilter.class);
            } catch (IOException e) {
                AppLog.logFatalWithException("Failed to parse app filter config from string: " + jsonString, e);
            }
        }
        return result;
    }

    private HashMap<Long, String> defaultFilterByDomainItemClassificationId;
    private HashMap<String, Filter> savedFiltersById;

    public Map<Long, String> getDefaultFilterByDomainItemClassificationId() {
        return defaultFilterByDomainItemClassificationId;
    }

    public Map<String, Filter> getSavedFiltersById() {
        return savedFiltersById;
    }

    /**
     * Setters return this so calls can be chained, and they accept only HashMap, matching the
     * field types.
     */
    public AppFilter setDefaultFilterByDomainItemClassificationId(HashMap<Long, String> defaultFilterByDomainItemClassificationId) {
        this.defaultFilterByDomainItemClassificationId = defaultFilterByDomainItemClassificationId;
        return this;
    }

    public AppFilter setSavedFiltersById(HashMap<String, Filter> savedFiltersById) {
        this.savedFiltersById = savedFiltersById;
        return this;
    }

    public String toJson() {
        String json = null;
        try {
            json = JsonMapper.getMapper().writeValueAsString(this);
        } catch (JsonProcessingException ex) {
            // On a write failure the log message includes this object, and the method returns
            // null.
            AppLog.logFatalWithException("Failed to write app filter config to string: " + this, ex);
        }
        return json;
    }

}
