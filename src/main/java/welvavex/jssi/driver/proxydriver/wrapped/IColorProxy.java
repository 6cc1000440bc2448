package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IColor; its calls go to the native driver library (not rebuilt).
 */
public class IColorProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IColorProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IColorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IColorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IColorProxy) && ((IColorProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public RGBColorModelProxy getRGBColorModel() {
		long cPtr = WelvavexSsiCommonJNI.IColorProxy_getRGBColorModel(swigCPtr, this);
		return (cPtr == 0) ? null : new RGBColorModelProxy(cPtr, false);
	}

	public IColorProxy() {
		this(WelvavexSsiCommonJNI.new_IColorProxy(), true);
	}

}
