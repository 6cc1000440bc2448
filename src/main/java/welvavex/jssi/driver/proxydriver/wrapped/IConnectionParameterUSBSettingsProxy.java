package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterUSBSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterUSBSettingsProxy extends IConnectionParameterExternalSettingsProxy {
	private long swigCPtr;

	public IConnectionParameterUSBSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterUSBSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterUSBSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterUSBSettingsProxy) && ((IConnectionParameterUSBSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public int getProductId() {
		return WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_getProductId(swigCPtr, this);
	}

	public int getVendorId() {
		return WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_getVendorId(swigCPtr, this);
	}

	public void setProductId(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_setProductId(swigCPtr, this, arg0);
	}

	public void setVendorId(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterUSBSettingsProxy_setVendorId(swigCPtr, this, arg0);
	}

}
