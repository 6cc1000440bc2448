package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native RGBColorModel; its calls go to the native driver library (not rebuilt).
 */
public class RGBColorModelProxy extends IRGBColorModelProxy {
	private long swigCPtr;

	public RGBColorModelProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.RGBColorModelProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(RGBColorModelProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_RGBColorModelProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof RGBColorModelProxy) && ((RGBColorModelProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public short getBlue() {
		return WelvavexSsiCommonJNI.RGBColorModelProxy_getBlue(swigCPtr, this);
	}

	public short getGreen() {
		return WelvavexSsiCommonJNI.RGBColorModelProxy_getGreen(swigCPtr, this);
	}

	public short getRed() {
		return WelvavexSsiCommonJNI.RGBColorModelProxy_getRed(swigCPtr, this);
	}

	public void setBlue(short arg0) {
		WelvavexSsiCommonJNI.RGBColorModelProxy_setBlue(swigCPtr, this, arg0);
	}

	public void setGreen(short arg0) {
		WelvavexSsiCommonJNI.RGBColorModelProxy_setGreen(swigCPtr, this, arg0);
	}

	public void setRed(short arg0) {
		WelvavexSsiCommonJNI.RGBColorModelProxy_setRed(swigCPtr, this, arg0);
	}

}
