/*
 * Wraps a native vector of Spherical3DPointProxy elements, reached through static
 * WelvavexSsiTotalStationJNI calls. Each instance holds a native address and a flag saying whether
 * it must free that memory. The public constructor creates and owns a new vector, while the
 * protected one wraps an address obtained elsewhere. delete frees owned memory at most once and
 * zeroes the address, and finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.Spherical3DPointProxy;

public class Spherical3DPointVector {
    /**
     * Cleared before the native free, so a repeated delete never frees twice.
     */
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected Spherical3DPointVector(long cPtr, boolean cMemoryOwn) {
        super();
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null handle maps to address 0.
     */
    protected static long getCPtr(Spherical3DPointVector obj) {
        long cPtr;
        if (obj == null) {
            cPtr = 0;
        } else {
            cPtr = obj.swigCPtr;
        }

        return cPtr;
    }

    public void add(Spherical3DPointProxy x) {
        // Passes the element's address and the element itself; a null x gives address 0.
        WelvavexSsiTotalStationJNI.Spherical3DPointVector_add(this.swigCPtr, this, Spherical3DPointProxy.getCPtr(x), x);
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_Spherical3DPointVector(this.swigCPtr);
            }

            this.swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by native address, so two handles to the same vector are equal.
        return obj instanceof Spherical3DPointVector && ((Spherical3DPointVector) obj).swigCPtr == this.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public Spherical3DPointProxy get(int index) {
        long cPtr = WelvavexSsiTotalStationJNI.Spherical3DPointVector_get(this.swigCPtr, this, index);
        // The element proxy is created non-owning, so its memory stays with the vector; a 0
        // address yields null.
        return cPtr == 0 ? null : new Spherical3DPointProxy(cPtr, false);
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of the address, which matches equals.
        return ((int) this.swigCPtr);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.Spherical3DPointVector_size(this.swigCPtr, this);
    }

    public Spherical3DPointVector() {
        this(WelvavexSsiTotalStationJNI.new_Spherical3DPointVector(), true);
    }
}
