package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IExternalPower; its calls go to the native driver library (not rebuilt).
 */
public class IExternalPowerProxy extends IPowerSourceProxy {
	private long swigCPtr;

	public IExternalPowerProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IExternalPowerProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IExternalPowerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IExternalPowerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IExternalPowerProxy) && ((IExternalPowerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ExternalPowerStateProxy getExternalPowerState() {
		return ExternalPowerStateProxy.swigToEnum(WelvavexSsiCommonJNI.IExternalPowerProxy_getExternalPowerState(swigCPtr, this));
	}

}
