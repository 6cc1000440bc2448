/*
 * Builds a screen event payload of type SCREEN that stores the screen data under the key
 * "screenEventData" in its event data. ScreenPayloadBuilder requires non-null screen data with a
 * non-blank screen name before building. getScreenEventData reads the value back through the event
 * data's typed lookup.
 */
package com.brasario.px.mobile;

import com.brasario.px.mobile.internal.InternalUtils;

import java.util.Date;
import java.util.Map;

class ScreenPayload extends EventPayload {

  ScreenPayload(
      String messageId,
      Date timestamp,
      Map<String, Object> context,
      String userId,
      String accountId,
      String sessionId,
      ScreenEventData payload,
      boolean debug) {
    super(
        EventType.SCREEN,
        messageId,
        timestamp,
        context,
        userId,
        accountId,
        sessionId,
        debug);
    AppEventData eventData = null;
    // Empty screen data leaves event data null, and getScreenEventData then returns null.
    if (!InternalUtils.isEmpty(payload)) {
      eventData = new AppEventData();
      eventData.put("screenEventData", payload);
    }
    setEventData(eventData);
  }

  public ValueMap getScreenEventData() {
    return getEventData() == null ? null : getEventData().getValueMap("screenEventData", ScreenEventData.class);
  }


  @Override public String toString() {
    return "ScreenPayload{" +
        "payload=\"" + ((ScreenEventData)getScreenEventData()).screenName()
        + "\"}";
  }

  public static class ScreenPayloadBuilder extends EventBuilder<ScreenPayload, ScreenPayloadBuilder> {
    private ScreenEventData screenEventData;

    public ScreenPayloadBuilder setScreenEventData(ScreenEventData screenEventData) {
      // Refuses null at once, so a missing value fails here rather than at build time.
      InternalUtils.requireNonNull(screenEventData, "ScreenEventData");
      this.screenEventData = screenEventData;
      return this;
    }

    @Override protected ScreenPayload build(String messageId, Date timestamp,
                                            Map<String, Object> context, String userId,
                                            String accountId, String sessionId, boolean debug) {
      // Both a missing screen data object and one with a blank name end in a NullPointerException.
      if (screenEventData == null || InternalUtils.isBlank(screenEventData.screenName())) {
        throw new NullPointerException("Name is required");
      }
      return new ScreenPayload(messageId, timestamp, context, userId, accountId, sessionId, screenEventData, debug);
    }

    @Override ScreenPayloadBuilder self() {
      return this;
    }
  }
}
