/*
 * Wraps a native vector of strings through a pointer in swigCPtr, passing each add, size and get
 * straight to the matching JNI method. The wrapper owns the native object only when swigCMemOwn is
 * set, as the public constructor does. delete then passes the pointer to the JNI delete once and
 * zeroes it, and finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class StringVectorVision {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected StringVectorVision(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(StringVectorVision obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_StringVectorVision(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public StringVectorVision() {
    this(WelvavexSsiVisionJNI.new_StringVectorVision(), true);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    // Equality is by pointer, so two separate vectors holding the same strings are not equal.
    if (obj instanceof StringVectorVision) {
      equal = (((StringVectorVision) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }
  
  public void add(String x) {
    WelvavexSsiVisionJNI.StringVectorVision_add(swigCPtr, this, x);
  }
  
  public long size() {
    return WelvavexSsiVisionJNI.StringVectorVision_size(swigCPtr, this);
  }
  
  public String get(int i) {
    return WelvavexSsiVisionJNI.StringVectorVision_get(swigCPtr, this, i);
  }

}
