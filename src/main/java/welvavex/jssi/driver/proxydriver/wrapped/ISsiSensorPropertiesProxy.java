package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiSensorProperties; its calls go to the native driver library (not rebuilt).
 */
public class ISsiSensorPropertiesProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiSensorPropertiesProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiSensorPropertiesProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiSensorPropertiesProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiSensorPropertiesProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiSensorPropertiesProxy) && ((ISsiSensorPropertiesProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ISensorPropertyProxy getProperty(SensorPropertyTypeProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiSensorPropertiesProxy_getProperty(swigCPtr, this, arg0.swigValue());
		return (cPtr == 0) ? null : new ISensorPropertyProxy(cPtr, false);
	}

	public static ISsiSensorPropertiesProxy getSsiSensorProperties(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiSensorPropertiesProxy_getSsiSensorProperties(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiSensorPropertiesProxy(cPtr, false);
	}

}
