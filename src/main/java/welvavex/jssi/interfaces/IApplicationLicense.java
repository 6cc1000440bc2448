/*
 * Contract for a license: application id, license type, host serial number, and whether a sensor
 * driver named by a string is allowed.
 */
package welvavex.jssi.interfaces;

public interface IApplicationLicense {
    String getApplicationId();

    LicenseType getLicenseType();

    String getHostSerialNumber() throws LicenseException;

    boolean isSensorDriverAllowed(String str) throws LicenseException;
}
