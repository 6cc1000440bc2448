/*
 * Immutable pair of a form definition list item and a target id, set once in the constructor and
 * only read afterwards; the item reference is stored without a null check.
 */
package com.welvavex.unity.ui;

import com.welvavex.unity.data.FormDefinitionListItem;

public class FormDefinitionTarget
{
    private final FormDefinitionListItem formDefinitionListItem;
    private final long targetId;
    
    public FormDefinitionTarget(FormDefinitionListItem formDefinitionListItem, long targetId)
    {
        super();
        this.formDefinitionListItem = formDefinitionListItem;
        this.targetId = targetId;
    }

    public FormDefinitionListItem getFormDefinitionListItem()
    {
        return formDefinitionListItem;
    }

    public long getTargetId()
    {
        return targetId;
    }
}
