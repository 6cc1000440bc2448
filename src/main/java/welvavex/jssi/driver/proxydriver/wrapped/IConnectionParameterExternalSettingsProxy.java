package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IConnectionParameterExternalSettings; its calls go to the native driver library (not rebuilt).
 */
public class IConnectionParameterExternalSettingsProxy extends IConnectionParameterProxy {
	private long swigCPtr;

	public IConnectionParameterExternalSettingsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IConnectionParameterExternalSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IConnectionParameterExternalSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IConnectionParameterExternalSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IConnectionParameterExternalSettingsProxy) && ((IConnectionParameterExternalSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public ICommunicatorProxy getCommunicator() {
		long cPtr = WelvavexSsiCommonJNI.IConnectionParameterExternalSettingsProxy_getCommunicator(swigCPtr, this);
		return (cPtr == 0) ? null : new ICommunicatorProxy(cPtr, false);
	}

	public void setCommunicator(ICommunicatorProxy arg0) {
		WelvavexSsiCommonJNI.IConnectionParameterExternalSettingsProxy_setCommunicator(swigCPtr, this, ICommunicatorProxy.getCPtr(arg0), arg0);
	}

}
