package com.welvavex.unity.json.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.unity.json.JsonObject;

/**
 * The body of a work-order pull: the work orders the program holds, each with its version, so
 * the server answers with what to add, update and delete.
 */
@JsonIgnoreProperties(value = {"valid", "jsonDataType"}, ignoreUnknown = true)
public class PullRequestJson extends JsonObject {

    private static final long serialVersionUID = -1L;

    private final PullRequestItemJson[] workOrders;

    public PullRequestJson(PullRequestItemJson[] workOrders) {
        this.workOrders = workOrders;
    }

    public PullRequestItemJson[] getWorkOrders() {
        return workOrders;
    }

    @Override
    public IJsonObject.JsonDataType getJsonDataType() {
        return IJsonObject.JsonDataType.PULL_REQUEST_ITEM;
    }
}
