package com.brasario.px.mobile;

import org.json.JSONObject;

/** Told of what happens to engagements and of a new user id. */
interface EngagementListener {

    void reportEngagementEvents(JSONObject engagement, EngagementEventType event, JSONObject properties);

    default void onUserIdChanged(String userId) {
    }

    default void onEngagementDismissed(String engagementId) {
    }
}
