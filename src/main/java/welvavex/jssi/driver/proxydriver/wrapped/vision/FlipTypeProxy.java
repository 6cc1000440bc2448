/*
 * Two-value flip enumeration. Each instance pairs a name string with an int value, which the
 * constructors assign from the static counter swigNext. The static initializer builds both names
 * through decodeString and stores the instances in swigValues in value order. decodeString maps an
 * encoded char sequence to a String by substituting chars in pairs through a lookup table and then
 * XOR-ing every char. swigToEnum maps an int back to its instance and builds its error text
 * through decodeString as well. The static counters flowState and flowStep are shared and
 * rewritten by the static initializer, swigToEnum, swigValue and toString.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class FlipTypeProxy {
    public static final FlipTypeProxy FT_NotFlipped;
    public static final FlipTypeProxy FT_HorizontalAndVertical;
    private static FlipTypeProxy[] swigValues;
    private static int swigNext;
    private static int decodeFlowState;
    private static int decodeFlowStep = 1;
    private static int flowState = 0;
    private static int flowStep = 1;
    private static char[] decodeTable;
    static {
        // This must run before the first decodeString call, because decodeString reads decodeTable
        // and decodeKey, and those fields keep their default values until this call sets them.
        initDecoderTables();
        String str = "";
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The length comes from the sign of the scroll friction: a positive friction gives 14 - 1
        // = 13, and a zero friction gives 14.
        int i = 14 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1));
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] objArr = new Object[1];
        // The shift byte is 44 plus the sign of the timeout, so a positive timeout gives 45.
        decodeString(i, (byte) ((globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)) + 44), str, objArr);
        // The one-argument constructor takes swigNext, which still has its default 0 here. So
        // FT_NotFlipped gets value 0 and FT_HorizontalAndVertical, built next, gets 1.
        FT_NotFlipped = new FlipTypeProxy(((String) objArr[0]).intern());
        float minVolume = AudioTrack.getMinVolume();
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        Object[] objArr2 = new Object[1];
        decodeString(24 - (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), (byte) ((scrollFriction2 > 0.0f ? 1 : (scrollFriction2 == 0.0f ? 0 : -1)) + 47), str, objArr2);
        FT_HorizontalAndVertical = new FlipTypeProxy(((String) objArr2[0]).intern());
        // Array position must equal swigValue, because the fast path in swigToEnum indexes this
        // array directly by the requested value.
        swigValues = new FlipTypeProxy[]{FT_NotFlipped, FT_HorizontalAndVertical};
        // Once both instances exist, swigNext is set back to 0, so any later one-argument
        // construction would start again at value 0.
        swigNext = 0;
        int i2 = flowState + 27;
        flowStep = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes i obfuscated chars of str, shifted by b, and stores the result in dst[0].
    private static void decodeString(int i, byte b, String str, Object[] dst) {
        try {
            int i1 = decodeFlowState + 11;
            decodeFlowStep = i1 % 128;
            int i2 = i1 % 2;
            char[] charArray = str != null ? str.toCharArray() : null;
            DecoderState state = new DecoderState();
            char[] table = decodeTable;
            Throwable failure;
            decode:
            {
                // Each table char is mapped through a reflected static int-to-char method, looked
                // up once and cached in ReflectionCache.methodCache under a fixed key. The mapped
                // copy is used only for this call and decodeTable itself is left unchanged.
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int i3 = 0; i3 < length; i3++) {
                        char decodedChar;
                        try {
                            Object[] args = {(int) table[i3]};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1994102592);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 3755,
                                        (char) (Gravity.getAbsoluteGravity(0, 0) + 60747), Color.blue(0) + 64))
                                        .getMethod("", Integer.TYPE);
                                methodCache.put(1994102592, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            failure = th;
                            break decode;
                        }
                        decodedTable[i3] = decodedChar;
                    }
                    table = decodedTable;
                }
                // The key goes through the same cached method to yield tableWidth, the row length.
                // Table positions are then computed as row * tableWidth + column.
                char key = decodeKey;
                char tableWidth;
                try {
                    Object[] args = {(int) key};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(1994102592);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 3756,
                                (char) (60747 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                                TextUtils.lastIndexOf("", '0', 0) + 65)).getMethod("", Integer.TYPE);
                        methodCache.put(1994102592, method);
                    }
                    tableWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    failure = th;
                    break decode;
                }
                char[] cArr3 = new char[i];
                int pairedLength;
                // an odd last char is only shifted back
                if (i % 2 != 0) {
                    pairedLength = i - 1;
                    cArr3[pairedLength] = (char) (charArray[pairedLength] - b);
                } else {
                    pairedLength = i;
                }
                // Pairs are walked from index 0 in steps of two through state.index. The rows and
                // columns read below come from state, which is passed to the reflected helpers.
                if (pairedLength > 1) {
                    state.index = 0;
                    while (true) {
                        int i4 = state.index;
                        if (i4 >= pairedLength) {
                            break;
                        }
                        char c = charArray[i4];
                        state.firstChar = c;
                        char c1 = charArray[i4 + 1];
                        state.secondChar = c1;
                        // For example, the pair "aa" with shift b = 3 becomes "^^". No table
                        // lookup is done for such a pair.
                        if (c == c1) {
                            // identical pair: both chars are only shifted back
                            cArr3[i4] = (char) (c - b);
                            i4++;
                            cArr3[i4] = (char) (c1 - b);
                        } else {
                            Map methodCache;
                            int lookedUpColumn;
                            try {
                                Object[] args = new Object[]{state, state, (int) tableWidth, state, state, (int) tableWidth,
                                        state, state, (int) tableWidth, state, state, (int) tableWidth, state};
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1004823240);
                                if (method == null) {
                                    Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(9323
                                            - android.os.Process.getGidForName(""), (char) TextUtils.indexOf("", "", 0),
                                            66 - View.MeasureSpec.getMode(0));
                                    method = helperClass.getMethod("", new Class[]{Object.class, Object.class, Integer.TYPE,
                                            Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE,
                                            Object.class, Object.class, Integer.TYPE, Object.class});
                                    methodCache.put(-1004823240, method);
                                }
                                // When the helper's result equals state.secondColumn, a second
                                // helper supplies the first output's table index. The second
                                // output is then read directly from secondRow * tableWidth +
                                // secondColumn.
                                lookedUpColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable th) {
                                failure = th;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            if (lookedUpColumn == secondColumn) {
                                int lookedUpIndex;
                                try {
                                    Object[] args = new Object[]{state, state, (int) tableWidth, (int) tableWidth, state,
                                            state, (int) tableWidth, (int) tableWidth, state, (int) tableWidth, state};
                                    Object method = methodCache.get(-1349374861);
                                    if (method == null) {
                                        int i5 = Drawable.resolveOpacity(0, 0) + 9738;
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(i5,
                                                (char) (1
                                                - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1))),
                                                (ViewConfiguration.getEdgeSlop() >> 16) + 39);
                                        method = helperClass.getMethod("", new Class[]{Object.class, Object.class,
                                                Integer.TYPE, Integer.TYPE, Object.class, Object.class, Integer.TYPE,
                                                Integer.TYPE, Object.class, Integer.TYPE, Object.class});
                                        methodCache.put(-1349374861, method);
                                    }
                                    lookedUpIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable th) {
                                    failure = th;
                                    break decode;
                                }
                                int i5 = state.secondRow * tableWidth + state.secondColumn;
                                int i6 = state.index;
                                cArr3[i6] = table[lookedUpIndex];
                                cArr3[i6 + 1] = table[i5];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // same row: both columns move one step back
                                    int i6 = decodeFlowStep + 23;
                                    decodeFlowState = i6 % 128;
                                    int i7 = i6 % 2;
                                    // Adding tableWidth before the modulo keeps the operand
                                    // non-negative. With a width of 5, column 0 becomes (0 + 5 -
                                    // 1) % 5 = 4, wrapping to the last column.
                                    int firstColumn = state.firstColumn = (state.firstColumn
                                            + tableWidth - 1) % tableWidth;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn
                                            + tableWidth - 1) % tableWidth;
                                    int i10 = state.index;
                                    cArr3[i10] = table[firstRow * tableWidth + firstColumn];
                                    cArr3[i10 + 1] = table[secondRow * tableWidth + shiftedSecondColumn];
                                } else {
                                    // rectangle: the columns are swapped
                                    int i6 = secondRow * tableWidth + state.firstColumn;
                                    int i7 = state.index;
                                    cArr3[i7] = table[firstRow * tableWidth + secondColumn];
                                    cArr3[i7 + 1] = table[i6];
                                }
                            }
                        }
                        // Advancing by two here also covers the identical-pair branch, which only
                        // incremented its local copy i4.
                        state.index += 2;
                    }
                }
                // The XOR runs after the pair substitution and covers all i chars, including an
                // odd trailing char that was only shifted.
                for (int i4 = 0; i4 < i; i4++) {
                    cArr3[i4] ^= 0x359a;
                }
                dst[0] = new String(cArr3);
                return;
            }
            // Exceptions from reflective calls arrive wrapped, so the wrapped cause is rethrown
            // when present. Otherwise the captured throwable itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // This passes any throwable, checked or not, out of a method that declares none.
            throw sneakyThrow(th);
        }
    }

    static void initDecoderTables() {
        decodeTable = new char[0];
        decodeKey = '\u8874';
    }

    private final String swigName;
    private final int swigValue;
    static private char decodeKey;

    /**
     * Values are handed out in construction order, so the sequence depends on swigNext at the time
     * of the call.
     */
    private FlipTypeProxy(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext;
        swigNext++;
    }

    /**
     * This returns the instance whose swigValue equals i. It first tries swigValues[i] when i is
     * in range and the entry holds that value, then falls back to a linear scan. When no entry
     * matches, for example i = 5 or any negative i, it throws IllegalArgumentException. The
     * message is two decoded strings joined with the class and i.
     */
    public static FlipTypeProxy swigToEnum(int i) {
        int step = flowStep;
        int i2 = step + 111;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        FlipTypeProxy[] flipTypeProxyArr = swigValues;
        if (i < flipTypeProxyArr.length) {
            step += 105;
            flowState = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            if (i >= 0) {
                FlipTypeProxy proxy = flipTypeProxyArr[i];
                if (proxy.swigValue == i) {
                    return proxy;
                }
            }
        }
        int i6 = 0;
        while (true) {
            FlipTypeProxy[] flipTypeProxyArr2 = swigValues;
            if (i6 >= flipTypeProxyArr2.length) {
                StringBuilder sb = new StringBuilder();
                Object[] objArr = new Object[1];
                decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8, (byte) (72 - ImageFormat.getBitsPerPixel(0)), "", objArr);
                StringBuilder append = sb.append(((String) objArr[0]).intern()).append(FlipTypeProxy.class);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Object[] objArr2 = new Object[1];
                decodeString(12 - (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)), (byte) (Color.argb(0, 0, 0, 0) + 76), "", objArr2);
                StringBuilder append2 = append.append(((String) objArr2[0]).intern()).append(i);
                throw new IllegalArgumentException(append2.toString());
            } else if (flipTypeProxyArr2[i6].swigValue != i) {
                i6++;
                int i7 = flowStep + 115;
                flowState = i7 % 128;
                int i8 = i7 % 2;
            } else {
                int i7 = flowState + 81;
                flowStep = i7 % 128;
                if (i7 % 2 == 0) {
                    int i8 = 3 / 0;
                }
                return flipTypeProxyArr2[i6];
            }
        }
    }

    public final int swigValue() {
        int i = flowStep + 7;
        int i1 = flowState = i % 128;
        int i2 = i % 2;
        // The instance field is read before the shared counters are updated again.
        int value = this.swigValue;
        int i3 = i1 + 43;
        flowStep = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return value;
    }

    @Override
    public final String toString() {
        String str;
        int i = flowState + 11;
        flowStep = i % 128;
        if (i % 2 == 0) {
            // Both branches read the same immutable name, so the result does not depend on which
            // branch runs.
            str = this.swigName;
            int i4 = 91 / 0;
        } else {
            str = this.swigName;
        }
        int i2 = flowStep + 97;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            return str;
        }
        throw null;
    }

    /**
     * This sets the value explicitly and moves swigNext just past it, so a following one-argument
     * construction continues the sequence from there.
     */
    private FlipTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * The new instance shares the other instance's value, and swigNext moves one past that value.
     */
    private FlipTypeProxy(String swigName, FlipTypeProxy swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
