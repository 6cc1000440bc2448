/*
 * Adds ArcGIS runtime objects to a map layer: a popup and a spatial reference. Both fields are
 * transient, so Java serialization leaves them out. The spatial reference is kept in step with the
 * inherited spatialReferenceText in three ways. Setting the object rewrites the text from its
 * wkid, setting the text drops the cached object, and the getter rebuilds the object lazily from
 * the text.
 */
package com.welvavex.unity.model.common;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The client implementation of MapLayer.
 * 
 * This is where representations of the Arcgis custom classes can be performed.
 * 
 */
public class AndroidMapLayer extends MapLayer {

    private static final long serialVersionUID = 3631570122179043508L;

    private transient Popup popupInfo;
    private transient SpatialReference spatialReference;

    @JsonIgnore
    public static SpatialReference createSpatialReference(String wellKnownId) {
        SpatialReference spatialReference = null;
        // Null or empty text gives null. Text made only of digits is parsed into an int wkid. Any
        // other text goes to the string overload of SpatialReference.create.
        if (wellKnownId != null && !wellKnownId.isEmpty()) {
            try {
                int wkid = Integer.parseInt(wellKnownId);
                spatialReference = SpatialReference.create(wkid);
            } catch (NumberFormatException ex1) {
                spatialReference = SpatialReference.create(wellKnownId);
            }
        }
        return spatialReference;
    }

    @JsonIgnore
    public Popup getPopupInfo() {
        return popupInfo;
    }

    public SpatialReference getSpatialReference() {
        if (spatialReference == null) { // Created from the text only on
                                        // first access.
            spatialReference = createSpatialReference(spatialReferenceText);
        }
        return spatialReference;
    }

    public void setPopupInfo(Popup popupInfo) throws Exception {
        this.popupInfo = popupInfo;
    }

    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        if (spatialReference != null) {
            // Only the wkid is kept as text, so a later rebuild from this text goes through the
            // integer path in createSpatialReference.
            spatialReferenceText = String.valueOf(spatialReference.getWkid());
        } else {
            spatialReferenceText = null;
        }
    }

    @Override
    public void setSpatialReferenceText(String spatialReferenceText) {
        super.setSpatialReferenceText(spatialReferenceText);
        // Drops the cached object so the next getSpatialReference call rebuilds it from the new
        // text.
        spatialReference = null;
    }

}
