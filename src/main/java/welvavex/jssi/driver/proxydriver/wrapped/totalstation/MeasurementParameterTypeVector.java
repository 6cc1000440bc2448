/*
 * Wraps a native vector of measurement parameter types reached through WelvavexSsiTotalStationJNI,
 * holding its address in swigCPtr and whether Java owns it in swigCMemOwn. Elements cross the
 * boundary as integers: add sends swigValue(), and get turns the returned integer back into a
 * constant with swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementParameterTypeVector {
    private long swigCPtr;

    public long size() {
        return WelvavexSsiTotalStationJNI.MeasurementParameterTypeVector_size(this.swigCPtr, this);
    }

    /**
     * A wrapper built with cMemoryOwn set to false leaves the native vector in place when delete
     * runs.
     */
    protected MeasurementParameterTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0 for native calls.
     */
    protected static long getCPtr(MeasurementParameterTypeVector obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    public void add(MeasurementParameterTypeProxy x) {
        WelvavexSsiTotalStationJNI.MeasurementParameterTypeVector_add(swigCPtr, this, x.swigValue());
    }

    /**
     * Frees native memory only when owned, then zeroes the address so later delete or finalize
     * calls do nothing; synchronized stops two callers from freeing it twice.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_MeasurementParameterTypeVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes by native address, so two wrappers over one vector are equal.
        if (!(obj instanceof MeasurementParameterTypeVector) || ((MeasurementParameterTypeVector) obj).swigCPtr != swigCPtr) return false;
        return true;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public MeasurementParameterTypeProxy get(int x) {
        // A native value with no matching constant makes swigToEnum throw
        // IllegalArgumentException.
        return MeasurementParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementParameterTypeVector_get(swigCPtr, this, x));
    }

    @Override
    public int hashCode() {
        // Truncates the 64-bit address to an int, which keeps it consistent with equals comparing
        // addresses.
        return (int) swigCPtr;
    }

    /**
     * Creates a fresh native vector and takes ownership, so delete or finalize will free it.
     */
    public MeasurementParameterTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_MeasurementParameterTypeVector(), true);
    }

    protected boolean swigCMemOwn;
}
