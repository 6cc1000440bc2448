/*
 * Engine-neutral view of one geodatabase table. It holds the engine's table object of type GBT and
 * declares the metadata getters and the single-feature query that each engine implements.
 */
package com.welvavex.util.arcgis;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

public abstract class TableLayerBase<GBT, FEATURE> {
    /**
     * Fixed at construction; subclasses reach the engine table only through getGeodatabaseTable.
     */
    private final GBT geodatabaseTable;

    public TableLayerBase(final GBT geodatabaseTable) {
        this.geodatabaseTable = geodatabaseTable;
    }

    public GBT getGeodatabaseTable() {
        return geodatabaseTable;
    }

    public abstract String getDisplayFieldName();

    public abstract FEATURE queryFeature(long id, String fieldName, String fieldValue) throws Exception;

    public abstract String getGeodatabasePath();

    public abstract Geometry.Type getGeometryType();

    public abstract String getObjectIdField();

    public abstract long getServiceLayerId();

    public abstract String getServiceLayerName();

    public abstract SpatialReference getSpatialReference();

    public abstract String getTableName();

}
