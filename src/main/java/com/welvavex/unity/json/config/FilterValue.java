package com.welvavex.unity.json.config;

import java.io.Serializable;

/**
 * One value a saved filter searches for (an id, or a date for the date searches), kept as text.
 */
public class FilterValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue() {
        return value;
    }

    public FilterValue setValue(String value) {
        this.value = value;
        return this;
    }
}
