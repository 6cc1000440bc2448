package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFramePolygonal; its calls go to the native driver library (not rebuilt).
 */
public class IFramePolygonalProxy extends IFrameProxy {
	private long swigCPtr;

	public IFramePolygonalProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFramePolygonalProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFramePolygonalProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFramePolygonalProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFramePolygonalProxy) && ((IFramePolygonalProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void setVertexList(HaVaAnglesVector arg0) {
		WelvavexSsiCommonJNI.IFramePolygonalProxy_setVertexList(swigCPtr, this, HaVaAnglesVector.getCPtr(arg0), arg0);
	}

}
