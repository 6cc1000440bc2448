package welvavex.jssi.interfaces.wificonfiguration;

public enum EncryptionType {
    None,
    Wep,
    Wpa
}
