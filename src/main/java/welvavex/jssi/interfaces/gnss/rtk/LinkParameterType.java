package welvavex.jssi.interfaces.gnss.rtk;

public enum LinkParameterType {
    ControllerInternet,
    RTXSatellite
}
