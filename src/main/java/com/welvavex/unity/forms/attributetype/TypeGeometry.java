/*
 * Shows a geometry attribute by the type name of the geometry that MapGeometry.fromString parses
 * from its stored text.
 */
package com.welvavex.unity.forms.attributetype;

import com.welvavex.common.Platform;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.io.Serializable;

public class TypeGeometry extends TypeString {

    @Override
    public String getDisplayText(final AttributeDefinition field, final Serializable value) {
        final String valueGeom = (String) value;
        final String displayValue;
        final MapGeometry geoMapObj = MapGeometry.fromString(valueGeom);
        // Text that fromString cannot parse shows the platform's fallback string resource; a null
        // value that fromString also rejects gives null.
        if (geoMapObj != null) {
            displayValue = geoMapObj.getTypeName();
        }
        else
            if (valueGeom != null) {
                // value is present but is not a parseable geometry
                displayValue = Platform.getInstance().getStringById(StringResources.GEOMETRY_FALLBACK_TEXT);
            } else {
                displayValue = null;
            }
        return displayValue;
    }
}
