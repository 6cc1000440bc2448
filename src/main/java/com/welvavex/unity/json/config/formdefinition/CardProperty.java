/*
 * Extends localisable text with a flag to hide the property when it has no value and a list of its
 * values. Both fields are transient, so Java serialization omits them.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.welvavex.unity.script.json.scriptchain.LocalisableText;

import java.util.List;

public class CardProperty extends LocalisableText {
    private static final long serialVersionUID = 2407908011677923967L;

    /**
     * Transient, so after Java deserialization it reads false regardless of any earlier setting.
     */
    private transient boolean hideIfNotSet = false;
    private transient List<Object> values;

    public List<Object> getValues () {
        return values;
    }

    public void setHideIfNotSet (
        boolean hideIfNotSet) {
        this.hideIfNotSet = hideIfNotSet;
    }

    public void setValues (
        List<Object> values) {
        this.values = values;
    }

    public boolean shouldHideIfNotSet () {
        return hideIfNotSet;
    }
}
