/*
 * Holds the avatar settings of a card: the column the avatar reads and two string-to-string maps
 * for colours and values, bound by Jackson with unknown JSON fields ignored.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardAvatar implements Serializable {
    private static final long serialVersionUID = 3235206719551912L;

    private String columnName;

    /**
     * JSON may supply either colorMap or colorStringKeyMap. Output always uses colorMap, and
     * without a setter Jackson fills the annotated field directly.
     */
    @JsonProperty("colorMap")
    @JsonAlias("colorStringKeyMap")
    private Map<String, String> colorMap;
    private Map<String, String> valueMap;

    public Map<String, String> getColorMap () {
        return colorMap;
    }

    public String getColumnName () {
        return columnName;
    }

    public Map<String, String> getValueMap () {
        return valueMap;
    }

    public void setColumnName (String columnName) {
        this.columnName = columnName;
    }

    public void setValueMap (
        Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }
}
