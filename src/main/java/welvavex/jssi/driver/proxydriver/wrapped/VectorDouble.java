package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native VectorDouble; its calls go to the native driver library (not rebuilt).
 */
public class VectorDouble {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public VectorDouble(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(VectorDouble obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_VectorDouble(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof VectorDouble) && ((VectorDouble) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(double arg0) {
		WelvavexSsiCommonJNI.VectorDouble_add(swigCPtr, this, arg0);
	}

	public double get(int arg0) {
		return WelvavexSsiCommonJNI.VectorDouble_get(swigCPtr, this, arg0);
	}

	public long size() {
		return WelvavexSsiCommonJNI.VectorDouble_size(swigCPtr, this);
	}

	public VectorDouble() {
		this(WelvavexSsiCommonJNI.new_VectorDouble(), true);
	}

}
