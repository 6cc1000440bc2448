package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationParameterVector; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationParameterVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationParameterVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationParameterVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationParameterVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationParameterVector) && ((ICalibrationParameterVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(ICalibrationParameterProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationParameterVector_add(swigCPtr, this, ICalibrationParameterProxy.getCPtr(arg0), arg0);
	}

	public ICalibrationParameterProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationParameterVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ICalibrationParameterProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.ICalibrationParameterVector_size(swigCPtr, this);
	}

	public ICalibrationParameterVector() {
		this(WelvavexSsiCommonJNI.new_ICalibrationParameterVector(), true);
	}

}
