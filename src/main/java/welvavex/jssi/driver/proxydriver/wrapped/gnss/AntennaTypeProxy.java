package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class AntennaTypeProxy {
    public static final AntennaTypeProxy External = new AntennaTypeProxy("External", WelvavexSsiGnssJNI.AntennaTypeProxy_External_get());
    public static final AntennaTypeProxy Internal = new AntennaTypeProxy("Internal", WelvavexSsiGnssJNI.AntennaTypeProxy_Internal_get());
    private static AntennaTypeProxy[] swigValues = {External, Internal};
    private final String swigName;
    private final int swigValue;

    private AntennaTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static AntennaTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + AntennaTypeProxy.class + " with value " + swigValue);
    }
}
