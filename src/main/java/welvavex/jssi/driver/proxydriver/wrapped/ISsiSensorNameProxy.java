package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiSensorName; its calls go to the native driver library (not rebuilt).
 */
public class ISsiSensorNameProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiSensorNameProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiSensorNameProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiSensorNameProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiSensorNameProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiSensorNameProxy) && ((ISsiSensorNameProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public String getName() {
		return WelvavexSsiCommonJNI.ISsiSensorNameProxy_getName(swigCPtr, this);
	}

	public static ISsiSensorNameProxy getSsiSensorName(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiSensorNameProxy_getSsiSensorName(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiSensorNameProxy(cPtr, false);
	}

	public void setName(String arg0) {
		WelvavexSsiCommonJNI.ISsiSensorNameProxy_setName(swigCPtr, this, arg0);
	}

}
