/*
 * Exposes a driver proxy's instrument correction values through ISsiCorrectionValues. getError
 * checks the requested interface against six correction kinds in a fixed order and asks the proxy
 * for the matching correction type. It then reads that error's angles and builds the public error
 * object by calling an implementation class's constructor through reflection. Each constructor is
 * looked up once and kept in the shared ReflectionCache.methodCache map under a branch-specific
 * integer key. When nothing matches or the proxy has no value, the result is null, and failures
 * from reflection or the constructor propagate unchecked.
 */
package welvavex.jssi.driver.proxydriver.interfaces.correctionvalues;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Constructor;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.CorrectionValueTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IImuCenteringAlignmentErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiCorrectionValuesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IGreenHighPowerLaserCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IOpticalCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltOffsetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackerCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrunnionAxisErrorProxy;
import welvavex.jssi.interfaces.correction.IImuCenteringAlignmentError;
import welvavex.jssi.interfaces.correction.IInstrumentError;
import welvavex.jssi.interfaces.correction.ISsiCorrectionValues;
import welvavex.jssi.interfaces.totalstation.correction.IGreenHighPowerLaserCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.IOpticalCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.ITiltOffset;
import welvavex.jssi.interfaces.totalstation.correction.ITrackerCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.ITrunnionAxisError;

/**
	Wrapper implementation for {@link ISsiCorrectionValues}.
*/
public class SsiCorrectionValues
extends SsiInterfaceBase<ISsiCorrectionValuesProxy>
implements ISsiCorrectionValues
{
	/**
		Creates a new wrapper instance.
		@param proxy The wrapped interface provided by the driver proxy.
	*/
	public SsiCorrectionValues(SensorBase proxy)
	{
		// The base class keeps this driver object, and getError later reads it as its proxy field.
		super(proxy);
	}

	/**
		@see ISsiCorrectionValues#getError(java.lang.Class)
	*/
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public <T extends IInstrumentError> T getError(Class<T> errorClass)
	{
		// Branches are tested top to bottom with isAssignableFrom, so the first match wins. For
		// example, passing IInstrumentError itself matches no branch and falls through to return
		// null.
		if (IOpticalCollimationError.class.isAssignableFrom(errorClass))
		{
			// A null from the proxy means the instrument reports no optical collimation value, so
			// the method skips to the final return null.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_OpticalCollimation);
			if (proxyError != null)
			{
				// Optical, tracker and green-laser collimation all read the same two angles
				// through ICollimationErrorProxy.
				ICollimationErrorProxy proxyCollimation = IOpticalCollimationErrorProxy.getOpticalCollimationError(proxyError);
				double horzAngle = proxyCollimation.getHorizontalAngle();
				double vertAngle = proxyCollimation.getVerticalAngle();
				Object obj;

				try
				{
					// The implementing class is resolved at runtime and its constructor cached
					Map cache = ReflectionCache.methodCache;
					// On a cache miss, the implementation class is loaded and its (double, double)
					// constructor is looked up and stored. Later calls reuse that constructor
					// without repeating the lookup.
					Object constructor = cache.get(881149343);
					if (constructor == null)
					{
						Class<?> implClass = (Class<?>)ReflectionCache.loadClass(Color.alpha(0) + 36,
								Color.alpha(0) + 2520, (char)(AndroidCharacter.getMirror('0') - 48));
						constructor = implClass.getDeclaredConstructor(double.class, double.class);
						cache.put(881149343, constructor);
					}
					// Arguments go in constructor parameter order, horizontal angle first and
					// vertical second.
					obj = ((Constructor<?>)constructor).newInstance(horzAngle, vertAngle);
				}
				catch (Throwable th)
				{
					// Reflective construction wraps an exception thrown inside the constructor in
					// InvocationTargetException. Rethrowing the cause surfaces the constructor's
					// own exception, and a throwable with no cause is rethrown as is.
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				// cast throws ClassCastException if the built object does not implement the
				// requested type.
				return errorClass.cast(obj);
			}
		}
		else if (ITrackerCollimationError.class.isAssignableFrom(errorClass))
		{
			// Same steps as the optical branch, but with the tracker collimation type and its own
			// cache key.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_TrackerCollimation);
			if (proxyError != null)
			{
				ICollimationErrorProxy proxyCollimation = ITrackerCollimationErrorProxy.getTrackerCollimationError(proxyError);
				double horzAngle = proxyCollimation.getHorizontalAngle();
				double vertAngle = proxyCollimation.getVerticalAngle();
				Object obj;

				try
				{
					Map cache = ReflectionCache.methodCache;
					// This key differs from the other branches' keys, so each branch caches its
					// own constructor in the shared map.
					Object constructor = cache.get(1318724556);
					if (constructor == null)
					{
						Class<?> implClass = (Class<?>)ReflectionCache.loadClass(38
								- (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
								-16774660 - Color.rgb(0, 0, 0),
								(char)(-1 - android.os.Process.getGidForName("")));
						constructor = implClass.getDeclaredConstructor(double.class, double.class);
						cache.put(1318724556, constructor);
					}
					obj = ((Constructor<?>)constructor).newInstance(horzAngle, vertAngle);
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				return errorClass.cast(obj);
			}
		}
		else if (IGreenHighPowerLaserCollimationError.class.isAssignableFrom(errorClass))
		{
			// Same steps again, this time for the green high-power laser collimation type.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_GreenHighPowerLaserCollimationError);
			if (proxyError != null)
			{
				ICollimationErrorProxy proxyCollimation = IGreenHighPowerLaserCollimationErrorProxy.getGreenHighPowerLaserCollimationError(proxyError);
				double horzAngle = proxyCollimation.getHorizontalAngle();
				double vertAngle = proxyCollimation.getVerticalAngle();
				Object obj;

				try
				{
					Map cache = ReflectionCache.methodCache;
					// This branch has its own cache key in the shared map.
					Object constructor = cache.get(1798152369);
					if (constructor == null)
					{
						int first = 35 - android.os.Process.getGidForName("");
						double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class<?> implClass = (Class<?>)ReflectionCache.loadClass(first,
								2484 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1),
								(char)((ViewConfiguration.getTouchSlop() >> 8) + 42989));
						constructor = implClass.getDeclaredConstructor(double.class, double.class);
						cache.put(1798152369, constructor);
					}
					obj = ((Constructor<?>)constructor).newInstance(horzAngle, vertAngle);
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				return errorClass.cast(obj);
			}
		}
		else if (ITrunnionAxisError.class.isAssignableFrom(errorClass))
		{
			// The trunnion axis error carries a single angle, unlike the two-angle collimation
			// branches.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_TrunnionAxisError);
			if (proxyError != null)
			{
				ITrunnionAxisErrorProxy proxyAxis = ITrunnionAxisErrorProxy.getTrunnionAxisError(proxyError);
				// This one angle is passed to a one-parameter (double) constructor.
				double trunnionAngle = proxyAxis.getAngle();
				Object obj;

				try
				{
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-1550651773);
					if (constructor == null)
					{
						constructor = ((Class<?>)ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8)
								+ 331, (char)(View.combineMeasuredStates(0, 0) + 9625),
								36 - TextUtils.getOffsetAfter("", 0))).getDeclaredConstructor(double.class);
						// The cached value is the one-parameter constructor, so the cache entry
						// for this key must never be shared with a branch that passes two values.
						cache.put(-1550651773, constructor);
					}
					obj = ((Constructor<?>)constructor).newInstance(trunnionAngle);
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				return errorClass.cast(obj);
			}
		}
		else if (ITiltOffset.class.isAssignableFrom(errorClass))
		{
			// A tilt offset is read through ITiltOffsetProxy rather than the collimation proxy.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_TiltOffset);
			if (proxyError != null)
			{
				ITiltOffsetProxy proxyTilt = ITiltOffsetProxy.getTiltOffset(proxyError);
				// Trunnion tilt fills the first constructor argument and sighting tilt the second,
				// although the local names say horizontal and vertical.
				double horzAngle = proxyTilt.getTrunnion();
				double vertAngle = proxyTilt.getSighting();
				Object obj;

				try
				{
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(1858852982);
					if (constructor == null)
					{
						long realtime = SystemClock.elapsedRealtime();
						long realtimeAgain = SystemClock.elapsedRealtime();
						Class<?> implClass = (Class<?>)ReflectionCache.loadClass(291
								- (realtime < 0L ? -1 : realtime == 0L ? 0 : 1),
								(char)(1 - (realtimeAgain < 0L ? -1 : realtimeAgain == 0L ? 0 : 1)),
								41 - Color.alpha(0));
						constructor = implClass.getDeclaredConstructor(double.class, double.class);
						cache.put(1858852982, constructor);
					}
					// Swapping these two arguments would silently exchange the trunnion and
					// sighting values in the result.
					obj = ((Constructor<?>)constructor).newInstance(horzAngle, vertAngle);
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				return errorClass.cast(obj);
			}
		}
		else if (IImuCenteringAlignmentError.class.isAssignableFrom(errorClass))
		{
			// The IMU centering alignment error is the only branch that carries three values.
			IInstrumentErrorProxy proxyError = SsiCorrectionValues.this.proxy.getError(CorrectionValueTypeProxy.IT_ImuCenteringAlignmentError);
			if (proxyError != null)
			{
				IImuCenteringAlignmentErrorProxy proxyCentering = IImuCenteringAlignmentErrorProxy.getImuCenteringAlignmentError(proxyError);
				// Yaw, pitch and roll are read here and passed to the constructor in this same
				// order.
				double yaw = proxyCentering.getYaw();
				double pitch = proxyCentering.getPitch();
				double roll = proxyCentering.getRoll();
				Object obj;

				try
				{
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-1465490904);
					if (constructor == null)
					{
						int first = MotionEvent.axisFromString("") + 47;
						float complex = TypedValue.complexToFloat(0);
						Class<?> implClass = (Class<?>)ReflectionCache.loadClass(first,
								2305 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1),
								(char)(-1 - TextUtils.indexOf("", '0', 0, 0)));
						// This branch needs a three-parameter (double, double, double)
						// constructor, so it is cached under its own key.
						constructor = implClass.getDeclaredConstructor(double.class, double.class, double.class);
						cache.put(-1465490904, constructor);
					}
					obj = ((Constructor<?>)constructor).newInstance(yaw, pitch, roll);
				}
				catch (Throwable th)
				{
					Throwable cause = th.getCause();
					if (cause != null)
						throw rethrow(cause);
					throw rethrow(th);
				}
				// As in the other branches, a mismatch between the built object and errorClass
				// raises ClassCastException here.
				return errorClass.cast(obj);
			}
		}

		// Reached when errorClass matches none of the six interfaces, or when the proxy returned
		// null for the matched type.
		return null;
	}

	/**
		Throws the given throwable without declaring it.
	*/
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E
	{
		// The cast to E is erased at runtime, so the original throwable, including a checked one,
		// propagates unchanged without a throws clause. The RuntimeException return type lets
		// callers write "throw rethrow(...)" so the compiler treats the path as ending.
		throw (E)thrown;
	}
}
