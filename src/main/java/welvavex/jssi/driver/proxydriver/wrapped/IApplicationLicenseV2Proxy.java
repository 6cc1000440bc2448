package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IApplicationLicenseV2; its calls go to the native driver library (not rebuilt).
 */
public class IApplicationLicenseV2Proxy extends IApplicationLicenseProxy {
	private long swigCPtr;

	public IApplicationLicenseV2Proxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IApplicationLicenseV2Proxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IApplicationLicenseV2Proxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IApplicationLicenseV2Proxy) && ((IApplicationLicenseV2Proxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addLicenseFileChangedNotificationCallback(ILicenseChangedEventListenerProxy arg0) {
		WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_addLicenseFileChangedNotificationCallback(swigCPtr, this, ILicenseChangedEventListenerProxy.getCPtr(arg0), arg0);
	}

	public String getEncryptedLicense(String arg0) {
		return WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_getEncryptedLicense(swigCPtr, this, arg0);
	}

	public String getWelvavexId() {
		return WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_getWelvavexId(swigCPtr, this);
	}

	public void removeLicenseFileChangedNotificationCallback(ILicenseChangedEventListenerProxy arg0) {
		WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_removeLicenseFileChangedNotificationCallback(swigCPtr, this, ILicenseChangedEventListenerProxy.getCPtr(arg0), arg0);
	}

	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_change_ownership(this, this.swigCPtr, true);
	}

	public IApplicationLicenseV2Proxy() {
		this(WelvavexSsiCommonJNI.new_IApplicationLicenseV2Proxy(), true);
		WelvavexSsiCommonJNI.IApplicationLicenseV2Proxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}

}
