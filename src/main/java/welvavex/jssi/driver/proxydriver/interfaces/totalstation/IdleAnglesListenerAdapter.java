/*
 * Passes idle-angle events from the proxy to one application listener. Each proxy event becomes an
 * IdleAnglesChangedEvent whose SphericalAngles copies the horizontal and vertical angles.
 * Exceptions thrown by the listener are caught and logged, with the log tag and message prefix
 * produced by decodeString. decodeString rebuilds text with CipherState and two static methods
 * found by reflection and cached in ReflectionCache.methodCache. The static counters are shared by
 * every adapter and change as a side effect of these calls.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleAnglesChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IdleAnglesChangedEventProxy;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.IIdleAnglesChangedListener;
import welvavex.jssi.interfaces.totalstation.IdleAnglesChangedEvent;
import welvavex.jssi.internal.CipherState;
import welvavex.jssi.util.Log;

/**
 * Forwards idle angle events from the proxy to an application listener.
 */
final class IdleAnglesListenerAdapter extends IIdleAnglesChangedListenerProxy {
    /**
     * These static counters are shared by all adapters and updated from several methods, so their
     * values depend on call history rather than on any one instance.
     */
    private static int decodeCounter;
    private static int decodeStep = 1;
    /**
     * decodeKey is used twice: XORed with a constant for CipherState.prepare, and passed raw as
     * the third argument of each per-character call.
     */
    private static long decodeKey = -1737282483611477718L;
    private static int eventCounter = 1;
    private static int eventStep;
    /**
     * The bridge that created this adapter through createProxy.
     */
    private IdleAnglesListenerBridge bridge;
    /**
     * The application listener that receives every converted event.
     */
    private IIdleAnglesChangedListener listener;

    IdleAnglesListenerAdapter(IdleAnglesListenerBridge bridge, IIdleAnglesChangedListener listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    // Decodes an encoded string and stores the result in result[0].
    private static void decodeString(String encoded, int variant, Object[] result) {
        Object source;
        // A null input leaves source null, so prepare receives a null array.
        if (encoded != null) {
            source = encoded.toCharArray();
            int seedStep = decodeStep + 115;
            decodeCounter = seedStep % 128;
            int seedParity = seedStep % 2;
        } else {
            source = encoded;
        }
        char[] chars = (char[]) source;
        CipherState state = new CipherState();
        // The prepared buffer reserves its first four chars as key material. Only the chars after
        // them become the result.
        char[] decoded = CipherState.prepare(decodeKey ^ 0x9b272eb4b192eaf7L, chars, variant);
        // Starting at index 4 skips the key chars. A 10-char buffer therefore yields a 6-char
        // string taken from indices 4 to 9.
        state.index = 4;
        int startStep = decodeCounter + 119;
        decodeStep = startStep % 128;
        int startParity = startStep % 2;
        Throwable error;
        while (true) {
            int index = state.index;
            if (index >= decoded.length) {
                result[0] = new String(decoded, 4, decoded.length - 4);
                return;
            }
            // offset is the position inside the output. Index 6, for example, gives offset 2,
            // which is passed as the second argument.
            int offset = state.offset = index - 4;
            // Each char is XORed with one of the four key chars chosen by index % 4. Index 6 uses
            // decoded[2].
            long value = decoded[index] ^ decoded[index % 4];
            long position = offset;
            long key = decodeKey;
            Map cache;
            char character;
            try {
                Object[] arguments = new Object[3];
                arguments[2] = key;
                arguments[1] = position;
                arguments[0] = value;
                cache = ReflectionCache.methodCache;
                // The three-long static method is resolved only on the first call and then reused
                // from the shared cache.
                Object method = cache.get(-906446429);
                if (method == null) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    Class owner = (Class) ReflectionCache.loadClass(1030
                            - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            77 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    Class[] parameterTypes = new Class[3];
                    Class<Long> longType = long.class;
                    parameterTypes[0] = longType;
                    parameterTypes[1] = longType;
                    parameterTypes[2] = longType;
                    method = owner.getMethod("", parameterTypes);
                    cache.put(-906446429, method);
                }
                // The method is invoked with a null receiver, so it must be static, and its result
                // is unboxed from Character.
                character = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
                error = e;
                break;
            }
            // Overwriting in place is harmless to later steps because index % 4 reads only
            // positions 0 to 3, which are never written here.
            decoded[index] = character;
            try {
                // The loop relies on this call to advance state.index. Without that, index would
                // never reach the buffer length and the loop would not end.
                Object[] arguments = {state, state};
                Object method = cache.get(669862682);
                if (method == null) {
                    int selector = Color.rgb(0, 0, 0) + 16786210;
                    float length = PointF.length(0.0F, 0.0F);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionCache.loadClass(selector,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            66
                            - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
                            .getMethod("", Object.class, Object.class);
                    cache.put(669862682, method);
                }
                ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
                error = e;
                break;
            }
            int nextStep = decodeStep + 53;
            decodeCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        // Reflective calls wrap target exceptions, so the cause is rethrown when present and the
        // raw error otherwise.
        Throwable cause = error.getCause();
        if (cause != null) {
            throw sneakyThrow(cause);
        }
        throw sneakyThrow(error);
    }

    @Override
    public final void onIdleAnglesChanged(IdleAnglesChangedEventProxy eventProxy) {
        // The proxy angles are copied into a new SphericalAngles, so the listener gets a value
        // that does not depend on the proxy object.
        SphericalAnglesProxy angles = eventProxy.getAngles();
        IdleAnglesChangedEvent event = new IdleAnglesChangedEvent(this,
                new SphericalAngles(angles.getHorizontalAngle(), angles.getVerticalAngle()));
        try {
            // Catching here keeps a listener's Exception from propagating back into the proxy's
            // event dispatch. Errors are not caught.
            listener.idleAnglesChanged(event);
        } catch (Exception e) {
            float floatValue = TypedValue.complexToFloat(0);
            int tagVariant = 1 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            Object[] tagResult = new Object[1];
            decodeString("",
                    tagVariant, tagResult);
            // The decoded tag and prefix are interned before use.
            String tag = ((String) tagResult[0]).intern();
            StringBuilder builder = new StringBuilder();
            String detail = "";
            int prefixVariant = TextUtils.indexOf("", "", 0) + 1;
            Object[] prefixResult = new Object[1];
            decodeString("",
                    prefixVariant, prefixResult);
            StringBuilder message = builder.append(((String) prefixResult[0]).intern());
            // A null exception message leaves detail empty, so only the prefix is logged.
            if (e.getMessage() == null) {
                int step = eventStep + 77;
                eventCounter = step % 128;
                int parity = step % 2;
            } else {
                detail = e.getMessage();
            }
            Log.e(tag, message.append(detail).toString());
            return;
        }
        int step = eventCounter + 79;
        eventStep = step % 128;
        if ((step % 2 != 0 ? 40 : 89) != 40) {
            return;
        }
        int trap = 0 / 0;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
