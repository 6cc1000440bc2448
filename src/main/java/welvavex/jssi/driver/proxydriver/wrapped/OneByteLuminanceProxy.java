/*
 * Java subclass proxy for a native luminance object whose value is a short, read and set through
 * JNI calls on swigCPtr. It keeps the derived pointer while the base class gets the upcast
 * pointer. delete releases this pointer first and then runs the base cleanup.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class OneByteLuminanceProxy extends IOneByteLuminanceProxy {
  private long swigCPtr;

  public OneByteLuminanceProxy(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted to the base type, while this class keeps the
    // original for its own JNI calls.
    super(WelvavexSsiCommonJNI.OneByteLuminanceProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(OneByteLuminanceProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  public OneByteLuminanceProxy(short nLuminance) {
    // The new native object is owned by this wrapper.
    this(WelvavexSsiCommonJNI.new_OneByteLuminanceProxy(nLuminance), true);
  }

  @Override
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_OneByteLuminanceProxy(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

    // Runs after this pointer is cleared, so the base wrapper's cleanup follows the derived one.
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof OneByteLuminanceProxy) {
      equal = ((OneByteLuminanceProxy) obj).swigCPtr == this.swigCPtr;
    }

    return equal;
  }

  @Override
  protected void finalize() {
    this.delete();
  }

  @Override
  public short getLuminance() {
    return WelvavexSsiCommonJNI.OneByteLuminanceProxy_getLuminance(this.swigCPtr, this);
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public void setLuminance(short luminance) {
    WelvavexSsiCommonJNI.OneByteLuminanceProxy_setLuminance(this.swigCPtr, this, luminance);
  }
}
