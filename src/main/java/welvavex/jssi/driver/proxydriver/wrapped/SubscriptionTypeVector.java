package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native SubscriptionTypeVector; its calls go to the native driver library (not rebuilt).
 */
public class SubscriptionTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public SubscriptionTypeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(SubscriptionTypeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_SubscriptionTypeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof SubscriptionTypeVector) && ((SubscriptionTypeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(SubscriptionTypeProxy arg0) {
		WelvavexSsiCommonJNI.SubscriptionTypeVector_add(swigCPtr, this, arg0.swigValue());
	}

	public SubscriptionTypeProxy get(int arg0) {
		return SubscriptionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.SubscriptionTypeVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.SubscriptionTypeVector_size(swigCPtr, this);
	}

	public SubscriptionTypeVector() {
		this(WelvavexSsiCommonJNI.new_SubscriptionTypeVector(), true);
	}

}
