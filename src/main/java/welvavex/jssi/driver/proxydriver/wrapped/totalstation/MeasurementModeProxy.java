/*
 * Defines a two-constant enumeration whose constants carry integers for exchange with native code.
 * Each constant's name is produced at class initialization by decodeString. swigToEnum maps an
 * integer back to its constant. The static initializer must call initDecoder before any
 * decodeString call, then create MM_Fine and MM_Coarse in that order so they receive values 0 and
 * 1. Static counters such as callCounter, cursor, decodeRound and decodeParity are shared by all
 * methods and rewritten as side effects of calls, each kept in 0..127 by modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class MeasurementModeProxy {
  private static int decodeRound;
  private static int decodeParity = 1;
  /**
   * Lookup table that decodeString indexes with each input symbol shifted by the offset;
   * initDecoder assigns it.
   */
  private static char[] alphabet;
  /**
   * When true, decodeString reads the byte array; when false, it takes the char path or the int
   * path, chosen by useCharInput.
   */
  private static boolean useByteInput;
  /**
   * Turned into an integer shift by a reflectively loaded helper; decodeString subtracts that
   * shift from each looked-up table value.
   */
  private static int alphabetKey;
  private static int callCounter = 1;
  private static boolean useCharInput;
  /**
   * Created first in the static initializer through the name-only constructor, so it gets value 0
   * and MM_Coarse gets 1.
   */
  public static final MeasurementModeProxy MM_Fine;
  public static final MeasurementModeProxy MM_Coarse;
  /**
   * Constants in declaration order; swigToEnum reads it by index when a constant's position equals
   * its value.
   */
  private static MeasurementModeProxy[] swigValues;
  /**
   * Next value handed out by the name-only constructor; the other constructors set it one past the
   * value they assign.
   */
  private static int swigNext;
  private static int cursor;
  private final int swigValue;
  private final String swigName;

  /**
   * Takes the next sequential value, so constants created one after another get consecutive
   * numbers.
   */
  private MeasurementModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit value and moves swigNext past it; for example, value 5 makes the next
   * name-only constant 6.
   */
  private MeasurementModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's value, so both compare equal in swigToEnum's scan and the scan
   * returns whichever comes first.
   */
  private MeasurementModeProxy(String swigName, MeasurementModeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Tries a direct index first and returns the entry if it is in range and its value matches.
   * Otherwise it scans every constant and, failing that, throws IllegalArgumentException. For
   * example, 1 returns MM_Coarse by index, while 7 fails both lookups and throws.
   */
  public static MeasurementModeProxy swigToEnum(int swigValue) {
    int entryStep = callCounter + 95;
    int entryCounter = entryStep % 128;
    cursor = entryCounter;
    int entryParity = entryStep % 2;
    MeasurementModeProxy[] swigValues = MeasurementModeProxy.swigValues;
    // The range checks keep the array read from going out of bounds for large or negative input.
    if (swigValue < swigValues.length) {
      entryCounter += 31;
      int rangeCounter = entryCounter % 128;
      callCounter = rangeCounter;
      int rangeParity = entryCounter % 2;
      if ((swigValue >= 0 ? 1 : 0) != 0) {
        MeasurementModeProxy proxy = swigValues[swigValue];
        if ((proxy.swigValue == swigValue ? 48 : 81) != 81) {
          rangeCounter += 111;
          int hitCounter = cursor = rangeCounter % 128;
          int hitParity = rangeCounter % 2;
          int exitStep = hitCounter + 113;
          callCounter = exitStep % 128;
          int exitParity = exitStep % 2;
          return proxy;
        }
      }
    }
    // The linear scan finds constants whose value differs from their array position.
    int i = 0;
    while (true) {
      MeasurementModeProxy[] allValues = MeasurementModeProxy.swigValues;
      if ((i < allValues.length ? 0 : 1) == 1) {
        break;
      }
      MeasurementModeProxy proxy = allValues[i];
      if ((proxy.swigValue == swigValue ? 0 : 1) == 0) {
        return proxy;
      }
      i++;
    }
    // The error message joins a decoded prefix, the class, a decoded separator and the rejected
    // value; each piece is decoded into its own one-element array.
    StringBuilder builder = new StringBuilder();
    int prefixOffset = 127 - TextUtils.getCapsMode("", 0, 0);
    Object[] prefix = new Object[1];
    decodeString(null, null, "", prefixOffset, prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(MeasurementModeProxy.class);
    int separatorOffset = 127 - TextUtils.indexOf("", "");
    Object[] separator = new Object[1];
    decodeString(null, null, "", separatorOffset, separator);
    String message = withClass.append(((String) separator[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  public final int swigValue() {
    int step = callCounter + 107;
    cursor = step % 128;
    if ((step % 2 != 0 ? 77 : 41) == 77) {
      throw null;
    }
    // This value is sent to native calls, for example by MeasurementModeVector.add.
    return swigValue;
  }

  @Override
  public final String toString() {
    int current = MeasurementModeProxy.cursor;
    int step = current + 91;
    callCounter = step % 128;
    String fail;
    if ((step % 2 == 0 ? 82 : 75) != 75) {
      fail = this.swigName;
      int trap = 46 / 0;
    } else {
      fail = this.swigName;
    }
    current += 123;
    callCounter = current % 128;
    int parity = current % 2;
    // Returns the decoded name assigned in the static initializer.
    return fail;
  }

  static {
    // Must come first so alphabet, alphabetKey and the input flags are set before decodeString
    // reads them.
    initDecoder();
    // Color.argb with all components zero returns 0, so this offset is 127.
    int fineOffset = 127 - Color.argb(0, 0, 0, 0);
    Object[] objArr = new Object[1];
    decodeString(null, null, "", fineOffset, objArr);
    MM_Fine = new MeasurementModeProxy(((String) objArr[0]).intern());
    float length = PointF.length(0.0F, 0.0F);
    // PointF.length of (0, 0) is 0, so the sign term is 0 and this offset is also 127.
    int coarseOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 127;
    Object[] objArr2 = new Object[1];
    decodeString(null, null, "", coarseOffset, objArr2);
    MM_Coarse = new MeasurementModeProxy(((String) objArr2[0]).intern());
    // The order must match values 0 and 1 so swigToEnum's direct index succeeds.
    swigValues = new MeasurementModeProxy[]{MM_Fine, MM_Coarse};
    // Reset, so any constant later created by the name-only constructor would start again from 0.
    swigNext = 0;
    int step = callCounter + 69;
    cursor = step % 128;
    int parity = step % 2;
  }

  /**
   * With both flags true, decodeString takes the byte-array path.
   */
  static void initDecoder() {
    alphabet = new char[]{};
    alphabetKey = -888642321;
    useCharInput = true;
    useByteInput = true;
  }

  // Decodes an encoded literal into result[0], mapping input symbols through the alphabet table
  // and advancing the shared decode state through reflectively loaded helpers.
  private static void decodeString(String charInput, int[] intInput, String byteInput, int offset, Object[] result) {
    // Any failure, reflective ones included, ends at the outer catch and leaves through rethrow
    // unchecked.
    try {
      Object byteSource = byteInput;
      if ((byteInput != null ? 0 : 1) == 0) {
        int round = decodeRound + 105;
        decodeParity = round % 128;
        int parity = round % 2;
        byteSource = byteInput.getBytes("");
      }
      byte[] bytes = (byte[]) byteSource;
      // charInput may be null, and chars then stays null.
      char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
      DecodeState state = new DecodeState();
      char[] table = alphabet;
      Throwable error;
      decoding: {
        // When a table exists, each symbol is first remapped through a cached reflective
        // int-to-char helper, and the remapped copy replaces table for all later lookups.
        if ((table != null ? 14 : 39) != 39) {
          int length = table.length;
          char[] mapped = new char[length];
          for (int index = 0; index < length; index++) {
            int round = decodeParity + 119;
            decodeRound = round % 128;
            int parity = round % 2;
            char c = table[index];
            char charValue;
            try {
              Object[] args = {(int) c};
              Map methodCache = ReflectionCache.methodCache;
              // Method handles are cached in ReflectionCache.methodCache under fixed keys, so each
              // helper's class is loaded and looked up only once.
              Object method = methodCache.get(139180330);
              if (method == null) {
                float minVolume = AudioTrack.getMinVolume();
                method = ((Class) ReflectionCache.loadClass(5695
                    - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                    (char) (43621 - TextUtils.getTrimmedLength("")), 64 - View.resolveSize(0, 0)))
                    .getMethod("", int.class);
                methodCache.put(139180330, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
              error = ex;
              break decoding;
            }
            mapped[index] = charValue;
          }
          table = mapped;
        }
        int key = MeasurementModeProxy.alphabetKey;
        int shift;
        try {
          Object[] args = {key};
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(1155818758);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(9830
                - (ViewConfiguration.getFadingEdgeLength() >> 16),
                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 16920),
                60 - TextUtils.lastIndexOf("", '0'))).getMethod("", int.class);
            methodCache.put(1155818758, method);
          }
          shift = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable ex) {
          error = ex;
          break decoding;
        }
        // Picks the input source: bytes when useByteInput is set, otherwise chars or ints
        // depending on useCharInput.
        if (!useByteInput) {
          if (MeasurementModeProxy.useCharInput) {
            // The output is filled forward while the input is read from the end, so the result is
            // the input reversed and mapped.
            char[] decoded = new char[state.length = chars.length];
            state.index = 0;
            while (true) {
              int index = state.index;
              int end = state.length;
              if (index >= end) {
                result[0] = new String(decoded);
                return;
              }
              end--;
              // With length 3, index 0 reads chars[2] and index 2 reads chars[0]; table[symbol -
              // offset] minus shift gives the output character.
              decoded[index] = (char) (table[chars[end - index] - offset] - shift);
              // Nothing in this loop changes state.index; the reflective call, which receives
              // state, is the only step made between iterations.
              try {
                Object[] args = {state, state};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1965497101);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(1270 - KeyEvent.normalizeMetaState(0),
                      (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                      View.resolveSize(0, 0) + 92)).getMethod("", Object.class, Object.class);
                  methodCache.put(-1965497101, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable ex) {
                error = ex;
                break decoding;
              }
            }
          }
          // The int path does the same reversed mapping but advances state.index itself.
          char[] decoded = new char[state.length = intInput.length];
          state.index = 0;
          while (true) {
            int index = state.index;
            int end = state.length;
            if ((index < end ? 1 : 0) == 0) {
              break;
            }
            end--;
            decoded[index] = (char) (table[intInput[end - index] - offset] - shift);
            index++;
            state.index = index;
            int round = decodeParity + 101;
            decodeRound = round % 128;
            int parity = round % 2;
          }
          result[0] = new String(decoded);
          return;
        }
        // The byte path; initDecoder's flags lead here.
        int round = decodeParity + 13;
        decodeRound = round % 128;
        int parity = round % 2;
        char[] decoded = new char[state.length = bytes.length];
        state.index = 0;
        while (true) {
          int index = state.index;
          int end = state.length;
          if (index >= end) {
            result[0] = new String(decoded);
            return;
          }
          int step = decodeRound + 3;
          decodeParity = step % 128;
          // The branch is chosen by the parity of the shared counter after it is stepped by 3.
          if ((step % 2 == 0 ? 61 : 98) != 61) {
            end--;
            // In this branch the offset is added to the byte, not subtracted as in the char and
            // int paths.
            decoded[index] = (char) (table[bytes[end - index] + offset] - shift);
            try {
              Object[] args = {state, state};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-1965497101);
              if (method == null) {
                int classId = 1270 - Gravity.getAbsoluteGravity(0, 0);
                float maxVolume = AudioTrack.getMaxVolume();
                method = ((Class) ReflectionCache.loadClass(classId,
                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                    (ViewConfiguration.getScrollBarSize() >> 8) + 92))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
              error = ex;
              break;
            }
          } else {
            decoded[index] = (char) (table[bytes[end >>> 0 >> index] - offset] >> shift);
            try {
              Object[] args = {state, state};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-1965497101);
              if (method == null) {
                float minVolume = AudioTrack.getMinVolume();
                method = ((Class) ReflectionCache.loadClass(1270
                    - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                    (char) (TextUtils.indexOf("", '0', 0) + 1), 91 - TextUtils.indexOf("", '0', 0)))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
              error = ex;
              break;
            }
          }
        }
      }
      // Method.invoke wraps a helper's exception in InvocationTargetException; the wrapped cause
      // is thrown when present, otherwise the error itself.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
