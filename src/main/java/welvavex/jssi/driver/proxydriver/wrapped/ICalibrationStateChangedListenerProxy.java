package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStateChangedListener; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStateChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStateChangedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStateChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStateChangedListenerProxy) && ((ICalibrationStateChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void calibrationStateChanged(CalibrationStateChangedEventProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStateChangedListenerProxy_calibrationStateChanged(swigCPtr, this, CalibrationStateChangedEventProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICalibrationStateChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICalibrationStateChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICalibrationStateChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ICalibrationStateChangedListenerProxy(), true);
		WelvavexSsiCommonJNI.ICalibrationStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
