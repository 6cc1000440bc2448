package welvavex.jssi.interfaces.wificonfiguration;

public enum WifiParameterType {
    Channel,
    Encryption,
    Restrictions,
    SSID
}
