package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ILicenseChangedEventListener; its calls go to the native driver library (not rebuilt).
 */
public class ILicenseChangedEventListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ILicenseChangedEventListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ILicenseChangedEventListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ILicenseChangedEventListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ILicenseChangedEventListenerProxy) && ((ILicenseChangedEventListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onLicenseChangedEvent() {
		WelvavexSsiCommonJNI.ILicenseChangedEventListenerProxy_onLicenseChangedEvent(swigCPtr, this);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ILicenseChangedEventListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ILicenseChangedEventListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ILicenseChangedEventListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ILicenseChangedEventListenerProxy(), true);
		WelvavexSsiCommonJNI.ILicenseChangedEventListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
