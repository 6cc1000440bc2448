/*
 * Wraps a form definition with a single-form-only flag for use in lists; items sort and print by
 * the definition's display name.
 */
package com.welvavex.unity.data;

import com.welvavex.unity.db.config.FormDefinitionData;

import java.io.Serializable;

public class FormDefinitionListItem implements Serializable, Comparable<FormDefinitionListItem> {

    private static final long serialVersionUID = -1;

    private final FormDefinitionData formDefinition;
    private final boolean singleFormOnly;

    public FormDefinitionListItem(FormDefinitionData formDefinition, boolean singleFormOnly) {
        this.formDefinition = formDefinition;
        this.singleFormOnly = singleFormOnly;
    }

    @Override
    public int compareTo(FormDefinitionListItem p) {
        // Uses case-sensitive String.compareTo on display names, so "Zone" sorts before "alpha"; a
        // null display name throws.
        return this.formDefinition.getDisplayName().compareTo(p.formDefinition.getDisplayName());
    }

    public FormDefinitionData getFormDefinition() {
        return formDefinition;
    }

    public boolean isSingleFormOnly() {
        return singleFormOnly;
    }

    @Override
    public String toString() {
        // Returns the display name, so a list that prints items by toString shows the form's name.
        return formDefinition.getDisplayName();
    }
}
