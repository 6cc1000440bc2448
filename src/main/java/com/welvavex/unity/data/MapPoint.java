/*
 * Point-type map geometry built either from a geometry-engine Point with a spatial reference or
 * from an ArcGIS Runtime Point, with toArcGisPoint returning the runtime form.
 */
package com.welvavex.unity.data;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

public class MapPoint extends AndroidMapGeometry {

    private static final long serialVersionUID = -1;

    public MapPoint(Point geometry, SpatialReference spatialReference) {
        super(geometry, spatialReference);
    }

    public MapPoint(com.esri.arcgisruntime.geometry.Point pt) {
        super(pt);
    }
    public com.esri.arcgisruntime.geometry.Point toArcGisPoint() {
        // Casts whatever resolveGeometry returns; a result that is not a runtime Point throws
        // ClassCastException.
        return (com.esri.arcgisruntime.geometry.Point) this.resolveGeometry();
    }

}
