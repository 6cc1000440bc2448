package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class ScanStateProxy {
    private static ScanStateProxy[] swigValues = {};
    private final String swigName;
    private final int swigValue;

    private ScanStateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static ScanStateProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + ScanStateProxy.class + " with value " + swigValue);
    }
}
