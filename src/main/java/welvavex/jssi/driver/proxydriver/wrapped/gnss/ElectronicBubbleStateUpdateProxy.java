package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native ElectronicBubbleStateUpdateProxy; its calls go to the native driver library (not rebuilt).
 */
public class ElectronicBubbleStateUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ElectronicBubbleStateUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ElectronicBubbleStateUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_ElectronicBubbleStateUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public MotionSensorStateProxy getElectronicBubbleState() {
        return MotionSensorStateProxy.swigToEnum(WelvavexSsiGnssJNI.ElectronicBubbleStateUpdateProxy_getElectronicBubbleState(swigCPtr, this));
    }
}
