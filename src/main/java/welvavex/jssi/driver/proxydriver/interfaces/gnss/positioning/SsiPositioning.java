/*
 * Adapts the driver proxy held by SsiInterfaceBase to the public ISsiPositioning interface.
 * Parameter types are translated in both directions through a static MappingTable. Listeners are
 * wrapped so that registering one here also registers a matching proxy listener on the driver.
 * startPositioning unwraps every settings parameter into a PositioningSettingsProxy, starts the
 * driver and only then records the settings, and stopPositioning depends on that record. The begin
 * methods run the same start and stop on an AsyncTask, and parameter objects are built through
 * constructors loaded by ReflectionCache.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.SsiPositioningParameter;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositionListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositioningParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiPositioningProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningSettingsProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameter;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;

public class SsiPositioning extends SsiInterfaceBase<ISsiPositioningProxy> implements ISsiPositioning {
    /**
     * Holds the only two type pairs this adapter translates. isSupported and
     * createPositioningParameter map public to proxy types with mapKeyToValue, and
     * listSupportedPositioningParameterTypes maps back with mapValueToKey.
     */
    private static MappingTable<PositioningParameterType, PositioningParameterTypeProxy> parameterTypeMapping = new MappingTable<PositioningParameterType, PositioningParameterTypeProxy>() {
        @Override
        public void fill() {
            add(PositioningParameterType.MotionState, PositioningParameterTypeProxy.PPT_MotionState);
            add(PositioningParameterType.PositionRate, PositioningParameterTypeProxy.PPT_PositionRate);
        }
    };
    /**
     * Package-private so that each StreamingStateListenerProxy can lock on it through parent.owner
     * while it delivers an event.
     */
    ListenerProxyMap<IStreamingStateChangedListener, IStreamingStateChangedListenerProxy> streamingStateListeners = new StreamingStateListenerProxyMap(this);
    private PositionListenerAdapter positionListeners;
    /**
     * Set only after the driver has accepted a start, and stopPositioning reads it to decide
     * whether to forward a stop.
     */
    private PositioningSettings settings;
    private PositioningSettingsProxy settingsProxy;

    public SsiPositioning(SensorBase proxy) {
        super(proxy);
        // Built in the constructor rather than at the field so that the anonymous hooks can reach
        // SsiPositioning.this.proxy. Each hook casts to IPositionListenerProxy, so any other
        // object passed in fails with ClassCastException.
        positionListeners = new PositionListenerAdapter(proxy) {
            @Override
            public void attachProxy(Object proxy) {
                IPositionListenerProxy listener = (IPositionListenerProxy)proxy;
                SsiPositioning.this.proxy.addPositionListener(listener);
            }

            @Override
            public void detachProxy(Object proxy) {
                IPositionListenerProxy listener = (IPositionListenerProxy)proxy;
                SsiPositioning.this.proxy.removePositionListener(listener);
            }
        };
    }

    @Override
    public void addPositionListener(IPositionListener listener) {
        positionListeners.addListener(listener);
    }

    @Override
    public void addStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        streamingStateListeners.addListener(listener);
    }

    @Override
    public void beginStartPositioning(PositioningSettings settings, AsyncCallback<Void> cb) {
        // The settings travel as the task argument into doWork, which returns null to match the
        // Void callback type.
        new AsyncTask(cb, settings) {
            @Override
            public Object doWork(Object positioningSettings) {
                startPositioning((PositioningSettings) positioningSettings);
                return null;
            }
        }.start();
    }

    @Override
    public void beginStopPositioning(AsyncCallback<Void> cb) {
        new AsyncTask(cb, null) {
            @Override
            public Object doWork(Object unused) {
                stopPositioning();
                return null;
            }
        }.start();
    }

    @Override
    public IPositioningParameter createPositioningParameter(PositioningParameterType type) {
        // Asks the driver for a proxy parameter of the mapped type, then wraps it in a class whose
        // constructor takes one IPositioningParameterProxy. Types other than the two listed return
        // null. Any failure is rethrown unchecked through sneakyThrow.
        try {
            Throwable error;
            // The parameter classes are resolved reflectively; their constructors are cached.
            switch (type) {
                case MotionState: {
                    IPositioningParameterProxy proxy = SsiPositioning.this.proxy.createPositioningParameter(parameterTypeMapping.mapKeyToValue(type));
                    try {
                        Object[] args = {proxy};
                        Map cache = ReflectionCache.methodCache;
                        // Each constructor is looked up once and memoised in the shared cache
                        // under a fixed integer key. The PositionRate branch uses a different key,
                        // so the two entries stay apart.
                        Object constructor = cache.get(-1886149943);
                        if (constructor == null) {
                            // The three loadClass arguments come from platform calls at run time.
                            // If the loaded class lacks the expected constructor,
                            // getDeclaredConstructor throws, and the catch below records that
                            // throwable.
                            constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16) + 78, (char) (48 - AndroidCharacter.getMirror('0')),
                                    2547 - Drawable.resolveOpacity(0, 0)))
                                    .getDeclaredConstructor(IPositioningParameterProxy.class);
                            cache.put(-1886149943, constructor);
                        }
                        return (IPositioningParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e) {
                        error = e;
                        // Leaves the switch so that both branches share the rethrow path after it.
                        break;
                    }
                }
                case PositionRate: {
                    IPositioningParameterProxy proxy = SsiPositioning.this.proxy.createPositioningParameter(parameterTypeMapping.mapKeyToValue(type));
                    try {
                        Object[] args = {proxy};
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(601104646);
                        if (constructor == null) {
                            int first = View.MeasureSpec.getMode(0) + 82;
                            int second = 560 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            constructor = ((Class) ReflectionCache.loadClass(first, second,
                                    (char) (25554 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))))
                                    .getDeclaredConstructor(IPositioningParameterProxy.class);
                            cache.put(601104646, constructor);
                        }
                        return (IPositioningParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                }
                default:
                    return null;
            }
            // When the constructor itself throws, newInstance wraps the exception in an
            // InvocationTargetException. Unwrapping one level hands callers the constructor's own
            // exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a MappingTable from the static field readFromParcel of a class loaded through
     * ReflectionCache, then maps the driver's state back to a public StreamingState. A missing or
     * inaccessible field surfaces as one of the declared exceptions.
     */
    @Override
    public StreamingState getStreamingState() throws IllegalAccessException, NoSuchFieldException {
        int first = 64 - MotionEvent.axisFromString("");
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        float maxVolume = AudioTrack.getMaxVolume();
        return (StreamingState) ((MappingTable) ((Class) ReflectionCache.loadClass(first,
                degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1,
                (char) (28286 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))).getField("readFromParcel")
                .get(null)).mapValueToKey(SsiPositioning.this.proxy.getStreamingState());
    }

    @Override
    public boolean isSupported(PositioningParameterType type) {
        return SsiPositioning.this.proxy.isSupported(parameterTypeMapping.mapKeyToValue(type));
    }

    @Override
    public Collection<PositioningParameterType> listSupportedPositioningParameterTypes() {
        // Walks the driver's vector by index and maps each entry back. The result keeps the
        // vector's order and is a new ArrayList on every call, and an empty vector gives an empty
        // list.
        PositioningParameterTypeVector paramTypeVector = SsiPositioning.this.proxy.listSupportedPositioningParameterTypes();
        Collection<PositioningParameterType> paramTypeCollection = new ArrayList<PositioningParameterType>();
        for (int iParamType = 0; iParamType < paramTypeVector.size(); iParamType++) {
            paramTypeCollection.add(parameterTypeMapping.mapValueToKey(paramTypeVector.get(iParamType)));
        }
        return paramTypeCollection;
    }

    @Override
    public synchronized void removePositionListener(IPositionListener listener) {
        positionListeners.removeListener(listener);
    }

    @Override
    public void removeStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        streamingStateListeners.removeListener(listener);
    }

    /**
     * Every parameter must be an SsiPositioningParameter, such as those returned by
     * createPositioningParameter; otherwise the cast throws before the driver is started.
     */
    @Override
    public void startPositioning(PositioningSettings settings) {
        Collection<IPositioningParameter> paramCollection = settings.getParameters();
        // Each call replaces the previously built settings proxy with a fresh one.
        this.settingsProxy = new PositioningSettingsProxy();
        for (IPositioningParameter param : paramCollection) {
            SsiPositioningParameter sppParam = (SsiPositioningParameter)param;
            this.settingsProxy.add((IPositioningParameterProxy) sppParam.getProxy());
        }
        SsiPositioning.this.proxy.startPositioning(this.settingsProxy);
        // Recorded only after the driver call returns. If startPositioning throws, settings keeps
        // its earlier value.
        this.settings = settings;
    }

    @Override
    public void stopPositioning() {
        // A stop is forwarded only after at least one start has succeeded. Nothing here clears
        // settings, so any later stop is also forwarded.
        if (this.settings != null) {
            SsiPositioning.this.proxy.stopPositioning();
        }
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, leaves unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(x); the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
