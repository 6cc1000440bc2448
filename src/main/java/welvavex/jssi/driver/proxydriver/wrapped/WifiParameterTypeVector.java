package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native WifiParameterTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class WifiParameterTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public WifiParameterTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(WifiParameterTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_WifiParameterTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof WifiParameterTypeVector) && ((WifiParameterTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(WifiParameterTypeProxy arg0) {
		WelvavexSsiCommonJNI.WifiParameterTypeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public WifiParameterTypeProxy get(int arg0) {
		return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.WifiParameterTypeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.WifiParameterTypeVector_size(swigCPtr, this);
	}

	public WifiParameterTypeVector() {
		this(WelvavexSsiCommonJNI.new_WifiParameterTypeVector(), true);
	}

}
