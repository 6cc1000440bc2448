package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IMessageReceivedListener; its calls go to the native driver library (not rebuilt).
 */
public class IMessageReceivedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IMessageReceivedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IMessageReceivedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IMessageReceivedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof IMessageReceivedListenerProxy) && ((IMessageReceivedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onMessageReceived(byte[] arg0) {
		WelvavexSsiCommonJNI.IMessageReceivedListenerProxy_onMessageReceived__SWIG_0(swigCPtr, this, arg0);
	}

	public void onMessageReceived(byte[] arg0, long arg1) {
		WelvavexSsiCommonJNI.IMessageReceivedListenerProxy_onMessageReceived__SWIG_1(swigCPtr, this, arg0, arg1);
	}

}
