package welvavex.licensing.v2;

/**
 * Interface to licensing. This is an "internal" interface and
 * is not meant to be used by users directly.
 */
public interface ILicensing
{
	/**
	 * Gets the JWE for the specified user and application.
	 * @param welvavexUser	The user tokens.
	 * @param appId			The app id for which the JWE will be created
	 * @return	The JWE
	 * @throws Exception
	 */
	String getJWE(IWelvavexUser welvavexUser, String appId) throws Exception;

	/**
	 * Logs in a user for the specified application.
	 * @param appId			The app id
	 * @return	The authenticated user
	 * @throws Exception
	 */
	IWelvavexUser login(String appId) throws Exception;

	/**
	 * Logs in a user.
	 * @param tid			The user tid
	 * @param userName		The user name.
	 * @return	The authenticated user
	 * @throws Exception
	 */
	IWelvavexUser login(String tid, String userName) throws Exception;

	/**
	 * Logs in a user for the specified application.
	 * @param appId				The app id
	 * @param buttonThemeColor	The button colour
	 * @param fontColor			The font colour
	 * @return	The authenticated user
	 * @throws Exception
	 */
	IWelvavexUser login(String appId, String buttonThemeColor, String fontColor) throws Exception;

	/**
	 * Logs out the current authenticated user.
	 * @param welvavexUser	the authenticated user
	 * @param appId Unique ID for the application.
	 * @throws Exception
	 */
	void logout(IWelvavexUser welvavexUser, String appId) throws Exception;
	
	/**
	 * Logs out the current authenticated user locally.
	 * 
	 * @param welvavexUser	the authenticated user
	 * @throws Exception
	 */
	void forceLocalLogout(IWelvavexUser welvavexUser) throws Exception;
	
	/**
	 * Downloads the license of the user for the application.
	 * 
	 * @param welvavexUser	The user tokens.
	 * @param appId	Unique ID for the application.
	 * @throws Exception
	 */
	void downloadLicense(IWelvavexUser welvavexUser, String appId) throws Exception;

	/**
	 * Refreshes the downloaded licenses of the user.
	 * @param welvavexUser	The user tokens.
	 * @throws Exception
	 */
	void downloadRefresh(IWelvavexUser welvavexUser) throws Exception;

	/**
	 * Gets the File last modified for the specified user and application.
	 * @param welvavexUser	The user tokens.
	 * @param appId	The application id.
	 * @return	The last modified date
	 * @throws Exception
	 */
	long getLastModified(IWelvavexUser welvavexUser, String appId) throws Exception;

	/**
	 * Gets the license group for the specified user and application.
	 * 
	 * @param welvavexUser	The user tokens.
	 * @param appId	The application id.
	 * @throws Exception
	 */
	ILicenseGroup getLicenseGroup(IWelvavexUser welvavexUser, String appId) throws Exception;

	/**
	 * Select a service endpoint for all subsequent Licensing API calls
	 * @param endpoint	The endpoint to select.
	 * @throws Exception
	 */
	void selectEndpoint(Endpoint endpoint) throws Exception;

	/**
	 * Sets the tokens of the user.
	 * @param welvavexUser	The user.
	 * @param accessToken	The access token.
	 * @param refreshToken	The refresh token.
	 * @throws Exception
	 */
	void setUserTokens(IWelvavexUser welvavexUser, String accessToken, String refreshToken) throws Exception;

	/**
	 * Downloads a license based on the device serial number
	 * @param serialNumber	The device serial number
	 * @param appId	The application id
	 * @throws Exception
	 */
	void DownloadSerialNumberBasedLicense(String serialNumber, String appId) throws Exception;

	/**
	 * Downloads a license based on the device serial number
	 * @param serialNumber
	 * @param appId
	 * @param clip
	 * @throws Exception
	 */
	void DownloadSerialNumberBasedLicense(String serialNumber, String appId, boolean clip) throws Exception;

	/**
	 * Gets the serial number based license group
	 * @param appId the application Id
	 * @return 	the ILicenseGroup for the appId
	 * @throws 	Exception
	 */
	ILicenseGroup GetSerialNumberBasedLicenseGroup(String appId) throws Exception;

	/**
	 * Sets the instrument serial number
	 * @param serialNumber	The serial number
	 * @throws Exception
	 */
	void SetInstrumentSerialNumber(String serialNumber) throws Exception;

	/**
	 * Set the friendly name of this device
	 * @param deviceName A friendly name
	 * @throws Exception
	 */
	void setDeviceFriendlyName(String deviceName) throws Exception;

	/**
	 * Sets the file location for the serial number based license
	 * @param direction the location desired
	 */
	void SetSerialNumberBasedSaveLocation(String direction) throws Exception;

	/**
	 * Gets the installed serial number
	 * @return the serial number and status
	 * @throws Exception
	 */
	SerialInfo getSerialNumber() throws Exception;

	/**
	 * Installs a device license.
	 * @param urlDirectory
	 * @return
	 * @throws Exception
	 */
	String installDeviceLicense(String urlDirectory) throws Exception;

	/**
	 * A call to check for a known app.
	 * @param appId	the app id string
	 * @return true if app is known
	 * @throws Exception
	 */
	boolean isAppKnown(String appId) throws Exception;

}
