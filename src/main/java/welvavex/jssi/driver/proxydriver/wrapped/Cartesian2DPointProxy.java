package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native Cartesian2DPoint; its calls go to the native driver library (not rebuilt).
 */
public class Cartesian2DPointProxy extends I2DPointProxy {
	private long swigCPtr;

	public Cartesian2DPointProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.Cartesian2DPointProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(Cartesian2DPointProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_Cartesian2DPointProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof Cartesian2DPointProxy) && ((Cartesian2DPointProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getX() {
		return WelvavexSsiCommonJNI.Cartesian2DPointProxy_getX(swigCPtr, this);
	}

	public double getY() {
		return WelvavexSsiCommonJNI.Cartesian2DPointProxy_getY(swigCPtr, this);
	}

	public void setX(double arg0) {
		WelvavexSsiCommonJNI.Cartesian2DPointProxy_setX(swigCPtr, this, arg0);
	}

	public void setY(double arg0) {
		WelvavexSsiCommonJNI.Cartesian2DPointProxy_setY(swigCPtr, this, arg0);
	}

}
