/*
 * Wraps a native vector of calibration containers through the pointer in swigCPtr, while
 * swigCMemOwn records whether this object must free it. size, get and add forward the pointer and
 * this object to WelvavexSsiCommonJNI, and delete or finalize releases the native vector at most
 * once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationContainerVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CalibrationContainerVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  public static long getCPtr(CalibrationContainerVector obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
   * second call, such as one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationContainerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }	
  
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = false;
    
    // Wrappers are equal when they hold the same native pointer, whether or not they own it.
    if (obj instanceof CalibrationContainerVector)
        equal = ((CalibrationContainerVector)obj).swigCPtr == this.swigCPtr;
    
    return equal;
  }
	
  @Override
  public int hashCode()
  {
	  // The cast keeps the low 32 bits, so equal pointers still give equal hashes.
	  return (int) swigCPtr;
  }	
 
  public CalibrationContainerVector() {
    this(WelvavexSsiCommonJNI.new_CalibrationContainerVector(), true);
  }

  public long size() {
    return WelvavexSsiCommonJNI.CalibrationContainerVector_size(swigCPtr, this);
  }

  public ICalibrationContainerProxy get(int index) {
    long cPtr = WelvavexSsiCommonJNI.CalibrationContainerVector_get(swigCPtr, this, index);
    // The returned proxy does not own the element, so deleting it leaves the vector's native
    // element alone.
    return (cPtr == 0) ? null : new ICalibrationContainerProxy(cPtr, false);
  }

  public void add(ICalibrationContainerProxy value) {
    WelvavexSsiCommonJNI.CalibrationContainerVector_add(swigCPtr, this, ICalibrationContainerProxy.getCPtr(value), value);
  }

}
