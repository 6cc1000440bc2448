/*
 * Holds the green high power laser's three modes as fixed instances, each pairing a name string
 * with an integer value, and maps integers back to instances. The static block first fills the
 * key, then builds each mode's name through init and stores the instances in swigValues in value
 * order. swigToEnum tries the value as an index into swigValues, then falls back to a linear scan,
 * and throws IllegalArgumentException with a message built through init when nothing matches.
 * Several methods also step the shared counters seedA and seedB modulo 128, and the parity of
 * those sums picks between branches.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

/**
 * Modes of the green high power laser.
 */
public final class GreenHighPowerLaserModeProxy {
  /**
   * Counters used only by init; each update takes a sum modulo 128, so they stay in 0..127.
   */
  private static int cursorA;
  private static int cursorB = 1;
  /**
   * Counters shared by swigValue, toString, swigToEnum and the static block, each kept in 0..127
   * by the modulo 128 updates.
   */
  private static int seedA = 1;
  /**
   * Source characters that init copies from. initKey sets it, and the static block calls initKey
   * before the first init call.
   */
  private static char[] key;

  // Laser turned off.
  public static final GreenHighPowerLaserModeProxy GPLM_Off;
  // Laser turned on with low power intensity.
  public static final GreenHighPowerLaserModeProxy GPLM_Low;
  // Laser turned on with high power intensity.
  public static final GreenHighPowerLaserModeProxy GPLM_High;

  /**
   * Returns the stored value unchanged; the counter updates around the read do not affect the
   * result.
   */
  public final int swigValue() {
    int counter = seedA;
    int branch = counter + 93;
    seedB = branch % 128;
    int parity = branch % 2;
    int value = this.swigValue;
    int next = counter + 65;
    seedB = next % 128;
    int nextParity = next % 2;
    return value;
  }

  /**
   * Returns swigName, which the static block built through init and interned.
   */
  @Override
  public final String toString() {
    int branch = seedB + 59;
    int next = branch % 128;
    seedA = next;
    if ((branch % 2 == 0 ? 38 : 72) != 72) {
      throw null;
    }
    String name = this.swigName;
    next += 115;
    seedB = next % 128;
    int parity = next % 2;
    return name;
  }

  private final String swigName;
  private final int swigValue;

  /**
   * Takes the next automatic value and then increments swigNext, so back-to-back constructions get
   * consecutive values: with swigNext at its default 0, GPLM_Off gets 0, GPLM_Low 1 and GPLM_High
   * 2.
   */
  private GreenHighPowerLaserModeProxy(String init) {
    this.swigName = init;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit value and makes the next automatic value continue from i + 1.
   */
  private GreenHighPowerLaserModeProxy(String init, int i) {
    this.swigName = init;
    this.swigValue = i;
    swigNext = i + 1;
  }

  /**
   * Gives this instance the same value as proxy, so two names share one value, and automatic
   * numbering resumes after it.
   */
  private GreenHighPowerLaserModeProxy(String init, GreenHighPowerLaserModeProxy proxy) {
    this.swigName = init;
    this.swigValue = proxy.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Kept in value order, so for these three modes the array index equals the value, which enables
   * the fast path in swigToEnum.
   */
  private static GreenHighPowerLaserModeProxy[] swigValues;
  private static int swigNext;
  private static int seedB;

  static {
    initKey();
    int[] offParams = {};
    Object[] offName = new Object[1];
    init("", true, offParams, offName);
    GPLM_Off = new GreenHighPowerLaserModeProxy(((String) offName[0]).intern());
    int[] lowParams = {};
    Object[] lowName = new Object[1];
    init("", false, lowParams, lowName);
    GPLM_Low = new GreenHighPowerLaserModeProxy(((String) lowName[0]).intern());
    int[] highParams = {};
    Object[] highName = new Object[1];
    init("", false, highParams, highName);
    GPLM_High = new GreenHighPowerLaserModeProxy(((String) highName[0]).intern());
    swigValues = new GreenHighPowerLaserModeProxy[]{GPLM_Off, GPLM_Low, GPLM_High};
    // Resets the automatic counter to 0 once all instances are built.
    swigNext = 0;
    int branch = seedA + 123;
    seedB = branch % 128;
    int parity = branch % 2;
  }

  static void initKey() {
    key = new char[]{};
  }

  /**
   * Example: swigToEnum(1) indexes values[1], finds GPLM_Low with value 1 and returns it. For -1
   * or 3 the range check fails, the scan finds nothing and the exception is thrown.
   */
  public static GreenHighPowerLaserModeProxy swigToEnum(int swigValue) {
    GreenHighPowerLaserModeProxy[] values = GreenHighPowerLaserModeProxy.swigValues;
    if (swigValue < values.length && (swigValue >= 0 ? 0 : 1) != 1) {
      int branch = seedA + 43;
      seedB = branch % 128;
      if (branch % 2 != 0) {
        int found = values[swigValue].swigValue;
        throw null;
      }
      GreenHighPowerLaserModeProxy proxy = values[swigValue];
      // The value stored at the index is checked because instances given explicit values could
      // break the index-equals-value layout.
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    int branch = seedB + 19;
    seedA = branch % 128;
    int parity = branch % 2;
    // Falls back to comparing every instance's value in array order and returns the first match.
    int i = 0;
    while (true) {
      GreenHighPowerLaserModeProxy[] all = GreenHighPowerLaserModeProxy.swigValues;
      if ((i < all.length ? 74 : 17) == 17) {
        break;
      }
      int counter = seedA;
      int next = counter + 85;
      seedB = next % 128;
      int loopParity = next % 2;
      GreenHighPowerLaserModeProxy proxy = all[i];
      if ((proxy.swigValue == swigValue ? 0 : 1) != 0) {
        i++;
        continue;
      }
      counter += 113;
      seedB = counter % 128;
      if ((counter % 2 != 0 ? 44 : 9) == 44) {
        throw null;
      }
      return proxy;
    }
    // The message is the init-built prefix, the class, the init-built suffix and the unmatched
    // value.
    StringBuilder builder = new StringBuilder();
    int[] prefixParams = {};
    Object[] prefix = new Object[1];
    init("", true, prefixParams, prefix);
    StringBuilder partial = builder.append(((String) prefix[0]).intern()).append(GreenHighPowerLaserModeProxy.class);
    int[] suffixParams = {};
    Object[] suffix = new Object[1];
    init("", false, suffixParams, suffix);
    String message = partial.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  // Decodes an obfuscated string and stores the result in out[0].
  private static void init(String input, boolean reverse, int[] params, Object[] out) {
    // Input bytes are produced only for non-null input and act as per-position flags in the mixing
    // step. params supplies offset, limit, subtract amount and rotation at indexes 0 to 3.
    try {
      Object data = input;
      int branch = cursorA + 59;
      cursorB = branch % 128;
      if ((branch % 2 == 0 ? 0 : 1) != 0) {
        if (input != null) {
          data = input.getBytes("");
        }
      } else {
        int unused = 30 / 0;
        if ((input != null ? 1 : 0) != 0) {
          data = input.getBytes("");
        }
      }
      byte[] bytes = (byte[]) data;
      DecodeCursor cursor = new DecodeCursor();
      int offset = params[0];
      int limit = params[1];
      int subtract = params[2];
      int rotate = params[3];
      char[] source = key;
      Throwable error;
      decoding:
      {
        // Maps each key character through a reflectively loaded static method from int to
        // Character. The Method is cached in ReflectionCache.methodCache under a fixed integer
        // key, so the lookup runs only on the first call.
        if ((source != null ? 61 : 90) == 61) {
          int length = source.length;
          char[] decoded = new char[length];
          int j = 0;
          while ((j < length ? 73 : 89) == 73) {
            char ch = source[j];
            char result;
            try {
              Object[] args = {(int) ch};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(-1162266483);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 2914,
                    (char) (45446 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                    TextUtils.lastIndexOf("", '0', 0) + 65)).getMethod("", int.class);
                cache.put(-1162266483, method);
              }
              result = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              // Any failure is stored and leaves the labeled block, which skips straight to the
              // cause-unwrapping at its end.
              error = e;
              break decoding;
            }
            decoded[j] = result;
            j++;
            int next = cursorB + 17;
            cursorA = next % 128;
            int parity = next % 2;
          }
          source = decoded;
        }
        // Takes limit characters starting at offset, so offset + limit must not exceed the source
        // length.
        char[] chars = new char[limit];
        System.arraycopy(source, offset, chars, 0, limit);
        // Each character is combined with the previous output character (starting at '\0') by one
        // of two cached two-int methods, picked by whether bytes[j] equals 1. Each output
        // therefore depends on the one before it, and bytes must hold at least limit entries.
        if (bytes != null) {
          char[] mixed = new char[limit];
          cursor.index = 0;
          char previous = '\0';
          while (true) {
            int j = cursor.index;
            if (j >= limit) {
              chars = mixed;
              break;
            }
            if (bytes[j] == 1) {
              char current = chars[j];
              char result;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(944061237);
                if (method == null) {
                  int classId = TextUtils.lastIndexOf("", '0', 0) + 4662;
                  long threadTime = SystemClock.currentThreadTimeMillis();
                  Class type = (Class) ReflectionCache.loadClass(classId,
                      (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                      TextUtils.indexOf("", '0') + 66);
                  Class[] types = new Class[2];
                  types[1] = types[0] = int.class;
                  method = type.getMethod("", types);
                  cache.put(944061237, method);
                }
                result = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break decoding;
              }
              mixed[j] = result;
            } else {
              char current = chars[j];
              char result;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(-1639993195);
                if (method == null) {
                  int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 7890;
                  float minVolume = AudioTrack.getMinVolume();
                  long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                  Class type = (Class) ReflectionCache.loadClass(classId,
                      (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                      65 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                  Class[] types = new Class[2];
                  types[1] = types[0] = int.class;
                  method = type.getMethod("", types);
                  cache.put(-1639993195, method);
                }
                result = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break decoding;
              }
              mixed[j] = result;
            }
            // Records this output as the next step's previous value before the reflective call,
            // which receives the cursor twice and must advance cursor.index for the loop to end
            // once it reaches limit.
            previous = mixed[cursor.index];
            try {
              Object[] args = {cursor, cursor};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(700061167);
              if (method == null) {
                float pointLength = PointF.length(0.0F, 0.0F);
                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass(7825
                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                    (char) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) - 1),
                    (byte) KeyEvent.getModifierMetaStateMask() + 66))
                    .getMethod("", Object.class, Object.class);
                cache.put(700061167, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break decoding;
            }
          }
        }
        // In the even-sum branch this rotates left by rotate: with limit 5 and rotate 2, "abcde"
        // becomes "cde" followed by "ab", giving "cdeab".
        if ((rotate > 0 ? 0 : 1) != 1) {
          int next = cursorB + 37;
          cursorA = next % 128;
          if (next % 2 != 0) {
            char[] tempRight = new char[limit];
            System.arraycopy(chars, 0, tempRight, 1, limit);
            System.arraycopy(tempRight, 0, chars, limit - rotate, rotate);
            System.arraycopy(tempRight, rotate, chars, 1, limit + rotate);
          } else {
            char[] tempRight = new char[limit];
            System.arraycopy(chars, 0, tempRight, 0, limit);
            int split = limit - rotate;
            System.arraycopy(tempRight, 0, chars, split, rotate);
            System.arraycopy(tempRight, rotate, chars, 0, split);
          }
        }
        // Writes chars[limit - 1 - j] into position j, so "abc" becomes "cba".
        if (reverse) {
          char[] reversed = new char[limit];
          cursor.index = 0;
          while (true) {
            int j = cursor.index;
            if ((j < limit ? 0 : 1) == 1) {
              break;
            }
            reversed[j] = chars[limit - j - 1];
            j++;
            cursor.index = j;
          }
          chars = reversed;
        }
        // Lowers each character by params[2], starting at index 0 or 1 depending on the counter's
        // parity; with a subtract of 2, 'e' (101) becomes 'c' (99).
        if ((subtract > 0 ? 1 : 0) != 0) {
          int next = cursorA + 97;
          cursorB = next % 128;
          int j;
          if ((next % 2 == 0 ? 91 : 75) != 75) {
            j = 1;
          } else {
            j = 0;
          }
          while (true) {
            cursor.index = j;
            j = cursor.index;
            if (j >= limit) {
              break;
            }
            chars[j] -= params[2];
            j++;
          }
        }
        out[0] = new String(chars);
        return;
      }
      // Reflective invocation wraps a thrown exception in InvocationTargetException, so its cause
      // is rethrown when present to surface the original error.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The unchecked cast is erased, so any Throwable, checked or not, propagates as-is without being
   * declared. The RuntimeException return type lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
