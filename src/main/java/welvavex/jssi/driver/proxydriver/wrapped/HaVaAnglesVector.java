package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native HaVaAnglesVector; its calls go to the native driver library (not rebuilt).
 */
public class HaVaAnglesVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public HaVaAnglesVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(HaVaAnglesVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_HaVaAnglesVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof HaVaAnglesVector) && ((HaVaAnglesVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(HaVaAnglesProxy arg0) {
		WelvavexSsiCommonJNI.HaVaAnglesVector_add(swigCPtr, this, HaVaAnglesProxy.getCPtr(arg0), arg0);
	}

	public HaVaAnglesProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.HaVaAnglesVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new HaVaAnglesProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.HaVaAnglesVector_size(swigCPtr, this);
	}

	public HaVaAnglesVector() {
		this(WelvavexSsiCommonJNI.new_HaVaAnglesVector(), true);
	}

}
