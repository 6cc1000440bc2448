/*
 * A typed enumeration of five tilt-sensor calibration states, each carrying a name and an int
 * value. The one-argument constructor hands out values in creation order from the shared swigNext
 * counter, so the static initializer's creation order fixes the values at 0 through 4. swigToEnum
 * maps an int back to its constant. Each constant's name, and the text of swigToEnum's exception
 * message, come from unpackName, which XORs each character with a value derived from keyMask;
 * initKeyMask must therefore run before the first unpackName call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class TiltSensorCalibrationStateProxy {
    /**
     * Created by the static initializer in this order, so the value of each constant is its
     * position, from TSC_Calibrated = 0 to TSC_CalibrationExpired = 4.
     */
    public static final TiltSensorCalibrationStateProxy TSC_Calibrated;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsTiltCalibration;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsMagnetometerCalibration;
    public static final TiltSensorCalibrationStateProxy TSC_NeedsMagnetometerAlignment;
    public static final TiltSensorCalibrationStateProxy TSC_CalibrationExpired;
    /**
     * Zero until initKeyMask runs; unpackName XORs it with a constant to get the per-character
     * mask.
     */
    private static long keyMask;
    /**
     * These four counters are only ever reassigned as sums taken modulo 128, so each stays in
     * 0..127; they feed one another and a few parity branches, and no method returns them.
     */
    private static int decodeCounter = 0;
    private static int decodeCounterMirror = 1;
    private static int lookupCounter = 1;
    private static int lookupCounterMirror;
    /**
     * Indexed by value; swigToEnum's fast path relies on position i holding the constant whose
     * value is i.
     */
    private static TiltSensorCalibrationStateProxy[] swigValues;
    /**
     * The value the next one-argument constructor will take; the other constructors set it to one
     * past the value they store.
     */
    private static int swigNext;
    private final String swigName;
    private final int swigValue;

    /**
     * Tries direct indexing first, then a linear scan, and throws IllegalArgumentException if
     * nothing matches. For example, 3 returns TSC_NeedsMagnetometerAlignment from the fast path,
     * while -1 or 7 skips it, finds no match in the scan, and throws.
     */
    public static TiltSensorCalibrationStateProxy swigToEnum(int i) {
        TiltSensorCalibrationStateProxy[] tiltSensorCalibrationStateProxyArr = swigValues;
        if (i < tiltSensorCalibrationStateProxyArr.length) {
            int i3 = lookupCounterMirror + 51;
            int i4 = i3 % 128;
            lookupCounter = i4;
            if (i3 % 2 == 0) {
                int i5 = 99 / 0;
            }
            if (i >= 0) {
                TiltSensorCalibrationStateProxy tiltSensorCalibrationStateProxy = tiltSensorCalibrationStateProxyArr[i];
                // Confirms that the slot's value equals i, since the explicit-value constructors
                // could break the position-equals-value layout.
                if (tiltSensorCalibrationStateProxy.swigValue == i) {
                    lookupCounterMirror = (i4 + 41) % 128;
                    return tiltSensorCalibrationStateProxy;
                }
            }
        }
        int i5 = lookupCounter + 5;
        lookupCounterMirror = i5 % 128;
        // Fallback for a negative or out-of-range i, or for a slot whose value differs from its
        // index.
        for (int i6 = 0; i6 < swigValues.length; i6++) {
            TiltSensorCalibrationStateProxy tiltSensorCalibrationStateProxy = swigValues[i6];
            if (tiltSensorCalibrationStateProxy.swigValue == i) {
                return tiltSensorCalibrationStateProxy;
            }
        }
        // The message is built from two decoded strings around the class object, followed by the
        // rejected value.
        StringBuilder builder = new StringBuilder();
        Object[] objArr = new Object[1];
        unpackName("", 29173 - (Process.myPid() >> 22), objArr);
        StringBuilder append = builder.append(((String) objArr[0]).intern()).append(TiltSensorCalibrationStateProxy.class);
        Object[] objArr2 = new Object[1];
        unpackName("", (Process.myPid() >> 22) + 27127, objArr2);
        throw new IllegalArgumentException(append.append(((String) objArr2[0]).intern()).append(i).toString());
    }

    public final int swigValue() {
        // Returns the value assigned at construction; the counter updates before it do not affect
        // the result.
        int i = lookupCounterMirror;
        int i2 = i + 105;
        lookupCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return this.swigValue;
    }

    @Override
    public final String toString() {
        // Returns the decoded name given at construction.
        int i = lookupCounter;
        int i2 = i + 11;
        lookupCounterMirror = i2 % 128;
        String str = this.swigName;
        int i3 = i + 69;
        lookupCounterMirror = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return str;
    }

    static {
        // Must run first, because every unpackName call below reads keyMask.
        initKeyMask();
        Object[] objArr = new Object[1];
        // Each constant's name is decoded from its own integer key.
        unpackName("", View.getDefaultSize(0, 0) + 13463, objArr);
        TSC_Calibrated = new TiltSensorCalibrationStateProxy(((String) objArr[0]).intern());
        Object[] objArr2 = new Object[1];
        unpackName("", 23027 - View.resolveSizeAndState(0, 0, 0), objArr2);
        TSC_NeedsTiltCalibration = new TiltSensorCalibrationStateProxy(((String) objArr2[0]).intern());
        Object[] objArr3 = new Object[1];
        unpackName("", 6546 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), objArr3);
        TSC_NeedsMagnetometerCalibration = new TiltSensorCalibrationStateProxy(((String) objArr3[0]).intern());
        Object[] objArr4 = new Object[1];
        unpackName("", ((byte) KeyEvent.getModifierMetaStateMask()) + 10568, objArr4);
        TSC_NeedsMagnetometerAlignment = new TiltSensorCalibrationStateProxy(((String) objArr4[0]).intern());
        Object[] objArr5 = new Object[1];
        unpackName("", 32303 - TextUtils.getCapsMode("", 0, 0), objArr5);
        TSC_CalibrationExpired = new TiltSensorCalibrationStateProxy(((String) objArr5[0]).intern());
        // Listed in creation order, so array position equals value.
        swigValues = new TiltSensorCalibrationStateProxy[]{TSC_Calibrated, TSC_NeedsTiltCalibration, TSC_NeedsMagnetometerCalibration, TSC_NeedsMagnetometerAlignment, TSC_CalibrationExpired};
        // After five one-argument constructions swigNext is 5; it is reset to 0 here.
        swigNext = 0;
        int i = lookupCounter + 13;
        lookupCounterMirror = i % 128;
        if (i % 2 != 0) {
            int i2 = 43 / 0;
        }
    }

    static void initKeyMask() {
        keyMask = 2593310834496650027L;
    }

    /**
     * Takes the current swigNext as this constant's value and advances the counter by one.
     */
    private TiltSensorCalibrationStateProxy(String swigName) {
        this.swigName = swigName;
        int i = swigNext;
        this.swigValue = i;
        swigNext = i + 1;
    }

    /**
     * Stores the given value; later one-argument constructions continue from swigValue + 1.
     */
    private TiltSensorCalibrationStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Shares another constant's value, giving two names for one number.
     */
    private TiltSensorCalibrationStateProxy(String swigName, TiltSensorCalibrationStateProxy swigEnum) {
        this.swigName = swigName;
        int i = swigEnum.swigValue;
        this.swigValue = i;
        swigNext = i + 1;
    }

    // Decodes an obfuscated string via reflectively resolved helpers; the result is stored in objArr[0].
    private static void unpackName(String str, int i, Object[] objArr) {
        // Two passes over the input. The first pass builds a CipherState keyed by i and, per
        // character, calls a reflectively found method with the character and the state, XORing
        // the returned long with the mask. The second pass narrows each long to a char.
        try {
            int i2 = decodeCounter + 91;
            int i3 = i2 % 128;
            decodeCounterMirror = i3;
            char[] cArr;
            if (str != null) {
                decodeCounter = (i3 + 25) % 128;
                cArr = str.toCharArray();
            } else {
                cArr = null;
            }
            CipherState state = new CipherState();
            state.key = i;
            int length = cArr.length;
            long[] jArr = new long[length];
            state.index = 0;
            try {
                // Nothing in this loop body changes state.index except through the reflective
                // calls, so the loop ends only if those calls move the index forward.
                while (state.index < cArr.length) {
                    int index = state.index;
                    char c = cArr[index];
                    Object[] objArr2 = new Object[3];
                    objArr2[2] = state;
                    objArr2[1] = state;
                    objArr2[0] = (int) c;
                    // Each helper method is looked up once and stored under a fixed integer key in
                    // the shared cache, so later characters and later calls reuse it.
                    Map map = ReflectionCache.methodCache;
                    Object obj = map.get(384477832);
                    if (obj == null) {
                        int i4 = TextUtils.indexOf("", '0', 0) + 6468;
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        obj = ((Class<?>) ReflectionCache.loadClass(i4,
                                (char) (1 - Long.compare(currentThreadTimeMillis, -1L)),
                                Long.compare(uptimeMillis, 0L) + 64))
                                .getMethod("", int.class, Object.class, Object.class);
                        map.put(384477832, obj);
                    }
                    long longValue = (Long) ((Method) obj).invoke(null, objArr2);
                    // The mask is keyMask XORed with a fixed constant, so it is the same for every
                    // character.
                    jArr[index] = longValue ^ (keyMask ^ 0x2bd551ec2c2ad9a1L);
                    Object[] objArr3 = {state, state};
                    Object obj2 = map.get(775407261);
                    if (obj2 == null) {
                        obj2 = ((Class<?>) ReflectionCache.loadClass(6403 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (45468 - TextUtils.indexOf("", '0')),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 64))
                                .getMethod("", Object.class, Object.class);
                        map.put(775407261, obj2);
                    }
                    ((Method) obj2).invoke(null, objArr3);
                    decodeCounter = (decodeCounterMirror + 43) % 128;
                }
                // Second pass: the index is reset and advanced by the same cached step method as
                // in the first pass.
                char[] cArr2 = new char[length];
                state.index = 0;
                decodeCounter = (decodeCounterMirror + 37) % 128;
                while (state.index < cArr.length) {
                    int index = state.index;
                    decodeCounterMirror = (decodeCounter + 121) % 128;
                    // The cast keeps only the low 16 bits of each long.
                    cArr2[index] = (char) jArr[index];
                    Object[] objArr4 = {state, state};
                    Map map2 = ReflectionCache.methodCache;
                    Object obj3 = map2.get(775407261);
                    if (obj3 == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        obj3 = ((Class<?>) ReflectionCache.loadClass(6403 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                (char) (45469 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                64 - KeyEvent.normalizeMetaState(0)))
                                .getMethod("", Object.class, Object.class);
                        map2.put(775407261, obj3);
                    }
                    ((Method) obj3).invoke(null, objArr4);
                }
                // The method returns void, so the decoded string comes back through the caller's
                // one-element array.
                objArr[0] = new String(cArr2);
            } catch (Throwable th) {
                // Reflective invoke wraps an exception thrown inside the called method, so the
                // cause is rethrown to surface the original error.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable th) {
            // Also covers failures in class loading, method lookup, and the null-array case,
            // passing each one through without a checked declaration.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased and never checked at runtime, so any throwable passes; the
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) th;
    }
}
