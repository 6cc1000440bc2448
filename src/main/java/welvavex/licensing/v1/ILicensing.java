package welvavex.licensing.v1;

/**
 * V1 (file based) licensing of this device: its serial number, the licence held for it, and the
 * online steps that fetch or add a licence.
 */
public interface ILicensing
{
	SerialInfo getSerialNumber();

	boolean downloadLicense() throws OnlineLicensingException;

	boolean addProductLicense(String userName, String password, String productName,
			String serialNumber) throws OnlineLicensingException;

	LicenseInfo getDefaultLicense();
}
