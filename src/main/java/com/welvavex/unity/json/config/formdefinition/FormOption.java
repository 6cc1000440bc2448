package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A field a form definition offers for sorting or filtering: the column it reads and the name it
 * is shown under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormOption implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String columnName;
    protected String displayName;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
