package welvavex.licensing.v1;

/**
 * Interface to the Installation Manager (TIM).
 * This is an "internal" interface and is not meant to be used by users directly.
 */
public interface ITIMLicenseServiceConnector
{
	/**
	 * Retrieves the license info for the application.
	 * @return			an instance of {@link LicenseInfo}
	 * @throws Exception
	 */
	LicenseInfo getLicenseInfo() throws Exception;

	/**
	 * Gets the device identifier string for the device which is used
	 * to generate device specific products.
	 * @return			the device serial number or identifier string
	 * @throws Exception
	 */
	String getDeviceIdentifier() throws Exception;

	/**
	 * Gets the full license string in CSP format.
	 * @return			license string
	 * @throws Exception
	 */
	String getLicenseString() throws Exception;
}
