package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterSerialSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterSerialSettingsProxy extends IConnectionParameterExternalSettingsProxy {
	private long swigCPtr;

	public IConnectionParameterSerialSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterSerialSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterSerialSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterSerialSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterSerialSettingsProxy) && ((IConnectionParameterSerialSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterSerialSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public int getPort() {
		return WelvavexSsiCommonJNI.IConnectionParameterSerialSettingsProxy_getPort(swigCPtr, this);
	}

	public void setPort(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterSerialSettingsProxy_setPort(swigCPtr, this, arg0);
	}

}
