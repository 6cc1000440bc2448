/*
 * Calibration exception with three flags, set in the constructor and read by getters, marking
 * which new calibration values exceed their limits. A static helper resolves a method on a
 * runtime-loaded class once, caches it in the shared ReflectionCache map, calls it and rethrows
 * any failure unchecked.
 */
package welvavex.jssi.interfaces.calibration;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.AndroidCharacter;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


/**
 *  Raised when calibration result is not valid.
 */
public class CalibrationResultException extends CalibrationException {

    private static final long serialVersionUID = 1L;

    private boolean isNewCollimationErrorAboveLimit;
    private boolean isNewCrossHairOffsetAboveLimit;
    private boolean isNewTrunnionAxisErrorAboveLimit;

    /**
     * Arguments run collimation, trunnion axis, then cross hair, unlike the field order. All three
     * are positional booleans, so a swapped pair still compiles.
     */
    public CalibrationResultException(
            boolean isNewCollimationErrorAboveLimit,
            boolean isNewTrunnionAxisErrorAboveLimit,
            boolean isNewCrossHairOffsetAboveLimit,
            String message,
            int code
    ) {
        super(message, code);
        this.isNewTrunnionAxisErrorAboveLimit = isNewTrunnionAxisErrorAboveLimit;
        this.isNewCrossHairOffsetAboveLimit = isNewCrossHairOffsetAboveLimit;
        this.isNewCollimationErrorAboveLimit = isNewCollimationErrorAboveLimit;
    }

    /**
     * Resolves the target method once, caches it, and invokes it reflectively,
     * unwrapping the cause of any invocation failure.
     */
    public static int invokeResolved(Object first, int value, Object second, Object third) {
        try {
            try {
                Object[] args = new Object[4];
                args[3] = third;
                args[2] = second;
                args[1] = value;
                args[0] = first;
                Map methodCache = ReflectionCache.methodCache;
                // The static map is shared, so loading the class and calling getMethod happen only
                // when no Method is cached under this key yet.
                Object cached = methodCache.get(615075933);
                if (cached == null) {
                    cached = ((Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() >> 16) + 4791,
                            (char) (48 - AndroidCharacter.getMirror('0')),
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 64))
                            .getMethod("A", Object.class, int.class, Object.class, Object.class);
                    methodCache.put(615075933, cached);
                }
                // The method is called statically with a null receiver. A null return fails on
                // unboxing and is rethrown by the catch below.
                return (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable e) {
                // InvocationTargetException wraps the target's exception as its cause, so that
                // cause is thrown instead. Lookup errors with no cause are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isNewCollimationErrorAboveLimit() {
        return isNewCollimationErrorAboveLimit;
    }

    public boolean isNewCrossHairOffsetAboveLimit() {
        return isNewCrossHairOffsetAboveLimit;
    }

    public boolean isNewTrunnionAxisErrorAboveLimit() {
        return isNewTrunnionAxisErrorAboveLimit;
    }

    /**
     * T is inferred as RuntimeException, so checked exceptions get past the compiler. It always
     * throws, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
