// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime;

/** The licence the map engine runs under. */
public final class License {
    private final LicenseLevel licenseLevel;
    private final LicenseStatus licenseStatus;

    License(LicenseLevel licenseLevel, LicenseStatus licenseStatus) {
        this.licenseLevel = licenseLevel;
        this.licenseStatus = licenseStatus;
    }

    public LicenseLevel getLicenseLevel() {
        return licenseLevel;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    @Override
    public String toString() {
        return "License[level=" + licenseLevel + ", status=" + licenseStatus + "]";
    }
}
