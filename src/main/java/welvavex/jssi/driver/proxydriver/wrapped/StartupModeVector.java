package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native StartupModeVector; its calls go to the native driver library (not rebuilt).
 */
public class StartupModeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public StartupModeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(StartupModeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_StartupModeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof StartupModeVector) && ((StartupModeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(StartupModeProxy arg0) {
		WelvavexSsiCommonJNI.StartupModeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public StartupModeProxy get(int arg0) {
		return StartupModeProxy.swigToEnum(WelvavexSsiCommonJNI.StartupModeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.StartupModeVector_size(swigCPtr, this);
	}

	public StartupModeVector() {
		this(WelvavexSsiCommonJNI.new_StartupModeVector(), true);
	}

}
