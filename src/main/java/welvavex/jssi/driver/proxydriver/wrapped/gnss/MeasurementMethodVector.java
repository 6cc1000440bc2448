package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.interfaces.gnss.antenna.MeasurementMethod;

/**
 * SWIG proxy of the native MeasurementMethodVector; its calls go to the native driver library (not rebuilt).
 */
public class MeasurementMethodVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    public MeasurementMethodVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(MeasurementMethodVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_MeasurementMethodVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public MeasurementMethodVector() {
        this(WelvavexSsiGnssJNI.new_MeasurementMethodVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.MeasurementMethodVector_size(swigCPtr, this);
    }

    public MeasurementMethodProxy get(int arg0) {
        return MeasurementMethodProxy.swigToEnum(WelvavexSsiGnssJNI.MeasurementMethodVector_get(swigCPtr, this, arg0));
    }
}
