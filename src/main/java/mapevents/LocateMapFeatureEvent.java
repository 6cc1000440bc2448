package mapevents;

import com.welvavex.unity.data.MapState;

import events.BaseEvent;

/**
 * Asks the map to load a state that locates one feature (MapManager.onLocateMapFeatureEvent).
 * setExtent tells whether the map zooms to the state's features.
 */
public class LocateMapFeatureEvent extends BaseEvent {

    private final MapState mapState;
    private final boolean setExtent;

    public LocateMapFeatureEvent(MapState mapState, boolean setExtent) {
        this.mapState = mapState;
        this.setExtent = setExtent;
    }

    public MapState getMapState() {
        return mapState;
    }

    public boolean isSetExtent() {
        return setExtent;
    }
}
