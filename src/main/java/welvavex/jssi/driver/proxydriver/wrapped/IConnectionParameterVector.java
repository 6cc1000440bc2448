package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterVector; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IConnectionParameterVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterVector) && ((IConnectionParameterVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(IConnectionParameterProxy arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterVector_add(swigCPtr, this, IConnectionParameterProxy.getCPtr(arg0), arg0);
	}

	public IConnectionParameterProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new IConnectionParameterProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.IConnectionParameterVector_size(swigCPtr, this);
	}

	public IConnectionParameterVector() {
		this(WelvavexSsiCommonJNI.new_IConnectionParameterVector(), true);
	}

}
