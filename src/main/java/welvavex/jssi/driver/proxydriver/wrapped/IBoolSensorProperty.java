package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IBoolSensorProperty; its calls go to the native driver library (not rebuilt).
 */
public class IBoolSensorProperty extends ISensorPropertyProxy {
	private long swigCPtr;

	public IBoolSensorProperty(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IBoolSensorProperty_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IBoolSensorProperty obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IBoolSensorProperty(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IBoolSensorProperty) && ((IBoolSensorProperty) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean getValue() {
		return WelvavexSsiCommonJNI.IBoolSensorProperty_getValue(swigCPtr, this);
	}

}
