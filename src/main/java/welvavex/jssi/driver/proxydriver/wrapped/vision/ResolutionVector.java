/*
 * Wraps a native vector of ResolutionProxy values behind a pointer held in swigCPtr. add stores
 * each constant as its swigValue(), and get turns the stored integer back with
 * ResolutionProxy.swigToEnum. When swigCMemOwn is true, delete hands the pointer to the JNI delete
 * call once and then zeroes it, and finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ResolutionVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ResolutionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ResolutionVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // A zero pointer makes repeat calls do nothing, and ownership is cleared before the JNI call,
    // so the delete is issued at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ResolutionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public ResolutionVector() {
    this(WelvavexSsiVisionJNI.new_ResolutionVector(), true);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ResolutionVector) {
      equal = (((ResolutionVector) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }
  
  public int hashCode() {
    // Keeps only the low 32 bits of the pointer, matching equals, which compares pointers rather
    // than contents.
    return (int) swigCPtr;
  }
  
  public void add(ResolutionProxy x) {
    WelvavexSsiVisionJNI.ResolutionVector_add(swigCPtr, this, x.swigValue());
  }
  
  public long size() {
    return WelvavexSsiVisionJNI.ResolutionVector_size(swigCPtr, this);
  }
  
  public ResolutionProxy get(int i) {
    return ResolutionProxy.swigToEnum(WelvavexSsiVisionJNI.ResolutionVector_get(swigCPtr, this, i));
  }
  
}
