/*
 * Java handle for a native vector of measurement types, holding a native pointer and an ownership
 * flag. add, get and size go through WelvavexSsiTotalStationJNI, converting constants to int codes
 * with swigValue and back with swigToEnum. delete frees native memory at most once, and only when
 * owned; finalize calls it. equals and hashCode use the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementTypeVector {
  /**
   * Native address; it is 0 after delete, when native calls would receive a null pointer.
   */
  private long swigCPtr;
  
  protected MeasurementTypeVector(long swigCPtr, boolean swigCMemOwn)
  {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }
  
  /**
   * A null vector becomes pointer 0.
   */
  protected static long getCPtr(MeasurementTypeVector vector)
  {
    if (vector == null) {
      return 0L;
    }
    return vector.swigCPtr;
  }
  
  public void add(MeasurementTypeProxy proxy)
  {
    // Only the int code crosses to native code.
    WelvavexSsiTotalStationJNI.MeasurementTypeVector_add(this.swigCPtr, this, proxy.swigValue());
  }
  
  /**
   * Ownership is cleared before the native free, so a second delete or a later finalize does not
   * free again; the pointer is zeroed even when not owned.
   */
  public synchronized void delete()
  {
    long cPtr = this.swigCPtr;
    if (cPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_MeasurementTypeVector(cPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  @Override
  public boolean equals(Object b)
  {
	  if (!(b instanceof MeasurementTypeVector)) {
      return false;
    }
    // Two wrappers around the same native vector are equal.
    return ((MeasurementTypeVector)b).swigCPtr == swigCPtr;
  }
  
  @Override
  protected void finalize()
  {
    delete();
  }
  
  public MeasurementTypeProxy get(int i)
  {
    // An unknown code from native code makes swigToEnum throw IllegalArgumentException.
    return MeasurementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementTypeVector_get(this.swigCPtr, this, i));
  }

  @Override
  public int hashCode()
  {
    // Keeps the low 32 bits of the pointer, consistent with equals.
    return (int)this.swigCPtr;
  }

  public long size()
  {
    return WelvavexSsiTotalStationJNI.MeasurementTypeVector_size(this.swigCPtr, this);
  }
  /**
   * True when this wrapper is responsible for freeing the native vector.
   */
  protected boolean swigCMemOwn;
  
  public MeasurementTypeVector()
  {
    this(WelvavexSsiTotalStationJNI.new_MeasurementTypeVector(), true);
  }
}
