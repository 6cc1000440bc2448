/*
 * Wraps a native licensed-sensor property as an IBoolSensorProperty subclass with no methods
 * beyond address access, equality and lifetime handling; delete releases this level, then calls
 * the base delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISensorLicensedPropertyProxy extends IBoolSensorProperty {
	private long swigCPtr;

	public ISensorLicensedPropertyProxy(long cPtr, boolean cMemoryOwn) {
		// The base gets the upcast address while this class keeps the original for its own native
		// delete.
		super(WelvavexSsiCommonJNI.ISensorLicensedPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorLicensedPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorLicensedPropertyProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ISensorLicensedPropertyProxy && ((ISensorLicensedPropertyProxy) obj).swigCPtr == swigCPtr);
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
}
