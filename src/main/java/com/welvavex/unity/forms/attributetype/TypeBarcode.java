/*
 * Barcode field type built on TypeString; its one override reports barcode fields as usable for
 * scanned data.
 */
package com.welvavex.unity.forms.attributetype;

import com.welvavex.unity.model.forms.AttributeDefinition;

/**
 * Barcode field type.
 */
public class TypeBarcode extends TypeString {

    @Override
    protected boolean isScannable(AttributeDefinition attributeDefinition) {
        return true;
    }
    
}
