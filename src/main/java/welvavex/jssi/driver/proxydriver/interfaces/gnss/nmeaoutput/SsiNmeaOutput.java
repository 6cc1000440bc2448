/*
 * Exposes NMEA output control for a sensor by delegating to the ISsiNmeaOutputProxy in the proxy
 * field. Public NmeaDevicePort values are translated to and from proxy ports through portMap.
 * Settings objects are built per port family from classes loaded reflectively and cached in
 * ReflectionCache.methodCache, and listeners are wrapped and attached through listenerAdapter.
 * configureNmeaOutput accepts only settings of a reflectively checked class and unwraps their
 * proxy before passing it on; beginConfigureNmeaOutput runs the same call through AsyncTask. Error
 * text comes from decode, which uses the static key words set when the class loads.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.nmeaoutput;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaOutputListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaOutputSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiNmeaOutputProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.NmeaDevicePortProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.NmeaDevicePortVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.nmeaoutput.INmeaOutputListener;
import welvavex.jssi.interfaces.gnss.nmeaoutput.INmeaOutputSettings;
import welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput;
import welvavex.jssi.interfaces.gnss.nmeaoutput.NmeaDevicePort;
import welvavex.jssi.internal.CipherState;

public class SsiNmeaOutput extends SsiInterfaceBase<ISsiNmeaOutputProxy> implements ISsiNmeaOutput {
    private static int indexA;
    private static int indexB = 1;
    /**
     * Two-way table of seven port pairs. mapKeyToValue turns a public port into its proxy port,
     * and mapValueToKey turns ports listed by the proxy back into public ones.
     */
    private static final MappingTable<NmeaDevicePort, NmeaDevicePortProxy> portMap = new MappingTable<NmeaDevicePort, NmeaDevicePortProxy>() {
        @Override
        public final void fill() {
            add(NmeaDevicePort.Nmea_SerialOne, NmeaDevicePortProxy.Nmea_SerialOne);
            add(NmeaDevicePort.Nmea_SerialTwo, NmeaDevicePortProxy.Nmea_SerialTwo);
            add(NmeaDevicePort.Nmea_UsbSerial, NmeaDevicePortProxy.Nmea_UsbSerial);
            add(NmeaDevicePort.Nmea_BluetoothOne, NmeaDevicePortProxy.Nmea_BluetoothOne);
            add(NmeaDevicePort.Nmea_BluetoothTwo, NmeaDevicePortProxy.Nmea_BluetoothTwo);
            add(NmeaDevicePort.Nmea_BluetoothThree, NmeaDevicePortProxy.Nmea_BluetoothThree);
            add(NmeaDevicePort.Nmea_Controller, NmeaDevicePortProxy.Nmea_Controller);
        }
    };
    static int countA = 1;
    static int countB = 0;
    /**
     * Key words for decode. decode reads roundKeys[16] and roundKeys[17], so the array must hold
     * at least 18 entries.
     */
    private static int[] encodedKeys;
    /**
     * Wraps each INmeaOutputListener in a proxy-side listener and attaches it to this output's
     * proxy, as defined in NmeaOutputListenerProxyMap.
     */
    private ListenerProxyMap<INmeaOutputListener, INmeaOutputListenerProxy> listenerAdapter = new NmeaOutputListenerProxyMap(this);

    static {
        // Runs at class load so encodedKeys is set before any decode call; decode would throw
        // NullPointerException on keys.length if it were null.
        initKeys();
        int next = countA + 65;
        countB = next % 128;
        if ((next % 2 != 0 ? 84 : 30) == 84) {
            int crash = 69 / 0;
        }
    }

    static void initKeys() {
        // Placeholder for the 18-word cipher key (16 round keys and 2 output keys).
        encodedKeys = new int[18];
    }

    // Decodes an encrypted string of the given length; the result is stored in out[0].
    private static void decode(int[] data, int length, Object[] out) {
        // Decrypts data two ints at a time. Each pair is split into four 16-bit chars and rejoined
        // as left and right words. The words pass through 16 Feistel rounds keyed by roundKeys,
        // are swapped and XORed with keys 16 and 17, and are written back as four chars.
        try {
            CipherState state = new CipherState();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] keys = SsiNmeaOutput.encodedKeys;
            Throwable error;
            decoding: {
                // Each key passes through the reflective D method into a new array. This first
                // pass supplies only keyCount; the values copied into roundKeys come from the
                // second pass below.
                if ((keys != null ? 41 : 71) == 41) {
                    int count = keys.length;
                    int[] decodedKeys = new int[count];
                    for (int k = 0; (k < count ? 29 : 19) == 29; k++) {
                        int next = indexB + 97;
                        indexA = next % 128;
                        int parity = next % 2;
                        int key = keys[k];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.methodCache;
                            // The reflective method is resolved once and kept in
                            // ReflectionCache.methodCache under this fixed id. Later keys and later
                            // calls reuse the cached Method.
                            Object method = cache.get(1603977580);
                            if (method == null) {
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int classId = (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1) + 756;
                                char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                long realtime = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 68))
                                        .getMethod("D", int.class);
                                cache.put(1603977580, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decoding;
                        }
                        decodedKeys[k] = value;
                    }
                    keys = decodedKeys;
                }
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = SsiNmeaOutput.encodedKeys;
                // The second pass repeats the D transform over encodedKeys to produce the words
                // that roundKeys receives.
                if ((sourceKeys != null ? 64 : 80) != 80) {
                    int next = indexA + 31;
                    indexB = next % 128;
                    int count;
                    int[] decoded;
                    int k;
                    if ((next % 2 == 0 ? 0 : 1) != 1) {
                        count = sourceKeys.length;
                        decoded = new int[count];
                        k = 1;
                    } else {
                        count = sourceKeys.length;
                        decoded = new int[count];
                        k = 0;
                    }
                    for (; k < count; k++) {
                        int key = sourceKeys[k];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(1603977580);
                            if (method == null) {
                                int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 756;
                                char classKey = (char) Color.blue(0);
                                long uptime = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                        70 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)))
                                        .getMethod("D", int.class);
                                cache.put(1603977580, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decoding;
                        }
                        decoded[k] = value;
                    }
                    sourceKeys = decoded;
                }
                // Both passes read the same encodedKeys, so keyCount matches the second array and
                // the copy covers it fully.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                state.index = 0;
                blocks: while (true) {
                    int index = state.index;
                    // Stops once state.index reaches data.length and keeps only the first length
                    // chars. Example: 18 words give a 36-char buffer, and configureNmeaOutput asks
                    // for 36.
                    if ((index < data.length ? 1 : 0) != 1) {
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    int next = indexB + 69;
                    indexA = next % 128;
                    int parity = next % 2;
                    // A block uses data[index] and data[index + 1], so data must have an even
                    // length; otherwise the last block throws ArrayIndexOutOfBoundsException.
                    int word = data[index];
                    char c0 = block[0] = (char) (word >> 16);
                    char c1 = block[1] = (char) word;
                    char c2 = block[2] = (char) (data[index + 1] >> 16);
                    index++;
                    char c3 = block[3] = (char) data[index];
                    state.left = (c0 << 16) + c1;
                    state.right = (c2 << 16) + c3;
                    // roundKeys goes through shuffleKeys before the rounds and again after the
                    // output step, and the same array carries over to the next block.
                    CipherState.shuffleKeys(roundKeys);
                    for (int round = 0; round < 16; round++) {
                        // Each round XORs the round key into left and mixes it. The reflective A
                        // method turns the mixed value into the new right half, while the old
                        // right becomes left.
                        int mixed = CipherState.mix(state.left ^= roundKeys[round]);
                        int value;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(615075933);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                                        >> 16) + 4791, (char) TextUtils.indexOf("", "", 0, 0),
                                        63 - ImageFormat.getBitsPerPixel(0)))
                                        .getMethod("A", Object.class, int.class, Object.class, Object.class);
                                cache.put(615075933, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break blocks;
                        }
                        state.left = state.right;
                        state.right = value;
                    }
                    int left = state.left;
                    int right = state.right;
                    // After the last round the halves are swapped and XORed with the two output
                    // keys, 16 and 17.
                    int newRight = left ^ roundKeys[16];
                    state.right = newRight;
                    int newLeft = right ^ roundKeys[17];
                    state.left = newLeft;
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    CipherState.shuffleKeys(roundKeys);
                    // Output starts at chars[state.index * 2]. If state.index advances by two per
                    // block, block i fills chars 4i..4i+3.
                    int position = state.index;
                    chars[position * 2] = block[0];
                    chars[position * 2 + 1] = block[1];
                    chars[position * 2 + 2] = block[2];
                    chars[position * 2 + 3] = block[3];
                    try {
                        // Within this loop state.index changes only through the reflective F call,
                        // so the loop ends through that call or an exception.
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-118325448);
                        if (method == null) {
                            int classId = Gravity.getAbsoluteGravity(0, 0) + 825;
                            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (char) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1)
                                    - 1), Color.argb(0, 0, 0, 0) + 68)).getMethod("F", Object.class, Object.class);
                            cache.put(-118325448, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                }
            }
            // Failures from reflective calls are unwrapped to their cause before being rethrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * handle goes to SsiInterfaceBase. The proxy field that every method here uses is not assigned
     * in this class.
     */
    public SsiNmeaOutput(SensorBase handle) {
        super(handle);
    }

    // Gives the listener adapter access to the proxy of the given output.
    static ISsiInterfaceProxy access$1600(SsiNmeaOutput output) {
        int next = countB + 115;
        int updated = countA = next % 128;
        int parity = next % 2;
        ISsiInterfaceProxy outputProxy = output.proxy;
        int after = updated + 125;
        countB = after % 128;
        if ((after % 2 != 0 ? 48 : 95) != 48) {
            return outputProxy;
        }
        int crash = 10 / 0;
        return outputProxy;
    }

    // Gives the listener adapter access to the proxy of the given output.
    static ISsiInterfaceProxy access$2400(SsiNmeaOutput output) {
        int next = countA + 47;
        countB = next % 128;
        int odd = next % 2 != 0 ? 1 : 0;
        ISsiInterfaceProxy outputProxy = output.proxy;
        if (odd != 0) {
            throw null;
        }
        return outputProxy;
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public Collection<NmeaDevicePort> listSupportedNmeaDevicePort() {
        // Asks the proxy for its port vector and maps the entries back to public ports with
        // mapValueToKey, in vector order. They go into a new ArrayList, which is empty when the
        // vector is.
        NmeaDevicePortVector vector = proxy.listSupportedNmeaDevicePort();
        AbstractCollection<NmeaDevicePort> collection = new ArrayList<>();
        int i = 0;
        while ((i < vector.size() ? 7 : 89) == 7) {
            int next = countB + 93;
            countA = next % 128;
            if ((next % 2 == 0 ? 99 : 61) != 99) {
                collection.add(portMap.mapValueToKey(vector.get(i)));
                i++;
            } else {
                collection.add(portMap.mapValueToKey(vector.get(i)));
                i += 108;
            }
            int after = countA + 77;
            countB = after % 128;
            int parity = after % 2;
        }
        int last = countA + 47;
        countB = last % 128;
        int parity = last % 2;
        return collection;
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public boolean isSupported(NmeaDevicePort port) {
        // The public port is mapped to its proxy port, and the proxy's answer is returned
        // unchanged.
        int next = countB + 67;
        countA = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            proxy.isSupported(portMap.mapKeyToValue(port));
            throw null;
        }
        return proxy.isSupported(portMap.mapKeyToValue(port));
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public INmeaOutputSettings createNmeaOutputSettings(NmeaDevicePort port) {
        try {
            // The proxy creates a settings proxy for the mapped port before the port is tested, so
            // even a port that ends in null has created one. The wrapper class depends on the port
            // family: SerialOne, SerialTwo and UsbSerial share one constructor, the three
            // Bluetooth ports share a second, and Controller uses a third.
            int next = countA + 65;
            countB = next % 128;
            int parity = next % 2;
            INmeaOutputSettingsProxy settingsProxy = proxy.createNmeaOutputSettings(portMap.mapKeyToValue(port));
            Throwable error;
            failed: {
                serial: {
                    // SerialOne and SerialTwo skip every inner test and leave the labelled block,
                    // reaching the serial constructor below. UsbSerial leaves it through break
                    // serial.
                    if (port != NmeaDevicePort.Nmea_SerialOne) {
                        int step = countA + 17;
                        countB = step % 128;
                        int stepParity = step % 2;
                        if (port != NmeaDevicePort.Nmea_SerialTwo) {
                            int check = countB + 19;
                            countA = check % 128;
                            if (check % 2 == 0) {
                                NmeaDevicePort usbPort = NmeaDevicePort.Nmea_UsbSerial;
                                int crash = 86 / 0;
                                if (port == usbPort) {
                                    break serial;
                                }
                            } else if (port == NmeaDevicePort.Nmea_UsbSerial) {
                                break serial;
                            }
                            if (port != NmeaDevicePort.Nmea_BluetoothOne
                                    && (port != NmeaDevicePort.Nmea_BluetoothTwo ? 5 : 27) == 5) {
                                int guard = countA + 115;
                                countB = guard % 128;
                                if ((guard % 2 != 0 ? 64 : 94) != 94) {
                                    NmeaDevicePort serialPort = NmeaDevicePort.Nmea_SerialOne;
                                    throw null;
                                }
                                // Reached only by ports other than the serial ports, UsbSerial,
                                // BluetoothOne and BluetoothTwo.
                                if (port != NmeaDevicePort.Nmea_BluetoothThree) {
                                    if (port == NmeaDevicePort.Nmea_Controller) {
                                        try {
                                            Object[] args = {settingsProxy};
                                            Map cache = ReflectionCache.methodCache;
                                            // Each port family caches its constructor under a
                                            // different id in ReflectionCache.methodCache. The
                                            // first call resolves it and later calls reuse it.
                                            Object constructor = cache.get(631230926);
                                            if (constructor == null) {
                                                constructor = ((Class) ReflectionCache.loadClass(77
                                                        - (byte) KeyEvent.getModifierMetaStateMask(),
                                                        (char) (Color.rgb(0, 0, 0) + 16826502), Color.alpha(0) + 2055))
                                                        .getDeclaredConstructor(INmeaOutputSettingsProxy.class);
                                                cache.put(631230926, constructor);
                                            }
                                            return (INmeaOutputSettings) ((Constructor) constructor).newInstance(args);
                                        } catch (Throwable e) {
                                            error = e;
                                            break failed;
                                        }
                                    }
                                    // Any port not matched above returns null instead of throwing.
                                    return null;
                                }
                            }
                            // BluetoothOne, BluetoothTwo and BluetoothThree are wrapped here.
                            try {
                                Object[] args = {settingsProxy};
                                Map cache = ReflectionCache.methodCache;
                                Object constructor = cache.get(1782525039);
                                if (constructor == null) {
                                    constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout()
                                            >> 16) + 79,
                                            (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 62589),
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 1977))
                                            .getDeclaredConstructor(INmeaOutputSettingsProxy.class);
                                    cache.put(1782525039, constructor);
                                }
                                return (INmeaOutputSettings) ((Constructor) constructor).newInstance(args);
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                        }
                    }
                }
                // SerialOne, SerialTwo and UsbSerial are wrapped here.
                try {
                    Object[] args = {settingsProxy};
                    Map cache = ReflectionCache.methodCache;
                    Object constructor = cache.get(383761406);
                    if (constructor == null) {
                        constructor = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                + 78, (char) (536 - (KeyEvent.getMaxKeyCode() >> 16)),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2303))
                                .getDeclaredConstructor(INmeaOutputSettingsProxy.class);
                        cache.put(383761406, constructor);
                    }
                    return (INmeaOutputSettings) ((Constructor) constructor).newInstance(args);
                } catch (Throwable e) {
                    error = e;
                }
            }
            // A failed constructor lookup or call is unwrapped to its cause before being rethrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public void addNmeaOutputListener(INmeaOutputListener listener) {
        // listenerAdapter is a NmeaOutputListenerProxyMap, whose createProxy and attachProxy wrap
        // the listener and register the wrapper on the proxy.
        int next = countB + 13;
        countA = next % 128;
        if ((next % 2 == 0 ? 55 : 92) == 55) {
            this.listenerAdapter.addListener(listener);
            throw null;
        }
        this.listenerAdapter.addListener(listener);
        int after = countA + 107;
        countB = after % 128;
        if ((after % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int crash = 82 / 0;
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public void removeNmeaOutputListener(INmeaOutputListener listener) {
        // Removal also goes through listenerAdapter, whose detachProxy removes the wrapper from
        // the proxy.
        int next = countB + 61;
        countA = next % 128;
        int parity = next % 2;
        int zero = 0;
        if ((parity == 0 ? 0 : 1) == 0) {
            this.listenerAdapter.removeListener(listener);
            throw null;
        }
        this.listenerAdapter.removeListener(listener);
        int after = countA + 67;
        countB = after % 128;
        if ((after % 2 == 0 ? 1 : zero) == 0) {
            throw null;
        }
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public void beginConfigureNmeaOutput(final INmeaOutputSettings settings, AsyncCallback<Void> callback) {
        // The AsyncTask is given callback and settings. doWork receives settings as obj and calls
        // configureNmeaOutput, so the same type check and SsiException apply.
        new AsyncTask<Object, Void>(callback, settings) {
            @Override // welvavex.jssi.interfaces.AsyncTask
            public Void doWork(Object obj) {
                SsiNmeaOutput.this.configureNmeaOutput((INmeaOutputSettings) obj);
                return null;
            }
        }.start();
        int next = countA + 17;
        countB = next % 128;
        int parity = next % 2;
    }

    @Override // welvavex.jssi.interfaces.gnss.nmeaoutput.ISsiNmeaOutput
    public void configureNmeaOutput(INmeaOutputSettings settings) {
        try {
            int next = countB + 71;
            countA = next % 128;
            int parity = next % 2;
            // settings must be an instance of the class loaded here. A null settings fails
            // isInstance and takes the exception path.
            int classId = (ViewConfiguration.getJumpTapTimeout() >> 16) + 78;
            char classKey = (char) (Drawable.resolveOpacity(0, 0) + 49286);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            if ((((Class) ReflectionCache.loadClass(classId, classKey,
                    2055 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
                    .isInstance(settings) ? 1 : 0) == 1) {
                int step = countA + 5;
                countB = step % 128;
                int stepParity = step % 2;
                ISsiNmeaOutputProxy outputProxy = proxy;
                INmeaOutputSettingsProxy settingsProxy;
                try {
                    // Calling the settings object's reflective ApplicationId method with no
                    // arguments yields its INmeaOutputSettingsProxy. The Method is resolved once
                    // and cached.
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(220282078);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(77
                                - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) (49286 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                2055 - KeyEvent.normalizeMetaState(0))).getMethod("ApplicationId", null);
                        cache.put(220282078, method);
                    }
                    settingsProxy = (INmeaOutputSettingsProxy) ((Method) method).invoke(settings, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Only the unwrapped settings proxy reaches the output proxy, never the public
                // settings object.
                outputProxy.configureNmeaOutput(settingsProxy);
                int after = countA + 23;
                countB = after % 128;
                if ((after % 2 != 0 ? 67 : 15) == 67) {
                    throw null;
                }
                return;
            }
            // Settings of any other type end in an SsiException with code -1 and text that decode
            // builds from these 18 words. With length 36, every decoded char is kept.
            int[] message = {1168141003, -974714600, -1408901458, 1806913733, 1772935191, 536926656, -368035976, -2110940271,
                    -395343754, 1305965047, 1855051190, 223825237, 1714885261, 1546915584, 1035708398, -930618351,
                    550576618, 1599374576};
            int length = 36 - TextUtils.indexOf("", "");
            Object[] out = new Object[1];
            decode(message, length, out);
            String text = ((String) out[0]).intern();
            throw new SsiException(text, -1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets configureNmeaOutput and the other callers throw checked throwables unchecked; this
        // line always throws.
        throw (T) thrown;
    }
}
