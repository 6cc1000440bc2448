/*
 * Carries either an observation container or an SsiException from a positioning source; each
 * constructor sets only one of them. getObservationContainer throws the stored exception instead
 * of returning data, so errors reach the code at the point where it reads observations. A static
 * helper, dispatchObservation, passes two arguments to a static method found by reflection.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;

import welvavex.jssi.interfaces.SsiException;

public class PositioningObservationEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the event is built with the exception constructor.
	 */
	private GNSSObservationContainer gnssObservationContainer = null;
	/**
	 * Stays null when the event is built with a container, which lets getObservationContainer
	 * return the data.
	 */
	private SsiException exception;

	public PositioningObservationEvent(Object arg0, GNSSObservationContainer obs) {
		super(arg0);
		gnssObservationContainer = obs;
	}

	public GNSSObservationContainer getObservationContainer() {
		// SsiException is thrown here without a throws clause, so it must be an unchecked
		// exception.
		if (exception != null)
			throw exception;
		return gnssObservationContainer;
	}

	public PositioningObservationEvent(Object arg0, SsiException ex) {
		super(arg0);
		exception = ex;
	}

	/**
	 * Loads a static method named b taking two Objects through ReflectionCache, caches it in
	 * methodCache under a fixed key, then invokes it with both arguments; any return value is
	 * ignored.
	 */
	public static void dispatchObservation(Object arg0, Object arg1) {
		try {
			try {
				Object[] obj = {arg0, arg1};
				// The target method is looked up reflectively once and cached.
				Map cache = ReflectionCache.methodCache;
				Object cachedMethod = cache.get(483003341);
				if (cachedMethod == null) {
					cachedMethod = ((Class) ReflectionCache.loadClass(
							6532 - (KeyEvent.getMaxKeyCode() >> 16),
							(char) (32525 - View.MeasureSpec.getMode(0)), 64 - TextUtils.indexOf("", "")))
							.getMethod("b", Object.class, Object.class);
					cache.put(483003341, cachedMethod);
				}
				((Method) cachedMethod).invoke(null, obj);
				return;
			} catch (Throwable localThrowable) {
				// The cause of the reflective wrapper is rethrown, so callers see the exception
				// thrown by the invoked method.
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
		// Generic erasure makes this cast a no-op, so checked throwables pass through undeclared.
		throw (T) thrown;
	}
}
