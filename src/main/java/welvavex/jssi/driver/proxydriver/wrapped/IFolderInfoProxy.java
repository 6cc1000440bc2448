/*
 * Wraps a native folder-info object behind a Java handle: each method passes the stored native
 * address and this object to a matching WelvavexSsiCommonJNI call. The constructor hands the base
 * IFileInfoProxy an address produced by IFolderInfoProxy_SWIGUpcast, so each level holds its own
 * pointer, and delete clears this level before the base. Once delete has run, the address here is
 * 0 and later calls pass 0 to native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IFolderInfoProxy extends IFileInfoProxy {
	/**
	 * The address as this subclass; the base receives the upcast address instead, so the two are
	 * stored separately.
	 */
	private long swigCPtr;

	public IFolderInfoProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IFolderInfoProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static IFolderInfoProxy getAsFolderInfo(IFileInfoProxy object) {
		// Returns null when the native cast yields 0; otherwise the wrapper is built with
		// ownership false, so deleting the result never frees the native object.
		long cPtr = WelvavexSsiCommonJNI.IFolderInfoProxy_getAsFolderInfo(IFileInfoProxy.getCPtr(object), object);
		return (cPtr == 0) ? null : new IFolderInfoProxy(cPtr, false);
	}

	public static long getCPtr(IFolderInfoProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public VectorString GetFilesInside() {
		// The VectorString is created with ownership true, so deleting it frees its native vector.
		return new VectorString(WelvavexSsiCommonJNI.IFolderInfoProxy_GetFilesInside(swigCPtr, this), true);
	}

	public VectorString GetFilesInsideBase64() {
		return new VectorString(WelvavexSsiCommonJNI.IFolderInfoProxy_GetFilesInsideBase64(swigCPtr, this), true);
	}

	public int GetNextProjectScanID() {
		return WelvavexSsiCommonJNI.IFolderInfoProxy_GetNextProjectScanID(swigCPtr, this);
	}

	public String GetProjectUuid() {
		return WelvavexSsiCommonJNI.IFolderInfoProxy_GetProjectUuid(swigCPtr, this);
	}

	public int ProjectImage(byte[] buffer) {
		// The caller's buffer goes straight to native code with no length check on this side.
		return WelvavexSsiCommonJNI.IFolderInfoProxy_ProjectImage(swigCPtr, this, buffer);
	}

	public int ProjectImageSize() {
		return WelvavexSsiCommonJNI.IFolderInfoProxy_ProjectImageSize(swigCPtr, this);
	}

	@Override
	public synchronized void delete() {
		// The zero check and clearing the flag before the native delete mean repeated calls,
		// including the one from finalize, free the native object at most once.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IFolderInfoProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IFolderInfoProxy && ((IFolderInfoProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the address; wrappers that are equal by address
		// still always hash alike.
		return (int) swigCPtr;
	}
}
