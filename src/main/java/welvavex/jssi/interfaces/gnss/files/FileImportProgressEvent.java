/*
 * Carries an integer file-import progress value as an EventObject, with the sender as its source.
 * The progress can be changed after construction, so one event object can be reused. A static
 * helper, resolveProgressCode, passes its argument to a method found by reflection and returns the
 * Integer result.
 */
package welvavex.jssi.interfaces.gnss.files;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;


public class FileImportProgressEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private int mProgress;

	public FileImportProgressEvent(Object arg0, int progress) {
		super(arg0);
		mProgress = progress;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}

	/**
	 * Loads a static method named B taking one Object through ReflectionCache and stores it in
	 * methodCache under a fixed key, so only the first call does the lookup. The Integer result is
	 * unboxed, so a null return throws NullPointerException.
	 */
	public static int resolveProgressCode(Object arg0) {
		try {
			try {
				Object[] obj = {arg0};
				// The target method is looked up reflectively once and cached.
				Map cache = ReflectionCache.methodCache;
				Object cachedMethod = cache.get(1804710405);
				if (cachedMethod == null) {
					cachedMethod = ((Class) ReflectionCache.loadClass(
							3949 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
							(char) TextUtils.getOffsetAfter("", 0), -16777152 - Color.rgb(0, 0, 0)))
							.getMethod("B", Object.class);
					cache.put(1804710405, cachedMethod);
				}
				return (Integer) ((Method) cachedMethod).invoke(null, obj);
			} catch (Throwable localThrowable) {
				// A reflective invoke wraps exceptions from the called method; the cause is
				// rethrown so callers see the original exception rather than the wrapper.
				Throwable localThrowable2 = localThrowable.getCause();
				if (localThrowable2 != null) {
					throw localThrowable2;
				}
				throw localThrowable;
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
		// return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
