/*
 * Wraps a native file-progress listener that Java code can subclass. The no-arg constructor
 * creates the native object and connects it back to this instance, so native progress callbacks
 * reach Java overrides of OnFileProgress. Ownership can be moved between Java and native, and both
 * sides are updated together.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IFileProgressListenerProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public IFileProgressListenerProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFileProgressListenerProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void OnFileProgress(int progress, IFileInfoProxy fileinfo)
  {
    // A null fileinfo is passed as pointer 0.
    WelvavexSsiCommonJNI.IFileProgressListenerProxy_OnFileProgress(swigCPtr, this, progress, IFileInfoProxy.getCPtr(fileinfo), fileinfo);
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IFileProgressListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IFileProgressListenerProxy)
      equal = ((IFileProgressListenerProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  /**
   * Used by subclasses; this wrapper owns the new native object, and the connect call links it to
   * this Java instance.
   */
  public IFileProgressListenerProxy()
  {
    this(WelvavexSsiCommonJNI.new_IFileProgressListenerProxy(), true);
    WelvavexSsiCommonJNI.IFileProgressListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Drops ownership before delete(), so the native object is not freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Clears the flag here and tells the native side, so native code now owns and frees the
    // object.
    WelvavexSsiCommonJNI.IFileProgressListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    // The reverse: Java takes ownership, and delete() will free the object.
    WelvavexSsiCommonJNI.IFileProgressListenerProxy_change_ownership(this, swigCPtr, true);
  }

}
