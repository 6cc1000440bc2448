/*
 * Carries the outcome of a script step. It holds a result string that is checked against the
 * Status names, an optional Action and Prompt, and a Bundle of extras and a FeatureDetail that are
 * left out of JSON. Callers fill it through setters, two of which return this so calls can be
 * chained, and read it back through the is* checks.
 */
package com.welvavex.unity.script.json.scriptchain;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.unity.data.FeatureDetail;

public class Result {

    private Action action;
    /**
     * Jackson skips this field when reading or writing JSON, so extras exist only when code sets
     * them through setExtras.
     */
    @JsonIgnore
    private Bundle extras;
    private String result;
    
    private Prompt prompt;
    /**
     * Jackson also ignores this field; it can only be set through setFeatureDetail.
     */
    @JsonIgnore
    private FeatureDetail featureDetail;
        
    // the standard result values
    public enum Status {
        SUCCESS,
        FAIL,
        ERROR,
        CANCELLED,
        /**
         * There is no isUnknown check, so a result that matches none of the other four names makes
         * all four is* methods return false.
         */
        UNKNOWN
    }
    
    public static final String ACTION_LAUNCH_EXTERNAL_PROCESS = "LAUNCH_EXTERNAL_PROCESS";
    public static final String ACTION_EDIT_FEATURE = "com.welvavex.unity.ui.FeatureEditScreen";
    public static final String ACTION_ISOLATE_NETWORK = "com.welvavex.unity.IsolateNetwork";
    public static final String ACTION_CONVERT_BULK_DATA_TO_CSV_ATTACHMENT = "CONVERT_BULK_DATA_TO_CSV_ATTACHMENT";
    
    // extra bundle keys
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_PROCESS_TYPE = "type";
    public static final String EXTRA_TYPE_WACHS_CONTROLLER = "WACHS_CONTROLLER";
    
    public static final String EXTRA_FORM_DEFINITION = "EXTRA_FORM_DEFINITION";
    
    public static final String EXTRA_IS_CREATE = "EXTRA_IS_CREATE";
    public static final String EXTRA_SINGLE_FORM_ONLY = "EXTRA_SINGLE_FORM_ONLY";
    
    public static final String EXTRA_WORK_ORDER_ID = "EXTRA_WORK_ORDER_ID";
    public static final String EXTRA_ISOLATE_NETWORK_SERVICE = "EXTRA_ISOLATE_NETWORK_SERVICE";
    public static final String EXTRA_ISOLATE_NETWORK_SKIP_WORK_ORDER_ID = "EXTRA_ISOLATE_NETWORK_SKIP_WORK_ORDER_ID";
    public static final String EXTRA_ISOLATE_NETWORK_UPDATE_LOCATION = "EXTRA_ISOLATE_NETWORK_UPDATE_LOCATION";
    public static final String EXTRA_ISOLATE_NETWORK_WORK_ORDER_ID = "EXTRA_ISOLATE_NETWORK_WORK_ORDER_ID";
    
    public Action getAction() {
        return action;
    }
    
    public Bundle getExtras() {
        return extras;
    }
    
    public FeatureDetail getFeatureDetail() {
        return this.featureDetail;
    }
    
    public Prompt getPrompt() {
        return prompt;
    }
    
    public String getResult() {
        return result;
    }

    /**
     * The match ignores case, so both "cancelled" and "CANCELLED" count. A null result makes this
     * check and the other is* checks false, because equalsIgnoreCase returns false for null.
     */
    public boolean isCancelled() {
        return Status.CANCELLED.name().equalsIgnoreCase(getResult());
    }

    public boolean isError() {
        return Status.ERROR.name().equalsIgnoreCase(getResult());
    }

    public boolean isFail() {
        return Status.FAIL.name().equalsIgnoreCase(getResult());
    }

    public boolean isSuccess() {
        return Status.SUCCESS.name().equalsIgnoreCase(getResult());
    }
    
    public void setAction(Action action) {
        this.action = action;
    }
    
    /**
     * Returns this so the extras and the feature detail can be set in one chained expression; the
     * other setters return nothing.
     */
    public Result setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Result setFeatureDetail(FeatureDetail featureDetail) {
        this.featureDetail = featureDetail;
        return this;
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
