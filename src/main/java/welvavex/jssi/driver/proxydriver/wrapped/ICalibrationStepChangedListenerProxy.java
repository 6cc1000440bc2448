package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStepChangedListener; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStepChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationStepChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStepChangedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStepChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStepChangedListenerProxy) && ((ICalibrationStepChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void calibrationStepChanged(CalibrationStepChangedEventProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_calibrationStepChanged(swigCPtr, this, CalibrationStepChangedEventProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICalibrationStepChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ICalibrationStepChangedListenerProxy(), true);
		WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
