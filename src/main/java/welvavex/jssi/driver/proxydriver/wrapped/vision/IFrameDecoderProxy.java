/*
 * Wraps a native frame decoder and forwards initialization with a width and height, decoding of
 * byte buffers, closing and type queries to the native bindings by address. The proxy owns its
 * native object only when constructed with ownership, and delete frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IFrameDecoderProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public IFrameDecoderProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFrameDecoderProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void CloseDecoder() {
    WelvavexSsiVisionJNI.IFrameDecoderProxy_CloseDecoder(swigCPtr, this);
  }

  public long DecodeFrame(byte[] buffer, byte[] decoded) {
    // Returns whatever long the native decode yields; the second overload also passes an int array
    // to the native call.
    return WelvavexSsiVisionJNI.IFrameDecoderProxy_DecodeFrame__SWIG_0(swigCPtr, this, buffer, decoded);
  }

  public long DecodeFrame(byte[] buffer, byte[] decoded, int[] decodeSize) {
    return WelvavexSsiVisionJNI.IFrameDecoderProxy_DecodeFrame__SWIG_1(swigCPtr, this, buffer, decoded, decodeSize);
  }

  public void InitDecoder(int width, int height) {
    WelvavexSsiVisionJNI.IFrameDecoderProxy_InitDecoder(swigCPtr, this, width, height);
  }

  public FrameDecoderTypeProxy Type() {
    // The native type integer is mapped back to an enum value.
    return FrameDecoderTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IFrameDecoderProxy_Type(swigCPtr, this));
  }

  /**
   * Frees only when owned, then zeroes the address so finalize after an explicit delete does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IFrameDecoderProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is by native address, matching the truncated address used as the hash.
    return obj instanceof IFrameDecoderProxy && ((IFrameDecoderProxy) obj).swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

}
