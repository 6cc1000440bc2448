/*
 * Answers a request for a sensor property named by its interface class. getProperty tests that
 * class against a fixed chain of property interfaces, reads the matching typed value from the
 * inherited proxy, and wraps it in an implementation object. That object's constructor is found
 * reflectively once and then kept in ReflectionCache.methodCache under a key that differs per
 * branch. The result is null when the proxy lacks the property, when the class matches no branch,
 * or when the wrapped value is null. beginGetProperty hands the same lookup to an AsyncTask with
 * the caller's callback. Any throwable, checked ones included, leaves getProperty unchecked, and a
 * wrapped cause is unwrapped first.
 */
package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ISensorPropertyProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiSensorPropertiesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SensorPropertyTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IIsCatalystReceiverPropertyProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.INumberOfChannelsPropertyProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IReceiverIdPropertyProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.gnss.sensorproperties.IIsCatalystReceiverProperty;
import welvavex.jssi.interfaces.gnss.sensorproperties.ISensorNumberOfChannelsProperty;
import welvavex.jssi.interfaces.gnss.sensorproperties.ISensorReceiverIdProperty;
import welvavex.jssi.interfaces.sensorproperties.IFirmwareUpdateRecommendedProperty;
import welvavex.jssi.interfaces.sensorproperties.IInstalledMemoryProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorFirmwareWarrantyDateProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorLicensedProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorModelProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorNameProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorNeedsConfigurationProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorProperty;
import welvavex.jssi.interfaces.sensorproperties.ISensorSerialNumberProperty;
import welvavex.jssi.interfaces.sensorproperties.ISsiSensorProperties;
import welvavex.jssi.interfaces.sensorproperties.IValuedSensorProperty;

/**
 * All sensor access goes through the proxy inherited from SsiInterfaceBase; this class only maps
 * property interfaces to proxy property types and wraps the values.
 */
public class SsiSensorProperties extends SsiInterfaceBase<ISsiSensorPropertiesProxy> implements ISsiSensorProperties
{
    public SsiSensorProperties(SensorBase proxyDriver)
    {
        super(proxyDriver);
    }

    @Override
    public <TSensorProperty extends ISensorProperty> void beginGetProperty(final Class<TSensorProperty> propertyClass, final AsyncCallback<TSensorProperty> callback)
    {
        // The anonymous task needs a handle on the outer instance so doWork can call the
        // synchronous getProperty.
        final SsiSensorProperties self = this;
        (new AsyncTask(callback, propertyClass)
        {
            @Override
            public final Object doWork(Object state) { return self.getProperty((Class<TSensorProperty>) state); }
        }).start();
    }

    @Override
    public <TSensorProperty extends ISensorProperty> TSensorProperty getProperty(Class<TSensorProperty> property)
    {
        try
        {
            // Stays null when the requested class matches no branch; the checks at the end then
            // let null through, and cast(null) returns null.
            Object nativeProperty = null;

            // isAssignableFrom accepts the interface itself or any subtype. The branches are tried
            // in order and the first match wins, so a class implementing two of these interfaces
            // gets the earlier one.
            if (ISensorFirmwareProperty.class.isAssignableFrom(property))
            {
                // A null proxy property means the sensor does not supply this value, and the
                // method returns null before any reflection happens.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_Firmware);

                if (propertyProxy == null)
                    return null;

                String firmwareVersion = ISensorPropertyProxy.getSensorFirmwareProperty(propertyProxy).getValue();

                // Property implementations are created through cached reflective constructors
                try
                {
                    Object[] args = {firmwareVersion};
                    Map cache = ReflectionCache.methodCache;
                    // Each branch uses its own integer key in the shared cache. The first request
                    // for a given property loads the class and finds the constructor; later
                    // requests reuse the stored constructor.
                    Object constructor = cache.get(-1414406143);
                    if (constructor == null)
                    {
                        constructor = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 75,
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 48829),
                                345 - KeyEvent.keyCodeFromString(""))).getDeclaredConstructor(String.class);
                        cache.put(-1414406143, constructor);
                    }
                    // The args array matches the single String parameter found above; newInstance
                    // reports constructor exceptions wrapped, and the catch block below unwraps
                    // them.
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    // As with reflective invoke, the constructor's own exception arrives as the
                    // cause, so that cause is rethrown in place of the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorFirmwareWarrantyDateProperty.class.isAssignableFrom(property))
            {
                // Same shape as the firmware branch, but the value is a long count of seconds
                // rather than a String.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_FirmwareWarrantyDate);

                if (propertyProxy == null)
                    return null;

                long warrantyDateSeconds = ISensorPropertyProxy.getSensorFirmwareWarrantyDateProperty(propertyProxy).getValue();
                // Date expects milliseconds, so seconds are multiplied by 1000 in long arithmetic;
                // for example 86,400 seconds becomes 86,400,000 ms, one day after the epoch.
                Date warrantyDate = new Date(warrantyDateSeconds * 1000);

                try
                {
                    Object[] args = {warrantyDate};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-509370655);
                    // The constructor is looked up by its Date parameter, matching the converted
                    // warrantyDate, not the raw seconds.
                    if (constructor == null)
                    {
                        constructor = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L) + 73,
                                (char) (-16777216 - Color.rgb(0, 0, 0)),
                                419 - (ViewConfiguration.getLongPressTimeout() >> 16))).getDeclaredConstructor(Date.class);
                        cache.put(-509370655, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorNameProperty.class.isAssignableFrom(property))
            {
                // The name value is passed through unchanged; an empty string is still a value,
                // and only null is filtered at the end.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_Name);

                if (propertyProxy == null)
                    return null;

                String name = ISensorPropertyProxy.getSensorNameProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {name};
                    Map cache = ReflectionCache.methodCache;
                    // Separate cache key from the firmware branch even though both constructors
                    // take a String, because each branch loads a different class.
                    Object constructor = cache.get(-578974293);
                    if (constructor == null)
                    {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        constructor = ((Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                                : elapsedRealtime == 0L ? 0 : 1) - 1, (char) (44769 - Color.argb(0, 0, 0, 0)),
                                ImageFormat.getBitsPerPixel(0) + 87)).getDeclaredConstructor(String.class);
                        cache.put(-578974293, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorModelProperty.class.isAssignableFrom(property))
            {
                // Model follows the same path as name: a String value, a String constructor, and
                // its own cache entry.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_Model);

                if (propertyProxy == null)
                    return null;

                String model = ISensorPropertyProxy.getSensorModelProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {model};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-1054757044);
                    if (constructor == null)
                    {
                        constructor = ((Class) ReflectionCache.loadClass(112 - TextUtils.getTrimmedLength(""),
                                (char) ExpandableListView.getPackedPositionType(0L),
                                579 - Drawable.resolveOpacity(0, 0))).getDeclaredConstructor(String.class);
                        cache.put(-1054757044, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorSerialNumberProperty.class.isAssignableFrom(property))
            {
                // The serial number is kept as a String, so leading zeros or letters reach the
                // property object as given.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_SerialNumber);

                if (propertyProxy == null)
                    return null;

                String serialNumber = ISensorPropertyProxy.getSensorSerialNumberProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {serialNumber};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-1788499947);
                    if (constructor == null)
                    {
                        int offset = 166 - View.MeasureSpec.getMode(0);
                        char seed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        constructor = ((Class) ReflectionCache.loadClass(offset, seed,
                                76 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                                .getDeclaredConstructor(String.class);
                        cache.put(-1788499947, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorReceiverIdProperty.class.isAssignableFrom(property))
            {
                // Receiver id comes from the GNSS proxy helper rather than ISensorPropertyProxy,
                // but it is still looked up from this same proxy.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_ReceiverId);

                if (propertyProxy == null)
                    return null;

                int id = IReceiverIdPropertyProxy.getReceiverIdProperty(propertyProxy).getValue();

                try
                {
                    // The int is autoboxed into the Object array; newInstance unboxes it to match
                    // the int.class constructor parameter.
                    Object[] args = {id};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-969156936);
                    if (constructor == null)
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        constructor = ((Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                : packedPositionForChild == 0L ? 0 : 1) + 44,
                                (char) (TextUtils.indexOf("", '0') + 1),
                                78 - TextUtils.lastIndexOf("", '0', 0, 0))).getDeclaredConstructor(int.class);
                        cache.put(-969156936, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorNumberOfChannelsProperty.class.isAssignableFrom(property))
            {
                // Channel count also comes from a GNSS helper and is an int, handled like the
                // receiver id: boxed here, unboxed for an int constructor.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_NumberOfChannels);

                if (propertyProxy == null)
                    return null;

                int numberOfChannels = INumberOfChannelsPropertyProxy.getNumberOfChannelsProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {numberOfChannels};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(1700677498);
                    if (constructor == null)
                    {
                        constructor = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 40,
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                TextUtils.indexOf("", '0', 0) + 40)).getDeclaredConstructor(int.class);
                        cache.put(1700677498, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (IInstalledMemoryProperty.class.isAssignableFrom(property))
            {
                // Installed memory is read as a primitive long, so the proxy cannot supply null
                // here.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_InstalledMemory);

                if (propertyProxy == null)
                    return null;

                long memory = ISensorPropertyProxy.getInstalledMemoryProperty(propertyProxy).getValue();

                try
                {
                    // The long is boxed to Long in the array and unboxed for the long.class
                    // constructor; a Long passed to an int constructor would fail argument
                    // matching.
                    Object[] args = {memory};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(1283053974);
                    if (constructor == null)
                    {
                        int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 74;
                        char seed = (char) (TextUtils.indexOf("", '0', 0) + 1);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        constructor = ((Class) ReflectionCache.loadClass(offset, seed,
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 195))
                                .getDeclaredConstructor(long.class);
                        cache.put(1283053974, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (IFirmwareUpdateRecommendedProperty.class.isAssignableFrom(property))
            {
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_FirmwareUpdateRecommended);

                if (propertyProxy == null)
                    return null;

                // The flag stays a boxed Boolean so a missing value can reach the constructor as
                // null and be caught by the null-value check at the end.
                Boolean fwUpdateRecommended = ISensorPropertyProxy.getFirmwareUpdateRecommendedProperty(propertyProxy).getValue();

                try
                {
                    // The constructor is looked up with Boolean.class, not boolean.class, so null
                    // is a legal argument here.
                    Object[] args = {fwUpdateRecommended};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-85792254);
                    if (constructor == null)
                    {
                        int offset = TextUtils.getOffsetBefore("", 0) + 74;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        constructor = ((Class) ReflectionCache.loadClass(offset,
                                (char) (24097 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                TextUtils.indexOf("", '0', 0, 0) + 123)).getDeclaredConstructor(Boolean.class);
                        cache.put(-85792254, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (IIsCatalystReceiverProperty.class.isAssignableFrom(property))
            {
                // Uses a GNSS-specific helper, like receiver id and channel count, and keeps the
                // boxed Boolean like the other flag properties.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_IsCatalystReceiver);

                if (propertyProxy == null)
                    return null;

                Boolean isCatalystReceiver = IIsCatalystReceiverPropertyProxy.getIsCatalystReceiverProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {isCatalystReceiver};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-246706449);
                    if (constructor == null)
                    {
                        int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 39;
                        char seed = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 16926);
                        float maxVolume = AudioTrack.getMaxVolume();
                        constructor = ((Class) ReflectionCache.loadClass(offset, seed,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1))
                                .getDeclaredConstructor(Boolean.class);
                        cache.put(-246706449, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorLicensedProperty.class.isAssignableFrom(property))
            {
                // Licensed is another boxed Boolean flag, so null passes into the constructor and
                // is turned into a null result afterwards.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_Licensed);

                if (propertyProxy == null)
                    return null;

                Boolean licensed = ISensorPropertyProxy.getSensorLicensedProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {licensed};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(-1280540771);
                    if (constructor == null)
                    {
                        int offset = 88 - KeyEvent.getDeadChar(0, 0);
                        char seed = (char) (55993 - Color.blue(0));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        constructor = ((Class) ReflectionCache.loadClass(offset, seed,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 492))
                                .getDeclaredConstructor(Boolean.class);
                        cache.put(-1280540771, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }
            else if (ISensorNeedsConfigurationProperty.class.isAssignableFrom(property))
            {
                // Last branch in the chain; a class that matches none of the interfaces above
                // skips every branch and leaves nativeProperty null.
                ISensorPropertyProxy propertyProxy = proxy.getProperty(SensorPropertyTypeProxy.SPT_NeedsConfiguration);

                if (propertyProxy == null)
                    return null;

                Boolean needsConfiguration = ISensorPropertyProxy.getSensorNeedsConfigurationProperty(propertyProxy).getValue();

                try
                {
                    Object[] args = {needsConfiguration};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(635674858);
                    if (constructor == null)
                    {
                        int offset = TextUtils.lastIndexOf("", '0') + 87;
                        char seed = (char) (41841 - TextUtils.lastIndexOf("", '0'));
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        constructor = ((Class) ReflectionCache.loadClass(offset, seed,
                                81 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                .getDeclaredConstructor(Boolean.class);
                        cache.put(635674858, constructor);
                    }
                    nativeProperty = ((Constructor) constructor).newInstance(args);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
            }

            // Every constructed object is cast to IValuedSensorProperty, so each wrapper class
            // must implement it. A wrapper holding a null value is reported as null, not as a
            // property with no value.
            if (nativeProperty != null &&
                ((IValuedSensorProperty)nativeProperty).getValue() == null)
                return null;

            // cast checks that the wrapper is an instance of the requested class and throws
            // ClassCastException if not; a null reference passes through as null.
            return property.cast(nativeProperty);
        }
        catch (Throwable thrown)
        {
            // Reflection failures, constructor exceptions and proxy errors all leave this method
            // unchecked; nothing is caught and turned into a null result.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Same unchecked rethrow as in ListenerProxyMap: the erased cast lets a checked throwable
        // escape without a throws clause.
        throw (T) thrown;
    }
}
