package com.brasario.px.mobile;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * One recorded event as it is queued and uploaded: its type, id, time, device context, the ids of
 * the user, account and session, and its event data.
 */
abstract class EventPayload extends ValueMap {

    enum EventType {
        IDENTIFY,
        SCREEN,
        CUSTOM,
        ENGAGEMENT,
        SESSION_INITIALIZED,
        APP_INSTALLED,
        APP_UPDATED,
        APP_OPENED,
        APP_BACKGROUNDED,
        APP_UNINSTALLED,
        APP_CRASHED,
        TAP
    }

    EventPayload(EventType type, String messageId, Date timestamp, Map<String, Object> context, String userId,
                 String accountId, String sessionId, boolean debug) {
        put("type", type.name());
        put("messageId", messageId);
        put("timestamp", InternalUtils.formatDate(timestamp));
        if (context != null) {
            put("context", context);
        }
        put("userId", userId);
        put("accountId", accountId);
        put("sessionId", sessionId);
        if (debug) {
            put("debug", true);
        }
    }

    /** A payload read back from its JSON form. */
    EventPayload(Map<String, Object> map) {
        super(map);
    }

    EventType type() {
        return EventType.valueOf(getString("type"));
    }

    EventType getEventType() {
        return type();
    }

    EventType getType() {
        return type();
    }

    String messageId() {
        return getString("messageId");
    }

    String sessionId() {
        return getString("sessionId");
    }

    AppEventData getEventData() {
        return getValueMap("eventData", AppEventData.class);
    }

    void setEventData(AppEventData eventData) {
        if (eventData == null) {
            remove("eventData");
        } else {
            put("eventData", eventData);
        }
    }

    AppEventData getAppEventData() {
        return getEventData();
    }

    void setAppEventData(AppEventData eventData) {
        setEventData(eventData);
    }

    ValueMap getDeviceContext() {
        return getValueMap("context");
    }

    void setDeviceContext(Map<String, Object> deviceContext) {
        if (deviceContext == null) {
            remove("context");
        } else {
            put("context", deviceContext);
        }
    }

    /**
     * Builds a payload: the client sets the context and the ids, the subclass the event itself.
     */
    abstract static class EventBuilder<P extends EventPayload, B extends EventBuilder<P, B>> {
        private Map<String, Object> context;
        private String visitorId;
        private String brasarioId;
        private String sessionId;
        private boolean autoTracked;

        B setDeviceContext(Map<String, Object> context) {
            this.context = context;
            return self();
        }

        B setVisitorId(String visitorId) {
            this.visitorId = visitorId;
            return self();
        }

        B setBrasarioId(String brasarioId) {
            this.brasarioId = brasarioId;
            return self();
        }

        B setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return self();
        }

        /** Marks an event the client recorded by itself rather than through a call of the app. */
        B markAutoTracked() {
            this.autoTracked = true;
            return self();
        }

        protected abstract P build(String messageId, Date timestamp, Map<String, Object> context, String userId,
                                   String accountId, String sessionId, boolean debug);

        abstract B self();

        P build() {
            P payload = build(UUID.randomUUID().toString(), new Date(), context, visitorId, brasarioId, sessionId, false);
            if (autoTracked) {
                payload.put("autoTracked", true);
            }
            return payload;
        }
    }
}
