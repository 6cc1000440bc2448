package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISerialCommunicator; its calls go to the native driver library (not rebuilt).
 */
public class ISerialCommunicatorProxy extends ICommunicatorProxy {
	private long swigCPtr;

	public ISerialCommunicatorProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISerialCommunicatorProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISerialCommunicatorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISerialCommunicatorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISerialCommunicatorProxy) && ((ISerialCommunicatorProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public int getPort() {
		return WelvavexSsiCommonJNI.ISerialCommunicatorProxy_getPort(swigCPtr, this);
	}

	public void setBreak(boolean arg0) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setBreak(swigCPtr, this, arg0);
	}

	public void setDTR(boolean arg0) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setDTR(swigCPtr, this, arg0);
	}

	public void setEventReceivedListener(IEventReceivedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setEventReceivedListener(swigCPtr, this, IEventReceivedListenerProxy.getCPtr(arg0), arg0);
	}

	public void setPort(int arg0) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setPort(swigCPtr, this, arg0);
	}

	public void setRTS(boolean arg0) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setRTS(swigCPtr, this, arg0);
	}

	public void setSerialParameter(int arg0, int arg1, int arg2, char arg3) {
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_setSerialParameter(swigCPtr, this, arg0, arg1, arg2, arg3);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ISerialCommunicatorProxy() {
		this(WelvavexSsiCommonJNI.new_ISerialCommunicatorProxy(), true);
		WelvavexSsiCommonJNI.ISerialCommunicatorProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
