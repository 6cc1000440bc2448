package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationParameterIgnoreWarning; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationParameterIgnoreWarningProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationParameterIgnoreWarningProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationParameterIgnoreWarningProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationParameterIgnoreWarningProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationParameterIgnoreWarningProxy) && ((ICalibrationParameterIgnoreWarningProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public CalibrationParameterTypeProxy getCalibrationParameterType() {
		return CalibrationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationParameterIgnoreWarningProxy_getCalibrationParameterType(swigCPtr, this));
	}

	public boolean getIgnore() {
		return WelvavexSsiCommonJNI.ICalibrationParameterIgnoreWarningProxy_getIgnore(swigCPtr, this);
	}

	public void setIgnore(boolean arg0) {
		WelvavexSsiCommonJNI.ICalibrationParameterIgnoreWarningProxy_setIgnore(swigCPtr, this, arg0);
	}

}
