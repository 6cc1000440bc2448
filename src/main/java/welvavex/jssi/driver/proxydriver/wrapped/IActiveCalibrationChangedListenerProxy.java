package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IActiveCalibrationChangedListener; its calls go to the native driver library (not rebuilt).
 */
public class IActiveCalibrationChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IActiveCalibrationChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IActiveCalibrationChangedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IActiveCalibrationChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IActiveCalibrationChangedListenerProxy) && ((IActiveCalibrationChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void activeCalibrationTypeChanged(CalibrationTypeEventProxy arg0) {
		WelvavexSsiCommonJNI.IActiveCalibrationChangedListenerProxy_activeCalibrationTypeChanged(swigCPtr, this, CalibrationTypeEventProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IActiveCalibrationChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IActiveCalibrationChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public IActiveCalibrationChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_IActiveCalibrationChangedListenerProxy(), true);
		WelvavexSsiCommonJNI.IActiveCalibrationChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
