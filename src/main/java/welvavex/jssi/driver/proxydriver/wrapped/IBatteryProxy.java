package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IBattery; its calls go to the native driver library (not rebuilt).
 */
public class IBatteryProxy extends IPowerSourceProxy {
	private long swigCPtr;

	public IBatteryProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IBatteryProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IBatteryProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IBatteryProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IBatteryProxy) && ((IBatteryProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public BatteryChargingStateProxy getBatteryChargingState() {
        return BatteryChargingStateProxy.swigToEnum(WelvavexSsiCommonJNI.IBatteryProxy_getBatteryChargingState(swigCPtr, this));
    }

	public BatteryStateProxy getBatteryState() {
        return BatteryStateProxy.swigToEnum(WelvavexSsiCommonJNI.IBatteryProxy_getBatteryState(swigCPtr, this));
    }

	public int getLevel() {
		return WelvavexSsiCommonJNI.IBatteryProxy_getLevel(swigCPtr, this);
	}

}
