package welvavex.jssi.interfaces;

public enum LicenseType {
    V1
}
