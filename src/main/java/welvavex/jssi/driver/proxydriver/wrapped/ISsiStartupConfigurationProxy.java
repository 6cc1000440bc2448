package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiStartupConfiguration; its calls go to the native driver library (not rebuilt).
 */
public class ISsiStartupConfigurationProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiStartupConfigurationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiStartupConfigurationProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiStartupConfigurationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiStartupConfigurationProxy) && ((ISsiStartupConfigurationProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static ISsiStartupConfigurationProxy getSsiStartupConfiguration(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_getSsiStartupConfiguration(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiStartupConfigurationProxy(cPtr, false);
	}

	public StartupModeProxy getStartupMode() {
		return StartupModeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_getStartupMode(swigCPtr, this));
	}

	public boolean isSupported(int arg0) {
		return WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_isSupported(swigCPtr, this, arg0);
	}

	public StartupModeVector listSupportedStartupModes() {
		long cPtr = WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_listSupportedStartupModes(swigCPtr, this);
		return (cPtr == 0) ? null : new StartupModeVector(cPtr, false);
	}

	public void setStartupMode(int arg0) {
		WelvavexSsiCommonJNI.ISsiStartupConfigurationProxy_setStartupMode(swigCPtr, this, arg0);
	}

}
