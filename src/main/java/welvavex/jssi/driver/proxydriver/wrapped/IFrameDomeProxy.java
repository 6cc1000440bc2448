package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IFrameDome; its calls go to the native driver library (not rebuilt).
 */
public class IFrameDomeProxy extends IFrameProxy {
	private long swigCPtr;

	public IFrameDomeProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFrameDomeProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IFrameDomeProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFrameDomeProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IFrameDomeProxy) && ((IFrameDomeProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getVerticalAngle() {
		return WelvavexSsiCommonJNI.IFrameDomeProxy_getVerticalAngle(swigCPtr, this);
	}

	public void setVerticalAngle(double arg0) {
		WelvavexSsiCommonJNI.IFrameDomeProxy_setVerticalAngle(swigCPtr, this, arg0);
	}

}
