package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiFirmwareUpdate; its calls go to the native driver library (not rebuilt).
 */
public class ISsiFirmwareUpdateProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiFirmwareUpdateProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiFirmwareUpdateProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiFirmwareUpdateProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiFirmwareUpdateProxy) && ((ISsiFirmwareUpdateProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void addProgressListener(IFirmwareUpdateProgressListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_addProgressListener(swigCPtr, this, IFirmwareUpdateProgressListenerProxy.getCPtr(arg0), arg0);
	}

	public void cancelFirmwareUpdate() {
		WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_cancelFirmwareUpdate(swigCPtr, this);
	}

	public void firmwareUpdate(String arg0) {
		WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_firmwareUpdate(swigCPtr, this, arg0);
	}

	public static ISsiFirmwareUpdateProxy getSsiFirmwareUpdate(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_getSsiFirmwareUpdate(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiFirmwareUpdateProxy(cPtr, false);
	}

	public void removeProgressListener(IFirmwareUpdateProgressListenerProxy arg0) {
		WelvavexSsiCommonJNI.ISsiFirmwareUpdateProxy_removeProgressListener(swigCPtr, this, IFirmwareUpdateProgressListenerProxy.getCPtr(arg0), arg0);
	}

}
