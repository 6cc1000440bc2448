/*
 * Represents a two-member enumeration of knob speed modes, each member holding a name and an
 * integer value. The names are built at class initialization by _dec_string. It rebuilds each
 * string from the static tables and keys set by _dec_init_const, calling helper methods that it
 * looks up by reflection once and then keeps in ReflectionCache.methodCache. swigToEnum turns an
 * integer back into its member: it tries a direct index first, then a linear scan, and otherwise
 * throws IllegalArgumentException with a message decoded the same way. Construction order fixes
 * the values, because the name-only constructor takes each value from the shared counter swigNext.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class KnobSpeedModeProxy {
  /**
   * Rolling counters kept modulo 128. Decoding, lookup and accessor calls rewrite them as a side
   * effect, and some branches test their parity.
   */
  private static int $decodeCounter;
  private static int $decodeParity = 1;
  private static int $indexKey;
  private static int $lengthKey;
  private static int $enumCounter;
  /**
   * Byte table read by _dec_string. _dec_init_const fills it, so that must run before any decode.
   */
  private static byte[] $decodedBytes;
  private static short[] $decodedShorts;
  private static int $charKey;
  /**
   * KSM_Normal gets value 0 and KSM_ConstantSpeed value 1, because each is built with the
   * name-only constructor in this order.
   */
  public static final KnobSpeedModeProxy KSM_Normal;
  public static final KnobSpeedModeProxy KSM_ConstantSpeed;
  /**
   * Lookup table for swigToEnum. Each member sits at the index equal to its value, which the fast
   * path relies on.
   */
  private static KnobSpeedModeProxy[] swigValues;
  /**
   * Value the name-only constructor hands out next. Each construction advances it.
   */
  private static int swigNext;
  private static int $enumParity;
  private final String swigName;
  private final int swigValue;

  static {
    $enumParity = 1;
    // Runs first so that the keys and the byte table exist before the _dec_string calls below read
    // them.
    _dec_init_const();
    // Decoder arguments are built from platform calls combined with constants, and the decoded
    // name comes back in element 0 of the one-slot array.
    short offset = (short) KeyEvent.normalizeMetaState(0);
    int start = TextUtils.getOffsetBefore("", 0) + 1014017807;
    byte mask = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0));
    int charSeed = TextUtils.indexOf("", '0', 0, 0) - 1814163194;
    int lengthSeed = -39 - View.getDefaultSize(0, 0);
    Object[] result = new Object[1];
    _dec_string(offset, start, mask, charSeed, lengthSeed, result);
    // Interning makes equal decoded names share one String instance.
    KSM_Normal = new KnobSpeedModeProxy(((String) result[0]).intern());

    short offset1 = (short) TextUtils.getTrimmedLength("");
    float pointLength = PointF.length(0.0F, 0.0F);
    int start1 = 1014017817 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
    byte mask1 = (byte) (ViewConfiguration.getPressedStateDuration() >> 16);
    int charSeed1 = TextUtils.indexOf("", '0', 0, 0) - 1814163194;
    float complexToFloat = TypedValue.complexToFloat(0);
    int lengthSeed1 = -39 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
    Object[] result1 = new Object[1];
    _dec_string(offset1, start1, mask1, charSeed1, lengthSeed1, result1);
    KSM_ConstantSpeed = new KnobSpeedModeProxy(((String) result1[0]).intern());

    swigValues = new KnobSpeedModeProxy[] {
      KSM_Normal,
      KSM_ConstantSpeed
    };
    swigNext = 0;
    // With $enumCounter still 0 during class initialization, flow is 35, which is odd, so the
    // branch below is not taken.
    int flow = $enumCounter + 35;
    $enumParity = flow % 128;
    if (flow % 2 == 0) {
      throw null;
    }
  }

  /**
   * Sets the three keys and the byte table that _dec_string reads. The static initializer calls it
   * before its first decode.
   */
  static void _dec_init_const() {
    $indexKey = -989140665;
    $lengthKey = 109426788;
    $charKey = 1789155076;
    $decodedBytes = new byte[] {-96, -15, -70, 69, 75, 7, -13, 99, -92, -7, -78, 75, 73, -87, 20, -6, -74, 73,
        -80, 21, -90, 73, -74, -71, 65, 99, -83, 80, -72, 74, -87, -67, 66, -73, 95, -99, 68, 79, -81, 67, 71,
        -67, 110, -90, 80, -72, 74};
  }

  /**
   * Builds one string into result[0]. It first gets a length, then a start position in a table,
   * then a first character from the reflected helper x, and then reads further characters downward
   * through the table, each one derived from the one before. A length of zero or less yields an
   * empty string.
   */
  private static void _dec_string(short offset, int start, byte mask, int charSeed, int lengthSeed, Object[] result) {
    try {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      int lengthKey = $lengthKey;
      Throwable error;
      decode: {
        int length;
        try {
          Object[] args = new Object[2];
          args[1] = lengthKey;
          args[0] = lengthSeed;
          Map methodCache = ReflectionCache.methodCache;
          // The helper u is loaded through ReflectionCache on the first call and cached under this
          // key. Later calls skip the class load.
          Object method = methodCache.get(-574321499);
          if (method == null) {
            Class loaded = (Class) ReflectionCache.loadClass(430
                - ExpandableListView.getPackedPositionGroup(0L),
                (char) View.resolveSizeAndState(0, 0, 0), 63 - View.MeasureSpec.getSize(0));
            Class[] types = new Class[2];
            types[1] = types[0] = int.class;
            method = loaded.getMethod("u", types);
            methodCache.put(-574321499, method);
          }
          // Calls u(lengthSeed, lengthKey). A thrown error leaves the labeled block and is
          // rethrown below.
          length = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          error = t;
          break decode;
        }
        boolean fromBytes;
        // A length of -1 means the real length has to be read from a table instead.
        if (length == -1) {
          int flow = $decodeCounter + 11;
          $decodeParity = flow % 128;
          fromBytes = true;
        } else {
          fromBytes = false;
        }
        if (fromBytes) {
          // Each byte of the table is passed through the reflected helper w into a fresh array.
          byte[] encoded = $decodedBytes;
          if (encoded != null) {
            int count = encoded.length;
            byte[] decoded = new byte[count];
            int pos = 0;
            while (pos < count) {
              int flow = $decodeCounter + 1;
              $decodeParity = flow % 128;
              if (flow % 2 == 0) {
                byte value = encoded[pos];
                byte decodedValue;
                try {
                  Object[] args = {(int) value};
                  Map methodCache = ReflectionCache.methodCache;
                  Object method = methodCache.get(1580686614);
                  if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(5566
                        - TextUtils.getOffsetBefore("", 0),
                        (char) View.combineMeasuredStates(0, 0),
                        65 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                        .getMethod("w", int.class);
                    methodCache.put(1580686614, method);
                  }
                  decodedValue = (Byte) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                  error = t;
                  break decode;
                }
                decoded[pos] = decodedValue;
                pos >>= 1;
                continue;
              }
              byte value = encoded[pos];
              byte decodedValue;
              try {
                Object[] args = {(int) value};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(1580686614);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(5566 - View.combineMeasuredStates(0, 0),
                      (char) Color.alpha(0), 65 - (ViewConfiguration.getEdgeSlop() >> 16)))
                      .getMethod("w", int.class);
                  methodCache.put(1580686614, method);
                }
                decodedValue = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                error = t;
                break decode;
              }
              decoded[pos] = decodedValue;
              pos++;
            }
            encoded = decoded;
          }
          // Gets the table index from u(start, indexKey), then derives the length from the byte at
          // that index combined with the length key.
          if (encoded != null) {
            byte[] source = $decodedBytes;
            int indexKey = $indexKey;
            int position;
            try {
              Object[] args = new Object[2];
              args[1] = indexKey;
              args[0] = start;
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-574321499);
              if (method == null) {
                Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                    >> 16) + 430, (char) (ViewConfiguration.getTouchSlop() >> 8),
                    View.resolveSize(0, 0) + 63);
                Class[] types = new Class[2];
                types[1] = types[0] = int.class;
                method = loaded.getMethod("u", types);
                methodCache.put(-574321499, method);
              }
              position = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              error = t;
              break decode;
            }
            length = (byte) ((byte) (int) (source[position] ^ 0x6f5138890685b842L)
                + (int) ($lengthKey ^ 0x6f5138890685b842L));
          } else {
            // If there is no byte table, the length comes from the short table instead.
            length = (short) ((short) (int) ($decodedShorts[start
                + (int) ($indexKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                + (int) ($lengthKey ^ 0x6f5138890685b842L));
          }
        }
        // When the length is zero or less, no character is appended and the result is the empty
        // string.
        if (length > 0) {
          // Index of the first table entry to read. When the length came from the byte table, one
          // is added.
          int position = start + length - 2 + (int) ($indexKey ^ 0x6f5138890685b842L);
          int extra;
          if (fromBytes) {
            int flow = $decodeCounter + 5;
            $decodeParity = flow % 128;
            extra = 1;
          } else {
            extra = 0;
          }
          state.position = position + extra;
          int charKey = $charKey;
          Object appended;
          try {
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = charKey;
            args[1] = charSeed;
            args[0] = state;
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-406894043);
            if (method == null) {
              int classId = (android.os.Process.myPid() >> 22) + 6789;
              long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
              long elapsedRealtime = SystemClock.elapsedRealtime();
              Class loaded = (Class) ReflectionCache.loadClass(classId,
                  (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                  + 54522), 66 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
              Class[] types = new Class[4];
              types[0] = Object.class;
              types[2] = types[1] = int.class;
              types[3] = Object.class;
              method = loaded.getMethod("x", types);
              methodCache.put(-406894043, method);
            }
            // Calls x(state, charSeed, charKey, builder). The first character is read from
            // state.current afterwards and appended to the builder that x returns.
            appended = ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            error = t;
            break decode;
          }
          ((StringBuilder) appended).append(state.current);
          state.previous = state.current;
          byte[] encoded = $decodedBytes;
          if (encoded != null) {
            int count = encoded.length;
            byte[] decoded = new byte[count];
            for (int pos = 0; pos < count; pos++) {
              decoded[pos] = (byte) (int) (encoded[pos] ^ 0x6f5138890685b842L);
            }
            encoded = decoded;
          }
          boolean hasBytes;
          if (encoded != null) {
            int flow = $decodeParity + 89;
            int next = $decodeCounter = flow % 128;
            int flow2 = next + 89;
            $decodeParity = flow2 % 128;
            hasBytes = true;
          } else {
            hasBytes = false;
          }
          // Count starts at 1 because the first character is already appended, so exactly length
          // characters are produced in total.
          state.count = 1;
          while (state.count < length) {
            int flow = $decodeParity + 7;
            $decodeCounter = flow % 128;
            if (flow % 2 != 0) {
              throw null;
            }
            // Reads the byte table when it exists and the short table otherwise, moving
            // state.position downward one entry per character.
            if (!hasBytes) {
              short value = (short) (int) ($decodedShorts[state.position--] ^ 0x6f5138890685b842L);
              // Each character is the previous character plus (entry + offset) XOR mask. Changing
              // any one entry therefore shifts every later character.
              state.current = (char) (state.previous + ((short) (value + offset) ^ mask));
            } else {
              byte value = (byte) (int) ($decodedBytes[state.position--] ^ 0x6f5138890685b842L);
              state.current = (char) (state.previous + ((byte) (value + offset) ^ mask));
            }
            builder.append(state.current);
            state.previous = state.current;
            state.count++;
          }
        }
        result[0] = builder.toString();
        return;
      }
      // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
      // Rethrowing the cause hands callers the original exception.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // Passes checked exceptions on unchanged, even though the method declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the member whose value equals swigValue, or throws IllegalArgumentException when none
   * matches.
   */
  public static KnobSpeedModeProxy swigToEnum(int swigValue) {
    KnobSpeedModeProxy[] swigValues = KnobSpeedModeProxy.swigValues;
    // Fast path for values between 0 and the table length minus one. For example, 1 reads
    // swigValues[1], which is KSM_ConstantSpeed with value 1, so it is returned directly.
    if (swigValue < swigValues.length) {
      int flow = $enumCounter + 97;
      int next = flow % 128;
      $enumParity = next;
      if (swigValue >= 0) {
        next += 11;
        int nextParity = next % 128;
        $enumCounter = nextParity;
        KnobSpeedModeProxy swigEnum = swigValues[swigValue];
        if (swigEnum.swigValue == swigValue) {
          nextParity += 37;
          $enumParity = nextParity % 128;
          if (nextParity % 2 == 0) {
            throw null;
          }
          return swigEnum;
        }
      }
    }
    // Fallback for members whose value does not match their index, such as members made with an
    // explicit value.
    for (KnobSpeedModeProxy swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // The exception message is a decoded prefix, the class, a decoded suffix and the value, in
    // that order.
    short offset = (short) (ViewConfiguration.getEdgeSlop() >> 16);
    int start = 1014017786 - TextUtils.lastIndexOf("", '0');
    byte mask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int charSeed = -1814163191 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
    float maxVolume = AudioTrack.getMaxVolume();
    int lengthSeed = -38 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
    Object[] prefix = new Object[1];
    _dec_string(offset, start, mask, charSeed, lengthSeed, prefix);
    short offset1 = (short) (ViewConfiguration.getTapTimeout() >> 16);
    int start1 = 1014017795 - TextUtils.getCapsMode("", 0, 0);
    long elapsedRealtime = SystemClock.elapsedRealtime();
    byte mask1 = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
    int charSeed1 = -1814163238 - (android.os.Process.myTid() >> 22);
    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    int lengthSeed1 = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 39;
    Object[] suffix = new Object[1];
    _dec_string(offset1, start1, mask1, charSeed1, lengthSeed1, suffix);
    throw new IllegalArgumentException(((String) prefix[0]).intern() + KnobSpeedModeProxy.class
        + ((String) suffix[0]).intern() + swigValue);
  }

  /**
   * Takes the next value from swigNext and advances it, so members built this way are numbered in
   * creation order.
   */
  private KnobSpeedModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit value, and later name-only members continue numbering right after it.
   */
  private KnobSpeedModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares the value of an existing member, and numbering continues after that
   * value.
   */
  private KnobSpeedModeProxy(String swigName, KnobSpeedModeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Returns the integer passed to native calls, for example by KnobSpeedModeVector.add.
   */
  public final int swigValue() {
    int flow = $enumParity + 41;
    int next = $enumCounter = flow % 128;
    int swigValue = this.swigValue;
    $enumParity = (next + 69) % 128;
    return swigValue;
  }

  @Override
  public final String toString() {
    int flow = $enumCounter + 61;
    int next = flow % 128;
    $enumParity = next;
    if (flow % 2 == 0) {
      throw null;
    }
    String swigName = this.swigName;
    next += 19;
    $enumCounter = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return swigName;
  }

  // Lets a checked Throwable propagate from a method without a throws clause.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so no ClassCastException occurs. The RuntimeException
    // return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
