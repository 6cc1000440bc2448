/*
 * Declares the JNI entry points through which the Java scanner proxies reach a native scanning
 * library, passing native objects as long addresses alongside the proxy each address belongs to.
 * Scanner control, scan parameters with their resolution, frame and storage sub-objects, scan-file
 * metadata, estimates, update events and several typed vectors all share this calling pattern.
 * Native objects are made through new_ methods and released through delete_ methods, so each owned
 * address needs exactly one delete. Events travel the other way: the static initializer registers
 * this class with native code, which then calls the SwigDirector_ methods to wrap raw update
 * addresses and dispatch them to Java listeners.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.proxydriver.wrapped.I3DPointProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IFileInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IFrameProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IRGBColorModelProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

/**
 * Holds only static members, so it acts as a flat table of bindings rather than an object; the
 * typed proxy classes of this package route their calls through it.
 */
public class WelvavexSsiScannerJNI {

  /**
   * Switches which side, Java or native, is responsible for keeping the listener alive;
   * takeOwnership selects the direction, and the pair obj and cPtr must refer to the same
   * listener.
   */
  public final static native void IScanProgressListenerProxy_change_ownership(IScanProgressListenerProxy obj, long cPtr, boolean takeOwnership);
  /**
   * Links the native listener at cPtr to the Java object obj, so that native calls on that
   * listener reach the SwigDirector_ methods at the end of this class and from there the Java
   * override. objCMemOwn records whether the Java side owns the native memory.
   */
  public final static native void IScanProgressListenerProxy_director_connect(IScanProgressListenerProxy obj, long cPtr, boolean objCMemOwn, boolean takeOwnership);
  /**
   * Invokes the native listener method directly on the object at cPtr, passing the update by
   * address; the proxy references travel with the raw addresses so the Java wrappers stay
   * reachable while the native call runs.
   */
  public final static native void IScanProgressListenerProxy_onScanProgress(long cPtr, IScanProgressListenerProxy obj, long updateCPtr, ScanProgressUpdateProxy update);
  public final static native void IInstrumentMovedSinceLastScanListenerProxy_change_ownership(IInstrumentMovedSinceLastScanListenerProxy obj, long cPtr, boolean takeOwnership);
  public final static native void IInstrumentMovedSinceLastScanListenerProxy_director_connect(IInstrumentMovedSinceLastScanListenerProxy obj, long cPtr, boolean objCMemOwn, boolean takeOwnership);
  public final static native void IInstrumentMovedSinceLastScanListenerProxy_onInstrumentMovedSinceLastScan(long cPtr, IInstrumentMovedSinceLastScanListenerProxy obj);
  public final static native void IScanDataListenerProxy_change_ownership(IScanDataListenerProxy obj, long cPtr, boolean takeOwnership);
  public final static native void IScanDataListenerProxy_director_connect(IScanDataListenerProxy obj, long cPtr, boolean objCMemOwn, boolean takeOwnership);
  public final static native void IScanDataListenerProxy_onScanDataUpdate(long cPtr, IScanDataListenerProxy obj, long updateCPtr, ScanDataUpdateProxy update);
  public final static native void IScanFileListenerProxy_change_ownership(IScanFileListenerProxy obj, long cPtr, boolean takeOwnership);
  public final static native void IScanFileListenerProxy_director_connect(IScanFileListenerProxy obj, long cPtr, boolean objCMemOwn, boolean takeOwnership);
  public final static native void IScanFileListenerProxy_onScanFileChange(long cPtr, IScanFileListenerProxy obj, long updateCPtr, ScanFileUpdateProxy update);
  public final static native void IScanStateListenerProxy_change_ownership(IScanStateListenerProxy obj, long cPtr, boolean takeOwnership);
  public final static native void IScanStateListenerProxy_director_connect(IScanStateListenerProxy obj, long cPtr, boolean objCMemOwn, boolean takeOwnership);
  public final static native void IScanStateListenerProxy_onScanStateChange(long cPtr, IScanStateListenerProxy obj, long updateCPtr, ScanStateUpdateProxy  update);
  /**
   * Builds a resolution object of the kind named by the int code and returns its address; a code
   * comes from the list returned by listAllScanResolutionTypes, which returns the address of a
   * ResolutionTypeVector.
   */
  public final static native long IScanParameterProxy_createScanResolution(long cPtr, IScanParameterProxy obj, int resolutionType);
  public final static native long IScanParameterProxy_listAllScanResolutionTypes(long cPtr, IScanParameterProxy obj);
  public final static native long IScanParameterProxy_getDefaultResolution(long cPtr, IScanParameterProxy obj);
  public final static native long IScanParameterProxy_getResolution(long cPtr, IScanParameterProxy obj);
  /**
   * Needs both the resolution's address and its proxy; passing an address from a different proxy
   * than the one given breaks the pairing every method here relies on.
   */
  public final static native void IScanParameterProxy_setResolution(long cPtr, IScanParameterProxy obj, long resolutionCPtr, IScanResolutionProxy resolution);
  /**
   * Works like createScanResolution, but for frames: the int code selects the frame type and
   * listAllFrameTypes yields the codes as a FrameTypeVectorScanner address.
   */
  public final static native long IScanParameterProxy_createScanFrame(long cPtr, IScanParameterProxy obj, int frameType);
  public final static native long IScanParameterProxy_listAllFrameTypes(long cPtr, IScanParameterProxy obj);
  public final static native long IScanParameterProxy_getDefaultFrame(long cPtr, IScanParameterProxy obj);
  public final static native long IScanParameterProxy_getFrame(long cPtr, IScanParameterProxy obj);
  public final static native void IScanParameterProxy_setFrame(long cPtr, IScanParameterProxy obj, long frameCPtr, IFrameProxy frame);
  /**
   * Creates the storage manager selected by managerType; the result can be narrowed with
   * IScanManagementProxy_getAsInternalStorage or getAsExternalStorage, and
   * listSupportedScanManageTypes returns the allowed codes.
   */
  public final static native long IScanParameterProxy_createScanManager(long cPtr, IScanParameterProxy obj, int managerType);
  public final static native void IScanParameterProxy_setManager(long cPtr, IScanParameterProxy obj, long managerCPtr, IScanManagementProxy manager);
  public final static native long IScanParameterProxy_getManager(long cPtr, IScanParameterProxy obj);
  /**
   * Point formats are exchanged as plain int codes here, while the list of allowed codes comes
   * back as a vector address from listAllPointFormatTypes.
   */
  public final static native int IScanParameterProxy_getPointFormatType(long cPtr, IScanParameterProxy obj);
  public final static native void IScanParameterProxy_setPointFormatType(long cPtr, IScanParameterProxy obj, int pointFormatType);
  public final static native long IScanParameterProxy_listAllPointFormatTypes(long cPtr, IScanParameterProxy obj);
  /**
   * Returns the address of an estimate object whose counts are read through the IScanEstimateProxy
   * methods.
   */
  public final static native long IScanParameterProxy_estimateScan(long cPtr, IScanParameterProxy obj);
  public final static native long IScanParameterProxy_listSupportedScanManageTypes(long cPtr, IScanParameterProxy obj);
  /**
   * Only the boolean result reports the outcome of saving.
   */
  public final static native boolean IScanParameterProxy_saveParameter(long cPtr, IScanParameterProxy obj);
  /**
   * Returns the address of a copy, letting one parameter set be altered without touching the one
   * it came from.
   */
  public final static native long IScanParameterProxy_clone(long cPtr, IScanParameterProxy obj);
  /**
   * Frees the native parameter object; its address must not be passed to any method here
   * afterwards.
   */
  public final static native void delete_IScanParameterProxy(long cPtr);
  /**
   * Each listener kind has its own add and remove pair; a listener added here is later detached by
   * passing the same address to the matching remove method.
   */
  public final static native void ISsiScannerProxy_addScanDataListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanDataListenerProxy listener);
  public final static native void ISsiScannerProxy_removeScanDataListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanDataListenerProxy listener);
  public final static native void ISsiScannerProxy_addInstrumentMovedSinceLastScanListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IInstrumentMovedSinceLastScanListenerProxy listener);
  public final static native void ISsiScannerProxy_removeInstrumentMovedSinceLastScanListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IInstrumentMovedSinceLastScanListenerProxy listener);
  public final static native void ISsiScannerProxy_addScanStateListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanStateListenerProxy listener);
  public final static native void ISsiScannerProxy_removeScanStateListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanStateListenerProxy listener);
  public final static native void ISsiScannerProxy_addScanProgressListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanProgressListenerProxy listener);
  public final static native void ISsiScannerProxy_removeScanProgressListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanProgressListenerProxy listener);
  public final static native void ISsiScannerProxy_addScanFileListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanFileListenerProxy listener);
  public final static native void ISsiScannerProxy_removeScanFileListener(long cPtr, ISsiScannerProxy obj, long listenerCPtr, IScanFileListenerProxy listener);
  /**
   * The scanning state comes back as an int code, the same kind of value that ScanStateUpdateProxy
   * carries in state events.
   */
  public final static native int ISsiScannerProxy_getScanningState(long cPtr, ISsiScannerProxy obj);
  /**
   * Unlike the other scanner methods, the pointer here belongs to an ISsiInterfaceProxy; the call
   * yields the address of a scanner object reached through that interface.
   */
  public final static native long ISsiScannerProxy_getSsiScanner(long cPtr, ISsiInterfaceProxy ssiInterface);
  /**
   * Returns the address of a fresh parameter object, which is configured through the
   * IScanParameterProxy methods and then handed to startScan.
   */
  public final static native long ISsiScannerProxy_createScanParameter(long cPtr, ISsiScannerProxy obj);
  /**
   * Takes a parameter object such as one produced by createScanParameter, again as an address
   * paired with its proxy.
   */
  public final static native void ISsiScannerProxy_startScan(long cPtr, ISsiScannerProxy obj, long parameterCPtr, IScanParameterProxy parameter);
  public final static native void ISsiScannerProxy_stopScan(long cPtr, ISsiScannerProxy obj);
  /**
   * Suspension and resumption are separate calls, so a suspended scan continues through
   * resumeScan, while stopScan is its own call.
   */
  public final static native void ISsiScannerProxy_suspendScan(long cPtr, ISsiScannerProxy obj);
  public final static native void ISsiScannerProxy_resumeScan(long cPtr, ISsiScannerProxy obj);
  /**
   * Returns the address of the same native scanner seen as its base type; that address can differ
   * from cPtr, so base-type calls must use the returned value instead of reusing cPtr.
   */
  public final static native long ISsiScannerProxy_SWIGUpcast(long cPtr);
  public final static native void delete_ISsiScannerProxy(long cPtr);
  /**
   * The point count is an int, so Java cannot represent values above Integer.MAX_VALUE through
   * this call.
   */
  public final static native int IScanFileInfoProxy_GetNumberOfPoints(long cPtr, IScanFileInfoProxy obj);
  public final static native boolean IScanFileInfoProxy_GetInstrumentLeveled(long cPtr, IScanFileInfoProxy obj);
  public final static native double IScanFileInfoProxy_GetAtmosphereCorrectionInPPM(long cPtr, IScanFileInfoProxy obj);
  public final static native String IScanFileInfoProxy_GetScanUuid(long cPtr, IScanFileInfoProxy obj);
  /**
   * Size query paired with PreviewImage below; the returned count tells how large a byte array to
   * supply.
   */
  public final static native int IScanFileInfoProxy_PreviewImageSize(long cPtr, IScanFileInfoProxy obj);
  /**
   * Fills the caller-supplied array and returns an int; for example, if PreviewImageSize reports
   * 4096, a 4096-byte array is passed here.
   */
  public final static native int IScanFileInfoProxy_PreviewImage(long cPtr, IScanFileInfoProxy obj, byte[] bytes);
  /**
   * Thumbnails follow the same two-step size-then-fill pattern as the preview image.
   */
  public final static native int IScanFileInfoProxy_GetThumbnailSize(long cPtr, IScanFileInfoProxy obj);
  public final static native int IScanFileInfoProxy_GetThumbnail(long cPtr, IScanFileInfoProxy obj, byte[] bytes);
  /**
   * Returns the address of the scan parameter stored with the file, which can be read with the
   * IScanParameterProxy methods.
   */
  public final static native long IScanFileInfoProxy_GetScanParameter(long cPtr, IScanFileInfoProxy obj);
  /**
   * Takes a general file-info object and returns the address of its scan-specific view.
   */
  public final static native long IScanFileInfoProxy_getAsScanFileInfo(long cPtr, IFileInfoProxy fileInfo);
  public final static native long IScanFileInfoProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IScanFileInfoProxy(long cPtr);
  /**
   * Both narrowing calls return addresses of the manager seen as one concrete storage kind;
   * getScanManageType reports which kind the manager is.
   */
  public final static native long IScanManagementProxy_getAsExternalStorage(long cPtr, IScanManagementProxy obj);
  public final static native long IScanManagementProxy_getAsInternalStorage(long cPtr, IScanManagementProxy obj);
  public final static native int IScanManagementProxy_getScanManageType(long cPtr, IScanManagementProxy obj);
  public final static native long IScanManagementProxy_clone(long cPtr, IScanManagementProxy obj);
  public final static native void delete_IScanManagementProxy(long cPtr);
  /**
   * The internal-storage folder and next scan name each have a plain and a Base64-suffixed getter
   * and setter; the setters take the value as a Java String in both forms.
   */
  public final static native String IManagementInternalStorageProxy_getInstrumentFileFolderBase64(long cPtr, IManagementInternalStorageProxy obj);
  public final static native void IManagementInternalStorageProxy_setInstrumentFileFolderBase64(long cPtr, IManagementInternalStorageProxy obj, String folder);
  public final static native String IManagementInternalStorageProxy_getInstrumentFileFolder(long cPtr, IManagementInternalStorageProxy obj);
  public final static native void IManagementInternalStorageProxy_setInstrumentFileFolder(long cPtr, IManagementInternalStorageProxy obj, String folder);
  public final static native String IManagementInternalStorageProxy_getNextScanNameBase64(long cPtr, IManagementInternalStorageProxy obj);
  public final static native void IManagementInternalStorageProxy_setNextScanNameBase64(long cPtr, IManagementInternalStorageProxy obj, String name);
  public final static native String IManagementInternalStorageProxy_getNextScanName(long cPtr, IManagementInternalStorageProxy obj);
  public final static native void IManagementInternalStorageProxy_setNextScanName(long cPtr, IManagementInternalStorageProxy obj, String name);
  public final static native long IManagementInternalStorageProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IManagementInternalStorageProxy(long cPtr);
  /**
   * External storage offers the same plain and Base64-suffixed pair for the scan file folder, plus
   * a distance limit.
   */
  public final static native String IManagementExternalStorageProxy_getScanFileFolder(long cPtr, IManagementExternalStorageProxy obj);
  public final static native void IManagementExternalStorageProxy_setScanFileFolder(long cPtr, IManagementExternalStorageProxy obj, String folder);
  public final static native String IManagementExternalStorageProxy_getScanFileFolderBase64(long cPtr, IManagementExternalStorageProxy obj);
  public final static native void IManagementExternalStorageProxy_setScanFileFolderBase64(long cPtr, IManagementExternalStorageProxy obj, String prefix);
  /**
   * Returns the address of a ScanLimitProxy whose minimum and maximum distances are read through
   * the ScanLimitProxy methods below.
   */
  public final static native long IManagementExternalStorageProxy_getScanLimit(long cPtr, IManagementExternalStorageProxy obj);
  /**
   * Passes the limit by address together with its proxy, following the same pairing as other
   * object arguments.
   */
  public final static native void IManagementExternalStorageProxy_setScanLimit(long cPtr, IManagementExternalStorageProxy obj, long scanLimitCPtr, ScanLimitProxy scanLimit);
  public final static native long IManagementExternalStorageProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IManagementExternalStorageProxy(long cPtr);
  /**
   * The three point counts are ints; predicted, remaining and scanned are read as separate calls,
   * so values read in sequence may come from different moments during a scan.
   */
  public final static native int IScanEstimateProxy_getPointsNumberPredicted(long cPtr, IScanEstimateProxy obj);
  public final static native int IScanEstimateProxy_getPointsNumberRemaining(long cPtr, IScanEstimateProxy obj);
  public final static native int IScanEstimateProxy_getPointsNumberScanned(long cPtr, IScanEstimateProxy obj);
  public final static native long IScanEstimateProxy_getTimeEstimate(long cPtr, IScanEstimateProxy obj);
  public final static native void delete_IScanEstimateProxy(long cPtr);
  public final static native long IScanResolutionProxy_clone(long cPtr, IScanResolutionProxy obj);
  public final static native int IScanResolutionProxy_getResolutionType(long cPtr, IScanResolutionProxy obj);
  /**
   * Each getResolution accessor returns the address of the resolution seen as one concrete kind;
   * getResolutionType tells which kind applies.
   */
  public final static native long IScanResolutionProxy_getResolutionPreset(long cPtr, IScanResolutionProxy obj);
  public final static native long IScanResolutionProxy_getResolutionTimeBased(long cPtr, IScanResolutionProxy obj);
  public final static native long IScanResolutionProxy_getResolutionSpatial(long cPtr, IScanResolutionProxy obj);
  public final static native long IScanResolutionProxy_getResolutionAngular(long cPtr, IScanResolutionProxy obj);
  public final static native long IScanResolutionProxy_getResolutionSpeed(long cPtr, IScanResolutionProxy obj);
  public final static native void delete_IScanStateListenerProxy(long cPtr);
  public final static native void delete_IScanProgressListenerProxy(long cPtr);
  public final static native void delete_IInstrumentMovedSinceLastScanListenerProxy(long cPtr);
  public final static native void delete_IScanDataListenerProxy(long cPtr);
  public final static native void delete_IScanFileListenerProxy(long cPtr);
  public final static native void delete_IResolutionPresetProxy(long cPtr);
  /**
   * Preset type and sub-level are int codes, and the allowed values come from
   * listSupportedPresetTypes and listSupportedSubLevel as vector addresses.
   */
  public final static native int IResolutionPresetProxy_getPresetType(long cPtr, IResolutionPresetProxy obj);
  public final static native void IResolutionPresetProxy_setPresetType(long cPtr, IResolutionPresetProxy obj, int presetType);
  public final static native int IResolutionPresetProxy_getSubLevel(long cPtr, IResolutionPresetProxy obj);
  public final static native void IResolutionPresetProxy_setSubLevel(long cPtr, IResolutionPresetProxy obj, int subLevel);
  public final static native long IResolutionPresetProxy_listSupportedPresetTypes(long cPtr, IResolutionPresetProxy obj);
  public final static native long IResolutionPresetProxy_listSupportedSubLevel(long cPtr, IResolutionPresetProxy obj);
  public final static native long IResolutionPresetProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IResolutionTimeBasedProxy(long cPtr);
  /**
   * The time limit is an int measured in seconds, as the setter's parameter name states;
   * getTimeLimitMin and getTimeLimitMax give the bounds queried from native code.
   */
  public final static native int IResolutionTimeBasedProxy_getTimeLimit(long cPtr, IResolutionTimeBasedProxy obj);
  public final static native void IResolutionTimeBasedProxy_setTimeLimit(long cPtr, IResolutionTimeBasedProxy obj, int timeLimitInSec);
  public final static native int IResolutionTimeBasedProxy_getTimeLimitMin(long cPtr, IResolutionTimeBasedProxy obj);
  public final static native int IResolutionTimeBasedProxy_getTimeLimitMax(long cPtr, IResolutionTimeBasedProxy obj);
  public final static native long IResolutionTimeBasedProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IResolutionSpatialProxy(long cPtr);
  /**
   * Spatial resolution is a double interval in metres, bounded by getResolutionMin and
   * getResolutionMax.
   */
  public final static native double IResolutionSpatialProxy_getIntervalInMeter(long cPtr, IResolutionSpatialProxy obj);
  public final static native void IResolutionSpatialProxy_setIntervalInMeter(long cPtr, IResolutionSpatialProxy obj, double intervalInMeter);
  public final static native double IResolutionSpatialProxy_getResolutionMin(long cPtr, IResolutionSpatialProxy obj);
  public final static native double IResolutionSpatialProxy_getResolutionMax(long cPtr, IResolutionSpatialProxy obj);
  public final static native long IResolutionSpatialProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IResolutionAngularProxy(long cPtr);
  /**
   * Unlike the spatial variant, the angular interval comes back as the address of a
   * SphericalAnglesProxy, not a primitive; the min and max accessors below also return addresses.
   */
  public final static native long IResolutionAngularProxy_getIntervalInRadian(long cPtr, IResolutionAngularProxy obj);
  /**
   * Takes the angles by address paired with their proxy, like the other object arguments.
   */
  public final static native void IResolutionAngularProxy_setIntervalInRadian(long cPtr, IResolutionAngularProxy obj, long intervalInRadiansCPtr, SphericalAnglesProxy intervalInRadians);
  public final static native long IResolutionAngularProxy_getResolutionMin(long cPtr, IResolutionAngularProxy obj);
  public final static native long IResolutionAngularProxy_getResolutionMax(long cPtr, IResolutionAngularProxy obj);
  public final static native long IResolutionAngularProxy_SWIGUpcast(long cPtr);
  public final static native void delete_IResolutionSpeedProxy(long cPtr);
  /**
   * Speed resolution has two doubles, vertical speed and frequency in hertz, each with its own min
   * and max query.
   */
  public final static native double IResolutionSpeedProxy_getVerticalSpeed(long cPtr, IResolutionSpeedProxy obj);
  public final static native void IResolutionSpeedProxy_setVerticalSpeed(long cPtr, IResolutionSpeedProxy obj, double verticalSpeed);
  public final static native double IResolutionSpeedProxy_getFrequency(long cPtr, IResolutionSpeedProxy obj);
  public final static native void IResolutionSpeedProxy_setFrequency(long cPtr, IResolutionSpeedProxy obj, double frequencyInHz);
  public final static native double IResolutionSpeedProxy_getVerticalSpeedMin(long cPtr, IResolutionSpeedProxy obj);
  public final static native double IResolutionSpeedProxy_getVerticalSpeedMax(long cPtr, IResolutionSpeedProxy obj);
  public final static native double IResolutionSpeedProxy_getFrequencyMin(long cPtr, IResolutionSpeedProxy obj);
  public final static native double IResolutionSpeedProxy_getFrequencyMax(long cPtr, IResolutionSpeedProxy obj);
  public final static native long IResolutionSpeedProxy_SWIGUpcast(long cPtr);
  /**
   * The state code inside a state update is an int, matching new_ScanStateUpdateProxy's argument.
   */
  public final static native int ScanStateUpdateProxy_getScanState(long cPtr, ScanStateUpdateProxy obj);
  public final static native void delete_ScanStateUpdateProxy(long cPtr);
  /**
   * A progress update carries both an estimate object, returned by address, and a double
   * completion value.
   */
  public final static native long ScanProgressUpdateProxy_getEstimate(long cPtr, ScanProgressUpdateProxy obj);
  public final static native double ScanProgressUpdateProxy_getPercentageDone(long cPtr, ScanProgressUpdateProxy obj);
  public final static native void delete_ScanProgressUpdateProxy(long cPtr);
  public final static native int ScanDataUpdateProxy_getPointFormatType(long cPtr, ScanDataUpdateProxy obj);
  /**
   * Returns the address of the update's I3DPointVectorSCANNER; the format code from
   * getPointFormatType travels with it so consumers can interpret the points.
   */
  public final static native long ScanDataUpdateProxy_getPointSet(long cPtr, ScanDataUpdateProxy obj);
  public final static native void delete_ScanDataUpdateProxy(long cPtr);
  /**
   * Returns the address of the file info carried by a file update.
   */
  public final static native long ScanFileUpdateProxy_getScanFile(long cPtr, ScanFileUpdateProxy obj);
  public final static native void delete_ScanFileUpdateProxy(long cPtr);
  public final static native void delete_IScanResolutionProxy(long cPtr);
  /**
   * The two point classes have upcasts but no accessors here; their coordinates are set only
   * through the constructors further down.
   */
  public final static native long Cartesian3DPointAndLuminanceProxy_SWIGUpcast(long cPtr);
  public final static native void delete_Cartesian3DPointAndLuminanceProxy(long cPtr);
  public final static native long Cartesian3DPointLuminanceRgbProxy_SWIGUpcast(long cPtr);
  public final static native void delete_Cartesian3DPointLuminanceRgbProxy(long cPtr);
  /**
   * The int vectors share one shape: new_ allocates, add appends a value, get reads by int index,
   * size counts, delete frees.
   */
  public final static native void ResolutionTypeVector_add(long cPtr, ResolutionTypeVector obj, int x);
  /**
   * Valid indices run from 0 to size minus one; with a size of 3, indices 0, 1 and 2 are readable.
   */
  public final static native int ResolutionTypeVector_get(long cPtr, ResolutionTypeVector obj, int i);
  /**
   * Size comes back as a long while get takes an int index, so only the first Integer.MAX_VALUE
   * entries are reachable through get.
   */
  public final static native long ResolutionTypeVector_size(long cPtr, ResolutionTypeVector obj);
  public final static native long new_ResolutionTypeVector();
  public final static native void delete_ResolutionTypeVector(long cPtr);
  public final static native void PresetTypeVector_add(long cPtr, PresetTypeVector obj, int x);
  public final static native int PresetTypeVector_get(long cPtr, PresetTypeVector obj, int i);
  public final static native long PresetTypeVector_size(long cPtr, PresetTypeVector obj);
  public final static native long new_PresetTypeVector();
  public final static native void delete_PresetTypeVector(long cPtr);
  public final static native void FrameTypeVectorScanner_add(long cPtr, FrameTypeVectorScanner obj, int x);
  public final static native int FrameTypeVectorScanner_get(long cPtr, FrameTypeVectorScanner obj, int i);
  public final static native long FrameTypeVectorScanner_size(long cPtr, FrameTypeVectorScanner obj);
  public final static native long new_FrameTypeVectorScanner();
  public final static native void delete_FrameTypeVectorScanner(long cPtr);
  public final static native void ScanManageTypeVector_add(long cPtr, ScanManageTypeVector obj, int x);
  public final static native int ScanManageTypeVector_get(long cPtr, ScanManageTypeVector obj, int i);
  public final static native long ScanManageTypeVector_size(long cPtr, ScanManageTypeVector obj);
  public final static native long new_ScanManageTypeVector();
  public final static native void delete_ScanManageTypeVector(long cPtr);
  public final static native void PointFormatTypeVector_add(long cPtr, PointFormatTypeVector obj, int x);
  public final static native int PointFormatTypeVector_get(long cPtr, PointFormatTypeVector obj, int i);
  public final static native long PointFormatTypeVector_size(long cPtr, PointFormatTypeVector obj);
  public final static native long new_PointFormatTypeVector();
  public final static native void delete_PointFormatTypeVector(long cPtr);
  /**
   * Unlike the int vectors, points are added by address with their proxy, and get returns an
   * element address instead of a value.
   */
  public final static native void I3DPointVectorSCANNER_add(long cPtr, I3DPointVectorSCANNER obj, long xCPtr, I3DPointProxy x);
  public final static native long I3DPointVectorSCANNER_get(long cPtr, I3DPointVectorSCANNER obj, int i);
  public final static native long I3DPointVectorSCANNER_size(long cPtr, I3DPointVectorSCANNER obj);
  public final static native long new_I3DPointVectorSCANNER();
  public final static native void delete_I3DPointVectorSCANNER(long cPtr);
  /**
   * Allocates a native listener with no Java link yet; director_connect ties it to a Java object
   * so its callbacks arrive at the SwigDirector_ methods.
   */
  public final static native long new_IScanProgressListenerProxy();
  public final static native long new_IInstrumentMovedSinceLastScanListenerProxy();
  public final static native long new_IScanDataListenerProxy();
  public final static native long new_IScanFileListenerProxy();
  /**
   * Update objects can also be built from Java; this one wraps a file-info object passed by
   * address.
   */
  public final static native long new_ScanFileUpdateProxy(long fileInfoCPtr, IFileInfoProxy fileInfo);
  public final static native long new_IScanStateListenerProxy();
  public final static native long new_ScanStateUpdateProxy(int scanState);
  /**
   * The estimate goes in by address, and scanProgress becomes the value later read through
   * getPercentageDone.
   */
  public final static native long new_ScanProgressUpdateProxy(long estimateCPtr, IScanEstimateProxy estimate, double scanProgress);
  /**
   * Pairs a point vector with the int code describing its point format.
   */
  public final static native long new_ScanDataUpdateProxy(long pointsCPtr, I3DPointVectorSCANNER points, int pointFormatType);
  /**
   * Coordinates are doubles and luminance a Java short, which is signed, so it holds values up to
   * 32767.
   */
  public final static native long new_Cartesian3DPointAndLuminanceProxy(double x, double y, double z, short luminance);
  /**
   * Of the two overloads, this one takes the colour as three separate short channels.
   */
  public final static native long new_Cartesian3DPointLuminanceRgbProxy__SWIG_0(double x, double y, double z, short luminance, short red, short green, short blue);
  /**
   * This overload takes the colour as an IRGBColorModelProxy passed by address instead of separate
   * channels.
   */
  public final static native long new_Cartesian3DPointLuminanceRgbProxy__SWIG_1(double x, double y, double z, short luminance, long rgbColorModelCPtr, IRGBColorModelProxy rgbColorModel);
  public final static native void IntVectorScanner_add(long cPtr, IntVectorScanner obj, int x);
  public final static native int IntVectorScanner_get(long cPtr, IntVectorScanner obj, int i);
  public final static native long IntVectorScanner_size(long cPtr, IntVectorScanner obj);
  public final static native long new_IntVectorScanner();
  public final static native void delete_IntVectorScanner(long cPtr);
  /**
   * Arguments run minimum first, then maximum; for example new_ScanLimitProxy(0.5, 30.0) sets a
   * minimum of 0.5 and a maximum of 30.0.
   */
  public final static native long new_ScanLimitProxy(double minimumDistance, double maximumDistance);
  public final static native double ScanLimitProxy_getMinimumDistance(long cPtr, ScanLimitProxy obj);
  public final static native void ScanLimitProxy_setMinimumDistance(long cPtr, ScanLimitProxy obj, double distance);
  public final static native double ScanLimitProxy_getMaximumDistance(long cPtr, ScanLimitProxy obj);
  public final static native void ScanLimitProxy_setMaximumDistance(long cPtr, ScanLimitProxy obj, double distance);
  /**
   * Frees the limit object; its address must not be used afterwards.
   */
  public final static native void delete_ScanLimitProxy(long cPtr);

  static {
      // Runs once when the class initializes, before any of its static methods can run. The native
      // library must already be loaded by then, otherwise this native call throws
      // UnsatisfiedLinkError.
      swig_module_init();
  }

  /**
   * Called from native code when a director-connected listener is notified; it only forwards to
   * the Java override, since this event has no payload.
   */
  public static void SwigDirector_IInstrumentMovedSinceLastScanListenerProxy_onInstrumentMovedSinceLastScan(IInstrumentMovedSinceLastScanListenerProxy $self)
  {
    $self.onInstrumentMovedSinceLastScan();
  }

  /**
   * Wraps the raw update address without taking ownership (false), so releasing the wrapper does
   * not delete the update, whose memory stays with the native caller.
   */
  public static void SwigDirector_IScanDataListenerProxy_onScanDataUpdate(IScanDataListenerProxy $self, long update)
  {
    $self.onScanDataUpdate(new ScanDataUpdateProxy(update, false));
  }
  /**
   * Same non-owning wrap as for data updates, applied to a file-change update.
   */
  public static void SwigDirector_IScanFileListenerProxy_onScanFileChange(IScanFileListenerProxy $self, long update)
  {
    $self.onScanFileChange(new ScanFileUpdateProxy(update, false));
  }

  /**
   * Same non-owning wrap, here for a progress update.
   */
  public static void SwigDirector_IScanProgressListenerProxy_onScanProgress(IScanProgressListenerProxy $self, long update)
  {
    $self.onScanProgress(new ScanProgressUpdateProxy(update, false));
  }

  /**
   * Same non-owning wrap, here for a state update.
   */
  public static void SwigDirector_IScanStateListenerProxy_onScanStateChange(IScanStateListenerProxy $self, long update)
  {
    $self.onScanStateChange(new ScanStateUpdateProxy(update, false));
  }

  /**
   * Private, so the static initializer is its only caller within Java.
   */
  private final static native void swig_module_init();
}
