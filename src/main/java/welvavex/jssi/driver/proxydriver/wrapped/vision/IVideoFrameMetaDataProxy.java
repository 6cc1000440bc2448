/*
 * Wraps native video-frame metadata as a kind of imaging property, so it inherits the
 * imaging-property methods and is what IImagingPropertyProxy.getVideoFrameMetaData returns. Each
 * getter hands back the native value as a Java long through WelvavexSsiVisionJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IVideoFrameMetaDataProxy extends IImagingPropertyProxy {
  /**
   * Derived-object address used by the metadata getters. It is kept apart from the upcast address
   * that the base class stores.
   */
  private long swigCPtr;

  public IVideoFrameMetaDataProxy(long cPtr, boolean cMemoryOwn) {
    // The upcast address goes to IImagingPropertyProxy, so the inherited calls such as
    // getImagingPropertyType receive the base-class pointer.
    super(WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IVideoFrameMetaDataProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the object through the derived destructor and clears the inherited ownership flag first.
   * That way super.delete only zeroes its own address and the object is not freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IVideoFrameMetaDataProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IVideoFrameMetaDataProxy)
      equal = ((IVideoFrameMetaDataProxy) obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  protected void finalize() {
    delete();
  }

  public long getFlags() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getFlags(swigCPtr, this);
  }

  public long getReversed0() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getReversed0(swigCPtr, this);
  }

  public long getReversed1() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getReversed1(swigCPtr, this);
  }

  public long getReversed2() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getReversed2(swigCPtr, this);
  }

  public long getReversed3() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getReversed3(swigCPtr, this);
  }

  public long getTimestamp() {
    return WelvavexSsiVisionJNI.IVideoFrameMetaDataProxy_getTimestamp(swigCPtr, this);
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

}
