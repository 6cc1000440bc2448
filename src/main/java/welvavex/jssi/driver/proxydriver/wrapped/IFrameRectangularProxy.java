package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrameRectangular; its calls go to the native driver library (not rebuilt).
 */
public class IFrameRectangularProxy extends IFrameProxy {
	private long swigCPtr;

	public IFrameRectangularProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFrameRectangularProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameRectangularProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameRectangularProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameRectangularProxy) && ((IFrameRectangularProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public I2DPointProxy getLowerRightCorner() {
		long cPtr = WelvavexSsiCommonJNI.IFrameRectangularProxy_getLowerRightCorner(swigCPtr, this);
		return (cPtr == 0) ? null : new I2DPointProxy(cPtr, false);
	}

	public I2DPointProxy getUpperLeftCorner() {
		long cPtr = WelvavexSsiCommonJNI.IFrameRectangularProxy_getUpperLeftCorner(swigCPtr, this);
		return (cPtr == 0) ? null : new I2DPointProxy(cPtr, false);
	}

	public void setOppositeCorners(HaVaAnglesProxy arg0, HaVaAnglesProxy arg1) {
		WelvavexSsiCommonJNI.IFrameRectangularProxy_setOppositeCorners(swigCPtr, this, HaVaAnglesProxy.getCPtr(arg0), arg0, HaVaAnglesProxy.getCPtr(arg1), arg1);
	}

}
