// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime;

/**
 * The map engine's environment. Licensing: the stand-in validates no licence key, so setting one
 * is answered INVALID and the licence stays at the level the engine runs at without a key,
 * DEVELOPER.
 */
public final class ArcGISRuntimeEnvironment {
    private ArcGISRuntimeEnvironment() {
    }

    public static LicenseResult setLicense(String licenseKey) {
        return new LicenseResult(LicenseStatus.INVALID);
    }

    public static License getLicense() {
        return new License(LicenseLevel.DEVELOPER, LicenseStatus.INVALID);
    }
}
