package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrameBounds; its calls go to the native driver library (not rebuilt).
 */
public class IFrameBoundsProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IFrameBoundsProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameBoundsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameBoundsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameBoundsProxy) && ((IFrameBoundsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public IFrameProxy getBoundingFrame() {
		long cPtr = WelvavexSsiCommonJNI.IFrameBoundsProxy_getBoundingFrame(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameProxy(cPtr, false);
	}

	public double getHorizontalSpan() {
		return WelvavexSsiCommonJNI.IFrameBoundsProxy_getHorizontalSpan(swigCPtr, this);
	}

	public double getVerticalSpan() {
		return WelvavexSsiCommonJNI.IFrameBoundsProxy_getVerticalSpan(swigCPtr, this);
	}

}
