/*
 * Adapts the wrapped status light proxy to the public ISsiStatusLight interface, translating light
 * types and states between the public enums and the proxy enums through two static two-way mapping
 * tables. Reads go from proxy vectors to public collections, and toConfiguration turns each
 * element into an IStatusLightConfiguration through a constructor that is looked up reflectively
 * and cached. Writes go the other way: each public configuration becomes a fresh proxy
 * configuration, and the whole vector is sent in one call. The begin methods run the synchronous
 * get and set inside an AsyncTask tied to the given callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.statuslight;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiStatusLightProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IStatusLightConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightConfigurationVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightStateVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.StatusLightTypeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.statuslight.ISsiStatusLight;
import welvavex.jssi.interfaces.totalstation.statuslight.IStatusLightConfiguration;
import welvavex.jssi.interfaces.totalstation.statuslight.StatusLightState;
import welvavex.jssi.interfaces.totalstation.statuslight.StatusLightType;

/**
 * SSI interface ISsiStatusLight : Interface to control the status lights of an instrument.
 */
public class SsiStatusLight extends SsiInterfaceBase<ISsiStatusLightProxy> implements ISsiStatusLight {

    /**
     * Pairs each public light type with its proxy counterpart; mapKeyToValue converts types sent
     * to the proxy and mapValueToKey converts types read back from it.
     */
    private static final MappingTable<StatusLightType, StatusLightTypeProxy> lightTypeMapping = new MappingTable<StatusLightType, StatusLightTypeProxy>() {
        @Override
        public final void fill() {
            add(StatusLightType.RedLED, StatusLightTypeProxy.RedLED);
            add(StatusLightType.GreenLED, StatusLightTypeProxy.GreenLED);
            add(StatusLightType.BlueLED, StatusLightTypeProxy.BlueLED);
        }
    };

    /**
     * Same two-way pairing for the seven light states, used both when sending a state in
     * setStatusLightConfiguration and when decoding a state or a supported-state list in
     * toConfiguration.
     */
    private static final MappingTable<StatusLightState, StatusLightStateProxy> lightStateMapping = new MappingTable<StatusLightState, StatusLightStateProxy>() {
        @Override
        public final void fill() {
            add(StatusLightState.Off, StatusLightStateProxy.Off);
            add(StatusLightState.On, StatusLightStateProxy.On);
            add(StatusLightState.Fast, StatusLightStateProxy.Fast);
            add(StatusLightState.Slow, StatusLightStateProxy.Slow);
            add(StatusLightState.FastIfLocked, StatusLightStateProxy.FastIfLocked);
            add(StatusLightState.OnIfLocked, StatusLightStateProxy.OnIfLocked);
            add(StatusLightState.OnIfUnLocked, StatusLightStateProxy.OnIfUnLocked);
        }
    };

    /**
     * Holds the proxy configurations built by the latest setStatusLightConfiguration call; it is
     * emptied at the start of each call and refilled in input order.
     */
    private ArrayList<IStatusLightConfigurationProxy> configurationProxies = new ArrayList<IStatusLightConfigurationProxy>();

    /// <summary>
    /// Initializes a new instance of the <see cref="SsiStatusLight"/> class.
    /// </summary>
    public SsiStatusLight(SensorBase parcel) {
        super(parcel);
    }

    /**
     * Gets the status light configuration.
     *
     * @param callback : <param name="callback">The callback to finish the execution.</param>
     */
    @Override
    public void beginGetStatusLightConfiguration(AsyncCallback<Collection<IStatusLightConfiguration>> callback) {
        // The task gets null as its input, and the list doWork returns from
        // getStatusLightConfiguration is the task's result for the callback.
        new AsyncTask<Void, Collection<IStatusLightConfiguration>>(callback, null) {
            @Override
            public final Collection<IStatusLightConfiguration> doWork(Void values) {
                return getStatusLightConfiguration();
            }
        }.start();
    }

    /**
     * Sets the status light configuration.
     *
     * @param configuration : <param name="configuration">The new light configuration.</param>
     * @param callback    :   <param name="callback">The callback to finish the execution.</param>
     */
    @Override
    public void beginSetStatusLightConfiguration(final Collection<IStatusLightConfiguration> configuration, AsyncCallback<Void> callback) {
        // The configuration is handed to the task as its input and reaches doWork as values; the
        // task has no result, so doWork returns null.
        new AsyncTask<Collection<IStatusLightConfiguration>, Void>(callback, configuration) {
            @Override
            public final Void doWork(Collection<IStatusLightConfiguration> values) {
                setStatusLightConfiguration(values);
                return null;
            }
        }.start();
    }

    /**
     * Creates a status light configuration object of the requested type.
     *
     * @param type : The type of light controlled through the returned IStatusLightConfiguration.
     * @return The status light configuration object.
     */
    @Override
    public IStatusLightConfiguration createStatusLightConfiguration(StatusLightType type) {
        // Translates the type to the proxy enum, lets the proxy create the configuration, then
        // converts it back, so the returned object carries the proxy's supported states, current
        // state and brightness for that type.
        return toConfiguration(this.proxy.createStatusLightConfiguration(lightTypeMapping.mapKeyToValue(type)));
    }

    /**
     * Gets the status light configuration.
     *
     * @return The current status light configuration.
     */
    @Override
    public Collection<IStatusLightConfiguration> getStatusLightConfiguration() {
        StatusLightConfigurationVector collection = this.proxy.getStatusLightConfiguration();
        Collection<IStatusLightConfiguration> list = new ArrayList<IStatusLightConfiguration>();
        // Converts the proxy vector element by element in index order; an empty vector yields an
        // empty list.
        for (int i = 0; i < collection.size(); i++) {
            list.add(toConfiguration(collection.get(i)));
        }
        return list;
    }

    /**
     * Gets a value indicating whether the status lights of the specified type are supported.
     *
     * @param type : The status light type.
     */
    @Override
    public boolean isSupported(StatusLightType type) {
        return this.proxy.isSupported(lightTypeMapping.mapKeyToValue(type));
    }

    /**
     * Lists the supported status light types.
     *
     * @return A collection of the supported status light types.
     */
    @Override
    public Collection<StatusLightType> listSupportedStatusLightTypes() {
        Collection<StatusLightType> types = new ArrayList<StatusLightType>();
        StatusLightTypeVector collection = this.proxy.listSupportedStatusLightTypes();
        for (int i = 0; i < collection.size(); i++) {
            // Each proxy type is mapped back to the public enum, keeping the proxy's order.
            types.add(lightTypeMapping.mapValueToKey(collection.get(i)));
        }
        return types;
    }

    /**
     * Sets the status light configuration.
     *
     * @param configuration : The new light configuration.
     */
    @Override
    public void setStatusLightConfiguration(Collection<IStatusLightConfiguration> configuration) {
        // Cleared before the loop runs, so a null collection throws NullPointerException at the
        // loop after the previous proxies have already been dropped.
        this.configurationProxies.clear();
        StatusLightConfigurationVector collection = new StatusLightConfigurationVector();
        for (IStatusLightConfiguration config : configuration) {
            // A new proxy configuration is created for every entry rather than reusing the
            // caller's object; only type, state and brightness are copied, so two entries of the
            // same type become two separate proxies.
            IStatusLightConfigurationProxy lightConfigurationProxy = this.proxy.createStatusLightConfiguration(lightTypeMapping.mapKeyToValue(config.getLightType()));
            lightConfigurationProxy.setLightState(lightStateMapping.mapKeyToValue(config.getLightState()));
            lightConfigurationProxy.setBrightness(config.getBrightness());
            this.configurationProxies.add(lightConfigurationProxy);
            collection.add(lightConfigurationProxy);
        }

        // All configurations go to the proxy in one call; an empty input sends an empty vector.
        this.proxy.setStatusLightConfiguration(collection);
    }

    /**
     * Converts a proxy light configuration into an IStatusLightConfiguration.
     */
    private static IStatusLightConfiguration toConfiguration(IStatusLightConfigurationProxy lightConfigurationProxy) {
        try {
            // Supported states are decoded in the proxy's order before the type, state and
            // brightness are read.
            List<StatusLightState> supportedstates = new ArrayList<StatusLightState>();
            StatusLightStateVector collection = lightConfigurationProxy.listSupportedStatusLightStates();
            for (int i = 0; i < collection.size(); i++) {
                supportedstates.add(lightStateMapping.mapValueToKey(collection.get(i)));
            }
            StatusLightType lightType = lightTypeMapping.mapValueToKey(lightConfigurationProxy.getLightType());
            StatusLightState lightState = lightStateMapping.mapValueToKey(lightConfigurationProxy.getLightState());
            int brightness = lightConfigurationProxy.getBrightness();

            try {
                // Slots follow the constructor's parameter order (type, supported states, state,
                // brightness); newInstance unboxes the Integer brightness to match the int
                // parameter.
                Object[] arguments = new Object[4];
                arguments[3] = brightness;
                arguments[2] = lightState;
                arguments[1] = supportedstates;
                arguments[0] = lightType;
                // The configuration class's constructor is resolved once and cached.
                Map constructorCache = ReflectionCache.methodCache;
                // The constructor is kept in the shared ReflectionCache.methodCache under a fixed
                // integer key, so the lookup below runs only while that entry is missing.
                Object constructor = constructorCache.get(-919885124);
                if (constructor == null) {
                    int first = (android.os.Process.myPid() >> 22) + 1592;
                    char second = (char) (36329 - TextUtils.lastIndexOf("", '0', 0, 0));
                    float length = PointF.length(0.0F, 0.0F);
                    // Loads the configuration class through ReflectionCache.loadClass with the
                    // three values computed just above and takes its declared constructor of
                    // (StatusLightType, List, StatusLightState, int).
                    constructor = ((Class) ReflectionCache.loadClass(first, second,
                            (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 48))
                            .getDeclaredConstructor(StatusLightType.class, List.class, StatusLightState.class,
                            int.class);
                    // Stored so later conversions skip the class load and constructor lookup.
                    constructorCache.put(-919885124, constructor);
                }
                return (IStatusLightConfiguration) ((Constructor) constructor).newInstance(arguments);
            } catch (Throwable e) {
                // newInstance wraps an exception thrown by the constructor in
                // InvocationTargetException, so the cause is rethrown when present to surface the
                // constructor's own exception; without a cause the lookup or instantiation error
                // is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable error) {
            // Rethrows any Throwable, checked ones included, without wrapping, so callers of
            // toConfiguration see the original exception type.
            throw sneakyThrow(error);
        }
    }

    /**
     * The cast to T is erased at runtime, so thrown leaves unchanged and the compiler accepts
     * checked exceptions without a throws clause; the RuntimeException return type only lets
     * callers write throw sneakyThrow(e), since the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
