/*
 * Wraps a native full-frame object as a subclass of IFrameProxy, holding its own native address
 * beside the upcast one in the base and releasing this level in delete before the base. Two static
 * helpers look up a static method on a class returned by ReflectionCache.loadClass, memoize the
 * Method in ReflectionCache.methodCache under a fixed integer key, and invoke it to get a char.
 * Failures are unwrapped to their cause and rethrown through rethrowUnchecked without
 * checked-exception declarations.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;


public class IFrameFullProxy extends IFrameProxy {
	private long swigCPtr;

	public IFrameFullProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFrameFullProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	// Resolves the target method once, caches it and invokes it reflectively.
	public static char invokeCharMethodFourInts(int first, int second, int third, int fourth) {
		try {
			try {
				// The four ints are boxed to Integer, as Method.invoke requires an Object array.
				Object[] args = new Object[4];
				args[0] = first;
				args[1] = second;
				args[2] = third;
				args[3] = fourth;
				Map cache = ReflectionCache.methodCache;
				// A null lookup means the entry is not yet cached, so the class is loaded and the
				// method resolved; later calls skip straight to invoke.
				Method met = (Method) cache.get(-935634262);
				if (met == null) {
					// The three loadClass arguments are framework calls with constant inputs added
					// to or subtracted from fixed offsets, used as they come.
					int classIndex = Drawable.resolveOpacity(0, 0) + 3884;
					double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
					Class<?> cls = (Class<?>) ReflectionCache.loadClass(classIndex,
							(char) (43135 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
							64 - (byte) KeyEvent.getModifierMetaStateMask());
					// Needs a public method named r with four int parameters; getMethod throws
					// NoSuchMethodException otherwise.
					met = cls.getMethod("r", new Class[] { int.class, int.class, int.class, int.class });
					cache.put(-935634262, met);
				}
				// The null receiver requires the method to be static; a return value that is not a
				// Character makes the cast throw ClassCastException.
				Object result = met.invoke(null, args);
				return (Character) result;
			} catch (Throwable error) {
				// Method.invoke wraps the target's exceptions in InvocationTargetException, so
				// rethrowing the cause surfaces the target's own exception; throwables without a
				// cause are rethrown as they are.
				Throwable cause = error.getCause();
				if (cause != null)
					throw cause;
				throw error;
			}
		} catch (Throwable thrown) {
			// rethrowUnchecked never returns normally; the throw keyword only tells the compiler
			// this path ends here.
			throw rethrowUnchecked(thrown);
		}
	}

	public static long getCPtr(IFrameFullProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	// Resolves the target method once, caches it and invokes it reflectively.
	public static char invokeCharMethodOneInt(int value) {
		try {
			try {
				Object[] args = { value };
				Map cache = ReflectionCache.methodCache;
				Method met = (Method) cache.get(-1162266483);
				if (met == null) {
					// Same steps as the four-int helper, with its own cache key and a method named
					// p taking one int.
					Class<?> cls = (Class<?>) ReflectionCache.loadClass(
							2913 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
							(char) (45446 - KeyEvent.normalizeMetaState(0)),
							ExpandableListView.getPackedPositionGroup(0L) + 64);
					met = cls.getMethod("p", int.class);
					cache.put(-1162266483, met);
				}
				Object result = met.invoke(null, args);
				return (Character) result;
			} catch (Throwable error) {
				Throwable cause = error.getCause();
				if (cause != null)
					throw cause;
				throw error;
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameFullProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IFrameFullProxy && ((IFrameFullProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}

	// Throws any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable leaves unchanged while
		// callers need no throws clause.
		throw (T) thrown;
	}
}
