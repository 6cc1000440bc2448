package welvavex.jssi.util;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.ByteDecodeState;
import welvavex.jssi.internal.CharDecodeState;

public final class Log {
    private static int branchState;
    private static int branchSeed = 1;
    private static int byteKey;
    private static byte[] encodedBytes;
    private static int logCounter;
    private static char[] encodedChars;
    private static int indexKey;
    private static short[] encodedShorts;
    private static int seedKey;
    private static Method lMethod_loge;
    private static Method lMethod_logd;
    private static Method lMethod_logi;
    private static Method lMethod_logw;
    private static int logState;

    // Looks up the logging methods by reflection; if that fails they stay null and output goes to System.err.
    static {
        logState = 1;
        initTables();
        lMethod_loge = null;
        lMethod_logd = null;
        lMethod_logi = null;
        lMethod_logw = null;
        lookup: {
            try {
                float minVolume = AudioTrack.getMinVolume();
                short classXorAdd = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                int classOffset = -1771673098 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                byte classXorMask = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 71);
                int classSeed = View.MeasureSpec.getSize(0) + 1089822887;
                int classLength = (ViewConfiguration.getTapTimeout() >> 16) - 114;
                Object[] classNameOut;
                Object[] classNameResult = classNameOut = new Object[1];
                decodeTag(classXorAdd, classOffset, classXorMask, classSeed, classLength, classNameOut);
                Class<?> logClass = Class.forName(((String) classNameResult[0]).intern());
                Class[] paramTypes = {String.class, String.class};
                short errorXorAdd = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
                int errorOffset = -1771673082 - ExpandableListView.getPackedPositionType(0L);
                byte errorXorMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 89);
                int errorSeed = 1089822891 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int errorLength = TextUtils.getCapsMode("", 0, 0) - 114;
                Object[] errorNameOut;
                Object[] errorNameResult = errorNameOut = new Object[1];
                decodeTag(errorXorAdd, errorOffset, errorXorMask, errorSeed, errorLength, errorNameOut);
                lMethod_loge = logClass.getMethod(((String) errorNameResult[0]).intern(), paramTypes);
                short debugXorAdd = (short) Gravity.getAbsoluteGravity(0, 0);
                int debugOffset = android.os.Process.getGidForName("") - 1771673080;
                byte debugXorMask = (byte) (TextUtils.getTrimmedLength("") - 55);
                int debugSeed = Color.rgb(0, 0, 0) + 1106600106;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int debugLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 114;
                Object[] debugNameOut;
                Object[] debugNameResult = debugNameOut = new Object[1];
                decodeTag(debugXorAdd, debugOffset, debugXorMask, debugSeed, debugLength, debugNameOut);
                lMethod_logd = logClass.getMethod(((String) debugNameResult[0]).intern(), paramTypes);
                short infoXorAdd = (short) (-1 - ExpandableListView.getPackedPositionChild(0L));
                int infoOffset = TextUtils.lastIndexOf("", '0', 0) - 1771673079;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                byte infoXorMask = (byte) (119 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                int infoSeed = Color.red(0) + 1089822895;
                int infoLength = -16777330 - Color.rgb(0, 0, 0);
                Object[] infoNameOut;
                Object[] infoNameResult = infoNameOut = new Object[1];
                decodeTag(infoXorAdd, infoOffset, infoXorMask, infoSeed, infoLength, infoNameOut);
                lMethod_logi = logClass.getMethod(((String) infoNameResult[0]).intern(), paramTypes);
                int[] warnParams = {1, 1, 0, 1};
                Object[] warnNameResult = new Object[1];
                decodeChars(warnParams, "\u0001", false, warnNameResult);
                lMethod_logw = logClass.getMethod(((String) warnNameResult[0]).intern(), paramTypes);
            } catch (Exception e) {
                break lookup;
            }
            int next = logCounter + 67;
            logState = next % 128;
            if ((next % 2 == 0 ? 14 : 87) == 14) {
                int trap = 67 / 0;
            }
        }
    }

    static void initTables() {
        indexKey = 1864117852;
        byteKey = 109426739;
        seedKey = -1181800456;
        encodedBytes = new byte[]{-42, 32, 101, 99, -72, -42, -107, -44, -47, 10, -42, 33, -108, 110, -75, -42, -5,
                66, -86, 113, -35, 2, -39, -28, 56, -7, 15, 5, -67, 48, 1, 0, 7, -12, 12, -9, -46, -46, -46};
        encodedChars = new char[]{'\u5230', '\u5216'};
    }

    private static void decodeTag(short xorAdd, int offset, byte xorMask, int seed, int encodedLength, Object[] result) {
        try {
            ByteDecodeState state = new ByteDecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = byteKey;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = encodedLength;
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-574321499);
                    if (method == null) {
                        int classId = 430 - Color.red(0);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                63 - (ViewConfiguration.getEdgeSlop() >> 16));
                        Class[] paramTypes = new Class[2];
                        paramTypes[1] = paramTypes[0] = int.class;
                        method = helperClass.getMethod("u", paramTypes);
                        methodCache.put(-574321499, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable invokeFailure) {
                    failure = invokeFailure;
                    break decode;
                }
                int fromBytes;
                if (length == -1) {
                    int next = branchSeed + 25;
                    branchState = next % 128;
                    int parity = next % 2;
                    fromBytes = 1;
                } else {
                    fromBytes = 0;
                }
                if (fromBytes != 0) {
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int byteCount = bytes.length;
                        byte[] decodedBytes = new byte[byteCount];
                        for (int i = 0; (i < byteCount ? 1 : 0) == 1; i++) {
                            int next = branchState + 65;
                            branchSeed = next % 128;
                            int parity = next % 2;
                            byte encoded = bytes[i];
                            byte byteValue;
                            try {
                                Object[] args = {(int) encoded};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1580686614);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    method = ((Class) ReflectionCache.loadClass(5567
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)), View.resolveSize(0, 0) + 65))
                                            .getMethod("w", int.class);
                                    methodCache.put(1580686614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable invokeFailure) {
                                failure = invokeFailure;
                                break decode;
                            }
                            decodedBytes[i] = byteValue;
                        }
                        bytes = decodedBytes;
                    }
                    if (bytes != null) {
                        int next = branchSeed + 3;
                        branchState = next % 128;
                        int parity = next % 2;
                        byte[] sourceBytes = encodedBytes;
                        int indexKey = Log.indexKey;
                        int lengthIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexKey;
                            args[0] = offset;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-574321499);
                            if (method == null) {
                                int classId = 430 - Gravity.getAbsoluteGravity(0, 0);
                                char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class helperClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 62);
                                Class[] paramTypes = new Class[2];
                                paramTypes[1] = paramTypes[0] = int.class;
                                method = helperClass.getMethod("u", paramTypes);
                                methodCache.put(-574321499, method);
                            }
                            lengthIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable invokeFailure) {
                            failure = invokeFailure;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (sourceBytes[lengthIndex] ^ 0x6f5138890685b842L)
                                + (int) (byteKey ^ 0x6f5138890685b842L));
                    } else {
                        length = (short) ((short) (int) (encodedShorts[offset
                                + (int) (Log.indexKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                                + (int) (byteKey ^ 0x6f5138890685b842L));
                        int next = branchSeed + 29;
                        branchState = next % 128;
                        int parity = next % 2;
                    }
                }
                if ((length > 0 ? 9 : 25) == 9) {
                    state.index = offset + length - 2 + (int) (Log.indexKey ^ 0x6f5138890685b842L)
                            + (fromBytes != 0 ? 1 : 0);
                    int seedKey = Log.seedKey;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedKey;
                        args[1] = seed;
                        args[0] = state;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-406894043);
                        if (method == null) {
                            int classId = 6788 - ImageFormat.getBitsPerPixel(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                    (char) (54524
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                    ExpandableListView.getPackedPositionChild(0L) + 66);
                            Class[] paramTypes = new Class[4];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            paramTypes[3] = Object.class;
                            method = helperClass.getMethod("x", paramTypes);
                            methodCache.put(-406894043, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable invokeFailure) {
                        failure = invokeFailure;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int byteCount = bytes.length;
                        byte[] decodedBytes = new byte[byteCount];
                        for (int i = 0; (i < byteCount ? 3 : 96) != 96; i++) {
                            decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x6f5138890685b842L);
                        }
                        bytes = decodedBytes;
                    }
                    int useBytes = (bytes != null ? 37 : 23) != 23 ? 1 : 0;
                    state.count = 1;
                    while (state.count < length) {
                        if ((useBytes != 0 ? 1 : 0) != 1) {
                            short encodedShort = (short) (int) (encodedShorts[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (encodedShort + xorAdd) ^ xorMask));
                        } else {
                            int next = branchSeed + 19;
                            branchState = next % 128;
                            int decoded;
                            if ((next % 2 != 0 ? 76 : 81) != 81) {
                                byte encodedByte = (byte) (int) (encodedBytes[state.index++] / 8021254572494665794L);
                                decoded = state.previous % ((byte) (encodedByte - xorAdd) ^ xorMask);
                            } else {
                                byte encodedByte = (byte) (int) (encodedBytes[state.index--] ^ 0x6f5138890685b842L);
                                decoded = state.previous + ((byte) (encodedByte + xorAdd) ^ xorMask);
                            }
                            state.current = (char) decoded;
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                result[0] = builder.toString();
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

    private static void decodeChars(int[] params, String flags, boolean reverse, Object[] result) {
        try {
            Object flagData = flags;
            if (flags != null) {
                int next = branchSeed + 123;
                branchState = next % 128;
                if ((next % 2 != 0 ? 0 : 1) != 1) {
                    flags.getBytes("ISO-8859-1");
                    throw null;
                }
                flagData = flags.getBytes("ISO-8859-1");
            }
            byte[] flagBytes = (byte[]) flagData;
            CharDecodeState state = new CharDecodeState();
            int start = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = encodedChars;
            Throwable failure;
            decode: {
                if ((chars != null ? 1 : 0) == 1) {
                    int charCount = chars.length;
                    char[] decodedChars = new char[charCount];
                    for (int i = 0; (i < charCount ? 24 : 62) != 62; i++) {
                        char encoded = chars[i];
                        char charValue;
                        try {
                            Object[] args = {(int) encoded};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1162266483);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int classId = 2913 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                char classKey = (char) (45446 - ExpandableListView.getPackedPositionType(0L));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 63))
                                        .getMethod("p", int.class);
                                methodCache.put(-1162266483, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable invokeFailure) {
                            failure = invokeFailure;
                            break decode;
                        }
                        decodedChars[i] = charValue;
                    }
                    chars = decodedChars;
                }
                char[] output = new char[length];
                System.arraycopy(chars, start, output, 0, length);
                if (flagBytes != null) {
                    char[] transformed = new char[length];
                    state.index = 0;
                    char previous = '\0';
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            output = transformed;
                            break;
                        }
                        int next = branchState + 115;
                        branchSeed = next % 128;
                        if (next % 2 == 0 ? (flagBytes[index] == 1 ? 70 : 47) == 70 : flagBytes[index] == 1) {
                            char current = output[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(944061237);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout()
                                            >> 16) + 4661, (char) View.resolveSize(0, 0),
                                            ExpandableListView.getPackedPositionGroup(0L) + 65);
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = helperClass.getMethod("t", paramTypes);
                                    methodCache.put(944061237, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable invokeFailure) {
                                failure = invokeFailure;
                                break decode;
                            }
                            transformed[index] = charValue;
                        } else {
                            char current = output[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1639993195);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("")
                                            + 7890, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                            65 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = helperClass.getMethod("q", paramTypes);
                                    methodCache.put(-1639993195, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable invokeFailure) {
                                failure = invokeFailure;
                                break decode;
                            }
                            transformed[index] = charValue;
                        }
                        previous = transformed[state.index];
                        try {
                            Object[] args = {state, state};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(700061167);
                            if (method == null) {
                                int classId = Color.argb(0, 0, 0, 0) + 7825;
                                char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        64 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                        .getMethod("s", Object.class, Object.class);
                                methodCache.put(700061167, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable invokeFailure) {
                            failure = invokeFailure;
                            break decode;
                        }
                    }
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(output, 0, copy, 0, length);
                    int tailStart = length - rotation;
                    System.arraycopy(copy, 0, output, tailStart, rotation);
                    System.arraycopy(copy, rotation, output, 0, tailStart);
                }
                if (reverse) {
                    int next = branchState + 61;
                    branchSeed = next % 128;
                    int parity = next % 2;
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if ((index < length ? 1 : 0) != 1) {
                            output = reversed;
                            break;
                        }
                        reversed[index] = output[length - index - 1];
                        index++;
                        state.index = index;
                        int step = branchState + 109;
                        branchSeed = step % 128;
                        int stepParity = step % 2;
                    }
                }
                if (shift > 0) {
                    int next = branchState + 111;
                    branchSeed = next % 128;
                    int index;
                    if (next % 2 == 0) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                    while (true) {
                        state.index = index;
                        index = state.index;
                        if (index >= length) {
                            break;
                        }
                        output[index] -= params[2];
                        index++;
                    }
                }
                result[0] = new String(output);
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

    public static void d(String tag, String msg) {
        printed: {
            int flag;
            try {
                Method lMethod_logd = Log.lMethod_logd;
                flag = 1;
                if (lMethod_logd == null) {
                    PrintStream err = System.err;
                    StringBuilder builder = new StringBuilder();
                    short xorAdd = (short) (ViewConfiguration.getLongPressTimeout() >> 16);
                    int offset = -1771673113 - TextUtils.getOffsetAfter("", 0);
                    byte xorMask = (byte) (106 - MotionEvent.axisFromString(""));
                    int seed = 1089822866 + View.combineMeasuredStates(0, 0);
                    int encodedLength = TextUtils.indexOf("", '0', 0) - 113;
                    Object[] prefixOut;
                    Object[] prefixResult = prefixOut = new Object[1];
                    decodeTag(xorAdd, offset, xorMask, seed, encodedLength, prefixOut);
                    StringBuilder withTag = builder.append(((String) prefixResult[0]).intern()).append(tag);
                    int[] separatorParams = {0, 1, 0, 1};
                    Object[] separatorResult = new Object[1];
                    decodeChars(separatorParams, "\0", false, separatorResult);
                    err.println(withTag.append(((String) separatorResult[0]).intern()).append(msg).toString());
                    break printed;
                }
                lMethod_logd.invoke(null, tag, msg);
            } catch (Exception e) {
                return;
            }
            int next = logCounter + 47;
            logState = next % 128;
            if ((next % 2 == 0 ? 0 : flag) == 0) {
                throw null;
            }
            return;
        }
        int next = logCounter + 83;
        logState = next % 128;
        if ((next % 2 == 0 ? 62 : 24) != 62) {
            return;
        }
        int trap = 0 / 0;
    }

    public static void e(String tag, String msg) {
        int next = logCounter + 55;
        logState = next % 128;
        Exception failure;
        if ((next % 2 == 0 ? 40 : 36) != 40) {
            int flag;
            try {
                Method lMethod_loge = Log.lMethod_loge;
                if (lMethod_loge != null) {
                    lMethod_loge.invoke(null, tag, msg);
                    return;
                }
                PrintStream err = System.err;
                StringBuilder builder = new StringBuilder();
                flag = 0;
                float complexToFloat = TypedValue.complexToFloat(0);
                short xorAdd = (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                int offset = -1771673118 - (android.os.Process.myTid() >> 22);
                byte xorMask = (byte) (-39 - Color.blue(0));
                int seed = ExpandableListView.getPackedPositionType(0L) + 1089822866;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int encodedLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 115;
                Object[] prefixResult = new Object[1];
                decodeTag(xorAdd, offset, xorMask, seed, encodedLength, prefixResult);
                StringBuilder withTag = builder.append(((String) prefixResult[0]).intern()).append(tag);
                int[] separatorParams = {0, 1, 0, 1};
                Object[] separatorResult = new Object[1];
                decodeChars(separatorParams, "\0", false, separatorResult);
                err.println(withTag.append(((String) separatorResult[0]).intern()).append(msg).toString());
            } catch (Exception caught) {
                failure = caught;
                return;
            }
            int after = logCounter + 51;
            logState = after % 128;
            if ((after % 2 == 0 ? 1 : flag) != 0) {
                throw null;
            }
            return;
        }
        try {
            try {
                throw null;
            } catch (Exception caught) {
                failure = caught;
            }
            return;
        } catch (Throwable caught) {
            throw caught;
        }
    }

    public static void i(String tag, String msg) {
        int next = logCounter + 75;
        logState = next % 128;
        int parity = next % 2;
        Exception failure;
        invoke: {
            int flag;
            fallback: {
                Method lMethod_logi;
                try {
                    flag = 1;
                    if ((parity == 0 ? 0 : 1) == 1) {
                        if (Log.lMethod_logi == null) {
                            break fallback;
                        }
                        break invoke;
                    }
                    lMethod_logi = Log.lMethod_logi;
                } catch (Exception caught) {
                    failure = caught;
                    return;
                }
                try {
                    try {
                        int trap = 55 / 0;
                    } catch (Exception caught) {
                        failure = caught;
                        return;
                    }
                } catch (Throwable caught) {
                    throw caught;
                }
                try {
                    if (lMethod_logi != null) {
                        break invoke;
                    }
                } catch (Exception caught) {
                    failure = caught;
                    return;
                }
            }
            try {
                PrintStream err = System.err;
                StringBuilder builder = new StringBuilder();
                float scrollFriction = ViewConfiguration.getScrollFriction();
                short xorAdd = (short) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                int offset = -1754895892 + Color.rgb(0, 0, 0);
                byte xorMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 43);
                float minVolume = AudioTrack.getMinVolume();
                int seed = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1089822866;
                int encodedLength = android.os.Process.getGidForName("") - 113;
                Object[] prefixOut;
                Object[] prefixResult = prefixOut = new Object[1];
                decodeTag(xorAdd, offset, xorMask, seed, encodedLength, prefixOut);
                StringBuilder withTag = builder.append(((String) prefixResult[0]).intern()).append(tag);
                int[] separatorParams = {0, 1, 0, 1};
                Object[] separatorResult = new Object[1];
                decodeChars(separatorParams, "\0", false, separatorResult);
                err.println(withTag.append(((String) separatorResult[0]).intern()).append(msg).toString());
            } catch (Exception caught) {
                failure = caught;
                return;
            }
            int after = logCounter + 1;
            logState = after % 128;
            if ((after % 2 != 0 ? 0 : flag) != 0) {
                throw null;
            }
            return;
        }
        try {
            Log.lMethod_logi.invoke(null, tag, msg);
        } catch (Exception caught) {
            failure = caught;
        }
    }

    public static void w(String tag, String msg) {
        int next = logState + 63;
        logCounter = next % 128;
        Exception failure;
        if ((next % 2 != 0 ? 71 : 87) != 71) {
            try {
                Method lMethod_logw = Log.lMethod_logw;
                if (lMethod_logw == null) {
                    PrintStream err = System.err;
                    StringBuilder builder = new StringBuilder();
                    short xorAdd = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    int offset = -1771673103 + (ViewConfiguration.getFadingEdgeLength() >> 16);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    byte xorMask = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 16);
                    int seed = 1089822866 - Color.green(0);
                    int encodedLength = (ViewConfiguration.getFadingEdgeLength() >> 16) - 114;
                    Object[] prefixOut;
                    Object[] prefixResult = prefixOut = new Object[1];
                    decodeTag(xorAdd, offset, xorMask, seed, encodedLength, prefixOut);
                    StringBuilder withTag = builder.append(((String) prefixResult[0]).intern()).append(tag);
                    int[] separatorParams = {0, 1, 0, 1};
                    Object[] separatorResult = new Object[1];
                    decodeChars(separatorParams, "\0", false, separatorResult);
                    err.println(withTag.append(((String) separatorResult[0]).intern()).append(msg).toString());
                    return;
                }
                lMethod_logw.invoke(null, tag, msg);
            } catch (Exception caught) {
                failure = caught;
                return;
            }
            int after = logCounter + 63;
            logState = after % 128;
            int parity = after % 2;
            return;
        }
        try {
            try {
                throw null;
            } catch (Exception caught) {
                failure = caught;
            }
            return;
        } catch (Throwable caught) {
            throw caught;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
