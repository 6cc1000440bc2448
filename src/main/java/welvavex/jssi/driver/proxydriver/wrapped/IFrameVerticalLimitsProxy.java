package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrameVerticalLimits; its calls go to the native driver library (not rebuilt).
 */
public class IFrameVerticalLimitsProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IFrameVerticalLimitsProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameVerticalLimitsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameVerticalLimitsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameVerticalLimitsProxy) && ((IFrameVerticalLimitsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getVerticalLimitMax() {
		return WelvavexSsiCommonJNI.IFrameVerticalLimitsProxy_getVerticalLimitMax(swigCPtr, this);
	}

	public double getVerticalLimitMin() {
		return WelvavexSsiCommonJNI.IFrameVerticalLimitsProxy_getVerticalLimitMin(swigCPtr, this);
	}

}
