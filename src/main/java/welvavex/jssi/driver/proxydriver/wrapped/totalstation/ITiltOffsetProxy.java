package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.IInstrumentErrorProxy;

/**
 * SWIG proxy of the native ITiltOffsetProxy; its calls go to the native driver library (not rebuilt).
 */
public class ITiltOffsetProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public ITiltOffsetProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ITiltOffsetProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_ITiltOffsetProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }


    public double getTrunnion() {
        return WelvavexSsiTotalStationJNI.ITiltOffsetProxy_getTrunnion(swigCPtr, this);
    }

    public double getSighting() {
        return WelvavexSsiTotalStationJNI.ITiltOffsetProxy_getSighting(swigCPtr, this);
    }

    public static ITiltOffsetProxy getTiltOffset(IInstrumentErrorProxy arg0) {
        long cPtr = WelvavexSsiTotalStationJNI.ITiltOffsetProxy_getTiltOffset(IInstrumentErrorProxy.getCPtr(arg0), arg0);
        return (cPtr == 0) ? null : new ITiltOffsetProxy(cPtr, false);
    }
}
