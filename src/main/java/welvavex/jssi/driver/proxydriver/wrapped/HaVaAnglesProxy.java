package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native HaVaAngles; its calls go to the native driver library (not rebuilt).
 */
public class HaVaAnglesProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public HaVaAnglesProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(HaVaAnglesProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_HaVaAnglesProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof HaVaAnglesProxy) && ((HaVaAnglesProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public HaVaAnglesProxy add(double arg0, double arg1) {
		return new HaVaAnglesProxy(WelvavexSsiCommonJNI.HaVaAnglesProxy_add__SWIG_0(swigCPtr, this, arg0, arg1), true);
	}

	public HaVaAnglesProxy add(HaVaAnglesProxy arg0) {
		return new HaVaAnglesProxy(WelvavexSsiCommonJNI.HaVaAnglesProxy_add__SWIG_1(swigCPtr, this, HaVaAnglesProxy.getCPtr(arg0), arg0), true);
	}

	public double getHorizontalAngle() {
		return WelvavexSsiCommonJNI.HaVaAnglesProxy_getHorizontalAngle(swigCPtr, this);
	}

	public static double getNormalizedRadianAngle(double arg0) {
		return WelvavexSsiCommonJNI.HaVaAnglesProxy_getNormalizedRadianAngle(arg0);
	}

	public double getVerticalAngle() {
		return WelvavexSsiCommonJNI.HaVaAnglesProxy_getVerticalAngle(swigCPtr, this);
	}

	public boolean isEmpty() {
		return WelvavexSsiCommonJNI.HaVaAnglesProxy_isEmpty(swigCPtr, this);
	}

	public void setHorizontalAngle(double arg0) {
		WelvavexSsiCommonJNI.HaVaAnglesProxy_setHorizontalAngle(swigCPtr, this, arg0);
	}

	public void setVerticalAngle(double arg0) {
		WelvavexSsiCommonJNI.HaVaAnglesProxy_setVerticalAngle(swigCPtr, this, arg0);
	}

}
