package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IDriverManager; its calls go to the native driver library (not rebuilt).
 */
public class IDriverManagerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IDriverManagerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IDriverManagerProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IDriverManagerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IDriverManagerProxy) && ((IDriverManagerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void freeDriver(IDriverProxy arg0) {
		WelvavexSsiCommonJNI.IDriverManagerProxy_freeDriver(swigCPtr, this, IDriverProxy.getCPtr(arg0), arg0);
	}

	public void freeSensor(IDriverProxy arg0, ISensorProxy arg1) {
		WelvavexSsiCommonJNI.IDriverManagerProxy_freeSensor(swigCPtr, this, IDriverProxy.getCPtr(arg0), arg0, ISensorProxy.getCPtr(arg1), arg1);
	}

	public String getDriverLogFilePath() {
		return WelvavexSsiCommonJNI.IDriverManagerProxy_getDriverLogFilePath(swigCPtr, this);
	}

	public String getSerialNumber() {
		return WelvavexSsiCommonJNI.IDriverManagerProxy_getSerialNumber(swigCPtr, this);
	}

	public IDriverProxy loadDriver(String arg0, IApplicationLicenseProxy arg1) {
		long cPtr = WelvavexSsiCommonJNI.IDriverManagerProxy_loadDriver(swigCPtr, this, arg0, IApplicationLicenseProxy.getCPtr(arg1), arg1);
		return (cPtr == 0) ? null : new IDriverProxy(cPtr, false);
	}

	public void login(String arg0) {
		WelvavexSsiCommonJNI.IDriverManagerProxy_login__SWIG_0(swigCPtr, this, arg0);
	}

	public void login(String arg0, String arg1) {
		WelvavexSsiCommonJNI.IDriverManagerProxy_login__SWIG_1(swigCPtr, this, arg0, arg1);
	}

	public void setDriverLogFilePath(String arg0) {
		WelvavexSsiCommonJNI.IDriverManagerProxy_setDriverLogFilePath(swigCPtr, this, arg0);
	}

}
