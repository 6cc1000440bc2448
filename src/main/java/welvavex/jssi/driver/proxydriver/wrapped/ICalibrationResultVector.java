package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICalibrationResultVector; its calls go to the native driver library (not rebuilt).
 */
public class ICalibrationResultVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICalibrationResultVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICalibrationResultVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICalibrationResultVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICalibrationResultVector) && ((ICalibrationResultVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(ICalibrationResultProxy arg0) {
		WelvavexSsiCommonJNI.ICalibrationResultVector_add(swigCPtr, this, ICalibrationResultProxy.getCPtr(arg0), arg0);
	}

	public ICalibrationResultProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ICalibrationResultVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ICalibrationResultProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.ICalibrationResultVector_size(swigCPtr, this);
	}

	public ICalibrationResultVector() {
		this(WelvavexSsiCommonJNI.new_ICalibrationResultVector(), true);
	}

}
