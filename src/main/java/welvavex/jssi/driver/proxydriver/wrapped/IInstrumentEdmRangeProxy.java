/*
 * Wraps a native EDM-range object by address: the no-argument constructor allocates a new native
 * instance and takes ownership, while the two-argument one adopts an existing address with the
 * given ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IInstrumentEdmRangeProxy {
	/**
	 * Public, so any caller can change whether delete frees the native object.
	 */
	public boolean swigCMemOwn;
	private long swigCPtr;

	public IInstrumentEdmRangeProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(IInstrumentEdmRangeProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IInstrumentEdmRangeProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IInstrumentEdmRangeProxy
				&& ((IInstrumentEdmRangeProxy) obj).swigCPtr == swigCPtr);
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

	public IInstrumentEdmRangeProxy() {
		this(WelvavexSsiCommonJNI.new_IInstrumentEdmRangeProxy(), true);
	}
}
