package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiDiagnostics; its calls go to the native driver library (not rebuilt).
 */
public class ISsiDiagnosticsProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiDiagnosticsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiDiagnosticsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiDiagnosticsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiDiagnosticsProxy) && ((ISsiDiagnosticsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addRawMessageListener(IRawMessageListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_addRawMessageListener(swigCPtr, this, IRawMessageListenerProxy.getCPtr(arg0), arg0);
	}

	public static ISsiDiagnosticsProxy getSsiDiagnostics(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_getSsiDiagnostics(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiDiagnosticsProxy(cPtr, false);
	}

	public void removeRawMessageListener(IRawMessageListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_removeRawMessageListener(swigCPtr, this, IRawMessageListenerProxy.getCPtr(arg0), arg0);
	}

	public long sendGetCommand(int requestId, byte[] requestData, int requestDataLength, byte[] response) {
		return WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_sendGetCommand(swigCPtr, this, requestId, requestData, requestDataLength, response);
	}

	public void sendSetCommand(int requestId, byte[] requestData, int requestDataLength) {
		WelvavexSsiCommonJNI.ISsiDiagnosticsProxy_sendSetCommand(swigCPtr, this, requestId, requestData, requestDataLength);
	}

}
