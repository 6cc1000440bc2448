package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class LinkParameterTypeProxy {
    private static LinkParameterTypeProxy[] swigValues = {};
    private final String swigName;
    private final int swigValue;

    private LinkParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static LinkParameterTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + LinkParameterTypeProxy.class + " with value " + swigValue);
    }
}
