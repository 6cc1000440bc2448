/*
 * Wraps a native event object built from an IImageCaptureProxy, holding its pointer in swigCPtr
 * and an ownership flag in swigCMemOwn. The public constructor from an image capture sets
 * ownership, so delete or finalize passes the pointer to the JNI delete call once and zeroes it.
 * equals and hashCode compare and truncate the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class VideoStreamingUpdateEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_VideoStreamingUpdateEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VideoStreamingUpdateEventProxy(IImageCaptureProxy imageCapture) {
    this(WelvavexSsiVisionJNI.new_VideoStreamingUpdateEventProxy(IImageCaptureProxy.getCPtr(imageCapture), imageCapture), true);
  }
  
  public IImageCaptureProxy getImageCapture() {
    // The returned wrapper is built with ownership false, so deleting it never passes the capture
    // pointer to a JNI delete; a new wrapper is created on every call.
    return new IImageCaptureProxy(WelvavexSsiVisionJNI.VideoStreamingUpdateEventProxy_getImageCapture(swigCPtr, this), false);
  }
  
  public VideoStreamingUpdateEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(VideoStreamingUpdateEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof VideoStreamingUpdateEventProxy) {
      equal = (((VideoStreamingUpdateEventProxy) obj).swigCPtr == this.swigCPtr);
    }
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }
  
}
