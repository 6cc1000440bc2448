/*
 * Caches four total-station service-info records read from the wrapped proxy and hands them out by
 * the requested interface type. readFromParcel must run first. It calls the base read, then
 * handles each info kind the proxy returns: it converts the raw value and builds an info object
 * through a constructor found by reflection and kept in ReflectionCache.methodCache. getInfo picks
 * the field matching the requested type and hides records whose value is null. beginGetInfo runs
 * the same lookup on an AsyncTask that reports to the callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IServiceInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServiceInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ServiceInfoTypeProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.serviceinfo.INextServiceDateInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IRuntimeInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IRuntimeLeftInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IServiceInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IServiceRequiredInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.ISsiServiceInfo;
import welvavex.jssi.interfaces.totalstation.serviceinfo.IValuedServiceInfo;

/**
 * Holds the four device service-info records. readFromParcel fills them from the SsiServiceInfo.this.proxy proxy,
 * and getInfo returns them by requested interface type.
 */
public class SsiServiceInfo
        extends SsiInterfaceBase<ISsiServiceInfoProxy>
        implements ISsiServiceInfo {
    /**
     * Each of these fields stays null until readFromParcel finds the matching proxy record, and
     * getInfo returns null for a null field.
     */
    private INextServiceDateInfo nextServiceDateInfo;
    private IRuntimeInfo runtimeInfo;
    private IRuntimeLeftInfo runtimeLeftInfo;
    private IServiceRequiredInfo serviceRequiredInfo;

    public SsiServiceInfo(SensorBase extendedContext) {
        super(extendedContext);
    }

    /**
     * Runs getInfo on a background AsyncTask with infoType as its parameter, so the result is
     * delivered to callback instead of being returned.
     */
    public <TServiceInfo extends IServiceInfo> void beginGetInfo(final Class<TServiceInfo> infoType, AsyncCallback<TServiceInfo> callback) {
        final SsiServiceInfo self = this;
        new AsyncTask<Class<TServiceInfo>, TServiceInfo>(callback, infoType) {
            @Override
            public final TServiceInfo doWork(Class<TServiceInfo> param) {
                return self.<TServiceInfo>getInfo(param);
            }
        }.start();
    }

    @SuppressWarnings("unchecked")
    public <TServiceInfo extends IServiceInfo> TServiceInfo getInfo(Class<TServiceInfo> infoType) {
        IServiceInfo info = null;
        // The checks run in this order, so a type assignable to more than one of the four
        // interfaces gets the first match. A type matching none leaves info null. If the stored
        // object is not an instance of a narrower infoType, cast throws ClassCastException.
        if (INextServiceDateInfo.class.isAssignableFrom(infoType)) {
            info = infoType.cast(this.nextServiceDateInfo);
        } else if (IRuntimeInfo.class.isAssignableFrom(infoType)) {
            info = infoType.cast(this.runtimeInfo);
        } else if (IRuntimeLeftInfo.class.isAssignableFrom(infoType)) {
            info = infoType.cast(this.runtimeLeftInfo);
        } else if (IServiceRequiredInfo.class.isAssignableFrom(infoType)) {
            info = infoType.cast(this.serviceRequiredInfo);
        }
        if (info != null) {
            // The cast requires each stored record to implement IValuedServiceInfo. A record whose
            // value is null is returned as null, the same as a missing one.
            IValuedServiceInfo valuedInfo = (IValuedServiceInfo) info;
            if (valuedInfo.getValue() == null) {
                info = null;
            }
        }
        return (TServiceInfo) info;
    }

    /**
     * Inits the service info.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void readFromParcel() {
        // Every throwable from the steps below, checked ones included, is rethrown unchanged
        // through sneakyThrow, since the method declares none.
        try {
            // The base read runs before the proxy is queried for any record.
            super.readFromParcel();
            // If the proxy returns no record of this kind, the block is skipped and the field
            // keeps whatever it held before, which is null on a first read.
            IServiceInfoProxy nextServiceDateInfoProxy = SsiServiceInfo.this.proxy.getInfo(ServiceInfoTypeProxy.SIT_NextServiceDate);
            if (nextServiceDateInfoProxy != null) {
                long inSeconds = IServiceInfoProxy.getNextServiceDateInfo(nextServiceDateInfoProxy).getValue();
                // The value is scaled by 1000 because Date expects milliseconds since the epoch,
                // so 1,700,000,000 becomes 1,700,000,000,000. A value above about 9.2e15 overflows
                // the long product.
                Date nextServiceDate = new Date(inSeconds * 1000);
                try {
                    // the constructors of the info classes are looked up once and then cached
                    Map constructors = ReflectionCache.methodCache;
                    // On a miss the class comes from ReflectionCache.loadClass, and its
                    // constructor taking one Date is fetched and stored under this key for later
                    // reads.
                    Object constructor = constructors.get(-812969034);
                    if (constructor == null) {
                        constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16)
                                + 1444, (char) (43968 - TextUtils.indexOf("", '0', 0)),
                                KeyEvent.getDeadChar(0, 0) + 36)).getDeclaredConstructor(Date.class);
                        constructors.put(-812969034, constructor);
                    }
                    // The constructed object must implement INextServiceDateInfo, or the cast
                    // throws ClassCastException.
                    this.nextServiceDateInfo = (INextServiceDateInfo) ((Constructor) constructor).newInstance(new Object[]{nextServiceDate});
                } catch (Throwable e) {
                    // Reflection wraps a constructor's own failure in InvocationTargetException,
                    // so its cause is rethrown when present to expose the original error.
                    // Otherwise the throwable itself propagates.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            IServiceInfoProxy runtimeInfoProxy = SsiServiceInfo.this.proxy.getInfo(ServiceInfoTypeProxy.SIT_RuntimeInfo);
            if (runtimeInfoProxy != null) {
                long runtimeInSeconds = IServiceInfoProxy.getRuntimeInfo(runtimeInfoProxy).getValue();
                try {
                    Map constructors = ReflectionCache.methodCache;
                    // Each info kind uses its own cache key, and this kind's constructor takes a
                    // primitive long.
                    Object constructor = constructors.get(-296551202);
                    if (constructor == null) {
                        int first = 1480 - KeyEvent.getDeadChar(0, 0);
                        char second = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 11634);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        constructor = ((Class) ReflectionCache.loadClass(first, second,
                                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 36))
                                .getDeclaredConstructor(long.class);
                        constructors.put(-296551202, constructor);
                    }
                    // The Object array boxes the value to Long, and newInstance unboxes it to
                    // match the long parameter. The value is passed with no unit conversion.
                    this.runtimeInfo = (IRuntimeInfo) ((Constructor) constructor).newInstance(new Object[]{runtimeInSeconds});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            IServiceInfoProxy runtimeLeftInfoProxy = SsiServiceInfo.this.proxy.getInfo(ServiceInfoTypeProxy.SIT_RuntimeLeftInfo);
            if (runtimeLeftInfoProxy != null) {
                // The remaining-runtime value is also passed on unchanged to a long constructor.
                long runtimeLeftInSeconds = IServiceInfoProxy.getRuntimeLeftInfo(runtimeLeftInfoProxy).getValue();
                try {
                    Map constructors = ReflectionCache.methodCache;
                    Object constructor = constructors.get(-1169068140);
                    if (constructor == null) {
                        constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                >> 24) + 1516, (char) (TextUtils.indexOf("", "", 0) + 30959),
                                46 - (ViewConfiguration.getScrollBarSize() >> 8)))
                                .getDeclaredConstructor(long.class);
                        constructors.put(-1169068140, constructor);
                    }
                    this.runtimeLeftInfo = (IRuntimeLeftInfo) ((Constructor) constructor).newInstance(new Object[]{runtimeLeftInSeconds});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            IServiceInfoProxy serviceRequiredInfoProxy = SsiServiceInfo.this.proxy.getInfo(ServiceInfoTypeProxy.SIT_ServiceRequiredInfo);
            if (serviceRequiredInfoProxy != null) {
                // The flag is boxed into the argument array and unboxed for the constructor's
                // boolean parameter.
                boolean isServiceRequired = IServiceInfoProxy.getServiceRequiredInfo(serviceRequiredInfoProxy).getValue();
                try {
                    Map constructors = ReflectionCache.methodCache;
                    Object constructor = constructors.get(-2094733537);
                    if (constructor == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        constructor = ((Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                                : packedPosition == 0L ? 0 : 1) + 1562,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 52),
                                View.resolveSizeAndState(0, 0, 0) + 30)).getDeclaredConstructor(boolean.class);
                        constructors.put(-2094733537, constructor);
                    }
                    this.serviceRequiredInfo = (IServiceRequiredInfo) ((Constructor) constructor).newInstance(new Object[]{isServiceRequired});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op at run time, so the checked-exception rule is
        // bypassed only at compile time.
        throw (T) thrown;
    }
}
