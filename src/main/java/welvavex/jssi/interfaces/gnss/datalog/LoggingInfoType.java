/*
 * Defines a fixed set of named logging information types, each a LoggingInfoTypeGeneric constant
 * whose name string is produced when the class loads. The static block first calls init to fill
 * the shared key fields. Then, for each constant, it builds a few integers and a char mask from
 * Android helper calls, passes them to decodeTable or decodeStream, and interns the string left in
 * a one-element out array. Both decoders reach their transforms through methods found by
 * reflection and cached in ReflectionCache.methodCache, so each lookup runs once per cache key.
 * Any failure is unwrapped and rethrown unchecked through sneakyThrow, so a failed decode aborts
 * loading of the class.
 */
package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.KeyStreamState;
import welvavex.jssi.internal.StringDecodeState;

/**
 * Enumerated logging information types.
 */
public class LoggingInfoType {
    // Counters driving the opaque branch checks of the decoders
    private static int opaqueCounter;
    /**
     * Starts at 1 before the static block runs, because static field initializers above the block
     * execute first in textual order; the decoders keep it and opaqueCounter within 0 to 127 by
     * taking each sum modulo 128.
     */
    private static int opaqueSeed = 1;
    /**
     * Argument handed to the reflective key method in decodeTable; only init writes it.
     */
    private static int seed;
    /**
     * Substitution table for decodeTable; each entry is remapped through a reflective call into a
     * local copy before any lookup, and init sets it.
     */
    private static char[] keyChars;
    /**
     * Passed as the third argument of the per-character stream method in decodeStream.
     */
    private static long keyLong;
    // Counter driving the opaque branch checks of the class itself
    private static int guardCounter;
    /**
     * When set, decodeTable takes the byteInput branch, which either returns or rethrows, so the
     * branches after it are not reached.
     */
    private static boolean reversed;
    /**
     * Selects the charInput branch of decodeTable; it is tested only when reversed is false.
     */
    private static boolean indexed;
    /**
     * Source characters for decodeStream, read from index start through start plus count minus
     * one.
     */
    private static char[] charTable;

    /**
     * Each constant below is assigned exactly once in the static block, and its type argument ties
     * it to its own interface type.
     */
    public static final LoggingInfoTypeGeneric<ILogState> LogState;
    public static final LoggingInfoTypeGeneric<ILogStaticEpochs> StaticEpochs;
    public static final LoggingInfoTypeGeneric<ILogTime> LoggingTime;
    public static final LoggingInfoTypeGeneric<ILogTimeFastStatic> LoggingTimeFastStatic;
    public static final LoggingInfoTypeGeneric<ILogTimeToGo> LogTimeToGo;

    /**
     * The start time of the log
     */
    public static final LoggingInfoTypeGeneric<ILogStartTime> LogStartTime;
    public static final LoggingInfoTypeGeneric<ILogFileInfo> LogFileInfo;
    public static final LoggingInfoTypeGeneric<ILogSurveyMotionState> SurveyMotionState;
    public static final LoggingInfoTypeGeneric<ILogSurveyMode> SurveyMode;

    /**
     * The name of the survey session
     */
    public static final LoggingInfoTypeGeneric<ILogSessionName> SessionName;

    /**
     * The name of the survey point being observed
     */
    public static final LoggingInfoTypeGeneric<ILogPointName> PointName;
    public static final LoggingInfoTypeGeneric<ILogAntennaHeight> AntennaHeight;
    public static final LoggingInfoTypeGeneric<ILogSessionState> SessionState;
    public static final LoggingInfoTypeGeneric<ILogSurveyType> SurveyType;
    public static final LoggingInfoTypeGeneric<IAvailableMemory> AvailableMemory;
    public static final LoggingInfoTypeGeneric<ILogElevationMask> ElevationMask;
    public static final LoggingInfoTypeGeneric<ILogInterval> EpochInterval;
    public static final LoggingInfoTypeGeneric<ILogAntenna> Antenna;
    public static final LoggingInfoTypeGeneric<ILogPostProcessingAssessment> PostProcessingAssessment;
    public static final LoggingInfoTypeGeneric<ILogAchievedBaselineLength> AchievedBaselineLength;
    /**
     * Written by the parity checks in the static block and in toString.
     */
    private static int guardState;
    /**
     * Decoded, interned name that toString returns.
     */
    private final String name;

    // Every type name is decoded once when the class is loaded
    static {
        guardState = 1;
        // init must run first, because it fills keyChars, charTable, seed, keyLong and the two
        // branch flags that every decode below reads.
        init();

        double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // The sign comparison yields -1, 0 or 1, so the offset passed to decodeTable lies between
        // 126 and 128.
        int logStateOffset = (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 127;
        // A fresh one-element array receives the result; the decoder writes slot 0 and returns
        // nothing.
        Object[] out = new Object[1];
        decodeTable(null, null, "", logStateOffset, out);
        // intern yields the pooled canonical String, so equal names of these constants are the
        // same object.
        LogState = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        // Every table-decoded constant calls decodeTable the same way: both array inputs null,
        // byteInput empty, and only the offset varying.
        int staticEpochsOffset = 126 - TextUtils.lastIndexOf("", '0');
        out = new Object[1];
        decodeTable(null, null, "", staticEpochsOffset, out);
        StaticEpochs = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int loggingTimeOffset = 127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        out = new Object[1];
        decodeTable(null, null, "", loggingTimeOffset, out);
        LoggingTime = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        float maxVolume = AudioTrack.getMaxVolume();
        int fastStaticOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
        out = new Object[1];
        decodeTable(null, null,
                "",
                fastStaticOffset, out);
        LoggingTimeFastStatic = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        // decodeStream takes a start index into charTable, a mask char for the stream method, and
        // the number of characters to produce; shifting right by 16 keeps only the bits of the
        // timeout above 65535.
        int timeToGoStart = ViewConfiguration.getJumpTapTimeout() >> 16;
        char timeToGoMask = (char) (Color.argb(0, 0, 0, 0) + 52660);
        float fraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // The count is 11 minus a sign of -1, 0 or 1, so between 10 and 12 characters are
        // produced.
        int timeToGoCount = 11 - (fraction1 > 0.0F ? 1 : fraction1 == 0.0F ? 0 : -1);
        out = new Object[1];
        decodeStream(timeToGoStart, timeToGoMask, timeToGoCount, out);
        LogTimeToGo = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        float complexFloat = TypedValue.complexToFloat(0);
        int startTimeStart = (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1) + 11;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The char cast keeps only the low 16 bits of the int, so any mask lies between 0 and
        // 65535.
        char startTimeMask = (char) (36921 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
        // Thread priorities lie between -20 and 19, so adding 20 gives 0 to 39, the shift by 6
        // gives 0, and the count stays 12.
        int startTimeCount = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12;
        out = new Object[1];
        decodeStream(startTimeStart, startTimeMask, startTimeCount, out);
        LogStartTime = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int fileInfoStart = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 23;
        char fileInfoMask = (char) (ExpandableListView.getPackedPositionChild(0L) + 9627);
        int fileInfoCount = TextUtils.getOffsetAfter("", 0) + 11;
        out = new Object[1];
        decodeStream(fileInfoStart, fileInfoMask, fileInfoCount, out);
        LogFileInfo = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int motionStart = Color.argb(0, 0, 0, 0) + 34;
        char motionMask = (char) (-1 - TextUtils.indexOf("", '0'));
        double quartSec1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int motionCount = (quartSec1 > 0.0 ? 1 : quartSec1 == 0.0 ? 0 : -1) + 17;
        out = new Object[1];
        decodeStream(motionStart, motionMask, motionCount, out);
        SurveyMotionState = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int surveyModeOffset = 127 - View.MeasureSpec.getSize(0);
        out = new Object[1];
        decodeTable(null, null, "", surveyModeOffset, out);
        SurveyMode = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        // As with the other timeouts, shifting right by 16 leaves only the bits above 65535 to
        // alter the start index.
        int sessionNameStart = 51 - (ViewConfiguration.getLongPressTimeout() >> 16);
        char sessionNameMask = (char) (43261 - (ViewConfiguration.getTapTimeout() >> 16));
        int sessionNameCount = TextUtils.indexOf("", '0') + 12;
        out = new Object[1];
        decodeStream(sessionNameStart, sessionNameMask, sessionNameCount, out);
        SessionName = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int pointNameOffset = KeyEvent.normalizeMetaState(0) + 127;
        out = new Object[1];
        decodeTable(null, null, "", pointNameOffset, out);
        PointName = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
        int heightStart = (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 62;
        char heightMask = (char) (ImageFormat.getBitsPerPixel(0) + 33126);
        int heightCount = TextUtils.lastIndexOf("", '0', 0, 0) + 14;
        out = new Object[1];
        decodeStream(heightStart, heightMask, heightCount, out);
        AntennaHeight = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int sessionStateStart = View.MeasureSpec.getMode(0) + 75;
        char sessionStateMask = (char) Color.argb(0, 0, 0, 0);
        int sessionStateCount = 12 - Color.blue(0);
        out = new Object[1];
        decodeStream(sessionStateStart, sessionStateMask, sessionStateCount, out);
        SessionState = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int surveyTypeStart = 87 - (android.os.Process.myPid() >> 22);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char surveyTypeMask = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 53513);
        int surveyTypeCount = 10 - KeyEvent.normalizeMetaState(0);
        out = new Object[1];
        decodeStream(surveyTypeStart, surveyTypeMask, surveyTypeCount, out);
        SurveyType = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int memoryStart = (ViewConfiguration.getJumpTapTimeout() >> 16) + 97;
        char memoryMask = (char) (android.os.Process.getGidForName("") + 1);
        int memoryCount = TextUtils.lastIndexOf("", '0', 0) + 16;
        out = new Object[1];
        decodeStream(memoryStart, memoryMask, memoryCount, out);
        AvailableMemory = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        float pointLength = PointF.length(0.0F, 0.0F);
        int elevationOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 127;
        out = new Object[1];
        decodeTable(null, null, "", elevationOffset, out);
        ElevationMask = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int intervalStart = 112 - (android.os.Process.myPid() >> 22);
        char intervalMask = (char) TextUtils.indexOf("", "", 0);
        int intervalCount = 13 - (ViewConfiguration.getLongPressTimeout() >> 16);
        out = new Object[1];
        decodeStream(intervalStart, intervalMask, intervalCount, out);
        EpochInterval = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        long zoomTimeout1 = ViewConfiguration.getZoomControlsTimeout();
        int antennaStart = 126 - (zoomTimeout1 < 0L ? -1 : zoomTimeout1 == 0L ? 0 : 1);
        char antennaMask = (char) (-1 - TextUtils.indexOf("", '0', 0));
        int antennaCount = TextUtils.lastIndexOf("", '0', 0, 0) + 8;
        out = new Object[1];
        decodeStream(antennaStart, antennaMask, antennaCount, out);
        Antenna = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        int assessmentOffset = TextUtils.lastIndexOf("", '0') + 128;
        out = new Object[1];
        decodeTable(null, null,
                "",
                assessmentOffset, out);
        PostProcessingAssessment = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int baselineStart = 133 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        char baselineMask = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1905);
        int baselineCount = 22 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        out = new Object[1];
        decodeStream(baselineStart, baselineMask, baselineCount, out);
        AchievedBaselineLength = new LoggingInfoTypeGeneric<>(((String) out[0]).intern());

        // guardCounter is never written in this class, so step is 1, which is odd, and the block
        // finishes; an even step would throw a NullPointerException through throw null.
        int step = guardCounter + 1;
        guardState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Protected, so only subclasses and classes in this package create instances; the name is
     * stored as given.
     */
    protected LoggingInfoType(String name) {
        this.name = name;
    }

    // Decodes a string by looking its characters up in the substitution table
    private static void decodeTable(String charInput, int[] intInput, String byteInput, int offset, Object[] out) {
        // charInput feeds the indexed branch, byteInput the reversed branch and intInput the final
        // branch; each writes its input into result in reverse order, adjusting it by offset and
        // subtracting key. Every throwable, including one from getBytes, reaches the outer catch
        // and is rethrown unchanged.
        try {
            byte[] bytes = byteInput != null ? byteInput.getBytes("") : null;
            char[] chars = charInput != null ? charInput.toCharArray() : null;
            // Shared cursor: index is the next output slot and length the input length; the
            // reversed and indexed loops advance it only through a reflective call that takes the
            // state twice.
            StringDecodeState state = new StringDecodeState();
            // A local copy, so the remap below replaces only this call's table and leaves keyChars
            // itself unchanged.
            char[] table = keyChars;
            Throwable failure;
            // Labelled block: a reflective failure stores its throwable and breaks out to the
            // unwrap-and-rethrow code after it, while the success paths return from inside.
            decode: {
                if (table != null) {
                    // Example: with opaqueSeed at 1, step is 92 and opaqueCounter becomes 92; each
                    // pass of the loop below then sets opaqueSeed to 95.
                    int step = opaqueSeed + 91;
                    opaqueCounter = step % 128;
                    int length = table.length;
                    char[] transformed = new char[length];
                    for (int position = 0; position < length; position++) {
                        int innerStep = opaqueCounter + 3;
                        opaqueSeed = innerStep % 128;
                        char original = table[position];
                        char value;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ReflectionCache.methodCache;
                            // On a cache miss, the class comes from ReflectionCache.loadClass and
                            // its int-taking method from getMethod. The Method is stored under
                            // this fixed key, so later characters and later decodes skip the
                            // lookup.
                            Object method = cache.get(139180330);
                            if (method == null) {
                                int classIndex = View.MeasureSpec.getSize(0) + 5695;
                                char classMask = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 43621);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(classIndex, classMask,
                                        (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 64)).getMethod("", int.class);
                                cache.put(139180330, method);
                            }
                            // Invoked as a static method with a null receiver; the result must be
                            // a Character, and a failed cast also lands in the catch below.
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // Leaves the block at once; the half-filled transformed array is
                            // dropped and the throwable is rethrown.
                            break decode;
                        }
                        transformed[position] = value;
                    }
                    table = transformed;
                }
                int key;
                try {
                    Object[] args = {seed};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1155818758);
                    if (method == null) {
                        int classIndex = (android.os.Process.myTid() >> 22) + 9830;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                + 16919), 61 - TextUtils.getOffsetBefore("", 0))).getMethod("", int.class);
                        cache.put(1155818758, method);
                    }
                    // One key per call, derived from seed, is subtracted from every output
                    // character in whichever branch runs.
                    key = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                if (reversed) {
                    // Sizes the result to the byte input and points the cursor at its first slot;
                    // bytes must be non-null on this path.
                    char[] result = new char[state.length = bytes.length];
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        int last = state.length;
                        if (index >= last) {
                            out[0] = new String(result);
                            return;
                        }
                        // last becomes the final valid index, so last - index walks the input from
                        // the end: for length 3, slots 0, 1 and 2 take bytes 2, 1 and 0.
                        last--;
                        // The byte value plus offset selects a table entry, and key is subtracted
                        // from it; the char cast keeps the low 16 bits.
                        result[index] = (char) (table[bytes[last - index] + offset] - key);
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            // The (Object, Object) method under this key is shared with the
                            // indexed branch, so whichever runs first fills the cache entry.
                            Object method = cache.get(-1965497101);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 1270;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        ExpandableListView.getPackedPositionChild(0L) + 93))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                if (indexed) {
                    // An odd step starts the cursor at slot 1 and an even one at slot 0; new char
                    // arrays are zero-filled, and only this loop writes result, so a skipped slot
                    // holds character zero.
                    int step = opaqueSeed + 29;
                    opaqueCounter = step % 128;
                    char[] result;
                    if (step % 2 != 0) {
                        result = new char[state.length = chars.length];
                        state.index = 1;
                    } else {
                        result = new char[state.length = chars.length];
                        state.index = 0;
                    }
                    while (true) {
                        int index = state.index;
                        int last = state.length;
                        if (index >= last) {
                            out[0] = new String(result);
                            return;
                        }
                        last--;
                        // Unlike the byte branch, offset is subtracted from the input character
                        // before the table lookup.
                        result[index] = (char) (table[chars[last - index] - offset] - key);
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1965497101);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(1270 - View.MeasureSpec.getSize(0),
                                        (char) View.resolveSizeAndState(0, 0, 0), TextUtils.indexOf("", '0', 0, 0) + 93))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1965497101, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                // Final branch: reads intInput in the same reverse order, but advances the cursor
                // directly instead of through reflection.
                char[] result = new char[state.length = intInput.length];
                state.index = 0;
                while (true) {
                    int index = state.index;
                    int last = state.length;
                    if (index >= last) {
                        break;
                    }
                    last--;
                    result[index] = (char) (table[intInput[last - index] - offset] - key);
                    index++;
                    state.index = index;
                }
                out[0] = new String(result);
                return;
            }
            // Method.invoke wraps an exception thrown by its target in InvocationTargetException,
            // so the cause is rethrown when present, otherwise the throwable itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw tells the compiler the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the character table using a key stream
    private static void decodeStream(int start, char mask, int count, Object[] out) {
        // Runs in two passes: the first fills stream with one long per character taken from
        // charTable, and the second narrows each long to a char. Both passes move state.index only
        // through a reflective (Object, Object) call, since nothing else here advances it.
        try {
            KeyStreamState state = new KeyStreamState();
            // With a count of zero, both arrays are empty; the first pass ends at once and the
            // second builds an empty string before the parity check.
            long[] stream = new long[count];
            state.index = 0;
            int step = opaqueSeed + 7;
            opaqueCounter = step % 128;
            Throwable failure;
            while (true) {
                int index = state.index;
                // Once every slot is filled, the cursor is reset and the second pass starts.
                if (index >= count) {
                    char[] chars = new char[count];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= count) {
                            String decoded = new String(chars);
                            // Parity check on opaqueSeed: an odd sum throws a
                            // NullPointerException, and an even one stores the decoded string.
                            int check = opaqueSeed + 31;
                            opaqueCounter = check % 128;
                            if (check % 2 != 0) {
                                throw null;
                            }
                            out[0] = decoded;
                            return;
                        }
                        int innerStep = opaqueSeed + 5;
                        opaqueCounter = innerStep % 128;
                        // Casting through int keeps only the low 16 bits of each long as the
                        // output character.
                        chars[position] = (char) (int) stream[position];
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.methodCache;
                            // Same cache key as the advance call in the first pass, so after at
                            // least one character there this lookup hits the stored Method.
                            Object method = cache.get(483003341);
                            if (method == null) {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                method = ((Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                        : threadTime == -1L ? 0 : 1) + 6531,
                                        (char) ((quartSec > 0.0 ? 1
                                        : quartSec == 0.0 ? 0 : -1) + 32525),
                                        64 - TextUtils.getCapsMode("", 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(483003341, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // This break leaves the inner loop and the following one leaves the
                            // outer loop, reaching the rethrow code with failure set.
                            break;
                        }
                    }
                    break;
                }
                int innerStep = opaqueCounter + 7;
                opaqueSeed = innerStep % 128;
                // Reads the character at start plus the current index, so start plus count must
                // stay within charTable.
                char source = charTable[start + index];
                Map cache;
                long sourceValue;
                try {
                    Object[] args = {(int) source};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(880731127);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(5306 - KeyEvent.normalizeMetaState(0),
                                (char) (36835 - ExpandableListView.getPackedPositionChild(0L)),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 65)).getMethod("", int.class);
                        cache.put(880731127, method);
                    }
                    // The int-taking method returns a Long, unboxed into the source value for this
                    // character.
                    sourceValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                long position = state.index;
                long streamKey = keyLong;
                long streamValue;
                try {
                    // Filled from last to first, but the call order is source value, position,
                    // keyLong and mask, matching the three long parameters and one int parameter
                    // built below; position is the cursor widened to long.
                    Object[] args = new Object[4];
                    args[3] = (int) mask;
                    args[2] = streamKey;
                    args[1] = position;
                    args[0] = sourceValue;
                    // Reuses the cache map fetched above; on a miss, the four-parameter method is
                    // looked up once and stored.
                    Object method = cache.get(724185825);
                    if (method == null) {
                        Class loaded = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 7825,
                                (char) TextUtils.indexOf("", "", 0, 0),
                                65 - ExpandableListView.getPackedPositionGroup(0L));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = loaded.getMethod("", parameterTypes);
                        cache.put(724185825, method);
                    }
                    streamValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                stream[index] = streamValue;
                try {
                    Object[] args = {state, state};
                    Object method = cache.get(483003341);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16)
                                + 6532, (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 32525),
                                TextUtils.indexOf("", "", 0) + 64)).getMethod("", Object.class, Object.class);
                        cache.put(483003341, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue goes back for the next index; reaching the break below means the
                    // advance call failed.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Unwrapped and rethrown the same way as in decodeTable.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills every key field the decoders read and must run before any decode; calling it again
     * restores the same values and leaves the counters untouched.
     */
    static void init() {
        keyChars = new char[]{};
        seed = -888642203;
        indexed = true;
        reversed = true;
        charTable = new char[]{};
        keyLong = 8182283753946497465L;
    }

    @Override
    public String toString() {
        // guardCounter is never written in this class, so step is 23, which is odd, and name is
        // returned; an even step would throw a NullPointerException.
        int step = guardCounter + 23;
        guardState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return name;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so checked throwables pass without a
        // throws clause; the erased cast does not convert, so the original object is thrown.
        throw (T) thrown;
    }
}
