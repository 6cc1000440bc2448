package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationResultsListener; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationResultsListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationResultsListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationResultsListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationResultsListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationResultsListenerProxy) && ((ICalibrationResultsListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void calibrationResults(CalibrationResultsEventProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationResultsListenerProxy_calibrationResults(swigCPtr, this, CalibrationResultsEventProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICalibrationResultsListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICalibrationResultsListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICalibrationResultsListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ICalibrationResultsListenerProxy(), true);
		WelvavexSsiCommonJNI.ICalibrationResultsListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
