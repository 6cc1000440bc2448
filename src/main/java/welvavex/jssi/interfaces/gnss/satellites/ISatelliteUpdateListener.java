package welvavex.jssi.interfaces.gnss.satellites;

public interface ISatelliteUpdateListener {
    void onSatelliteUpdate(SatelliteUpdateEvent event);
}
