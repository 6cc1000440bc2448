package welvavex.licensing.v2;

/**
 * Interface to product license specific information.
 * 
 * This is an "internal" interface and is not meant to be used by users directly.
 */
public interface ILicenseInfo
{
	/**
	 * Gets the product id
	 * @return
	 * @throws Exception
	 */
	String getProductId() throws Exception;

	/**
	 * Gets the type of the product
	 * @return
	 * @throws Exception
	 */
	String getType() throws Exception;

	/**
	 * Gets the name of the product
	 * @return
	 * @throws Exception
	 */
	String getName() throws Exception;

	/**
	 * Gets the short name of the product
	 * @return
	 * @throws Exception
	 */
	String getShortName() throws Exception;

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
	 * Gets the license expiration date time in UTC.
	 * @return	ISO 8601 format
	 * @throws Exception
	 */
	String getUTCExpiryDateTime() throws Exception;

	/**
	 * Gets the source
	 * @return
	 * @throws Exception
	 */
	String getSource() throws Exception;

	/**
	 * Gets the license feature
	 * @param type	Name of the license feature
	 * @return		An instance of {@link ILicenseFeatureInfo}
	 * @throws Exception
	 */
	ILicenseFeatureInfo getLicenseFeature(String type) throws Exception;

	/**
	 * Gets the value of the data using the key.
	 * @param key	The feature key
	 * @return	the value
	 * @throws Exception
	 */
	String getValue(String key) throws Exception;
}
