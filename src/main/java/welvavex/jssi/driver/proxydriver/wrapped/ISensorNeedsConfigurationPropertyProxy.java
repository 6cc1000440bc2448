/*
 * Wraps a native needs-configuration sensor property as an IBoolSensorProperty subclass, keeping
 * its own address for lifetime handling; delete frees this level when owned and then calls the
 * base delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISensorNeedsConfigurationPropertyProxy extends IBoolSensorProperty {
	private long swigCPtr;

	public ISensorNeedsConfigurationPropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISensorNeedsConfigurationPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(ISensorNeedsConfigurationPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISensorNeedsConfigurationPropertyProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ISensorNeedsConfigurationPropertyProxy && ((ISensorNeedsConfigurationPropertyProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	@Override
	public int hashCode() {
		// Casting the 64-bit address to int keeps the low 32 bits, so distinct objects can share a
		// hash, but equal wrappers always hash alike.
		return (int) swigCPtr;
	}
}
