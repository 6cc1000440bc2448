package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterDiagnosticSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterDiagnosticSettingsProxy extends IConnectionParameterProxy {
	private long swigCPtr;

	public IConnectionParameterDiagnosticSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterDiagnosticSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterDiagnosticSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterDiagnosticSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterDiagnosticSettingsProxy) && ((IConnectionParameterDiagnosticSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterDiagnosticSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public void set(String arg0, String arg1) {
		WelvavexSsiCommonJNI.IConnectionParameterDiagnosticSettingsProxy_set(swigCPtr, this, arg0, arg1);
	}

}
