/*
 * Adapts the public target-aiming interface to the wrapped device proxy: each public call maps its
 * parameter type through a static table, forwards to the inherited proxy field, and maps results
 * back. Parameter values pass through toParameter (proxy to public object) and toProxy (public
 * object into the device's proxy object). Both branch on the two registered types, follow time and
 * knob speed, and reach the public classes and their getters reflectively, caching each
 * constructor or method in ReflectionCache.methodCache. All methods share the static counters, and
 * decrypt builds the message thrown for a type neither branch handles.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.targetaiming;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.search.BlueBottleCallbacksHandler;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTargetAimingProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterKnobSpeedProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterLostTargetFollowTimeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetAimingParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.KnobSpeedModeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetAimingParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TargetAimingParameterTypeVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.targetaiming.ISsiTargetAiming;
import welvavex.jssi.interfaces.totalstation.targetaiming.ITargetAimingParameter;
import welvavex.jssi.interfaces.totalstation.targetaiming.ITargetAimingParameterLostTargetFollowTime;
import welvavex.jssi.interfaces.totalstation.targetaiming.TargetAimingParameterKnobSpeedMode;
import welvavex.jssi.interfaces.totalstation.targetaiming.TargetAimingParameterType;
import welvavex.jssi.interfaces.totalstation.targetaiming.TargetAimingParameterTypeGeneric;
import welvavex.jssi.internal.IndexHolder;

/**
 * The generic argument fixes the type of the inherited proxy field that every public method
 * forwards to.
 */
public class SsiTargetAiming extends SsiInterfaceBase<ISsiTargetAimingProxy> implements ISsiTargetAiming {
    /**
     * Static step counters shared by all methods. Each update stores a sum modulo 128, so stored
     * values stay in 0..127, and the parity of the sum picks between branches.
     */
    private static int stringCounter;
    private static int stringCounterAlt = 1;
    /**
     * Four keys read only by decrypt. They are assigned in initKeys, which the static block calls
     * before the tables are built.
     */
    private static char keyA;
    private static char keyB;
    private static int flowCounter;
    private static char keyD;
    private static char keyC;
    /**
     * Pairs each public parameter type with its proxy enum. mapKeyToValue takes a public type and
     * gives the proxy type; mapValueToKey goes the other way.
     */
    private static final MappingTable<TargetAimingParameterType, TargetAimingParameterTypeProxy> parameterTypeMap;
    /**
     * Pairs the public knob speed modes with the proxy modes. It is used in both directions, proxy
     * to public in toParameter and public to proxy in toProxy.
     */
    private static final MappingTable<TargetAimingParameterKnobSpeedMode, KnobSpeedModeProxy> knobSpeedModeMap;
    /**
     * Holds the same two pairs as parameterTypeMap. Only listSupportedParameterTypes reads it, in
     * the proxy-to-public direction.
     */
    private static final MappingTable<TargetAimingParameterType, TargetAimingParameterTypeProxy> parameterTypeReverseMap;
    private static int flowCounterAlt;

    static {
        // Starts at 1 but is overwritten at the end of this block.
        flowCounterAlt = 1;
        initKeys();
        // Only these two types are registered, matching the two branches in toParameter and
        // toProxy.
        parameterTypeMap = new MappingTable<TargetAimingParameterType, TargetAimingParameterTypeProxy>() {
            @Override
            public final void fill() {
                add(TargetAimingParameterType.LostTargetFollowTime,
                        TargetAimingParameterTypeProxy.TAPT_LostTargetFollowTime);
                add(TargetAimingParameterType.KnobSpeed,
                        TargetAimingParameterTypeProxy.TAPT_KnobSpeed);
            }
        };
        knobSpeedModeMap = new MappingTable<TargetAimingParameterKnobSpeedMode, KnobSpeedModeProxy>() {
            @Override
            public final void fill() {
                add(TargetAimingParameterKnobSpeedMode.KSM_Normal,
                        KnobSpeedModeProxy.KSM_Normal);
                add(TargetAimingParameterKnobSpeedMode.KSM_ConstantSpeed,
                        KnobSpeedModeProxy.KSM_ConstantSpeed);
            }
        };
        parameterTypeReverseMap = new MappingTable<TargetAimingParameterType, TargetAimingParameterTypeProxy>() {
            @Override
            public final void fill() {
                add(TargetAimingParameterType.LostTargetFollowTime,
                        TargetAimingParameterTypeProxy.TAPT_LostTargetFollowTime);
                add(TargetAimingParameterType.KnobSpeed,
                        TargetAimingParameterTypeProxy.TAPT_KnobSpeed);
            }
        };
        // flowCounter still has its default 0 here, so flow is 59 and flowCounterAlt ends at 59.
        int flow = flowCounter + 59;
        flowCounterAlt = flow % 128;
        if ((flow % 2 == 0 ? 41 : 97) != 97) {
            int trap = 82 / 0;
        }
    }

    /**
     * Hands the driver to SsiInterfaceBase. The proxy field that every method below calls is
     * inherited from it.
     */
    public SsiTargetAiming(SensorBase driver) {
        super(driver);
    }

    // Builds the public parameter object from the proxy; the implementation classes are created reflectively.
    private static ITargetAimingParameter toParameter(ITargetAimingParameterProxy parameterProxy) {
        try {
            // Steps the shared counter. The parity of flow picks which of the two follow-time
            // checks below runs.
            int flow = flowCounter + 47;
            flowCounterAlt = flow % 128;
            Throwable failure;
            reflectionFailed: {
                notFollowTime: {
                    if ((flow % 2 == 0 ? 0 : 1) != 1) {
                        TargetAimingParameterTypeGeneric<ITargetAimingParameterLostTargetFollowTime> followTimeType = TargetAimingParameterType.LostTargetFollowTime;
                        Object mappedType = parameterTypeMap.mapValueToKey(parameterProxy.getTargetAimingParameterType());
                        int trap = 23 / 0;
                        if (followTimeType != mappedType) {
                            break notFollowTime;
                        }
                    } else if (TargetAimingParameterType.LostTargetFollowTime
                            != parameterTypeMap.mapValueToKey(parameterProxy.getTargetAimingParameterType())) {
                        // Any type other than follow time leaves this block and goes on to the
                        // knob speed check.
                        break notFollowTime;
                    }
                    // The proxy's type has just been matched to follow time, so its follow-time
                    // view can be taken and its double read.
                    double lostTargetFollowTime = ITargetAimingParameterProxy.getTargetAimingParameterLostTargetFollowTime(parameterProxy)
                            .getLostTargetFollowTime();
                    try {
                        // The double is boxed into the argument array that Constructor.newInstance
                        // expects.
                        Object[] args = {lostTargetFollowTime};
                        Map cache = ReflectionCache.methodCache;
                        // The constructor is looked up once and kept in the shared cache under
                        // this key. Later calls reuse it without reflection lookups.
                        Object constructor = cache.get(569641804);
                        if (constructor == null) {
                            // The class comes from three values computed from Android calls, and
                            // its constructor taking a single double is fetched.
                            constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop()
                                    >> 8) + 652, (ViewConfiguration.getLongPressTimeout() >> 16) + 88,
                                    (char) (38946 - TextUtils.getCapsMode("", 0, 0))))
                                    .getDeclaredConstructor(double.class);
                            cache.put(569641804, constructor);
                        }
                        // The new instance is cast to the public parameter interface and returned
                        // at once, skipping the knob speed check.
                        return (ITargetAimingParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e) {
                        // The failure is kept so the code after the labelled block can unwrap and
                        // rethrow it.
                        failure = e;
                        break reflectionFailed;
                    }
                }
                // Second case: the proxy's type maps to knob speed.
                if (TargetAimingParameterType.KnobSpeed
                        == parameterTypeMap.mapValueToKey(parameterProxy.getTargetAimingParameterType())) {
                    KnobSpeedModeProxy knobSpeedModeProxy = ITargetAimingParameterProxy.getTargetAimingParameterKnobSpeed(parameterProxy)
                            .getKnobSpeedMode();
                    // The proxy mode is turned back into the public enum before construction,
                    // which is why the reflected constructor takes
                    // TargetAimingParameterKnobSpeedMode.
                    TargetAimingParameterKnobSpeedMode mode = knobSpeedModeMap.mapValueToKey(knobSpeedModeProxy);
                    ITargetAimingParameter parameter;
                    try {
                        Object[] args = {mode};
                        Map cache = ReflectionCache.methodCache;
                        // This key differs from the follow-time one, so the two constructors are
                        // cached separately.
                        Object constructor = cache.get(633110739);
                        if (constructor == null) {
                            constructor = ((Class) ReflectionCache.loadClass(561 - Drawable.resolveOpacity(0, 0),
                                    (android.os.Process.myTid() >> 22) + 91, (char) View.MeasureSpec.getMode(0)))
                                    .getDeclaredConstructor(TargetAimingParameterKnobSpeedMode.class);
                            cache.put(633110739, constructor);
                        }
                        parameter = (ITargetAimingParameter) ((Constructor) constructor).newInstance(args);
                    } catch (Throwable e) {
                        failure = e;
                        break reflectionFailed;
                    }
                    // The counter is stepped, and the parameter is returned whatever the parity.
                    int flowNext = flowCounter + 39;
                    flowCounterAlt = flowNext % 128;
                    int parity = flowNext % 2;
                    return parameter;
                }
                // Reached when neither type matched. Color.alpha(0) is 0, so decrypt is asked for
                // a 53-character message.
                int length = Color.alpha(0) + 53;
                Object[] result = new Object[1];
                decrypt("",
                        length, result);
                // The decoded message is interned and thrown as InvalidParameterException with
                // code -1.
                String message = ((String) result[0]).intern();
                throw new InvalidParameterException(message, -1);
            }
            // Reflective calls wrap an exception raised inside the target in
            // InvocationTargetException. Throwing the cause, when there is one, brings out the
            // original exception; otherwise the lookup or access failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every throwable, including the InvalidParameterException above, passes through
            // rethrow unchanged, so callers receive it without a throws clause here.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string two characters at a time in 16 rounds; the result goes to result[0].
    private static void decrypt(String encoded, int length, Object[] result) {
        try {
            // counter is a local copy of stringCounter. The updates in this method write the
            // static fields stringCounterAlt and stringCounter.
            int counter = stringCounter;
            int step = counter + 3;
            stringCounterAlt = step % 128;
            int parity = step % 2;
            Object source;
            // 84 is chosen when encoded is non-null, and then the else branch turns it into a char
            // array.
            if ((encoded != null ? 84 : 85) != 84) {
                source = encoded;
            } else {
                counter += 9;
                stringCounterAlt = counter % 128;
                int sourceParity = counter % 2;
                source = encoded.toCharArray();
            }
            char[] input = (char[]) source;
            // The read position lives in an IndexHolder so a reflected helper can move it. Each
            // pass rereads position.index instead of keeping its own count.
            IndexHolder position = new IndexHolder();
            char[] output = new char[input.length];
            position.index = 0;
            // Characters are taken in pairs, so input must have an even length: the second of each
            // pair is read at index + 1.
            char[] pair = new char[2];
            while (true) {
                int index = position.index;
                if ((index < input.length ? 1 : 0) != 1) {
                    // Only the first length characters of output go into the string, so length
                    // must not exceed the input length.
                    result[0] = new String(output, 0, length);
                    return;
                }
                pair[0] = input[index];
                index++;
                pair[1] = input[index];
                // sum is reset for each pair. It starts at 58224 and drops by 40503 each round, so
                // after 16 rounds it is 58224 - 648048 = -589824; being an int, it goes negative
                // rather than wrapping at 16 bits.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    roundFailed: {
                        // Each round first replaces pair[1] using pair[0], then replaces pair[0]
                        // using the new pair[1], so the two halves feed each other in that order.
                        if (round < 16) {
                            int roundStep = stringCounterAlt + 41;
                            stringCounter = roundStep % 128;
                            int roundParity = roundStep % 2;
                            char second = pair[1];
                            char first = pair[0];
                            // Because + binds tighter than ^, this is (first + sum) XOR ((first <<
                            // 4) + the low 16 bits of keyA XOR the long constant). The char cast
                            // keeps only those low bits.
                            int mixed = first + sum
                                    ^ (first << 4) + (char) (int) (keyA ^ 0x87e609499c6fcf0eL);
                            // The unsigned shift passes the high bits of first to the helper as a
                            // separate argument.
                            int shifted = first >>> 5;
                            char roundKey = SsiTargetAiming.keyC;
                            Map methodCache;
                            char charValue;
                            try {
                                // All four arguments go in as ints: the other half of the pair,
                                // the two mixed values and the round key. The helper's four-int
                                // method returns a Character.
                                Object[] args = new Object[4];
                                args[3] = (int) roundKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) second;
                                methodCache = ReflectionCache.methodCache;
                                // Both halves of a round share this cache key. Once the first
                                // lookup has run, the second normally finds the method already
                                // cached.
                                Object method = methodCache.get(-935634262);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L)
                                            + 3885, (char) (ExpandableListView.getPackedPositionGroup(0L) + 43135),
                                            Gravity.getAbsoluteGravity(0, 0) + 65);
                                    Class[] types = new Class[4];
                                    Class<Integer> intType = int.class;
                                    types[0] = intType;
                                    types[1] = intType;
                                    types[2] = intType;
                                    types[3] = intType;
                                    method = helper.getMethod("", types);
                                    methodCache.put(-935634262, method);
                                }
                                // invoke gets null as its receiver, so the cached method must be
                                // static.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break roundFailed;
                            }
                            pair[1] = charValue;
                            char firstAgain = pair[0];
                            // The same mixing as above, now on the freshly computed pair[1] with
                            // keyB. keyD is passed as the round key.
                            int mixedNext = charValue + sum ^ (charValue << 4)
                                    + (char) (int) (keyB
                                    ^ 0x87e609499c6fcf0eL);
                            int shiftedNext = charValue >>> 5;
                            char roundKeyNext = SsiTargetAiming.keyD;
                            char charValueNext;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) roundKeyNext;
                                args[2] = shiftedNext;
                                args[1] = mixedNext;
                                args[0] = (int) firstAgain;
                                Object method = methodCache.get(-935634262);
                                if (method == null) {
                                    // This fallback lookup computes its class values from other
                                    // Android calls, but it stores the method under the same key
                                    // as the first.
                                    int classId = 3884 - View.MeasureSpec.getSize(0);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class helper = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                            + 43135), (ViewConfiguration.getTouchSlop() >> 8) + 65);
                                    Class[] types = new Class[4];
                                    Class<Integer> intType = int.class;
                                    types[0] = intType;
                                    types[1] = intType;
                                    types[2] = intType;
                                    types[3] = intType;
                                    method = helper.getMethod("", types);
                                    methodCache.put(-935634262, method);
                                }
                                charValueNext = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break roundFailed;
                            }
                            pair[0] = charValueNext;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After all 16 rounds the finished pair is written to output at the
                        // current position.
                        int offset = position.index;
                        output[offset] = pair[0];
                        output[offset + 1] = pair[1];
                        try {
                            // The helper gets position as both arguments. The outer loop ends only
                            // when position.index reaches the input length, and after being set to
                            // 0 the index is changed only by this call.
                            Object[] args = {position, position};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-484885272);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 8472,
                                        (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48656),
                                        65 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-484885272, method);
                            }
                            ((Method) method).invoke(null, args);
                            // On success the inner loop ends and the outer loop reads the next
                            // pair.
                            break;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // As in toParameter, the cause of a reflective failure is thrown when there is
                    // one, otherwise the failure itself.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Fetches the device's proxy for the parameter's type and copies the parameter's value into it.
    private ITargetAimingParameterProxy toProxy(ITargetAimingParameter parameter) {
        try {
            // Steps the shared counter. Its parity picks between two equivalent ways of fetching
            // the proxy and testing for follow time.
            int flow = flowCounter + 125;
            flowCounterAlt = flow % 128;
            Throwable failure;
            reflectionFailed: {
                ITargetAimingParameterProxy targetAimingParameter;
                notFollowTime: {
                    if ((flow % 2 == 0 ? 75 : 18) != 75) {
                        // The device's current proxy object for the mapped type is fetched first.
                        // The matching branch then writes the parameter's value into it and
                        // returns that same object.
                        targetAimingParameter = proxy.getTargetAimingParameter(parameterTypeMap.mapKeyToValue(parameter.getTargetAimingParameterType()));
                        // 73 is picked only when the public type is follow time; any other type
                        // goes on to the knob speed check.
                        if ((TargetAimingParameterType.LostTargetFollowTime == parameter.getTargetAimingParameterType()
                                ? 73 : 62) != 73) {
                            break notFollowTime;
                        }
                    } else {
                        targetAimingParameter = proxy.getTargetAimingParameter(parameterTypeMap.mapKeyToValue(parameter.getTargetAimingParameterType()));
                        TargetAimingParameterTypeGeneric<ITargetAimingParameterLostTargetFollowTime> followTimeType = TargetAimingParameterType.LostTargetFollowTime;
                        TargetAimingParameterType targetAimingParameterType = parameter.getTargetAimingParameterType();
                        int trap = 64 / 0;
                        if (followTimeType != targetAimingParameterType) {
                            break notFollowTime;
                        }
                    }
                    // The fetched proxy is viewed as a follow-time proxy before the value is read
                    // from the public object.
                    ITargetAimingParameterLostTargetFollowTimeProxy targetAimingParameterLostTargetFollowTime = ITargetAimingParameterProxy.getTargetAimingParameterLostTargetFollowTime(targetAimingParameter);
                    double lostTargetFollowTime;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        // The getter is found by name on a reflectively loaded class, invoked on
                        // parameter with no arguments, and cached under its own key.
                        Object getter = cache.get(1520497717);
                        if (getter == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            getter = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                    : maxVolume == 0.0F ? 0 : -1) + 651, (ViewConfiguration.getEdgeSlop() >> 16) + 88,
                                    (char) (38945 - ExpandableListView.getPackedPositionChild(0L))))
                                    .getMethod("getLostTargetFollowTime", null);
                            cache.put(1520497717, getter);
                        }
                        // The result is unboxed from Double. parameter must be an instance of the
                        // loaded class, or invoke fails and the failure is rethrown below.
                        lostTargetFollowTime = (Double) ((Method) getter).invoke(parameter, null);
                    } catch (Throwable e) {
                        failure = e;
                        break reflectionFailed;
                    }
                    // The value is written into the proxy only after the read succeeded, so a
                    // failed read leaves the proxy unchanged.
                    targetAimingParameterLostTargetFollowTime.setLostTargetFollowTime(lostTargetFollowTime);
                    return targetAimingParameter;
                }
                // 72 is picked only for knob speed; any other type falls through to the error
                // below.
                if ((TargetAimingParameterType.KnobSpeed == parameter.getTargetAimingParameterType() ? 72 : 69) == 72) {
                    // Steps the counter again. Its parity selects between two lookups of the same
                    // getKnobSpeed method.
                    int flowNext = flowCounter + 83;
                    flowCounterAlt = flowNext % 128;
                    if (flowNext % 2 == 0) {
                        ITargetAimingParameterKnobSpeedProxy targetAimingParameterKnobSpeed = ITargetAimingParameterProxy.getTargetAimingParameterKnobSpeed(targetAimingParameter);
                        MappingTable knobSpeedModes = SsiTargetAiming.knobSpeedModeMap;
                        Object knobSpeed;
                        try {
                            Map cache = ReflectionCache.methodCache;
                            Object getter = cache.get(-1779488907);
                            if (getter == null) {
                                getter = ((Class) ReflectionCache.loadClass(561
                                        - View.MeasureSpec.makeMeasureSpec(0, 0), TextUtils.indexOf("", "", 0, 0) + 91,
                                        (char) (-1 - android.os.Process.getGidForName(""))))
                                        .getMethod("getKnobSpeed", null);
                                cache.put(-1779488907, getter);
                            }
                            knobSpeed = ((Method) getter).invoke(parameter, null);
                        } catch (Throwable e) {
                            failure = e;
                            break reflectionFailed;
                        }
                        targetAimingParameterKnobSpeed.setKnobSpeedMode((KnobSpeedModeProxy) knobSpeedModes.mapKeyToValue(knobSpeed));
                        throw null;
                    }
                    ITargetAimingParameterKnobSpeedProxy targetAimingParameterKnobSpeed = ITargetAimingParameterProxy.getTargetAimingParameterKnobSpeed(targetAimingParameter);
                    MappingTable knobSpeedModes = SsiTargetAiming.knobSpeedModeMap;
                    Object knobSpeed;
                    try {
                        Map cache = ReflectionCache.methodCache;
                        // This is the same cache key as the other getKnobSpeed lookup, so
                        // whichever branch runs first fills it for both.
                        Object getter = cache.get(-1779488907);
                        if (getter == null) {
                            int classId = TextUtils.lastIndexOf("", '0') + 562;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            getter = ((Class) ReflectionCache.loadClass(classId,
                                    92 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                    (char) View.resolveSizeAndState(0, 0, 0))).getMethod("getKnobSpeed", null);
                            cache.put(-1779488907, getter);
                        }
                        knobSpeed = ((Method) getter).invoke(parameter, null);
                    } catch (Throwable e) {
                        failure = e;
                        break reflectionFailed;
                    }
                    // The getter returns a plain Object. It is mapped public to proxy through
                    // knobSpeedModeMap and cast to KnobSpeedModeProxy before being set.
                    targetAimingParameterKnobSpeed.setKnobSpeedMode((KnobSpeedModeProxy) knobSpeedModes.mapKeyToValue(knobSpeed));
                    return targetAimingParameter;
                }
                // View.getDefaultSize(0, 0) returns 0, so the message length here is 41.
                int length = 41 - View.getDefaultSize(0, 0);
                Object[] result = new Object[1];
                decrypt("",
                        length, result);
                String message = ((String) result[0]).intern();
                throw new InvalidParameterException(message, -1);
            }
            // Unwraps a reflective failure in the same way as toParameter.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public ITargetAimingParameter getTargetAimingParameter(final TargetAimingParameterType parameterType) {
        // Steps the shared counters. The parity is computed but does not change the call below.
        int flow = flowCounterAlt + 9;
        flowCounter = flow % 128;
        int parity = flow % 2;
        // Reads the device's current value: the public type is mapped to the proxy type, the proxy
        // object is fetched, and toParameter rebuilds a public object from it.
        ITargetAimingParameter parameter = toParameter(proxy.getTargetAimingParameter(parameterTypeMap.mapKeyToValue(parameterType)));
        int flowNext = flowCounter + 113;
        flowCounterAlt = flowNext % 128;
        if ((flowNext % 2 == 0 ? 20 : 7) != 20) {
            return parameter;
        }
        int trap = 98 / 0;
        return parameter;
    }

    @Override
    public boolean isSupported(final TargetAimingParameterType parameterType) {
        int flow = flowCounterAlt + 115;
        flowCounter = flow % 128;
        if ((flow % 2 != 0 ? 1 : 0) == 1) {
            proxy.isSupported(parameterTypeMap.mapKeyToValue(parameterType));
            throw null;
        }
        // Forwards the mapped type, so the answer comes entirely from the proxy.
        return proxy.isSupported(parameterTypeMap.mapKeyToValue(parameterType));
    }

    @Override
    public Collection<TargetAimingParameterType> listSupportedParameterTypes() {
        // The list keeps the order of the proxy vector and any duplicates in it. An empty vector
        // gives an empty list.
        AbstractCollection<TargetAimingParameterType> collection = new ArrayList<>();
        TargetAimingParameterTypeVector proxyList = proxy.listSupportedParameterTypes();
        int index = 0;
        // The size is reread on every pass, and the ternary yields 0 while index is in range.
        while ((index < proxyList.size() ? 0 : 1) == 0) {
            // Uses the reverse table, which maps proxy types to public types.
            collection.add(parameterTypeReverseMap.mapValueToKey(proxyList.get(index)));
            index++;
            // The counters are stepped once per element. This does not affect the collected
            // result.
            int flow = flowCounterAlt + 45;
            flowCounter = flow % 128;
            int parity = flow % 2;
        }
        int flow = flowCounterAlt + 115;
        flowCounter = flow % 128;
        int parity = flow % 2;
        return collection;
    }

    @Override
    public void setTargetAimingParameter(final ITargetAimingParameter parameter) {
        int flow = flowCounter + 87;
        flowCounterAlt = flow % 128;
        if ((flow % 2 == 0 ? 73 : 22) == 73) {
            proxy.setTargetAimingParameter(toProxy(parameter));
            throw null;
        }
        // toProxy runs first, fetching the device's proxy object and filling it. Only the filled
        // object is handed to setTargetAimingParameter.
        proxy.setTargetAimingParameter(toProxy(parameter));
    }

    // Round keys used by decrypt.
    static void initKeys() {
        // Called once from the static block. decrypt folds keyA and keyB into its mixing steps and
        // passes keyC and keyD as round keys.
        keyB = '\u88d9';
        keyD = '\u3425';
        keyA = '\uca44';
        keyC = '\u13a8';
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause. The
        // declared RuntimeException return type lets callers write throw rethrow(...), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
