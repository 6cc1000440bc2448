package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ILuminance; its calls go to the native driver library (not rebuilt).
 */
public class ILuminanceProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ILuminanceProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ILuminanceProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ILuminanceProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ILuminanceProxy) && ((ILuminanceProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public OneByteLuminanceProxy getOneByteLuminance() {
		long cPtr = WelvavexSsiCommonJNI.ILuminanceProxy_getOneByteLuminance(swigCPtr, this);
		return (cPtr == 0) ? null : new OneByteLuminanceProxy(cPtr, false);
	}

	public ILuminanceProxy() {
		this(WelvavexSsiCommonJNI.new_ILuminanceProxy(), true);
	}

}
