package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IRGBColorModel; its calls go to the native driver library (not rebuilt).
 */
public class IRGBColorModelProxy extends IColorProxy {
	private long swigCPtr;

	public IRGBColorModelProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IRGBColorModelProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IRGBColorModelProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IRGBColorModelProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IRGBColorModelProxy) && ((IRGBColorModelProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public short getBlue() {
		return WelvavexSsiCommonJNI.IRGBColorModelProxy_getBlue(swigCPtr, this);
	}

	public short getGreen() {
		return WelvavexSsiCommonJNI.IRGBColorModelProxy_getGreen(swigCPtr, this);
	}

	public short getRed() {
		return WelvavexSsiCommonJNI.IRGBColorModelProxy_getRed(swigCPtr, this);
	}

	public void setBlue(short arg0) {
		WelvavexSsiCommonJNI.IRGBColorModelProxy_setBlue(swigCPtr, this, arg0);
	}

	public void setGreen(short arg0) {
		WelvavexSsiCommonJNI.IRGBColorModelProxy_setGreen(swigCPtr, this, arg0);
	}

	public void setRed(short arg0) {
		WelvavexSsiCommonJNI.IRGBColorModelProxy_setRed(swigCPtr, this, arg0);
	}

}
