/*
 * Defines a type-safe enumeration with two constants, each holding a name and a sequential int
 * value, plus a lookup from an int back to its constant. The static block builds both names
 * through decodeString, creates the constants so the one-argument constructor numbers them 0 and
 * 1, stores them in swigValues and resets swigNext. swigToEnum tries swigValues[i] directly, then
 * scans, and otherwise throws IllegalArgumentException with a message assembled from two more
 * decoded strings. Every public method also steps the shared readIndex/writeIndex counters, which
 * modulo 128 keeps in 0..127.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class PanoramaExposureModeProxy {
  /**
   * Counter pair used only inside decodeString, stepped the same modulo-128 way as
   * readIndex/writeIndex.
   */
  private static int cursorBase;
  private static int cursorIndex = 1;
  /**
   * Passed as the second argument to the reflected per-character mapping in decodeString, so
   * initKeys must set it before any decoding runs.
   */
  private static int referenceKey;
  private static int readIndex = 1;
  public static final PanoramaExposureModeProxy PanoramaExposure_Auto;
  public static final PanoramaExposureModeProxy PanoramaExposure_Fixed;
  /**
   * Ordered so that each constant's index equals its value, which is what lets swigToEnum index
   * the array directly before falling back to a scan.
   */
  private static PanoramaExposureModeProxy[] swigValues;
  /**
   * Next value the one-argument constructor hands out; the two-argument constructors move it past
   * an explicit value.
   */
  private static int swigNext;
  private static int writeIndex;
  private final String swigName;
  private final int swigValue;

  static {
    // Runs first because both decodeString calls below read referenceKey.
    initKeys();
    int autoLength = View.MeasureSpec.getSize(0) + 21;
    int autoRotation = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19;
    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    // The offset is 180 adjusted by the sign (-1, 0 or 1) of the converted value.
    int autoOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 180;
    Object[] autoOut = new Object[1];
    decodeString(autoLength, "", autoRotation, false, autoOffset, autoOut);
    PanoramaExposure_Auto = new PanoramaExposureModeProxy(((String) autoOut[0]).intern());
    int fixedLength = 22 - View.combineMeasuredStates(0, 0);
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    int fixedRotation = 7 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
    int fixedOffset = 180 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
    Object[] fixedOut = new Object[1];
    decodeString(fixedLength, "", fixedRotation, false, fixedOffset, fixedOut);
    PanoramaExposure_Fixed = new PanoramaExposureModeProxy(((String) fixedOut[0]).intern());
    // Array order matches the values 0 and 1 assigned by the constructors above.
    swigValues = new PanoramaExposureModeProxy[]{PanoramaExposure_Auto, PanoramaExposure_Fixed};
    // Reset after both constants exist, so any later one-argument construction would start
    // numbering from 0 again.
    swigNext = 0;
    int counter = readIndex + 7;
    writeIndex = counter % 128;
    int parity = counter % 2;
  }

  /**
   * Returns the number assigned at construction; swigToEnum maps it back to this constant.
   */
  public final int swigValue() {
    int i = writeIndex + 99;
    readIndex = i % 128;
    int i2 = i % 2;
    if (i2 == 0) {
      throw null;
    }
    return this.swigValue;
  }

  @Override
  public final String toString() {
    int i = readIndex + 5;
    int i1 = writeIndex = i % 128;
    int i2 = i % 2;
    String str = this.swigName;
    int i3 = i1 + 17;
    readIndex = i3 % 128;
    if (i3 % 2 == 0) {
      throw null;
    }
    return str;
  }

  /**
   * Takes the current swigNext and post-increments it: the first constant gets 0, the second gets
   * 1, leaving swigNext at 2 until the static block resets it.
   */
  private PanoramaExposureModeProxy(String swigName) {
    this.swigName = swigName;
    int i = swigNext;
    swigNext = i + 1;
    this.swigValue = i;
  }

  /**
   * Uses an explicit value and moves swigNext past it, so a following one-argument constant
   * continues from swigValue + 1.
   */
  private PanoramaExposureModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's value, making the two aliases that compare equal by value but not by
   * reference.
   */
  private PanoramaExposureModeProxy(String swigName, PanoramaExposureModeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Fast path: when 0 <= i < swigValues.length and swigValues[i].swigValue == i, that element is
   * returned; e.g. i = 1 returns PanoramaExposure_Fixed.
   */
  public static PanoramaExposureModeProxy swigToEnum(int i) {
    int i2 = writeIndex + 95;
    int next = i2 % 128;
    readIndex = next;
    int i3 = i2 % 2;
    PanoramaExposureModeProxy[] panoramaExposureModeProxyArr = swigValues;
    int length = panoramaExposureModeProxyArr.length;
    int fallback = 96;
    lookup: {
      // Equivalent to i < length; a negative i is rejected by the next check before it can index
      // the array.
      if ((i < length ? 87 : 96) == 87) {
        next += 73;
        int step = next % 128;
        writeIndex = step;
        int stepParity = next % 2;
        if ((i < 0 ? 71 : fallback) != 71) {
          int probe = step + 117;
          readIndex = probe % 128;
          if (probe % 2 == 0) {
            int found = panoramaExposureModeProxyArr[i].swigValue;
            int trap = 82 / 0;
            // A mismatch means index and value are out of step, so control leaves the block for
            // the linear scan.
            if (found != i) {
              break lookup;
            }
          } else if (panoramaExposureModeProxyArr[i].swigValue != i) {
            break lookup;
          }
          int hit = step + 67;
          readIndex = hit % 128;
          int hitParity = hit % 2;
          PanoramaExposureModeProxy panoramaExposureModeProxy = panoramaExposureModeProxyArr[i];
          step += 47;
          readIndex = step % 128;
          if (step % 2 == 0) {
            int trap = 58 / 0;
          }
          return panoramaExposureModeProxy;
        }
      }
    }
    // Slow path for values that are out of range or not at their own index; returns the first
    // constant whose value equals i.
    int i13 = 0;
    while (true) {
      PanoramaExposureModeProxy[] panoramaExposureModeProxyArr2 = swigValues;
      if (i13 >= panoramaExposureModeProxyArr2.length) {
        break;
      }
      PanoramaExposureModeProxy candidate = panoramaExposureModeProxyArr2[i13];
      if (candidate.swigValue == i) {
        return candidate;
      }
      i13++;
    }
    // Reached only when no constant has value i, e.g. i = 5 or i = -1; the message is a decoded
    // prefix, the class, a decoded suffix and i.
    StringBuilder sb = new StringBuilder();
    int prefixLength = View.getDefaultSize(0, 0) + 8;
    float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
    int prefixRotation = (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1) + 3;
    int prefixOffset = 162 - TextUtils.indexOf("", '0', 0, 0);
    Object[] prefixOut = new Object[1];
    decodeString(prefixLength, "", prefixRotation, true, prefixOffset, prefixOut);
    sb.append(((String) prefixOut[0]).intern()).append(PanoramaExposureModeProxy.class);
    int suffixLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12;
    int suffixRotation = 7 - (ViewConfiguration.getEdgeSlop() >> 16);
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    int suffixOffset = 168 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
    Object[] suffixOut = new Object[1];
    decodeString(suffixLength, "", suffixRotation, true, suffixOffset, suffixOut);
    sb.append(((String) suffixOut[0]).intern());
    sb.append(i);
    throw new IllegalArgumentException(sb.toString());
  }

  /**
   * Sets the key that decodeString passes to the character mapping.
   */
  static void initKeys() {
    referenceKey = 1519538033;
  }

  // Decodes an obfuscated string by shifting, mapping through reflected helpers, rotating and optionally reversing it; the result goes to out[0].
  private static void decodeString(int length, String str, int rotation, boolean reverse, int offset, Object[] out) {
    try {
      int counter = cursorBase + 57;
      cursorIndex = counter % 128;
      int parity = counter % 2;
      Object source;
      // A null str passes through as null here, so the later charArray[position] read would throw.
      if ((str != null ? 1 : 0) != 0) {
        source = str.toCharArray();
        int step = cursorBase + 109;
        cursorIndex = step % 128;
        int stepParity = step % 2;
      } else {
        source = str;
      }
      char[] charArray = (char[]) source;
      // state carries the loop index, the current source char and the rotation between this loop
      // and the reflected helpers.
      DecodeState state = new DecodeState();
      char[] tmp = new char[length];
      state.index = 0;
      Throwable error;
      decode: while (true) {
        int position = state.index;
        // Loop ends only once state.index reaches length; nothing in this method increments it, so
        // progress depends on the reflected (state, state) call.
        if ((position < length ? 17 : 4) != 17) {
          // Left rotation by rotation places; rotation must not exceed length, or arraycopy
          // throws.
          if ((rotation > 0 ? 0 : 1) != 1) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(tmp, 0, copy, 0, length);
            int shift = state.rotation;
            // Example: length 5, rotation 2 turns "abcde" into "cdeab": copy[0..2) goes to the
            // end, copy[2..5) to the front.
            System.arraycopy(copy, 0, tmp, length - shift, shift);
            int shift2 = state.rotation;
            System.arraycopy(copy, shift2, tmp, 0, length - shift2);
          }
          // Builds a mirrored array; as in the main loop, the reflected call must advance
          // state.index.
          if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (true) {
              int index = state.index;
              if (index >= length) {
                tmp = reversed;
                break;
              }
              reversed[index] = tmp[length - index - 1];
              try {
                Object[] args = {state, state};
                Map cache = ReflectionCache.methodCache;
                // Reflected methods are looked up once and kept in the shared cache under an
                // integer key; both loops reuse key 1110071387.
                Object method = cache.get(1110071387);
                if (method == null) {
                  float pointLength = PointF.length(0.0F, 0.0F);
                  method = ((Class) ReflectionCache.loadClass(4985
                          - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                          (char) View.combineMeasuredStates(0, 0),
                          63 - TextUtils.getCapsMode("", 0, 0)))
                          .getMethod("", Object.class, Object.class);
                  cache.put(1110071387, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break decode;
              }
            }
          }
          out[0] = new String(tmp);
          return;
        }
        // Each source char is shifted by offset and stored; currentChar also keeps the unshifted
        // char in state.
        char shifted = tmp[position] = (char) (offset + (state.currentChar = charArray[position]));
        int key = referenceKey;
        Map cache;
        char mapped;
        try {
          Object[] args = new Object[2];
          // Arguments are the shifted char as int and referenceKey, matching the (int, int)
          // signature looked up below.
          args[1] = key;
          args[0] = (int) shifted;
          cache = ReflectionCache.methodCache;
          Object method = cache.get(-365151711);
          if (method == null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Class helperClass = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                    : elapsedRealtime == 0L ? 0 : 1) + 3625,
                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 3094),
                    View.resolveSize(0, 0) + 64);
            Class[] parameterTypes = new Class[2];
            parameterTypes[1] = parameterTypes[0] = int.class;
            method = helperClass.getMethod("", parameterTypes);
            cache.put(-365151711, method);
          }
          // The returned Character replaces the shifted value at the same position.
          mapped = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          error = thrown;
          break;
        }
        tmp[position] = mapped;
        try {
          Object[] args = {state, state};
          Object method = cache.get(1110071387);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 4986,
                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    63 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                    .getMethod("", Object.class, Object.class);
            cache.put(1110071387, method);
          }
          ((Method) method).invoke(null, args);
          // Successful index advance returns to the loop head to test state.index against length.
          continue;
        } catch (Throwable thrown) {
          error = thrown;
        }
        break;
      }
      // Reflective invoke wraps errors thrown by the target, so the cause is rethrown when present
      // rather than the wrapper.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      // Rethrows any Throwable, checked or not, without declaring it.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The cast to T is erased at runtime, so the original throwable propagates unchanged; the
   * RuntimeException return type lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
