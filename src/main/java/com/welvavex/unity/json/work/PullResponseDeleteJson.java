package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.json.JsonObject;

/**
 * A work order the server no longer assigns to the user: the pull response names it by its
 * server id, and the program deletes its copy.
 */
@JsonIgnoreProperties(value = {"valid", "jsonDataType"}, ignoreUnknown = true)
public class PullResponseDeleteJson extends JsonObject {

    private static final long serialVersionUID = -1L;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.PULL_RESPONSE;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
