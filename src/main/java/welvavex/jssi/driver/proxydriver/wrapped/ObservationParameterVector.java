/*
 * Wraps a native vector of IObservationParameterProxy elements through the pointer swigCPtr. Only
 * wrappers with swigCMemOwn set free the native vector in delete, which zeroes the pointer so
 * repeat calls do nothing. Equality and hash come from the pointer alone.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ObservationParameterVector {

  private long swigCPtr;
  protected boolean swigCMemOwn;


  public ObservationParameterVector(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(ObservationParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(IObservationParameterProxy x) {
    // Passes both the element's native pointer and the Java object; a null x is sent as pointer 0
    // by getCPtr.
    WelvavexSsiCommonJNI.ObservationParameterVector_add(swigCPtr, this, IObservationParameterProxy.getCPtr(x), x);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ObservationParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ObservationParameterVector)
      equal = (((ObservationParameterVector) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public IObservationParameterProxy get(int nIndex) {
    long cPtr = WelvavexSsiCommonJNI.ObservationParameterVector_get(swigCPtr, this, nIndex);
    // The returned wrapper does not own the element, so deleting it leaves the element alive
    // inside the vector; a 0 pointer gives null.
    return (cPtr == 0) ? null : new IObservationParameterProxy(cPtr, false);
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ObservationParameterVector_size(swigCPtr, this);
  }

  public ObservationParameterVector() {
    this(WelvavexSsiCommonJNI.new_ObservationParameterVector(), true);
  }

}
