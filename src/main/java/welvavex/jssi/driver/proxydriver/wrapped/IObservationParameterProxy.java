/*
 * Base wrapper for a native observation parameter, holding its address and ownership flag;
 * getParameterType maps the native integer to ObservationParameterTypeProxy through swigToEnum.
 * Subclasses store an upcast address here and chain delete to it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IObservationParameterProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IObservationParameterProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static long getCPtr(IObservationParameterProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IObservationParameterProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests on the native address alone, so two wrappers over one object compare
		// equal.
		return (obj instanceof IObservationParameterProxy && ((IObservationParameterProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public ObservationParameterTypeProxy getParameterType() {
		return ObservationParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IObservationParameterProxy_getParameterType(swigCPtr, this));
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}
}
