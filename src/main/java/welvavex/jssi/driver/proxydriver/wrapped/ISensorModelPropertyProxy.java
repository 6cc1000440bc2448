package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISensorModelProperty; its calls go to the native driver library (not rebuilt).
 */
public class ISensorModelPropertyProxy extends IStringSensorProperty {
	private long swigCPtr;

	public ISensorModelPropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorModelPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorModelPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorModelPropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISensorModelPropertyProxy) && ((ISensorModelPropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
