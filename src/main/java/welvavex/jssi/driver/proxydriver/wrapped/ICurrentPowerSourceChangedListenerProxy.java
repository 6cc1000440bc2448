package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ICurrentPowerSourceChangedListener; its calls go to the native driver library (not rebuilt).
 */
public class ICurrentPowerSourceChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ICurrentPowerSourceChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ICurrentPowerSourceChangedListenerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ICurrentPowerSourceChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ICurrentPowerSourceChangedListenerProxy) && ((ICurrentPowerSourceChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void onCurrentPowerSourceChanged(PowerSourceEventProxy arg0) {
		WelvavexSsiCommonJNI.ICurrentPowerSourceChangedListenerProxy_onCurrentPowerSourceChanged(swigCPtr, this, PowerSourceEventProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.ICurrentPowerSourceChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.ICurrentPowerSourceChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ICurrentPowerSourceChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_ICurrentPowerSourceChangedListenerProxy(), true);
		WelvavexSsiCommonJNI.ICurrentPowerSourceChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
