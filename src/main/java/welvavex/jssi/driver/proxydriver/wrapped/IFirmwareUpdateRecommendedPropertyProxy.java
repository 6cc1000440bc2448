package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFirmwareUpdateRecommendedProperty; its calls go to the native driver library (not rebuilt).
 */
public class IFirmwareUpdateRecommendedPropertyProxy extends IBoolSensorProperty {
	private long swigCPtr;

	public IFirmwareUpdateRecommendedPropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFirmwareUpdateRecommendedPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFirmwareUpdateRecommendedPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFirmwareUpdateRecommendedPropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFirmwareUpdateRecommendedPropertyProxy) && ((IFirmwareUpdateRecommendedPropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
