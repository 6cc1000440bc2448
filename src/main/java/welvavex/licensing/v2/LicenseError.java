package welvavex.licensing.v2;

/**
 * Represents the LicenseError class returned when invoked methods fail.
 */
public class LicenseError
{
	private String		message;
	private String		trackingId;

	/**
	 * Creates a new instance from the parameters.
	 * @param trackingId	the tracking ID
	 * @param message	the error message
	 */
	public LicenseError(String trackingId, String message)
	{
		// Both fields are set only here and nothing checks them, so either may be null.
		this.trackingId = trackingId;
		this.message = message;
	}

	/**
	 * Gets the error message
	 * 
	 * @return the error message
	 */
	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Gets the tracking ID
	 * 
	 * @return the tracking ID
	 */
	public String getTrackingId()
	{
		return this.trackingId;
	}

}
