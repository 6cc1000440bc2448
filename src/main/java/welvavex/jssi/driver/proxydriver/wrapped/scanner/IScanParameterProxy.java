package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.proxydriver.wrapped.FrameTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IFrameProxy;

/**
* manages new or existing scan parameter to estimate the scan.
*/
public class IScanParameterProxy {
	/**
	 * create* and estimateScan wrap their results with ownership, so the caller's delete frees
	 * them. get* results do not own the native object.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected IScanParameterProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IScanParameterProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

/**
* create a new scan frame.
*/
  public IFrameProxy createScanFrame(FrameTypeProxy type) {
    // A null type throws NullPointerException here, before any native call.
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_createScanFrame(swigCPtr, this, type.swigValue());
    // An owned frame. It is freed when the returned wrapper is deleted or finalized.
    return (cPtr == 0) ? null : new IFrameProxy(cPtr, true);
  }

/**
* create scan management object.
*/
  public IScanManagementProxy createScanManager(ScanManageTypeProxy type) {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_createScanManager(swigCPtr, this, type.swigValue());
    // An owned manager, unlike the non-owning one from getManager.
    return (cPtr == 0) ? null : new IScanManagementProxy(cPtr, true);
  }

/**
* create a new scan resolution.
*/
  public IScanResolutionProxy createScanResolution(ResolutionTypeProxy resolutiontype) {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_createScanResolution(swigCPtr, this, resolutiontype.swigValue());
    return (cPtr == 0) ? null : new IScanResolutionProxy(cPtr, true);
  }

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiScannerJNI.delete_IScanParameterProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IScanParameterProxy))
			return false;
		IScanParameterProxy other = (IScanParameterProxy) obj;
		return other.swigCPtr == this.swigCPtr;
	}

/**
* get an estimation for the scan relevant data.
*/
  public IScanEstimateProxy estimateScan() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_estimateScan(swigCPtr, this);
    // The estimate is owned by the returned wrapper.
    return (cPtr == 0) ? null : new IScanEstimateProxy(cPtr, true);
  }

	protected void finalize() {
		delete();
	}

/**
* get default frame.
*/
  public IFrameProxy getDefaultFrame() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_getDefaultFrame(swigCPtr, this);
    // The default frame is returned as a non-owning view.
    return (cPtr == 0) ? null : new IFrameProxy(cPtr, false);
  }

/**
* get default resolution.
*/
  public IScanResolutionProxy getDefaultResolution() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_getDefaultResolution(swigCPtr, this);
    return (cPtr == 0) ? null : new IScanResolutionProxy(cPtr, false);
  }

/**
* get configured frame.
*/
  public IFrameProxy getFrame() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_getFrame(swigCPtr, this);
    return (cPtr == 0) ? null : new IFrameProxy(cPtr, false);
  }

/**
* get configured manager.
*/
  public IScanManagementProxy getManager() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_getManager(swigCPtr, this);
    return (cPtr == 0) ? null : new IScanManagementProxy(cPtr, false);
  }

/**
* get configured point format type.
*/
  public PointFormatTypeProxy getPointFormatType() {
    return PointFormatTypeProxy.swigToEnum(WelvavexSsiScannerJNI.IScanParameterProxy_getPointFormatType(swigCPtr, this));
  }

/**
* get configured resolution.
*/
  public IScanResolutionProxy getResolution() {
    long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_getResolution(swigCPtr, this);
    return (cPtr == 0) ? null : new IScanResolutionProxy(cPtr, false);
  }

	public int hashCode() {
		return (int) swigCPtr;
	}

/**
* get supported frame types.
*/
  public FrameTypeVectorScanner listAllFrameTypes() {
    // List results are always wrapped with ownership and are never null-checked.
    return new FrameTypeVectorScanner(WelvavexSsiScannerJNI.IScanParameterProxy_listAllFrameTypes(swigCPtr, this), true);
  }

/**
* get supported point format type.
*/
  public PointFormatTypeVector listAllPointFormatTypes() {
    return new PointFormatTypeVector(WelvavexSsiScannerJNI.IScanParameterProxy_listAllPointFormatTypes(swigCPtr, this), true);
  }

/**
* get supported resolution types.
*/
  public ResolutionTypeVector listAllScanResolutionTypes() {
    return new ResolutionTypeVector(WelvavexSsiScannerJNI.IScanParameterProxy_listAllScanResolutionTypes(swigCPtr, this), true);
  }

/**
* get supported manager types.
*/
  public ScanManageTypeVector listSupportedScanManageTypes() {
    return new ScanManageTypeVector(WelvavexSsiScannerJNI.IScanParameterProxy_listSupportedScanManageTypes(swigCPtr, this), true);
  }

/**
* save given parameter.
*/
  public boolean saveParameter() {
    // Returns the native result of the save unchanged.
    return WelvavexSsiScannerJNI.IScanParameterProxy_saveParameter(swigCPtr, this);
  }

/**
* set frame to be used.
*/
  public void setFrame(IFrameProxy newframe) {
    // A null frame passes pointer 0 to the native call.
    WelvavexSsiScannerJNI.IScanParameterProxy_setFrame(swigCPtr, this, IFrameProxy.getCPtr(newframe), newframe);
  }

/**
* set scan manager to be used.
*/
  public void setManager(IScanManagementProxy newmanager) {
    // A null manager passes pointer 0.
    WelvavexSsiScannerJNI.IScanParameterProxy_setManager(swigCPtr, this, IScanManagementProxy.getCPtr(newmanager), newmanager);
  }

/**
* set point format type to be used.
*/
  public void setPointFormatType(PointFormatTypeProxy newpointformat) {
    // A null format throws NullPointerException before reaching native code.
    WelvavexSsiScannerJNI.IScanParameterProxy_setPointFormatType(swigCPtr, this, newpointformat.swigValue());
  }

/**
* set resolution to be used.
*/
  public void setResolution(IScanResolutionProxy newresolution) {
    // A null resolution passes pointer 0.
    WelvavexSsiScannerJNI.IScanParameterProxy_setResolution(swigCPtr, this, IScanResolutionProxy.getCPtr(newresolution), newresolution);
  }

	public IScanParameterProxy clone() {
		long cPtr = WelvavexSsiScannerJNI.IScanParameterProxy_clone(swigCPtr, this);
		// The clone is wrapped with ownership, so deleting it frees the native copy.
		return (cPtr == 0) ? null : new IScanParameterProxy(cPtr, true);
	}

}
