/*
 * Wraps a native settings object for a correction data source, and the native side holds all of
 * its state. Each getter and setter passes the stored native address and this wrapper to a static
 * JNI function, so the Java object keeps only that address and an ownership flag. Listener
 * arguments cross as a native address plus the Java object. Enum-like values cross as integer
 * codes that are mapped back through swigToEnum. delete frees the native object only when this
 * wrapper owns it, then lets the superclass release its own part, and finalize calls delete as a
 * fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.SharedInt;

public class ICorrectionDataSourceWelvavexHubSettingsProxy extends ICorrectionDataSourceProxy {
  /**
   * Native address as this subclass sees it, passed as the first argument of every JNI call below;
   * delete sets it to 0.
   */
  private long swigCPtr;

  protected ICorrectionDataSourceWelvavexHubSettingsProxy(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the address returned by the upcast function, while this class keeps
    // the unconverted cPtr for its own calls; the superclass stores cMemoryOwn, read back as
    // swigCMemOwn in delete.
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this object into native calls; a null object maps to address 0.
   */
  protected static long getCPtr(ICorrectionDataSourceWelvavexHubSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Both the listener's native address and the Java listener are sent, so the native call gets the
   * pointer and the Java reference together.
   */
  public void addConnectionStateListener(IRTKConnectionStatusListenerProxy listener) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_addConnectionStateListener(swigCPtr, this, IRTKConnectionStatusListenerProxy.getCPtr(listener), listener);
  }

  /**
   * Synchronized so an explicit delete and the finalizer cannot both free the native object. The
   * ownership flag is cleared before the native delete, so a repeated call finds it false and
   * skips freeing. The address is zeroed whether or not this wrapper owned it, and the superclass
   * delete runs on every call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceWelvavexHubSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Equality is by native address, so two distinct Java wrappers of the same native object are
   * equal; two deleted wrappers of this class are also equal, since both hold 0.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceWelvavexHubSettingsProxy)
        && ((ICorrectionDataSourceWelvavexHubSettingsProxy)obj).swigCPtr == swigCPtr;
  }

  /**
   * Frees an owned native object when the wrapper is finalized, even if delete was never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * The native side returns an integer code, which CorrectionDataFormatProxy.swigToEnum turns into
   * a constant.
   */
  public CorrectionDataFormatProxy getLocalCorrectionDataFormat() {
    return CorrectionDataFormatProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalCorrectionDataFormat(swigCPtr, this));
  }

  /**
   * The integer code is mapped by the nested class's swigToEnum, which throws
   * IllegalArgumentException for a code that no constant holds.
   */
  public LocalCorrectionTypeProxy getLocalCorrectionType() {
    return LocalCorrectionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalCorrectionType(swigCPtr, this));
  }

  public String getLocalMountPoint() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalMountPoint(swigCPtr, this);
  }

  public String getLocalPassword() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalPassword(swigCPtr, this);
  }

  public String getLocalServerAddress() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalServerAddress(swigCPtr, this);
  }

  public int getLocalServerPort() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalServerPort(swigCPtr, this);
  }

  public String getLocalUser() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getLocalUser(swigCPtr, this);
  }

  public boolean getUseLocalSettings() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getUseLocalSettings(swigCPtr, this);
  }

  public boolean getUseRTXFallBack() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getUseRTXFallBack(swigCPtr, this);
  }

  public boolean getUseSBAS() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getUseSBAS(swigCPtr, this);
  }

  public boolean getUseSurveyMonitor() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_getUseSurveyMonitor(swigCPtr, this);
  }

  /**
   * Uses the low 32 bits of the native address, which keeps it consistent with equals; for
   * example, address 0x100000010 hashes to 16.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }

  public void removeConnectionStateListener(IRTKConnectionStatusListenerProxy listener) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_removeConnectionStateListener(swigCPtr, this, IRTKConnectionStatusListenerProxy.getCPtr(listener), listener);
  }

  /**
   * Sends the constant's integer code, not the object; a null format throws NullPointerException
   * before any native call is made.
   */
  public void setLocalCorrectionDataFormat(CorrectionDataFormatProxy format) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalCorrectionDataFormat(swigCPtr, this, format.swigValue());
  }

  /**
   * Sends the type's code, 0 to 3 for the four declared constants; a null type throws
   * NullPointerException before the native call.
   */
  public void setLocalCorrectionType(LocalCorrectionTypeProxy type) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalCorrectionType(swigCPtr, this, type.swigValue());
  }

  public void setLocalMountPoint(String mountPoint) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalMountPoint(swigCPtr, this, mountPoint);
  }

  public void setLocalPassword(String password) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalPassword(swigCPtr, this, password);
  }

  public void setLocalServerAddress(String serverAddress) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalServerAddress(swigCPtr, this, serverAddress);
  }

  /**
   * The port goes to native code unchanged; there is no range check on this side.
   */
  public void setLocalServerPort(int serverPort) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalServerPort(swigCPtr, this, serverPort);
  }

  public void setLocalUser(String user) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setLocalUser(swigCPtr, this, user);
  }

  public void setUseLocalSettings(boolean useLocalSettings) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setUseLocalSettings(swigCPtr, this, useLocalSettings);
  }

  public void setUseRTXFallBack(boolean useRTXFallBack) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setUseRTXFallBack(swigCPtr, this, useRTXFallBack);
  }

  public void setUseSBAS(boolean useSBAS) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setUseSBAS(swigCPtr, this, useSBAS);
  }

  public void setUseSurveyMonitor(boolean useSurveyMonitor) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceWelvavexHubSettingsProxy_setUseSurveyMonitor(swigCPtr, this, useSurveyMonitor);
  }

  /**
   * Local correction data types.
   */
  public final static class LocalCorrectionTypeProxy {
    /**
     * decodeStepA and decodeStepB are rewritten in turn by decodeString, and each new value is
     * taken modulo 128.
     */
    private static int decodeStepB;
    private static int decodeStepA = 1;
    /**
     * Character table that decodeString reads from offset onward. key is the long passed to each
     * per-character decode call, and initEncodedChars sets both fields.
     */
    private static char[] encodedChars;
    /**
     * counter and cursor are rewritten modulo 128 by the static block, swigToEnum, swigValue and
     * toString.
     */
    private static int counter;
    private static long key;
    public final static LocalCorrectionTypeProxy LocalCorrectionType_Unknown;
    public final static LocalCorrectionTypeProxy LocalCorrectionType_InActive;
    public final static LocalCorrectionTypeProxy LocalCorrectionType_NTRIP;
    public final static LocalCorrectionTypeProxy LocalCorrectionType_DirectIP;
    /**
     * Lookup table listed in code order, so each entry's index equals its code, which lets
     * swigToEnum index it directly.
     */
    private static LocalCorrectionTypeProxy[] swigValues;
    /**
     * Next code to assign: the one-argument constructor takes it and then increments it, so the
     * four constants get 0, 1, 2 and 3 in construction order.
     */
    private static int swigNext;
    private static int cursor;
    private final String swigName;
    private final int swigValue;

    static {
      cursor = 1;
      // Must run before the first decodeString call, because decoding reads encodedChars and key.
      initEncodedChars();
      int zero = 0;
      char unknownSeed = (char) (TextUtils.indexOf("", '0', 0) + 1);
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      int unknownLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 26;
      int unknownOffset = 19 - MotionEvent.axisFromString("");
      Object[] unknownOut = new Object[1];
      // Each constant's name comes from decodeString using a seed, a length and a start offset;
      // the result is returned through a one-element array.
      decodeString(unknownSeed, unknownLength, unknownOffset, unknownOut);
      // Interned so that equal names share one String instance.
      LocalCorrectionType_Unknown = new LocalCorrectionTypeProxy(((String) unknownOut[0]).intern());
      char inActiveSeed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 27087);
      int inActiveLength = 28 - (ViewConfiguration.getFadingEdgeLength() >> 16);
      int inActiveOffset = 47 - Color.argb(0, 0, 0, 0);
      Object[] inActiveOut = new Object[1];
      decodeString(inActiveSeed, inActiveLength, inActiveOffset, inActiveOut);
      LocalCorrectionType_InActive = new LocalCorrectionTypeProxy(((String) inActiveOut[0]).intern());
      char ntripSeed = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 17676);
      int ntripLength = 25 - (ViewConfiguration.getTapTimeout() >> 16);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      int ntripOffset = 76 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      Object[] ntripOut = new Object[1];
      decodeString(ntripSeed, ntripLength, ntripOffset, ntripOut);
      LocalCorrectionType_NTRIP = new LocalCorrectionTypeProxy(((String) ntripOut[0]).intern());
      char directIpSeed = (char) (23525 - (ViewConfiguration.getScrollBarSize() >> 8));
      int directIpLength = TextUtils.indexOf("", '0') + 29;
      int directIpOffset = ExpandableListView.getPackedPositionType(0L) + 100;
      Object[] directIpOut = new Object[1];
      decodeString(directIpSeed, directIpLength, directIpOffset, directIpOut);
      LocalCorrectionType_DirectIP = new LocalCorrectionTypeProxy(((String) directIpOut[0]).intern());
      // Array order matches construction order, so each constant's index equals its code, as
      // swigToEnum's direct lookup expects.
      swigValues = new LocalCorrectionTypeProxy[]{ LocalCorrectionType_Unknown, LocalCorrectionType_InActive, LocalCorrectionType_NTRIP, LocalCorrectionType_DirectIP };
      // Reset once all four constants hold their codes.
      swigNext = 0;
      int step = counter + 105;
      cursor = step % 128;
      if ((step % 2 != 0 ? 1 : zero) == 0) {
        throw null;
      }
    }

    /**
     * Takes the next code from swigNext, so codes follow construction order.
     */
    private LocalCorrectionTypeProxy(String swigEnumName) {
      this.swigName = swigEnumName;
      this.swigValue = swigNext++;
    }

    /**
     * Sets the table and key that decodeString reads.
     */
    static void initEncodedChars() {
      encodedChars = new char[]{};
      key = 6009258892734352807L;
    }

    // Decodes the encoded characters at the given offset into out[0]; the per-character steps are resolved by reflection.
    private static void decodeString(char seed, int length, int offset, Object[] out) {
      // Works in two passes over the same index. The first fills longs with one decoded value per
      // output character, reading encodedChars[offset + i] and running it through two reflected
      // calls. The second narrows each long to a char and builds the result string.
      try {
        // The shared int is the loop index for both passes. It is advanced only by the reflected
        // two-argument call, so both loops depend on that call to move forward.
        SharedInt sharedInt = new SharedInt();
        long[] longs = new long[length];
        sharedInt.value = 0;
        int step = decodeStepB + 59;
        decodeStepA = step % 128;
        int parity = step % 2;
        Throwable error;
        while (true) {
          int position = sharedInt.value;
          // The first pass ends when the index reaches length; a length of 0 skips straight to
          // building an empty string.
          if ((position < length ? 0 : 1) != 0) {
            char[] plainTextChars = new char[length];
            sharedInt.value = 0;
            while (true) {
              int charPosition = sharedInt.value;
              // The second pass ends at length and stores the finished string in out[0], which is
              // the only normal return.
              if ((charPosition < length ? 40 : 30) != 40) {
                out[0] = new String(plainTextChars);
                return;
              }
              int charStep = decodeStepA + 5;
              decodeStepB = charStep % 128;
              if ((charStep % 2 != 0 ? 21 : 41) == 21) {
                // The cast to int and then to char keeps only the low 16 bits of each decoded
                // long.
                plainTextChars[charPosition] = (char) (int) longs[charPosition];
                try {
                  Object[] args = {sharedInt, sharedInt};
                  Map methodCache = ReflectionCache.methodCache;
                  // Methods found by reflection are cached by an integer key in a shared map, so
                  // later calls reuse the Method. This key names the index-advancing call that
                  // both passes use.
                  Object method = methodCache.get(483003341);
                  if (method == null) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    method = ((Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                        : complexToFraction == 0.0F ? 0 : -1) + 6532,
                        (char) ((globalActionKeyTimeout < 0L ? -1
                        : globalActionKeyTimeout == 0L ? 0 : 1) + 32524),
                        64 - View.combineMeasuredStates(0, 0)))
                        .getMethod("", Object.class, Object.class);
                    methodCache.put(483003341, method);
                  }
                  ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                  // A failure in lookup or invocation leaves the loop and keeps the throwable for
                  // the rethrow below.
                  error = t;
                  break;
                }
                throw null;
              }
              plainTextChars[charPosition] = (char) (int) longs[charPosition];
              try {
                Object[] args = {sharedInt, sharedInt};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(483003341);
                if (method == null) {
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  int classId = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 6531;
                  char classKey = (char) (32573 - AndroidCharacter.getMirror('0'));
                  long uptimeMillis = SystemClock.uptimeMillis();
                  method = ((Class) ReflectionCache.loadClass(classId, classKey,
                      65 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))
                      .getMethod("", Object.class, Object.class);
                  methodCache.put(483003341, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                error = t;
                break;
              }
            }
            break;
          }
          // Reads the source character at offset plus the current index. An index past the table
          // raises ArrayIndexOutOfBoundsException, which the outer catch rethrows.
          char encodedChar = encodedChars[offset + position];
          Map methodCache;
          long longValue;
          try {
            // The character is boxed as an int and turned into a long by a reflected one-argument
            // method.
            Object[] args = {(int) encodedChar};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              method = ((Class) ReflectionCache.loadClass(5306
                  - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                  (char) (android.os.Process.getGidForName("") + 36837),
                  ImageFormat.getBitsPerPixel(0) + 66)).getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            longValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            error = t;
            break;
          }
          long index = sharedInt.value;
          long keyValue = key;
          long decodedValue;
          try {
            // The second reflected call takes the converted value, the current index, the key and
            // the seed, in that argument order, and returns the decoded long for this position.
            Object[] args = new Object[4];
            args[3] = (int) seed;
            args[2] = keyValue;
            args[1] = index;
            args[0] = longValue;
            Object method = methodCache.get(724185825);
            if (method == null) {
              int classId = 7825 - (ViewConfiguration.getLongPressTimeout() >> 16);
              char classKey = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
              Class resolvedClass = (Class) ReflectionCache.loadClass(classId, classKey,
                  (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 64);
              Class[] parameterTypes = new Class[4];
              Class<Long> longType = long.class;
              parameterTypes[0] = longType;
              parameterTypes[1] = longType;
              parameterTypes[2] = longType;
              parameterTypes[3] = int.class;
              method = resolvedClass.getMethod("", parameterTypes);
              methodCache.put(724185825, method);
            }
            decodedValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            error = t;
            break;
          }
          // Stored before the index advances, so each slot is written exactly once in the first
          // pass.
          longs[position] = decodedValue;
          try {
            Object[] args = {sharedInt, sharedInt};
            Object method = methodCache.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(6532
                  - (ViewConfiguration.getJumpTapTimeout() >> 16),
                  (char) (32524 - TextUtils.indexOf("", '0')),
                  64 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            // Loops only after the index has advanced; any failure falls through to break with
            // error set.
            continue;
          } catch (Throwable t) {
            error = t;
          }
          break;
        }
        // Reflective invoke wraps exceptions from the invoked method, so the cause is rethrown
        // when present and callers see the underlying exception.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      } catch (Throwable thrown) {
        // sneakyThrow always throws, so this throw is never reached; it lets checked throwables
        // escape without being declared.
        throw sneakyThrow(thrown);
      }
    }

    /**
     * Tries a direct index first: if the code is in range and the constant at that index holds it,
     * that constant is returned. Otherwise every constant is scanned for the code. If none
     * matches, IllegalArgumentException is thrown with a message made of a decoded prefix, the
     * class, a decoded suffix and the code.
     */
    public static LocalCorrectionTypeProxy swigToEnum(int swigValue) {
      int cursorValue = LocalCorrectionTypeProxy.cursor;
      int step = cursorValue + 83;
      counter = step % 128;
      if ((step % 2 != 0 ? 0 : 1) == 0) {
        int length = LocalCorrectionTypeProxy.swigValues.length;
        throw null;
      }
      LocalCorrectionTypeProxy[] values = LocalCorrectionTypeProxy.swigValues;
      // The range check guards the direct index; for example, code 2 selects swigValues[2],
      // LocalCorrectionType_NTRIP, while -1 or 4 go on to the scan.
      if (swigValue < values.length && (swigValue >= 0 ? 0 : 1) == 0) {
        cursorValue += 97;
        int nextCounter = cursorValue % 128;
        counter = nextCounter;
        if ((cursorValue % 2 != 0 ? 1 : 0) == 1) {
          int value = values[swigValue].swigValue;
          throw null;
        }
        LocalCorrectionTypeProxy swigEnum = values[swigValue];
        if (swigEnum.swigValue == swigValue) {
          nextCounter += 7;
          LocalCorrectionTypeProxy.cursor = nextCounter % 128;
          int parity = nextCounter % 2;
          return swigEnum;
        }
      }
      // The linear scan finds constants whose code differs from their array index, which the
      // two-argument constructors allow.
      int index = 0;
      while (true) {
        LocalCorrectionTypeProxy[] allValues = LocalCorrectionTypeProxy.swigValues;
        if (index >= allValues.length) {
          break;
        }
        LocalCorrectionTypeProxy swigEnum = allValues[index];
        if ((swigEnum.swigValue == swigValue ? 65 : 27) == 65) {
          return swigEnum;
        }
        index++;
      }
      StringBuilder builder = new StringBuilder();
      char prefixSeed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
      int prefixLength = TextUtils.lastIndexOf("", '0', 0, 0) + 9;
      float maxVolume = AudioTrack.getMaxVolume();
      int prefixOffset = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      Object[] prefixOut = new Object[1];
      decodeString(prefixSeed, prefixLength, prefixOffset, prefixOut);
      // Appending the Class object adds its toString, which is the word class followed by the
      // fully qualified name.
      StringBuilder withClass = builder.append(((String) prefixOut[0]).intern()).append(LocalCorrectionTypeProxy.class);
      char suffixSeed = (char) TextUtils.getCapsMode("", 0, 0);
      long uptimeMillis = SystemClock.uptimeMillis();
      int suffixLength = 13 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
      int suffixOffset = 8 - Gravity.getAbsoluteGravity(0, 0);
      Object[] suffixOut = new Object[1];
      decodeString(suffixSeed, suffixLength, suffixOffset, suffixOut);
      String message = withClass.append(((String) suffixOut[0]).intern()).append(swigValue).toString();
      throw new IllegalArgumentException(message);
    }

    /**
     * Code that setters send to native functions.
     */
    public final int swigValue() {
      int step = cursor + 59;
      counter = step % 128;
      if ((step % 2 != 0 ? 87 : 62) == 87) {
        throw null;
      }
      return swigValue;
    }

    /**
     * Returns the name decoded for this constant at construction.
     */
    public final String toString() {
      int step = cursor + 125;
      counter = step % 128;
      if ((step % 2 != 0 ? 27 : 0) == 27) {
        throw null;
      }
      return swigName;
    }

    /**
     * Gives a constant an explicit code; later one-argument constructions continue numbering from
     * swigValue + 1.
     */
    private LocalCorrectionTypeProxy(String swigEnumName, int swigValue) {
      this.swigName = swigEnumName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
    }

    /**
     * Creates an alias that shares another constant's code; swigToEnum's scan then returns
     * whichever constant with that code appears first in swigValues.
     */
    private LocalCorrectionTypeProxy(String swigEnumName, LocalCorrectionTypeProxy swigEnum) {
      this.swigName = swigEnumName;
      this.swigValue = swigEnum.swigValue;
      swigNext = swigValue + 1;
    }

    /**
     * The unchecked generic cast lets any throwable, checked or not, be thrown as T without a
     * throws clause at the call site; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

}
