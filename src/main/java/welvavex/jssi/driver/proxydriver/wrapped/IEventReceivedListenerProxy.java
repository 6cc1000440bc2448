package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IEventReceivedListener; its calls go to the native driver library (not rebuilt).
 */
public class IEventReceivedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IEventReceivedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IEventReceivedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IEventReceivedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof IEventReceivedListenerProxy) && ((IEventReceivedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onEventReceived(long arg0, long arg1) {
		WelvavexSsiCommonJNI.IEventReceivedListenerProxy_onEventReceived(swigCPtr, this, arg0, arg1);
	}

}
