package mapevents;

import com.welvavex.unity.data.MapState;

import events.BaseEvent;

/**
 * Asks the map to load and show a map state (MapManager.onShowMapFeatureEvent).
 * setExtent tells whether the map zooms to the state's features.
 */
public class ShowMapFeatureEvent extends BaseEvent {

    private final MapState mapState;
    private final boolean setExtent;

    public ShowMapFeatureEvent(MapState mapState, boolean setExtent) {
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
