package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * SWIG proxy of the native IReferenceSystemProxy; its calls go to the native driver library (not rebuilt).
 */
public class IReferenceSystemProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public IReferenceSystemProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(IReferenceSystemProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_IReferenceSystemProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public String getName() {
        return WelvavexSsiGnssJNI.IReferenceSystemProxy_getName(swigCPtr, this);
    }

    public TectonicPlateProxy getTectonicPlate() {
        return TectonicPlateProxy.swigToEnum(WelvavexSsiGnssJNI.IReferenceSystemProxy_getTectonicPlate(swigCPtr, this));
    }

    public IReferenceSystemProxy getReferenceSystem() {
        long cPtr = WelvavexSsiGnssJNI.IReferenceSystemProxy_getReferenceSystem(swigCPtr, this);
        return (cPtr == 0) ? null : new IReferenceSystemProxy(cPtr, false);
    }

    public int getId() {
        return WelvavexSsiGnssJNI.IReferenceSystemProxy_getId(swigCPtr, this);
    }

    public int getGlobalEpsgId() {
        return WelvavexSsiGnssJNI.IReferenceSystemProxy_getGlobalEpsgId(swigCPtr, this);
    }

    public int getISOId() {
        return WelvavexSsiGnssJNI.IReferenceSystemProxy_getISOId(swigCPtr, this);
    }

    public double getEpoch() {
        return WelvavexSsiGnssJNI.IReferenceSystemProxy_getEpoch(swigCPtr, this);
    }
}
