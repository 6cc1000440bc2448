package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterSerialNumber; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterSerialNumberProxy extends IConnectionParameterProxy {
	private long swigCPtr;

	public IConnectionParameterSerialNumberProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterSerialNumberProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterSerialNumberProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterSerialNumberProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterSerialNumberProxy) && ((IConnectionParameterSerialNumberProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterSerialNumberProxy_getConnectionParameterType(swigCPtr, this));
	}

	public String getSerialNumber() {
		return WelvavexSsiCommonJNI.IConnectionParameterSerialNumberProxy_getSerialNumber(swigCPtr, this);
	}

	public void setSerialNumber(String arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterSerialNumberProxy_setSerialNumber(swigCPtr, this, arg0);
	}

}
