/*
 * Holds a raw native pointer for a correction data source and forwards calls through
 * WelvavexSsiGnssJNI. getType maps a native type code to an enum. A set of static getters asks the
 * native layer for one settings view of a given source: a nonzero result is wrapped in a
 * non-owning proxy, and 0 becomes null. Only an owning proxy frees native memory, in delete, which
 * finalize also calls. Equality and hashing compare pointers, so two wrappers of one native object
 * are equal.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceProxy {
  /**
   * Native address, or 0 once deleted. It is private, so each subclass keeps its own copy.
   */
  private long swigCPtr;
  /**
   * True when this proxy must free the native object. It is protected so that subclass delete
   * methods can clear it before freeing.
   */
  protected boolean swigCMemOwn;

  /**
   * Passing true for cMemoryOwn hands the native object's lifetime to this proxy. The getters
   * below pass false because the view they return is not theirs to free.
   */
  protected ICorrectionDataSourceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICorrectionDataSourceProxy obj) {
    // A null wrapper yields 0, so the static getters can forward a null source without
    // dereferencing it.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

@Override
  protected void finalize() {
    // Frees an owning proxy that was never deleted, but only when the garbage collector finalizes
    // it. Call delete explicitly to release native memory at a known point.
    delete();
  }

/**
 * Being synchronized keeps concurrent delete calls, or delete racing finalize, from both reaching
 * the native free.
 */
public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership first means any later call finds swigCMemOwn false and skips the
        // native delete.
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceProxy(swigCPtr);
      }
      // The pointer is zeroed whether or not the proxy owned it, so a deleted proxy passes 0 to
      // any later native call.
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
          // instanceof is false for null, so equals(null) returns false. Subclass instances
          // compare by this class's private pointer, not the subclass copy.
          boolean equal = false;
          if (obj instanceof ICorrectionDataSourceProxy)
                  equal = ((ICorrectionDataSourceProxy)obj).swigCPtr == this.swigCPtr;
          return equal;
  }

  @Override
  public int hashCode() {
          // Truncates the 64-bit pointer to its low 32 bits, which keeps it consistent with
          // equals.
          return (int) swigCPtr;
  }
  public CorrectionDataSourceTypeProxy getType() {
    // Both the raw pointer and this object go to the native call, and swigToEnum turns the
    // returned code into a CorrectionDataSourceTypeProxy constant.
    return CorrectionDataSourceTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getType(swigCPtr, this));
  }

  /**
   * Each static getter follows one pattern. getCPtr turns the source into a pointer, with 0 for
   * null, and the native function returns a pointer for the requested settings view. A nonzero
   * result is wrapped with ownership false, so deleting or finalizing the returned proxy never
   * frees native memory. Only an owner of the native object can release it.
   */
  public static ICorrectionDataSourceBaseSettingsProxy getCorrectionDataSourceBaseSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBaseSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    // Example: a native result of 0 returns null, and a nonzero address returns a new non-owning
    // wrapper. Callers must check for null before use.
    return (cPtr == 0) ? null : new ICorrectionDataSourceBaseSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceRadioRoverSettingsProxy getCorrectionDataSourceRadioRoverSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRadioRoverSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRadioRoverSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceWelvavexHubSettingsProxy getCorrectionDataSourceWelvavexHubSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceWelvavexHubSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceWelvavexHubSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceExternalCorrectionDataSettingsProxy getCorrectionDataSourceExternalCorrectionDataSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceExternalCorrectionDataSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceExternalCorrectionDataSettingsProxy(cPtr, false);
  }

  /**
   * Every call allocates a new wrapper, so two calls on one source give distinct objects that are
   * equal by pointer.
   */
  public static ICorrectionDataSourceBluetoothRoverSettingsProxy getCorrectionDataSourceBluetoothRoverSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothRoverSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceBluetoothRoverSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceGSMBaseSettingsProxy getCorrectionDataSourceGSMBaseSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceGSMBaseSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceGSMBaseSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceGSMInternalSettingsProxy getCorrectionDataSourceGSMInternalSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceGSMInternalSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceGSMInternalSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceGSMExternalSettingsProxy getCorrectionDataSourceGSMExternalSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceGSMExternalSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceGSMExternalSettingsProxy(cPtr, false);
  }

  /**
   * The same source object can be passed to several of these getters. Each consults the native
   * layer independently, and nothing is cached on the Java side.
   */
  public static ICorrectionDataSourceDirectIPBaseSettingsProxy getCorrectionDataSourceDirectIPBaseSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPBaseSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceDirectIPBaseSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceDirectIPSettingsProxy getCorrectionDataSourceDirectIPSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceDirectIPSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceTCPSettingsProxy getCorrectionDataSourceTCPSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceTCPSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceTCPSettingsProxy(cPtr, false);
  }

  /**
   * As with the other getters, the returned proxy shares the source's native memory rather than
   * holding a copy, so it is valid only while that memory is.
   */
  public static ICorrectionDataSourceNTRIPSettingsProxy getCorrectionDataSourceNTRIPSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceNTRIPSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy getCorrectionDataSourceNTRIPWithVRSPositionSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPWithVRSPositionSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourcePPPServiceSettingsProxy getCorrectionDataSourcePPPServiceSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourcePPPServiceSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourcePPPServiceSettingsProxy(cPtr, false);
  }

  /**
   * Wraps the result as ICorrectionDataSourceAdvancedProxy itself. A native object of a more
   * specific kind still comes back typed as this base wrapper, not as a subclass.
   */
  public static ICorrectionDataSourceAdvancedProxy getCorrectionDataSourceAdvanced(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceAdvanced(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceAdvancedProxy(cPtr, false);
  }

  public static ICorrectionDataSourceAugmentationServiceSettingsProxy getCorrectionDataSourceAugmentationServiceSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceAugmentationServiceSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceAugmentationServiceSettingsProxy(cPtr, false);
  }

  /**
   * Returns null for a null source as well, since getCPtr passes 0 down to the native call.
   */
  public static ICorrectionDataSourceRadioBaseSettingsProxy getCorrectionDataSourceRadioBaseSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRadioBaseSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRadioBaseSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceBluetoothBaseSettingsProxy getCorrectionDataSourceBluetoothBaseSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothBaseSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceBluetoothBaseSettingsProxy(cPtr, false);
  }

  public static ICorrectionDataSourceRTXViaIpSettingsProxy getCorrectionDataSourceRTXViaIpSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaIpSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRTXViaIpSettingsProxy(cPtr, false);
  }

  /**
   * The last getter behaves like the rest: a 0 pointer gives null, and anything else gives a
   * non-owning wrapper around the returned address.
   */
  public static ICorrectionDataSourceRTXViaSatelliteSettingsProxy getCorrectionDataSourceRTXViaSatelliteSettings(ICorrectionDataSourceProxy icorrectionDataSource) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaSatelliteSettings(ICorrectionDataSourceProxy.getCPtr(icorrectionDataSource), icorrectionDataSource);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRTXViaSatelliteSettingsProxy(cPtr, false);
  }

}
