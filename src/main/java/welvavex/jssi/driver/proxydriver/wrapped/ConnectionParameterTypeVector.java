package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ConnectionParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class ConnectionParameterTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ConnectionParameterTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ConnectionParameterTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ConnectionParameterTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ConnectionParameterTypeVector) && ((ConnectionParameterTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(int arg0) {
		WelvavexSsiCommonJNI.ConnectionParameterTypeVector_add(swigCPtr, this, arg0);
	}

	public int get(int arg0) {
		return WelvavexSsiCommonJNI.ConnectionParameterTypeVector_get(swigCPtr, this, arg0);
	}

	public long size() {
		return WelvavexSsiCommonJNI.ConnectionParameterTypeVector_size(swigCPtr, this);
	}

	public ConnectionParameterTypeVector() {
		this(WelvavexSsiCommonJNI.new_ConnectionParameterTypeVector(), true);
	}

}
