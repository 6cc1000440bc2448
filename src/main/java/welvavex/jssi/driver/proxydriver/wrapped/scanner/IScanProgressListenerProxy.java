/*
 * Lets Java code monitor scan progress. The public constructor creates an owned native listener
 * and connects it to this Java instance, so an overriding onScanProgress can be called from native
 * code. swigCMemOwn decides whether delete or finalize frees the native side, and
 * swigReleaseOwnership or swigTakeOwnership moves that duty.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
* monitor scan progress details.
*/
public class IScanProgressListenerProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected IScanProgressListenerProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IScanProgressListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiScannerJNI.delete_IScanProgressListenerProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IScanProgressListenerProxy))
			return false;
		IScanProgressListenerProxy other = (IScanProgressListenerProxy) obj;
		return other.swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

/**
* notify about progress information.
*/
  public void onScanProgress(ScanProgressUpdateProxy scanprogress) {
    WelvavexSsiScannerJNI.IScanProgressListenerProxy_onScanProgress(swigCPtr, this, ScanProgressUpdateProxy.getCPtr(scanprogress), scanprogress);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // After this, delete and finalize only zero the handle, and the native side is told through
    // change_ownership with false.
    swigCMemOwn = false;
    WelvavexSsiScannerJNI.IScanProgressListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiScannerJNI.IScanProgressListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public IScanProgressListenerProxy() {
    this(WelvavexSsiScannerJNI.new_IScanProgressListenerProxy(), true);
    // Needs the handle set by this(...), so it must come after that call.
    WelvavexSsiScannerJNI.IScanProgressListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
