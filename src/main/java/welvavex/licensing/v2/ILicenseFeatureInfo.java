package welvavex.licensing.v2;

import java.util.List;
import java.util.Map;

/**
 * Interface to license feature specific information.
 * 
 * This is an "internal" interface and is not meant to be used by users directly.
 */
public interface ILicenseFeatureInfo
{
	/**
	 * Retrieves the name associated with the license feature
	 * @return
	 * @throws Exception
	 */
	String getName() throws Exception;

	/**
	 * Gets the data assigned to the feature in the form of ({key:value}, {key:value}, ...) where
	 * there is only one such group in the license.
	 * @return
	 * @throws Exception
	 */
	String getData() throws Exception;

	/**
	 * Gets the data assigned to the feature using the key passed in
	 * @param key	The key in the data
	 * @return
	 * @throws Exception
	 */
	String getDataField(String key) throws Exception;

	/**
	 * Retrieves the data associated with the feature in the form of ({key:value}, {key:value}, ...) where
	 * there can be more than one such group in the license.
	 * @return
	 * @throws Exception
	 */
	List<Map<String, String>> getDataItems() throws Exception;
}
