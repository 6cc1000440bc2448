/*
 * Adapts a client IStreamingStateChangedListener to the driver-side listener type. When the driver
 * reports a change, the proxy streaming state is converted to a client StreamingState through a
 * MappingTable read by reflection, wrapped in a StreamingStateChangedEvent and passed to the
 * client listener while holding a lock on the measurement's streaming listener map. An exception
 * thrown by the client listener is caught and logged, with the tag and message text built by
 * decode. decode slices a static character table and runs it through static methods that
 * ReflectionCache resolves and methodCache stores, then it can rotate, reverse and shift the
 * characters.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateChangedEventProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.StreamingStateChangedEvent;
import welvavex.jssi.internal.IndexHolder;
import welvavex.jssi.util.Log;

/**
 * StreamingListenerWriter.createProxy creates one wrapper for each client listener it is given and
 * hands itself in as the owner, so the wrapper can reach the measurement and its lock.
 */
final class StreamingListenerWrapper extends IStreamingStateChangedListenerProxy {
    /**
     * The client listener that receives each converted event.
     */
    private IStreamingStateChangedListener delegate;
    /**
     * The writer that created this wrapper; the lock object is taken from its measurement field at
     * delivery time.
     */
    private StreamingListenerWriter owner;

    StreamingListenerWrapper(StreamingListenerWriter streamingListenerWriter, IStreamingStateChangedListener listener) {

        super();
        this.owner = streamingListenerWriter;
        this.delegate = listener;
    }

    /**
     * IllegalAccessException and NoSuchFieldException from the reflective table lookup reach the
     * caller, but exceptions thrown by the client listener are logged and not propagated.
     */
    @Override
    public final void streamingStateChanged(StreamingStateChangedEventProxy streamingStateChangedEventProxy) throws IllegalAccessException, NoSuchFieldException {
        // The field readFromParcel is static, so get(null) returns the table without an instance;
        // mapValueToKey then turns the driver's proxy value into the matching client
        // StreamingState.
        StreamingState state = (StreamingState) ((MappingTable) ((Class) ReflectionCache.loadClass(64
                - TextUtils.lastIndexOf("", '0'), TextUtils.getCapsMode("", 0, 0),
                (char) (28284 - TextUtils.indexOf("", '0', 0, 0)))).getField("readFromParcel").get(null))
                .mapValueToKey(streamingStateChangedEventProxy.getStreamingState());
        StreamingStateChangedEvent streamingStateChangedEvent = new StreamingStateChangedEvent(state);
        // SsiTiltedMeasurement assigns the writer it creates to streamingStateWriter, so this
        // normally locks the owner itself; deliveries from every wrapper of one measurement are
        // therefore serialized with each other and with any other code that locks that map.
        synchronized (this.owner.measurement.streamingStateWriter) {
            try {
                this.delegate.streamingStateChanged(streamingStateChangedEvent);
            }
            catch (Exception exception) {
                // decode writes its result into slot 0 of the holder array, so a one-element array
                // is allocated and read back afterwards; intern returns the canonical instance of
                // the decoded tag.
                int[] tagArgs = {};
                Object[] tagHolder = new Object[1];
                decode("",
                        false, tagArgs, tagHolder);
                String tag = ((String) tagHolder[0]).intern();
                // The log message is the decoded prefix followed by the exception's own message.
                StringBuilder builder = new StringBuilder();
                int[] messageArgs = {};
                Object[] messageHolder = new Object[1];
                decode("",
                        false, messageArgs, messageHolder);
                // A null exception message is replaced by an empty string, so the logged text
                // never ends in the word null.
                Log.e(tag, builder.append(((String) messageHolder[0]).intern())
                        .append(exception.getMessage() == null ? "" : exception.getMessage()).toString());
            }
        }
    }
    /**
     * Static counters that decode rewrites as it runs; at the byte-flag step, the parity of
     * opIndexA + 15 chooses which branch is taken.
     */
    private static int opIndexA = 0;
    private static int opIndexB = 1;
    /**
     * Source table for decode: each character is first mapped through a reflected method, and then
     * a slice of the result is copied.
     */
    private static char[] encodedChars = new char[]{};

    /**
     * Decodes an obfuscated string and stores the result in resultHolder[0].
     */
    private static void decode(String string, boolean encoded, int[] args, Object[] resultHolder) {
        // Every Throwable raised in the body ends up at the outer catch and is thrown again
        // unchecked through rethrow.
        try {
            // ISO-8859-1 encodes each char as exactly one byte, so bytes[j] lines up with position
            // j; a null string skips the per-position step.
            byte[] bytes = string != null ? string.getBytes("ISO-8859-1") : null;
            // The per-position loop reads its index from this holder and never increments it
            // directly, so it moves forward only when the reflected method invoked with the holder
            // changes holder.index.
            IndexHolder holder = new IndexHolder();
            // args[0] is the start index into the table, args[1] the result length, args[2] the
            // amount subtracted from each char, and args[3] the rotation count.
            int length = args[0];
            int offset = args[1];
            int shiftBy = args[2];
            int flip = args[3];
            char[] allChars = encodedChars;
            Throwable error;
            // A reflective failure sets error and breaks out of this labeled block to the
            // unwrapping code after it; the normal path returns from inside the block.
            decoding: {
                if (allChars != null) {
                    int count = allChars.length;
                    char[] mappedChars = new char[count];
                    // Each table char is passed as an int to a static one-argument method that
                    // returns a Character.
                    for (int j = 0; j < count; j++) {
                        char c = allChars[j];
                        char mapped;
                        try {
                            Object[] invokeArgs = {(int) c};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-1162266483);
                            // On a cache miss the method is resolved once and then stored, so
                            // later calls reuse the cached Method.
                            if (method == null) {
                                int classId = (KeyEvent.getMaxKeyCode() >> 16) + 2913;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (45446
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                                        65
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)))
                                        .getMethod("", int.class);
                                methods.put(-1162266483, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable caught) {
                            error = caught;
                            break decoding;
                        }
                        mappedChars[j] = mapped;
                    }
                    allChars = mappedChars;
                }
                // Copies offset chars starting at index length; for example, a start of 3 and a
                // length of 4 take table[3] through table[6].
                char[] allocatedChars = new char[offset];
                System.arraycopy(allChars, length, allocatedChars, 0, offset);
                // Each position is mapped by a two-argument method given the current char and the
                // previous output char; a flag byte of 1 selects one cached method and any other
                // value selects another.
                if (bytes != null) {
                    char[] nullableChars = new char[offset];
                    holder.index = 0;
                    // The chain starts from '\0', so the first position is combined with zero.
                    char prevChar = '\0';
                    while (true) {
                        int j = holder.index;
                        // Once the index reaches the result length, the transformed array replaces
                        // the copied slice.
                        if (j >= offset) {
                            allocatedChars = nullableChars;
                            break;
                        }
                        if (bytes[j] == 1) {
                            int step = opIndexA + 15;
                            opIndexB = step % 128;
                            if (step % 2 == 0) {
                                char current = allocatedChars[j];
                                char mapped;
                                try {
                                    Object[] invokeArgs = new Object[2];
                                    invokeArgs[1] = (int) prevChar;
                                    invokeArgs[0] = (int) current;
                                    Map methods = ReflectionCache.methodCache;
                                    Object method = methods.get(944061237);
                                    if (method == null) {
                                        Class resolved = (Class) ReflectionCache.loadClass(4661
                                                - View.combineMeasuredStates(0, 0),
                                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 65);
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[1] = parameterTypes[0] = int.class;
                                        method = resolved.getMethod("", parameterTypes);
                                        methods.put(944061237, method);
                                    }
                                    mapped = (Character) ((Method) method).invoke(null, invokeArgs);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decoding;
                                }
                                nullableChars[j] = mapped;
                                throw null;
                            }
                            // This uses the same cached method as the branch above, and again
                            // chains in the previous output char.
                            char current = allocatedChars[j];
                            char mapped;
                            try {
                                Object[] invokeArgs = new Object[2];
                                invokeArgs[1] = (int) prevChar;
                                invokeArgs[0] = (int) current;
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(944061237);
                                if (method == null) {
                                    Class resolved = (Class) ReflectionCache.loadClass(4661
                                            - Gravity.getAbsoluteGravity(0, 0),
                                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            ExpandableListView.getPackedPositionType(0L) + 65);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = resolved.getMethod("", parameterTypes);
                                    methods.put(944061237, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, invokeArgs);
                            } catch (Throwable caught) {
                                error = caught;
                                break decoding;
                            }
                            nullableChars[j] = mapped;
                        } else {
                            char current = allocatedChars[j];
                            char mapped;
                            try {
                                Object[] invokeArgs = new Object[2];
                                invokeArgs[1] = (int) prevChar;
                                invokeArgs[0] = (int) current;
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(-1639993195);
                                if (method == null) {
                                    Class resolved = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16)
                                            + 7890, (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                            65 - KeyEvent.getDeadChar(0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = resolved.getMethod("", parameterTypes);
                                    methods.put(-1639993195, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, invokeArgs);
                            } catch (Throwable caught) {
                                error = caught;
                                break decoding;
                            }
                            nullableChars[j] = mapped;
                        }
                        // The char just written becomes the input of the next position, so each
                        // output depends on everything before it.
                        prevChar = nullableChars[holder.index];
                        try {
                            // The holder is passed as both arguments to a static two-Object
                            // method; that call is what advances holder.index.
                            Object[] invokeArgs = {holder, holder};
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(700061167);
                            if (method == null) {
                                int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 7826;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.loadClass(classId,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        Color.green(0) + 65)).getMethod("", Object.class, Object.class);
                                methods.put(700061167, method);
                            }
                            ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable caught) {
                            error = caught;
                            break decoding;
                        }
                    }
                }
                // Rotates left by flip: with offset 5 and flip 2, "abcde" gives k = 3, "ab" is
                // copied to positions 3 and 4 and "cde" to positions 0 to 2, giving "cdeab".
                if (flip > 0) {
                    char[] nullableChars = new char[offset];
                    // A snapshot is taken first because both copies would otherwise read from the
                    // array they overwrite.
                    System.arraycopy(allocatedChars, 0, nullableChars, 0, offset);
                    int k = offset - flip;
                    System.arraycopy(nullableChars, 0, allocatedChars, k, flip);
                    System.arraycopy(nullableChars, flip, allocatedChars, 0, k);
                }
                // When encoded is true the chars are reversed, so "abc" becomes "cba" through
                // index offset - k - 1.
                if (encoded) {
                    int step = opIndexB + 27;
                    opIndexA = step % 128;
                    int parity = step % 2;
                    char[] reversedChars = new char[offset];
                    int k = 0;
                    while (true) {
                        holder.index = k;
                        k = holder.index;
                        if (k >= offset) {
                            break;
                        }
                        int loopStep = opIndexB + 55;
                        opIndexA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        reversedChars[k] = allocatedChars[offset - k - 1];
                        k++;
                    }
                    allocatedChars = reversedChars;
                }
                // Subtracts args[2] from every char; for example, 'd' minus 3 gives 'a'. Char
                // arithmetic wraps modulo 65536.
                if (shiftBy > 0) {
                    int k = 0;
                    while (true) {
                        holder.index = k;
                        k = holder.index;
                        if (k >= offset) {
                            break;
                        }
                        int step = opIndexA + 39;
                        opIndexB = step % 128;
                        int parity = step % 2;
                        allocatedChars[k] -= args[2];
                        k++;
                    }
                }
                resultHolder[0] = new String(allocatedChars);
                return;
            }
            // Method.invoke wraps a failure in InvocationTargetException, so when there is a cause
            // it is thrown instead, and callers see the underlying throwable.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow never returns normally; its RuntimeException return type only lets this line
            // be written as a throw statement.
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic types are erased, so the cast to T is not checked at runtime and a checked
        // throwable leaves decode without a throws clause.
        throw (T) thrown;
    }
}
