/*
 * Adapts the ISsiAntenna interface onto the inherited ISsiAntennaProxy. Antenna-type queries
 * translate AntennaType values through antennaTypeMap, call the proxy, and translate the results
 * back. Incoming antennas are unwrapped to their IAntennaProxy, and getAntenna passes the proxy's
 * answer to a reflectively loaded constructor. Several calls, and the companion built in the
 * constructor, go through methods and constructors found by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys, so each lookup happens only while its key
 * is missing. Reflective failures are unwrapped to their cause and rethrown unchecked through
 * rethrow, and a set of static counters shared by all instances is stepped modulo 128 on most
 * calls.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.antenna;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ProxyWrapper;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IAntennaProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiAntennaProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.MeasurementMethodProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.antenna.ISsiAntenna;
import welvavex.jssi.interfaces.gnss.antenna.MeasurementMethod;
import welvavex.jssi.internal.DecoderState;

public class SsiAntenna extends SsiInterfaceBase<ISsiAntennaProxy> implements ISsiAntenna {

    /**
     * Pairs the eleven MeasurementMethod constants one-to-one with their MeasurementMethodProxy
     * counterparts; being public and static, it lets other classes translate measurement methods
     * without an SsiAntenna instance.
     */
    public static final MappingTable<MeasurementMethod, MeasurementMethodProxy> measurementMethodMap =
            new MappingTable<MeasurementMethod, MeasurementMethodProxy>() {
                // fill is where a MappingTable subclass registers its pairs; each add call links
                // one public constant to one proxy constant.
                @Override
                public final void fill() {
                    add(MeasurementMethod.AntennaPhaseCenter, MeasurementMethodProxy.MeasurementMethod_AntennaPhaseCenter);
                    add(MeasurementMethod.MeasurementMethod0, MeasurementMethodProxy.MeasurementMethod_0);
                    add(MeasurementMethod.MeasurementMethod1, MeasurementMethodProxy.MeasurementMethod_1);
                    add(MeasurementMethod.MeasurementMethod2, MeasurementMethodProxy.MeasurementMethod_2);
                    add(MeasurementMethod.MeasurementMethod3, MeasurementMethodProxy.MeasurementMethod_3);
                    add(MeasurementMethod.MeasurementMethod4, MeasurementMethodProxy.MeasurementMethod_4);
                    add(MeasurementMethod.MeasurementMethod5, MeasurementMethodProxy.MeasurementMethod_5);
                    add(MeasurementMethod.MeasurementMethod6, MeasurementMethodProxy.MeasurementMethod_6);
                    add(MeasurementMethod.MeasurementMethod7, MeasurementMethodProxy.MeasurementMethod_7);
                    add(MeasurementMethod.MeasurementMethod8, MeasurementMethodProxy.MeasurementMethod_8);
                    add(MeasurementMethod.MeasurementMethod9, MeasurementMethodProxy.MeasurementMethod_9);
                }
            };

    /**
     * Translates between the two public AntennaType values and the proxy's AntennaTypeProxy values
     * in both directions: getAntenna and isSupported use mapKeyToValue, and
     * listSupportedAntennaTypes uses mapValueToKey.
     */
    private static final MappingTable<AntennaType, AntennaTypeProxy> antennaTypeMap =
            new MappingTable<AntennaType, AntennaTypeProxy>() {
                @Override
                public final void fill() {
                    add(AntennaType.External, AntennaTypeProxy.External);
                    add(AntennaType.Internal, AntennaTypeProxy.Internal);
                }
            };
    /**
     * These counters are static, so every SsiAntenna shares them; each step adds a small constant
     * to one counter and stores the result modulo 128 in another, which keeps stored values in
     * 0..127.
     */
    private static int slotBase = 1;
    private static int nextSlot;
    private static int lastSlot = 1;
    /**
     * mixKey and circTab are set by getAntennaType and read by declareLocalVariables, so they must
     * be initialised before any message is decoded.
     */
    private static long mixKey;
    private static char[] circTab;
    private static int nextSlotIndex;

    static {
        // Runs first in the static initializer so the table and key are in place before any method
        // of the class can decode a message.
        getAntennaType();
        // With lastSlot at its initial 1, i is 26, so nextSlotIndex starts at 26 % 128 = 26.
        int i = lastSlot + 25;
        nextSlotIndex = i % 128;
        int i1 = i % 2;
    }

    public SsiAntenna(SensorBase device) {
        // The base constructor receives the device first; only after that is the companion built,
        // with this instance passed to a constructor that takes an ISsiAntenna.
        super(device);
        try {
            try {
                Object[] arrayOfObject = new Object[1];
                arrayOfObject[0] = this;
                Map staticField = ReflectionCache.methodCache;
                // Key 955288751 holds the Constructor once found; on a miss the class is loaded
                // from three computed arguments and its ISsiAntenna constructor stored, so later
                // instances skip the reflective lookup.
                Object object = staticField.get(955288751);
                if (object == null) {
                    object = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 72, (char) (55032 - TextUtils.indexOf("", '0', 0, 0)), 3484 - TextUtils.getOffsetAfter("", 0))).getDeclaredConstructor(ISsiAntenna.class);
                    staticField.put(955288751, object);
                }
                this.companion = ((Constructor) object).newInstance(arrayOfObject);
            } catch (Throwable cause) {
                // Constructor.newInstance wraps an exception thrown by the constructor in
                // InvocationTargetException; getCause recovers the original, and a throwable
                // without a cause is rethrown unchanged.
                Throwable th = cause.getCause();
                throw th == null ? cause : th;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes i characters of circTab, starting at offset j and keyed with c, into os[0].
    private static void declareLocalVariables(char c, int i, int j, Object[] os) {
        try {
            // array2 carries the loop index for both passes; neither loop increments its index
            // field directly.
            DecoderState array2 = new DecoderState();
            long[] temp = new long[i];
            array2.index = 0;
            // Steps the counters: slotBase plus 85 is stored modulo 128 in nextSlot.
            int b = slotBase + 85;
            nextSlot = b % 128;
            int ii = b % 2;
            while (array2.index < i) {
                int pos = array2.index;
                int x = nextSlot + 67;
                slotBase = x % 128;
                // The source character comes from circTab[j + pos] when x is odd and from
                // circTab[j << pos] otherwise; for example, j 1 and pos 2 select index 3 or index
                // 4.
                char c2 = (x % 2 != 0) ? circTab[j + pos] : circTab[j << pos];
                try {
                    Object[] ans = new Object[1];
                    ans[0] = (int) c2;
                    Map staticField = ReflectionCache.methodCache;
                    // First reflective step: a static method taking one int turns the character
                    // into a long; it is found once under key 880731127 and reused.
                    Object object = staticField.get(880731127);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 5306, (char) (36836 - KeyEvent.getDeadChar(0, 0)), 65 - (ViewConfiguration.getEdgeSlop() >> 16))).getMethod("", int.class);
                        staticField.put(880731127, object);
                    }
                    long longValue1 = ((Long) ((Method) object).invoke(null, ans)).longValue();
                    long l = array2.index;
                    long l1 = mixKey;
                    Object[] ans1 = new Object[4];
                    ans1[0] = longValue1;
                    ans1[1] = l;
                    ans1[2] = l1;
                    ans1[3] = (int) c;
                    // Second step combines that long with the current position, mixKey and the key
                    // character c; its result is the value stored for this position.
                    Object object1 = staticField.get(724185825);
                    if (object1 == null) {
                        object1 = ((Class) ReflectionCache.loadClass(7825 - Color.blue(0), (char) Gravity.getAbsoluteGravity(0, 0), 65 - TextUtils.getTrimmedLength(""))).getMethod("", long.class, long.class, long.class, int.class);
                        staticField.put(724185825, object1);
                    }
                    long longValue2 = ((Long) ((Method) object1).invoke(null, ans1)).longValue();
                    temp[pos] = longValue2;
                    Object[] ans2 = new Object[2];
                    ans2[0] = array2;
                    ans2[1] = array2;
                    // The third step receives array2 twice; because the loop has no increment of
                    // its own, the loop ends only if this call moves array2.index forward.
                    Object object2 = staticField.get(483003341);
                    if (object2 == null) {
                        object2 = ((Class) ReflectionCache.loadClass(6532 - Color.alpha(0), (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 32525), KeyEvent.getDeadChar(0, 0) + 64)).getMethod("", Object.class, Object.class);
                        staticField.put(483003341, object2);
                    }
                    ((Method) object2).invoke(null, ans2);
                } catch (Throwable cause) {
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
            }

            char[] tempc = new char[i];
            // The index must be reset because the first pass left it at i.
            array2.index = 0;
            while (array2.index < i) {
                int x2 = slotBase + 31;
                nextSlot = x2 % 128;
                // Narrowing each long to char keeps only its low 16 bits.
                tempc[array2.index] = (char) (int) temp[array2.index];
                try {
                    Object[] ans2 = new Object[2];
                    ans2[0] = array2;
                    ans2[1] = array2;
                    Map staticField = ReflectionCache.methodCache;
                    Object object2 = staticField.get(483003341);
                    if (object2 == null) {
                        object2 = ((Class) ReflectionCache.loadClass(6532 - Color.alpha(0), (char) (TextUtils.getOffsetAfter("", 0) + 32525), 64 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("", Object.class, Object.class);
                        staticField.put(483003341, object2);
                    }
                    ((Method) object2).invoke(null, ans2);
                } catch (Throwable cause) {
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
                if (x2 % 2 != 0) {
                    throw null;
                }
            }
            Object[] ans3 = new Object[1];
            ans3[0] = new String(tempc);
            // The finished String is handed back through os[0], the caller's single-slot output
            // array.
            os[0] = ans3[0];
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Sets the character table and key that declareLocalVariables reads; the static initializer
     * calls it before any instance is created.
     */
    static void getAntennaType() {
        circTab = new char[]{};
        mixKey = -4937018463187637476L;
    }

    /**
     * Starts an asynchronous read: a method taking AntennaType and AsyncCallback is found by
     * reflection and invoked with the driver proxy as receiver, and the callback is handed on to
     * it; this method itself returns nothing.
     */
    @Override
    public void beginGetAntenna(AntennaType antennaType, AsyncCallback<IAntenna> asyncCallback) {
        try {
            // Example: with nextSlotIndex at 26, temp is 151 and lastSlot becomes 151 % 128 = 23;
            // temp2 is 1, so the else branch runs.
            int temp = nextSlotIndex + 125;
            lastSlot = temp % 128;
            int temp2 = temp % 2;
            if (temp2 != 1) {
                try {
                    Map staticField = ReflectionCache.methodCache;
                    Object object = staticField.get(1373389616);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(72 - Color.alpha(0), (char) (TextUtils.getCapsMode("", 0, 0) + 55033), KeyEvent.keyCodeFromString("") + 3484)).getMethod("ApplicationId1", AntennaType.class, AsyncCallback.class);
                        staticField.put(1373389616, object);
                    }
                    ((Method) object).invoke(this.proxy, antennaType, asyncCallback);
                } catch (Throwable cause) {
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
                int i1 = 46 / 0;
            } else {
                try {
                    Map staticField = ReflectionCache.methodCache;
                    // Both branches use cache key 1373389616, so whichever runs first fills the
                    // entry for the other.
                    Object object = staticField.get(1373389616);
                    if (object == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        object = ((Class) ReflectionCache.loadClass(72 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), (char) (TextUtils.indexOf("", "", 0, 0) + 55033), 3484 - (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("ApplicationId1", AntennaType.class, AsyncCallback.class);
                        staticField.put(1373389616, object);
                    }
                    ((Method) object).invoke(this.proxy, antennaType, asyncCallback);
                } catch (Throwable cause) {
                    // Method.invoke wraps the target's exception in InvocationTargetException;
                    // rethrowing the cause lets the caller see the proxy's own exception.
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as beginGetAntenna, but passes an IAntenna and a callback typed
     * AsyncCallback<Void> to a reflectively found method on the proxy.
     */
    @Override
    public void beginSetAntenna(IAntenna iAntenna, AsyncCallback<Void> asyncCallback) {
        try {
            // Example: with nextSlotIndex at 26, temp is 63 and lastSlot becomes 63; temp2 is 1,
            // so the test compares 20 with 20 and takes the else branch.
            int temp = nextSlotIndex + 37;
            lastSlot = temp % 128;
            int temp2 = temp % 2;
            if ((temp2 == 0 ? 81 : 20) != 20) {
                try {
                    Map staticField = ReflectionCache.methodCache;
                    Object object = staticField.get(957828180);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(72 - ExpandableListView.getPackedPositionType(0L), (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 55033), Color.rgb(0, 0, 0) + 16780700)).getMethod("ApplicationId", IAntenna.class, AsyncCallback.class);
                        staticField.put(957828180, object);
                    }
                    ((Method) object).invoke(this.proxy, iAntenna, asyncCallback);
                } catch (Throwable cause) {
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
                int i1 = 78 / 0;
            } else {
                try {
                    Map staticField = ReflectionCache.methodCache;
                    // Both branches share cache key 957828180.
                    Object object = staticField.get(957828180);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(71 - TextUtils.indexOf("", '0'), (char) (TextUtils.lastIndexOf("", '0') + 55034), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3484)).getMethod("ApplicationId", IAntenna.class, AsyncCallback.class);
                        staticField.put(957828180, object);
                    }
                    ((Method) object).invoke(this.proxy, iAntenna, asyncCallback);
                } catch (Throwable cause) {
                    Throwable th = cause.getCause();
                    throw th == null ? cause : th;
                }
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The type is mapped and the proxy queried before the type is checked, so the proxy is called
     * even when the method ends up returning null.
     */
    @Override
    public IAntenna getAntenna(AntennaType antennaType) {
        try {
            int ii2 = nextSlotIndex + 113;
            lastSlot = ii2 % 128;
            int i4 = ii2 % 2;
            IAntennaProxy antennaProxy = SsiAntenna.this.proxy.getAntenna(antennaTypeMap.mapKeyToValue(antennaType));
            try {
                // External and Internal each have their own cache key and their own reflectively
                // loaded class, whose constructor receives the IAntennaProxy obtained above.
                if (antennaType == AntennaType.External) {
                    Map staticField = ReflectionCache.methodCache;
                    Object object = staticField.get(-1800518921);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(77 + (ViewConfiguration.getJumpTapTimeout() >> 16), 332 - (ViewConfiguration.getTouchSlop() >> 8), (char) (ViewConfiguration.getJumpTapTimeout() >> 16))).getDeclaredConstructor(IAntennaProxy.class);
                        staticField.put(-1800518921, object);
                    }
                    return (IAntenna) ((Constructor) object).newInstance(antennaProxy);
                } else if (antennaType == AntennaType.Internal) {
                    Map staticField = ReflectionCache.methodCache;
                    Object object = staticField.get(1039788927);
                    if (object == null) {
                        object = ((Class) ReflectionCache.loadClass(76 + (ViewConfiguration.getScrollBarSize() >> 8), 409 - (ViewConfiguration.getJumpTapTimeout() >> 16), (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 65390))).getDeclaredConstructor(IAntennaProxy.class);
                        staticField.put(1039788927, object);
                    }
                    return (IAntenna) ((Constructor) object).newInstance(antennaProxy);
                }
            } catch (Throwable cause) {
                Throwable th = cause.getCause();
                throw th == null ? cause : th;
            }
            // Reached only when antennaType is neither External nor Internal; the counters are
            // stepped and null is returned instead of an antenna.
            int i5 = nextSlotIndex + 103;
            lastSlot = i5 % 128;
            int i6 = i5 % 2;
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers straight from the proxy after mapping the type; for example, lastSlot 23 steps
     * nextSlotIndex to 32, and that steps lastSlot to 37.
     */
    @Override
    public boolean isSupported(AntennaType antennaType) {
        int i8 = lastSlot + 9;
        nextSlotIndex = i8 % 128;
        int i9 = i8 % 2;
        boolean isSup = SsiAntenna.this.proxy.isSupported(antennaTypeMap.mapKeyToValue(antennaType));
        int i10 = nextSlotIndex + 5;
        lastSlot = i10 % 128;
        int i11 = i10 % 2;
        return isSup;
    }

    /**
     * Builds a fresh ArrayList in the proxy vector's order, translating each AntennaTypeProxy back
     * to its AntennaType; an empty vector gives an empty list.
     */
    @Override
    public Collection<AntennaType> listSupportedAntennaTypes() {
        AntennaTypeVector vector = SsiAntenna.this.proxy.listSupportedAntennaTypes();
        Collection<AntennaType> antennaTypes = new ArrayList<>();
        int success = 0;
        while (success < vector.size()) {
            antennaTypes.add(antennaTypeMap.mapValueToKey(vector.get(success)));
            success++;
            int x = lastSlot + 7;
            nextSlotIndex = x % 128;
            int y = x % 2;
        }
        int z = nextSlotIndex + 125;
        lastSlot = z % 128;
        if ((z % 2 == 0 ? 'W' : 'Q') != 'W') ;
        else
            throw null;
        return antennaTypes;
    }

    /**
     * Only ProxyWrapper implementations are accepted and their inner proxy is passed on; any other
     * IAntenna, including null since instanceof is false for null, ends in an SsiException.
     */
    @Override
    public void setAntenna(IAntenna iAntenna) {
        // i11 keeps the old lastSlot, so the wrapped branch adds 49 to that value rather than to
        // the freshly stored nextSlotIndex.
        int i11 = lastSlot;
        int next = i11 + 9;
        nextSlotIndex = next % 128;
        String str;
        boolean isWrapped = iAntenna instanceof ProxyWrapper;
        if (next % 2 != 0) {
            int i2 = 94 / 0;
        }
        if (isWrapped) {
            i11 += 49;
            nextSlotIndex = i11 % 128;
            // The cast requires getProxy to return an IAntennaProxy; any other type fails with
            // ClassCastException before the proxy is called.
            SsiAntenna.this.proxy.setAntenna((IAntennaProxy) ((ProxyWrapper) iAntenna).getProxy());
            if (i11 % 2 != 0) {
                throw null;
            }
        } else {
            // The key character, length and start offset passed to declareLocalVariables are
            // computed here from platform calls.
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char c10 = (char) (31147 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
            float fraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int i12 = 33 - (fraction1 > 0.0F ? 1 : fraction1 == 0.0F ? 0 : -1);
            int temp = TextUtils.indexOf("", '0') + 1;
            Object[] objs = new Object[1];
            declareLocalVariables(c10, i12, temp, objs);
            // The decoded text is interned and becomes the exception message, with error code -1.
            str = ((String) objs[0]).intern();
            throw new SsiException(str, -1);
        }
    }

    /**
     * T is inferred as an unchecked type at each call site, so any Throwable can be thrown without
     * being declared; the RuntimeException return type is never produced, but it lets callers
     * write throw rethrow(t) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }

    // Built by the constructor from a class looked up at run time; the typed driver proxy is the
    // inherited proxy field.
    private Object companion;
}
