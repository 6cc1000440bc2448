/*
 * Java handle for a native point with int X and Y, holding a pointer and an ownership flag. Reads
 * and writes go through WelvavexSsiTotalStationJNI, and delete frees owned memory once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class PointProxy {
  private long swigCPtr;
  
  protected PointProxy(long swigCPtr, boolean swigCMemOwn)
  {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }
  
  /**
   * A null proxy becomes pointer 0 for native calls.
   */
  protected static long getCPtr(PointProxy proxy)
  {
    if (proxy == null) {
      return 0L;
    }
    return proxy.swigCPtr;
  }
  
  /**
   * Clears ownership before freeing, so repeated delete or finalize frees at most once; the
   * pointer is zeroed even when not owned.
   */
  public synchronized void delete()
  {
    long cPtr = this.swigCPtr;
    if (cPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_PointProxy(cPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  @Override
  public boolean equals(Object b)
  {
	  if (!(b instanceof PointProxy)) {
      return false;
    }
    // Equality means both wrappers hold the same native address.
    return ((PointProxy)b).swigCPtr == swigCPtr;
  }
  
  @Override
  protected void finalize()
  {
    delete();
  }
  
  public int getX()
  {
    // Reads the field from native memory on each call.
    return WelvavexSsiTotalStationJNI.PointProxy_X_get(this.swigCPtr, this);
  }
  
  public int getY()
  {
    return WelvavexSsiTotalStationJNI.PointProxy_Y_get(this.swigCPtr, this);
  }
  
  @Override
  public int hashCode()
  {
    // Uses the low 32 bits of the pointer, matching equals.
    return (int)this.swigCPtr;
  }
  
  public void setX(int in_x)
  {
    // Writes straight into the native point; other wrappers sharing the pointer see the change.
    WelvavexSsiTotalStationJNI.PointProxy_X_set(this.swigCPtr, this, in_x);
  }
  
  public void setY(int in_y)
  {
    WelvavexSsiTotalStationJNI.PointProxy_Y_set(this.swigCPtr, this, in_y);
  }
  
  public PointProxy()
  {
    // Creates a native point through the no-argument native constructor and owns it.
    this(WelvavexSsiTotalStationJNI.new_PointProxy__SWIG_0(), true);
  }
  
  public PointProxy(int in_x, int in_y)
  {
    // Creates a native point from the given coordinates and owns it.
    this(WelvavexSsiTotalStationJNI.new_PointProxy__SWIG_1(in_x, in_y), true);
  }
  
  /**
   * True when this wrapper must free the native point.
   */
  protected boolean swigCMemOwn;
}
