package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native CalibrationTypeEvent; its calls go to the native driver library (not rebuilt).
 */
public class CalibrationTypeEventProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public CalibrationTypeEventProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(CalibrationTypeEventProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_CalibrationTypeEventProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof CalibrationTypeEventProxy) && ((CalibrationTypeEventProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public CalibrationTypeProxy getCalibrationType() {
		return CalibrationTypeProxy.swigToEnum(WelvavexSsiCommonJNI.CalibrationTypeEventProxy_getCalibrationType(swigCPtr, this));
	}

}
