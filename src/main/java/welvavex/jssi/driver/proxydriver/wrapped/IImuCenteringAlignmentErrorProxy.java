package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IImuCenteringAlignmentError; its calls go to the native driver library (not rebuilt).
 */
public class IImuCenteringAlignmentErrorProxy extends IInstrumentErrorProxy {
	private long swigCPtr;

	public IImuCenteringAlignmentErrorProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IImuCenteringAlignmentErrorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IImuCenteringAlignmentErrorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IImuCenteringAlignmentErrorProxy) && ((IImuCenteringAlignmentErrorProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static IImuCenteringAlignmentErrorProxy getImuCenteringAlignmentError(IInstrumentErrorProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_getImuCenteringAlignmentError__SWIG_0(IInstrumentErrorProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new IImuCenteringAlignmentErrorProxy(cPtr, false);
	}

	public static IImuCenteringAlignmentErrorProxy getImuCenteringAlignmentError(ICalibrationResultProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_getImuCenteringAlignmentError__SWIG_1(ICalibrationResultProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new IImuCenteringAlignmentErrorProxy(cPtr, false);
	}

	public double getPitch() {
		return WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_getPitch(swigCPtr, this);
	}

	public double getRoll() {
		return WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_getRoll(swigCPtr, this);
	}

	public double getYaw() {
		return WelvavexSsiCommonJNI.IImuCenteringAlignmentErrorProxy_getYaw(swigCPtr, this);
	}

}
