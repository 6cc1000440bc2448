/*
 * Adapts the wrapped vision proxy to the ISsiVision interface. Enum arguments are translated to
 * proxy values through cameraInfoMap, the proxy is called, and proxy results are wrapped into
 * camera and frame decoder objects whose constructors are resolved by reflection once and then
 * kept in ReflectionCache.methodCache under integer keys. getCamera checks cameraCache, keyed by
 * enum name, before creating a wrapper, while listAvailableCameras rebuilds cameraList on each
 * call. Static counters are advanced as methods run, and constants set by initConstants feed
 * buildMessage, which assembles the text of the SsiException thrown by hasCamera.
 */
package welvavex.jssi.driver.proxydriver.interfaces.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.vision.CameraInformationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.CameraInformationVector;
import welvavex.jssi.driver.proxydriver.wrapped.vision.FrameDecoderTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.IFrameDecoderProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.ISsiVisionProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.vision.ISsiVision;
import welvavex.jssi.interfaces.vision.camera.CameraInformation;
import welvavex.jssi.interfaces.vision.camera.ICamera;
import welvavex.jssi.interfaces.vision.decoder.FrameDecoderType;
import welvavex.jssi.interfaces.vision.decoder.IFrameDecoder;
import welvavex.jssi.internal.DecodeState;

/**
 * Vision interface implemented on top of the wrapped vision proxy.
 */
public class SsiVision extends SsiInterfaceBase<ISsiVisionProxy> implements ISsiVision {

    /**
     * Conversion table between CameraInformation
     * and its proxy counterpart CameraInformationProxy
     */
    public static final MappingTable<CameraInformation, CameraInformationProxy> cameraInfoMap =
            new MappingTable<CameraInformation, CameraInformationProxy>() {
                /**
                 * Fill the mapping table from camera information enum to
                 * corresponding proxy value
                 */
                @Override
                public final void fill() {
                    // Each enum constant is paired with the proxy constant of the same role;
                    // getCamera and hasCamera convert forward with mapKeyToValue and
                    // listAvailableCameras converts back with mapValueToKey.
                    add(CameraInformation.Default, CameraInformationProxy.CI_Default);
                    add(CameraInformation.Tele, CameraInformationProxy.CI_Tele);
                    add(CameraInformation.Measure, CameraInformationProxy.CI_Measure);
                    add(CameraInformation.Overview, CameraInformationProxy.CI_Overview);
                    add(CameraInformation.Plummet, CameraInformationProxy.CI_Plummet);
                }
            };
    /**
     * Keyed by CameraInformation.name() and holding wrappers made by createCameraInstance; the
     * shown code only adds entries, so a wrapper lives as long as this SsiVision instance.
     */
    private HashMap<String, ICamera> cameraCache = new HashMap<String, ICamera>();
    /**
     * Replaced with a new list on each listAvailableCameras call, and that same list object is
     * what the caller receives, so a caller holding an earlier result keeps the older list.
     */
    private ArrayList<CameraInformation> cameraList;

    /**
     * Constructs a SsiVision instance with the given driver context
     * @param baseClass the driver context handed to the base class
     */
    public SsiVision(SensorBase baseClass) {
        // The proxy field used by every method below is inherited from SsiInterfaceBase and is set
        // up from this context.
        super(baseClass);
    }

    /**
     * nextState and currentState are advanced only inside buildMessage; stateCounter and flowState
     * are advanced by the instance methods, each update taking a sum modulo 128 so the values stay
     * within 0 to 127.
     */
    private static int nextState;
    private static int currentState = 1;
    private static int keyBase;
    private static int keyOffset;
    private static int charSeed;
    private static int flowState;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int stateCounter;

    static {
        // stateCounter is set before initConstants runs. flowState still holds its default 0 here,
        // so the update below gives 0 + 109 = 109 and 109 % 128 = 109 for stateCounter.
        stateCounter = 1;
        // Running in the static initializer means keyBase, keyOffset, charSeed and encodedBytes
        // are set before any instance method can reach buildMessage.
        initConstants();
        int next = flowState + 109;
        stateCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Create a ICamera instance from the given ICameraProxy instance
     * @param proxy the camera proxy instance
     * @return a ICamera instance
     */
    private static ICamera createCameraInstance(ICameraProxy proxy) {
        // The outer try passes every throwable through sneakyThrow, so the method throws checked
        // exceptions unchanged without declaring them.
        try {
            ICamera camera;
            try {
                Object[] args = {proxy};
                Map cache = ReflectionCache.methodCache;
                // The constructor is resolved on the first call only; later calls find it in the
                // shared cache under this key and skip class loading.
                Object constructor = cache.get(-581620184);
                if (constructor == null) {
                    int first = 42 - ImageFormat.getBitsPerPixel(0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    // The class comes from ReflectionCache.loadClass, and its constructor that
                    // takes a single ICameraProxy is the one used to build the wrapper.
                    constructor = ((Class) ReflectionCache.loadClass(first,
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 641,
                            (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 10581)))
                            .getDeclaredConstructor(ICameraProxy.class);
                    cache.put(-581620184, constructor);
                }
                // Constructor.newInstance wraps any exception from the constructor in an
                // InvocationTargetException, which the catch below unwraps.
                camera = (ICamera) ((Constructor) constructor).newInstance(args);
            } catch (Throwable thrown) {
                // Rethrowing the cause when there is one lets callers see the constructor's own
                // exception instead of the reflection wrapper.
                Throwable ex = thrown.getCause();
                if (ex != null) {
                    throw ex;
                }
                throw thrown;
            }
            int next = stateCounter + 103;
            flowState = next % 128;
            int parity = next % 2;

            return camera;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public IFrameDecoder createFrameDecoder(FrameDecoderType type) {
        try {
            int next = stateCounter + 75;
            flowState = next % 128;
            if (next % 2 != 0) {
                FrameDecoderTypeProxy proxyType = FrameDecoderTypeProxy.FDT_UNKNOWN;
                FrameDecoderType decoderType = FrameDecoderType.FDT_UNKNOWN;
                throw null;
            }
            // H264 and JPEG are mapped to their proxy counterparts; any other value, including
            // null since the checks use ==, leaves FDT_UNKNOWN, which is still passed to the
            // proxy.
            FrameDecoderTypeProxy proxyType = FrameDecoderTypeProxy.FDT_UNKNOWN;
            if (type == FrameDecoderType.FDT_H264) {
                proxyType = FrameDecoderTypeProxy.FDT_H264;
            } else if (type == FrameDecoderType.FDT_JPEG) {
                int check = stateCounter + 125;
                flowState = check % 128;
                if (check % 2 != 0) {
                    FrameDecoderTypeProxy unknownType = FrameDecoderTypeProxy.FDT_UNKNOWN;
                    throw null;
                }
                proxyType = FrameDecoderTypeProxy.FDT_JPEG;
            }
            // A null decoder from the proxy skips wrapping, and the method then returns null.
            IFrameDecoderProxy proxy = this.proxy.CreateFrameDecoder(proxyType);
            if (proxy != null) {
                try {
                    // The wrapper is given the original requested type, not the mapped proxy type,
                    // so an unmapped type reaches it exactly as the caller passed it.
                    Object[] args = {proxy, type};
                    Map cache = welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache.methodCache;
                    // Resolved once and cached like the camera constructor, here matching the
                    // two-argument constructor that takes IFrameDecoderProxy and FrameDecoderType.
                    Object constructor = cache.get(1536905374);
                    if (constructor == null) {
                        constructor = ((Class) welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 42,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                Drawable.resolveOpacity(0, 0) + 2710))
                                .getDeclaredConstructor(IFrameDecoderProxy.class, FrameDecoderType.class);
                        cache.put(1536905374, constructor);
                    }
                    return (IFrameDecoder) ((Constructor) constructor).newInstance(args);
                } catch (Throwable thrown) {
                    // As in createCameraInstance, the reflective wrapper is stripped so the
                    // decoder constructor's own exception propagates.
                    Throwable ex = thrown.getCause();
                    if (ex != null) {
                        throw ex;
                    }
                    throw thrown;
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public ICamera getCamera(CameraInformation info) {
        int next = stateCounter + 101;
        flowState = next % 128;
        int parity = next % 2;

        // A null info fails here with a NullPointerException from name(), before the cache or the
        // proxy is consulted.
        String name = info.name();
        boolean cached = cameraCache.containsKey(name);
        if (cached) {
            int check = flowState + 59;
            stateCounter = check % 128;
            int odd = check % 2 != 0 ? 1 : 0;

            ICamera cachedCamera = cameraCache.get(name);
            if (odd != 1) {
                throw null;
            }
            return cachedCamera;
        }
        // On a cache miss the enum is mapped to its proxy value, the proxy supplies the camera,
        // and createCameraInstance wraps it.
        ICamera cameraInstance = createCameraInstance(SsiVision.this.proxy.getCamera(cameraInfoMap.mapKeyToValue(info)));
        // Storing under the name sends the next request for the same enum to the cached branch
        // above.
        cameraCache.put(name, cameraInstance);
        return cameraInstance;
    }

    /**
     * Called from the static initializer; the values set here are read by buildMessage and are not
     * changed anywhere else in the shown code.
     */
    static void initConstants() {
        keyOffset = -725145146;
        keyBase = 109426803;
        charSeed = 1113431919;
        encodedBytes = new byte[]{-77, 121, 107, -118, 6, 126, -94, 123, 40, -53, -116, 119, -118, 104, -123, -112, 120, 6, -111, 90, -95, -100, 2, -111, 125, 111, 88, -53, -124, 1, 126, 120, -110, 118};
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean hasCamera(CameraInformation info) {
        // The parameter is already typed as CameraInformation, so this test is false only for
        // null; a null argument never reaches the proxy and ends in the SsiException below.
        if (info instanceof CameraInformation) {
            int next = stateCounter + 49;
            flowState = next % 128;
            int parity = next % 2;

            // The enum is translated through cameraInfoMap and the proxy answers whether that
            // camera exists.
            boolean hasCamera = SsiVision.this.proxy.hasCamera(cameraInfoMap.mapKeyToValue(info));
            int check = stateCounter + 1;
            flowState = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return hasCamera;
        }

        // These values, computed from platform calls, become the character adjustment, start
        // offset, XOR mask and seeds that buildMessage uses to assemble the message.
        short charAdd = (short) (123 - View.getDefaultSize(0, 0));
        int offset = 767389307 - TextUtils.indexOf("", '0', 0, 0);
        long uptime = SystemClock.uptimeMillis();
        byte charXor = (byte) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 75);
        int seed = KeyEvent.getDeadChar(0, 0) - 1155016408;
        int probe = Color.green(0) - 50;
        Object[] result = new Object[1];
        buildMessage(charAdd, offset, charXor, seed, probe, result);
        // buildMessage passes its text back through the one-element array; the interned string
        // becomes the message of an SsiException carrying code -1.
        String message = ((String) result[0]).intern();
        throw new SsiException(message, -1);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Collection<CameraInformation> listAvailableCameras() {
        // A fresh list is built on every call, so it reflects only the proxy's current answer.
        this.cameraList = new ArrayList<CameraInformation>();
        CameraInformationVector cameras = SsiVision.this.proxy.listAvailableCameras();
        int index = 0;
        // The comparison against 44 holds exactly when index < cameras.size(), so the loop runs
        // while entries remain.
        while ((index < cameras.size() ? 44 : 76) == 44) {
            int next = flowState + 17;
            stateCounter = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                // Each proxy value is mapped back to its enum through cameraInfoMap and appended
                // in the order the proxy listed them.
                this.cameraList.add(cameraInfoMap.mapValueToKey(cameras.get(index)));
                index++;
                continue;
            }
            this.cameraList.add(cameraInfoMap.mapValueToKey(cameras.get(index)));
            index += 92;
        }

        // The field itself is returned, so the caller and later reads of cameraList share one list
        // until the next call replaces it.
        ArrayList<CameraInformation> result = this.cameraList;
        int next = stateCounter + 125;
        flowState = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Decodes the stored encoded characters and puts the resulting string into result[0].
     */
    private static void buildMessage(short charAdd, int offset, byte charXor,
            int seed, int probe, Object[] result) {
        // Builds the text in three stages: obtain a length, produce the first character through a
        // reflective call, then derive each remaining character from the one before it. Any
        // reflective failure aborts the whole build.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int base = keyBase;
            Throwable failure;
            // Inside this labeled block every caught throwable is stored in failure and the block
            // is left with break, so result[0] is set only when all steps succeed.
            decode: {
                int messageLength;
                try {
                    Object[] args = new Object[2];
                    args[1] = base;
                    args[0] = probe;
                    Map cache = ReflectionCache.methodCache;
                    Object member = cache.get(-574321499);
                    if (member == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.loadClass(430
                                - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1),
                                TextUtils.lastIndexOf("", '0') + 64);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        member = type.getMethod("u", types);
                        cache.put(-574321499, member);
                    }
                    // Static method u, called with probe and keyBase, supplies the length; the
                    // value -1 chooses the table path below.
                    messageLength = (Integer) ((Method) member).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }

                int fromTable;
                if (messageLength == -1) {
                    int next = currentState + 43;
                    nextState = next % 128;
                    int parity = next % 2;
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }

                // On the table path each byte of encodedBytes is passed through static method w
                // and collected into a new array; encodedBytes itself is not modified.
                if (fromTable != 0) {
                    byte[] bytes = encodedBytes;
                    if ((bytes != null ? 1 : 0) == 1) {
                        int length = bytes.length;
                        byte[] decoded = new byte[length];
                        for (int index = 0; index < length; index++) {
                            byte value = bytes[index];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(1580686614);
                                if (member == null) {
                                    long uptime = SystemClock.uptimeMillis();
                                    int first = 5567 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                                    char second = (char) (-1 - TextUtils.indexOf("", '0'));
                                    float distance = PointF.length(0.0F, 0.0F);
                                    member = ((Class) ReflectionCache.loadClass(first, second,
                                            (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 65))
                                            .getMethod("w", int.class);
                                    cache.put(1580686614, member);
                                }
                                decodedValue = (Byte) ((Method) member).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decoded[index] = decodedValue;
                        }
                        bytes = decoded;
                    }

                    if (bytes != null) {
                        int next = currentState + 83;
                        nextState = next % 128;
                        int value;
                        if (next % 2 != 0) {
                            // Both parity branches obtain a position from method u called with
                            // offset and keyOffset, read encodedBytes at that position, and differ
                            // only in how they combine that byte with the long constant.
                            byte[] table = encodedBytes;
                            int key = keyOffset;
                            int position;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(-574321499);
                                if (member == null) {
                                    Class type = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 430,
                                            (char) (ImageFormat.getBitsPerPixel(0) + 1),
                                            (android.os.Process.myPid() >> 22) + 63);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    member = type.getMethod("u", types);
                                    cache.put(-574321499, member);
                                }
                                position = (Integer) ((Method) member).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            value = (byte) (int) (table[position] | 0x6f5138890685b842L)
                                    << (int) (keyBase % 8021254572494665794L);
                        } else {
                            byte[] table = encodedBytes;
                            int key = keyOffset;
                            int position;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Map cache = ReflectionCache.methodCache;
                                Object member = cache.get(-574321499);
                                if (member == null) {
                                    Class type = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 430,
                                            (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                            63 - TextUtils.indexOf("", ""));
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    member = type.getMethod("u", types);
                                    cache.put(-574321499, member);
                                }
                                position = (Integer) ((Method) member).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            value = (byte) (int) (table[position] ^ 0x6f5138890685b842L)
                                    + (int) (keyBase ^ 0x6f5138890685b842L);
                        }
                        // The length is cast to byte, so it lies between -128 and 127; anything
                        // zero or below skips the character loop.
                        messageLength = (byte) value;
                    } else {
                        messageLength = (short) ((short) (int) (encodedShorts[offset
                                + (int) (keyOffset ^ 0x6f5138890685b842L)]
                                ^ 0x6f5138890685b842L) + (int) (keyBase ^ 0x6f5138890685b842L));
                    }
                }

                // With no positive length the builder stays unchanged and result[0] receives a
                // string with no characters.
                if (messageLength > 0) {
                    // The start index depends on offset, the length, a term derived from keyOffset
                    // and one more on the table path. The loop below decrements it, so characters
                    // are read from the end of the segment toward its start.
                    state.index = offset + messageLength - 2
                            + (int) (keyOffset ^ 0x6f5138890685b842L)
                            + (fromTable != 0 ? 1 : 0);
                    int charStart = charSeed;
                    Object output;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charStart;
                        args[1] = seed;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object member = cache.get(-406894043);
                        if (member == null) {
                            Class type = (Class) ReflectionCache.loadClass(6788 - MotionEvent.axisFromString(""),
                                    (char) (54523 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 65);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            member = type.getMethod("x", types);
                            cache.put(-406894043, member);
                        }
                        // Method x receives state, seed, charSeed and the builder; its return
                        // value is treated as a StringBuilder and state.current is appended to it,
                        // so this produces the first character.
                        output = ((Method) member).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }

                    ((StringBuilder) output).append(state.current);
                    // Each following character is stored as an offset from the one before it, so
                    // previous must hold the last character appended.
                    state.previous = state.current;
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int next = currentState + 39;
                        nextState = next % 128;
                        int length;
                        byte[] decoded;
                        if (next % 2 != 0) {
                            length = bytes.length;
                            decoded = new byte[length];
                        } else {
                            length = bytes.length;
                            decoded = new byte[length];
                        }
                        for (int index = 0; (index < length ? 84 : 10) == 84; index++) {
                            // Each byte is XORed with the long constant and cast back to byte, so
                            // only the constant's low eight bits affect the result; encodedBytes
                            // itself is not modified.
                            decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
                        }
                        int after = nextState + 121;
                        currentState = after % 128;
                        int parity = after % 2;
                        bytes = decoded;
                    }

                    int useBytes = bytes != null ? 1 : 0;
                    // Counting starts at 1 because one character is already in the builder; for a
                    // length of 3 the loop runs for counts 1 and 2, giving three characters.
                    state.count = 1;
                    while (state.count < messageLength) {
                        if (useBytes != 0) {
                            byte value = (byte) (int) (encodedBytes[state.index--] ^ 0x6f5138890685b842L);
                            // The byte cast wraps the sum into -128 to 127 before the XOR, so
                            // negative steps are possible. For example, a previous character of 97
                            // and a step of 1 gives 98.
                            state.current = (char) (state.previous + ((byte) (value + charAdd) ^ charXor));
                        } else {
                            short value = (short) (int) (encodedShorts[state.index--] ^ 0x6f5138890685b842L);
                            state.current = (char) (state.previous + ((short) (value + charAdd) ^ charXor));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }

                result[0] = builder.toString();
                return;
            }

            // The reflective failure's cause is preferred so that the exception raised by the
            // invoked method is what propagates.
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
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // as is. The method never returns normally; its return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
