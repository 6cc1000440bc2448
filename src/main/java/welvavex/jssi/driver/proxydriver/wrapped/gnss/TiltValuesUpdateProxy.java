package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.Cartesian2DPointProxy;

/**
 * SWIG proxy of the native TiltValuesUpdateProxy; its calls go to the native driver library (not rebuilt).
 */
public class TiltValuesUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public TiltValuesUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TiltValuesUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_TiltValuesUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public Cartesian2DPointProxy getTiltValues() {
        long cPtr = WelvavexSsiGnssJNI.TiltValuesUpdateProxy_getTiltValues(swigCPtr, this);
        return (cPtr == 0) ? null : new Cartesian2DPointProxy(cPtr, false);
    }
}
