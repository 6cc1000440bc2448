/*
 * Wraps a native object that holds one int progress value, reached through swigCPtr; getProgress
 * and setProgress read and write that value through WelvavexSsiCommonJNI. An object built from an
 * int owns its native memory, while the pointer constructor takes ownership from the caller's
 * flag. Equality and hash both come from the pointer, so two wrappers of the same native object
 * are equal.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationProgressProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public CalibrationProgressProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CalibrationProgressProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationProgressProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof CalibrationProgressProxy && ((CalibrationProgressProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getProgress() {
    return WelvavexSsiCommonJNI.CalibrationProgressProxy_getProgress(swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public void setProgress(int value) {
    WelvavexSsiCommonJNI.CalibrationProgressProxy_setProgress(swigCPtr, this, value);
  }

  public CalibrationProgressProxy(int value) {
    this(WelvavexSsiCommonJNI.new_CalibrationProgressProxy(value), true);
  }

}
