package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IPowerSourceVector; its calls go to the native driver library (not rebuilt).
 */
public class IPowerSourceVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IPowerSourceVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IPowerSourceVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IPowerSourceVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IPowerSourceVector) && ((IPowerSourceVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(IPowerSourceProxy arg0) {
		WelvavexSsiCommonJNI.IPowerSourceVector_add(swigCPtr, this, IPowerSourceProxy.getCPtr(arg0), arg0);
	}

	public IPowerSourceProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new IPowerSourceProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.IPowerSourceVector_size(swigCPtr, this);
	}

	public IPowerSourceVector() {
		this(WelvavexSsiCommonJNI.new_IPowerSourceVector(), true);
	}

}
