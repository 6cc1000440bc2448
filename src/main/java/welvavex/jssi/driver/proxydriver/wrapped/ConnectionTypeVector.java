package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ConnectionTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class ConnectionTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ConnectionTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ConnectionTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ConnectionTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ConnectionTypeVector) && ((ConnectionTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(int arg0) {
		WelvavexSsiCommonJNI.ConnectionTypeVector_add(swigCPtr, this, arg0);
	}

	public int get(int arg0) {
		return WelvavexSsiCommonJNI.ConnectionTypeVector_get(swigCPtr, this, arg0);
	}

	public long size() {
		return WelvavexSsiCommonJNI.ConnectionTypeVector_size(swigCPtr, this);
	}

	public ConnectionTypeVector() {
		this(WelvavexSsiCommonJNI.new_ConnectionTypeVector(), true);
	}

}
