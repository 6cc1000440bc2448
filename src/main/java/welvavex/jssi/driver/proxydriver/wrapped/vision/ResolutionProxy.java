package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class ResolutionProxy {
    private static ResolutionProxy[] swigValues = {};
    private final String swigName;
    private final int swigValue;

    private ResolutionProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static ResolutionProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + ResolutionProxy.class + " with value " + swigValue);
    }
}
