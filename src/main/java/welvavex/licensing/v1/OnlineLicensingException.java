package welvavex.licensing.v1;

/**
 * A failure of the online part of V1 licensing (the licence server).
 */
public class OnlineLicensingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public OnlineLicensingException(String message)
	{
		super(message);
	}
}
