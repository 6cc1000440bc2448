/*
 * Wraps a native observation warning-level parameter as a subclass of IObservationParameterProxy,
 * letting callers read and set its WarningLevelProxy through native calls.
 * getObservationWarningLevel narrows a base parameter to this type, returning null when the native
 * cast gives 0 and a non-owning wrapper otherwise. delete frees this level first and then lets the
 * base zero its own address.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IObservationWarningLevelProxy extends IObservationParameterProxy {
	private long swigCPtr;

	public IObservationWarningLevelProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IObservationWarningLevelProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(IObservationWarningLevelProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public static IObservationWarningLevelProxy getObservationWarningLevel(IObservationParameterProxy object) {
		long cPtr = WelvavexSsiCommonJNI.IObservationWarningLevelProxy_getObservationWarningLevel(IObservationParameterProxy.getCPtr(object), object);
		return (cPtr == 0) ? null : new IObservationWarningLevelProxy(cPtr, false);
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IObservationWarningLevelProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IObservationWarningLevelProxy && ((IObservationWarningLevelProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public WarningLevelProxy getWarningLevel() {
		return WarningLevelProxy.swigToEnum(WelvavexSsiCommonJNI.IObservationWarningLevelProxy_getWarningLevel(swigCPtr, this));
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}

	public void setWarningLevel(WarningLevelProxy warningLevel) {
		// The enum crosses as its swigValue integer; a null warningLevel throws
		// NullPointerException before any native call.
		WelvavexSsiCommonJNI.IObservationWarningLevelProxy_setWarningLevel(swigCPtr, this, warningLevel.swigValue());
	}
}
