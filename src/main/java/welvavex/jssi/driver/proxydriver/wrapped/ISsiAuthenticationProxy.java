package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiAuthentication; its calls go to the native driver library (not rebuilt).
 */
public class ISsiAuthenticationProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiAuthenticationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiAuthenticationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiAuthenticationProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiAuthenticationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiAuthenticationProxy) && ((ISsiAuthenticationProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static ISsiAuthenticationProxy getAuthentication(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiAuthenticationProxy_getAuthentication(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiAuthenticationProxy(cPtr, false);
	}

	public String getAuthenticationPin() {
		return WelvavexSsiCommonJNI.ISsiAuthenticationProxy_getAuthenticationPin(swigCPtr, this);
	}

	public String getAuthenticationPuk() {
		return WelvavexSsiCommonJNI.ISsiAuthenticationProxy_getAuthenticationPuk(swigCPtr, this);
	}

	public void setAuthenticationPin(String arg0) {
		WelvavexSsiCommonJNI.ISsiAuthenticationProxy_setAuthenticationPin(swigCPtr, this, arg0);
	}

}
