package com.brasario.px.mobile;

import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

/** What happened to an engagement (viewed, completed, a survey answer) and its properties. */
class EngagementPayload extends EventPayload {

    EngagementPayload(String messageId, Date timestamp, Map<String, Object> context, String userId, String accountId,
                      String sessionId, Map<String, Object> engagement, Map<String, Object> data, boolean debug) {
        super(EventType.ENGAGEMENT, messageId, timestamp, context, userId, accountId, sessionId, debug);
        if (engagement != null) {
            put("engagement", engagement);
        }
        if (data != null) {
            put("engagementData", data);
        }
    }

    @Override
    public String toString() {
        return "EngagementPayload{" + get("engagement") + "}";
    }

    static class EngagementEventBuilder extends EventBuilder<EngagementPayload, EngagementEventBuilder> {
        private final Map<String, Object> engagement;
        private final Map<String, Object> data;

        EngagementEventBuilder(JSONObject engagement, Map<String, Object> data) {
            this.engagement = engagement != null ? JsonMapper.toMap(engagement) : null;
            this.data = data;
        }

        @Override
        protected EngagementPayload build(String messageId, Date timestamp, Map<String, Object> context, String userId,
                                          String accountId, String sessionId, boolean debug) {
            return new EngagementPayload(messageId, timestamp, context, userId, accountId, sessionId, engagement, data, debug);
        }

        @Override
        EngagementEventBuilder self() {
            return this;
        }
    }
}
