package com.brasario.px.mobile;

import java.util.Map;

/** Values the app attaches to every event. */
public class GlobalContextData extends ValueMap {

    public GlobalContextData() {
    }

    GlobalContextData(Map<String, Object> map) {
        super(map);
    }

    public GlobalContextData put(Map<String, ?> values) {
        putAll(values);
        return this;
    }

    public boolean hasKey(String key) {
        return containsKey(key);
    }

    public GlobalContextData removeKey(String... keys) {
        for (String key : keys) {
            remove(key);
        }
        return this;
    }
}
