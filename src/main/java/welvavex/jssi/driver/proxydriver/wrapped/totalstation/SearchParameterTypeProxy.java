package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Native enum (SWIG): each constant's value is read from the native driver library (not rebuilt).
 */
public final class SearchParameterTypeProxy {
    public static final SearchParameterTypeProxy SPT_AbsoluteAngles = new SearchParameterTypeProxy("SPT_AbsoluteAngles", WelvavexSsiTotalStationJNI.SearchParameterTypeProxy_SPT_AbsoluteAngles_get());
    public static final SearchParameterTypeProxy SPT_HorizontalAngle = new SearchParameterTypeProxy("SPT_HorizontalAngle", WelvavexSsiTotalStationJNI.SearchParameterTypeProxy_SPT_HorizontalAngle_get());
    public static final SearchParameterTypeProxy SPT_RelativeAngles = new SearchParameterTypeProxy("SPT_RelativeAngles", WelvavexSsiTotalStationJNI.SearchParameterTypeProxy_SPT_RelativeAngles_get());
    public static final SearchParameterTypeProxy SPT_SearchMode = new SearchParameterTypeProxy("SPT_SearchMode", WelvavexSsiTotalStationJNI.SearchParameterTypeProxy_SPT_SearchMode_get());
    public static final SearchParameterTypeProxy SPT_SearchView = new SearchParameterTypeProxy("SPT_SearchView", WelvavexSsiTotalStationJNI.SearchParameterTypeProxy_SPT_SearchView_get());
    private static SearchParameterTypeProxy[] swigValues = {SPT_AbsoluteAngles, SPT_HorizontalAngle, SPT_RelativeAngles, SPT_SearchMode, SPT_SearchView};
    private final String swigName;
    private final int swigValue;

    private SearchParameterTypeProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    public static SearchParameterTypeProxy swigToEnum(int swigValue) {
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + SearchParameterTypeProxy.class + " with value " + swigValue);
    }
}
