package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationStepVector; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationStepVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationStepVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationStepVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationStepVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationStepVector) && ((ICalibrationStepVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(ICalibrationStepProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationStepVector_add(swigCPtr, this, ICalibrationStepProxy.getCPtr(arg0), arg0);
	}

	public ICalibrationStepProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationStepVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ICalibrationStepProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.ICalibrationStepVector_size(swigCPtr, this);
	}

	public ICalibrationStepVector() {
		this(WelvavexSsiCommonJNI.new_ICalibrationStepVector(), true);
	}

}
