package com.welvavex.unity.json.arcgis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One value of an ArcGIS coded-value domain: the code stored in the field (as text) and the name
 * shown for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodedValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
