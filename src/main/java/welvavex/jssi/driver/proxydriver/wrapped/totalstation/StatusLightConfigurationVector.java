/*
 * Provides a Java handle over a native vector of IStatusLightConfigurationProxy elements, with
 * every operation forwarded to WelvavexSsiTotalStationJNI along with the stored address. The
 * cMemoryOwn flag decides whether delete frees the native vector; only the no-argument constructor
 * sets it to true on creation. delete, also run from finalize, zeroes the address afterwards.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class StatusLightConfigurationVector {
    /**
     * True only while this handle must free the native vector; delete clears it first.
     */
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected StatusLightConfigurationVector(long cPtr, boolean cMemoryOwn) {
        super();
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null handle, letting native calls receive a null vector.
     */
    protected static long getCPtr(StatusLightConfigurationVector obj) {
        long cPtr;
        if (obj == null) {
            cPtr = 0;
        } else {
            cPtr = obj.swigCPtr;
        }

        return cPtr;
    }

    public void add(IStatusLightConfigurationProxy x) {
        WelvavexSsiTotalStationJNI.StatusLightConfigurationVector_add(this.swigCPtr, this, IStatusLightConfigurationProxy.getCPtr(x), x);
    }

    /**
     * Synchronized so that concurrent deletes cannot both see a nonzero address and free it twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_StatusLightConfigurationVector(this.swigCPtr);
            }

            this.swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two handles are equal when they point at the same native vector, whatever their
        // ownership flags.
        return obj instanceof StatusLightConfigurationVector && ((StatusLightConfigurationVector) obj).swigCPtr == this.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public IStatusLightConfigurationProxy get(int index) {
        long cPtr = WelvavexSsiTotalStationJNI.StatusLightConfigurationVector_get(this.swigCPtr, this, index);
        // Returns null for a 0 address; otherwise a non-owning proxy whose memory the vector
        // keeps.
        return cPtr == 0 ? null : new IStatusLightConfigurationProxy(cPtr, false);
    }

    @Override
    public int hashCode() {
        return ((int) this.swigCPtr);
    }

    public long size() {
        // The native size comes back as a long, while get takes an int index.
        return WelvavexSsiTotalStationJNI.StatusLightConfigurationVector_size(this.swigCPtr, this);
    }

    public StatusLightConfigurationVector() {
        this(WelvavexSsiTotalStationJNI.new_StatusLightConfigurationVector(), true);
    }
}
