/*
 * Wraps a native vector of measurement parameter objects through WelvavexSsiTotalStationJNI,
 * keeping its address in swigCPtr and Java ownership in swigCMemOwn. add passes each element's
 * native address together with the Java object, and get wraps a returned address in a new
 * IMeasurementParameterProxy built with a false ownership flag.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementParameterVector {

    public void add(IMeasurementParameterProxy x) {
        WelvavexSsiTotalStationJNI.MeasurementParameterVector_add(this.swigCPtr, this, IMeasurementParameterProxy.getCPtr(x), x);
    }

    /**
     * A wrapper built with cMemoryOwn set to false leaves the native vector in place when delete
     * runs.
     */
    protected MeasurementParameterVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0 for native calls.
     */
    protected static long getCPtr(MeasurementParameterVector obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    /**
     * Frees native memory only when owned, then zeroes the address so repeated delete or finalize
     * calls do nothing; synchronized stops two callers from freeing it twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_MeasurementParameterVector(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MeasurementParameterVector) || ((MeasurementParameterVector) obj).swigCPtr != this.swigCPtr) return false;
        return true;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public IMeasurementParameterProxy get(int pos) {
        // A zero address yields null instead of a wrapper; otherwise the element wrapper gets
        // false as its ownership flag, unlike this class's public constructor, which passes true.
        long swigRet = WelvavexSsiTotalStationJNI.MeasurementParameterVector_get(this.swigCPtr, this, pos);
        return swigRet == 0 ? null : new IMeasurementParameterProxy(swigRet, false);
    }

    @Override
    public int hashCode() {
        // Truncates the 64-bit address to an int, which keeps it consistent with equals comparing
        // addresses.
        return (int) this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.MeasurementParameterVector_size(this.swigCPtr, this);
    }

    /**
     * Allocates a fresh native vector owned by this wrapper, so delete or finalize will free it.
     */
    public MeasurementParameterVector() {
        this(WelvavexSsiTotalStationJNI.new_MeasurementParameterVector(), true);
    }

    protected boolean swigCMemOwn;
    private long swigCPtr;
}
