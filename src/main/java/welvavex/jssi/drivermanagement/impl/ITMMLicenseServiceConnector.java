/*
 * Declares the calls a license service connector offers: the device identity, handle-based geoid
 * file reading, and per-app license queries keyed by app id and license key. Every method may
 * throw LicenseException or RemoteException.
 */
package welvavex.jssi.drivermanagement.impl;

import android.os.RemoteException;

import java.text.ParseException;
import java.util.Date;

import welvavex.jssi.interfaces.LicenseException;
import welvavex.licensing.v2.ILicenseGroup;

public interface ITMMLicenseServiceConnector {
    public String getDeviceIdentifier() throws LicenseException, RemoteException;

    /**
     * Returns an int handle that the close, size, data and checksum calls below take. A file is
     * therefore opened first and closed last.
     */
    public int openGeoidFile(String appId, String licenseKey, String geoidFileName) throws LicenseException, RemoteException;
    public void closeGeoidFile(int handle) throws LicenseException, RemoteException;
    public long getGeoidFileSize(int handle) throws LicenseException, RemoteException;
    public byte[] getGeoidFileData(int handle, int offset, long length) throws LicenseException, RemoteException;
    public byte[] getGeoidFileChecksum(int handle) throws LicenseException, RemoteException;

    public boolean isAppKnown(String appId, String licenseKey, String manufacturerName) throws LicenseException, RemoteException;
    public ILicenseGroup getLicenseGroup(String appId, String licenseKey) throws LicenseException, RemoteException;
    public String getUserName(String appId, String licenseKey) throws LicenseException, RemoteException;
    public String getLicenseString(String appId, String licenseKey) throws LicenseException, RemoteException;
    /**
     * This is the only method here that also declares ParseException.
     */
    public Date getLastModified(String appId, String licenseKey) throws LicenseException, RemoteException, ParseException;
    public String getCorrectionSettings(String appId, String licenseKey) throws LicenseException, RemoteException;
    public boolean downloadLicense(String appId, String licenseKey) throws LicenseException, RemoteException;
}
