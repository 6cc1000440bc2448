// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping.popup;

/** The popup definition of a layer (kept, not shown). */
public final class Popup {
    private Popup() {
    }
}
