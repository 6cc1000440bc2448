package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationProgressListener; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationProgressListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationProgressListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationProgressListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationProgressListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationProgressListenerProxy) && ((ICalibrationProgressListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onCalibrationProgressUpdate(CalibrationProgressProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationProgressListenerProxy_onCalibrationProgressUpdate(swigCPtr, this, CalibrationProgressProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICalibrationProgressListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICalibrationProgressListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICalibrationProgressListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ICalibrationProgressListenerProxy(), true);
		WelvavexSsiCommonJNI.ICalibrationProgressListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
