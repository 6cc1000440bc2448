/*
 * Adapts a client IElectronicBubbleStateListener to the proxy-side listener interface. Each proxy
 * update's state value is mapped back to a MotionSensorState through a MappingTable read by
 * reflection, then delivered as an ElectronicBubbleStateUpdateEvent whose source is this wrapper.
 * When mapping or delivery fails, the same listener gets an error event carrying an SsiException;
 * if that also fails, the failure is only logged. Message and log texts are built at runtime by
 * the private decode routine, which caches reflected helper methods in the shared
 * ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.ElectronicBubbleStateUpdateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IElectronicBubbleStateListenerProxy;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.MotionSensorState;
import welvavex.jssi.interfaces.gnss.electronicbubble.ElectronicBubbleStateUpdateEvent;
import welvavex.jssi.interfaces.gnss.electronicbubble.IElectronicBubbleStateListener;
import welvavex.jssi.internal.PairCipherState;
import welvavex.jssi.util.Log;

/**
 * ElectronicBubbleStateRegistrar.createProxy builds a new instance for each listener it is given.
 */
final class ElectronicBubbleStateListenerWrapper extends IElectronicBubbleStateListenerProxy {
    /**
     * decodeCounter and decodeStep are rewritten throughout decode as (other + constant) % 128,
     * and decodeStep's parity picks the final XOR branch, so decode's output can depend on earlier
     * calls.
     */
    private static int decodeCounter;
    private static int decodeStep = 1;
    private static int updateCounter;
    private static int updateState = 1;
    /**
     * Source chars for the lookup table. decode maps each one through a reflected char-to-char
     * method into a new array and never reassigns this field.
     */
    private static char[] keyTable = {};
    /**
     * Run through the same reflected converter to give tableSize, the row width used in every row
     * * tableSize + column index.
     */
    private static char encodedTableSize = '\u8874';
    private ElectronicBubbleStateRegistrar registrar;
    /**
     * The client listener that receives both normal and error events.
     */
    private IElectronicBubbleStateListener listener;

    ElectronicBubbleStateListenerWrapper(ElectronicBubbleStateRegistrar electronicBubbleStateRegistrar, IElectronicBubbleStateListener iElectronicBubbleStateListener) {
        this.registrar = electronicBubbleStateRegistrar;
        this.listener = iElectronicBubbleStateListener;
    }

    // Decodes an obfuscated string of the given length and stores it in out[0].
    private static void decode(int length, byte shift, String encoded, Object[] out) {
        // Works in four stages: convert keyTable into the table, convert encodedTableSize into the
        // row width, decode encoded two chars at a time using that table, then XOR the chars with
        // a constant. Any throwable, including checked ones, leaves through rethrow in the outer
        // catch, so callers see its original type.
        try {
            // A null encoded string works only when length is zero, because every later stage
            // indexes encodedChars.
            char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            char[] table = keyTable;
            if (table != null) {
                int step = decodeCounter + 115;
                decodeStep = step % 128;
                int tableLength;
                char[] decodedTable;
                if (step % 2 == 0) {
                    tableLength = table.length;
                    decodedTable = new char[tableLength];
                } else {
                    tableLength = table.length;
                    decodedTable = new char[tableLength];
                }
                // Each table char is converted on its own by the method cached under key
                // 1994102592, so decodedTable keeps the original length and order.
                for (int i = 0; i < tableLength; i++) {
                    char tableChar = table[i];
                    char value;
                    try {
                        Object[] args = {(int) tableChar};
                        Map methodCache = ReflectionCache.methodCache;
                        // The reflected method is looked up once and stored in the shared cache;
                        // later calls under the same key, from this class or another, reuse it.
                        Object method = methodCache.get(1994102592);
                        if (method == null) {
                            int classId = 3754 - android.os.Process.getGidForName("");
                            char classKey = (char) (60747 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                    64 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                    .getMethod("", int.class);
                            methodCache.put(1994102592, method);
                        }
                        // Invoking with a null target means the reflected method is static.
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // Method.invoke wraps a target's exception in InvocationTargetException;
                        // rethrowing the cause surfaces the target's own exception, and the
                        // wrapper itself is rethrown only when it has no cause.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedTable[i] = value;
                }
                // From here on table means the converted copy.
                table = decodedTable;
            }
            // The row width comes from the same cached converter, applied to the single char
            // encodedTableSize.
            char sizeKey = encodedTableSize;
            char tableSize;
            try {
                Object[] args = {(int) sizeKey};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(1994102592);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 3755,
                            (char) (60746 - TextUtils.lastIndexOf("", '0')),
                            63 - ExpandableListView.getPackedPositionChild(0L))).getMethod("", int.class);
                    methodCache.put(1994102592, method);
                }
                tableSize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // An odd length leaves one trailing char outside the pairs, decoded alone by
            // subtracting shift: length 7 gives pairLength 6 and decoded[6] = encodedChars[6] -
            // shift.
            char[] decoded = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (encodedChars[pairLength] - shift);
            } else {
                pairLength = length;
            }
            // Pairs are walked through state.position, which the reflected helpers also receive,
            // so it is reset to 0 before the loop and advanced by two at its end.
            if (pairLength > 1) {
                state.position = 0;
                while (true) {
                    int position = state.position;
                    if (position >= pairLength) {
                        break;
                    }
                    char first = encodedChars[position];
                    state.firstChar = first;
                    char second = encodedChars[position + 1];
                    state.secondChar = second;
                    // Two equal chars bypass the table; each just has shift subtracted, like the
                    // trailing odd char.
                    if (first == second) {
                        int branch = decodeCounter + 47;
                        decodeStep = branch % 128;
                        int parity = branch % 2;
                        decoded[position] = (char) (first - shift);
                        position++;
                        decoded[position] = (char) (second - shift);
                    } else {
                        Map methodCache;
                        int column;
                        try {
                            // The helper cached under -1004823240 receives state and tableSize and
                            // returns an int; comparing it with state.secondColumn, read after the
                            // call, chooses one of three cases.
                            Object[] args = {state, state, (int) tableSize, state, state, (int) tableSize, state,
                                    state, (int) tableSize, state, state, (int) tableSize, state};
                            methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1004823240);
                            if (method == null) {
                                int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 9324;
                                char classKey = (char) View.MeasureSpec.getSize(0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class cls = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 65);
                                Class[] parameterTypes = {Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class};
                                method = cls.getMethod("", parameterTypes);
                                methodCache.put(-1004823240, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        int secondColumn = state.secondColumn;
                        // Same-column case: a second helper supplies the first char's cell, and
                        // the second cell is computed here, e.g. width 5, row 2, column 3 gives 2
                        // * 5 + 3 = 13.
                        if (column == secondColumn) {
                            int branch = decodeCounter + 19;
                            decodeStep = branch % 128;
                            int parity = branch % 2;
                            int firstCell;
                            try {
                                Object[] args = {state, state, (int) tableSize, (int) tableSize, state, state,
                                        (int) tableSize, (int) tableSize, state, (int) tableSize, state};
                                Object method = methodCache.get(-1349374861);
                                if (method == null) {
                                    int classId = 9738 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class cls = (Class) ReflectionCache.loadClass(classId,
                                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                                            Gravity.getAbsoluteGravity(0, 0) + 39);
                                    Class[] parameterTypes = {Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class};
                                    method = cls.getMethod("", parameterTypes);
                                    methodCache.put(-1349374861, method);
                                }
                                firstCell = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            int secondCell = state.secondRow * tableSize + state.secondColumn;
                            int target = state.position;
                            decoded[target] = table[firstCell];
                            decoded[target + 1] = table[secondCell];
                        } else {
                            // Different-column case: whether the rows match decides between
                            // swapping columns and shifting them.
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            // Different rows: each char takes the cell in its own row and the
                            // other char's column, so with width 5, (row 1, column 0) and (row 3,
                            // column 4) read cells 1 * 5 + 4 = 9 and 3 * 5 + 0 = 15.
                            if (firstRow != secondRow) {
                                int secondCell = secondRow * tableSize + state.firstColumn;
                                int target = state.position;
                                decoded[target] = table[firstRow * tableSize + secondColumn];
                                decoded[target + 1] = table[secondCell];
                            } else {
                                // Same row: both columns move one place left with wrap-around and
                                // are written back to state; adding tableSize before the modulo
                                // keeps the result non-negative, so column 0 at width 5 becomes (0
                                // + 5 - 1) % 5 = 4.
                                int branch = decodeStep + 101;
                                decodeCounter = branch % 128;
                                int parity = branch % 2;
                                int firstColumn = state.firstColumn = (state.firstColumn + tableSize - 1) % tableSize;
                                int shiftedSecondColumn = state.secondColumn = (secondColumn + tableSize - 1) % tableSize;
                                int target = state.position;
                                decoded[target] = table[firstRow * tableSize + firstColumn];
                                decoded[target + 1] = table[secondRow * tableSize + shiftedSecondColumn];
                            }
                        }
                    }
                    // pairLength is always even here, so stepping by two lands exactly on it. The
                    // equal-pair branch increments only its local copy of position, leaving this
                    // step at two.
                    state.position += 2;
                }
            }
            // decodeStep is not written inside this loop, so every iteration takes the same
            // branch: either XOR 0x359a on every char, or XOR 0x2b71 on chars 0, 51, 102 and so
            // on.
            int i = 0;
            while (i < length) {
                int step = decodeStep + 103;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    decoded[i] ^= 0x2b71;
                    i += 51;
                    continue;
                }
                decoded[i] ^= 0x359a;
                i++;
            }
            // The method is void, so the string goes back through out[0]; callers pass a
            // one-element array and read index 0.
            out[0] = new String(decoded);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The MappingTable is read from a static field of a reflectively loaded class on every update,
     * and mapValueToKey turns the proxy's state value back into a MotionSensorState.
     */
    @Override // welvavex.jssi.driver.proxydriver.wrapped.gnss.IElectronicBubbleStateListenerProxy
    public final void onElectronicBubbleStateUpdate(ElectronicBubbleStateUpdateProxy electronicBubbleStateUpdateProxy) {
        // Appended to the log line when the second exception has no message.
        String fallback = "";
        try {
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            MotionSensorState motionSensorState = (MotionSensorState) ((MappingTable) ((Class) ReflectionCache.loadClass((elapsedRealtimeNanos
                    < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 44, 138 - TextUtils.indexOf("", "", 0, 0),
                    (char) (ViewConfiguration.getScrollBarSize() >> 8))).getField("").get(null))
                    .mapValueToKey(electronicBubbleStateUpdateProxy.getElectronicBubbleState());
            // The event's source is this wrapper, not the registrar or the client listener.
            this.listener.onElectronicBubbleStateUpdate(new ElectronicBubbleStateUpdateEvent(this, motionSensorState));
        } catch (Exception e) {
            // Any Exception from the lookup, the mapping or the listener itself lands here, so a
            // listener that throws is called a second time, with an error event.
            try {
                IElectronicBubbleStateListener stateListener = this.listener;
                int errorLength = 23 - View.resolveSize(0, 0);
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                byte errorShift = (byte) (33 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                Object[] errorResult = new Object[1];
                decode(errorLength, errorShift, "", errorResult);
                String errorMessage = ((String) errorResult[0]).intern();
                // The SsiException carries code -1 and the original exception as its cause, so the
                // listener can inspect what failed.
                SsiException ssiException = new SsiException(errorMessage, -1, e);
                stateListener.onElectronicBubbleStateUpdate(new ElectronicBubbleStateUpdateEvent(this, ssiException));
                return;
            } catch (Exception e2) {
                // If the error delivery also throws, nothing is rethrown: the line logs e2's
                // message only, not the first exception e.
                int tagLength = TextUtils.indexOf("", "", 0, 0) + 35;
                byte tagShift = (byte) (108 - TextUtils.indexOf("", "", 0));
                Object[] tagResult = new Object[1];
                decode(tagLength, tagShift, "", tagResult);
                String tag = ((String) tagResult[0]).intern();
                StringBuilder sb = new StringBuilder();
                int messageLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 47;
                byte messageShift = (byte) (104 - Color.green(0));
                Object[] messageResult = new Object[1];
                decode(messageLength, messageShift, "", messageResult);
                Log.e(tag, sb.append(((String) messageResult[0]).intern())
                        .append(e2.getMessage() != null ? e2.getMessage() : fallback).toString());
                return;
            }
        }
        int counter = updateCounter + 49;
        updateState = counter % 128;
        int parity = counter % 2;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased at runtime, so this cast checks nothing and thrown leaves unchanged;
        // the RuntimeException return type lets callers write throw rethrow(th) to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
