package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStepResult; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStepResultProxy extends ICalibrationStepProxy {
	private long swigCPtr;

	public ICalibrationStepResultProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ICalibrationStepResultProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStepResultProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStepResultProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStepResultProxy) && ((ICalibrationStepResultProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ICalibrationResultProxy getCalibrationResult(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepResultProxy_getCalibrationResult(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ICalibrationResultProxy(cPtr, false);
	}

	public ICalibrationResultVector getCalibrationResults() {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepResultProxy_getCalibrationResults(swigCPtr, this);
		return (cPtr == 0) ? null : new ICalibrationResultVector(cPtr, false);
	}

	public boolean hasCalibrationResult(int arg0) {
		return WelvavexSsiCommonJNI.ICalibrationStepResultProxy_hasCalibrationResult(swigCPtr, this, arg0);
	}

}
