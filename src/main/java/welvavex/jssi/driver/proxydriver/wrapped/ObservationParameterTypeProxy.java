/*
 * Defines an enum-like type whose instances pair a name with an int value, kept in the static
 * swigValues table. There is one constant, and its name is produced at class load by decodeString.
 * swigToEnum maps an int back to an instance, and an unknown value raises IllegalArgumentException
 * with a message also built by decodeString. decodeString turns each input char into a long
 * through a reflectively loaded method cached in ReflectionCache.methodCache, mixes it with
 * decodeKey, and advances a shared DecodeState through a second cached method. The static counters
 * seed, index, stateLow and stateHigh are stepped by most methods and kept in 0..127 by % 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class ObservationParameterTypeProxy {
  /**
   * XOR-ed into every value decodeString computes, so initDecodeKey must set it before the first
   * decodeString call.
   */
  private static long decodeKey;
  private static int index;
  private static int seed;
  private static int stateHigh;
  private static int stateLow;

  public static final ObservationParameterTypeProxy Observation_WarningLevel;
  private static ObservationParameterTypeProxy[] swigValues;
  /**
   * Auto-numbering counter for the constructors: the name-only constructor takes it as its value,
   * and the other two set it one past the value they assign.
   */
  private static int swigNext;
  private final String swigName;
  private final int swigValue;

  static {
    stateLow = 1;
    seed = 1;
    stateHigh = 0;
    // Runs before decodeString below, so the key it sets is in place when the constant's name is
    // decoded.
    initDecodeKey();

    int size = 32797 - View.MeasureSpec.getSize(0);
    Object[] os = new Object[1];
    decodeString("", size, os);
    Observation_WarningLevel = new ObservationParameterTypeProxy(((String) os[0]).intern());
    swigValues = new ObservationParameterTypeProxy[] { Observation_WarningLevel };
    // Creating the constant raised the counter to 1; this puts it back to 0.
    swigNext = 0;
    int next = seed + 13;
    index = next % 128;
    int parity = next % 2;
  }

  /**
   * Takes the value from swigNext and then advances it, so constants built this way are numbered
   * 0, 1, 2 in creation order.
   */
  private ObservationParameterTypeProxy(String name) {
    swigName = name;
    int i = swigNext;
    swigNext = i + 1;
    swigValue = i;
  }

  /**
   * An explicit value resets auto-numbering, so value 5 makes the next name-only constant get 6.
   */
  private ObservationParameterTypeProxy(String name, int value) {
    swigName = name;
    swigValue = value;
    swigNext = value + 1;
  }

  /**
   * Gives this instance the same value as swigEnum, and numbering continues one past it.
   */
  private ObservationParameterTypeProxy(String name, ObservationParameterTypeProxy swigEnum) {
    swigName = name;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  static void initDecodeKey() {
    decodeKey = -6596139679078997956L;
  }

  // Decodes an encoded string with the given key and stores the result in out[0].
  private static void decodeString(String encoded, int key, Object[] out) {
    try {
      int step = stateLow + 7;
      stateHigh = step % 128;
      int parity = step % 2;
      // A null input leaves chars null, so chars.length below throws NullPointerException, which
      // the outer catch rethrows unchanged through sneakyThrow.
      char[] chars = (encoded != null ? 48 : 28) != 28 ? encoded.toCharArray() : null;
      DecodeState state = new DecodeState();
      state.key = key;
      int length = chars.length;
      long[] values = new long[length];
      state.position = 0;
      Throwable failure;
      // The first pass fills values with one long per input char; when position reaches the end,
      // the second pass at 88 turns those longs into chars.
      while (true) {
        int position = state.position;
        if (position >= chars.length) {
          char[] decoded = new char[length];
          state.position = 0;
          while (true) {
            int outPosition = state.position;
            if (outPosition >= chars.length) {
              out[0] = new String(decoded);
              return;
            }
            int next = stateHigh + 13;
            stateLow = next % 128;
            if ((next % 2 == 0 ? 37 : 90) == 37) {
              // Casting to int and then to char keeps the low 16 bits of the computed long.
              decoded[outPosition] = (char) (int) values[outPosition];
              try {
                Object[] args = { state, state };
                Map methodCache = ReflectionCache.methodCache;
                // The reflective method is looked up once under this integer key and then reused
                // from the shared cache, so later calls skip loadClass and getMethod.
                Object method = methodCache.get(775407261);
                if (method == null) {
                  float pointLength = PointF.length(0.0F, 0.0F);
                  method = ((Class) ReflectionCache.loadClass(6403
                      - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                      (char) (45469 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                      64 - TextUtils.getOffsetBefore("", 0)))
                      .getMethod("", Object.class, Object.class);
                  methodCache.put(775407261, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break;
              }
              throw null;
            }
            decoded[outPosition] = (char) (int) values[outPosition];
            try {
              Object[] args = { state, state };
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(775407261);
              if (method == null) {
                long uptimeMillis = SystemClock.uptimeMillis();
                method = ((Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1
                    : uptimeMillis == 0L ? 0 : 1) + 6402,
                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 45470),
                    63 - TextUtils.indexOf("", '0', 0, 0)))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(775407261, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break;
            }
          }
          break;
        }
        int next = stateHigh + 45;
        stateLow = next % 128;
        int nextParity = next % 2;
        char c = chars[position];
        Map methodCache;
        long longValue;
        try {
          Object[] args = new Object[3];
          args[2] = state;
          args[1] = state;
          args[0] = (int) c;
          methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(384477832);
          if (method == null) {
            int classId = TextUtils.indexOf("", '0') + 6468;
            float minVolume = AudioTrack.getMinVolume();
            method = ((Class) ReflectionCache.loadClass(classId,
                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                64 - TextUtils.indexOf("", '0', 0)))
                .getMethod("", int.class, Object.class, Object.class);
            methodCache.put(384477832, method);
          }
          // Takes the char plus the shared state and returns the long for this position; a failure
          // here stops the loop and is rethrown after the loop.
          longValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          failure = e;
          break;
        }
        // Each raw value is XOR-ed with decodeKey and a fixed mask, so a different decodeKey gives
        // different output chars.
        values[position] = longValue ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
        try {
          Object[] args = { state, state };
          // Steps the shared DecodeState after each char, which moves state.position forward so
          // the while loop reaches the next char.
          Object method = methodCache.get(775407261);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(6403 - KeyEvent.getDeadChar(0, 0),
                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 45469),
                64 - View.MeasureSpec.getMode(0))).getMethod("", Object.class, Object.class);
            methodCache.put(775407261, method);
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable e) {
          failure = e;
        }
        break;
      }
      // Method.invoke wraps the callee's exception in InvocationTargetException, so its cause is
      // rethrown when present and the original exception reaches the caller.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A value below swigValues.length is first checked against the table slot at that index;
   * otherwise, or when the slot's value differs, the whole table is scanned.
   */
  public static ObservationParameterTypeProxy swigToEnum(int value) {
    ObservationParameterTypeProxy[] values = swigValues;
    lookup: {
      // A value at or past the table length skips the direct lookup; for example 3 against the
      // one-entry table falls to the scan, finds no match and throws.
      if ((value < values.length ? 32 : 63) != 63) {
        int current = seed;
        int next = current + 49;
        index = next % 128;
        if (next % 2 != 0) {
          int crash = 12 / 0;
          if (value < 0) {
            break lookup;
          }
        } else if ((value >= 0 ? 30 : 55) == 55) {
          break lookup;
        }
        int step = current + 49;
        index = step % 128;
        int parity = step % 2;
        ObservationParameterTypeProxy proxy = values[value];
        if (proxy.swigValue == value) {
          current += 7;
          index = current % 128;
          if (current % 2 != 0) {
            throw null;
          }
          return proxy;
        }
      }
    }
    // The linear scan also covers aliases whose value does not equal their table position.
    int position = 0;
    while (true) {
      ObservationParameterTypeProxy[] all = swigValues;
      if ((position < all.length ? 0 : 1) == 1) {
        break;
      }
      ObservationParameterTypeProxy proxy = all[position];
      if ((proxy.swigValue == value ? 44 : 27) == 44) {
        return proxy;
      }
      position++;
    }
    StringBuilder builder = new StringBuilder();
    int prefixKey = TextUtils.getOffsetBefore("", 0) + 51593;
    Object[] prefix = new Object[1];
    decodeString("", prefixKey, prefix);
    // The exception message is decoded prefix text, then the class, then decoded suffix text, then
    // the rejected value.
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(ObservationParameterTypeProxy.class);
    float minVolume = AudioTrack.getMinVolume();
    int suffixKey = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8951;
    Object[] suffix = new Object[1];
    decodeString("", suffixKey, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(value).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns the int handed to native code, for example by ObservationParameterTypeVector.add; it
   * also steps the shared counters.
   */
  public final int swigValue() {
    int next = seed + 97;
    int current = index = next % 128;
    int parity = next % 2;
    int value = swigValue;
    int step = current + 1;
    seed = step % 128;
    if ((step % 2 == 0 ? 0 : 1) != 1) {
      int crash = 13 / 0;
    }
    return value;
  }

  @Override
  public final String toString() {
    // Returns the name given at construction, after stepping the shared counters.
    int current = index;
    int next = current + 13;
    seed = next % 128;
    int parity = next % 2;
    String name = swigName;
    int step = current + 95;
    seed = step % 128;
    int stepParity = step % 2;
    return name;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
