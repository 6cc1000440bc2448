package com.welvavex.unity.script.json.scriptchain;

import java.io.Serializable;
import java.util.Map;

/**
 * An action a script hands back to the form (in a {@link Result} or on a {@link Button}): its
 * name (an activity class, an intent action, or a name such as
 * {@link Result#ACTION_LAUNCH_EXTERNAL_PROCESS}) and its data, handed on as intent extras.
 */
public class Action implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Map<String, Object> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
