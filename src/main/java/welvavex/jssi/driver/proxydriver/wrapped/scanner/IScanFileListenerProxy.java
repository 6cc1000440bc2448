/*
 * Lets Java code receive scan file notifications from native code. The public constructor creates
 * an owned native listener and connects it to this Java instance, so a subclass that overrides
 * onScanFileChange can be called back. swigCMemOwn decides whether delete or finalize frees the
 * native listener.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
* listen for new scan files.
*/
public class IScanFileListenerProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected IScanFileListenerProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IScanFileListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiScannerJNI.delete_IScanFileListenerProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IScanFileListenerProxy))
			return false;
		IScanFileListenerProxy other = (IScanFileListenerProxy) obj;
		return other.swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		// Uses the low 32 bits of the handle, so proxies that are equal by handle share a hash.
		return (int) swigCPtr;
	}

/**
* notify about new scan file information.
*/
  public void onScanFileChange(ScanFileUpdateProxy scanfileupdate) {
    WelvavexSsiScannerJNI.IScanFileListenerProxy_onScanFileChange(swigCPtr, this, ScanFileUpdateProxy.getCPtr(scanfileupdate), scanfileupdate);
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the handle without freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiScannerJNI.IScanFileListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiScannerJNI.IScanFileListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public IScanFileListenerProxy() {
    this(WelvavexSsiScannerJNI.new_IScanFileListenerProxy(), true);
    // Connecting must follow the this(...) call, since it needs the handle set there.
    WelvavexSsiScannerJNI.IScanFileListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
