package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharDecodeState;
import welvavex.jssi.internal.StringDecodeState;

public final class DirectionPresetProxy {

    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int keyA;
    private static int keyB;
    private static int keyC;
    private static short[] shortTable;
    private static char charKey;
    private static int accessSeed = 1;
    private static byte[] byteTable;
    private static long longKey;
    private static int offset;
    public static final DirectionPresetProxy DP_Up;
    public static final DirectionPresetProxy DP_UpRight;
    public static final DirectionPresetProxy DP_Right;
    public static final DirectionPresetProxy DP_DownRight;
    public static final DirectionPresetProxy DP_Down;
    public static final DirectionPresetProxy DP_DownLeft;
    public static final DirectionPresetProxy DP_Left;
    public static final DirectionPresetProxy DP_UpLeft;
    private static DirectionPresetProxy[] swigValues;
    private static int swigNext;
    private static int accessCounter;

    static {
        initKeys();
        char upMask = (char) (TextUtils.getOffsetAfter("", 0) + 14914);
        int upShift = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 1639961059;
        Object[] upName = new Object[1];
        decodeCharString(upMask, "", upShift, "\u0000\u0000\u0000\u0000", "", upName);
        DP_Up = new DirectionPresetProxy(((String) upName[0]).intern());
        char upRightMask = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        int upRightShift = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] upRightName = new Object[1];
        decodeCharString(upRightMask, "", upRightShift, "\u0000\u0000\u0000\u0000", "", upRightName);
        DP_UpRight = new DirectionPresetProxy(((String) upRightName[0]).intern());
        double rightDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char rightMask = (char) (rightDegrees > 0.0 ? 1 : rightDegrees == 0.0 ? 0 : -1);
        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int rightShift = (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 1;
        Object[] rightName = new Object[1];
        decodeCharString(rightMask, "", rightShift, "\u0000\u0000\u0000\u0000", "", rightName);
        DP_Right = new DirectionPresetProxy(((String) rightName[0]).intern());
        float pointLength = PointF.length(0.0F, 0.0F);
        int downRightLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 66;
        int downRightStep = 1466413516 - View.resolveSizeAndState(0, 0, 0);
        short downRightAddend = (short) KeyEvent.getDeadChar(0, 0);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        byte downRightMask = (byte) (1 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
        int downRightPosition = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 79898358;
        Object[] downRightName = new Object[1];
        decodeStringFromBytes(downRightLength, downRightStep, downRightAddend, downRightMask, downRightPosition,
                downRightName);
        DP_DownRight = new DirectionPresetProxy(((String) downRightName[0]).intern());
        int downLength = -67 - android.os.Process.getGidForName("");
        int downStep = 1466413516 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        short downAddend = (short) (-1 - MotionEvent.axisFromString(""));
        byte downMask = (byte) View.getDefaultSize(0, 0);
        int downPosition = 79898370 - KeyEvent.normalizeMetaState(0);
        Object[] downName = new Object[1];
        decodeStringFromBytes(downLength, downStep, downAddend, downMask, downPosition, downName);
        DP_Down = new DirectionPresetProxy(((String) downName[0]).intern());
        double downLeftDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char downLeftMask = (char) (downLeftDegrees > 0.0 ? 1 : downLeftDegrees == 0.0 ? 0 : -1);
        int downLeftShift = -1119073513 + (android.os.Process.myPid() >> 22);
        Object[] downLeftName = new Object[1];
        decodeCharString(downLeftMask, "", downLeftShift, "\u0000\u0000\u0000\u0000", "", downLeftName);
        DP_DownLeft = new DirectionPresetProxy(((String) downLeftName[0]).intern());
        int leftLength = -67 - TextUtils.lastIndexOf("", '0', 0);
        int leftStep = 1466413516 - View.MeasureSpec.makeMeasureSpec(0, 0);
        short leftAddend = (short) View.MeasureSpec.getMode(0);
        byte leftMask = (byte) (-1 - TextUtils.indexOf("", '0'));
        double leftDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int leftPosition = 79898377 - (leftDegrees > 0.0 ? 1 : leftDegrees == 0.0 ? 0 : -1);
        Object[] leftName = new Object[1];
        decodeStringFromBytes(leftLength, leftStep, leftAddend, leftMask, leftPosition, leftName);
        DP_Left = new DirectionPresetProxy(((String) leftName[0]).intern());
        int upLeftLength = -16777282 - Color.rgb(0, 0, 0);
        int upLeftStep = 1466413515 - TextUtils.lastIndexOf("", '0', 0);
        short upLeftAddend = (short) TextUtils.getCapsMode("", 0, 0);
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte upLeftMask = (byte) (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
        int upLeftPosition = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 79898384;
        Object[] upLeftName = new Object[1];
        decodeStringFromBytes(upLeftLength, upLeftStep, upLeftAddend, upLeftMask, upLeftPosition, upLeftName);
        DP_UpLeft = new DirectionPresetProxy(((String) upLeftName[0]).intern());
        swigValues = new DirectionPresetProxy[]{DP_Up, DP_UpRight, DP_Right, DP_DownRight,
                DP_Down, DP_DownLeft, DP_Left,
                DP_UpLeft};
        swigNext = 0;
        int step = accessSeed + 13;
        accessCounter = step % 128;
        int parity = step % 2;
    }

    private final String swigName;
    private final int swigValue;

    private DirectionPresetProxy(String swigName) {
        this.swigName = swigName;
        int next = swigNext++;
        this.swigValue = next;
    }

    private DirectionPresetProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private DirectionPresetProxy(String swigName, DirectionPresetProxy proxy) {
        this.swigName = swigName;
        int value = proxy.swigValue;
        this.swigValue = value;
        swigNext = value + 1;
    }

    // Decodes a string with a rolling four-char key; the mixing steps are resolved reflectively.
    private static void decodeCharString(char keyMask, String cipherText, int tableShift, String tableText,
            String keyText, Object[] out) {
        try {
            Object keySource;
            if ((keyText != null ? 0 : 1) != 1) {
                keySource = keyText.toCharArray();
                int step = decodeSeed + 79;
                decodeCounter = step % 128;
                int parity = step % 2;
            } else {
                keySource = keyText;
            }
            char[] keyChars = (char[]) keySource;
            char[] tableChars = (char[]) (tableText != null ? tableText.toCharArray() : tableText);
            Object textSource;
            if (cipherText != null) {
                int step = decodeSeed + 67;
                decodeCounter = step % 128;
                int parity = step % 2;
                textSource = cipherText.toCharArray();
                int nextStep = decodeCounter + 91;
                decodeSeed = nextStep % 128;
                int nextParity = nextStep % 2;
            } else {
                textSource = cipherText;
            }
            char[] textChars = (char[]) textSource;
            CharDecodeState state = new CharDecodeState();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int tableLength = tableChars.length;
            char[] table = new char[tableLength];
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(tableChars, 0, table, 0, tableLength);
            key[0] ^= keyMask;
            table[2] += (char) tableShift;
            int textLength = textChars.length;
            char[] decoded = new char[textLength];
            state.index = 0;
            while ((state.index < textLength ? 38 : 94) != 94) {
                int step = decodeSeed + 35;
                decodeCounter = step % 128;
                int parity = step % 2;
                Throwable failure;
                decode: {
                    Map methods;
                    int sourceIndex;
                    int targetIndex;
                    try {
                        Object[] args = {state};
                        methods = ReflectionCache.methodCache;
                        Object method = methods.get(1092375487);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5759
                                    - ExpandableListView.getPackedPositionType(0L),
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    113 - AndroidCharacter.getMirror('0'))).getMethod("", Object.class);
                            methods.put(1092375487, method);
                        }
                        sourceIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] nextArgs = {state};
                        Object nextMethod = methods.get(1804710405);
                        if (nextMethod == null) {
                            nextMethod = ((Class) ReflectionCache.loadClass(-16773267 - Color.rgb(0, 0, 0),
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 64)).getMethod("", Object.class);
                            methods.put(1804710405, nextMethod);
                        }
                        targetIndex = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break decode;
                    }
                    int keyProduct = key[state.index % 4] * 32718;
                    char tableChar = table[sourceIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = keyProduct;
                        args[0] = state;
                        Object method = methods.get(-1996314309);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(4533
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    64 - TextUtils.getTrimmedLength(""));
                            Class[] types = new Class[3];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            method = owner.getMethod("", types);
                            methods.put(-1996314309, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break decode;
                    }
                    int mixedKey = key[targetIndex] * 32718;
                    char mixedTable = table[sourceIndex];
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) mixedTable;
                        args[0] = mixedKey;
                        Object method = methods.get(-168199822);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 493,
                                    (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 5643),
                                    65 - KeyEvent.getDeadChar(0, 0));
                            Class[] types = new Class[2];
                            types[1] = types[0] = int.class;
                            method = owner.getMethod("", types);
                            methods.put(-168199822, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break decode;
                    }
                    table[targetIndex] = mixed;
                    char current = key[targetIndex] = state.current;
                    int index = state.index;
                    decoded[index] = (char) (int) (current ^ textChars[index] ^ (longKey ^ 0xdf46b1d49d738095L)
                            ^ (int) (keyA ^ 0xdf46b1d49d738095L)
                            ^ (char) (int) (charKey ^ 0xdf46b1d49d738095L));
                    state.index = index + 1;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the byte or short table, each char built on the previous one.
    private static void decodeStringFromBytes(int lengthSeed, int stepSeed, short addend, byte mask, int position,
            Object[] out) {
        try {
            StringDecodeState state = new StringDecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = keyB;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = lengthSeed;
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(-574321499);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 430,
                                (char) TextUtils.getOffsetBefore("", 0), KeyEvent.keyCodeFromString("") + 63);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = owner.getMethod("", types);
                        methods.put(-574321499, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break decode;
                }
                int fromTable;
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    int step = decodeCounter + 115;
                    decodeSeed = step % 128;
                    if ((step % 2 == 0 ? 22 : 25) == 22) {
                        throw null;
                    }
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        for (int index = 0; (index < count ? 1 : 0) == 1; index++) {
                            byte value = bytes[index];
                            byte convertedValue;
                            try {
                                Object[] args = {(int) value};
                                Map methods = ReflectionCache.methodCache;
                                Object method = methods.get(1580686614);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(5566 - Drawable.resolveOpacity(0, 0),
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            View.getDefaultSize(0, 0) + 65)).getMethod("", int.class);
                                    methods.put(1580686614, method);
                                }
                                convertedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break decode;
                            }
                            converted[index] = convertedValue;
                        }
                        bytes = converted;
                    }
                    if ((bytes != null ? 0 : 1) != 0) {
                        length = (short) ((short) (int) (shortTable[position
                                + (int) (offset ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L) + (int) (keyB ^ 0x6f5138890685b842L));
                    } else {
                        int tableStep = decodeSeed + 57;
                        decodeCounter = tableStep % 128;
                        int tableParity = tableStep % 2;
                        byte[] tableBytes = byteTable;
                        int tableOffset = offset;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = tableOffset;
                            args[0] = position;
                            Map methods = ReflectionCache.methodCache;
                            Object method = methods.get(-574321499);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(429 - TextUtils.indexOf("", '0'),
                                        (char) View.MeasureSpec.getSize(0), 63 - Color.alpha(0));
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = owner.getMethod("", types);
                                methods.put(-574321499, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (tableBytes[tableIndex] ^ 0x6f5138890685b842L)
                                + (int) (keyB ^ 0x6f5138890685b842L));
                    }
                }
                if (length > 0) {
                    int start = position + length - 2 + (int) (offset ^ 0x6f5138890685b842L);
                    int adjustment;
                    if (fromTable != 0) {
                        int adjustStep = decodeSeed + 71;
                        decodeCounter = adjustStep % 128;
                        if (adjustStep % 2 == 0) {
                            adjustment = 1;
                        } else {
                            adjustment = 0;
                        }
                    } else {
                        adjustment = 0;
                    }
                    state.position = start + adjustment;
                    int stepKey = keyC;
                    Object target;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = stepKey;
                        args[1] = stepSeed;
                        args[0] = state;
                        Map methods = ReflectionCache.methodCache;
                        Object method = methods.get(-406894043);
                        if (method == null) {
                            int classId = (android.os.Process.myPid() >> 22) + 6789;
                            char classKey = (char) (54523 - Color.green(0));
                            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                    65 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = owner.getMethod("", types);
                            methods.put(-406894043, method);
                        }
                        target = ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        break decode;
                    }
                    ((StringBuilder) target).append(state.current);
                    state.previous = state.current;
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        int index = 0;
                        while (index < count) {
                            int loopStep = decodeCounter + 107;
                            decodeSeed = loopStep % 128;
                            if (loopStep % 2 == 0) {
                                converted[index] = (byte) (int) (bytes[index] * 8021254572494665794L);
                                index >>= 0;
                                continue;
                            }
                            converted[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
                            index++;
                        }
                        bytes = converted;
                    }
                    int useBytes = (bytes != null ? 0 : 1) ^ 1;
                    state.count = 1;
                    int countStep = decodeSeed + 109;
                    decodeCounter = countStep % 128;
                    int countParity = countStep % 2;
                    while (state.count < length) {
                        int seed = decodeSeed;
                        int charStep = seed + 21;
                        decodeCounter = charStep % 128;
                        int charParity = charStep % 2;
                        if ((useBytes != 0 ? 4 : 13) != 13) {
                            byte value = (byte) (int) (byteTable[state.position--]
                                    ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
                        } else {
                            short value = (short) (int) (shortTable[state.position--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
                            seed += 73;
                            decodeCounter = seed % 128;
                            int seedParity = seed % 2;
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initKeys() {
        longKey = -2358001828149100395L;
        keyA = -1653374827;
        charKey = '\u3772';
        offset = -38182572;
        keyB = 109426691;
        keyC = -1373768134;
        byteTable = new byte[]{};
    }

    public static DirectionPresetProxy swigToEnum(int swigValue) {
        DirectionPresetProxy[] values = DirectionPresetProxy.swigValues;
        int length = values.length;
        int noThrow = 0;
        if ((swigValue < length ? 1 : 0) != 0 && swigValue >= 0) {
            DirectionPresetProxy proxy = values[swigValue];
            if (proxy.swigValue == swigValue) {
                int step = accessSeed + 107;
                int counter = accessCounter = step % 128;
                int parity = step % 2;
                int nextStep = counter + 125;
                accessSeed = nextStep % 128;
                if ((nextStep % 2 == 0 ? 39 : noThrow) == 39) {
                    throw null;
                }
                return proxy;
            }
        }
        int index = 0;
        while (true) {
            DirectionPresetProxy[] allValues = DirectionPresetProxy.swigValues;
            if ((index < allValues.length ? 62 : 10) != 62) {
                break;
            }
            DirectionPresetProxy proxy = allValues[index];
            if (proxy.swigValue == swigValue) {
                int step = accessCounter + 43;
                accessSeed = step % 128;
                int parity = step % 2;
                return proxy;
            }
            index++;
        }
        StringBuilder builder = new StringBuilder();
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char prefixMask = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
        int prefixShift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        Object[] prefix = new Object[1];
        decodeCharString(prefixMask, "", prefixShift, "\u0000\u0000\u0000\u0000", "", prefix);
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(DirectionPresetProxy.class);
        int suffixLength = -67 - ExpandableListView.getPackedPositionChild(0L);
        int suffixStep = ExpandableListView.getPackedPositionGroup(0L) + 1466413480;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        short suffixAddend = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
        byte suffixMask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
        int suffixPosition = Color.rgb(0, 0, 0) + 96675562;
        Object[] suffix = new Object[1];
        decodeStringFromBytes(suffixLength, suffixStep, suffixAddend, suffixMask, suffixPosition, suffix);
        String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
        throw new IllegalArgumentException(text);
    }

    public final int swigValue() {
        int counter = accessCounter;
        int step = counter + 93;
        accessSeed = step % 128;
        int parity = step % 2;
        int swigValue = this.swigValue;
        int nextStep = counter + 123;
        accessSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 48 : 47) != 47) {
            throw null;
        }
        return swigValue;
    }

    @Override
    public final String toString() {
        int step = accessCounter + 105;
        accessSeed = step % 128;
        String swigName;
        if ((step % 2 == 0 ? 25 : 96) != 96) {
            swigName = this.swigName;
            int failing = 7 / 0;
        } else {
            swigName = this.swigName;
        }
        return swigName;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
