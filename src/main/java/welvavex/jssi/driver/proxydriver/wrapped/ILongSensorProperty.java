package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ILongSensorProperty; its calls go to the native driver library (not rebuilt).
 */
public class ILongSensorProperty extends ISensorPropertyProxy {
	private long swigCPtr;

	public ILongSensorProperty(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ILongSensorProperty_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ILongSensorProperty obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ILongSensorProperty(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ILongSensorProperty) && ((ILongSensorProperty) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public long getValue() {
		return WelvavexSsiCommonJNI.ILongSensorProperty_getValue(swigCPtr, this);
	}

}
