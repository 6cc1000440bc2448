package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrameRing; its calls go to the native driver library (not rebuilt).
 */
public class IFrameRingProxy extends IFrameProxy {
	private long swigCPtr;

	public IFrameRingProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFrameRingProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameRingProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameRingProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameRingProxy) && ((IFrameRingProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getStartVerticalAngle() {
		return WelvavexSsiCommonJNI.IFrameRingProxy_getStartVerticalAngle(swigCPtr, this);
	}

	public double getStopVerticalAngle() {
		return WelvavexSsiCommonJNI.IFrameRingProxy_getStopVerticalAngle(swigCPtr, this);
	}

	public void setStartVerticalAngle(double arg0) {
		WelvavexSsiCommonJNI.IFrameRingProxy_setStartVerticalAngle(swigCPtr, this, arg0);
	}

	public void setStopVerticalAngle(double arg0) {
		WelvavexSsiCommonJNI.IFrameRingProxy_setStopVerticalAngle(swigCPtr, this, arg0);
	}

}
