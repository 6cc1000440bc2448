/*
 * Answers subscription queries by translating between the public SubscriptionType values and the
 * proxy's SubscriptionTypeProxy constants through the static subscriptionTypeMap, in both
 * directions. getSubscription fetches the proxy's subscription and converts its second-based start
 * and end into Date objects. It then builds the ISubscription through a constructor found by
 * reflection once and kept in ReflectionCache.methodCache. The asynchronous getter runs the
 * blocking getter on an AsyncTask. Reflective failures are unwrapped and rethrown without being
 * declared.
 */
package welvavex.jssi.driver.proxydriver.interfaces.subscriptions;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.util.TypedValue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiSubscriptionsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISubscriptionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SubscriptionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SubscriptionTypeVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.subscriptions.SubscriptionTypeGnss;
import welvavex.jssi.interfaces.subscriptions.ISsiSubscriptions;
import welvavex.jssi.interfaces.subscriptions.ISubscription;
import welvavex.jssi.interfaces.subscriptions.SubscriptionType;

/**
 * Provides information of current subscriptions and supported subscription types.
 */
public class SsiSubscriptions extends SsiInterfaceBase<ISsiSubscriptionsProxy> implements ISsiSubscriptions {

    public SsiSubscriptions(SensorBase parcel) {
        super(parcel);
    }

    @Override
    public void beginGetSubscription(SubscriptionType subscriptionType, final AsyncCallback<ISubscription> callback) {
        // The requested type is the task input, so the worker thread runs the same synchronous
        // lookup and hands its result, null included, to the callback.
        new AsyncTask<SubscriptionType, ISubscription>(callback, subscriptionType) {
            @Override
            public final ISubscription doWork(SubscriptionType value) {

                return getSubscription(value);
            }
        }.start();
    }

    @Override
    public ISubscription getSubscription(SubscriptionType subscriptionType) {
        // Check for presence of subscription.
        ISubscriptionProxy subscriptionProxy = proxy.getSubscription(subscriptionTypeMap.mapKeyToValue(subscriptionType));
        // A null proxy means the sensor holds no subscription of the requested type, so the method
        // returns null instead of throwing.
        if (subscriptionProxy != null) {
            // Map subscription proxy to subscription.
            SubscriptionType type = subscriptionTypeMap.mapValueToKey(subscriptionProxy.getSubscriptionType());
            // Proxy times count seconds and Date counts milliseconds, so each is scaled by 1000.
            // The 1000L literal keeps the multiplication in long arithmetic, so a start of 60
            // seconds becomes a Date at 60000 ms.
            Date start = new Date(subscriptionProxy.getStart() * 1000L);
            Date end = new Date(subscriptionProxy.getEnd() * 1000L);
            String option = subscriptionProxy.getOption();

            // The subscription implementation is created through a cached reflective constructor.
            try {
                // The order of these values must match the constructor's parameter types below:
                // SubscriptionType, Date, Date, String.
                Object[] arguments = {type, start, end, option};
                Map cache = ReflectionCache.methodCache;
                // The constructor is resolved only on the first call that finds no entry under
                // this key. Later calls reuse the cached Constructor from the shared map.
                Object constructor = cache.get(-5970890);
                if (constructor == null) {
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    // The loaded class must declare a constructor with exactly these four
                    // parameter types, or getDeclaredConstructor throws and the catch below
                    // rethrows that failure.
                    constructor = ((Class) ReflectionCache.loadClass(242
                            - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), 48 - TextUtils.getOffsetAfter("", 0)))
                            .getDeclaredConstructor(SubscriptionType.class, Date.class, Date.class, String.class);
                    cache.put(-5970890, constructor);
                }
                // newInstance wraps any exception thrown inside the constructor in an
                // InvocationTargetException, which the catch below unwraps.
                return (ISubscription) ((Constructor) constructor).newInstance(arguments);
            } catch (Throwable e) {
                // Rethrowing the cause instead of the wrapper lets callers see the exception the
                // constructor actually threw.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
        }
        else {
            // No active subscription present.
            return null;
        }
    }

    @Override
    public boolean hasSubscription(SubscriptionType subscriptionType) {
        // The public type is mapped to its proxy constant before the query, so only types listed
        // in subscriptionTypeMap reach the proxy as known constants.
        return proxy.hasSubscription(subscriptionTypeMap.mapKeyToValue(subscriptionType));
    }

    @Override
    public Collection<SubscriptionType> listSupportedSubscriptionTypes() {
        ArrayList<SubscriptionType> subscriptionTypes = new ArrayList<>();
        SubscriptionTypeVector supportedSubscriptionTypes = proxy.listSupportedSubscriptionTypes();

        // The loop copies the proxy vector in index order, mapping each entry back to its public
        // type. An empty vector yields an empty list.
        for (int i = 0; i < supportedSubscriptionTypes.size(); i++) {
            subscriptionTypes.add(subscriptionTypeMap.mapValueToKey(supportedSubscriptionTypes.get(i)));
        }

        return subscriptionTypes;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shared by all instances, this table is the single source for both mapKeyToValue and
     * mapValueToKey, so each supported type needs exactly one pair here.
     */
    private static final MappingTable<SubscriptionType, SubscriptionTypeProxy> subscriptionTypeMap = new MappingTable<SubscriptionType, SubscriptionTypeProxy>() {
        @Override
        public final void fill() {
            // Each add pairs one GNSS subscription type with its proxy constant. The seven pairs
            // cover every type this class can translate.
            add(SubscriptionTypeGnss.RTX, SubscriptionTypeProxy.SubscriptionType_RTX);
            add(SubscriptionTypeGnss.RTXFast, SubscriptionTypeProxy.SubscriptionType_RTXFast);
            add(SubscriptionTypeGnss.FieldPointRTX, SubscriptionTypeProxy.SubscriptionType_FieldPointRTX);
            add(SubscriptionTypeGnss.RangePointRTX, SubscriptionTypeProxy.SubscriptionType_RangePointRTX);
            add(SubscriptionTypeGnss.ViewPointRTX, SubscriptionTypeProxy.SubscriptionType_ViewPointRTX);
            add(SubscriptionTypeGnss.xFill, SubscriptionTypeProxy.SubscriptionType_xFill);
            add(SubscriptionTypeGnss.Instrument, SubscriptionTypeProxy.SubscriptionType_Instrument);
        }
    };
}
