package com.brasario.px.mobile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps the engagements the server sent (metaData by id, triggers) and finds the one an event
 * triggers. A trigger names the event type and, optionally, its name (the screen name or the
 * custom event name); a "throttled" engagement is skipped while throttling is in force, and a
 * "oncePerSession" one shows once per session.
 */
class EngagementEvaluator {

    private final RuleStore ruleStore;

    EngagementEvaluator(RuleStore ruleStore) {
        this.ruleStore = ruleStore;
    }

    /** Merges the updated engagements into metaDataJson and drops the removed ones. */
    void updateMetaData(Logger logger, JSONArray updated, JSONObject metaDataJson, JSONArray removed) {
        try {
            JSONObject metaData = metaDataJson.optJSONObject("metaData");
            if (metaData == null) {
                metaData = new JSONObject();
                metaDataJson.put("metaData", metaData);
            }
            JSONObject triggers = metaDataJson.optJSONObject("triggers");
            if (triggers == null) {
                triggers = new JSONObject();
                metaDataJson.put("triggers", triggers);
            }
            if (removed != null) {
                for (int i = 0; i < removed.length(); i++) {
                    String id = removed.optString(i, null);
                    if (id != null) {
                        metaData.remove(id);
                        triggers.remove(id);
                        ruleStore.remove(id);
                    }
                }
            }
            if (updated != null) {
                for (int i = 0; i < updated.length(); i++) {
                    JSONObject engagement = updated.optJSONObject(i);
                    String id = engagement != null ? engagement.optString("id", null) : null;
                    if (id == null) {
                        continue;
                    }
                    metaData.put(id, new JSONObject().put("engagement", engagement));
                    JSONObject trigger = engagement.optJSONObject("trigger");
                    if (trigger != null) {
                        triggers.put(id, trigger);
                        ruleStore.put(id, trigger);
                    } else {
                        triggers.remove(id);
                        ruleStore.remove(id);
                    }
                }
            }
        } catch (JSONException e) {
            logger.error(e, "Could not update engagements");
        }
    }

    /** The id of the engagement the event triggers, or null. */
    String evaluate(Logger logger, EventPayload event, JSONObject metaDataJson, String sessionId, boolean permitThrottled) {
        JSONObject triggers = metaDataJson.optJSONObject("triggers");
        if (triggers == null || event == null) {
            return null;
        }
        String type = event.getType().name();
        String name = eventName(event);
        JSONObject history = metaDataJson.optJSONObject("history");
        for (java.util.Iterator<String> ids = triggers.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject trigger = triggers.optJSONObject(id);
            if (trigger == null || !type.equals(trigger.optString("eventType"))) {
                continue;
            }
            String wanted = trigger.optString("name", null);
            if (wanted != null && !wanted.equals(name)) {
                continue;
            }
            if (trigger.optBoolean("throttled", false) && !permitThrottled) {
                continue;
            }
            if (trigger.optBoolean("oncePerSession", false) && history != null && sessionId != null
                    && sessionId.equals(history.optString(id, null))) {
                continue;
            }
            logger.debug("Engagement %s triggered by %s %s", id, type, name);
            return id;
        }
        return null;
    }

    private static String eventName(EventPayload event) {
        AppEventData data = event.getEventData();
        if (data == null) {
            return null;
        }
        ValueMap screen = data.getValueMap("screenEventData");
        if (screen != null) {
            return screen.getString("screenName");
        }
        ValueMap custom = data.getValueMap("customEventData");
        return custom != null ? custom.getString("name") : null;
    }
}
