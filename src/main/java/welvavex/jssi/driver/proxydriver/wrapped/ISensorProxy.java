package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISensor; its calls go to the native driver library (not rebuilt).
 */
public class ISensorProxy extends ISsiInterfaceProviderProxy {
	private long swigCPtr;

	public ISensorProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISensorProxy) && ((ISensorProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addConnectionStateChangedListener(IConnectionStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISensorProxy_addConnectionStateChangedListener(swigCPtr, this, IConnectionStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public void cancelConnect() {
		WelvavexSsiCommonJNI.ISensorProxy_cancelConnect(swigCPtr, this);
	}

	public void connect(ConnectionSettingsProxy arg0) {
		WelvavexSsiCommonJNI.ISensorProxy_connect(swigCPtr, this, ConnectionSettingsProxy.getCPtr(arg0), arg0);
	}

	public IConnectionParameterProxy createConnectionParameter(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISensorProxy_createConnectionParameter(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new IConnectionParameterProxy(cPtr, false);
	}

	public void disconnect() {
		WelvavexSsiCommonJNI.ISensorProxy_disconnect__SWIG_0(swigCPtr, this);
	}

	public void disconnect(int arg0) {
		WelvavexSsiCommonJNI.ISensorProxy_disconnect__SWIG_1(swigCPtr, this, arg0);
	}

	public ConnectionSettingsProxy getConnectionSettings() {
		long cPtr = WelvavexSsiCommonJNI.ISensorProxy_getConnectionSettings(swigCPtr, this);
		return (cPtr == 0) ? null : new ConnectionSettingsProxy(cPtr, false);
	}

	public ConnectionStateProxy getConnectionState() {
		return ConnectionStateProxy.swigToEnum(WelvavexSsiCommonJNI.ISensorProxy_getConnectionState(swigCPtr, this));
	}

	public boolean isConnectionParameterTypeSupported(int arg0, int arg1) {
		return WelvavexSsiCommonJNI.ISensorProxy_isConnectionParameterTypeSupported(swigCPtr, this, arg0, arg1);
	}

	public boolean isConnectionTypeSupported(int arg0) {
		return WelvavexSsiCommonJNI.ISensorProxy_isConnectionTypeSupported(swigCPtr, this, arg0);
	}

	public boolean isSupported(int arg0) {
		return WelvavexSsiCommonJNI.ISensorProxy_isSupported(swigCPtr, this, arg0);
	}

	public ConnectionParameterTypeVector listSupportedConnectionParameterTypes(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISensorProxy_listSupportedConnectionParameterTypes(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new ConnectionParameterTypeVector(cPtr, false);
	}

	public ConnectionTypeVector listSupportedConnectionTypes() {
		long cPtr = WelvavexSsiCommonJNI.ISensorProxy_listSupportedConnectionTypes(swigCPtr, this);
		return (cPtr == 0) ? null : new ConnectionTypeVector(cPtr, false);
	}

	public DisconnectModeVector listSupportedDisconnectModes() {
		long cPtr = WelvavexSsiCommonJNI.ISensorProxy_listSupportedDisconnectModes(swigCPtr, this);
		return (cPtr == 0) ? null : new DisconnectModeVector(cPtr, false);
	}

	public void removeConnectionStateChangedListener(IConnectionStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISensorProxy_removeConnectionStateChangedListener(swigCPtr, this, IConnectionStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

}
