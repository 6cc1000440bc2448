package welvavex.licensing.v2;

/**
 * Specifies the endpoint identifier that are used by licensing.
 */
public enum Endpoint
{
	/**
	 * Points to a production endpoint.
	 */
	Production(0x50524F44),
	/**
	 * Points to a pre-production endpoint.
	 */
	PreProduction(0x51414644),
	/**
	 * Points to a staging endpoint.
	 */
	Staging(0x53544147),
	/**
	 * Points to a development endpoint.
	 */
	Development(0x54241FAF);

	/**
	 * Codes must stay distinct, because toEndpoint returns the first match.
	 */
	private int			code;

	Endpoint(int code)
	{
		this.code = code;
	}

	/**
	 * Gets the endpoint for a specified code
	 * @param code	The endpoint code
	 * @return	Endpoint, or null if the code is unknown
	 */
	public static Endpoint toEndpoint(int code)
	{
		for (Endpoint e : values())
		{
			if (e.code == code)
			{
				return e;
			}
		}
		// An unknown code gives null rather than a default endpoint, so callers must check before
		// use.
		return null;
	}

	/**
	 * Gets an integer representation of the endpoint id.
	 * @return
	 */
	public final int getEndpointCode()
	{
		return this.code;
	}
}
