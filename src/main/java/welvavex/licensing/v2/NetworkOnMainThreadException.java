package welvavex.licensing.v2;

/**
 * Represents the exception thrown for a wrong call.
 */
public class NetworkOnMainThreadException extends Exception
{
	/**
	 * Creates a new instance of {@link NetworkOnMainThreadException} from a custom message
	 * @param message the custom message (explaining cause of error)
	 */
	public NetworkOnMainThreadException(String message)
	{
		// Extends Exception, so it is checked; it shares a simple name with the Android platform
		// class, so imports must pick this one.
		super(message);
	}
}
