package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ISearchParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class ISearchParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ISearchParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ISearchParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ISearchParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public SearchParameterTypeProxy getSearchParameterType() {
        return SearchParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterType(swigCPtr, this));
    }

    public static ISearchParameterProxy getSearchParameterRelativeAngles(ISearchParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterRelativeAngles(ISearchParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, false);
    }

    public static ISearchParameterProxy getSearchParameterHorizontalAngle(ISearchParameterProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterHorizontalAngle(ISearchParameterProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, false);
    }

    public double getHorizontalAngle() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getHorizontalAngle(swigCPtr, this);
    }

    public double getVerticalAngle() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getVerticalAngle(swigCPtr, this);
    }

    public void setHorizontalAngle(double arg0) {
        WelvavexSsiTotalStationJNI.ISearchParameterProxy_setHorizontalAngle(swigCPtr, this, arg0);
    }

    public void setVerticalAngle(double arg0) {
        WelvavexSsiTotalStationJNI.ISearchParameterProxy_setVerticalAngle(swigCPtr, this, arg0);
    }

    public double getVerticalAngleMinimum() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getVerticalAngleMinimum(swigCPtr, this);
    }

    public double getVerticalAngleMaximum() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getVerticalAngleMaximum(swigCPtr, this);
    }

    public double getHorizontalAngleMinimum() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getHorizontalAngleMinimum(swigCPtr, this);
    }

    public double getHorizontalAngleMaximum() {
        return WelvavexSsiTotalStationJNI.ISearchParameterProxy_getHorizontalAngleMaximum(swigCPtr, this);
    }
}
