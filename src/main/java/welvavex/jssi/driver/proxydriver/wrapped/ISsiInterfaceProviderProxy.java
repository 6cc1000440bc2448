package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiInterfaceProvider; its calls go to the native driver library (not rebuilt).
 */
public class ISsiInterfaceProviderProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ISsiInterfaceProviderProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiInterfaceProviderProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiInterfaceProviderProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiInterfaceProviderProxy) && ((ISsiInterfaceProviderProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ISsiInterfaceProxy getInterface(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiInterfaceProviderProxy_getInterface(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ISsiInterfaceProxy(cPtr, false);
	}

	public boolean isInterfaceTypeSupported(int arg0) {
		return WelvavexSsiCommonJNI.ISsiInterfaceProviderProxy_isInterfaceTypeSupported(swigCPtr, this, arg0);
	}

	public SsiInterfaceTypeVector listSupportedInterfaces() {
		long cPtr = WelvavexSsiCommonJNI.ISsiInterfaceProviderProxy_listSupportedInterfaces(swigCPtr, this);
		return (cPtr == 0) ? null : new SsiInterfaceTypeVector(cPtr, false);
	}

}
