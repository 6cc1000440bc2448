package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IPowerSource; its calls go to the native driver library (not rebuilt).
 */
public class IPowerSourceProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IPowerSourceProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IPowerSourceProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IPowerSourceProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IPowerSourceProxy) && ((IPowerSourceProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static IExternalPowerProxy getExternalPower(IPowerSourceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getExternalPower(IPowerSourceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new IExternalPowerProxy(cPtr, false);
	}

	public static IBatteryProxy getInternalBattery(IPowerSourceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getInternalBattery(IPowerSourceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new IBatteryProxy(cPtr, false);
	}

	public PowerSourceTypeProxy getPowerSourceType() {
        return PowerSourceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IPowerSourceProxy_getPowerSourceType(swigCPtr, this));
    }

	public static IBatteryProxy getRadioBattery(IPowerSourceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getRadioBattery(IPowerSourceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new IBatteryProxy(cPtr, false);
	}

}
