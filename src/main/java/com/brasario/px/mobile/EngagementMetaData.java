package com.brasario.px.mobile;

/**
 * What the user did in an engagement (an action with its text, data and type), handed to the
 * app's EngagementCallback.
 */
public class EngagementMetaData {

    public final String actionText;
    public final String actionData;
    public final String actionType;
    public final String engagementName;
    public final String engagementId;
    public final Object params;
    public final String scope;

    public EngagementMetaData(String actionText, String actionData, String actionType, String engagementName,
                              String engagementId, Object params, String scope) {
        this.actionText = actionText;
        this.actionData = actionData;
        this.actionType = actionType;
        this.engagementName = engagementName;
        this.engagementId = engagementId;
        this.params = params;
        this.scope = scope;
    }
}
