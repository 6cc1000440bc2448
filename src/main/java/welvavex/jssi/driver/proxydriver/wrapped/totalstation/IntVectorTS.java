/*
 * Java handle for a native vector of ints, held as a raw pointer plus an ownership flag. add, get
 * and size forward to native calls with the pointer. delete frees the native vector only when
 * owned, and finalize falls back to it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IntVectorTS {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * With swigCMemOwn false, delete only zeroes the pointer and leaves the native vector alone.
   */
  protected IntVectorTS(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  protected static long getCPtr(IntVectorTS intVector) {
    return intVector == null ? 0 : intVector.swigCPtr;
  }

  public void add(int i) {
    WelvavexSsiTotalStationJNI.IntVectorTS_add(this.swigCPtr, this, i);
  }

  /**
   * Synchronized and flag-cleared first, so the native delete runs at most once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IntVectorTS(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object object) {
    return object instanceof IntVectorTS && ((IntVectorTS) object).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int get(int i) {
    // Index checks, if any, are done on the native side.
    return WelvavexSsiTotalStationJNI.IntVectorTS_get(this.swigCPtr, this, i);
  }

  @Override
  public int hashCode() {
    // Hash from the pointer's low 32 bits, so handles equal under equals hash alike.
    return (int) this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.IntVectorTS_size(this.swigCPtr, this);
  }

  public IntVectorTS() {
    this(WelvavexSsiTotalStationJNI.new_IntVectorTS(), true);
  }
}
