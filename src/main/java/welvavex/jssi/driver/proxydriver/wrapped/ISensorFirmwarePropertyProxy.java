package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISensorFirmwareProperty; its calls go to the native driver library (not rebuilt).
 */
public class ISensorFirmwarePropertyProxy extends IStringSensorProperty {
	private long swigCPtr;

	public ISensorFirmwarePropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorFirmwarePropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorFirmwarePropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorFirmwarePropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISensorFirmwarePropertyProxy) && ((ISensorFirmwarePropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
