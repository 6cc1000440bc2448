/*
 * Wraps a native file-system-changed listener with a single no-argument callback. A Java subclass
 * built with the no-arg constructor is connected to a new native object, so native notifications
 * reach its OnFileSystemChanged override. Ownership can be moved in either direction, and delete()
 * frees native memory only while Java owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IFileSystemChangedListenerProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public IFileSystemChangedListenerProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFileSystemChangedListenerProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void OnFileSystemChanged()
  {
    // Forwards the callback to the native implementation.
    WelvavexSsiCommonJNI.IFileSystemChangedListenerProxy_OnFileSystemChanged(swigCPtr, this);
  }

  public synchronized void delete()
  {
    // Repeated calls are no-ops once the pointer is 0.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IFileSystemChangedListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof IFileSystemChangedListenerProxy)
      equal = ((IFileSystemChangedListenerProxy)obj).swigCPtr == swigCPtr;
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

  public IFileSystemChangedListenerProxy()
  {
    // Creates an owned native object, then connects it to this instance for callbacks.
    this(WelvavexSsiCommonJNI.new_IFileSystemChangedListenerProxy(), true);
    WelvavexSsiCommonJNI.IFileSystemChangedListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Disconnects without freeing, because ownership is cleared before delete().
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The Java flag and the native ownership change together, so they stay in agreement.
    WelvavexSsiCommonJNI.IFileSystemChangedListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    // After this call, delete() or finalize() frees the native listener.
    WelvavexSsiCommonJNI.IFileSystemChangedListenerProxy_change_ownership(this, swigCPtr, true);
  }

}
