package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterTCPIPSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterTCPIPSettingsProxy extends IConnectionParameterExternalSettingsProxy {
	private long swigCPtr;

	public IConnectionParameterTCPIPSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterTCPIPSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterTCPIPSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterTCPIPSettingsProxy) && ((IConnectionParameterTCPIPSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public String getIPV4Address() {
		return WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_getIPV4Address(swigCPtr, this);
	}

	public int getTCPIPPort() {
		return WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_getTCPIPPort(swigCPtr, this);
	}

	public void setIPV4Address(String arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_setIPV4Address(swigCPtr, this, arg0);
	}

	public void setTCPIPPort(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterTCPIPSettingsProxy_setTCPIPPort(swigCPtr, this, arg0);
	}

}
