package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IWifiParameterRestrictions; its calls go to the native driver library (not rebuilt).
 */
public class IWifiParameterRestrictionsProxy extends IWifiParameterProxy {
	private long swigCPtr;

	public IWifiParameterRestrictionsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IWifiParameterRestrictionsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IWifiParameterRestrictionsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IWifiParameterRestrictionsProxy) && ((IWifiParameterRestrictionsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean IsSupported(int arg0) {
		return WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_IsSupported(swigCPtr, this, arg0);
	}

	public CountryCodeVector ListSupportedCountryCode() {
		long cPtr = WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_ListSupportedCountryCode(swigCPtr, this);
		return (cPtr == 0) ? null : new CountryCodeVector(cPtr, false);
	}

	public int getCountryCode() {
		return WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_getCountryCode(swigCPtr, this);
	}

	public boolean getIndoorOnly() {
		return WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_getIndoorOnly(swigCPtr, this);
	}

	public WifiParameterTypeProxy getParameterType() {
		return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_getParameterType(swigCPtr, this));
	}

	public boolean getUseDFS600s() {
		return WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_getUseDFS600s(swigCPtr, this);
	}

	public boolean getUseDFS60s() {
		return WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_getUseDFS60s(swigCPtr, this);
	}

	public void setCountryCode(int arg0) {
		WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_setCountryCode(swigCPtr, this, arg0);
	}

	public void setIndoorOnly(boolean arg0) {
		WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_setIndoorOnly(swigCPtr, this, arg0);
	}

	public void setUseDFS600s(boolean arg0) {
		WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_setUseDFS600s(swigCPtr, this, arg0);
	}

	public void setUseDFS60s(boolean arg0) {
		WelvavexSsiCommonJNI.IWifiParameterRestrictionsProxy_setUseDFS60s(swigCPtr, this, arg0);
	}

}
