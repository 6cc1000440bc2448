package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * SWIG proxy of the native ICollimationErrorProxy; its calls go to the native driver library (not rebuilt).
 */
public class ICollimationErrorProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ICollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ICollimationErrorProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ICollimationErrorProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public double getHorizontalAngle() {
        return WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getHorizontalAngle(swigCPtr, this);
    }

    public double getVerticalAngle() {
        return WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getVerticalAngle(swigCPtr, this);
    }
}
