/*
 * Wraps a handle obtained through TDDTransformationJNI for a list of plates, turning plate
 * constants into int codes on add and back into constants on get; delete releases the handle at
 * most once.
 */
package com.welvavex.jtddtransformation.wrapped;

public class TDDTectonicPlateVector {
    /**
     * Only when this is true does delete call delete_TDDTectonicPlateVector. It is cleared before
     * that call, so the release runs at most once.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public TDDTectonicPlateVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(TDDTectonicPlateVector vector) {
        // A null wrapper maps to handle 0.
        return vector == null ? 0L : vector.swigCPtr;
    }

    public TDDTectonicPlateVector() {
        this(TDDTransformationJNI.new_TDDTectonicPlateVector(), true);
    }

    public void add(TDDTTectonicPlateProxy plate) {
        // A null plate throws NullPointerException at plate.swigValue() before the JNI call is
        // made.
        TDDTransformationJNI.TDDTectonicPlateVector_add(this.swigCPtr, this, plate.swigValue());
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TDDTransformationJNI.delete_TDDTectonicPlateVector(this.swigCPtr);
            }

            // Zeroing the handle makes any later delete, including the one from finalize, do
            // nothing.
            this.swigCPtr = 0L;
        }

    }

    /**
     * Equality and hashCode both follow the handle, so two wrappers around the same handle are
     * equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof TDDTectonicPlateVector && ((TDDTectonicPlateVector)obj).swigCPtr == this.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public TDDTTectonicPlateProxy get(int index) {
        // A returned code missing from the TDDTTectonicPlateProxy table makes swigToEnum throw
        // IllegalArgumentException.
        return TDDTTectonicPlateProxy.swigToEnum(TDDTransformationJNI.TDDTectonicPlateVector_get(this.swigCPtr, this, index));
    }

    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public long size() {
        return TDDTransformationJNI.TDDTectonicPlateVector_size(this.swigCPtr, this);
    }
}
