package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFirmwareUpdateProgressListener; its calls go to the native driver library (not rebuilt).
 */
public class IFirmwareUpdateProgressListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IFirmwareUpdateProgressListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFirmwareUpdateProgressListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFirmwareUpdateProgressListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFirmwareUpdateProgressListenerProxy) && ((IFirmwareUpdateProgressListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onFirmwareUpdateProgress(int arg0) {
		WelvavexSsiCommonJNI.IFirmwareUpdateProgressListenerProxy_onFirmwareUpdateProgress(swigCPtr, this, arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IFirmwareUpdateProgressListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IFirmwareUpdateProgressListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public IFirmwareUpdateProgressListenerProxy() {
		this(WelvavexSsiCommonJNI.new_IFirmwareUpdateProgressListenerProxy(), true);
		WelvavexSsiCommonJNI.IFirmwareUpdateProgressListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
