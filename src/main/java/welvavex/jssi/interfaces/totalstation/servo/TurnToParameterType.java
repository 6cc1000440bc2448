/*
 * Kinds of turn-to parameter, each built by a static factory that constructs an instance of a
 * class loaded through ReflectionCache, caching the Constructor in ReflectionCache.methodCache
 * under a fixed key. Types are compared by runtime class name, and hashCode returns a small number
 * chosen by which of three loaded classes the instance belongs to.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.totalstation.search.BlueBottleCallbacksHandler;
import welvavex.jssi.interfaces.SphericalAngles;

public class TurnToParameterType {

	/**
	 * Passes a SphericalAngles of 0.0, 0.0 to a constructor taking SphericalAngles, so the result
	 * starts with both angles at zero; the constructor is looked up once and then reused from the
	 * cache.
	 */
	public static TurnToParameterType BuildAngle() {
		try {
			SphericalAngles angles = new SphericalAngles(0.0, 0.0);
			try {
				Object[] arguments = {angles};
				Map cache = ReflectionCache.methodCache;
				Object constructor = cache.get(420024139);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 323,
							(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 81,
							(char) (KeyEvent.getDeadChar(0, 0) + 3889))).getDeclaredConstructor(SphericalAngles.class);
					cache.put(420024139, constructor);
				}
				// The new object is cast to TurnToParameterType, so the loaded class must be this
				// type or a subclass, or a ClassCastException is thrown.
				return (TurnToParameterType) ((Constructor) constructor).newInstance(arguments);
			} catch (Throwable e) {
				// Constructor.newInstance wraps a constructor's exception in
				// InvocationTargetException, so its cause is thrown instead when there is one.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	/**
	 * Same pattern as BuildAngle, but with a constructor taking one double, called with 0.0 and
	 * cached under its own key.
	 */
	public static TurnToParameterType BuildHorizontalAngle() {
		try {
			try {
				Object[] arguments = {0.0};
				Map cache = ReflectionCache.methodCache;
				Object constructor = cache.get(150037301);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass(404 - Drawable.resolveOpacity(0, 0),
							81 - ExpandableListView.getPackedPositionChild(0L),
							(char) ((android.os.Process.myTid() >> 22) + 12559))).getDeclaredConstructor(double.class);
					cache.put(150037301, constructor);
				}
				return (TurnToParameterType) ((Constructor) constructor).newInstance(arguments);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	/**
	 * Like BuildHorizontalAngle, a one-double constructor is called with 0.0, but it is looked up
	 * and cached under a different key.
	 */
	public static TurnToParameterType BuildVerticalAngle() {
		try {
			try {
				Object[] arguments = {0.0};
				Map cache = ReflectionCache.methodCache;
				Object constructor = cache.get(175350486);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass(486
							- (ViewConfiguration.getScrollBarSize() >> 8),
							(android.os.Process.getThreadPriority(0) + 20 >> 6) + 75, (char) Color.argb(0, 0, 0, 0)))
							.getDeclaredConstructor(double.class);
					cache.put(175350486, constructor);
				}
				return (TurnToParameterType) ((Constructor) constructor).newInstance(arguments);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public boolean equals(Object targetParameterType)
	{
		if (this == targetParameterType) return true;

		if ((targetParameterType == null)) return false;
		TurnToParameterType target=(TurnToParameterType)targetParameterType;
		// Only runtime class names are compared, so two instances of the same class are equal
		// whatever fields they hold, and same-named classes from different class loaders also
		// count as equal.
		return this.getClass().getName().equals(target.getClass().getName());
	}

	@Override
	public int hashCode()
	{
		// Each parameter kind built by the factory methods gets its own hash code
		if (((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
				+ 323, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 81,
				(char) (3889 - Drawable.resolveOpacity(0, 0)))).isInstance(this)) {
			// The checks run in order and the first matching class decides, so an instance of more
			// than one of the three gets the lowest number.
			return 1;
		}
		if (((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777702,
				75 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) (android.os.Process.myTid() >> 22)))
				.isInstance(this)) {
			return 2;
		}
		int classIndex = 404 - (android.os.Process.myPid() >> 22);
		int classLength = 82 - (ViewConfiguration.getLongPressTimeout() >> 16);
		float length = PointF.length(0.0F, 0.0F);
		if (((Class) ReflectionCache.loadClass(classIndex, classLength,
				(char) (12559 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))).isInstance(this)) {
			return 3;
		}
		// Any instance outside the three loaded classes hashes to 0, so all such instances share
		// one bucket.
		return 0;
	}

	/**
	 * Same unchecked rethrow as in TurnToFeatureType: the cast is erased, so any Throwable leaves
	 * unchanged and nothing is ever returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
