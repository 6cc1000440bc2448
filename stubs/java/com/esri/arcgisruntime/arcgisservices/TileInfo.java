// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

/** The tiling scheme of a tiled layer or tile cache. */
public final class TileInfo {
    private final SpatialReference spatialReference;
    private final List<LevelOfDetail> levelsOfDetail;

    public TileInfo(SpatialReference spatialReference, List<LevelOfDetail> levelsOfDetail) {
        this.spatialReference = spatialReference;
        this.levelsOfDetail = levelsOfDetail;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public List<LevelOfDetail> getLevelsOfDetail() {
        return levelsOfDetail;
    }
}
