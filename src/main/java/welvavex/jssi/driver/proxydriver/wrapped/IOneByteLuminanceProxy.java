package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IOneByteLuminance; its calls go to the native driver library (not rebuilt).
 */
public class IOneByteLuminanceProxy extends ILuminanceProxy {
	private long swigCPtr;

	public IOneByteLuminanceProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IOneByteLuminanceProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IOneByteLuminanceProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IOneByteLuminanceProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IOneByteLuminanceProxy) && ((IOneByteLuminanceProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public short getLuminance() {
		return WelvavexSsiCommonJNI.IOneByteLuminanceProxy_getLuminance(swigCPtr, this);
	}

}
