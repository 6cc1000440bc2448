package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISensorFirmwareWarrantyDateProperty; its calls go to the native driver library (not rebuilt).
 */
public class ISensorFirmwareWarrantyDatePropertyProxy extends ILongSensorProperty {
	private long swigCPtr;

	public ISensorFirmwareWarrantyDatePropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorFirmwareWarrantyDatePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorFirmwareWarrantyDatePropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorFirmwareWarrantyDatePropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISensorFirmwareWarrantyDatePropertyProxy) && ((ISensorFirmwareWarrantyDatePropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
