package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionStateChangedListener; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionStateChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IConnectionStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionStateChangedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionStateChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionStateChangedListenerProxy) && ((IConnectionStateChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onConnectionStateChanged(ConnectionStateProxy arg0) {
		WelvavexSsiCommonJNI.IConnectionStateChangedListenerProxy_onConnectionStateChanged(swigCPtr, this, arg0.swigValue());
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IConnectionStateChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IConnectionStateChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public IConnectionStateChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_IConnectionStateChangedListenerProxy(), true);
		WelvavexSsiCommonJNI.IConnectionStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
