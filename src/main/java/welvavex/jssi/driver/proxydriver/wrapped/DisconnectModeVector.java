package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native DisconnectModeVector; its calls go to the native driver library (not rebuilt).
 */
public class DisconnectModeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public DisconnectModeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(DisconnectModeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_DisconnectModeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof DisconnectModeVector) && ((DisconnectModeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(DisconnectModeProxy arg0) {
		WelvavexSsiCommonJNI.DisconnectModeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public DisconnectModeProxy get(int arg0) {
		return DisconnectModeProxy.swigToEnum(WelvavexSsiCommonJNI.DisconnectModeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.DisconnectModeVector_size(swigCPtr, this);
	}

	public DisconnectModeVector() {
		this(WelvavexSsiCommonJNI.new_DisconnectModeVector(), true);
	}

}
