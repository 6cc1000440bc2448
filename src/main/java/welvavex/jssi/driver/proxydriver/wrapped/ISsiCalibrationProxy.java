package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiCalibration; its calls go to the native driver library (not rebuilt).
 */
public class ISsiCalibrationProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiCalibrationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiCalibrationProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiCalibrationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiCalibrationProxy) && ((ISsiCalibrationProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addActiveCalibrationChangeListener(IActiveCalibrationChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiCalibrationProxy_addActiveCalibrationChangeListener(swigCPtr, this, IActiveCalibrationChangedListenerProxy.getCPtr(arg0), arg0);
	}

	public CalibrationTypeProxy getActiveCalibrationType() {
		return CalibrationTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiCalibrationProxy_getActiveCalibrationType(swigCPtr, this));
	}

	public ICalibrationContainerProxy getCalibration(CalibrationTypeProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiCalibrationProxy_getCalibration(swigCPtr, this, arg0.swigValue());
		return (cPtr == 0) ? null : new ICalibrationContainerProxy(cPtr, false);
	}

	public static ISsiCalibrationProxy getSsiCalibration(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiCalibrationProxy_getSsiCalibration(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiCalibrationProxy(cPtr, false);
	}

	public boolean hasCalibration(CalibrationTypeProxy arg0) {
		return WelvavexSsiCommonJNI.ISsiCalibrationProxy_hasCalibration(swigCPtr, this, arg0.swigValue());
	}

	public CalibrationContainerVector listSupportedCalibrations() {
		long cPtr = WelvavexSsiCommonJNI.ISsiCalibrationProxy_listSupportedCalibrations(swigCPtr, this);
		return (cPtr == 0) ? null : new CalibrationContainerVector(cPtr, false);
	}

	public void removeActiveCalibrationChangeListener(IActiveCalibrationChangedListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiCalibrationProxy_removeActiveCalibrationChangeListener(swigCPtr, this, IActiveCalibrationChangedListenerProxy.getCPtr(arg0), arg0);
	}

}
