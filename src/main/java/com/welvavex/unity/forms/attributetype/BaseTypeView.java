package com.welvavex.unity.forms.attributetype;

import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;

/**
 * This class is intended to be used as views for any functionality you don't want to be mixed into the unity model classes.
 */
public class BaseTypeView<T extends BaseAbstractType> implements Serializable {
    private static final long serialVersionUID = -3512954184764153219L;

    /**
     * This is the wrapped type, fixed at construction.
     */
    protected final T baseAbstractType;

    protected BaseTypeView(T baseAbstractType) {
        this.baseAbstractType = baseAbstractType;
    }
    
    /** Whether the field can be edited in the current mode; never editable on a read-only card. */
    public static boolean isEditableNow(boolean inEditMode, boolean readonlyVisibleCard, AttributeDefinition attributeDefinition) {
        // A read-only card always wins. Otherwise edit mode checks isEditable, and outside edit
        // mode isEditableInEditMode decides.
        return !readonlyVisibleCard && (
                (inEditMode && attributeDefinition.isEditable()) || 
                (!inEditMode && attributeDefinition.isEditableInEditMode())
        );
    }
    
    public T getBaseAbstractType() {
        return baseAbstractType;
    }
}
