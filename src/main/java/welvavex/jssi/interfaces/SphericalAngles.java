package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.TextUtils;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.Map;


public class SphericalAngles implements Comparable<SphericalAngles> {

    private double horizontalAngle;
    private double verticalAngle;

    /**
     * Constructor for creating a SphericalAngles given the horizontal and vertical angles in radians
     *
     * @param horizAngleRadian horizontal angle in radians
     * @param vertAngleRadian vertical angle in radians
     */
    public SphericalAngles(double horizAngleRadian, double vertAngleRadian) {
        horizontalAngle = getNormalizedRadianAngle(horizAngleRadian);
        verticalAngle = getNormalizedRadianAngle(vertAngleRadian);
    }

    private static double getNormalizedRadianAngle(double angle) {
        if (angle < 0) {
            angle = 6.283185307179586 - (Math.abs(angle) % 6.283185307179586);
        }
        return angle % 6.283185307179586; // angle should be between 0 and 2pi
    }

    /**
     * Adds angles
     *
     * @param horizontalAngleRadian in addition to this.getHorizontalAngle
     * @param verticalAngleRadian in addition to this.getVerticalAngle
     */
    public void add(double horizontalAngleRadian, double verticalAngleRadian) {
        if (Double.isNaN(horizontalAngleRadian) && Double.isNaN(verticalAngleRadian)) {
            invalidate();
        } else {
            horizontalAngle = getNormalizedRadianAngle(horizontalAngle + horizontalAngleRadian);
            verticalAngle = getNormalizedRadianAngle(verticalAngle + verticalAngleRadian);
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof SphericalAngles) {
            return equals((SphericalAngles) obj);
        }

        return false;
    }

    /**
     * Compare this SphericalAngles to another SphericalAngles for equality
     *
     * @param other SphericalAngles to compare
     * @return true if the other SphericalAngles is equal to this one, otherwise false
     */
    public boolean equals(SphericalAngles other) {
        return (horizontalAngle == other.horizontalAngle && verticalAngle == other.verticalAngle);
    }

    /**
     * Get the horizontal angle in radian in the range 0 - 2pi
     *
     * @return horizontal angle in radian
     */
    public double getHorizontalAngle() {
        return horizontalAngle;
    }

    /**
     * Get the vertical angle in radian in the range 0 - 2pi
     *
     * @return vertical angle in radian
     */
    public double getVerticalAngle() {
        return verticalAngle;
    }

    void invalidate() {
        horizontalAngle = Double.NaN;
        verticalAngle = Double.NaN;
    }

    /**
     * Check the SphericalAngles to see if the angle is valid
     *
     * @return true - SphericalAngles is valid, otherwise false
     */
    boolean isValid() {
        return (!Double.isNaN(horizontalAngle) && !Double.isNaN(verticalAngle));
    }

    /**
     * Resolves a character through a method that is looked up at runtime and cached.
     */
    public static char combineToChar(int upper, int lower) {
        try {
            try {
                Object[] args = new Object[2];
                args[1] = lower;
                args[0] = upper;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-365151711);
                if (method == null) {
                    Class loaded = (Class) ReflectionCache.loadClass(3626 - TextUtils.getOffsetAfter("", 0),
                            (char) (3094 - (android.os.Process.myPid() >> 22)), 64 - KeyEvent.keyCodeFromString(""));
                    Class[] types = new Class[2];
                    types[1] = types[0] = int.class;
                    method = loaded.getMethod("", types);
                    methodCache.put(-365151711, method);
                }
                return (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int compareTo(SphericalAngles o) {
        if (horizontalAngle > o.getHorizontalAngle()
                || horizontalAngle == o.getHorizontalAngle() && verticalAngle > o.getVerticalAngle()) {
            return 1;
        } else if (horizontalAngle < o.horizontalAngle || verticalAngle < o.getVerticalAngle()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
