/*
 * Listener for focus-mode changes that can be subclassed and connected to native code as a
 * director, so that native calls to focusModeChanged can reach an overriding Java method. The
 * public constructor creates the native object and then connects this instance to it. Ownership
 * can be handed to the native side or taken back, and disconnect drops ownership before delete so
 * that the native object is not freed from here.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IFocusModeChangedListenerProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  /**
   * Protected, so outside code builds listeners through the public constructor, which also
   * connects the director.
   */
  protected IFocusModeChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Protected; the focus feature proxy in this package uses it to pass listener addresses to
   * native calls.
   */
  protected static long getCPtr(IFocusModeChangedListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IFocusModeChangedListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IFocusModeChangedListenerProxy
            && ((IFocusModeChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public void focusModeChanged(FocusModeChangedEventProxy event) {
    // Forwards to the native implementation with the event's address and the event object itself.
    WelvavexSsiVisionJNI.IFocusModeChangedListenerProxy_focusModeChanged(swigCPtr, this, FocusModeChangedEventProxy.getCPtr(event), event);
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Clears ownership first, so the following delete only zeroes the address and does not free the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates ownership on both the Java and the native side; a later delete then leaves the native
   * object alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiVisionJNI.IFocusModeChangedListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiVisionJNI.IFocusModeChangedListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public IFocusModeChangedListenerProxy() {
    // Connecting must come after creation because it needs swigCPtr, which the this(...) call
    // sets.
    this(WelvavexSsiVisionJNI.new_IFocusModeChangedListenerProxy(), true);
    WelvavexSsiVisionJNI.IFocusModeChangedListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
