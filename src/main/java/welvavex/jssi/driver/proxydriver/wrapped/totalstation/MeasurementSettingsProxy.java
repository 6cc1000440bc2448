/*
 * Wraps a native measurement-settings object reached through the pointer in swigCPtr and forwards
 * each getter and constructor to WelvavexSsiTotalStationJNI. The public constructors create the
 * native object and take ownership of it. delete, called directly or from finalize, frees an owned
 * object once and then zeroes the pointer, so later calls do nothing. equals and hashCode look
 * only at the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementSettingsProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected MeasurementSettingsProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null so that a native call can receive an empty handle.
	 */
	protected static long getCPtr(MeasurementSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_MeasurementSettingsProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof MeasurementSettingsProxy)
			equal = (((MeasurementSettingsProxy) obj).swigCPtr == this.swigCPtr);
		return equal;
	}

	protected void finalize() {
		delete();
	}

	public MeasurementParameterVector getMeasurementParameter() {
		long cPtr = WelvavexSsiTotalStationJNI.MeasurementSettingsProxy_getMeasurementParameter(swigCPtr, this);
		// The new vector is marked as owning its pointer, so deleting that vector frees the native
		// copy returned here.
		return new MeasurementParameterVector(cPtr, true);
	}

	public MeasurementTypeProxy getMeasurementType() {
		return MeasurementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.MeasurementSettingsProxy_getMeasurementType(swigCPtr, this));
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

	public MeasurementSettingsProxy(MeasurementTypeProxy eType) {
		this(WelvavexSsiTotalStationJNI.new_MeasurementSettingsProxy__SWIG_0(eType.swigValue()), true);
	}

	public MeasurementSettingsProxy(MeasurementTypeProxy eType, MeasurementParameterVector params) {
		this(WelvavexSsiTotalStationJNI.new_MeasurementSettingsProxy__SWIG_1(eType.swigValue(),
				MeasurementParameterVector.getCPtr(params), params), true);
	}

}
