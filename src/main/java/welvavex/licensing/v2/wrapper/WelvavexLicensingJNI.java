/*
 * Declares the Java-to-native bridge for the licensing wrappers: each wrapper method forwards to
 * one static native function here, passing its raw pointer and usually itself as owner. Many long
 * results are native pointers that callers wrap, with 0 meaning no object, though size functions
 * and tokenAgeMillisec return plain numbers. delete_ functions free a pointer and new_ functions
 * allocate one, while suffixes such as __SWIG_0 and __SWIG_1 separate overloads with different
 * parameters. invokePair is the one public method with a Java body; it finds a static method by
 * reflection, caches it, and calls it.
 */
package welvavex.licensing.v2.wrapper;

import welvavex.licensing.v1.ILicensing;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

public class WelvavexLicensingJNI {
  /**
   * Two factory overloads: _0 takes no arguments and _1 takes the key and endpoint that
   * LicensingFactory.create passes, mapping a 0 result to null.
   */
  public final static native long LicensingFactoryProxy_createV2Licensing__SWIG_0();
  public final static native long LicensingFactoryProxy_createV2Licensing__SWIG_1(String jarg1, String jarg2);
  /**
   * These static queries take no handle, so they can run before any wrapper exists.
   */
  public final static native String LicensingFactoryProxy_getV1LicenseFilePath();
  public final static native String LicensingFactoryProxy_getV1SerialNumber();
  public final static native String LicensingFactoryProxy_getV1LicenseDllFilePath();
  public final static native String LicensingFactoryProxy_getVersion();
  public final static native int LicensingFactoryProxy_getPlatformID();
  /**
   * Operations on a native vector of LicenseInfo pointers; add takes the element pointer together
   * with its wrapper, so that element stays reachable during the call.
   */
  public final static native void delete_ILicenseInfoPtrVector(long jarg1);
  public final static native long new_ILicenseInfoPtrVector();
  public final static native long ILicenseInfoPtrVector_size(long jarg1, LicenseInfoVector jarg1_);
  public final static native long ILicenseInfoPtrVector_get(long jarg1, LicenseInfoVector jarg1_, int jarg2);
  public final static native void ILicenseInfoPtrVector_add(long jarg1, LicenseInfoVector jarg1_, long jarg2, LicenseInfo jarg2_);
  /**
   * Each delete_ call frees the object behind one pointer, so a wrapper must call it once only,
   * which the ownsHandle and handle-zero checks in the release methods ensure.
   */
  public final static native void delete_ILicenseInfoProxy(long jarg1);
  public final static native void delete_IWelvavexUserProxy(long jarg1);
  public final static native void delete_MessageProxy(long jarg1);
  public final static native void delete_MessageVector(long jarg1);
  public final static native long new_MessageVector();
  public final static native long MessageVector_size(long jarg1, MessageVector jarg1_);
  public final static native long MessageVector_get(long jarg1, MessageVector jarg1_, int jarg2);
  public final static native void delete_StringVector(long jarg1);
  public final static native long new_StringVector();
  public final static native void StringVector_add(long jarg1, StringVector jarg1_, String jarg2);
  public final static native long StringVector_size(long jarg1, StringVector jarg1_);
  public final static native void delete_ILicenseFeatureInfoProxy(long jarg1);
  public final static native void delete_ILicenseFeatureInfoPtr(long jarg1);
  /**
   * Each new_...Ptr function takes no arguments and returns a fresh pointer, paired with the
   * delete_...Ptr function declared just before it.
   */
  public final static native long new_ILicenseFeatureInfoPtr();
  public final static native void delete_LicenseErrorProxy(long jarg1);
  public final static native void delete_ILicenseGroupProxy(long jarg1);
  public final static native void delete_ILicenseGroupPtr(long jarg1);
  public final static native long new_ILicenseGroupPtr();
  /**
   * Status codes are fetched from native code as ints, so results should be compared with these
   * getters' values, not with literal numbers.
   */
  public final static native int Status_S_OK_get();
  public final static native int Status_E_FAIL_get();
  public final static native int Status_E_INVALIDARG_get();
  public final static native int Status_E_LICENSEFILE_INVALID_get();
  public final static native int Status_E_LICENSEFILE_NOTFOUND_get();
  public final static native int Status_E_LICENSEFILE_INVALIDSIGNATURE_get();
  public final static native int Status_E_LICENSEFILE_INVALIDSERIALNUMBER_get();
  /**
   * Environment calls these four getters in its static initializers to fill its constants' codes.
   */
  public final static native int Production_get();
  public final static native int Preproduction_get();
  public final static native int Staging_get();
  public final static native int Development_get();
  /**
   * Most Message getters come in pairs, a plain string and a form named Base64-encoded, while the
   * two translation-parameter getters return pointers rather than strings.
   */
  public final static native long MessageProxy_getTranslationParametersBase64Encoded(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getError(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getErrorBase64Encoded(long jarg1, Message jarg1_);
  public final static native int MessageProxy_getStatus(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getSource(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getSourceBase64Encoded(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getId(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getIdBase64Encoded(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getDetail(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getDetailBase64Encoded(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getName(long jarg1, Message jarg1_);
  public final static native String MessageProxy_getNameBase64Encoded(long jarg1, Message jarg1_);
  public final static native long MessageProxy_getTranslationParameters(long jarg1, Message jarg1_);
  /**
   * Builds a native message from a status int, five strings and a StringVector pointer with its
   * wrapper, and returns the new pointer.
   */
  public final static native long new_MessageProxy(int jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, long jarg7, StringVector jarg7_);
  public final static native void delete_ILicensingPtr(long jarg1);
  public final static native long new_ILicensingPtr();
  /**
   * The three login overloads differ only in taking two, one or three strings, and each returns a
   * pointer.
   */
  public final static native long ILicensingProxy_login__SWIG_0(long jarg1, Licensing jarg1_, String jarg2, String jarg3);
  public final static native long ILicensingProxy_login__SWIG_1(long jarg1, Licensing jarg1_, String jarg2);
  public final static native long ILicensingProxy_login__SWIG_2(long jarg1, Licensing jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * _1 identifies the user by two strings, while _0 takes a WelvavexUser handle with its owner.
   * getLastModified and getJWE follow the same split.
   */
  public final static native long ILicensingProxy_getLicenseGroup__SWIG_1(long jarg1, Licensing jarg1_, String jarg2, String jarg3);
  /**
   * This overload passes the user as a pointer plus its wrapper, so the user stays reachable for
   * the call.
   */
  public final static native long ILicensingProxy_getLicenseGroup__SWIG_0(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3);
  public final static native long ILicensingProxy_getLastModified__SWIG_1(long jarg1, Licensing jarg1_, String jarg2, String jarg3);
  public final static native long ILicensingProxy_getLastModified__SWIG_0(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3);
  /**
   * The download calls return nothing; downloadLicense adds a string to the user, while
   * downloadRefresh takes only the user.
   */
  public final static native void ILicensingProxy_downloadLicense(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3);
  public final static native void ILicensingProxy_downloadRefresh(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_);
  /**
   * _1 takes the same two strings as _0 plus a boolean.
   */
  public final static native void ILicensingProxy_downloadSerialNumberBasedLicense__SWIG_0(long jarg1, Licensing jarg1_, String jarg2, String jarg3);
  public final static native void ILicensingProxy_downloadSerialNumberBasedLicense__SWIG_1(long jarg1, Licensing jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native String ILicensingProxy_getJWE__SWIG_1(long jarg1, Licensing jarg1_, String jarg2, String jarg3);
  public final static native String ILicensingProxy_getJWE__SWIG_0(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3);
  /**
   * selectEndpoint takes an int, the same type that Environment.getCode returns.
   */
  public final static native boolean ILicensingProxy_isAppKnown(long jarg1, Licensing jarg1_, String jarg2);
  public final static native void ILicensingProxy_selectEndpoint(long jarg1, Licensing jarg1_, int jarg2);
  /**
   * StringMap functions cover a native string-to-string map; new_StringMap__SWIG_1 takes another
   * map's pointer and wrapper, while _SWIG_0 takes no arguments.
   */
  public final static native void delete_StringMap(long jarg1);
  public final static native long new_StringMap__SWIG_0();
  public final static native long new_StringMap__SWIG_1(long jarg1, StringMap jarg1_);
  public final static native long StringMap_size_impl(long jarg1, StringMap jarg1_);
  public final static native void StringMap_clear(long jarg1, StringMap jarg1_);
  public final static native boolean StringMap_isEmpty(long jarg1, StringMap jarg1_);
  /**
   * allKeys and allValues return nothing and instead take an Object array from the caller for
   * native code to write into.
   */
  public final static native void StringMap_allKeys(long jarg1, StringMap jarg1_, Object[] jarg2);
  public final static native void StringMap_allValues(long jarg1, StringMap jarg1_, Object[] jarg2);
  public final static native void StringMap_del(long jarg1, StringMap jarg1_, String jarg2);
  public final static native boolean StringMap_has_key(long jarg1, StringMap jarg1_, String jarg2);
  public final static native String StringMap_get(long jarg1, StringMap jarg1_, String jarg2);
  public final static native void StringMap_set(long jarg1, StringMap jarg1_, String jarg2, String jarg3);
  public final static native void delete_StringMapEntry(long jarg1);
  /**
   * An entry is built from a key and its map's pointer and wrapper; the key has only a getter,
   * while setValue exists and returns a String.
   */
  public final static native long new_StringMapEntry(String jarg1, long jarg2, StringMap jarg2_);
  public final static native String StringMapEntry_key_get(long jarg1, StringMapEntry jarg1_);
  public final static native String StringMapEntry_getValue(long jarg1, StringMapEntry jarg1_);
  public final static native String StringMapEntry_setValue(long jarg1, StringMapEntry jarg1_, String jarg2);
  public final static native void delete_StringMapVector(long jarg1);
  public final static native long new_StringMapVector();
  public final static native long StringMapVector_size(long jarg1, StringMapVector jarg1_);
  public final static native long StringMapVector_get(long jarg1, StringMapVector jarg1_, int jarg2);
  public final static native void StringMapVector_add(long jarg1, StringMapVector jarg1_, long jarg2, StringMap jarg2_);
  /**
   * License group accessors return scalar fields as ints, booleans or strings, while getLicenses
   * and getMessages return pointers the caller must wrap.
   */
  public final static native boolean ILicenseGroupProxy_isAppKnown(long jarg1, LicenseGroup jarg1_, String jarg2);
  public final static native boolean ILicenseGroupProxy_getIsFieldLockedToDevice(long jarg1, LicenseGroup jarg1_);
  public final static native String ILicenseGroupProxy_getFieldLockedEndDate(long jarg1, LicenseGroup jarg1_);
  public final static native int ILicenseGroupProxy_getMaxFieldLockingAllowanceInDays(long jarg1, LicenseGroup jarg1_);
  public final static native String ILicenseGroupProxy_getUserTID(long jarg1, LicenseGroup jarg1_);
  public final static native String ILicenseGroupProxy_getAppID(long jarg1, LicenseGroup jarg1_);
  public final static native String ILicenseGroupProxy_getIssued(long jarg1, LicenseGroup jarg1_);
  public final static native String ILicenseGroupProxy_getExpires(long jarg1, LicenseGroup jarg1_);
  public final static native boolean ILicenseGroupProxy_hasExpired(long jarg1, LicenseGroup jarg1_);
  public final static native int ILicenseGroupProxy_daysUntilExpired(long jarg1, LicenseGroup jarg1_);
  public final static native long ILicenseGroupProxy_getLicenses(long jarg1, LicenseGroup jarg1_);
  public final static native int ILicenseGroupProxy_daysSinceLastFetched(long jarg1, LicenseGroup jarg1_);
  public final static native long ILicenseGroupProxy_getMessages(long jarg1, LicenseGroup jarg1_);
  public final static native void delete_ILicenseInfoPtr(long jarg1);
  public final static native long new_ILicenseInfoPtr();
  /**
   * These functions take a LicenseFeatureInfo as owner, matching the delete_ILicenseFeatureInfoProxy
   * call in LicenseFeatureInfo.release.
   */
  public final static native String ILicenseFeatureInfoProxy_getData(long jarg1, LicenseFeatureInfo jarg1_);
  public final static native String ILicenseFeatureInfoProxy_getName(long jarg1, LicenseFeatureInfo jarg1_);
  public final static native String ILicenseFeatureInfoProxy_getDataField(long jarg1, LicenseFeatureInfo jarg1_, String jarg2);
  /**
   * LicenseInfo, feature and WelvavexUser accessors are mixed together here, and each takes its
   * handle with its own wrapper type as owner.
   */
  public final static native int ILicenseInfoProxy_daysUntilExpired(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getProductId(long jarg1, LicenseInfo jarg1_);
  /**
   * getDataItems returns a pointer rather than a string, unlike the other feature getters.
   */
  public final static native long ILicenseFeatureInfoProxy_getDataItems(long jarg1, LicenseFeatureInfo jarg1_);
  public final static native String IWelvavexUserProxy_getDetail(long jarg1, WelvavexUser jarg1_, String jarg2);
  public final static native String ILicenseInfoProxy_getName(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getType(long jarg1, LicenseInfo jarg1_);
  public final static native boolean ILicenseInfoProxy_hasExpired(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getExpires(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getUTCExpiryDateTime(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getSource(long jarg1, LicenseInfo jarg1_);
  public final static native String ILicenseInfoProxy_getShortName(long jarg1, LicenseInfo jarg1_);
  /**
   * getLicenseFeature returns 0 for an unknown name, which LicenseInfo turns into null.
   */
  public final static native long ILicenseInfoProxy_getLicenseFeature(long jarg1, LicenseInfo jarg1_, String jarg2);
  public final static native String IWelvavexUserProxy_getAccessToken(long jarg1, WelvavexUser jarg1_);
  public final static native String ILicenseInfoProxy_getValue(long jarg1, LicenseInfo jarg1_, String jarg2);
  public final static native String IWelvavexUserProxy_getName(long jarg1, WelvavexUser jarg1_);
  /**
   * tokenAgeMillisec returns a plain long value, not a pointer.
   */
  public final static native long IWelvavexUserProxy_tokenAgeMillisec(long jarg1, WelvavexUser jarg1_);
  public final static native String SerialInfoProxy_getSerial(long jarg1, SerialInfo jarg1_);
  public final static native String IWelvavexUserProxy_getRefreshToken(long jarg1, WelvavexUser jarg1_);
  public final static native String IWelvavexUserProxy_getTID(long jarg1, WelvavexUser jarg1_);
  /**
   * StringVector_get returns the element as a Java String directly, while MessageVector_get
   * returns a pointer for the caller to wrap.
   */
  public final static native String StringVector_get(long jarg1, StringVector jarg1_, int jarg2);
  public final static native void MessageVector_add(long jarg1, MessageVector jarg1_, long jarg2, Message jarg2_);
  public final static native void delete_IWelvavexUserPtr(long jarg1);
  public final static native long new_IWelvavexUserPtr();
  public final static native void delete_SerialInfoProxy(long jarg1);
  /**
   * A SerialInfo is built from a string and an int, matching its getSerial and getStatus getters.
   */
  public final static native long new_SerialInfoProxy(String jarg1, int jarg2);
  public final static native int SerialInfoProxy_getStatus(long jarg1, SerialInfo jarg1_);
  public final static native long ILicensingProxy_getSerialNumber(long jarg1, Licensing jarg1_);
  /**
   * forceLocalLogout and both logout overloads take the user pointer with its wrapper; logout _1
   * adds a string.
   */
  public final static native void ILicensingProxy_forceLocalLogout(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_);
  public final static native void ILicensingProxy_logout__SWIG_0(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_);
  public final static native void ILicensingProxy_logout__SWIG_1(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3);
  /**
   * The friendly-name setters and device-header getters come as plain and Base64 pairs, like the
   * Message getters.
   */
  public final static native void ILicensingProxy_setDeviceFriendlyNameBase64(long jarg1, Licensing jarg1_, String jarg2);
  public final static native void ILicensingProxy_setDeviceFriendlyName(long jarg1, Licensing jarg1_, String jarg2);
  public final static native String ILicensingProxy_getDeviceHeader(long jarg1, Licensing jarg1_);
  public final static native String ILicensingProxy_getDeviceHeaderBase64(long jarg1, Licensing jarg1_);
  public final static native void ILicensingProxy_setSerialNumberBasedSaveLocation(long jarg1, Licensing jarg1_, String jarg2);
  public final static native void ILicensingProxy_setInstrumentSerialNumber(long jarg1, Licensing jarg1_, String jarg2);
  public final static native String ILicensingProxy_installDeviceLicense(long jarg1, Licensing jarg1_, String jarg2);
  public final static native void delete_ILicensingProxy(long jarg1);
  /**
   * LicenseErrorProxy is built from two strings, and its getters take an ILicensing from the v1
   * package as owner.
   */
  public final static native long new_LicenseErrorProxy(String jarg1, String jarg2);
  public final static native String LicenseErrorProxy_getMessage(long jarg1, ILicensing jarg1_);
  public final static native String LicenseErrorProxy_getTrackingId(long jarg1, ILicensing jarg1_);
  /**
   * setUserTokens passes two strings together with the user pointer and its wrapper.
   */
  public final static native void ILicensingProxy_setUserTokens(long jarg1, Licensing jarg1_, long jarg2, WelvavexUser jarg2_, String jarg3, String jarg4);
  /**
   * Returns a group pointer for a serial-number string; Java does no check against 0 here.
   */
  public final static native long ILicensingProxy_getSerialNumberBasedLicenseGroup(long jarg1, Licensing jarg1_, String jarg2);

  // Resolves the target method once, caches it, and rethrows the cause of any invocation failure.
  public static void invokePair(Object first, Object second) {
    // The inner try unwraps reflection failures, and the outer one rethrows whatever escapes
    // without needing a throws clause.
    try {
      try {
        // The array keeps call order for the target's two Object parameters; filling index 1
        // before 0 does not change that.
        Object args[] = new Object[2];
        args[1] = second;
        args[0] = first;
        // The shared ILicenseGroup.toStatus map caches the resolved Method under a fixed int key,
        // which is autoboxed to Integer for the lookup.
        Map cache = ILicenseGroup.toStatus;
        Object method = cache.get(-785715707);
        // Lookup happens only on a cache miss. getMethod finds only public methods, and the later
        // invoke with a null receiver needs the target to be static; its return value is
        // discarded.
        if (method == null) {
          // The class comes from ILicenseGroup.valueOf with a char and two ints computed from
          // framework calls; a failed lookup throws, and the catch below rethrows it.
          method = ((Class) ILicenseGroup.valueOf((char) (TextUtils.getOffsetAfter("", 0) + 6363), 711 - (ViewConfiguration.getPressedStateDuration() >> 16), 48 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("j", Object.class, Object.class);
          // Storing the Method lets later calls skip the lookup; two threads missing at the same
          // time may each resolve and store it.
          cache.put(-785715707, method);
        }
        ((Method) method).invoke(null, args);
      }
      catch (Throwable f) {
        // Method.invoke wraps an exception thrown by the target in InvocationTargetException, so
        // rethrowing the cause brings up the target's own exception; a failure with no cause is
        // rethrown unchanged.
        Throwable cause = f.getCause();
        if (cause != null) {
          throw cause;
        }
        throw f;
      }
    }
    catch (Throwable th) {
      // sneakyThrow never returns; the throw here only satisfies the compiler, and the Throwable
      // reaches the caller unchanged even if it is checked.
      throw sneakyThrow(th);
    }
  }

  /**
   * The cast to T is erased at runtime, so no check happens and any Throwable is thrown as is. At
   * the call site T is inferred as RuntimeException, so no throws clause is needed.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
