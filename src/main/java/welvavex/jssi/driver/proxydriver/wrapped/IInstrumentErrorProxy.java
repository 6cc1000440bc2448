/*
 * Wraps a native instrument-error object by address; the no-argument constructor allocates one
 * through new_IInstrumentErrorProxy and owns it, and delete frees it only when owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IInstrumentErrorProxy {
	public boolean swigCMemOwn;
	private long swigCPtr;

	public IInstrumentErrorProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(IInstrumentErrorProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Synchronized and repeatable: after the first call the address is 0, so finalize or a later
	 * call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IInstrumentErrorProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IInstrumentErrorProxy
				&& ((IInstrumentErrorProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}

	public IInstrumentErrorProxy() {
		this(WelvavexSsiCommonJNI.new_IInstrumentErrorProxy(), true);
	}
}
