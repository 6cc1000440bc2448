package welvavex.licensing.v2;

/**
 * Interface to the known authenticated user.
 * This is an "internal" interface and is not meant to be used by users directly.
 */
public interface IWelvavexUser
{
	/**
	 * Gets the access token
	 * @return
	 * @throws Exception
	 */
	String getAccessToken() throws Exception;

	/**
	 * Gets the TID of the user
	 * @return
	 * @throws Exception
	 */
	String getTID() throws Exception;

	/**
	 * Gets the user name
	 * @return
	 * @throws Exception
	 */ 
	String getName() throws Exception;

	/**
	 * Gets the value of a field specified by the key
	 * @param key
	 * @return
	 * @throws Exception
	 */
	String getDetail(String key) throws Exception;

	/**
	 * Gets the refresh token
	 * @return
	 * @throws Exception
	 */
	String getRefreshToken() throws Exception;

	/**
	 * Gets the age of the token in milliseconds.
	 * @throws Exception
	 */
	long tokenAgeMillisec() throws Exception;
}
