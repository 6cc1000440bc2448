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

	public IExternalPowerProxy getExternalPower() {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getExternalPower(swigCPtr, this);
		return (cPtr == 0) ? null : new IExternalPowerProxy(cPtr, false);
	}

	public IBatteryProxy getInternalBattery() {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getInternalBattery(swigCPtr, this);
		return (cPtr == 0) ? null : new IBatteryProxy(cPtr, false);
	}

	public int getPowerSourceType() {
		return WelvavexSsiCommonJNI.IPowerSourceProxy_getPowerSourceType(swigCPtr, this);
	}

	public IBatteryProxy getRadioBattery() {
		long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getRadioBattery(swigCPtr, this);
		return (cPtr == 0) ? null : new IBatteryProxy(cPtr, false);
	}

}
