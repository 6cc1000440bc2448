package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native CorrectionValueTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class CorrectionValueTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public CorrectionValueTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(CorrectionValueTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_CorrectionValueTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof CorrectionValueTypeVector) && ((CorrectionValueTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(CorrectionValueTypeProxy arg0) {
		WelvavexSsiCommonJNI.CorrectionValueTypeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public CorrectionValueTypeProxy get(int arg0) {
		return CorrectionValueTypeProxy.swigToEnum(WelvavexSsiCommonJNI.CorrectionValueTypeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.CorrectionValueTypeVector_size(swigCPtr, this);
	}

	public CorrectionValueTypeVector() {
		this(WelvavexSsiCommonJNI.new_CorrectionValueTypeVector(), true);
	}

}
