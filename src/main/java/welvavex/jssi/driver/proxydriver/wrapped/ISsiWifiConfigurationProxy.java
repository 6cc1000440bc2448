/*
 * Exposes a native Wi-Fi configuration object to Java through a pointer handle that every method
 * passes to its JNI call. A caller obtains the handle with getSsiWifiConfiguration from a generic
 * interface handle. It may then check isSupported or listSupportedWifiParameterTypes, create
 * parameter objects, or read and write the settings object. Ownership differs per result: created
 * parameters and the type vector are owned by their new Java handles, while the settings handle
 * only borrows.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiWifiConfigurationProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiWifiConfigurationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiWifiConfigurationProxy iSsiWifiConfigurationProxy) {
		if (iSsiWifiConfigurationProxy == null) {
			return 0;
		}
		return iSsiWifiConfigurationProxy.swigCPtr;
	}

	public static ISsiWifiConfigurationProxy getSsiWifiConfiguration(ISsiInterfaceProxy iSsiInterfaceProxy) {
		// Passes both the raw pointer and the Java object; a null argument becomes pointer zero
		// through getCPtr.
		long cPtr = WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_getSsiWifiConfiguration(ISsiInterfaceProxy.getCPtr(iSsiInterfaceProxy), iSsiInterfaceProxy);
		if (cPtr == 0) {
			return null;
		}
		return new ISsiWifiConfigurationProxy(cPtr, false);
	}

	public IWifiParameterProxy createWifiParameter(WifiParameterTypeProxy wifiParameterTypeProxy) {
		// The enum crosses JNI as its integer value, so a null argument throws
		// NullPointerException from swigValue before the native call.
		long cPtr = WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_createWifiParameter(this.swigCPtr, this, wifiParameterTypeProxy.swigValue());
		if (cPtr == 0) {
			return null;
		}
		// The new parameter is owned by the returned handle, so its delete or finalize frees the
		// native object; a zero pointer gives null instead.
		return new IWifiParameterProxy(cPtr, true);
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiWifiConfigurationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiWifiConfigurationProxy) && ((ISsiWifiConfigurationProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public WifiSettingsProxy getWifiSettings() {
		// Wrapped without ownership, so deleting the settings handle frees nothing; unlike
		// createWifiParameter, a zero pointer is not turned into null.
		return new WifiSettingsProxy(WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_getWifiSettings(this.swigCPtr, this), false);
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean isSupported(WifiParameterTypeProxy wifiParameterTypeProxy) {
		return WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_isSupported(this.swigCPtr, this, wifiParameterTypeProxy.swigValue());
	}

	public WifiParameterTypeVector listSupportedWifiParameterTypes() {
		// The returned vector handle owns the native vector it wraps.
		return new WifiParameterTypeVector(WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_listSupportedWifiParameterTypes(this.swigCPtr, this), true);
	}

	public void setWifiSettings(WifiSettingsProxy wifiSettingsProxy) {
		// A null settings argument reaches the native call as pointer zero through getCPtr.
		WelvavexSsiCommonJNI.ISsiWifiConfigurationProxy_setWifiSettings(this.swigCPtr, this, WifiSettingsProxy.getCPtr(wifiSettingsProxy), wifiSettingsProxy);
	}
}
