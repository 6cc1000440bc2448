// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

/** A table of a mobile geodatabase. */
public class GeodatabaseFeatureTable extends ArcGISFeatureTable {
    private final Geodatabase geodatabase;

    GeodatabaseFeatureTable(Geodatabase geodatabase, long serviceLayerId, ArcGISFeatureLayerInfo layerInfo, List<Field> fields,
            GeometryType geometryType, SpatialReference spatialReference) {
        super(serviceLayerId, layerInfo, fields, geometryType, spatialReference);
        this.geodatabase = geodatabase;
    }

    public Geodatabase getGeodatabase() {
        return geodatabase;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return geodatabase.getLoadError();
    }

    @Override
    ArcGISFeatureTable relatedTable(long serviceLayerId) {
        return geodatabase.getGeodatabaseFeatureTableByServiceLayerId(serviceLayerId);
    }
}
