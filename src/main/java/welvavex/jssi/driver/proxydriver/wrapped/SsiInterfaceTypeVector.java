package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native SsiInterfaceTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class SsiInterfaceTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public SsiInterfaceTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(SsiInterfaceTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_SsiInterfaceTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof SsiInterfaceTypeVector) && ((SsiInterfaceTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(SsiInterfaceTypeProxy arg0) {
		WelvavexSsiCommonJNI.SsiInterfaceTypeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public SsiInterfaceTypeProxy get(int arg0) {
		return SsiInterfaceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.SsiInterfaceTypeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.SsiInterfaceTypeVector_size(swigCPtr, this);
	}

	public SsiInterfaceTypeVector() {
		this(WelvavexSsiCommonJNI.new_SsiInterfaceTypeVector(), true);
	}

}
