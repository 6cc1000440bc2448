package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class ServiceInfoTypeProxy {
    public static final ServiceInfoTypeProxy SIT_NextServiceDate = new ServiceInfoTypeProxy("SIT_NextServiceDate", WelvavexSsiTotalStationJNI.ServiceInfoTypeProxy_SIT_NextServiceDate_get());
    public static final ServiceInfoTypeProxy SIT_RuntimeInfo = new ServiceInfoTypeProxy("SIT_RuntimeInfo", WelvavexSsiTotalStationJNI.ServiceInfoTypeProxy_SIT_RuntimeInfo_get());
    public static final ServiceInfoTypeProxy SIT_RuntimeLeftInfo = new ServiceInfoTypeProxy("SIT_RuntimeLeftInfo", WelvavexSsiTotalStationJNI.ServiceInfoTypeProxy_SIT_RuntimeLeftInfo_get());
    public static final ServiceInfoTypeProxy SIT_ServiceRequiredInfo = new ServiceInfoTypeProxy("SIT_ServiceRequiredInfo", WelvavexSsiTotalStationJNI.ServiceInfoTypeProxy_SIT_ServiceRequiredInfo_get());
    private static ServiceInfoTypeProxy[] swigValues = {SIT_NextServiceDate, SIT_RuntimeInfo, SIT_RuntimeLeftInfo, SIT_ServiceRequiredInfo};
    private final String swigName;
    private final int swigValue;

    private ServiceInfoTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static ServiceInfoTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + ServiceInfoTypeProxy.class + " with value " + swigValue);
    }
}
