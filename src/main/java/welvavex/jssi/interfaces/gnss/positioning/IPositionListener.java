package welvavex.jssi.interfaces.gnss.positioning;

public interface IPositionListener {
    void onPostitionObservation(PositioningObservationEvent event);
}
