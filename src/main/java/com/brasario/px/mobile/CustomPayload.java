/*
 * Builds a custom event payload of type CUSTOM whose event data holds an optional name and
 * optional properties. CustomPayloadBuilder checks the event name and copies the properties into
 * an unmodifiable, insertion-ordered map. Its build method passes them, with the shared fields the
 * base builder supplies, to the constructor, which creates event data only when a name or
 * properties are present.
 */
package com.brasario.px.mobile;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class CustomPayload extends EventPayload {

  CustomPayload(
      String messageId,
      Date timestamp,
      Map<String, Object> context,
      String userId,
      String accountId,
      String sessionId,
      String eventName,
      Map<String, Object> properties,
      boolean debug) {
    super(
        EventType.CUSTOM,
        messageId,
        timestamp,
        context,
        userId,
        accountId,
        sessionId,
        debug);
    // Stays null unless there is a non-blank name or non-empty properties, so a payload with
    // neither gets no event data at all.
    AppEventData.CustomEventData customEventData = null;
    if (!InternalUtils.isBlank(eventName)) {
      customEventData = new AppEventData.CustomEventData();
      customEventData.setName(eventName);
    }
    // Properties alone still create custom data, with no name set.
    if(!InternalUtils.isEmpty(properties)) {
      if (customEventData == null) {
        customEventData = new AppEventData.CustomEventData();
      }
      customEventData.setProperties(properties);
    }
    if (customEventData != null) {
      AppEventData eventData = new AppEventData();
      eventData.setCustomEventData(customEventData);
      setEventData(eventData);
    }

  }

  public String getEventName() {
    // The constructor sets event data only with custom data inside it, so a payload built there
    // with event data also has custom data to read the name from.
    return getEventData() == null ? null : getEventData().getCustomEventData().name();
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("CustomPayload{");
    sb.append("event=\"").append(getEventName()).append("\"");
    sb.append('}');
    return sb.toString();
  }

  public static class CustomPayloadBuilder extends EventBuilder<CustomPayload, CustomPayloadBuilder> {

    private Map<String, Object> properties;
    private String event;

    public CustomPayloadBuilder(String event) {
      this.event = InternalUtils.requireNotBlank(event, "event");
    }

    public CustomPayloadBuilder setProperties(Map<String, ?> properties) {
      InternalUtils.requireNonNull(properties, "properties");
      // Copying into a LinkedHashMap keeps the caller's key order and detaches later changes to
      // the caller's map; the wrapper blocks changes through this reference.
      this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
      return this;
    }

    @Override protected CustomPayload build(String messageId, Date timestamp,
                                            Map<String, Object> context, String userId,
                                            String accountId, String sessionId, boolean debug) {
      // Repeats the constructor's check on the same field before the payload is created.
      InternalUtils.requireNotBlank(event, "event");
      return new CustomPayload(messageId, timestamp, context, userId, accountId, sessionId, event, properties, debug);
    }

    @Override CustomPayloadBuilder self() {
      return this;
    }

  }
}
