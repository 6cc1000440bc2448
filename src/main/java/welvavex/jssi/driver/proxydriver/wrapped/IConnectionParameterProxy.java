package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameter; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IConnectionParameterProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterProxy) && ((IConnectionParameterProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static IConnectionParameterBluetoothSettingsProxy getBluetoothSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getBluetoothSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterBluetoothSettingsProxy(cPtr, false);
	}

	public ConnectionParameterTypeProxy getConnectionParameterType() {
		return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IConnectionParameterProxy_getConnectionParameterType(swigCPtr, this));
	}

	public static IConnectionParameterDiagnosticSettingsProxy getDiagnosticSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getDiagnosticSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterDiagnosticSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterExternalSettingsProxy getExternalSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getExternalSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterExternalSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterPinProxy getPinSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getPinSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterPinProxy(cPtr, false);
	}

	public static IConnectionParameterPukProxy getPukSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getPukSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterPukProxy(cPtr, false);
	}

	public static IConnectionParameterRadioSettingsProxy getRadioSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getRadioSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterRadioSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterSerialNumberProxy getSerialNumberSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getSerialNumberSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterSerialNumberProxy(cPtr, false);
	}

	public static IConnectionParameterSerialSettingsProxy getSerialSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getSerialSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterSerialSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterTCPIPSettingsProxy getTCPIPSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getTCPIPSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterTCPIPSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterUSBSettingsProxy getUSBSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getUSBSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterUSBSettingsProxy(cPtr, false);
	}

	public static IConnectionParameterWifiSettingsProxy getWifiSettings(IConnectionParameterProxy parameter) {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterProxy_getWifiSettings(IConnectionParameterProxy.getCPtr(parameter), parameter);
		return (cPtr == 0) ? null : new IConnectionParameterWifiSettingsProxy(cPtr, false);
	}

}
