package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICommunicator; its calls go to the native driver library (not rebuilt).
 */
public class ICommunicatorProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICommunicatorProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICommunicatorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICommunicatorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICommunicatorProxy) && ((ICommunicatorProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addConnectionStateChangedListener(IConnectionStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICommunicatorProxy_addConnectionStateChangedListener(swigCPtr, this, IConnectionStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public boolean cancelConnect() {
		return WelvavexSsiCommonJNI.ICommunicatorProxy_cancelConnect(swigCPtr, this);
	}

	public boolean connect() {
		return WelvavexSsiCommonJNI.ICommunicatorProxy_connect(swigCPtr, this);
	}

	public boolean disconnect() {
		return WelvavexSsiCommonJNI.ICommunicatorProxy_disconnect(swigCPtr, this);
	}

	public ConnectionStateProxy getConnectionState() {
		return ConnectionStateProxy.swigToEnum(WelvavexSsiCommonJNI.ICommunicatorProxy_getConnectionState(swigCPtr, this));
	}

	public void onNewMessageReceived(byte[] arg0) {
		WelvavexSsiCommonJNI.ICommunicatorProxy_onNewMessageReceived(swigCPtr, this, arg0);
	}

	public void pushMessage(byte[] arg0) {
		WelvavexSsiCommonJNI.ICommunicatorProxy_pushMessage(swigCPtr, this, arg0);
	}

	public void removeConnectionStateChangedListener(IConnectionStateChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICommunicatorProxy_removeConnectionStateChangedListener(swigCPtr, this, IConnectionStateChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public void setMessageReceivedListener(IMessageReceivedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ICommunicatorProxy_setMessageReceivedListener(swigCPtr, this, IMessageReceivedListenerProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICommunicatorProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICommunicatorProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICommunicatorProxy() {
		this(WelvavexSsiCommonJNI.new_ICommunicatorProxy(), true);
		WelvavexSsiCommonJNI.ICommunicatorProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
