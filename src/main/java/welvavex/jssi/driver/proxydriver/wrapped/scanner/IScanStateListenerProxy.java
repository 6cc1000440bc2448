/*
 * Lets Java code react to scan start and stop. The public constructor creates an owned native
 * listener and connects it to this Java instance, so an overriding onScanStateChange can be called
 * from native code. delete frees the native listener only while swigCMemOwn is true.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
* listen for start and stop scan operations.
*/
public class IScanStateListenerProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected IScanStateListenerProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IScanStateListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiScannerJNI.delete_IScanStateListenerProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IScanStateListenerProxy))
			return false;
		IScanStateListenerProxy other = (IScanStateListenerProxy) obj;
		return other.swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

/**
* get notifications about State changes.
*/
  public void onScanStateChange(ScanStateUpdateProxy scanstate) {
    // A null scanstate is passed on as a zero handle.
    WelvavexSsiScannerJNI.IScanStateListenerProxy_onScanStateChange(swigCPtr, this, ScanStateUpdateProxy.getCPtr(scanstate), scanstate);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Cleared before the native call so that a later delete or finalize will not free the native
    // object.
    swigCMemOwn = false;
    WelvavexSsiScannerJNI.IScanStateListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiScannerJNI.IScanStateListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public IScanStateListenerProxy() {
    // Starts with ownership, so the listener's delete or finalize frees the native object unless
    // ownership is released first.
    this(WelvavexSsiScannerJNI.new_IScanStateListenerProxy(), true);
    WelvavexSsiScannerJNI.IScanStateListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
