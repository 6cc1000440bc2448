package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native IServoFocusAdvancedParameterProxy; its calls go to the native driver library (not rebuilt).
 */
public class IServoFocusAdvancedParameterProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IServoFocusAdvancedParameterProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IServoFocusAdvancedParameterProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_IServoFocusAdvancedParameterProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public IServoFocusAdvancedParameterProxy() {
        this(WelvavexSsiTotalStationJNI.new_IServoFocusAdvancedParameterProxy(), true);
        WelvavexSsiTotalStationJNI.IServoFocusAdvancedParameterProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }

}
