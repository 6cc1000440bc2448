package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterPuk; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterPukProxy extends IConnectionParameterProxy {
	private long swigCPtr;

	public IConnectionParameterPukProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterPukProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterPukProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterPukProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterPukProxy) && ((IConnectionParameterPukProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterPukProxy_getConnectionParameterType(swigCPtr, this));
	}

	public String getPuk() {
		return WelvavexSsiCommonJNI.IConnectionParameterPukProxy_getPuk(swigCPtr, this);
	}

	public void setPuk(String arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterPukProxy_setPuk(swigCPtr, this, arg0);
	}

}
