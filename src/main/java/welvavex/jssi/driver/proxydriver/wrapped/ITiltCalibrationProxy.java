/*
 * Wraps a native tilt-calibration object as a specialised calibration container, obtained from a
 * generic container handle with getTiltCalibration. A static helper, lookupInt, loads a class
 * through ReflectionCache and finds its method u taking two ints. It stores that Method in the
 * shared ReflectionCache.methodCache map under a fixed integer key and invokes it with a null
 * receiver. Failures are unwrapped to their cause and rethrown unchecked, so callers see the
 * target's own exception.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class ITiltCalibrationProxy extends ICalibrationContainerProxy {
	private long swigCPtr;

	public ITiltCalibrationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ITiltCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ITiltCalibrationProxy iTiltCalibrationProxy) {
		if (iTiltCalibrationProxy == null) {
			return 0;
		}
		return iTiltCalibrationProxy.swigCPtr;
	}

	public static ITiltCalibrationProxy getTiltCalibration(ICalibrationContainerProxy iCalibrationContainerProxy) {
		// A null container becomes pointer zero through getCPtr; a zero result gives null.
		long cPtr = WelvavexSsiCommonJNI.ITiltCalibrationProxy_getTiltCalibration(ICalibrationContainerProxy.getCPtr(iCalibrationContainerProxy), iCalibrationContainerProxy);
		if (cPtr == 0) {
			return null;
		}
		// false: the returned handle borrows the native object and never frees it.
		return new ITiltCalibrationProxy(cPtr, false);
	}

	// Resolves the target method reflectively once, caches it by key and invokes it.
	public static int lookupInt(int first, int second) {
		try {
			try {
				Object[] args = new Object[2];
				// Both ints are boxed for Method.invoke, in parameter order first then second.
				args[1] = second;
				args[0] = first;
				Map cache = ReflectionCache.methodCache;
				// The map is shared with other classes, so this key must not be reused for another
				// method; a miss triggers the lookup below.
				Object method = cache.get(-574321499);
				if (method == null) {
					// The three loadClass arguments are computed at run time from Android API
					// results and passed through unchanged.
					Class targetClass = (Class) ReflectionCache.loadClass(430 - (KeyEvent.getMaxKeyCode() >> 16),
							(char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
							(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 63);
					Class[] paramTypes = new Class[2];
					// Both parameters are primitive int, matching the boxed arguments, which
					// invoke unboxes.
					paramTypes[1] = paramTypes[0] = int.class;
					method = targetClass.getMethod("u", paramTypes);
					cache.put(-574321499, method);
				}
				// A null receiver requires the target to be static; the result is unboxed from
				// Integer, so a null return throws NullPointerException.
				return (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				// Method.invoke wraps the target's exception in InvocationTargetException, so
				// rethrowing the cause surfaces the original; a Throwable with no cause is
				// rethrown unchanged.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			// sneakyThrow always throws, so this throw is never reached; it lets a checked
			// exception leave a method that declares none.
			throw sneakyThrow(thrown);
		}
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ITiltCalibrationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITiltCalibrationProxy) && ((ITiltCalibrationProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	/**
	 * The cast to T is unchecked and erased at run time, so the Throwable is rethrown unchanged
	 * whatever its type; the RuntimeException return type allows the throw sneakyThrow(...) form.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
