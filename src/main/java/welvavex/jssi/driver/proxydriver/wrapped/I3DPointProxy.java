package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native I3DPoint; its calls go to the native driver library (not rebuilt).
 */
public class I3DPointProxy extends I2DPointProxy {
	private long swigCPtr;

	public I3DPointProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.I3DPointProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(I3DPointProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_I3DPointProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof I3DPointProxy) && ((I3DPointProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public Cartesian3DPointProxy getCartesian3DPoint() {
		long cPtr = WelvavexSsiCommonJNI.I3DPointProxy_getCartesian3DPoint(swigCPtr, this);
		return (cPtr == 0) ? null : new Cartesian3DPointProxy(cPtr, false);
	}

	public Spherical3DPointProxy getSpherical3DPoint() {
		long cPtr = WelvavexSsiCommonJNI.I3DPointProxy_getSpherical3DPoint(swigCPtr, this);
		return (cPtr == 0) ? null : new Spherical3DPointProxy(cPtr, false);
	}

	public I3DPointProxy() {
		this(WelvavexSsiCommonJNI.new_I3DPointProxy(), true);
	}

}
