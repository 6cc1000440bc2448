package welvavex.licensing.v1;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

/**
 * Returned by {@link ITIMLicenseServiceConnector#getLicenseInfo()}
 */
public class LicenseInfo
{
	private Status		status;
	private String		license;

	/**
	 * Constructs new instance
	 * @param license	Full license string
	 * @param status	Status for the request
	 */
	public LicenseInfo(String license, Status status)
	{
		super();

		this.status = status;
		this.license = license;
	}

	/**
	 * Resolves an internal method reflectively (cached by key) and returns the char it yields.
	 */
	public static char lookupChar(int first, int second, int third, int fourth)
	{
		try
		{
			Object[] args = { first, second, third, fourth };
			// The shared cache holds each resolved Method under a fixed integer key, so the lookup
			// below runs only while the key is unset.
			Map cache = ILicenseGroup.toStatus;
			Object method = cache.get(2094210386);
			if (method == null)
			{
				long uptimeMillis = SystemClock.uptimeMillis();
				char key = (char) (15870 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
				int offset = 2432 - ExpandableListView.getPackedPositionGroup(0L);
				float value = TypedValue.complexToFloat(0);
				Class target = (Class) ILicenseGroup.valueOf(key, offset,
						50 - (value > 0.0F ? 1 : value == 0.0F ? 0 : -1));
				// The target must expose a static "d" with four int parameters; the first argument
				// to invoke is null, so an instance method would fail.
				method = target.getMethod("d", int.class, int.class, int.class, int.class);
				cache.put(2094210386, method);
			}
			// Returns whatever char the target yields; a null result would fail when unboxed.
			return (Character) ((Method) method).invoke(null, args);
		}
		catch (Throwable e)
		{
			// When a Throwable has a cause, the cause is thrown in place of the wrapper, so
			// callers see the target's own exception.
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	/**
	 * Resolves an internal method reflectively (cached by key) and invokes it with both arguments.
	 */
	public static void dispatch(Object first, Object second)
	{
		try
		{
			Object[] args = { first, second };
			Map cache = ILicenseGroup.toStatus;
			Object method = cache.get(-204101279);
			if (method == null)
			{
				float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
				method = ((Class) ILicenseGroup.valueOf((char) (45909
						- (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
						417 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
						48 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
						.getMethod("b", Object.class, Object.class);
				cache.put(-204101279, method);
			}
			((Method) method).invoke(null, args);
		}
		catch (Throwable e)
		{
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	/**
	 * Gets the status
	 * @return	Status
	 */
	public Status getStatus()
	{
		return this.status;
	}

	/**
	 * Gets the license string.
	 * @return	The license string
	 */
	public String getLicense()
	{
		return this.license;
	}

	// Throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so checked exceptions pass through
		// undeclared; the return type only lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}
}
