/*
 * Wraps a native vector of white-balance values through JNI, holding the native pointer and
 * whether this object owns it. Values cross as ints: add sends swigValue(), and get maps the
 * returned int back through swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class WhiteBalanceTypeVector {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected WhiteBalanceTypeVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(WhiteBalanceTypeVector obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Frees native memory at most once: ownership is cleared before the native delete and the
	 * pointer is zeroed, so repeat calls and finalize do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiVisionJNI.delete_WhiteBalanceTypeVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public WhiteBalanceTypeVector() {
		this(WelvavexSsiVisionJNI.new_WhiteBalanceTypeVector(), true);
	}

	public long size() {
		return WelvavexSsiVisionJNI.WhiteBalanceTypeVector_size(swigCPtr, this);
	}

	public void add(WhiteBalanceTypeProxy value) {
		WelvavexSsiVisionJNI.WhiteBalanceTypeVector_add(swigCPtr, this, value.swigValue());
	}

	public WhiteBalanceTypeProxy get(int index) {
		return WhiteBalanceTypeProxy.swigToEnum(WelvavexSsiVisionJNI.WhiteBalanceTypeVector_get(swigCPtr, this, index));
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof WhiteBalanceTypeVector)
			equal = (((WhiteBalanceTypeVector) obj).swigCPtr == this.swigCPtr);
		return equal;
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}
}
