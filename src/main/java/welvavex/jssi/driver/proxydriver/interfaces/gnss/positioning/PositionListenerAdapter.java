package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.CoordinatesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.GNSSObservationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.GNSSObservationTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.GroundPositionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IDilutionOfPrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IExtendedDilutionOfPrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IGNSSObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IGNSSObservationVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IGNSSTiltObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IGPSTimeObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IGroundCoordinateObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IIMUAlignmentStatusObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IMUAlignmentStatusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IMagneticDisturbanceObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IMotionStateObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositionListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositionSigmaObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTKProgressObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTKStatusObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTXPositionTypeObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IReferenceSystemProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISatellitesObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISolutionTypeObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ITiltPrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IVCVObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IVelocityObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningObservationUpdateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.RTKErrorStatusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.RTKProgressStatusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.RTXPositionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReferenceSystemProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SolutionTypeProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.TimeSpan;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.TectonicPlate;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GroundPositionType;
import welvavex.jssi.interfaces.gnss.positioning.IMUAlignmentStatus;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.MotionState;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTKProgressStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTXPositionType;
import welvavex.jssi.interfaces.gnss.positioning.ReferenceSystem;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;
import welvavex.jssi.internal.ByteDecodeState;
import welvavex.jssi.internal.PairDecodeState;
import welvavex.jssi.util.Log;

/**
 * Subclasses supply the rest of the ListenerProxyMap contract; this class contributes createProxy
 * plus the static conversion helper that its listener proxies use on every update.
 */
public abstract class PositionListenerAdapter extends ListenerProxyMap {
    /**
     * lastIndex and tempCounter are rolling counters advanced by decodeMessage; each update adds a
     * constant and takes the result modulo 128, so both stay in 0..127 while they start
     * non-negative, as they do here (0 and 1).
     */
    private static int lastIndex;
    private static int tempCounter = 1;
    /**
     * XOR-style key read by decodeMessage both as a reflective argument and, through the long
     * mask, as an additive term when a character count or code is rebuilt; set only by
     * initConstants.
     */
    private static int keyMask;
    private static int indexMask;
    /**
     * Read only in decodeMessage's short-array path, where an entry is picked by an offset derived
     * from scale and indexMask and combined with keyMask and the running character.
     */
    private static short[] encodedShorts;
    private static int counterA;
    /**
     * Source array for decodeMessage's byte path; initConstants installs it, and decodeMessage
     * copies it through a per-byte reflective transform before reading entries, so the field
     * itself is never changed by decoding.
     */
    private static byte[] encodedBytes;
    /**
     * Passed unchanged as the third-from-last argument of the reflective call that writes the
     * first decoded character into the builder in decodeMessage.
     */
    private static int charSeed;
    /**
     * Translates SolutionTypeProxy values back to public SolutionType values in
     * convertObservations through mapValueToKey; being static final, it is filled once when the
     * class is initialized and shared by every adapter instance.
     */
    private static final MappingTable<SolutionType, SolutionTypeProxy> solutionTypeTable;
    private static final MappingTable<RTKErrorStatus, RTKErrorStatusProxy> rtkErrorStatusTable;
    private static final MappingTable<RTXPositionType, RTXPositionTypeProxy> rtxPositionTypeTable;
    private static final MappingTable<IMUAlignmentStatus, IMUAlignmentStatusProxy> imuAlignmentStatusTable;
    private static final MappingTable<RTKProgressStatus, RTKProgressStatusProxy> rtkProgressStatusTable;
    private static final MappingTable<GroundPositionType, GroundPositionTypeProxy> groundPositionTypeTable;
    /**
     * flowState and counterA feed each other: most methods here compute one from the other plus a
     * constant and keep the value modulo 128, starting from flowState = 1 and counterA = 0.
     */
    private static int flowState;
    /**
     * Shared by every listener proxy built from this adapter instance; onPositionUpdate holds it
     * while calling the wrapped listener, so listener callbacks from those proxies never run at
     * the same time.
     */
    Object lock = new Object();
    /**
     * Context handed in by the constructor and passed, together with each converted container, to
     * the reflected static method called in onPositionUpdate before the listener sees the event.
     */
    final SensorBase driverContext;

    static {
        // flowState is seeded and initConstants runs before any table is built, so the masks and
        // byte source are in place before anything can call decodeMessage.
        flowState = 1;
        initConstants();
        // Each anonymous MappingTable lists its pairs in fill(); convertObservations only uses
        // mapValueToKey, so a proxy value with no add() entry here cannot be mapped to a public
        // value.
        solutionTypeTable = new MappingTable<SolutionType, SolutionTypeProxy>() {
            @Override
            public final void fill() {
                // Every pair is public value first and proxy value second, matching the add(key,
                // value) order that mapValueToKey reverses when it turns a proxy value into a
                // public one.
                add(SolutionType.Autonomous, SolutionTypeProxy.ST_Autonomous);
                add(SolutionType.Differential, SolutionTypeProxy.ST_Differential);
                add(SolutionType.RTKFixed, SolutionTypeProxy.ST_RTKFixed);
                add(SolutionType.RTKFloat, SolutionTypeProxy.ST_RTKFloat);
                add(SolutionType.HDRTK, SolutionTypeProxy.ST_HDRTK);
                add(SolutionType.RTX, SolutionTypeProxy.ST_RTX);
                add(SolutionType.XFill, SolutionTypeProxy.ST_XFill);
                add(SolutionType.SBAS, SolutionTypeProxy.ST_SBAS);
                add(SolutionType.XFillRTX, SolutionTypeProxy.ST_XFillRTX);
                add(SolutionType.RTXCode, SolutionTypeProxy.ST_RTXCode);
            }
        };
        new MappingTable<ReferenceSystem, ReferenceSystemProxy>() {
            @Override
            public final void fill() {
                add(ReferenceSystem.ITRF2008, ReferenceSystemProxy.RS_ITRF2008);
                add(ReferenceSystem.WGS84, ReferenceSystemProxy.RS_WGS84);
            }
        };
        // Used only for OT_RTKStatus observations; adding a new RTKErrorStatusProxy constant needs
        // a matching add() line here or mapValueToKey has no public value to return for it.
        rtkErrorStatusTable = new MappingTable<RTKErrorStatus, RTKErrorStatusProxy>() {
            @Override
            public final void fill() {
                add(RTKErrorStatus.DataNotSynced, RTKErrorStatusProxy.RTKES_DataNotSynced);
                add(RTKErrorStatus.InsufficientAveraging, RTKErrorStatusProxy.RTKES_InsufficientAveraging);
                add(RTKErrorStatus.InsufficientL2Measurement, RTKErrorStatusProxy.RTKES_InsufficientL2Measurement);
                add(RTKErrorStatus.LessThan5SVs, RTKErrorStatusProxy.RTKES_LessThan5SVs);
                add(RTKErrorStatus.LowRefStationSVSignalStrength,
                        RTKErrorStatusProxy.RTKES_LowRefStationSVSignalStrength);
                add(RTKErrorStatus.LowRoverSVSignalStrength, RTKErrorStatusProxy.RTKES_LowRoverSVSignalStrength);
                add(RTKErrorStatus.NewBaseStationDetectedWait, RTKErrorStatusProxy.RTKES_NewBaseStationDetectedWait);
                add(RTKErrorStatus.NoBaseStation, RTKErrorStatusProxy.RTKES_NoBaseStation);
                add(RTKErrorStatus.PDOPExceedsMask, RTKErrorStatusProxy.RTKES_PDOPExceedsMask);
                add(RTKErrorStatus.RMSExceedsLimit, RTKErrorStatusProxy.RTKES_RMSExceedsLimit);
                add(RTKErrorStatus.RTKUnableToInitialize, RTKErrorStatusProxy.RTKES_RTKUnableToInitialize);
                add(RTKErrorStatus.RadioLinkDown, RTKErrorStatusProxy.RTKES_RadioLinkDown);
                add(RTKErrorStatus.WaitingForL2BaseData, RTKErrorStatusProxy.RTKES_WaitingForL2BaseData);
                add(RTKErrorStatus.WaitingForL2SVsAtRover, RTKErrorStatusProxy.RTKES_WaitingForL2SVsAtRover);
                add(RTKErrorStatus.NoRTXOffshore, RTKErrorStatusProxy.RTKES_NoRTXOffshore);
                add(RTKErrorStatus.ImuError, RTKErrorStatusProxy.RTKES_ImuError);
                add(RTKErrorStatus.ImuExcessiveBias, RTKErrorStatusProxy.RTKES_ImuExcessiveBias);
            }
        };
        // Used only for OT_RTXPositionType observations, mapping the five proxy point types back
        // to the public RTXPositionType constants.
        rtxPositionTypeTable = new MappingTable<RTXPositionType, RTXPositionTypeProxy>() {
            @Override
            public final void fill() {
                add(RTXPositionType.CenterPointFastInit, RTXPositionTypeProxy.PT_CenterPointFastInit);
                add(RTXPositionType.CenterPoint, RTXPositionTypeProxy.PT_CenterPoint);
                add(RTXPositionType.RangePoint, RTXPositionTypeProxy.PT_RangePoint);
                add(RTXPositionType.FieldPoint, RTXPositionTypeProxy.PT_FieldPoint);
                add(RTXPositionType.ViewPoint, RTXPositionTypeProxy.PT_ViewPoint);
            }
        };
        // Used only for OT_IMUAlignmentStatus observations; the four entries cover NotAvailable,
        // Unaligned, Coarse and Fine.
        imuAlignmentStatusTable = new MappingTable<IMUAlignmentStatus, IMUAlignmentStatusProxy>() {
            @Override
            public final void fill() {
                add(IMUAlignmentStatus.NotAvailable, IMUAlignmentStatusProxy.IMUAS_NotAvailable);
                add(IMUAlignmentStatus.Unaligned, IMUAlignmentStatusProxy.IMUAS_Unaligned);
                add(IMUAlignmentStatus.Coarse, IMUAlignmentStatusProxy.IMUAS_Coarse);
                add(IMUAlignmentStatus.Fine, IMUAlignmentStatusProxy.IMUAS_Fine);
            }
        };
        // Used only for OT_RTKProgressStatus observations; it holds two pairs, so any other proxy
        // progress value has no mapping here.
        rtkProgressStatusTable = new MappingTable<RTKProgressStatus, RTKProgressStatusProxy>() {
            @Override
            public final void fill() {
                add(RTKProgressStatus.RtkAvailable, RTKProgressStatusProxy.RTKProgressStatus_RtkAvailable);
                add(RTKProgressStatus.RtxAvailable, RTKProgressStatusProxy.RTKProgressStatus_RtxAvailable);
            }
        };
        // Used only for OT_GroundCoordinate observations, where the ground position type travels
        // alongside the converted coordinates.
        groundPositionTypeTable = new MappingTable<GroundPositionType, GroundPositionTypeProxy>() {
            @Override
            public final void fill() {
                add(GroundPositionType.Init, GroundPositionTypeProxy.GPT_Init);
                add(GroundPositionType.ReducedAntennaHeight, GroundPositionTypeProxy.GPT_ReducedAntennaHeight);
                add(GroundPositionType.TiltedMeasurement, GroundPositionTypeProxy.GPT_TiltedMeasurement);
            }
        };
        // Advances flowState from counterA after all tables exist; with counterA still 0 at this
        // point, next is 51 and flowState becomes 51.
        int next = counterA + 51;
        flowState = next % 128;
        int parity = next % 2;
    }

    /**
     * Stores the sensor context that every proxy created by this adapter later forwards with each
     * converted observation container.
     */
    public PositionListenerAdapter(SensorBase context) {
        driverContext = context;
    }

    /**
     * Resets the decode constants read by decodeMessage; the static initializer calls it before
     * any other use, and calling it again restores the same values.
     */
    static void initConstants() {
        indexMask = 1940580223;
        keyMask = 109426755;
        charSeed = -1319923992;
        encodedBytes = new byte[]{};
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeMessage(short seed, int scale, byte offset, int date, int ssn, Object[] result) {
        // Builds a string one character at a time: a reflective call yields the character count, a
        // second reflective call writes the first character into the builder, then each later
        // character is the previous one plus a transformed array value, and the text ends up in
        // result[0] rather than a return value. Any exception from a reflective step is caught,
        // unwrapped to its cause if it has one, and rethrown unchecked through rethrow, so callers
        // see the underlying failure rather than an InvocationTargetException.
        try {
            // state carries index, count, current and previous between the reflective helper and
            // the local loop, so both sides read and write the same cursor.
            ByteDecodeState state = new ByteDecodeState();
            StringBuilder builder = new StringBuilder();
            // keyMask is copied to a local once so the first reflective call uses the value as it
            // was on entry.
            int key = keyMask;
            Throwable failure;
            failed: {
                int count;
                try {
                    // The first reflective call takes ssn and keyMask and returns the character
                    // count; its result decides whether the array branches below run at all.
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = ssn;
                    Map cache = ReflectionCache.methodCache;
                    // Methods and constructors are cached in ReflectionCache.methodCache under an
                    // int key; on a hit the class load and getMethod lookup are skipped, and this
                    // key is shared with the lookup further down, so whichever call runs first
                    // fills it for both.
                    Object method = cache.get(-574321499);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 431,
                                (char) TextUtils.getOffsetBefore("", 0), TextUtils.indexOf("", '0', 0, 0) + 64);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("", parameterTypes);
                        cache.put(-574321499, method);
                    }
                    count = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                int marked;
                // A count of -1 marks the input as needing the array-based branch below, which
                // recomputes count from the stored arrays instead of using the reflective result.
                if (count == -1) {
                    int next = lastIndex + 75;
                    tempCounter = next % 128;
                    int parity = next % 2;
                    marked = 1;
                } else {
                    marked = 0;
                }
                if (marked != 0) {
                    // When encodedBytes is present, a copy is made with every byte passed through
                    // a reflective int-to-byte transform; only the non-null test on that copy is
                    // used afterwards, because the actual read below goes back to encodedBytes.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int length = bytes.length;
                        byte[] decoded = new byte[length];
                        for (int i = 0; i < length; i++) {
                            byte value = bytes[i];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1580686614);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.loadClass(5567
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                            65 - Drawable.resolveOpacity(0, 0))).getMethod("", int.class);
                                    cache.put(1580686614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decoded[i] = byteValue;
                        }
                        bytes = decoded;
                    }
                    // With a byte array available, a reflective call computes the read position
                    // from scale and indexMask, and the count is rebuilt from that byte plus
                    // keyMask; without one, the short array supplies the count.
                    if ((bytes != null ? 1 : 0) != 0) {
                        byte[] source = encodedBytes;
                        int mask = indexMask;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = mask;
                            args[0] = scale;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-574321499);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                        : zoomControlsTimeout == 0L ? 0 : 1) + 429, (char) View.MeasureSpec.getSize(0),
                                        63 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = type.getMethod("", parameterTypes);
                                cache.put(-574321499, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        count = (byte) ((byte) (int) (source[position] ^ 0x6f5138890685b842L)
                                + (int) (keyMask ^ 0x6f5138890685b842L));
                    } else {
                        count = (short) ((short) (int) (encodedShorts[scale
                                + (int) (indexMask ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (keyMask ^ 0x6f5138890685b842L));
                        int next = lastIndex + 57;
                        tempCounter = next % 128;
                        int parity = next % 2;
                    }
                }
                // A count of zero or less skips character building entirely, so result[0] then
                // receives the empty builder's string.
                if (count > 0) {
                    // The starting index is derived from scale, count and indexMask, plus one more
                    // when the input was marked; the loop below walks index downward from here.
                    state.index = scale + count - 2 + (int) (indexMask ^ 0x6f5138890685b842L)
                            + (marked != 0 ? 1 : 0);
                    // The third reflective call receives state, date, charSeed and the builder; it
                    // sets state.current and returns the builder, onto which that first character
                    // is appended.
                    int seedValue = charSeed;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedValue;
                        args[1] = date;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-406894043);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class type = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 6790,
                                    (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                    + 54523), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 65);
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod("", parameterTypes);
                            cache.put(-406894043, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // The first character becomes previous so each later character is computed
                    // relative to the one before it.
                    state.previous = state.current;
                    // A second transformed copy of encodedBytes is made here; only whether it
                    // exists matters, because it selects between the byte and short reading paths
                    // in the loop.
                    byte[] bytes = encodedBytes;
                    if ((bytes != null ? 0 : 1) != 1) {
                        int length = bytes.length;
                        byte[] decoded = new byte[length];
                        for (int i = 0; i < length; i++) {
                            int next = lastIndex + 67;
                            tempCounter = next % 128;
                            if ((next % 2 == 0 ? 56 : 11) != 11) {
                                decoded[i] = (byte) (int) (bytes[i] / 8021254572494665794L);
                            } else {
                                decoded[i] = (byte) (int) (bytes[i] ^ 0x6f5138890685b842L);
                            }
                        }
                        bytes = decoded;
                    }
                    int hasBytes = bytes != null ? 1 : 0;
                    // count starts at 1 because the first character was already appended; the loop
                    // adds count - 1 more, so a count of 1 yields a one-character string.
                    state.count = 1;
                    while (state.count < count) {
                        int current = lastIndex;
                        int next = current + 89;
                        tempCounter = next % 128;
                        if (next % 2 == 0) {
                            throw null;
                        }
                        // In the byte path each new character is previous plus ((value + seed) ^
                        // offset); for example previous 65 with a transformed term of 3 gives 68.
                        if ((hasBytes != 0 ? 1 : 0) != 0) {
                            current += 21;
                            tempCounter = current % 128;
                            int decodedChar;
                            if (current % 2 == 0) {
                                byte[] source = encodedBytes;
                                int index = state.index;
                                state.index = index * 0;
                                byte value = (byte) (int) (source[index] + 8021254572494665794L);
                                decodedChar = state.previous - ((byte) (value / seed) ^ offset);
                            } else {
                                byte value = (byte) (int) (encodedBytes[state.index--]
                                        ^ 0x6f5138890685b842L);
                                decodedChar = state.previous + ((byte) (value + seed) ^ offset);
                            }
                            state.current = (char) decodedChar;
                        } else {
                            // The short path reads encodedShorts from state.index and moves the
                            // index down by one, so characters are taken from the array back to
                            // front.
                            short value = (short) (int) (encodedShorts[state.index--]
                                    ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + seed) ^ offset));
                        }
                        // Each character goes to the local builder and becomes previous for the
                        // next step, so an error in one character carries into every later one.
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                        int after = tempCounter + 65;
                        lastIndex = after % 128;
                        int parity = after % 2;
                    }
                }
                // result[0] is the only output; callers pass a one-element array and cast the
                // entry to String.
                result[0] = builder.toString();
                return;
            }
            // Reflective failures are usually InvocationTargetException wrappers, so the cause is
            // thrown when there is one and the wrapper itself only when there is none.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets any Throwable, checked or not, leave a method that declares no
            // exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * Converts every observation in the proxy container into its public counterpart and returns
     * them in a new GNSSObservationContainer, keeping the input order for the types it handles.
     * Each recognised type reads its values from the typed proxy accessor, builds the public
     * object through a cached reflective constructor, appends it and moves to the next item; types
     * with no matching branch are skipped and do not appear in the result. The first reflective
     * failure stops the whole conversion and is rethrown unwrapped, so callers get either a
     * complete list or an exception, never a partial container.
     */
    public static GNSSObservationContainer convertObservations(GNSSObservationContainerProxy proxy) {
        try {
            // observations.size() is re-read on every pass of the loop below, and an empty vector
            // yields an empty container.
            IGNSSObservationVector observations = proxy.getObservations();
            // The list is raw because the reflectively built objects come back as Object;
            // GNSSObservationContainer receives it as is.
            List list = new ArrayList<>();
            int next = flowState + 29;
            counterA = next % 128;
            int parity = next % 2;
            for (int i = 0; i < observations.size(); i++) {
                IGNSSObservationProxy item = observations.get(i);
                // Each branch compares the type with == against a GNSSObservationTypeProxy
                // constant, so exactly one branch runs per item and unmatched types drop through
                // to the final continue.
                GNSSObservationTypeProxy observationType = item.getObservationType();
                Throwable failure;
                failed: {
                    if (GNSSObservationTypeProxy.OT_Coordinate == observationType) {
                        // Latitude, longitude and height are copied field by field into a public
                        // Coordinates before being passed to the reflected constructor.
                        CoordinatesProxy coordinates = IGNSSObservationProxy.getCoordinateObservation(item)
                                .getCoordinates();
                        Coordinates coordinatesValue = new Coordinates(coordinates.getLatitude(),
                                coordinates.getLongitude(), coordinates.getHeight());
                        Object converted;
                        // Every branch follows the same pattern: build the argument array in
                        // constructor parameter order, look the constructor up in methodCache
                        // under that branch's own key, load and cache it on a miss, then call
                        // newInstance.
                        try {
                            Object[] args = {coordinatesValue};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-400291929);
                            if (constructor == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                constructor = ((Class) ReflectionCache.loadClass((uptimeMillis
                                        < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 72, (char) Color.green(0),
                                        5782 - (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                                        .getDeclaredConstructor(Coordinates.class);
                                cache.put(-400291929, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        // continue skips the failure handling below; the failed block is only left
                        // through break failed when a reflective call throws.
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_GPSTime == observationType) {
                        IGPSTimeObservationProxy gpsTimeObservation = IGNSSObservationProxy.getGPSTimeObservation(item);
                        // GPS time is treated as seconds and scaled to milliseconds before
                        // truncation to long, so 12.3456 becomes 12345 ms and the fraction below
                        // one millisecond is dropped.
                        long millis = (long) (gpsTimeObservation.getGPSTime() * 1000.0);
                        Date date = new Date(millis);
                        // The GPS-UTC offset is passed through untouched as the second constructor
                        // argument next to the Date.
                        int gpsutcOffset = gpsTimeObservation.getGPSUTCOffset();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = gpsutcOffset;
                            args[0] = date;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1837331474);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
                                        + 20 >> 6) + 87, (char) (44910 - View.combineMeasuredStates(0, 0)),
                                        (android.os.Process.myTid() >> 22) + 6148))
                                        .getDeclaredConstructor(Date.class, int.class);
                                cache.put(1837331474, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_SolutionType == observationType) {
                        ISolutionTypeObservationProxy solutionTypeObservation = IGNSSObservationProxy.getSolutionTypeObservation(item);
                        // mapValueToKey turns the proxy solution type into the public SolutionType
                        // that the reflected constructor expects.
                        SolutionType type = solutionTypeTable.mapValueToKey(solutionTypeObservation.getSolutionType());
                        Object converted;
                        try {
                            Object[] args = {type};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1379555179);
                            if (constructor == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                constructor = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 148,
                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        TextUtils.getTrimmedLength("") + 68)).getDeclaredConstructor(SolutionType.class);
                                cache.put(1379555179, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Horizontal and vertical precision are passed in that order to a two-double
                    // constructor.
                    if (GNSSObservationTypeProxy.OT_Precision == observationType) {
                        IPrecisionObservationProxy precisionObservation = IGNSSObservationProxy.getPrecisionObservation(item);
                        double horizontalPrecision = precisionObservation.getHorizontalPrecision();
                        double verticalPrecision = precisionObservation.getVerticalPrecision();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = verticalPrecision;
                            args[0] = horizontalPrecision;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-741088217);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(82
                                        - TextUtils.lastIndexOf("", '0'), (char) View.MeasureSpec.getMode(0),
                                        TextUtils.lastIndexOf("", '0') + 390);
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = double.class;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-741088217, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Correction age in seconds is split into minutes, seconds and milliseconds
                    // for a TimeSpan; the branch choice inside depends on the parity of flowState
                    // + 37.
                    if ((GNSSObservationTypeProxy.OT_CorrectionAge == observationType ? 51 : 64) != 64) {
                        int step = flowState + 37;
                        counterA = step % 128;
                        double age;
                        int minutes;
                        int seconds;
                        int milliseconds;
                        if ((step % 2 != 0 ? 73 : 54) != 73) {
                            age = IGNSSObservationProxy.getCorrectionAgeObservation(item).getAge();
                            if (!(age > 0.0)) {
                                minutes = 0;
                                seconds = 0;
                                milliseconds = 0;
                            } else {
                                // For a positive age such as 125.5 s: minutes = 2, seconds = 125.5
                                // % 60 = 5, milliseconds = 125500 % 1000 = 500.
                                minutes = (int) (age / 60.0);
                                seconds = (int) (age % 60.0);
                                milliseconds = (int) (age * 1000.0) % 1000;
                            }
                        } else {
                            age = IGNSSObservationProxy.getCorrectionAgeObservation(item).getAge();
                            if (!(age > 0.0)) {
                                seconds = 0;
                                milliseconds = 0;
                                minutes = 1;
                            } else {
                                minutes = (int) (age / 60.0);
                                seconds = (int) (age % 60.0);
                                milliseconds = (int) (age * 1000.0) % 1000;
                            }
                        }
                        // TimeSpan is built with zero for the first two fields and the split
                        // minutes, seconds and milliseconds for the rest.
                        TimeSpan span = new TimeSpan(0, 0, minutes, seconds, milliseconds);
                        Object converted;
                        try {
                            Object[] args = {span};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-817275690);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(72
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        (char) ((ViewConfiguration.getTapTimeout() >> 16) + 36607),
                                        5903 - AndroidCharacter.getMirror('0'))).getDeclaredConstructor(TimeSpan.class);
                                cache.put(-817275690, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // HDOP, VDOP and PDOP are read in that order and passed in the same order to a
                    // three-double constructor.
                    if (GNSSObservationTypeProxy.OT_DilutionOfPrecision == observationType) {
                        IDilutionOfPrecisionObservationProxy dilutionOfPrecisionObservation = IGNSSObservationProxy.getDilutionOfPrecisionObservation(item);
                        double hdop = dilutionOfPrecisionObservation.getHDOP();
                        double vdop = dilutionOfPrecisionObservation.getVDOP();
                        double pdop = dilutionOfPrecisionObservation.getPDOP();
                        Object converted;
                        try {
                            Object[] args = new Object[3];
                            args[2] = pdop;
                            args[1] = vdop;
                            args[0] = hdop;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1582326979);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(72
                                        - View.combineMeasuredStates(0, 0),
                                        (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7628),
                                        5927 - TextUtils.indexOf("", "", 0, 0));
                                Class[] parameterTypes = new Class[3];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(1582326979, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // The epoch is a plain int passed unchanged to a single-int constructor.
                    if (GNSSObservationTypeProxy.OT_Epoch == observationType) {
                        int epoch = IGNSSObservationProxy.getEpochObservation(item).getEpoch();
                        Object converted;
                        try {
                            Object[] args = {epoch};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-786227513);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("")
                                        + 73, (char) (TextUtils.indexOf("", '0', 0) + 50780),
                                        5999 - View.MeasureSpec.getSize(0))).getDeclaredConstructor(int.class);
                                cache.put(-786227513, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Five dilution values go to a five-double constructor in the order HDOP,
                    // VDOP, PDOP, TDOP, GDOP; swapping any of them would silently mix up the
                    // public fields.
                    if (GNSSObservationTypeProxy.OT_ExtendedDilutionOfPrecision == observationType) {
                        IExtendedDilutionOfPrecisionObservationProxy extendedDilutionOfPrecisionObservation = IGNSSObservationProxy.getExtendedDilutionOfPrecisionObservation(item);
                        double hdop = extendedDilutionOfPrecisionObservation.getHDOP();
                        double vdop = extendedDilutionOfPrecisionObservation.getVDOP();
                        double pdop = extendedDilutionOfPrecisionObservation.getPDOP();
                        double tdop = extendedDilutionOfPrecisionObservation.getTDOP();
                        double gdop = extendedDilutionOfPrecisionObservation.getGDOP();
                        Object converted;
                        try {
                            Object[] args = new Object[5];
                            args[4] = gdop;
                            args[3] = tdop;
                            args[2] = pdop;
                            args[1] = vdop;
                            args[0] = hdop;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1378280088);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(76
                                        - View.combineMeasuredStates(0, 0), (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6072);
                                Class[] parameterTypes = new Class[5];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                parameterTypes[3] = doubleType;
                                parameterTypes[4] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-1378280088, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // A reference system is copied field by field: id, name, epoch, global EPSG
                    // id, ISO id and the mapped tectonic plate form the six constructor arguments.
                    if (GNSSObservationTypeProxy.OT_ReferenceSystem == observationType) {
                        IReferenceSystemProxy referenceSystem = IGNSSObservationProxy.getReferenceSystemObservation(item)
                                .getReferenceSystem();
                        int id = referenceSystem.getId();
                        String name = referenceSystem.getName();
                        double epoch = referenceSystem.getEpoch();
                        int globalEpsgId = referenceSystem.getGlobalEpsgId();
                        int isoId = referenceSystem.getISOId();
                        // The tectonic plate table is not a field of this class; it is read from
                        // the static field named ApplicationId on a reflectively loaded class on
                        // every call, with no caching, and then used through mapValueToKey.
                        TectonicPlate plate = (TectonicPlate) ((MappingTable) ((Class) ReflectionCache.loadClass(ViewConfiguration.getWindowTouchSlop()
                                >> 8, Color.alpha(0) + 91, (char) (View.resolveSizeAndState(0, 0, 0) + 12225)))
                                .getField("ApplicationId").get(null)).mapValueToKey(referenceSystem.getTectonicPlate());
                        Object converted;
                        try {
                            // Argument order here must match the parameter type array below: int,
                            // String, double, int, int, TectonicPlate.
                            Object[] args = new Object[6];
                            args[5] = plate;
                            args[4] = isoId;
                            args[3] = globalEpsgId;
                            args[2] = epoch;
                            args[1] = name;
                            args[0] = id;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-2098410744);
                            if (constructor == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class type = (Class) ReflectionCache.loadClass((uptimeMillis
                                        < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 83,
                                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 58783),
                                        6542 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                Class[] parameterTypes = new Class[6];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = String.class;
                                parameterTypes[2] = double.class;
                                parameterTypes[3] = intType;
                                parameterTypes[4] = intType;
                                parameterTypes[5] = TectonicPlate.class;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-2098410744, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // RMS is a single double passed unchanged to a one-double constructor.
                    if (GNSSObservationTypeProxy.OT_RMS == observationType) {
                        double rms = IGNSSObservationProxy.getRMSObservation(item).getRMS();
                        Object converted;
                        try {
                            Object[] args = {rms};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-782243819);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0)
                                        + 78, (char) Color.green(0), 472 - View.MeasureSpec.getSize(0)))
                                        .getDeclaredConstructor(double.class);
                                cache.put(-782243819, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_RTKStatus == observationType) {
                        IRTKStatusObservationProxy rtkStatusObservation = IGNSSObservationProxy.getRTKStatusObservation(item);
                        // The RTK error status is mapped through rtkErrorStatusTable before
                        // construction; the rest of the status proxy is not read.
                        RTKErrorStatus status = rtkErrorStatusTable.mapValueToKey(rtkStatusObservation.getRTKErrorStatus());
                        Object converted;
                        try {
                            Object[] args = {status};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1226446224);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(77
                                        - (android.os.Process.myTid() >> 22),
                                        (char) (14488 - View.MeasureSpec.getSize(0)),
                                        KeyEvent.normalizeMetaState(0) + 632))
                                        .getDeclaredConstructor(RTKErrorStatus.class);
                                cache.put(-1226446224, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Total and tracked satellite counts go to a two-int constructor in that
                    // order.
                    if (GNSSObservationTypeProxy.OT_Satellites == observationType) {
                        ISatellitesObservationProxy satellitesObservation = IGNSSObservationProxy.getSatellitesObservation(item);
                        int numberOfSatellites = satellitesObservation.getNumberOfSatellites();
                        int numberOfTrackedSatellites = satellitesObservation.getNumberOfTrackedSatellites();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = numberOfTrackedSatellites;
                            args[0] = numberOfSatellites;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1631700334);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8)
                                        + 72, (char) (52455 - (KeyEvent.getMaxKeyCode() >> 16)),
                                        76 - TextUtils.indexOf("", "", 0));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-1631700334, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Ground coordinates carry both a Coordinates copy and a mapped
                    // GroundPositionType, passed together to a two-argument constructor.
                    if (GNSSObservationTypeProxy.OT_GroundCoordinate == observationType) {
                        IGroundCoordinateObservationProxy groundCoordinateObservation = IGNSSObservationProxy.getGroundCoordinateObservation(item);
                        CoordinatesProxy coordinates = groundCoordinateObservation.getCoordinates();
                        GroundPositionTypeProxy groundPositionType = groundCoordinateObservation.getGroundPositionType();
                        Coordinates coordinatesValue = new Coordinates(coordinates.getLatitude(),
                                coordinates.getLongitude(), coordinates.getHeight());
                        // groundPositionTypeTable turns the proxy ground position type into its
                        // public value before the constructor call.
                        GroundPositionType type = groundPositionTypeTable.mapValueToKey(groundPositionType);
                        Object converted;
                        try {
                            Object[] args = {coordinatesValue, type};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-2008550903);
                            if (constructor == null) {
                                int classId = 85 - TextUtils.indexOf("", '0', 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                constructor = ((Class) ReflectionCache.loadClass(classId,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 51548),
                                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 6303))
                                        .getDeclaredConstructor(Coordinates.class, GroundPositionType.class);
                                cache.put(-2008550903, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Ground precision uses the same accessor shape as OT_Precision but a separate
                    // cache key and constructor, so the two kinds stay different public types.
                    if (GNSSObservationTypeProxy.OT_GroundPrecision == observationType) {
                        IPrecisionObservationProxy groundPrecisionObservation = IGNSSObservationProxy.getGroundPrecisionObservation(item);
                        double horizontalPrecision = groundPrecisionObservation.getHorizontalPrecision();
                        double verticalPrecision = groundPrecisionObservation.getVerticalPrecision();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = verticalPrecision;
                            args[0] = horizontalPrecision;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1389702718);
                            if (constructor == null) {
                                int classId = Color.alpha(0) + 76;
                                char classKey = (char) (13379 - TextUtils.getTrimmedLength(""));
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        classKey, 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = double.class;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-1389702718, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Pitch, roll and yaw go to a three-double constructor in that order.
                    if (GNSSObservationTypeProxy.OT_GNSSTilt == observationType) {
                        IGNSSTiltObservationProxy gnssTiltObservation = IGNSSObservationProxy.getGNSSTiltObservation(item);
                        double pitch = gnssTiltObservation.getPitch();
                        double roll = gnssTiltObservation.getRoll();
                        double yaw = gnssTiltObservation.getYaw();
                        Object converted;
                        try {
                            Object[] args = new Object[3];
                            args[2] = yaw;
                            args[1] = roll;
                            args[0] = pitch;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-604060421);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(216
                                        - (ViewConfiguration.getScrollBarSize() >> 8),
                                        (char) (35581 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                        83 - (ViewConfiguration.getScrollBarSize() >> 8));
                                Class[] parameterTypes = new Class[3];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-604060421, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        // After a tilt observation is added, counterA is advanced from flowState
                        // before moving to the next item.
                        int step = flowState + 101;
                        counterA = step % 128;
                        int stepParity = step % 2;
                        continue;
                    }
                    // Pitch, roll and yaw precision are passed in the same order as the tilt
                    // angles above.
                    if (GNSSObservationTypeProxy.OT_TiltPrecision == observationType) {
                        ITiltPrecisionObservationProxy tiltPrecisionObservation = IGNSSObservationProxy.getTiltPrecisionObservation(item);
                        double pitchPrecision = tiltPrecisionObservation.getPitchPrecision();
                        double rollPrecision = tiltPrecisionObservation.getRollPrecision();
                        double yawPrecision = tiltPrecisionObservation.getYawPrecision();
                        Object converted;
                        try {
                            Object[] args = new Object[3];
                            args[2] = yawPrecision;
                            args[1] = rollPrecision;
                            args[0] = pitchPrecision;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1516517253);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(299
                                        - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        TextUtils.indexOf("", '0', 0) + 83);
                                Class[] parameterTypes = new Class[3];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(1516517253, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Direction disturbance comes first and strength disturbance second in the
                    // two-double constructor call.
                    if (GNSSObservationTypeProxy.OT_MagneticDisturbance == observationType) {
                        IMagneticDisturbanceObservationProxy magneticDisturbanceObservation = IGNSSObservationProxy.getMagneticDisturbanceObservation(item);
                        double magneticDirectionDisturbance = magneticDisturbanceObservation.getMagneticDirectionDisturbance();
                        double magneticStrengthDisturbance = magneticDisturbanceObservation.getMagneticStrengthDisturbance();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = magneticStrengthDisturbance;
                            args[0] = magneticDirectionDisturbance;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-56130728);
                            if (constructor == null) {
                                int classId = TextUtils.getCapsMode("", 0, 0) + 76;
                                char classKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        classKey,
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 156);
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = double.class;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-56130728, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Heading, horizontal and vertical velocity are passed in that order to a
                    // three-double constructor.
                    if (GNSSObservationTypeProxy.OT_Velocity == observationType) {
                        IVelocityObservationProxy velocityObservation = IGNSSObservationProxy.getVelocityObservation(item);
                        double heading = velocityObservation.getHeading();
                        double horizontal = velocityObservation.getHorizontal();
                        double vertical = velocityObservation.getVertical();
                        Object converted;
                        try {
                            Object[] args = new Object[3];
                            args[2] = vertical;
                            args[1] = horizontal;
                            args[0] = heading;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1824316717);
                            if (constructor == null) {
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 458,
                                        (char) (KeyEvent.getDeadChar(0, 0) + 52664), 80 - View.MeasureSpec.getMode(0));
                                Class[] parameterTypes = new Class[3];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-1824316717, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // The six variance-covariance terms xx, xy, xz, yy, yz, zz are followed by the
                    // unit variance, giving seven doubles in that fixed order.
                    if (GNSSObservationTypeProxy.OT_VCV == observationType) {
                        IVCVObservationProxy vcvObservation = IGNSSObservationProxy.getVCVObservation(item);
                        double vcVxx = vcvObservation.getVCVxx();
                        double vcVxy = vcvObservation.getVCVxy();
                        double vcVxz = vcvObservation.getVCVxz();
                        double vcVyy = vcvObservation.getVCVyy();
                        double vcVyz = vcvObservation.getVCVyz();
                        double vcVzz = vcvObservation.getVCVzz();
                        double unitVariance = vcvObservation.getUnitVariance();
                        Object converted;
                        try {
                            Object[] args = new Object[7];
                            args[6] = unitVariance;
                            args[5] = vcVzz;
                            args[4] = vcVyz;
                            args[3] = vcVyy;
                            args[2] = vcVxz;
                            args[1] = vcVxy;
                            args[0] = vcVxx;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-2101419093);
                            if (constructor == null) {
                                Class type = (Class) ReflectionCache.loadClass(381 - TextUtils.getTrimmedLength(""),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        76 - TextUtils.indexOf("", '0', 0, 0));
                                Class[] parameterTypes = new Class[7];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                parameterTypes[3] = doubleType;
                                parameterTypes[4] = doubleType;
                                parameterTypes[5] = doubleType;
                                parameterTypes[6] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-2101419093, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // Sigma north, east and height, the north-east covariance, both semi-axes and
                    // the orientation form seven doubles in that fixed order.
                    if (GNSSObservationTypeProxy.OT_PositionSigma == observationType) {
                        IPositionSigmaObservationProxy positionSigmaObservation = IGNSSObservationProxy.getPositionSigmaObservation(item);
                        double sigmaNorth = positionSigmaObservation.getSigmaNorth();
                        double sigmaEast = positionSigmaObservation.getSigmaEast();
                        double sigmaHeight = positionSigmaObservation.getSigmaHeight();
                        double covarianceNE = positionSigmaObservation.getCovarianceNE();
                        double semiMajorAxis = positionSigmaObservation.getSemiMajorAxis();
                        double semiMinorAxis = positionSigmaObservation.getSemiMinorAxis();
                        double orientation = positionSigmaObservation.getOrientation();
                        Object converted;
                        try {
                            Object[] args = new Object[7];
                            args[6] = orientation;
                            args[5] = semiMinorAxis;
                            args[4] = semiMajorAxis;
                            args[3] = covarianceNE;
                            args[2] = sigmaHeight;
                            args[1] = sigmaEast;
                            args[0] = sigmaNorth;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-2089032260);
                            if (constructor == null) {
                                int classId = 78 - Color.argb(0, 0, 0, 0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                        - 1), (ViewConfiguration.getEdgeSlop() >> 16) + 311);
                                Class[] parameterTypes = new Class[7];
                                Class<Double> doubleType = double.class;
                                parameterTypes[0] = doubleType;
                                parameterTypes[1] = doubleType;
                                parameterTypes[2] = doubleType;
                                parameterTypes[3] = doubleType;
                                parameterTypes[4] = doubleType;
                                parameterTypes[5] = doubleType;
                                parameterTypes[6] = doubleType;
                                constructor = type.getDeclaredConstructor(parameterTypes);
                                cache.put(-2089032260, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_RTXPositionType == observationType) {
                        IRTXPositionTypeObservationProxy rtxPositionTypeObservation = IGNSSObservationProxy.getRTXPositionTypeObservation(item);
                        // rtxPositionTypeTable maps the proxy RTX position type before the
                        // single-argument constructor call.
                        RTXPositionType type = rtxPositionTypeTable.mapValueToKey(rtxPositionTypeObservation.getRTXPositionType());
                        Object converted;
                        try {
                            Object[] args = {type};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1319984997);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(Color.green(0)
                                        + 73, (char) (17520 - Color.green(0)),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 709))
                                        .getDeclaredConstructor(RTXPositionType.class);
                                cache.put(1319984997, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // The geoid undulation is built from the deviation and a string produced by
                    // decodeMessage, so this branch depends on initConstants having run.
                    if (GNSSObservationTypeProxy.OT_GeoidUndulation == observationType) {
                        double deviation = IGNSSObservationProxy.getGeoidUndulationObservation(item).getDeviation();
                        short seed = (short) (ViewConfiguration.getScrollBarSize() >> 8);
                        int scale = -1966038845 - TextUtils.indexOf("", "", 0);
                        byte offset = (byte) View.MeasureSpec.getSize(0);
                        int date = 1210698152 - (android.os.Process.myPid() >> 22);
                        int ssn = -3 - TextUtils.indexOf("", '0', 0);
                        Object[] result = new Object[1];
                        // decodeMessage writes its text into result[0]; the arguments are derived
                        // from platform calls so they are computed afresh on each call.
                        decodeMessage(seed, scale, offset, date, ssn, result);
                        // The decoded text is interned before being passed as the constructor's
                        // String argument.
                        String decoded = ((String) result[0]).intern();
                        Object converted;
                        try {
                            Object[] args = new Object[2];
                            args[1] = decoded;
                            args[0] = deviation;
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1415260397);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(68
                                        - ExpandableListView.getPackedPositionType(0L),
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6235))
                                        .getDeclaredConstructor(double.class, String.class);
                                cache.put(1415260397, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_IMUAlignmentStatus == observationType) {
                        IIMUAlignmentStatusObservationProxy imuAlignmentStatusObservation = IGNSSObservationProxy.getIMUAlignmentStatusObservation(item);
                        // imuAlignmentStatusTable maps the proxy alignment status before the
                        // single-argument constructor call.
                        IMUAlignmentStatus status = imuAlignmentStatusTable.mapValueToKey(imuAlignmentStatusObservation.getIMUAlignmentStatus());
                        Object converted;
                        try {
                            Object[] args = {status};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(232252956);
                            if (constructor == null) {
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                double convertQuartSecToDecDegreesAgain = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                constructor = ((Class) ReflectionCache.loadClass(80
                                        - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                        + 11589),
                                        76 - (convertQuartSecToDecDegreesAgain > 0.0 ? 1
                                        : convertQuartSecToDecDegreesAgain == 0.0 ? 0 : -1)))
                                        .getDeclaredConstructor(IMUAlignmentStatus.class);
                                cache.put(232252956, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    // The ratio at initialization is a single double passed unchanged.
                    if (GNSSObservationTypeProxy.OT_RatioAtInitialization == observationType) {
                        double ratio = IGNSSObservationProxy.getRatioAtInitializationObservation(item).getRatio();
                        Object converted;
                        try {
                            Object[] args = {ratio};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1610662092);
                            if (constructor == null) {
                                constructor = ((Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0),
                                        (char) (KeyEvent.getMaxKeyCode() >> 16),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 73))
                                        .getDeclaredConstructor(double.class);
                                cache.put(-1610662092, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_MotionState == observationType) {
                        IMotionStateObservationProxy motionStateObservation = IGNSSObservationProxy.getMotionStateObservation(item);
                        // As with the tectonic plate, the motion state table is read on each call
                        // from the static field named describeContents on a reflectively loaded
                        // class and applied with mapValueToKey.
                        MotionState state = (MotionState) ((MappingTable) ((Class) ReflectionCache.loadClass(Color.alpha(0)
                                + 78, (char) TextUtils.getOffsetAfter("", 0), View.combineMeasuredStates(0, 0) + 2547))
                                .getField("describeContents").get(null))
                                .mapValueToKey(motionStateObservation.getState());
                        Object converted;
                        try {
                            Object[] args = {state};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(-1176872179);
                            if (constructor == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                constructor = ((Class) ReflectionCache.loadClass(79
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        (char) TextUtils.getOffsetBefore("", 0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 232))
                                        .getDeclaredConstructor(MotionState.class);
                                cache.put(-1176872179, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                        continue;
                    }
                    if (GNSSObservationTypeProxy.OT_RTKProgressStatus == observationType) {
                        IRTKProgressObservationProxy rtkProgressObservation = IGNSSObservationProxy.getRTKProgressObservation(item);
                        // rtkProgressStatusTable maps the proxy progress status; this is the last
                        // branch, so after it control always reaches the continue below.
                        RTKProgressStatus status = rtkProgressStatusTable.mapValueToKey(rtkProgressObservation.getRTKProgressStatus());
                        Object converted;
                        try {
                            Object[] args = {status};
                            Map cache = ReflectionCache.methodCache;
                            Object constructor = cache.get(1200667910);
                            if (constructor == null) {
                                int classId = 82 - TextUtils.indexOf("", "", 0, 0);
                                char classKey = (char) (KeyEvent.getDeadChar(0, 0) + 50418);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                constructor = ((Class) ReflectionCache.loadClass(classId,
                                        classKey, 551 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                                        .getDeclaredConstructor(RTKProgressStatus.class);
                                cache.put(1200667910, constructor);
                            }
                            converted = ((Constructor) constructor).newInstance(args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        list.add(converted);
                    }
                    // Observation types that match none of the branches arrive here and are
                    // skipped without an entry in the list.
                    continue;
                }
                // Reached only through break failed: the wrapper's cause is thrown when present,
                // which stops the loop and discards the partial list.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The container wraps the list of converted observations in the same order as their
            // source items.
            return new GNSSObservationContainer(list);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the proxy-side listener that forwards every position update to the given public
     * listener; the anonymous class captures both the listener and this adapter, so it uses this
     * adapter's driverContext and lock.
     */
    private IPositionListenerProxy createPositionListenerProxy(IPositionListener listener) {
        // adapter is a named copy of this so the anonymous class can reach the outer instance's
        // driverContext and lock.
        PositionListenerAdapter adapter = this;
        IPositionListenerProxy ret = new IPositionListenerProxy() {
            // decodeIndex and decodeCounter are rolling values advanced during decodeText, each
            // kept modulo 128.
            private static int decodeIndex;
            private static int decodeCounter = 1;
            // alphabet is the character grid source; decodeText copies it through a reflective
            // per-character transform on each call and indexes the copy by row * width + column.
            private static char[] alphabet = {};
            // gridWidth is transformed through the same reflective call as the alphabet entries,
            // and the result is used as the number of columns in the grid.
            private static char gridWidth = '\u8874';

            // Decodes an obfuscated string pairwise through a character grid into result[0].
            private static void decodeText(int length, byte shift, String encoded, Object[] result) throws Throwable {
                // A null encoded leaves chars null; otherwise chars is a fresh copy from
                // toCharArray, so decoding never touches the caller's string.
                char[] chars = (char[]) ((encoded != null ? 1 : 0) != 1 ? encoded : encoded.toCharArray());
                PairDecodeState state = new PairDecodeState();
                char[] table = alphabet;
                Throwable failure;
                failed: {
                    // When alphabet exists, each entry is mapped through a cached reflective
                    // int-to-char method into a new table, so the static array itself is never
                    // changed.
                    if ((table != null ? 65 : 21) == 65) {
                        int size = table.length;
                        char[] decodedTable = new char[size];
                        int next = decodeCounter + 25;
                        decodeIndex = next % 128;
                        int parity = next % 2;
                        for (int i = 0; i < size; i++) {
                            char entry = table[i];
                            char charValue;
                            try {
                                Object[] args = {(int) entry};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1994102592);
                                if (method == null) {
                                    int classId = 3755 - TextUtils.getTrimmedLength("");
                                    char classKey = (char) (60747 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 63))
                                            .getMethod("", int.class);
                                    cache.put(1994102592, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            decodedTable[i] = charValue;
                        }
                        table = decodedTable;
                    }
                    // The same cached method converts gridWidth, and the converted value is the
                    // column count used in every row * width + column index below.
                    char width = gridWidth;
                    char charValue;
                    try {
                        Object[] args = {(int) width};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(1994102592);
                        if (method == null) {
                            int classId = 3755 - Color.green(0);
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 60747),
                                    ExpandableListView.getPackedPositionType(0L) + 64)).getMethod("", int.class);
                            cache.put(1994102592, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    // decoded has exactly length slots; chars is assumed to hold at least that
                    // many characters.
                    char[] decoded = new char[length];
                    int pairedLength;
                    // With an odd length the last character has no partner, so it is decoded alone
                    // by subtracting shift; for length 7, pairedLength is 6 and only chars[6]
                    // takes this path.
                    if (length % 2 != 0) {
                        int next = decodeIndex + 7;
                        decodeCounter = next % 128;
                        int parity = next % 2;
                        pairedLength = length - 1;
                        decoded[pairedLength] = (char) (chars[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    // Characters are decoded two at a time from index 0; state.index steps by 2
                    // and the loop stops once it reaches pairedLength.
                    if (pairedLength > 1) {
                        state.index = 0;
                        while (true) {
                            int position = state.index;
                            if ((position < pairedLength ? 0 : 1) == 1) {
                                break;
                            }
                            int next = decodeCounter + 59;
                            decodeIndex = next % 128;
                            int parity = next % 2;
                            char first = chars[position];
                            state.first = first;
                            char second = chars[position + 1];
                            state.second = second;
                            // Identical pairs bypass the grid: each character just has shift
                            // subtracted, so with shift 3 a pair of 107s becomes two 104s.
                            if (first == second) {
                                decoded[position] = (char) (first - shift);
                                position++;
                                decoded[position] = (char) (second - shift);
                            } else {
                                // A reflective helper fills state's row and column fields for both
                                // characters and returns the first character's column, which is
                                // then compared with state.secondColumn.
                                Map cache;
                                int column;
                                try {
                                    Object[] args = new Object[13];
                                    args[12] = state;
                                    args[11] = (int) charValue;
                                    args[10] = state;
                                    args[9] = state;
                                    args[8] = (int) charValue;
                                    args[7] = state;
                                    args[6] = state;
                                    args[5] = (int) charValue;
                                    args[4] = state;
                                    args[3] = state;
                                    args[2] = (int) charValue;
                                    args[1] = state;
                                    args[0] = state;
                                    cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-1004823240);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0)
                                                + 9325, (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 66);
                                        Class[] parameterTypes = new Class[13];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = Object.class;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = intType;
                                        parameterTypes[6] = Object.class;
                                        parameterTypes[7] = Object.class;
                                        parameterTypes[8] = intType;
                                        parameterTypes[9] = Object.class;
                                        parameterTypes[10] = Object.class;
                                        parameterTypes[11] = intType;
                                        parameterTypes[12] = Object.class;
                                        method = type.getMethod("", parameterTypes);
                                        cache.put(-1004823240, method);
                                    }
                                    column = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                int secondColumn = state.secondColumn;
                                // When both characters share a column, a second reflective helper
                                // supplies the first character's table index, and the second one's
                                // index is computed directly.
                                if (column == secondColumn) {
                                    int firstIndex;
                                    try {
                                        Object[] args = new Object[11];
                                        args[10] = state;
                                        args[9] = (int) charValue;
                                        args[8] = state;
                                        args[7] = (int) charValue;
                                        args[6] = (int) charValue;
                                        args[5] = state;
                                        args[4] = state;
                                        args[3] = (int) charValue;
                                        args[2] = (int) charValue;
                                        args[1] = state;
                                        args[0] = state;
                                        Object method = cache.get(-1349374861);
                                        if (method == null) {
                                            int classId = 9737 - TextUtils.lastIndexOf("", '0', 0, 0);
                                            char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                                    39 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                            Class[] parameterTypes = new Class[11];
                                            parameterTypes[0] = Object.class;
                                            parameterTypes[1] = Object.class;
                                            Class<Integer> intType = int.class;
                                            parameterTypes[2] = intType;
                                            parameterTypes[3] = intType;
                                            parameterTypes[4] = Object.class;
                                            parameterTypes[5] = Object.class;
                                            parameterTypes[6] = intType;
                                            parameterTypes[7] = intType;
                                            parameterTypes[8] = Object.class;
                                            parameterTypes[9] = intType;
                                            parameterTypes[10] = Object.class;
                                            method = type.getMethod("", parameterTypes);
                                            cache.put(-1349374861, method);
                                        }
                                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break failed;
                                    }
                                    // Grid cells are addressed row-major: row 2, column 3 with
                                    // width 5 is index 2 * 5 + 3 = 13.
                                    int secondIndex = state.secondRow * charValue
                                            + state.secondColumn;
                                    int target = state.index;
                                    decoded[target] = table[firstIndex];
                                    decoded[target + 1] = table[secondIndex];
                                } else {
                                    // When both characters share a row, each column moves one step
                                    // left with wrap-around: with width 5, column 0 becomes (0 + 5
                                    // - 1) % 5 = 4.
                                    int firstRow = state.firstRow;
                                    int secondRow = state.secondRow;
                                    if (firstRow == secondRow) {
                                        int step = decodeCounter + 33;
                                        decodeIndex = step % 128;
                                        int stepParity = step % 2;
                                        int shiftedFirstColumn = state.firstColumn = (state.firstColumn
                                                + charValue - 1) % charValue;
                                        int shiftedSecondColumn = state.secondColumn = (secondColumn
                                                + charValue - 1) % charValue;
                                        int target = state.index;
                                        decoded[target] = table[firstRow * charValue + shiftedFirstColumn];
                                        decoded[target + 1] = table[secondRow * charValue + shiftedSecondColumn];
                                    } else {
                                        // Otherwise the pair swaps columns: row 1, column 2 and
                                        // row 3, column 4 with width 5 read table[1 * 5 + 4] =
                                        // table[9] and table[3 * 5 + 2] = table[17].
                                        int secondIndex = secondRow * charValue + state.firstColumn;
                                        int target = state.index;
                                        decoded[target] = table[firstRow * charValue + secondColumn];
                                        decoded[target + 1] = table[secondIndex];
                                        int step = decodeIndex + 23;
                                        decodeCounter = step % 128;
                                        int stepParity = step % 2;
                                    }
                                }
                            }
                            // Each pass consumes two characters, so odd lengths rely on the single
                            // last character having been handled before the loop.
                            state.index += 2;
                        }
                    }
                    // Every decoded character, including the lone odd one, is finally XORed with
                    // the same constant before the string is built.
                    int i = 0;
                    while ((i < length ? 97 : 39) == 97) {
                        decoded[i] ^= 0x359a;
                        i++;
                        int next = decodeCounter + 73;
                        decodeIndex = next % 128;
                        int parity = next % 2;
                    }
                    // decodeText reports its output through result[0]; callers cast it to String.
                    result[0] = new String(decoded);
                    return;
                }
                // As in the outer helpers, an InvocationTargetException-style wrapper is replaced
                // by its cause before being thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }

            // Converts the update's observations, hands them with driverContext to a reflected
            // static method, then delivers a PositioningObservationEvent to the wrapped listener;
            // an Exception anywhere in that chain is logged instead of propagated.
            @Override
            public final void onPositionUpdate(PositioningObservationUpdateProxy update) {
                try {
                    // A null listener turns every update into a no-op, and the observations are
                    // not converted at all.
                    if (listener == null) {
                        return;
                    }
                    try {
                        // Conversion happens outside the lock, so only the listener callback
                        // itself is serialized.
                        GNSSObservationContainer container = PositionListenerAdapter.convertObservations(update.getObservations());
                        // The reflected static method named readFromParcel on a loaded class
                        // receives the sensor context and the converted container; it runs before
                        // the listener sees the event, so its effects are in place when
                        // onPostitionObservation is called.
                        SensorBase context = adapter.driverContext;
                        try {
                            Object[] args = {context, container};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1587464267);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(80
                                        - View.getDefaultSize(0, 0), (char) (Color.green(0) + 58048),
                                        View.resolveSizeAndState(0, 0, 0) + 2467))
                                        .getMethod("readFromParcel",
                                        SensorBase.class,
                                        GNSSObservationContainer.class);
                                cache.put(-1587464267, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // The reflective wrapper is stripped here so the catch (Exception)
                            // below logs the real failure message rather than the wrapper's.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The event's source is this proxy, not the adapter, and it carries the
                        // same container that was just passed to the reflected method.
                        PositioningObservationEvent event = new PositioningObservationEvent(this, container);
                        // Holding adapter.lock keeps listener callbacks from proxies of the same
                        // adapter from overlapping.
                        synchronized (adapter.lock) {
                            listener.onPostitionObservation(event);
                        }
                        return;
                    } catch (Exception e) {
                        // The log tag is produced by decodeText with a length and shift derived
                        // from SystemClock.elapsedRealtime() each time an error is logged.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int tagLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 21;
                        long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
                        byte tagShift = (byte) (13 - (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1));
                        Object[] tagResult = new Object[1];
                        decodeText(tagLength, tagShift, "",
                                tagResult);
                        String tag = ((String) tagResult[0]).intern();
                        StringBuilder builder = new StringBuilder();
                        // A second decodeText call produces the text placed before the exception
                        // message in the log line.
                        int prefixLength = KeyEvent.keyCodeFromString("") + 34;
                        byte prefixShift = (byte) (TextUtils.indexOf("", '0') + 57);
                        Object[] prefixResult = new Object[1];
                        decodeText(prefixLength, prefixShift,
                                "",
                                prefixResult);
                        // The line is the decoded prefix followed by the exception message, with
                        // an empty string used when the message is null so the text null never
                        // appears.
                        Log.e(tag, builder.append(((String) prefixResult[0]).intern())
                                .append(e.getMessage() == null ? "" : e.getMessage()).toString());
                        return;
                    }
                } catch (Throwable undeclared) {
                    // Anything not handled above, including checked throwables unwrapped from
                    // reflection, leaves through rethrow as an unchecked throw.
                    throw rethrow(undeclared);
                }
            }

            // Casting to the type parameter lets a checked Throwable be thrown from a method that
            // declares none; the RuntimeException return type only lets callers write throw
            // rethrow(...).
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        // counterA is advanced into flowState after the proxy is created and before it is
        // returned.
        int next = counterA + 61;
        flowState = next % 128;
        int parity = next % 2;
        return ret;
    }

    /**
     * Entry point for ListenerProxyMap: turns a listener object into the proxy-side listener that
     * receives position updates for it.
     */
    @Override
    public Object createProxy(Object listenerObject) {
        int next = counterA + 41;
        flowState = next % 128;
        int even = next % 2 == 0 ? 1 : 0;
        // The argument must be an IPositionListener; any other type fails here with a
        // ClassCastException.
        IPositionListener listener = (IPositionListener) listenerObject;
        if (even != 0) {
            createPositionListenerProxy(listener);
            throw null;
        }
        // Each call creates a new proxy, so registering the same listener twice yields two
        // separate proxies sharing this adapter's lock.
        return createPositionListenerProxy(listener);
    }

    /**
     * Same unchecked-rethrow helper as in the listener proxy, used by the static conversion and
     * decoding methods.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
