package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStepAutomatic; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStepAutomaticProxy extends ICalibrationStepProxy {
	private long swigCPtr;

	public ICalibrationStepAutomaticProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ICalibrationStepAutomaticProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStepAutomaticProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStepAutomaticProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStepAutomaticProxy) && ((ICalibrationStepAutomaticProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public AutomaticActionProxy getAutomaticAction() {
		return AutomaticActionProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationStepAutomaticProxy_getAutomaticAction(swigCPtr, this));
	}

}
