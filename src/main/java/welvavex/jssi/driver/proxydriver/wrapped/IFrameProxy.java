package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrame; its calls go to the native driver library (not rebuilt).
 */
public class IFrameProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IFrameProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameProxy) && ((IFrameProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean equals(IFrameProxy arg0) {
		return WelvavexSsiCommonJNI.IFrameProxy_equals(swigCPtr, this, IFrameProxy.getCPtr(arg0), arg0);
	}

	public IFrameBoundsProxy getFrameBounds() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameBounds(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameBoundsProxy(cPtr, false);
	}

	public IFrameDomeProxy getFrameDome() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameDome(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameDomeProxy(cPtr, false);
	}

	public IFrameFullProxy getFrameFull() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameFull(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameFullProxy(cPtr, false);
	}

	public IFramePolygonalProxy getFramePolygonal() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFramePolygonal(swigCPtr, this);
		return (cPtr == 0) ? null : new IFramePolygonalProxy(cPtr, false);
	}

	public IFrameRectangularProxy getFrameRectangular() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameRectangular(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameRectangularProxy(cPtr, false);
	}

	public IFrameRingProxy getFrameRing() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameRing(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameRingProxy(cPtr, false);
	}

	public FrameTypeProxy getFrameType() {
		return FrameTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IFrameProxy_getFrameType(swigCPtr, this));
	}

	public IFrameVerticalLimitsProxy getFrameVerticalLimits() {
		long cPtr = WelvavexSsiCommonJNI.IFrameProxy_getFrameVerticalLimits(swigCPtr, this);
		return (cPtr == 0) ? null : new IFrameVerticalLimitsProxy(cPtr, false);
	}

}
