/*
 * Calls a static method named o, which takes two ints and returns a Character, on a class loaded
 * through ClassDirectory, and hands back its result as a char. The Method is cached in
 * ClassDirectory's shared map, so the lookup cost is paid once.
 */
package welvavex.licensing.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

public final class CharLookup {

  public int value;

	// The target method is resolved once, cached, and then called reflectively.
	public static char invokeCharMethod(int i, int j) {
		try {
			try {
				Object[] args = new Object[2];
				args[1] = j;
				args[0] = i;
				Map cache = ClassDirectory.cache;
				// A cached Method skips the class lookup on every call after the first.
				Object method = cache.get(-163451533);
				if (method == null) {
					char c = (char) (View.getDefaultSize(0, 0) + 10965);
					long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
					Class target = (Class) ClassDirectory.loadClass(c,
							(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1210,
							TextUtils.lastIndexOf("", '0') + 53);
					Class[] parameterTypes = new Class[2];
					parameterTypes[1] = parameterTypes[0] = int.class;
					method = target.getMethod("o", parameterTypes);
					cache.put(-163451533, method);
				}
				return (Character) ((Method) method).invoke(null, args);
			} catch (Throwable th) {
				// Unwraps InvocationTargetException so that the target method's own exception
				// reaches the caller, rethrown unchecked.
				Throwable cause = th.getCause();
				if (cause != null) {
					throw cause;
				}
				throw th;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
