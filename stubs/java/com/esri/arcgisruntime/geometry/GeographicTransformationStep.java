// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * One datum transformation step. The stand-in holds no transformation tables or grids, so it can
 * create none: each lookup fails the way an unknown transformation fails.
 */
public final class GeographicTransformationStep {
    private final int wkid;
    private final String wkText;
    private final boolean inverse;

    private GeographicTransformationStep(int wkid, String wkText, boolean inverse) {
        this.wkid = wkid;
        this.wkText = wkText;
        this.inverse = inverse;
    }

    public static GeographicTransformationStep create(int wkid) {
        throw unknown(String.valueOf(wkid));
    }

    public static GeographicTransformationStep create(String wkText) {
        throw unknown(wkText);
    }

    private static ArcGISRuntimeException unknown(String what) {
        return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "Datum transformation not available in the map engine stand-in: " + what, null, null);
    }

    public GeographicTransformationStep getInverse() {
        return new GeographicTransformationStep(wkid, wkText, !inverse);
    }

    public String getName() {
        return wkid != 0 ? String.valueOf(wkid) : wkText;
    }
}
