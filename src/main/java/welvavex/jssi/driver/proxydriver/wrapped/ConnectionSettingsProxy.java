package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ConnectionSettings; its calls go to the native driver library (not rebuilt).
 */
public class ConnectionSettingsProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ConnectionSettingsProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ConnectionSettingsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ConnectionSettingsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ConnectionSettingsProxy) && ((ConnectionSettingsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public IConnectionParameterProxy getConnectionParameter(int arg0) {
		long cPtr = WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionParameter(swigCPtr, this, arg0);
		return (cPtr == 0) ? null : new IConnectionParameterProxy(cPtr, false);
	}

	public IConnectionParameterVector getConnectionParameters() {
		long cPtr = WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionParameters(swigCPtr, this);
		return (cPtr == 0) ? null : new IConnectionParameterVector(cPtr, false);
	}

	public int getConnectionType() {
		return WelvavexSsiCommonJNI.ConnectionSettingsProxy_getConnectionType(swigCPtr, this);
	}

	public boolean hasConnectionParameter(int arg0) {
		return WelvavexSsiCommonJNI.ConnectionSettingsProxy_hasConnectionParameter(swigCPtr, this, arg0);
	}

}
