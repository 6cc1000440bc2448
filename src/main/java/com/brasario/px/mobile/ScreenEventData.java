package com.brasario.px.mobile;

import java.util.LinkedHashMap;
import java.util.Map;

/** A screen the user saw: its name, class, the intent that opened it and properties. */
public class ScreenEventData extends ValueMap {

    public ScreenEventData(String screenName) {
        put("screenName", screenName);
    }

    ScreenEventData(Map<String, Object> map) {
        super(map);
    }

    public String screenName() {
        return getString("screenName");
    }

    public ScreenEventData putScreenClass(String screenClass) {
        put("screenClass", screenClass);
        return this;
    }

    public ScreenEventData putIntentAction(String action) {
        put("intentAction", action);
        return this;
    }

    public ScreenEventData putIntentData(String data) {
        put("intentData", data);
        return this;
    }

    public ScreenEventData putProperties(Map<String, ?> properties) {
        if (properties != null) {
            put("properties", new LinkedHashMap<String, Object>(properties));
        }
        return this;
    }
}
