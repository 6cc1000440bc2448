package com.brasario.px.mobile;

import java.util.LinkedHashMap;
import java.util.Map;

/** The user the app identifies, with its attributes; "id" is the identifying id. */
public class User extends ValueMap {

    public User(String identifyId) {
        put("id", identifyId);
    }

    User(Map<String, Object> map) {
        super(map);
    }

    public String identifyId() {
        return getString("id");
    }

    @Override
    public User putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }
}
