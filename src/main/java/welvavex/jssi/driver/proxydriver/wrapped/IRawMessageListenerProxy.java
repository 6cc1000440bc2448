package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IRawMessageListener; its calls go to the native driver library (not rebuilt).
 */
public class IRawMessageListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IRawMessageListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IRawMessageListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IRawMessageListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IRawMessageListenerProxy) && ((IRawMessageListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onRawMessageUpdate(int arg0, byte[] arg1) {
		WelvavexSsiCommonJNI.IRawMessageListenerProxy_onRawMessageUpdate(swigCPtr, this, arg0, arg1);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IRawMessageListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IRawMessageListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public IRawMessageListenerProxy() {
		this(WelvavexSsiCommonJNI.new_IRawMessageListenerProxy(), true);
		WelvavexSsiCommonJNI.IRawMessageListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
