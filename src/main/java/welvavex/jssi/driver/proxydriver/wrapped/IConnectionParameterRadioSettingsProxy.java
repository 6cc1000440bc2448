package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterRadioSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterRadioSettingsProxy extends IConnectionParameterProxy {
	private long swigCPtr;

	public IConnectionParameterRadioSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterRadioSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterRadioSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterRadioSettingsProxy) && ((IConnectionParameterRadioSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public int getChannel() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getChannel(swigCPtr, this);
	}

	public int getChannelMaximum() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getChannelMaximum(swigCPtr, this);
	}

	public int getChannelMinimum() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getChannelMinimum(swigCPtr, this);
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getConnectionParameterType(swigCPtr, this));
	}

	public int getNetworkId() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getNetworkId(swigCPtr, this);
	}

	public int getNetworkIdMaximum() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getNetworkIdMaximum(swigCPtr, this);
	}

	public int getNetworkIdMinimum() {
		return WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_getNetworkIdMinimum(swigCPtr, this);
	}

	public void setChannel(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_setChannel(swigCPtr, this, arg0);
	}

	public void setNetworkId(int arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterRadioSettingsProxy_setNetworkId(swigCPtr, this, arg0);
	}

}
