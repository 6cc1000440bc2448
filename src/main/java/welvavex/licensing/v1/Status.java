package welvavex.licensing.v1;

/**
 * Status codes returned by the licensing API.
 */
public enum Status
{
	/** Success **/
	S_OK(0),
	/** Failure **/
	E_FAIL(0x80004005),
	/** Invalid argument has been passed **/
	E_INVALIDARG(0x80070057),
	/**	CSP license is not found on device **/
	E_LICENSEFILE_NOTFOUND (0x80040201),
	/**	CSP license is in an unknown state **/
	E_LICENSEFILE_INVALID (0x80040202),
	/**	CSP license signature in invalid **/
	E_LICENSEFILE_INVALIDSIGNATURE (0x80040203),
	/**	CSP license serial number is invalid **/
	E_LICENSEFILE_INVALIDSERIALNUMBER (0x80040204);


	/**
	 * Codes above 0x7FFFFFFF are negative ints, e.g. 0x80004005 is -2147467259, so compare codes
	 * as ints, not as unsigned values.
	 */
	private int			code;

	Status(int code)
	{
		this.code = code;
	}

	/**
	 * Gets status for a specified code returned from the licensing api
	 * @param code	The status code
	 * @return	Status, or null if the code is unknown
	 */
	public static Status toStatus(int code)
	{
		for (Status e : values())
		{
			if (e.code == code)
			{
				return e;
			}
		}
		// An unknown code gives null, not E_FAIL, so callers must check.
		return null;
	}

	/**
	 * Gets the code of the status
	 * @return
	 */
	public final int getStatusCode()
	{
		return this.code;
	}
}
