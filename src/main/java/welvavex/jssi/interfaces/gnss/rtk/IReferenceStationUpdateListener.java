package welvavex.jssi.interfaces.gnss.rtk;

public interface IReferenceStationUpdateListener {

    void onReferenceStationUpdate(ReferenceStationUpdateEvent arg0);
}
