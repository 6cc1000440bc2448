/*
 * Holds the settings for a servo turn-to operation: a required ITurnToParameter and a collection
 * of ITurnToFeature objects whose types must all differ. Both constructors check their input, and
 * on rejection they build the exception text through decodeMessage. decodeMessage turns a stored
 * character table plus a length and offset into a string by looking up character pairs in a grid,
 * using helper methods resolved by reflection. The two-argument constructor calls the one-argument
 * one first, so a null parameter is rejected before any feature is examined.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.internal.CipherState;

public class TurnToSettings {

    private static int scratchIndexA;
    private static int scratchIndexB = 1;
    private static int counterA;
    private static int counterB = 1;

    /**
     * Assigned by the constructor or setParameter; the one-argument constructor guarantees it is
     * non-null once construction succeeds.
     */
    private ITurnToParameter parameter;
    /**
     * Starts as an empty ArrayList and is replaced by the caller's own collection object in the
     * two-argument constructor.
     */
    private Collection<ITurnToFeature> features;

    /**
     * Grid characters read by decodeMessage; each entry is passed through a reflected helper
     * before use.
     */
    private static char[] encodedChars = {};
    /**
     * Passed through the same reflected helper to obtain the grid width used by decodeMessage.
     */
    private static char keyChar = '\u8874';

    public TurnToSettings(ITurnToParameter param) {
        features = new ArrayList<>();
        if (param != null) {
            parameter = param;
        } else {
            // A null parameter is rejected here: the length and offset for decodeMessage come from
            // these calls, and the decoded text is interned and thrown as an
            // InvalidParameterException with code -1.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int length = 31 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            byte offset = (byte) (29 - View.MeasureSpec.getSize(0));
            Object[] objArr = new Object[1];
            decodeMessage(length, offset, "", objArr);
            throw new InvalidParameterException(((String) objArr[0]).intern(), -1);
        }
    }

    // Decodes an obfuscated message; the decoded string is stored in result[0].
    private static void decodeMessage(int length, byte offset, String text, Object[] result) {
        try {
            // A null text stays null and is cast rather than converted.
            char[] input = (char[]) (text != null ? text.toCharArray() : text);
            CipherState state = new CipherState();
            // Any failure inside the labelled block below stores the throwable in failure and
            // jumps past the success return to the rethrow logic at its end.
            char[] table = encodedChars;
            Throwable failure;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    // Every table entry is mapped through the same reflected method, so later
                    // lookups read decodedTable and not the raw field.
                    for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char decodedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Map methodCache = ReflectionCache.methodCache;
                            // Methods are cached in ReflectionCache.methodCache under a fixed
                            // integer key, so the class load and getMethod happen only on the
                            // first call.
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(3754 - TextUtils.indexOf("", '0', 0),
                                        (char) (60747 - ExpandableListView.getPackedPositionGroup(0L)),
                                        Color.green(0) + 64)).getMethod("", int.class);
                                methodCache.put(1994102592, method);
                            }
                            decodedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        decodedTable[index] = decodedEntry;
                    }
                    table = decodedTable;
                }
                // The grid width is derived the same way as the table entries, reusing the cached
                // method under the same key.
                char key = keyChar;
                char columns;
                try {
                    Object[] args = {(int) key};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        int classId = 3755 - KeyEvent.getDeadChar(0, 0);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (char) (60747 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 63))
                                .getMethod("", int.class);
                        methodCache.put(1994102592, method);
                    }
                    columns = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                // Characters are handled in pairs; with an odd length the last character is only
                // reduced by offset, e.g. length 5 gives pairLength 4 and output[4] = input[4] -
                // offset.
                char[] output = new char[length];
                int pairLength = length;
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    output[pairLength] = (char) (input[pairLength] - offset);
                }
                if (pairLength > 1) {
                    scratchIndexB = (scratchIndexA + 87) % 128;
                    state.index = 0;
                    while (state.index < pairLength) {
                        scratchIndexA = (scratchIndexB + 37) % 128;
                        int position = state.index;
                        char first = input[position];
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // Two identical characters cannot be located as a distinct pair, so each
                        // is only reduced by offset, like the odd tail.
                        if (first == second) {
                            scratchIndexA = (scratchIndexB + 13) % 128;
                            output[position] = (char) (first - offset);
                            output[position + 1] = (char) (second - offset);
                        } else {
                            Map methodCache;
                            int column;
                            try {
                                // The helper receives state many times and presumably fills
                                // firstRow, firstColumn, secondRow and secondColumn, which the
                                // branches below read back.
                                Object[] args = {state, state, (int) columns, state, state, (int) columns,
                                        state, state, (int) columns, state, state, (int) columns, state};
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    int classId = 9324 - Color.argb(0, 0, 0, 0);
                                    char classKey = (char) View.getDefaultSize(0, 0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class cipherClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                            66 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    method = cipherClass.getMethod("", Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    methodCache.put(-1004823240, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // When the helper's result differs from the second column, the two
                            // characters are treated either as sharing a row or as forming a
                            // rectangle.
                            if (column != secondColumn) {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // Same row: each column moves back by one with wraparound,
                                    // e.g. with columns 5 a column of 0 becomes (0 + 5 - 1) % 5 =
                                    // 4; state keeps the shifted columns.
                                    int shiftedFirst = state.firstColumn = (state.firstColumn + columns - 1) % columns;
                                    int shiftedSecond = state.secondColumn = (secondColumn + columns - 1) % columns;
                                    int target = state.index;
                                    output[target] = table[firstRow * columns + shiftedFirst];
                                    output[target + 1] = table[secondRow * columns + shiftedSecond];
                                } else {
                                    // Different rows: each character takes the other's column at
                                    // its own row, swapping the corners of the rectangle.
                                    int secondIndex = secondRow * columns + state.firstColumn;
                                    int target = state.index;
                                    output[target] = table[firstRow * columns + secondColumn];
                                    output[target + 1] = table[secondIndex];
                                }
                            } else {
                                // Otherwise the first output index comes from a second reflected
                                // helper, while the second is read directly from the row and
                                // column stored in state.
                                int firstIndex;
                                try {
                                    Object[] args = {state, state, (int) columns, (int) columns, state, state,
                                            (int) columns, (int) columns, state, (int) columns, state};
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        Class cipherClass = (Class) ReflectionCache.loadClass(9737
                                                - TextUtils.lastIndexOf("", '0', 0), (char) Color.red(0),
                                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 39);
                                        method = cipherClass.getMethod("", Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        methodCache.put(-1349374861, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * columns + state.secondColumn;
                                int target = state.index;
                                output[target] = table[firstIndex];
                                output[target + 1] = table[secondIndex];
                            }
                        }
                        // Advances by two because each iteration writes output[index] and
                        // output[index + 1].
                        state.index += 2;
                    }
                }
                // The XOR runs over the full length, so the odd tail character and the identical
                // pairs are also transformed.
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                result[0] = new String(output);
                return;
            }
            // Reflective invoke wraps the called method's exception, so the cause is rethrown when
            // present and the throwable itself otherwise.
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
     * Private and not called by the constructors, which assign the field directly.
     */
    private void setParameter(ITurnToParameter param) {
        counterB = (counterA + 7) % 128;
        parameter = param;
        counterB = (counterA + 21) % 128;
    }

    public Collection<ITurnToFeature> getFeatures() {
        counterB = (counterA + 101) % 128;
        Collection<ITurnToFeature> collection = features;
        int check = counterA + 37;
        counterB = check % 128;
        if (check % 2 != 0) {
            return collection;
        }
        int trap = 16 / 0;
        return collection;
    }

    public ITurnToParameter getParameter() {
        counterA = (counterB + 123) % 128;
        ITurnToParameter param = parameter;
        int check = counterB + 37;
        counterA = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return param;
    }

    public TurnToSettings(ITurnToParameter param, Collection<ITurnToFeature> features) {
        // Delegating first means a null parameter throws before the feature collection is checked.
        this(param);
        if (features != null) {
            // Each feature is compared with every element, including itself, so the count is at
            // least 1 and only a second feature of the same type pushes it above 1; types A, B, A
            // give a count of 2 for the first A, and the constructor throws.
            for (ITurnToFeature feature : features) {
                int i = 0;
                for (ITurnToFeature turnToFeature : features) {
                    if (feature.getType() == turnToFeature.getType()) {
                        i++;
                    }
                }
                if (1 >= i) {
                    continue;
                } else {
                    Object[] objArr = new Object[1];
                    decodeMessage(ImageFormat.getBitsPerPixel(0) + 46,
                            (byte) (55 - (ViewConfiguration.getScrollBarSize() >> 8)), "", objArr);
                    throw new InvalidParameterException(((String) objArr[0]).intern(), -1);
                }
            }
            // The caller's collection is kept as the same object, so later changes to it are
            // visible through getFeatures.
            this.features = features;
            return;
        }
        // A null feature collection is rejected with its own decoded message, again with code -1.
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] objArr2 = new Object[1];
        decodeMessage(26 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                (byte) (TextUtils.indexOf("", '0', 0) + 95), "", objArr2);
        throw new InvalidParameterException(((String) objArr2[0]).intern(), -1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast into a no-op, so checked throwables pass through
        // undeclared; the RuntimeException return type lets callers write throw sneakyThrow(...)
        // so the compiler treats the path as ending.
        throw (T) thrown;
    }
}
