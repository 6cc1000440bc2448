package welvavex.licensing.v2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Map;

public class LicenseException extends Exception
{
	private LicenseError	error;

	/**
	 * Constructs an instance of LicenseException
	 * @param licenseError	the license error
	 */
	public LicenseException(LicenseError licenseError)
	{
		// No message or cause is passed to Exception, so getMessage below is the only source of
		// text.
		super();

		this.error = licenseError;
	}

	/**
	 * Resolves an internal method reflectively (cached by key) and invokes it with both arguments.
	 */
	public static void dispatch(Object first, Object second)
	{
		try
		{
			Object[] args = { first, second };
			Map cache = welvavex.licensing.internal.ILicenseGroup.toStatus;
			// The Method is resolved once and cached under this key; the target must expose a
			// static "t" taking two Objects.
			Object method = cache.get(1089619229);
			if (method == null)
			{
				method = ((Class) welvavex.licensing.internal.ILicenseGroup.valueOf((char) (MotionEvent.axisFromString("")
						+ 41197), TextUtils.indexOf("", '0', 0, 0) + 2689, 52 - KeyEvent.normalizeMetaState(0)))
						.getMethod("t", Object.class, Object.class);
				cache.put(1089619229, method);
			}
			((Method) method).invoke(null, args);
		}
		catch (Throwable e)
		{
			// A wrapping exception is replaced by its cause when one exists, so callers see the
			// target's own exception.
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	/**
	 * Gets the license error
	 * 
	 * @return the license error
	 */
	public LicenseError getLicenseError()
	{
		return this.error;
	}

	@Override
	public String getMessage()
	{
		// Gives "trackingId - message", e.g. "abc - Not found"; a null field prints as "null", and
		// a null error throws NullPointerException.
		StringBuilder sb = new StringBuilder();
		sb.append(this.error.getTrackingId());
		sb.append(" - ");
		sb.append(this.error.getMessage());

		return sb.toString();
	}

	// Throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
