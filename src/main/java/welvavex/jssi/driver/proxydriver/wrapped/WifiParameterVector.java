package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native WifiParameterVector; its calls go to the native driver library (not rebuilt).
 */
public class WifiParameterVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public WifiParameterVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(WifiParameterVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_WifiParameterVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof WifiParameterVector) && ((WifiParameterVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(IWifiParameterProxy arg0) {
		WelvavexSsiCommonJNI.WifiParameterVector_add(swigCPtr, this, IWifiParameterProxy.getCPtr(arg0), arg0);
	}

	public IWifiParameterProxy get(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.WifiParameterVector_get(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new IWifiParameterProxy(cPtr, false);
	}

	public long size() {
		return WelvavexSsiCommonJNI.WifiParameterVector_size(swigCPtr, this);
	}

	public WifiParameterVector() {
		this(WelvavexSsiCommonJNI.new_WifiParameterVector(), true);
	}

}
