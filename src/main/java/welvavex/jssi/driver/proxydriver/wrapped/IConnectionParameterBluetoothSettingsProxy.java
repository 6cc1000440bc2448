package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterBluetoothSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterBluetoothSettingsProxy extends IConnectionParameterExternalSettingsProxy {
	private long swigCPtr;

	public IConnectionParameterBluetoothSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterBluetoothSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterBluetoothSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterBluetoothSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterBluetoothSettingsProxy) && ((IConnectionParameterBluetoothSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public String getAddress() {
		return WelvavexSsiCommonJNI.IConnectionParameterBluetoothSettingsProxy_getAddress(swigCPtr, this);
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterBluetoothSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public void setAddress(String arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterBluetoothSettingsProxy_setAddress(swigCPtr, this, arg0);
	}

}
