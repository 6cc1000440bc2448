/*
 * Root wrapper for a native instrument-accuracy object, holding its address and an ownership flag;
 * subclasses pass an upcast address here and chain their delete to this one. getType converts the
 * native value through InstrumentAccuracyTypeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IInstrumentAccuracyProxy {
	/**
	 * When true, delete frees the native object; subclasses clear it before their own native
	 * delete.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IInstrumentAccuracyProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(IInstrumentAccuracyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IInstrumentAccuracyProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IInstrumentAccuracyProxy
				&& ((IInstrumentAccuracyProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public InstrumentAccuracyTypeProxy getType() {
		return InstrumentAccuracyTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IInstrumentAccuracyProxy_getType(swigCPtr, this));
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}
}
