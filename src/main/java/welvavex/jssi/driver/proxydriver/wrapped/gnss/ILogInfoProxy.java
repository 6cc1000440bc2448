package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ILogInfoProxy; its calls go to the native driver library (not rebuilt).
 */
public class ILogInfoProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ILogInfoProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ILogInfoProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ILogInfoProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public ILogInfoProxy() {
        this(WelvavexSsiGnssJNI.new_ILogInfoProxy(), true);
        WelvavexSsiGnssJNI.ILogInfoProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

    public static ILogInfoProxy getLogSessionName(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogSessionName(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public LoggingInfoTypeProxy getLoggingInfoType() {
        return LoggingInfoTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ILogInfoProxy_getLoggingInfoType(swigCPtr, this));
    }

    public static ILogInfoProxy getLogTime(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogTime(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public static ILogInfoProxy getLogStartTime(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogStartTime(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public static ILogInfoProxy getLogElevationMask(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogElevationMask(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public static ILogInfoProxy getLogAntenna(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogAntenna(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public static ILogInfoProxy getLogInterval(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogInterval(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
    }

    public static AntennaHeightConfigurationProxy getLogAntennaHeight(ILogInfoProxy arg0) {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogAntennaHeight(ILogInfoProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new AntennaHeightConfigurationProxy(cPtr, false);
    }

    public IAntennaProxy getAntenna() {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getAntenna(swigCPtr, this);
        return (cPtr == 0) ? null : new IAntennaProxy(cPtr, false);
    }

    public long getTime() {
        return WelvavexSsiGnssJNI.ILogInfoProxy_getTime(swigCPtr, this);
    }

    public long getStartTime() {
        return WelvavexSsiGnssJNI.ILogInfoProxy_getStartTime(swigCPtr, this);
    }

    public double getElevationMask() {
        return WelvavexSsiGnssJNI.ILogInfoProxy_getElevationMask(swigCPtr, this);
    }

    public double getInterval() {
        return WelvavexSsiGnssJNI.ILogInfoProxy_getInterval(swigCPtr, this);
    }

    public ILogInfoProxy clone() {
        long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_clone(swigCPtr, this);
        return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, true);
    }
}
