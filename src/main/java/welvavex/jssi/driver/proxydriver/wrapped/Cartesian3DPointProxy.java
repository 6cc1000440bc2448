package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native Cartesian3DPoint; its calls go to the native driver library (not rebuilt).
 */
public class Cartesian3DPointProxy extends I3DPointProxy {
	private long swigCPtr;

	public Cartesian3DPointProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.Cartesian3DPointProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(Cartesian3DPointProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_Cartesian3DPointProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof Cartesian3DPointProxy) && ((Cartesian3DPointProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getZ() {
		return WelvavexSsiCommonJNI.Cartesian3DPointProxy_getZ(swigCPtr, this);
	}

	public void setZ(double arg0) {
		WelvavexSsiCommonJNI.Cartesian3DPointProxy_setZ(swigCPtr, this, arg0);
	}

}
