package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStep; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStepProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationStepProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStepProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStepProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStepProxy) && ((ICalibrationStepProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addCalibrationProgressListener(ICalibrationProgressListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_addCalibrationProgressListener(swigCPtr, this, ICalibrationProgressListenerProxy.getCPtr(arg0), arg0);
	}

	public void addCalibrationStateChangedListener(ICalibrationStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_addCalibrationStateChangedListener(swigCPtr, this, ICalibrationStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public void cancel() {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_cancel(swigCPtr, this);
	}

	public void confirm() {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_confirm(swigCPtr, this);
	}

	public static ICalibrationStepAutomaticProxy getCalibrationStepAutomatic(ICalibrationStepProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepAutomatic(ICalibrationStepProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ICalibrationStepAutomaticProxy(cPtr, false);
	}

	public static ICalibrationStepManualProxy getCalibrationStepManual(ICalibrationStepProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepManual(ICalibrationStepProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ICalibrationStepManualProxy(cPtr, false);
	}

	public static ICalibrationStepResultProxy getCalibrationStepResult(ICalibrationStepProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepResult(ICalibrationStepProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ICalibrationStepResultProxy(cPtr, false);
	}

	public int getState() {
		return WelvavexSsiCommonJNI.ICalibrationStepProxy_getState(swigCPtr, this);
	}

	public CalibrationStepTypeProxy getType() {
		return CalibrationStepTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationStepProxy_getType(swigCPtr, this));
	}

	public boolean isCanceled() {
		return WelvavexSsiCommonJNI.ICalibrationStepProxy_isCanceled(swigCPtr, this);
	}

	public boolean isConfirmed() {
		return WelvavexSsiCommonJNI.ICalibrationStepProxy_isConfirmed(swigCPtr, this);
	}

	public boolean isProgressUpdateSupported() {
		return WelvavexSsiCommonJNI.ICalibrationStepProxy_isProgressUpdateSupported(swigCPtr, this);
	}

	public void prepare() {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_prepare(swigCPtr, this);
	}

	public void removeCalibrationProgressListener(ICalibrationProgressListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_removeCalibrationProgressListener(swigCPtr, this, ICalibrationProgressListenerProxy.getCPtr(arg0), arg0);
	}

	public void removeCalibrationStateChangedListener(ICalibrationStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_removeCalibrationStateChangedListener(swigCPtr, this, ICalibrationStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public void reset() {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_reset(swigCPtr, this);
	}

	public void runAction(ICalibrationParameterVector arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_runAction(swigCPtr, this, ICalibrationParameterVector.getCPtr(arg0), arg0);
	}

	public void setState(int arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepProxy_setState(swigCPtr, this, arg0);
	}

}
