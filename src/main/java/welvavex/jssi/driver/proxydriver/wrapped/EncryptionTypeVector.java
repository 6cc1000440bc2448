package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native EncryptionTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class EncryptionTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public EncryptionTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(EncryptionTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_EncryptionTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof EncryptionTypeVector) && ((EncryptionTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(EncryptionTypeProxy arg0) {
		WelvavexSsiCommonJNI.EncryptionTypeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public EncryptionTypeProxy get(int arg0) {
		return EncryptionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.EncryptionTypeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.EncryptionTypeVector_size(swigCPtr, this);
	}

	public EncryptionTypeVector() {
		this(WelvavexSsiCommonJNI.new_EncryptionTypeVector(), true);
	}

}
