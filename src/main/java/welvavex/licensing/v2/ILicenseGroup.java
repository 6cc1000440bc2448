package welvavex.licensing.v2;

import java.util.List;

/**
 * Interface to the license group. The license group corresponds to the licenses issued
 * for a single user for a specific application. The CSP GLAPI license string can be generated using
 * the data in the license group.
 * This is an "internal" interface and is not meant to be used by users directly.
 */
public interface ILicenseGroup
{	
	/**
	 * Gets the user TID of the license group.
	 * @return	The user TID
	 * @throws Exception
	 */
	String getUserTID() throws Exception;

	/**
	 * Gets the app id of the license group.
	 * @return	The app id.
	 * @throws Exception
	 */
	String getAppID() throws Exception;

	/**
	 * Gets the collection of licenses included in the license group.
	 * @return	List of licenses
	 * @throws Exception
	 */
	List<ILicenseInfo> getLicenses() throws Exception;

	/**
	 * Gets the collection of messages included in the license group.
	 * @return	List of messages.
	 * @throws Exception
	 */
	List<Message> getMessages() throws Exception;

	/**
	 * Gets the license issue date time
	 * @return	ISO 8601 format
	 * @throws Exception
	 */
	String getIssued() throws Exception;

	/**
	 * Gets the license expire date time
	 * @return	ISO 8601 format
	 * @throws Exception
	 */
	String getExpires() throws Exception;

	/**
	 * Is true if license has expired
	 * @return
	 * @throws Exception
	 */
	boolean hasExpired() throws Exception;

	/**
	 * The number of days that the license has before it expires.
	 * @return	Number of days.
	 * @throws Exception
	 */
	int daysUntilExpired() throws Exception;

	/**
	 * The number of days since license was last fetched from licensing server.
	 * @return
	 * @throws Exception
	 */
	int daysSinceLastFetched() throws Exception;

	/**
	 * True if this license is field locked to the device.
	 * @return
	 * @throws Exception
	 */
	boolean getIsFieldLockedToDevice() throws Exception;

	/**
	 * Gets the field locked end date, the latest date when the license can expire.
	 * @return	ISO 8601 format
	 * @throws Exception
	 */
	String getFieldLockedEndDate() throws Exception;

	/**
	 * The number of days allowed since the last successful call to the backend before a license is considered expired.
	 * @return	number of days allowed 
	 * @throws Exception
	 */
	int getMaxFieldLockingAllowanceInDays() throws Exception;

	/**
	 * Indicates whether the specified licensed app is known
	 * to the license group
	 * @param appID	The app id
	 * @return	true is app is known or false
	 * @throws Exception
	 */
	boolean isAppKnown(String appID) throws Exception;
}
