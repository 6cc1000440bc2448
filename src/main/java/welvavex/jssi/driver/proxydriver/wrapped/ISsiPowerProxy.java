package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiPower; its calls go to the native driver library (not rebuilt).
 */
public class ISsiPowerProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiPowerProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiPowerProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiPowerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiPowerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiPowerProxy) && ((ISsiPowerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiPowerProxy_addCurrentPowerSourceChangedListener(swigCPtr, this, ICurrentPowerSourceChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public IPowerSourceProxy getCurrentPowersource() {
		long cPtr = WelvavexSsiCommonJNI.ISsiPowerProxy_getCurrentPowersource(swigCPtr, this);
		return (cPtr == 0) ? null : new IPowerSourceProxy(cPtr, false);
	}

	public IPowerSourceVector getPowerSources() {
		long cPtr = WelvavexSsiCommonJNI.ISsiPowerProxy_getPowerSources(swigCPtr, this);
		return (cPtr == 0) ? null : new IPowerSourceVector(cPtr, false);
	}

	public static ISsiPowerProxy getSsiPower(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiPowerProxy_getSsiPower(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiPowerProxy(cPtr, false);
	}

	public void removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiPowerProxy_removeCurrentPowerSourceChangedListener(swigCPtr, this, ICurrentPowerSourceChangedListenerProxy.getCPtr(arg0), arg0);
	}

}
