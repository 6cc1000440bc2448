/*
 * Wraps a native scan management object and offers casts to external or internal storage views.
 * The cast results are non-owning proxies, while clone returns an owning one. Equality and hashing
 * go by the native handle alone, so an owning proxy and a non-owning proxy of the same object
 * compare equal.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

/**
* provides access to scan data on internal or external storage.
*/
public class IScanManagementProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected IScanManagementProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static IManagementExternalStorageProxy getAsExternalStorage(IScanManagementProxy management) {
		long cPtr = WelvavexSsiScannerJNI
				.IScanManagementProxy_getAsExternalStorage(IScanManagementProxy.getCPtr(management), management);
		// A zero handle from the cast, including the zero passed for a null management, comes back
		// as null. The view is built without ownership, so its delete never frees native memory.
		return (cPtr == 0) ? null : new IManagementExternalStorageProxy(cPtr, false);
	}

	public static IManagementInternalStorageProxy getAsInternalStorage(IScanManagementProxy management) {
		long cPtr = WelvavexSsiScannerJNI
				.IScanManagementProxy_getAsInternalStorage(IScanManagementProxy.getCPtr(management), management);
		return (cPtr == 0) ? null : new IManagementInternalStorageProxy(cPtr, false);
	}

	protected static long getCPtr(IScanManagementProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiScannerJNI.delete_IScanManagementProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IScanManagementProxy))
			return false;
		IScanManagementProxy other = (IScanManagementProxy) obj;
		return other.swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public ScanManageTypeProxy getScanManageType() {
		// The integer from the native call is mapped to an enum constant by swigToEnum.
		return ScanManageTypeProxy.swigToEnum(WelvavexSsiScannerJNI.IScanManagementProxy_getScanManageType(swigCPtr, this));
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

	/**
	 * The copy is wrapped with ownership, so delete or finalize on it frees the native
	 * copy.
	 */
	public IScanManagementProxy clone() {
		long cPtr = WelvavexSsiScannerJNI.IScanManagementProxy_clone(swigCPtr, this);
		return (cPtr == 0) ? null : new IScanManagementProxy(cPtr, true);
	}

}
