/*
 * Defines sixteen immutable constants that form a typesafe enumeration, each pairing a name string
 * with an int value, and maps ints back to constants. The static initializer first calls initKeys
 * and then builds each constant's name with decodeString or decodeChars. Those helpers compute
 * characters from the static key fields and arrays, using methods resolved by reflection and
 * cached in ReflectionCache.methodCache. The first constant takes its value from
 * WelvavexSsiGnssJNI and each later one takes the next swigNext value, so the values run
 * consecutively from that start. swigToEnum finds constants through swigValues and throws
 * IllegalArgumentException when none matches, while several static counters are stepped by most
 * methods.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.internal.DecodeState;

public final class GPRSNtripStartStatusProxy {
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_Prepare;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_CheckPPP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_InitPPP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_CheckPin;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartPPP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_PPPRunning;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_InitNTRIP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartNTRIP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_WaitCorrectiondata;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_NTRIPRunning;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_GetSourceTable;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_GetSourceTableCount;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartRTXViaIP;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_RTXViaIPRunning;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_StartRTXViaSatellite;
    public static final GPRSNtripStartStatusProxy GPRSNTRIP_RTXViaSatelliteRunning;
    /**
     * counterA and counterB are stepped by the helpers and always stored modulo 128. The parity of
     * counterA + 53 picks the start-index formula in decodeString, so their values feed into the
     * strings produced.
     */
    private static int counterB = 1;
    /**
     * lengthKey, indexKey and seedKey are set by initKeys. They are passed with per-call seeds to
     * the reflective methods in decodeString, and lengthKey and indexKey are also mixed into its
     * array arithmetic.
     */
    private static int lengthKey;
    private static int indexKey;
    private static int seedKey;
    /**
     * decodeString reads byteData when it is non-null and shortData otherwise; useByteData is
     * separate and chooses the branch in decodeChars.
     */
    private static byte[] byteData;
    private static boolean useByteData;
    /**
     * charKey feeds the method that yields the amount subtracted from every table entry in
     * decodeChars. charTable is the lookup table, and it is transformed into a fresh copy on each
     * call rather than in place.
     */
    private static int charKey;
    private static char[] charTable;
    private static short[] shortData;
    /**
     * Holds the value the one-argument constructor hands out next. The int and copy constructors
     * move it to one past their value, and the initializer resets it to 0 once all constants
     * exist.
     */
    private static int swigNext;
    private final int swigValue;
    private final String swigName;
    /**
     * toggleState and toggleCounter are stepped modulo 128 by the initializer, swigToEnum,
     * swigValue and toString.
     */
    private static int toggleState;
    /**
     * Holds the constants in declaration order. swigToEnum's fast path relies on a constant's
     * index equalling its value.
     */
    private static GPRSNtripStartStatusProxy[] swigValues;
    private static boolean useCharData;
    private static int toggleCounter = 1;
    private static int counterA;

    static {
        // Must run before any name is built, because both helpers read the keys, arrays and flags
        // that initKeys sets; earlier reads would see default zeros, nulls and false.
        initKeys();
        // The offset is 127 adjusted by a platform call result. decodeChars subtracts it from, or
        // adds it to, each input code before indexing the table.
        int prepareOffset = 127 - View.getDefaultSize(0, 0);
        Object[] prepareName = new Object[1];
        decodeChars(null, null, "", prepareOffset, prepareName);
        // Only this constant uses the two-argument constructor. Its value comes from native code
        // and swigNext is set one past it, so the fifteen constants after it number on
        // consecutively; for example, a native 0 gives CheckPPP 1 through RTXViaSatelliteRunning
        // 15.
        GPRSNTRIP_Prepare = new GPRSNtripStartStatusProxy(((String) prepareName[0]).intern(),
                WelvavexSsiGnssJNI.GPRSNTRIP_Prepare_get());
        // Each three-way conditional like this maps a platform value to -1, 0 or 1, which is added
        // to or subtracted from a fixed constant. The five results are passed to decodeString as
        // shift, index, mask, seed and lengthSeed, in that order.
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short checkPppShift = (short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 65);
        int checkPppIndex = TextUtils.indexOf("", "", 0, 0) + 1564760434;
        float maxVolume = AudioTrack.getMaxVolume();
        byte checkPppMask = (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        int checkPppSeed = 1452765433 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int checkPppLengthSeed = (ViewConfiguration.getTapTimeout() >> 16) - 94;
        Object[] checkPppName = new Object[1];
        // decodeString writes into checkPppName[0] before the cast and intern run. An exception
        // inside it escapes the static initializer, so class loading fails as an
        // ExceptionInInitializerError before this constant is assigned.
        decodeString(checkPppShift, checkPppIndex, checkPppMask, checkPppSeed, checkPppLengthSeed, checkPppName);
        GPRSNTRIP_CheckPPP = new GPRSNtripStartStatusProxy(((String) checkPppName[0]).intern());
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        short initPppShift = (short) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 121);
        int initPppIndex = 1564760450 - ExpandableListView.getPackedPositionChild(0L);
        byte initPppMask = (byte) View.resolveSize(0, 0);
        int initPppSeed = Color.argb(0, 0, 0, 0) + 1452765433;
        int initPppLengthSeed = -95 - TextUtils.indexOf("", "");
        Object[] initPppName = new Object[1];
        decodeString(initPppShift, initPppIndex, initPppMask, initPppSeed, initPppLengthSeed, initPppName);
        GPRSNTRIP_InitPPP = new GPRSNtripStartStatusProxy(((String) initPppName[0]).intern());
        short checkPinShift = (short) ((KeyEvent.getMaxKeyCode() >> 16) + 61);
        int checkPinIndex = (android.os.Process.myTid() >> 22) + 1564760467;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        byte checkPinMask = (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int checkPinSeed = 1452765433 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int checkPinLengthSeed = -94 - View.MeasureSpec.getMode(0);
        Object[] checkPinName = new Object[1];
        decodeString(checkPinShift, checkPinIndex, checkPinMask, checkPinSeed, checkPinLengthSeed, checkPinName);
        GPRSNTRIP_CheckPin = new GPRSNtripStartStatusProxy(((String) checkPinName[0]).intern());
        // Construction alternates between the two helpers. Every decodeChars call here passes null
        // codes, null encodedChars and a non-null encodedBytes, so it depends on the bytes branch
        // being chosen.
        int startPppOffset = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] startPppName = new Object[1];
        decodeChars(null, null, "", startPppOffset, startPppName);
        GPRSNTRIP_StartPPP = new GPRSNtripStartStatusProxy(((String) startPppName[0]).intern());
        short pppRunningShift = (short) (110 - TextUtils.indexOf("", '0'));
        int pppRunningIndex = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1564760484;
        byte pppRunningMask = (byte) (48 - AndroidCharacter.getMirror('0'));
        float pppRunningVolume = AudioTrack.getMaxVolume();
        int pppRunningSeed = 1452765434 - (pppRunningVolume > 0.0F ? 1 : pppRunningVolume == 0.0F ? 0 : -1);
        int pppRunningLengthSeed = AndroidCharacter.getMirror('0') - 140;
        Object[] pppRunningName = new Object[1];
        decodeString(pppRunningShift, pppRunningIndex, pppRunningMask, pppRunningSeed, pppRunningLengthSeed,
                pppRunningName);
        GPRSNTRIP_PPPRunning = new GPRSNtripStartStatusProxy(((String) pppRunningName[0]).intern());
        int initNtripOffset = TextUtils.indexOf("", "", 0, 0) + 127;
        Object[] initNtripName = new Object[1];
        decodeChars(null, null, "", initNtripOffset, initNtripName);
        GPRSNTRIP_InitNTRIP = new GPRSNtripStartStatusProxy(((String) initNtripName[0]).intern());
        short startNtripShift = (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 105);
        int startNtripIndex = 1564760503 - TextUtils.getOffsetBefore("", 0);
        byte startNtripMask = (byte) (ViewConfiguration.getJumpTapTimeout() >> 16);
        long startNtripTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int startNtripSeed = (startNtripTimeout < 0L ? -1 : startNtripTimeout == 0L ? 0 : 1) + 1452765432;
        float startNtripDistance = PointF.length(0.0F, 0.0F);
        int startNtripLengthSeed = (startNtripDistance > 0.0F ? 1 : startNtripDistance == 0.0F ? 0 : -1) - 92;
        Object[] startNtripName = new Object[1];
        decodeString(startNtripShift, startNtripIndex, startNtripMask, startNtripSeed, startNtripLengthSeed,
                startNtripName);
        GPRSNTRIP_StartNTRIP = new GPRSNtripStartStatusProxy(((String) startNtripName[0]).intern());
        int waitCorrectionOffset = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] waitCorrectionName = new Object[1];
        decodeChars(null, null, "", waitCorrectionOffset, waitCorrectionName);
        GPRSNTRIP_WaitCorrectiondata = new GPRSNtripStartStatusProxy(((String) waitCorrectionName[0]).intern());
        short ntripRunningShift = (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 28);
        float ntripRunningVolume = AudioTrack.getMaxVolume();
        int ntripRunningIndex = (ntripRunningVolume > 0.0F ? 1 : ntripRunningVolume == 0.0F ? 0 : -1) + 1564760521;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        byte ntripRunningMask = (byte) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        int ntripRunningSeed = Drawable.resolveOpacity(0, 0) + 1452765433;
        int ntripRunningLengthSeed = -90 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] ntripRunningName = new Object[1];
        decodeString(ntripRunningShift, ntripRunningIndex, ntripRunningMask, ntripRunningSeed, ntripRunningLengthSeed,
                ntripRunningName);
        GPRSNTRIP_NTRIPRunning = new GPRSNtripStartStatusProxy(((String) ntripRunningName[0]).intern());
        int sourceTableOffset = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] sourceTableName = new Object[1];
        decodeChars(null, null, "", sourceTableOffset, sourceTableName);
        GPRSNTRIP_GetSourceTable = new GPRSNtripStartStatusProxy(((String) sourceTableName[0]).intern());
        int sourceTableCountOffset = View.getDefaultSize(0, 0) + 127;
        Object[] sourceTableCountName = new Object[1];
        decodeChars(null, null, "", sourceTableCountOffset, sourceTableCountName);
        GPRSNTRIP_GetSourceTableCount = new GPRSNtripStartStatusProxy(((String) sourceTableCountName[0]).intern());
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int startRtxIpOffset = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] startRtxIpName = new Object[1];
        decodeChars(null, null, "", startRtxIpOffset, startRtxIpName);
        GPRSNTRIP_StartRTXViaIP = new GPRSNtripStartStatusProxy(((String) startRtxIpName[0]).intern());
        float rtxIpRunningDistance = PointF.length(0.0F, 0.0F);
        short rtxIpRunningShift = (short) (-52 - (rtxIpRunningDistance > 0.0F ? 1 : rtxIpRunningDistance == 0.0F ? 0 : -1));
        int rtxIpRunningIndex = (ViewConfiguration.getEdgeSlop() >> 16) + 1564760543;
        long rtxIpRunningCpuTime = android.os.Process.getElapsedCpuTime();
        byte rtxIpRunningMask = (byte) (1 - (rtxIpRunningCpuTime < 0L ? -1 : rtxIpRunningCpuTime == 0L ? 0 : 1));
        int rtxIpRunningSeed = View.MeasureSpec.getMode(0) + 1452765433;
        int rtxIpRunningLengthSeed = -87 - TextUtils.indexOf("", "", 0);
        Object[] rtxIpRunningName = new Object[1];
        decodeString(rtxIpRunningShift, rtxIpRunningIndex, rtxIpRunningMask, rtxIpRunningSeed, rtxIpRunningLengthSeed,
                rtxIpRunningName);
        GPRSNTRIP_RTXViaIPRunning = new GPRSNtripStartStatusProxy(((String) rtxIpRunningName[0]).intern());
        float startRtxSatelliteDistance = PointF.length(0.0F, 0.0F);
        int startRtxSatelliteOffset = 127
                - (startRtxSatelliteDistance > 0.0F ? 1 : startRtxSatelliteDistance == 0.0F ? 0 : -1);
        Object[] startRtxSatelliteName = new Object[1];
        decodeChars(null, null, "", startRtxSatelliteOffset, startRtxSatelliteName);
        GPRSNTRIP_StartRTXViaSatellite = new GPRSNtripStartStatusProxy(((String) startRtxSatelliteName[0]).intern());
        int rtxSatelliteRunningOffset = 127 - ExpandableListView.getPackedPositionType(0L);
        Object[] rtxSatelliteRunningName = new Object[1];
        decodeChars(null, null, "", rtxSatelliteRunningOffset, rtxSatelliteRunningName);
        GPRSNTRIP_RTXViaSatelliteRunning = new GPRSNtripStartStatusProxy(((String) rtxSatelliteRunningName[0]).intern());
        // The array order matches declaration order, which is also ascending value order because
        // each later constant took the next swigNext.
        swigValues = new GPRSNtripStartStatusProxy[] { GPRSNTRIP_Prepare, GPRSNTRIP_CheckPPP, GPRSNTRIP_InitPPP, GPRSNTRIP_CheckPin, GPRSNTRIP_StartPPP, GPRSNTRIP_PPPRunning, GPRSNTRIP_InitNTRIP, GPRSNTRIP_StartNTRIP, GPRSNTRIP_WaitCorrectiondata, GPRSNTRIP_NTRIPRunning, GPRSNTRIP_GetSourceTable, GPRSNTRIP_GetSourceTableCount, GPRSNTRIP_StartRTXViaIP, GPRSNTRIP_RTXViaIPRunning, GPRSNTRIP_StartRTXViaSatellite, GPRSNTRIP_RTXViaSatelliteRunning };
        // Resets the counter once every constant has its value; nothing later in the initializer
        // reads it.
        swigNext = 0;
        // Seeds toggleState from toggleCounter before any public method runs.
        int counter = toggleCounter + 93;
        toggleState = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Takes its value from swigNext and then increments it. The values depend on the order of
     * construction in the static initializer.
     */
    private GPRSNtripStartStatusProxy(String swigName) {
        super();
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeString(short shift, int index, byte mask, int seed, int lengthSeed, Object[] result) {
        // Gets a length from a reflective method fed lengthSeed and lengthKey, and treats -1 as a
        // sign to derive the length from byteData or shortData instead. It then picks a start
        // index, obtains the first character from a four-argument method, and builds each later
        // character from the previous one while walking the array backwards. Any failure jumps out
        // of the labelled block to the unwrap-and-rethrow code at its end.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int currentLengthKey = lengthKey;
            Throwable error;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = currentLengthKey;
                    args[0] = lengthSeed;
                    // The cache maps int keys to Method objects. On first use the class is loaded
                    // through ReflectionCache.loadClass and a method taking two ints is looked up,
                    // and later calls reuse the stored Method. The same key is used at the
                    // position lookup below, so whichever runs first fills it for both.
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(-574321499);
                    if (method == null) {
                        int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 430;
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                - 1), (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 63);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = owner.getMethod("", parameterTypes);
                        methods.put(-574321499, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break decode;
                }
                int fromBytes;
                // Only the exact value -1 switches to the array-derived length; any other result,
                // zero and negatives included, is used as the length directly.
                if (length == -1) {
                    fromBytes = 1;
                } else {
                    fromBytes = 0;
                }
                int fallbackFlag;
                if (fromBytes != 0) {
                    // Runs each element of byteData through a cached single-int method and
                    // collects the Byte results in a new array. The field is left untouched and
                    // the local refers to the copy afterwards.
                    byte[] bytes = byteData;
                    if (bytes != null) {
                        int counter = counterB + 99;
                        counterA = counter % 128;
                        int dataLength;
                        byte[] decoded;
                        if ((counter % 2 != 0 ? 51 : 73) != 51) {
                            dataLength = bytes.length;
                            decoded = new byte[dataLength];
                        } else {
                            dataLength = bytes.length;
                            decoded = new byte[dataLength];
                        }
                        for (int i = 0; i < dataLength; i++) {
                            byte value = bytes[i];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(1580686614);
                                if (method == null) {
                                    float pointDistance = PointF.length(0.0F, 0.0F);
                                    method = ((Class) ReflectionCache.loadClass(5566
                                            - (pointDistance > 0.0F ? 1 : pointDistance == 0.0F ? 0 : -1),
                                            (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                            65 - View.MeasureSpec.getMode(0))).getMethod("", int.class);
                                    methods.put(1580686614, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            decoded[i] = decodedValue;
                        }
                        bytes = decoded;
                    }
                    // With bytes present, a position comes from the shared two-int method fed
                    // index and indexKey, and the length is read from byteData there. Without
                    // bytes, shortData is indexed by index plus an indexKey-derived offset.
                    if (bytes != null) {
                        byte[] storedBytes = byteData;
                        int currentIndexKey = indexKey;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = currentIndexKey;
                            args[0] = index;
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-574321499);
                            if (method != null) {
                                fallbackFlag = 64;
                            } else {
                                int classId = View.combineMeasuredStates(0, 0) + 430;
                                char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                                int indexOf = TextUtils.indexOf("", '0');
                                fallbackFlag = 64;
                                Class owner = (Class) ReflectionCache.loadClass(classId, classKey, indexOf + 64);
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = owner.getMethod("", parameterTypes);
                                methods.put(-574321499, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        // Each long XOR widens the element, then the int cast keeps the low 32
                        // bits and the outer byte cast the low 8. A byte-derived length therefore
                        // falls in -128..127, and the shortData branch in -32768..32767.
                        length = (byte) ((byte) (int) (storedBytes[position] ^ 0x6f5138890685b842L)
                                + (int) (lengthKey ^ 0x6f5138890685b842L));
                    } else {
                        fallbackFlag = 64;
                        length = (short) ((short) (int) (shortData[index
                                + (int) (indexKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (lengthKey ^ 0x6f5138890685b842L));
                    }
                } else {
                    fallbackFlag = 64;
                }
                // Building happens only when length is positive. Otherwise the builder stays empty
                // and the result holds no characters.
                if ((length > 0 ? 0 : 1) != 1) {
                    int counter = counterA + 53;
                    counterB = counter % 128;
                    int start;
                    int adjust;
                    // When counterA + 53 is even, start is (index / length << 5) plus an indexKey
                    // term; when it is odd, start is index + length - 2 plus a term. For example,
                    // odd parity with index 10 and length 4 gives 12 plus the key term, and adjust
                    // adds 1 only when the length came from the arrays. The division is reached
                    // only with a positive length.
                    if (counter % 2 == 0) {
                        start = (index / length << 5) + (int) (indexKey & 0x6f5138890685b842L);
                        if (fromBytes != 0) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    } else {
                        start = index + length - 2 + (int) (indexKey ^ 0x6f5138890685b842L);
                        // fallbackFlag is 64 on every path here, so this test reduces to fromBytes
                        // != 0.
                        if ((fromBytes != 0 ? 33 : fallbackFlag) == 33) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    }
                    state.index = start + adjust;
                    int currentSeedKey = seedKey;
                    int argCount;
                    Object output;
                    // The method receives state, seed, seedKey and builder. Afterwards
                    // state.current is appended to the StringBuilder it returns and becomes
                    // state.previous for the loop.
                    try {
                        argCount = 4;
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = currentSeedKey;
                        args[1] = seed;
                        args[0] = state;
                        Map methods = ReflectionCache.methodCache;
                        Object method = methods.get(-406894043);
                        if (method == null) {
                            int classId = 6789 - TextUtils.getOffsetAfter("", 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                    (char) (54524 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                    65 - (ViewConfiguration.getLongPressTimeout() >> 16));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = owner.getMethod("", parameterTypes);
                            methods.put(-406894043, method);
                        }
                        output = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decode;
                    }
                    ((StringBuilder) output).append(state.current);
                    state.previous = state.current;
                    byte[] bytes = byteData;
                    if ((bytes == null ? 15 : argCount) != 15) {
                        int dataLength = bytes.length;
                        byte[] decoded = new byte[dataLength];
                        for (int i = 0; (i < dataLength ? 59 : 66) != 66; i++) {
                            int loopCounter = counterA + 55;
                            counterB = loopCounter % 128;
                            int parity = loopCounter % 2;
                            decoded[i] = (byte) (int) (bytes[i] ^ 0x6f5138890685b842L);
                        }
                        bytes = decoded;
                    }
                    // hasBytes is 1 when byteData is non-null, and the loop then reads from
                    // byteData; otherwise it reads from shortData.
                    int hasBytes = bytes != null ? 1 : 0;
                    state.position = 1;
                    // Runs for positions 1 through length - 1, so the output holds length
                    // characters counting the first. Each character is previous + ((value + shift)
                    // ^ mask), wrapped to 16 bits; for example, previous 'A' (65), value 3, shift
                    // 2 and mask 0 give 70, 'F'. Because every character builds on the one before,
                    // one wrong value shifts all later ones.
                    while ((state.position < length ? 0 : 1) != 1) {
                        if (hasBytes != 0) {
                            byte value = (byte) (int) (byteData[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                        } else {
                            short value = (short) (int) (shortData[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.position++;
                    }
                }
                result[0] = builder.toString();
                return;
            }
            // Reached only through break decode. Method.invoke wraps exceptions thrown by the
            // target in InvocationTargetException, so the cause is rethrown when present; a lookup
            // failure has no cause and is rethrown as it is.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves through rethrow without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string from codes, chars or bytes into result[0].
    private static void decodeChars(int[] codes, String encodedChars, String encodedBytes, int offset, Object[] result) {
        // Turns encodedBytes and encodedChars into arrays, possibly null, and transforms a copy of
        // charTable through a cached method. It gets a size from charKey and then fills a char
        // array from one of three inputs, chosen by useByteData and useCharData. Each output
        // character is a table entry minus size, indexed by an input code shifted by offset, and
        // the input is read from its end so the output comes out reversed.
        try {
            byte[] bytes;
            // A null argument gives a null array, and a branch that then reads that array's length
            // fails with NullPointerException, which is rethrown like any other failure.
            if (encodedBytes != null) {
            	bytes = encodedBytes.getBytes("");
            }else
            {
            	bytes = null;
            }

            char[] chars;
            if (encodedChars != null) {
            	chars = encodedChars.toCharArray();
            }
            else
            {
            	chars = null;
            }

            DecodeCursor cursor = new DecodeCursor();
            // Each entry goes through a cached single-int method returning Character into a new
            // array. The charTable field itself is not modified.
            char[] table = charTable;
            Throwable error;
            decode: {
                if ((table != null ? 86 : 98) == 86) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        int counter = counterA + 27;
                        counterB = counter % 128;
                        int parity = counter % 2;
                        char value = table[i];
                        char decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(139180330);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(5695 - Color.argb(0, 0, 0, 0),
                                        (char) (43621 - Gravity.getAbsoluteGravity(0, 0)),
                                        TextUtils.getOffsetBefore("", 0) + 64)).getMethod("", int.class);
                                methods.put(139180330, method);
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        decodedTable[i] = decodedValue;
                    }
                    table = decodedTable;
                }
                // The size comes from a cached method fed charKey and is subtracted from every
                // table entry read below.
                int currentCharKey = charKey;
                int size;
                try {
                    Object[] args = {currentCharKey};
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(1155818758);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.alpha(0) + 9830,
                                (char) (16920 - View.combineMeasuredStates(0, 0)), View.getDefaultSize(0, 0) + 61))
                                .getMethod("", int.class);
                        methods.put(1155818758, method);
                    }
                    size = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break decode;
                }
                // useByteData selects the bytes branch further down. Otherwise useCharData selects
                // the chars branch, and if neither flag is set the codes branch runs.
                if ((useByteData ? 94 : 32) != 94) {
                    if (useCharData) {
                        char[] decoded = new char[cursor.length = chars.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int last = cursor.length;
                            if ((position < last ? 93 : 37) != 93) {
                                result[0] = new String(decoded);
                                return;
                            }
                            last--;
                            // Position p reads chars[length - 1 - p] and subtracts offset to index
                            // the table. For example, with length 3 and offset 127, position 0
                            // reads chars[2], and a value of 130 there selects table[3].
                            decoded[position] = (char) (table[chars[last - position] - offset] - size);
                            try {
                                // The cursor is advanced by a cached two-Object method that gets
                                // the cursor as both arguments. The loop ends only when that call
                                // moves cursor.position up to cursor.length.
                                Object[] args = {cursor, cursor};
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(-1965497101);
                                if (method == null) {
                                    int classId = 1270 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                            -16777124 - Color.rgb(0, 0, 0))).getMethod("", Object.class, Object.class);
                                    methods.put(-1965497101, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                        }
                    }
                    // The codes branch advances the cursor itself instead of calling a method, and
                    // is reached only when both flags are false.
                    char[] decoded = new char[cursor.length = codes.length];
                    cursor.position = 0;
                    int counter = counterA + 61;
                    counterB = counter % 128;
                    int parity = counter % 2;
                    while (true) {
                        int position = cursor.position;
                        int last = cursor.length;
                        if ((position < last ? 0 : 1) == 1) {
                            break;
                        }
                        last--;
                        decoded[position] = (char) (table[codes[last - position] - offset] - size);
                        position++;
                        cursor.position = position;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int counter = counterB + 25;
                counterA = counter % 128;
                int parity = counter % 2;
                char[] decoded = new char[cursor.length = bytes.length];
                cursor.position = 0;
                while (true) {
                    int position = cursor.position;
                    int last = cursor.length;
                    if (position >= last) {
                        String decodedString = new String(decoded);
                        int endCounter = counterA + 21;
                        counterB = endCounter % 128;
                        int endParity = endCounter % 2;
                        result[0] = decodedString;
                        return;
                    }
                    last--;
                    // Adds offset where the other branches subtract it. Byte values are signed, so
                    // the table index spans offset - 128 through offset + 127.
                    decoded[position] = (char) (table[bytes[last - position] + offset] - size);
                    try {
                        Object[] args = {cursor, cursor};
                        Map methods = ReflectionCache.methodCache;
                        Object method = methods.get(-1965497101);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                    >> 16) + 1270, (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    View.combineMeasuredStates(0, 0) + 92)).getMethod("", Object.class, Object.class);
                            methods.put(-1965497101, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        // A plain break leaves the while loop and thereby the labelled block,
                        // reaching the same error handling as break decode.
                        break;
                    }
                }
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Tries the array slot at the requested value first, then scans every constant, and throws
     * IllegalArgumentException when none carries that value.
     */
    public static GPRSNtripStartStatusProxy swigToEnum(int swigValue) {
        GPRSNtripStartStatusProxy[] values = swigValues;
        // Both bounds are checked before indexing, and the slot is returned only if its stored
        // value matches. That holds when the native start is 0. With a start of 5, a request for 5
        // reads values[5], which holds 10, and falls through to the scan, which finds Prepare at
        // index 0.
        if ((swigValue < values.length ? 1 : 0) == 1 && swigValue >= 0) {
            GPRSNtripStartStatusProxy proxy = values[swigValue];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
        }
        int counter = toggleState + 15;
        toggleCounter = counter % 128;
        int parity = counter % 2;
        int i = 0;
        // Compares each constant's value in array order and returns the first match.
        while (true) {
            GPRSNtripStartStatusProxy[] allValues = swigValues;
            if ((i < allValues.length ? 0 : 1) == 1) {
                break;
            }
            int loopCounter = toggleCounter + 21;
            toggleState = loopCounter % 128;
            if ((loopCounter % 2 != 0 ? 87 : 1) != 1) {
                int value = allValues[i].swigValue;
                throw null;
            }
            GPRSNtripStartStatusProxy proxy = allValues[i];
            if (proxy.swigValue == swigValue) {
                return proxy;
            }
            i++;
        }
        // The message joins a built prefix, the class appended through its toString, a built
        // suffix and the requested value.
        StringBuilder builder = new StringBuilder();
        long uptimeMillis = SystemClock.uptimeMillis();
        short prefixShift = (short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 71);
        int prefixIndex = 1564760416 + (ViewConfiguration.getTouchSlop() >> 8);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        byte prefixMask = (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int prefixSeed = 1452765440 - TextUtils.indexOf("", "", 0, 0);
        int prefixLengthSeed = android.os.Process.getGidForName("") - 103;
        Object[] prefix = new Object[1];
        decodeString(prefixShift, prefixIndex, prefixMask, prefixSeed, prefixLengthSeed, prefix);
        StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(GPRSNtripStartStatusProxy.class);
        short suffixShift = (short) (-36 - TextUtils.getTrimmedLength(""));
        int suffixIndex = 1564760423 - (ViewConfiguration.getLongPressTimeout() >> 16);
        byte suffixMask = (byte) View.MeasureSpec.getSize(0);
        int suffixSeed = 1452765394 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        int suffixLengthSeed = -100 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] suffix = new Object[1];
        decodeString(suffixShift, suffixIndex, suffixMask, suffixSeed, suffixLengthSeed, suffix);
        String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
        // Every value with no matching constant ends here, negative ones included.
        throw new IllegalArgumentException(message);
    }

    /**
     * Sets the keys and flags, and assigns fresh arrays to byteData and charTable on every call.
     * The static initializer calls it before its first name is built.
     */
    static void initKeys() {
        indexKey = -1539432734;
        lengthKey = 109426738;
        seedKey = -1343408372;
        byteData = new byte[]{};
        charTable = new char[]{};
        charKey = -888642215;
        useCharData = true;
        useByteData = true;
    }

    /**
     * Uses the given value and moves swigNext one past it, so constants built afterwards continue
     * the sequence from there.
     */
    private GPRSNtripStartStatusProxy(String swigName, int swigValue) {
        super();
        this.swigName = swigName;
        this.swigValue = swigValue;
        GPRSNtripStartStatusProxy.swigNext = swigValue + 1;
    }

    /**
     * Copies another constant's value, giving one value two names. Lookups by that value return
     * whichever constant comes first in swigValues.
     */
    private GPRSNtripStartStatusProxy(String swigName, GPRSNtripStartStatusProxy proxy) {
        super();
        this.swigName = swigName;
        this.swigValue = proxy.swigValue;
        GPRSNtripStartStatusProxy.swigNext = this.swigValue + 1;
    }

    /**
     * Returns the stored int and steps toggleState and toggleCounter along the way.
     */
    public final int swigValue() {
        int counter = toggleCounter + 55;
        int next = counter % 128;
        toggleState = next;
        int value;
        if ((counter % 2 != 0 ? 88 : 67) != 88) {
            value = this.swigValue;
        } else {
            value = this.swigValue;
            int trap = 73 / 0;
        }
        next += 17;
        toggleCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            return value;
        }
        int trap = 40 / 0;
        return value;
    }

    /**
     * Returns the interned name built in the static initializer rather than the value.
     */
    @Override
    public final String toString() {
        int counter = toggleCounter + 57;
        toggleState = counter % 128;
        if ((counter % 2 != 0 ? 68 : 86) != 86) {
            throw null;
        }
        return swigName;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException and the cast is erased, so any
        // throwable, checked or not, propagates unchanged without a throws clause. The
        // RuntimeException return type lets callers write throw rethrow(...), although the method
        // never returns normally.
        throw (T) thrown;
    }
}
