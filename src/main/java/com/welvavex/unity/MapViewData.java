/*
 * Event object carrying asset summaries in insertion order and the map state for a map view, plus
 * drawing points and a visibility flag set after construction.
 */
package com.welvavex.unity;

import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.unity.data.MapState;
import com.welvavex.unity.model.common.AssetSummary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import events.BaseEvent;

public class MapViewData extends BaseEvent {

    /**
     * List of items used for drawing operations.
     */
    private ArrayList<? extends BasePositionMetaData> drawingPoints;

    private MapState mapState;

    private LinkedHashMap<String, AssetSummary> assetSummaries;

    /** Whether the summaries are to be shown. */
    private boolean visible;

    public MapViewData(LinkedHashMap<String, AssetSummary> assetSummaries, MapState mapState) {
        this.assetSummaries = assetSummaries;
        this.mapState = mapState;
    }

    public LinkedHashMap<String, AssetSummary> getAssetSummaries() {
        return assetSummaries;
    }

    public List<? extends BasePositionMetaData> getDrawingPoints() {
        return drawingPoints;
    }

    public MapState getMapState() {
        return mapState;
    }

    /**
     * The list must really be an ArrayList, since it is cast, not copied; any other List type
     * throws ClassCastException, and the same list object is stored.
     */
    public void setDrawingPoints(List<? extends BasePositionMetaData> list) {
        drawingPoints = (ArrayList<? extends BasePositionMetaData>) list;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
