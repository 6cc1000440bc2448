/*
 * Holds a transient ArcGIS popup for a map layer selection. While the inherited popupInfoJson is
 * null, the getter returns the popup of the parent AndroidMapLayer, and clearing the popup also
 * clears popupInfoJson.
 */
package com.welvavex.unity.model.common;

import com.esri.arcgisruntime.mapping.popup.Popup;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class AndroidMapLayerSelection extends MapLayerSelection {

    private transient Popup popupInfo;

    @JsonIgnore
    public Popup getPopupInfo() {
        if (popupInfoJson == null) {
            // Needs mapLayer to be an AndroidMapLayer; any other type fails the cast.
            return ((AndroidMapLayer) mapLayer).getPopupInfo();
        } else {
            return popupInfo;
        }
    }

    public void setPopupInfo(Popup popupInfo) throws Exception {
        this.popupInfo = popupInfo;

        if (popupInfo == null) {
            popupInfoJson = null;
        }
    }

}
