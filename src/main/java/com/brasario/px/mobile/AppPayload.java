package com.brasario.px.mobile;

import java.util.Date;
import java.util.Map;

/** An application event: installed, updated, opened, backgrounded, crashed, a tap, a session start. */
class AppPayload extends EventPayload {

    AppPayload(EventType type, String messageId, Date timestamp, Map<String, Object> context, String userId,
               String accountId, String sessionId, AppEventData appData, boolean debug) {
        super(type, messageId, timestamp, context, userId, accountId, sessionId, debug);
        setEventData(appData);
    }

    AppPayload(Map<String, Object> map) {
        super(map);
    }

    @Override
    public String toString() {
        return "AppPayload{" + type() + "}";
    }

    static class AppEventBuilder extends EventBuilder<AppPayload, AppEventBuilder> {
        private EventType eventType;
        private AppEventData appData;

        AppEventBuilder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        AppEventBuilder setAppData(AppEventData appData) {
            this.appData = appData;
            return this;
        }

        @Override
        protected AppPayload build(String messageId, Date timestamp, Map<String, Object> context, String userId,
                                   String accountId, String sessionId, boolean debug) {
            if (eventType == null) {
                throw new NullPointerException("eventType");
            }
            return new AppPayload(eventType, messageId, timestamp, context, userId, accountId, sessionId, appData, debug);
        }

        @Override
        AppEventBuilder self() {
            return this;
        }
    }
}
