/*
 * Connects to an Android bound service and reports the outcome to a Listener. When the system
 * delivers the binder, it is wrapped as an IBlueBottleService and the listener learns whether
 * wrapping produced a service; on disconnect the listener's onDisconnected is called. Before each
 * report, the log tag and message are rebuilt through decodeString, which reads the static byte
 * and short tables and calls helper methods found by reflection and cached in
 * ReflectionCache.methodCache. The static flow counters are shared by every instance, and
 * setListener has to run before any callback, because each callback calls the listener directly.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welvavex.bluebottle.remoteapi.IBlueBottleService;

import java.lang.reflect.Method;
import java.util.Map;


/**
 * Instances are handed to the platform as a ServiceConnection, so onServiceConnected and
 * onServiceDisconnected are invoked by the system, not by this class.
 */
public final class BlueBottleServiceConnection implements ServiceConnection
{
    /**
     * Outcome sink for the connection: onConnectionChanged carries TRUE with the wrapped service
     * when asInterface returned non-null, and FALSE with null otherwise.
     */
    public interface Listener
    {
        void onConnectionChanged(Boolean opened, IBlueBottleService service);

        void onDisconnected();
    }

    /**
     * decodeString and the callbacks set these counters to a step value taken modulo 128, so
     * non-negative steps keep them in 0..127.
     */
    private static int decodeFlowState;
    private static int decodeFlowStep = 1;
    /**
     * Passed with lengthArg to helper u to get a string length, and XORed with the long constant
     * when a length is read from the tables.
     */
    private static int lengthKey = 109426774;
    private static int appendKey = 2037718110;
    /**
     * Second source table, read by decodeString for the length and characters whenever the
     * byte-table branch is not taken.
     */
    private static short[] encodedShorts;
    private static int callbackFlowStep = 1;
    private static int callbackFlowState;
    /**
     * Passed with startIndex to helper u to find the table index of a length, and XORed into the
     * start position of each character run.
     */
    private static int offsetKey = 1621974957;
    /**
     * Shared input for every decodeString call; each call reads its own stretch, picked by
     * startIndex and offsetKey, moving backwards from state.position.
     */
    private static byte[] encodedBytes = {43, 80, 29, -71, 40, 35, 78, 43, 122, 8, 76, 36, 31, 82, 85,
            -68, -71, 78, 119, 125, -35, 116, 127, -14, 119, -58, 20, -16, 120, 3, -18, -31, -32, 9, -41, -113, -44, 39,
            -54, 112, -120, -46, -51, 34, 121, 20, -35, -80, -92, -44, 113, 31, -31, -38, -79, -114, -126, -128, 96,
            -125, -118, 81, -126, -83, -95, 79, -76, -94, 87, -1, -122, 85, 76, 103, -12, 98, 66, 66, 66, 66, 66};

    /**
     * Set once by the constructor from decodeString and interned, so equal strings share one
     * instance.
     */
    private final String decodedName;

    /**
     * Null until setListener runs; both callbacks dereference it.
     */
    private Listener listener;

    // Decodes an obfuscated string from the encoded tables and stores it in out[0].
    private static void decodeString(short charOffset, int startIndex, byte xorMask, int appendArg, int lengthArg, Object[] out)
    {
        // Any Throwable raised below, including checked ones from reflection, ends up in the outer
        // catch and is rethrown through sneakyThrow, so the method does not have to declare them.
        try
        {
            // Holds position, count, current and previous; it is passed to helper x, which sets
            // the first character in state.current.
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int key = lengthKey;
            Throwable failure;
            // Any failure inside this block breaks out to the unwrap code after it, so out[0] is
            // only written on success.
            body:
            {
                int length;
                int lengthFlag;
                try
                {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = lengthArg;
                    Map methodCache = ReflectionCache.methodCache;
                    // Methods are looked up once and kept in ReflectionCache.methodCache under a fixed
                    // int key. Both lookups that use this key resolve the same two-int method "u",
                    // so whichever runs first fills the cache for the other.
                    Object method = methodCache.get(-574321499);
                    if (method == null)
                    {
                        Class type = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0)
                                + 431, (char) View.resolveSizeAndState(0, 0, 0), 63 - Color.red(0));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("u", parameterTypes);
                        methodCache.put(-574321499, method);
                    }
                    // A result of -1 is the sentinel that can send the length lookup to the
                    // tables; any other value is used as the length directly.
                    length = (Integer) ((Method) method).invoke(null, args);
                    lengthFlag = length == -1 ? 67 : 60;
                }
                catch (Throwable e)
                {
                    failure = e;
                    break body;
                }
                int useTable;
                // On the -1 sentinel, useTable is 1 only when decodeFlowStep + 81 is even: with
                // decodeFlowStep 1 the step is 82, so useTable is 1. With an odd step, length
                // stays -1 and the method yields an empty string.
                if (lengthFlag != 60)
                {
                    int step = decodeFlowStep + 81;
                    decodeFlowState = step % 128;
                    if (step % 2 == 0)
                    {
                        useTable = 1;
                    }
                    else
                    {
                        useTable = 0;
                    }
                }
                else
                {
                    useTable = 0;
                }
                if ((useTable != 0 ? 27 : 40) != 40)
                {
                    byte[] bytes = encodedBytes;
                    if (bytes != null)
                    {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        // Each byte goes through helper w. A failure in w aborts the whole decode,
                        // and bytes stays non-null whenever encodedBytes is set.
                        for (int index = 0; index < count; index++)
                        {
                            byte value = bytes[index];
                            byte decodedValue;
                            try
                            {
                                Object[] args = {(int) value};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null)
                                {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int classId = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 5565;
                                    char classChar = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    long realtimeCheck = SystemClock.elapsedRealtime();
                                    method = ((Class) ReflectionCache.loadClass(classId,
                                            classChar, (realtimeCheck < 0L ? -1 : realtimeCheck == 0L ? 0 : 1) + 64))
                                            .getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            }
                            catch (Throwable e)
                            {
                                failure = e;
                                break body;
                            }
                            decoded[index] = decodedValue;
                        }
                        bytes = decoded;
                    }
                    // Uses the byte table when a byte array is available and falls back to
                    // encodedShorts otherwise.
                    if ((bytes != null ? 60 : 81) != 81)
                    {
                        byte[] table = encodedBytes;
                        int offset = offsetKey;
                        int tableIndex;
                        try
                        {
                            Object[] args = new Object[2];
                            args[1] = offset;
                            args[0] = startIndex;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-574321499);
                            if (method == null)
                            {
                                int classId = View.combineMeasuredStates(0, 0) + 430;
                                char classChar = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        classChar,
                                        62 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = type.getMethod("u", parameterTypes);
                                methodCache.put(-574321499, method);
                            }
                            // Helper u turns startIndex and offsetKey into the index of the stored
                            // length byte.
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable e)
                        {
                            failure = e;
                            break body;
                        }
                        // Casting the XOR result to int keeps the low 32 bits, and the byte casts
                        // keep 8 bits, so this length lies in -128..127; the short-table form
                        // below lies in -32768..32767.
                        length = (byte) ((byte) (int) (table[tableIndex] ^ 0x6f5138890685b842L)
                                + (int) (lengthKey ^ 0x6f5138890685b842L));
                    }
                    else
                    {
                        length = (short) ((short) (int) (encodedShorts[startIndex
                                + (int) (offsetKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (lengthKey ^ 0x6f5138890685b842L));
                    }
                }
                // A zero or negative length appends nothing, and the empty builder is still
                // written to out[0].
                if ((length > 0 ? 1 : 0) == 1)
                {
                    // The run starts at its far end, startIndex + length - 2 plus the offset term,
                    // one further on the table path, because characters are read with position--.
                    int position = startIndex + length - 2 + (int) (offsetKey ^ 0x6f5138890685b842L);
                    int extra;
                    if (useTable != 0)
                    {
                        int step = decodeFlowStep + 9;
                        decodeFlowState = step % 128;
                        int parity = step % 2;
                        extra = 1;
                    }
                    else
                    {
                        extra = 0;
                    }
                    state.position = position + extra;
                    int appendKeyValue = appendKey;
                    Object result;
                    try
                    {
                        // Helper x receives the state, appendArg, appendKey and the builder; the
                        // returned object is treated as the builder and gets the first character
                        // from state.current.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = appendKeyValue;
                        args[1] = appendArg;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null)
                        {
                            int classId = KeyEvent.normalizeMetaState(0) + 6789;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) (54524 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                    65 - KeyEvent.normalizeMetaState(0));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod("x", parameterTypes);
                            methodCache.put(-406894043, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    }
                    catch (Throwable e)
                    {
                        failure = e;
                        break body;
                    }
                    ((StringBuilder) result).append(state.current);
                    // Later characters are deltas, so previous must hold the character just
                    // appended before the loop starts.
                    state.previous = state.current;
                    byte[] bytes = encodedBytes;
                    // The XORed copy only settles whether bytes is non-null, which in turn picks
                    // the table for the remaining characters.
                    if ((bytes != null ? 19 : 26) != 26)
                    {
                        int count = bytes.length;
                        byte[] decoded = new byte[count];
                        for (int index = 0; (index < count ? 14 : 74) == 14; index++)
                        {
                            decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
                        }
                        bytes = decoded;
                    }
                    int fromBytes;
                    if (bytes != null)
                    {
                        int step = decodeFlowStep + 69;
                        decodeFlowState = step % 128;
                        int parity = step % 2;
                        fromBytes = 1;
                    }
                    else
                    {
                        fromBytes = 0;
                    }
                    // count starts at 1 because the first character is already appended; for
                    // length 5 the loop adds 4 more, giving 5 characters.
                    state.count = 1;
                    while (state.count < length)
                    {
                        int step = decodeFlowState + 25;
                        decodeFlowStep = step % 128;
                        int parity = step % 2;
                        if (fromBytes != 0)
                        {
                            byte value = (byte) (int) (encodedBytes[state.position--]
                                    ^ 0x6f5138890685b842L);
                            // Each character is previous plus ((value + charOffset) cast to byte,
                            // XOR xorMask). With previous 100, value 3, charOffset 2 and xorMask
                            // 1, (5 ^ 1) = 4 gives 104.
                            state.current = (char) (state.previous + ((byte) (value + charOffset) ^ xorMask));
                        }
                        else
                        {
                            short value = (short) (int) (encodedShorts[state.position--]
                                    ^ 0x6f5138890685b842L);
                            // Same running sum as the byte branch, but with 16-bit values, so
                            // deltas can exceed the byte range.
                            state.current = (char) (state.previous + ((short) (value + charOffset) ^ xorMask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                        int nextStep = decodeFlowState + 29;
                        decodeFlowStep = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException; unwrapping
            // the cause makes the caller see the helper's own exception, and failures without a
            // cause are rethrown as they are.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            throw failure;
        }
        catch (Throwable thrown)
        {
            // sneakyThrow never returns, so this throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each argument adds a constant to the result of a platform call. Once the device has been up
     * for any time, elapsedRealtime is positive, its sign is 1, and startIndex is -1713956847.
     */
    public BlueBottleServiceConnection()
    {
        short charOffset = (short) (69 - (ViewConfiguration.getScrollBarSize() >> 8));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int startIndex = -1713956846 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        byte xorMask = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 81);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int appendArg = -2146477019 + (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int lengthArg = -1 - Drawable.resolveOpacity(0, 0);
        Object[] out = new Object[1];
        decodeString(charOffset, startIndex, xorMask, appendArg, lengthArg, out);
        // decodeString always fills out[0] or throws, so the cast and intern run on a String.
        decodedName = ((String) out[0]).intern();
        listener = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The tag arguments mirror the constructor's; only the platform calls that offset the
        // constants differ.
        short tagOffset = (short) (69 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        int tagStart = -1713956847 - ExpandableListView.getPackedPositionGroup(0L);
        byte tagMask = (byte) (81 - (ViewConfiguration.getTouchSlop() >> 8));
        int tagAppend = -2146477018 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int tagLength = Color.green(0) - 1;
        Object[] tagOut = new Object[1];
        decodeString(tagOffset, tagStart, tagMask, tagAppend, tagLength, tagOut);
        String tag = ((String) tagOut[0]).intern();
        short messageOffset = (short) (13 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int messageStart = -1713956829 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        byte messageMask = (byte) (View.combineMeasuredStates(0, 0) - 67);
        long uptimeMillis = SystemClock.uptimeMillis();
        int messageAppend = -2146477004 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        int messageLength = ExpandableListView.getPackedPositionGroup(0L) - 2;
        Object[] messageOut = new Object[1];
        decodeString(messageOffset, messageStart, messageMask, messageAppend, messageLength, messageOut);
        // Both strings are built fresh on every callback, with nothing cached between calls.
        Log.d(tag, ((String) messageOut[0]).intern());
        // The generated AIDL Stub.asInterface returns null for a null binder, which selects the
        // failure branch below.
        IBlueBottleService blueBottleService = IBlueBottleService.Stub.asInterface(service);

        // A non-null service logs a second tag and message pair, reports TRUE and returns, so the
        // FALSE report below is skipped.
        if ((blueBottleService != null ? 46 : 21) != 21)
        {
            int step = callbackFlowStep + 61;
            callbackFlowState = step % 128;
            int parity = step % 2;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            short connectedTagOffset = (short) (70 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
            int connectedTagStart = -1713956847 - (ViewConfiguration.getTouchSlop() >> 8);
            byte connectedTagMask = (byte) (81 - View.MeasureSpec.makeMeasureSpec(0, 0));
            int connectedTagAppend = -2146477018 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int connectedTagLength = -1 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] connectedTagOut = new Object[1];
            decodeString(connectedTagOffset, connectedTagStart, connectedTagMask, connectedTagAppend, connectedTagLength, connectedTagOut);
            String connectedTag = ((String) connectedTagOut[0]).intern();
            short connectedMessageOffset = (short) (View.MeasureSpec.getSize(0) + 8);
            int connectedMessageStart = -1713956812 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            byte connectedMessageMask = (byte) (110 - Drawable.resolveOpacity(0, 0));
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int connectedMessageAppend = -2146477017 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
            int connectedMessageLength = ImageFormat.getBitsPerPixel(0) - 8;
            Object[] connectedMessageOut = new Object[1];
            decodeString(connectedMessageOffset, connectedMessageStart, connectedMessageMask, connectedMessageAppend, connectedMessageLength, connectedMessageOut);
            Log.d(connectedTag, ((String) connectedMessageOut[0]).intern());
            // Throws NullPointerException if setListener has not stored a listener before the
            // system connects.
            listener.onConnectionChanged(Boolean.TRUE, blueBottleService);
            int nextStep = callbackFlowStep + 111;
            callbackFlowState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 57 : 80) != 80)
            {
                throw null;
            }
            return;
        }
        // Reached only when asInterface returned null, so the listener receives FALSE together
        // with a null service.
        short failedTagOffset = (short) ((android.os.Process.myTid() >> 22) + 69);
        int failedTagStart = ExpandableListView.getPackedPositionType(0L) - 1713956847;
        byte failedTagMask = (byte) (81 - (ViewConfiguration.getEdgeSlop() >> 16));
        int failedTagAppend = View.MeasureSpec.getMode(0) - 2146477018;
        int failedTagLength = ExpandableListView.getPackedPositionGroup(0L) - 1;
        Object[] failedTagOut = new Object[1];
        decodeString(failedTagOffset, failedTagStart, failedTagMask, failedTagAppend, failedTagLength, failedTagOut);
        String failedTag = ((String) failedTagOut[0]).intern();
        short failedMessageOffset = (short) (-70 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int failedMessageStart = -1713956802 + (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        byte failedMessageMask = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) - 85);
        int failedMessageAppend = -2146477018 - (ViewConfiguration.getLongPressTimeout() >> 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int failedMessageLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 8;
        Object[] failedMessageOut = new Object[1];
        decodeString(failedMessageOffset, failedMessageStart, failedMessageMask, failedMessageAppend, failedMessageLength, failedMessageOut);
        Log.d(failedTag, ((String) failedMessageOut[0]).intern());
        // Same listener precondition as the success branch; the null service is passed on as it
        // is.
        listener.onConnectionChanged(Boolean.FALSE, blueBottleService);
        int step = callbackFlowState + 91;
        callbackFlowStep = step % 128;
        int parity = step % 2;
    }

    /**
     * Logs a decoded tag and message, then forwards the loss of connection to the listener; no
     * service object is passed, and the class holds no reference to one.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        int step = callbackFlowState + 121;
        callbackFlowStep = step % 128;
        int parity = step % 2;
        short tagOffset = (short) (69 - View.MeasureSpec.getMode(0));
        int tagStart = -1713956847 - KeyEvent.keyCodeFromString("");
        byte tagMask = (byte) (81 - (ViewConfiguration.getTapTimeout() >> 16));
        int tagAppend = -2146477018 - TextUtils.indexOf("", "");
        int tagLength = MotionEvent.axisFromString("");
        Object[] tagOut = new Object[1];
        decodeString(tagOffset, tagStart, tagMask, tagAppend, tagLength, tagOut);
        String tag = ((String) tagOut[0]).intern();
        short messageOffset = (short) (-106 - View.combineMeasuredStates(0, 0));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int messageStart = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1713956792;
        byte messageMask = (byte) ((ViewConfiguration.getTouchSlop() >> 8) - 87);
        int messageAppend = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 2146477005;
        int messageLength = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] messageOut = new Object[1];
        decodeString(messageOffset, messageStart, messageMask, messageAppend, messageLength, messageOut);
        Log.d(tag, ((String) messageOut[0]).intern());
        // Needs a stored listener, as in onServiceConnected.
        listener.onDisconnected();
        int nextStep = callbackFlowState + 23;
        callbackFlowStep = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Stores the listener only while the field is still null; a later call while one is set leaves
     * the first listener in place.
     */
    public final void setListener(Listener listener)
    {
        if ((this.listener == null ? 60 : 12) == 60)
        {
            int step = callbackFlowStep;
            int nextStep = step + 33;
            callbackFlowState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 3 : 63) == 3)
            {
                this.listener = listener;
                throw null;
            }
            this.listener = listener;
            step += 91;
            callbackFlowState = step % 128;
            int parity = step % 2;
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable leaves unchecked; declaring
     * RuntimeException as the return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
