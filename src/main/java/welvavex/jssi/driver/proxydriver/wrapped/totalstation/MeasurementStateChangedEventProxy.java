/*
 * Wraps a native event, reached through swigCPtr, that reports a change of measurement state. The
 * constructor builds the native event from a MeasurementStateProxy's integer value.
 * getMeasurementState maps the native integer back through swigToEnum. delete frees the native
 * memory only when this object owns it and then zeroes the pointer, so repeated calls and the call
 * from finalize do nothing more.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementStateChangedEventProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected MeasurementStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(MeasurementStateChangedEventProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_MeasurementStateChangedEventProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof MeasurementStateChangedEventProxy)
			equal = (((MeasurementStateChangedEventProxy) obj).swigCPtr == this.swigCPtr);
		return equal;
	}

	protected void finalize() {
		delete();
	}

	public MeasurementStateProxy getMeasurementState() {
		return MeasurementStateProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.MeasurementStateChangedEventProxy_getMeasurementState(swigCPtr, this));
	}

	public int hashCode() {
		// Truncates the 64-bit pointer to an int, which keeps the hash consistent with equals
		// because equals also compares pointers.
		return (int) swigCPtr;
	}

	public MeasurementStateChangedEventProxy(MeasurementStateProxy state) {
		this(WelvavexSsiTotalStationJNI.new_MeasurementStateChangedEventProxy(state.swigValue()), true);
	}

}
