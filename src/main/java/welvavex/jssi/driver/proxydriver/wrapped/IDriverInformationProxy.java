package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IDriverInformation; its calls go to the native driver library (not rebuilt).
 */
public class IDriverInformationProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IDriverInformationProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IDriverInformationProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IDriverInformationProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IDriverInformationProxy) && ((IDriverInformationProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public String getCopyright() {
		return WelvavexSsiCommonJNI.IDriverInformationProxy_getCopyright(swigCPtr, this);
	}

	public String getDisplayName() {
		return WelvavexSsiCommonJNI.IDriverInformationProxy_getDisplayName(swigCPtr, this);
	}

	public String getLicenseName() {
		return WelvavexSsiCommonJNI.IDriverInformationProxy_getLicenseName(swigCPtr, this);
	}

	public String getUniqueId() {
		return WelvavexSsiCommonJNI.IDriverInformationProxy_getUniqueId(swigCPtr, this);
	}

	public String getVersion() {
		return WelvavexSsiCommonJNI.IDriverInformationProxy_getVersion(swigCPtr, this);
	}

}
