// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime;

/** The answer to setting a licence key. */
public final class LicenseResult {
    private final LicenseStatus licenseStatus;

    LicenseResult(LicenseStatus licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    @Override
    public String toString() {
        return "LicenseResult[status=" + licenseStatus + "]";
    }
}
