/*
 * Adapts a total station's joystick interface to an underlying proxy object. Three static
 * MappingTables translate turn types, direction presets and turning states between the public
 * enums and the proxy enums, and each table is used in both directions. Turns are converted both
 * ways. toTurn builds public turn objects from proxy turns, and toProxy copies a public turn into
 * a new proxy turn. The public turn classes are loaded at runtime through ReflectionCache, and
 * their constructors and accessors are called reflectively, with each lookup cached under an
 * integer key. Listener registration goes through a TurningStateChangedListenerProxyMap and is
 * synchronized on that map.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.DirectionPresetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnPresetDirectionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnVariableDirectionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiJoystickProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.JoystickTurnTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.JoystickTurnTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurningStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.joystick.DirectionPreset;
import welvavex.jssi.interfaces.totalstation.joystick.IJoystickTurn;
import welvavex.jssi.interfaces.totalstation.joystick.ISsiJoystick;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;
import welvavex.jssi.interfaces.totalstation.joystick.JoystickTurnType;
import welvavex.jssi.interfaces.totalstation.joystick.TurningState;
import welvavex.jssi.internal.DecodeCursor;

public class SsiJoystick extends SsiInterfaceBase<ISsiJoystickProxy> implements ISsiJoystick {

    /**
     * Holds two pairs, preset and variable direction. Any turn type outside these pairs has no
     * mapping.
     */
    private static final MappingTable<JoystickTurnType, JoystickTurnTypeProxy> turnTypeMap;

    private static final MappingTable<DirectionPreset, DirectionPresetProxy> directionPresetMap;

    /**
     * This table is package-private so that TurningStateChangedListenerProxy can turn proxy event
     * states into public states.
     */
    static final MappingTable<TurningState, TurningStateProxy> turningStateMap;
    /**
     * Holds the proxy turn passed to the last startJoystick call, and stopJoystick sets it back to
     * null.
     */
    private IJoystickTurnProxy currentProxy;

    /**
     * Each joystick gets its own registry, which keeps a reference to this instance so it can
     * reach the proxy later.
     */
    private ListenerProxyMap<ITurningStateChangedListener, ITurningStateChangedListenerProxy> turningStateListeners = new TurningStateChangedListenerProxyMap(this);

    public SsiJoystick(SensorBase source) {
        super(source);
    }

    // Gives the listener registry access to the joystick proxy.
    static ISsiJoystickProxy proxyOf(SsiJoystick joystick) {
        return joystick.proxy;
    }

    /**
     * Chooses a branch by the proxy's turn type. In each branch it builds the public object
     * reflectively, passing the maximum speed to the constructor, and then sets the remaining
     * fields through setters. Any other type ends in InvalidParameterException with code -1. A
     * reflective failure is unwrapped by rethrowCause, so the caller sees the exception raised
     * inside the constructor or setter rather than a reflection wrapper.
     */
    private static IJoystickTurn toTurn(IJoystickTurnProxy proxy) {
        if (JoystickTurnTypeProxy.JTT_PresetDirection == proxy.getJoystickTurnType()) {
            IJoystickTurnPresetDirectionProxy preset = IJoystickTurnProxy.getJoystickTurnPresetDirection(proxy);

            double maximumSpeed = preset.getMaximumSpeed();

            IJoystickTurn presetDirection;
            try {
                // Constructors and methods share one cache, so every cache key in this class must
                // stand for exactly one member.
                presetDirection = (IJoystickTurn) turnConstructor(-823198133, 367, (char) 0, 37).newInstance(maximumSpeed);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            // The direction is mapped from the proxy enum back to the public enum before it is
            // passed to the setter.
            DirectionPreset directionPreset = directionPresetMap.mapValueToKey(preset.getDirectionPreset());
            try {
                turnMethod(-1299820787, 367, (char) 0, 37, "setDirectionPreset", DirectionPreset.class)
                        .invoke(presetDirection, directionPreset);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }

            double speed = preset.getSpeed();
            try {
                turnMethod(-151681896, 367, (char) 0, 37, "setSpeed", double.class).invoke(presetDirection, speed);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }

            return presetDirection;
        } else if (JoystickTurnTypeProxy.JTT_VariableDirection == proxy.getJoystickTurnType()) {
            IJoystickTurnVariableDirectionProxy variable = IJoystickTurnProxy.getJoystickTurnVariableDirection(proxy);

            double maximumSpeed = variable.getMaximumSpeed();

            IJoystickTurn variableDirection;
            try {
                variableDirection = (IJoystickTurn) turnConstructor(-756390301, 404, (char) 52394, 38).newInstance(maximumSpeed);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            double horizontalSpeed = variable.getHorizontalSpeed();
            try {
                turnMethod(-1065565388, 404, (char) 52394, 38, "setHorizontalSpeed", double.class)
                        .invoke(variableDirection, horizontalSpeed);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }

            double verticalSpeed = variable.getMaximumSpeed();
            try {
                turnMethod(-786732730, 404, (char) 52394, 38, "setVerticalSpeed", double.class)
                        .invoke(variableDirection, verticalSpeed);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }

            return variableDirection;
        }
        // Reached only when the proxy reports neither turn type. The message text is decoded at
        // runtime, and the second argument gives the number of characters kept.
        Object[] message = new Object[1];
        decodeString("", 46, message);
        throw new InvalidParameterException(((String) message[0]).intern(), -1);
    }

    @Override
    public void addTurningStateChangedListener(ITurningStateChangedListener listener) {
        // Add and remove both lock on the same map, so registrations from different threads never
        // interleave.
        synchronized (turningStateListeners) {
            turningStateListeners.addListener(listener);
        }
    }

    @Override
    public void beginStartJoystick(final welvavex.jssi.interfaces.totalstation.joystick.IJoystickTurn turn, AsyncCallback<Void> callback) {
        // The turn is passed as the task argument and cast back inside doWork. The callback is
        // given to the task with it.
        new AsyncTask(callback, turn) {
            @Override
            public Object doWork(Object arg) {
                startJoystick((IJoystickTurn) arg);
                return null;
            }
        }.start();
    }

    @Override
    public void beginStopJoystick(AsyncCallback<Void> callback) {
        // No argument is needed here, so null is passed and doWork ignores it.
        new AsyncTask(callback, null) {
            @Override
            public Object doWork(Object arg) {
                stopJoystick();
                return null;
            }
        }.start();
    }

    @Override
    public IJoystickTurn createTurn(JoystickTurnType turnType) {
        JoystickTurnTypeProxy p = turnTypeMap.mapKeyToValue(turnType);
        // The proxy creates the turn, so the returned public object starts from whatever values
        // the proxy set for that type.
        IJoystickTurnProxy proxy = SsiJoystick.this.proxy.createTurn(p);
        return toTurn(proxy);
    }

    @Override
    public TurningState getTurningState() {
        // The state is read from the proxy on every call and is never cached here.
        return turningStateMap.mapValueToKey(SsiJoystick.this.proxy.getTurningState());
    }

    @Override
    public boolean isTurnTypeSupported(JoystickTurnType turnType) {
        return SsiJoystick.this.proxy.isTurnTypeSupported(turnTypeMap.mapKeyToValue(turnType));
    }

    @Override
    public Collection<JoystickTurnType> listSupportedTurnTypes() {
        // A new list is built on each call. Its order follows the order of the proxy vector.
        Collection<JoystickTurnType> supportedTypes = new ArrayList<JoystickTurnType>();
        JoystickTurnTypeVector v = SsiJoystick.this.proxy.listSupportedTurnTypes();
        for (int i = 0; i < v.size(); i++) {
            JoystickTurnTypeProxy p = v.get(i);
            supportedTypes.add(turnTypeMap.mapValueToKey(p));
        }
        return supportedTypes;
    }

    @Override
    public void removeTurningStateChangedListener(ITurningStateChangedListener listener) {
        synchronized (turningStateListeners) {
            turningStateListeners.removeListener(listener);
        }
    }

    @Override
    public void startJoystick(IJoystickTurn turn) {
        // Every start converts the turn into a new proxy turn. The field is assigned before the
        // proxy call, so it stays set even if that call throws.
        currentProxy = toProxy(turn);
        SsiJoystick.this.proxy.startJoystick(currentProxy);
    }

    /**
     * Sends the stop Joystick call to the service.
     * 
     * @see welvavex.jssi.interfaces.totalstation.joystick.ISsiJoystick#stopJoystick()
     */
    @Override
    public void stopJoystick() {
        // The field is cleared only after the proxy call returns, so a failing stop leaves the
        // previous turn recorded.
        SsiJoystick.this.proxy.stopJoystick();
        currentProxy = null;
    }

    /**
     * Creates a new proxy turn of the same type, then copies each field it needs, reading it
     * reflectively from the public turn. A null turn fails with a NullPointerException at the
     * first getJoystickTurnType call.
     */
    private IJoystickTurnProxy toProxy(IJoystickTurn turn) {
        IJoystickTurnProxy proxy = SsiJoystick.this.proxy.createTurn(turnTypeMap.mapKeyToValue(turn.getJoystickTurnType()));
        if (JoystickTurnType.PresetDirection == turn.getJoystickTurnType()) {
            IJoystickTurnPresetDirectionProxy preset = IJoystickTurnProxy.getJoystickTurnPresetDirection(proxy);

            double speed;
            try {
                // The getter's boxed Double result is unboxed here before it is handed to the
                // proxy setter.
                speed = (Double) turnMethod(-1526056182, 367, (char) 0, 37, "getSpeed").invoke(turn);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            preset.setSpeed(speed);

            IJoystickTurnPresetDirectionProxy presetForDirection = IJoystickTurnProxy.getJoystickTurnPresetDirection(proxy);
            Object directionPreset;
            try {
                directionPreset = turnMethod(-1217454335, 367, (char) 0, 37, "getDirectionPreset").invoke(turn);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            // The public direction is mapped to its proxy counterpart before it is stored.
            presetForDirection.setDirectionPreset(directionPresetMap.mapKeyToValue((DirectionPreset) directionPreset));
        } else if (JoystickTurnType.VariableDirection == turn.getJoystickTurnType()) {
            IJoystickTurnVariableDirectionProxy variable = IJoystickTurnProxy.getJoystickTurnVariableDirection(proxy);

            double verticalSpeed;
            try {
                verticalSpeed = (Double) turnMethod(301513884, 404, (char) 52394, 38, "getVerticalSpeed").invoke(turn);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            variable.setVerticalSpeed(verticalSpeed);

            IJoystickTurnVariableDirectionProxy variableForHorizontal = IJoystickTurnProxy.getJoystickTurnVariableDirection(proxy);
            double horizontalSpeed;
            try {
                horizontalSpeed = (Double) turnMethod(1684929006, 404, (char) 52394, 38, "getHorizontalSpeed").invoke(turn);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
            variableForHorizontal.setHorizontalSpeed(horizontalSpeed);
        } else {
            // Covers any turn type other than the two supported ones, and throws the same
            // exception type as toTurn.
            Object[] message = new Object[1];
            decodeString("", 41, message);
            throw new InvalidParameterException(((String) message[0]).intern(), -1);
        }
        return proxy;
    }

    // Looks up a method of a joystick turn class that is restored at runtime, caching it under the given key.
    @SuppressWarnings("unchecked")
    private static Method turnMethod(int cacheKey, int classId, char classKey, int classLength, String name,
            Class<?>... parameterTypes) throws NoSuchMethodException {
        // Checks the shared cache first, and only on a miss loads the class and resolves the
        // public method by name and parameter types.
        Map cache = ReflectionCache.methodCache;
        Object method = cache.get(cacheKey);
        if (method == null) {
            method = ((Class<?>) ReflectionCache.loadClass(classId, classKey, classLength)).getMethod(name, parameterTypes);
            cache.put(cacheKey, method);
        }
        return (Method) method;
    }

    // Looks up the (double maximumSpeed) constructor of a joystick turn class that is restored at runtime.
    @SuppressWarnings("unchecked")
    private static Constructor<?> turnConstructor(int cacheKey, int classId, char classKey, int classLength)
            throws NoSuchMethodException {
        Map cache = ReflectionCache.methodCache;
        Object constructor = cache.get(cacheKey);
        if (constructor == null) {
            // getDeclaredConstructor also finds a constructor that is not public. Only the
            // single-double signature is looked up.
            constructor = ((Class<?>) ReflectionCache.loadClass(classId, classKey, classLength)).getDeclaredConstructor(double.class);
            cache.put(cacheKey, constructor);
        }
        return (Constructor<?>) constructor;
    }

    // Looks up a helper method of the string decoders, caching it under the given key.
    @SuppressWarnings("unchecked")
    static Method decoderMethod(int cacheKey, int classId, char classKey, int classLength,
            Class<?>... parameterTypes) throws NoSuchMethodException {
        Map cache = ReflectionCache.methodCache;
        Object method = cache.get(cacheKey);
        if (method == null) {
            // The name passed here is fixed, so only the parameter types tell apart the helpers
            // reached through this method.
            method = ((Class<?>) ReflectionCache.loadClass(classId, classKey, classLength)).getMethod("", parameterTypes);
            cache.put(cacheKey, method);
        }
        return (Method) method;
    }

    // Rethrows the cause of a failed reflective call, or the failure itself when it has no cause.
    static RuntimeException rethrowCause(Throwable thrown) {
        // Reflection wraps errors thrown by the target in an InvocationTargetException. Rethrowing
        // the cause means, for example, that an IllegalArgumentException thrown by setSpeed
        // reaches the caller unchanged.
        Throwable cause = thrown.getCause();
        return sneakyThrow(cause != null ? cause : thrown);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These four key chars are set once by initKeys, which runs first in the static initializer
     * before any decoding can happen.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

    // Decodes a protected string in 16-round blocks of two chars; the result is stored in resultArr[0].
    private static void decodeString(String str, int length, Object[] resultArr) {
        char[] input = str != null ? str.toCharArray() : null;
        DecodeCursor cursor = new DecodeCursor();

        char[] result = new char[input.length];
        cursor.index = 0;
        char[] pair = new char[2];
        try {
            while (cursor.index < input.length) {
                pair[0] = input[cursor.index];
                pair[1] = input[cursor.index + 1];

                // The sum drops by 40503 each round, so over 16 rounds it falls by 648048 in int
                // arithmetic.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char first = pair[0];
                    // After the XOR the value is narrowed to char, so only the low 16 bits of the
                    // long constant affect the mix.
                    int firstMix = (first + sum) ^ ((first << 4) + (char) (int) (keyA ^ 0x87e609499c6fcf0eL));
                    pair[1] = (Character) decoderMethod(-935634262, 3884, (char) 43135, 65,
                            int.class, int.class, int.class, int.class)
                            .invoke(null, (int) pair[1], firstMix, first >>> 5, (int) keyB);

                    char second = pair[1];
                    int secondMix = (second + sum) ^ ((second << 4) + (char) (int) (keyC ^ 0x87e609499c6fcf0eL));
                    pair[0] = (Character) decoderMethod(-935634262, 3884, (char) 43135, 65,
                            int.class, int.class, int.class, int.class)
                            .invoke(null, (int) pair[0], secondMix, second >>> 5, (int) keyD);

                    sum -= 40503;
                }

                // The transformed pair is written back at the same two positions it was read from.
                result[cursor.index] = pair[0];
                result[cursor.index + 1] = pair[1];

                decoderMethod(-484885272, 8472, (char) 48656, 65, Object.class, Object.class)
                        .invoke(null, cursor, cursor);
            }
        } catch (Throwable e) {
            throw rethrowCause(e);
        }

        // Only the first length chars are kept, so length must not exceed the input length.
        resultArr[0] = new String(result, 0, length);
    }

    static void initKeys() {
        keyC = '\u221a';
        keyD = '\ua3ab';
        keyA = '\u8c44';
        keyB = '\udbbe';
    }

    static {
        // The keys must be set before any static code could decode a string.
        initKeys();
        // Each table is an anonymous subclass whose fill method lists its pairs through add. The
        // same pairs serve lookups in both directions.
        turnTypeMap = new MappingTable<JoystickTurnType, JoystickTurnTypeProxy>() {

            @Override
            public void fill() {

                add(JoystickTurnType.PresetDirection, JoystickTurnTypeProxy.JTT_PresetDirection);
                add(JoystickTurnType.VariableDirection, JoystickTurnTypeProxy.JTT_VariableDirection);
            }
        };

        directionPresetMap = new MappingTable<DirectionPreset, DirectionPresetProxy>() {
            @Override
            public void fill() {
                add(DirectionPreset.Down, DirectionPresetProxy.DP_Down);
                add(DirectionPreset.DownLeft, DirectionPresetProxy.DP_DownLeft);
                add(DirectionPreset.DownRight, DirectionPresetProxy.DP_DownRight);
                add(DirectionPreset.Left, DirectionPresetProxy.DP_Left);
                add(DirectionPreset.Right, DirectionPresetProxy.DP_Right);
                add(DirectionPreset.Up, DirectionPresetProxy.DP_Up);
                add(DirectionPreset.UpLeft, DirectionPresetProxy.DP_UpLeft);
                add(DirectionPreset.UpRight, DirectionPresetProxy.DP_UpRight);
            }
        };

        turningStateMap = new MappingTable<TurningState, TurningStateProxy>() {

            @Override
            public void fill() {
                add(TurningState.NotTurning, TurningStateProxy.TS_NotTurning);
                add(TurningState.Starting, TurningStateProxy.TS_Starting);
                add(TurningState.Stopping, TurningStateProxy.TS_Stopping);
                add(TurningState.Turning, TurningStateProxy.TS_Turning);
            }
        };
    }
}
