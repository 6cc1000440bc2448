package welvavex.jssi.util;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.content.Context;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public class SsiPaths {
    private static int index = 0;
    private static Context context = null;
    private static int offset = 1;
    private static int stateCounter = 1;
    private static int lastStateA = 0;
    private static char keyChar = '\u8095';
    private static int keyInt = 1959661697;
    private static long keyLong = -2358001828149100395L;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    // Decodes an obfuscated string; the result is stored in outputContainer[0].
    private static void decodeString(char keyCharacter, String encodedData, int intKey, String firstKey, String secondKey, Object[] outputContainer) {
        try {
            Object key2Encoded = secondKey;
            if (secondKey != null) {
                key2Encoded = secondKey.toCharArray();
            }
            char[] key2 = (char[]) key2Encoded;
            Object key1Encoded = firstKey;
            if (firstKey != null) {
                lastStateA = (stateCounter + 37) % 128;
                int lastStateB = lastStateA % 2;
                key1Encoded = firstKey.toCharArray();
                stateCounter = (lastStateA + 23) % 128;
                int dummyStateValue = stateCounter % 2;
            }
            char[] key1 = (char[]) key1Encoded;
            Object encodedDataAsCharArray = encodedData;
            if (encodedData != null) {
                encodedDataAsCharArray = encodedData.toCharArray();
            }
            char[] encodedDataChars = (char[]) encodedDataAsCharArray;
            DecoderState stateHolder = new DecoderState();
            char[] adjustedKey1 = new char[key2.length];
            char[] adjustedKey2 = new char[key1.length];
            System.arraycopy(key2, 0, adjustedKey1, 0, adjustedKey1.length);
            System.arraycopy(key1, 0, adjustedKey2, 0, adjustedKey2.length);
            adjustedKey1[0] = (char) (adjustedKey1[0] ^ keyCharacter);
            adjustedKey2[2] = (char) (adjustedKey2[2] + ((char) intKey));
            char[] output = new char[encodedDataChars.length];
            stateHolder.position = 0;
            while (stateHolder.position < output.length) {
                lastStateA = (stateCounter + 107) % 128;
                int lastStateB2 = lastStateA % 2;
                try {
                    // Reflective helper methods are looked up once and cached by id.
                    Map methodCache = ReflectionCache.methodCache;
                    Object[] objArr = new Object[1];
                    objArr[0] = stateHolder;
                    Object method = methodCache.get(1092375487);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(5759 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                (char) KeyEvent.normalizeMetaState(0),
                                64 - (byte) KeyEvent.getModifierMetaStateMask()))
                                .getMethod("", Object.class);
                        methodCache.put(1092375487, method);
                    }
                    int tableIndex = (Integer) ((Method) method).invoke(null, objArr);
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = stateHolder;
                    Object method2 = methodCache.get(1804710405);
                    if (method2 == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method2 = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 3949,
                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                AndroidCharacter.getMirror('0') + 16))
                                .getMethod("", Object.class);
                        methodCache.put(1804710405, method2);
                    }
                    int tableIndexA = (Integer) ((Method) method2).invoke(null, objArr2);
                    Object[] objArr3 = {stateHolder, adjustedKey1[stateHolder.position % 4] * 32718, (int) adjustedKey2[tableIndex]};
                    Object method3 = methodCache.get(-1996314309);
                    if (method3 == null) {
                        method3 = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 4533,
                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                View.getDefaultSize(0, 0) + 64))
                                .getMethod("", Object.class, int.class, int.class);
                        methodCache.put(-1996314309, method3);
                    }
                    ((Method) method3).invoke(null, objArr3);
                    Object[] objArr4 = {adjustedKey1[tableIndexA] * 32718, (int) adjustedKey2[tableIndex]};
                    Object method4 = methodCache.get(-168199822);
                    if (method4 == null) {
                        method4 = ((Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 493,
                                (char) (AndroidCharacter.getMirror('0') + 5595),
                                TextUtils.getOffsetBefore("", 0) + 65))
                                .getMethod("", int.class, int.class);
                        methodCache.put(-168199822, method4);
                    }
                    adjustedKey2[tableIndexA] = (Character) ((Method) method4).invoke(null, objArr4);
                    adjustedKey1[tableIndexA] = stateHolder.currentChar;
                    int position = stateHolder.position;
                    output[position] = (char) (int) (adjustedKey1[tableIndexA] ^ encodedDataChars[position]
                            ^ (keyLong ^ 0xdf46b1d49d738095L) ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                            ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
                    stateHolder.position = position + 1;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            outputContainer[0] = new String(output);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String getDatabaseFilePath() {
        File geodataPath = new File(getGeodataPath());
        char keyCharacter = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
        int intKey = 1295121841 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] outputContainer = new Object[1];
        decodeString(keyCharacter, "", intKey, "\u0000\u0000\u0000\u0000", "", outputContainer);
        String stringA = ((String) outputContainer[0]).intern();
        String absolutePath = new File(geodataPath, stringA).getAbsolutePath();
        int nextOffset = index + 29;
        offset = nextOffset % 128;
        if (nextOffset % 2 == 0) {
            int unused = 57 / 0;
        }
        return absolutePath;
    }

    public static String getGeodataPath() {
        if (context != null) {
            String stringA = context.getExternalFilesDir(null).getAbsolutePath();
            File geoPath = new File(stringA);
            char keyCharacter = (char) (-1 - android.os.Process.getGidForName(""));
            int intKey = 867618844 - TextUtils.getOffsetBefore("", 0);
            Object[] outputContainer = new Object[1];
            decodeString(keyCharacter, "", intKey, "\u0000\u0000\u0000\u0000", "", outputContainer);
            String stringB = ((String) outputContainer[0]).intern();
            String absolutePath = new File(geoPath, stringB).getAbsolutePath();
            int nextIndex = offset + 75;
            index = nextIndex % 128;
            int dummyIndexValue2 = nextIndex % 2;
            return absolutePath;
        }
        int nextIndex = offset + 97;
        index = nextIndex % 128;
        int prevTempIndex = nextIndex % 2;
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] outputContainer2 = new Object[1];
        decodeString((char) (ViewConfiguration.getEdgeSlop() >> 16), "", -456255343 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), "\u0000\u0000\u0000\u0000", "", outputContainer2);
        String stringA2 = ((String) outputContainer2[0]).intern();
        Object[] outputContainer3 = new Object[1];
        decodeString((char) (TextUtils.indexOf("", '0', 0) + 1), "", 773193750 + (android.os.Process.getThreadPriority(0) + 20 >> 6), "\u0000\u0000\u0000\u0000", "", outputContainer3);
        String stringB2 = ((String) outputContainer3[0]).intern();
        Log.e(stringA2, stringB2);
        Object[] outputContainer4 = new Object[1];
        decodeString((char) ((android.os.Process.getThreadPriority(0) + 20) >> 6), "", View.MeasureSpec.makeMeasureSpec(0, 0) + 867618844, "\u0000\u0000\u0000\u0000", "", outputContainer4);
        String stringB3 = ((String) outputContainer4[0]).intern();
        int nextOffset = index + 83;
        offset = nextOffset % 128;
        int prevTempIndex2 = nextOffset % 2;
        return stringB3;
    }

    public static String getLogPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(getStoragePath());
        Object[] outputContainer = new Object[1];
        decodeString((char) (33774 + (ViewConfiguration.getMinimumFlingVelocity() >> 16)), "", 314500121 - AndroidCharacter.getMirror('0'), "\u0000\u0000\u0000\u0000", "", outputContainer);
        sb.append(((String) outputContainer[0]).intern());
        String stringA = sb.toString();
        int nextIndex = offset + 59;
        index = nextIndex % 128;
        if (nextIndex % 2 != 0) {
            int unused = 53 / 0;
        }
        return stringA;
    }

    public static String getStoragePath() {
        int nextIndex = offset + 97;
        index = nextIndex % 128;
        resolved:
        {
            if (nextIndex % 2 == 0) {
                if (context != null) {
                    break resolved;
                }
            } else {
                Context currentContext = context;
                int unused = 48 / 0;
                if (currentContext != null) {
                    break resolved;
                }
            }
            Object[] outputContainer = new Object[1];
            decodeString((char) TextUtils.getTrimmedLength(""), "", 941301165 - (ViewConfiguration.getWindowTouchSlop() >> 8), "\u0000\u0000\u0000\u0000", "", outputContainer);
            String stringA = ((String) outputContainer[0]).intern();
            Object[] outputContainer2 = new Object[1];
            decodeString((char) ((ViewConfiguration.getTapTimeout() >> 16) + 54948), "", View.MeasureSpec.getSize(0), "\u0000\u0000\u0000\u0000", "", outputContainer2);
            Log.e(stringA, ((String) outputContainer2[0]).intern());
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Object[] outputContainer3 = new Object[1];
            decodeString((char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1), "", 941301165 - (ViewConfiguration.getScrollBarSize() >> 8), "\u0000\u0000\u0000\u0000", "", outputContainer3);
            return ((String) outputContainer3[0]).intern();
        }
        String absolutePath = context.getExternalFilesDir(null).getAbsolutePath();
        int nextIndexAfter = offset + 97;
        index = nextIndexAfter % 128;
        if (nextIndexAfter % 2 != 0) {
            throw null;
        }
        return absolutePath;
    }

    public static String getTddFilePath() {
        File geodataPath = new File(getGeodataPath());
        char keyCharacter = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 65346);
        int intKey = -1578961202 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] outputContainer = new Object[1];
        decodeString(keyCharacter, "", intKey, "\u0000\u0000\u0000\u0000", "", outputContainer);
        String stringB = ((String) outputContainer[0]).intern();
        String absolutePath = new File(geodataPath, stringB).getAbsolutePath();
        int nextOffset = index + 71;
        offset = nextOffset % 128;
        int dummyIndexValue = nextOffset % 2;
        return absolutePath;
    }

    public static void setContext(Object obj) {
        Context castContext;
        int prevTempOffset = offset;
        int nextIndex = prevTempOffset + 101;
        index = nextIndex % 128;
        int prevTempIndex = nextIndex % 2;
        if (obj instanceof Context) {
            int nextIndex2 = prevTempOffset + 33;
            index = nextIndex2 % 128;
            if (nextIndex2 % 2 != 0) {
                castContext = (Context) obj;
                int unused = 36 / 0;
            } else {
                castContext = (Context) obj;
            }
        } else {
            castContext = null;
        }
        context = castContext;
        prevTempOffset += 45;
        index = prevTempOffset % 128;
        int i2 = prevTempOffset % 2;
    }
}
