package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISensorSerialNumberProperty; its calls go to the native driver library (not rebuilt).
 */
public class ISensorSerialNumberPropertyProxy extends IStringSensorProperty {
	private long swigCPtr;

	public ISensorSerialNumberPropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorSerialNumberPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorSerialNumberPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorSerialNumberPropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISensorSerialNumberPropertyProxy) && ((ISensorSerialNumberPropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
