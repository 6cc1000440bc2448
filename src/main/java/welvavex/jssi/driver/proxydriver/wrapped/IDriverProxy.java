package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IDriver; its calls go to the native driver library (not rebuilt).
 */
public class IDriverProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IDriverProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IDriverProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IDriverProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IDriverProxy) && ((IDriverProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ISensorProxy createSensor() {
		long cPtr = WelvavexSsiCommonJNI.IDriverProxy_createSensor(swigCPtr, this);
		return (cPtr == 0) ? null : new ISensorProxy(cPtr, false);
	}

	public void destroySensor(ISensorProxy arg0) {
		WelvavexSsiCommonJNI.IDriverProxy_destroySensor(swigCPtr, this, ISensorProxy.getCPtr(arg0), arg0);
	}

	public IApplicationLicenseProxy getApplicationLicense() {
		long cPtr = WelvavexSsiCommonJNI.IDriverProxy_getApplicationLicense(swigCPtr, this);
		return (cPtr == 0) ? null : new IApplicationLicenseProxy(cPtr, false);
	}

	public IDriverInformationProxy getDriverInformation() {
		long cPtr = WelvavexSsiCommonJNI.IDriverProxy_getDriverInformation(swigCPtr, this);
		return (cPtr == 0) ? null : new IDriverInformationProxy(cPtr, false);
	}

	public String getLogFilePath() {
		return WelvavexSsiCommonJNI.IDriverProxy_getLogFilePath(swigCPtr, this);
	}

	public void setApplicationLicense(IApplicationLicenseProxy arg0) {
		WelvavexSsiCommonJNI.IDriverProxy_setApplicationLicense(swigCPtr, this, IApplicationLicenseProxy.getCPtr(arg0), arg0);
	}

	public void setLogFilePath(String arg0) {
		WelvavexSsiCommonJNI.IDriverProxy_setLogFilePath(swigCPtr, this, arg0);
	}

}
