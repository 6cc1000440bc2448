/*
 * Defines an enum-like set of seven GSM modem dial statuses. Each status pairs a name with an
 * integer value. At class initialization, each name is decoded by decodeString from the byte table
 * filled by initData, using helper methods that are looked up by reflection and cached in
 * ReflectionCache.methodCache. The first status takes its value from a native getter, and the rest
 * get consecutive values through swigNext. swigToEnum maps an integer back to its status and
 * throws IllegalArgumentException when none matches. Several static counters are advanced as a
 * side effect of these calls.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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

import welvavex.jssi.internal.DecodeState;

public final class GSMModemDialStatusProxy {
  /**
   * Decoded name, returned by toString.
   */
  private final String swigName;
  /**
   * Integer value of this status, which swigToEnum and swigValue() match on.
   */
  private final int swigValue;
  /**
   * Counters kept in 0..127 by the % 128 steps; decodeString and the other methods advance them as
   * a side effect.
   */
  private static int cursorA;
  private static int cursorB = 1;
  /**
   * index and slot are counters of the same kind, updated by swigToEnum, swigValue, toString and
   * the static initializer.
   */
  private static int index;
  /**
   * Set only by initData and mixed by XOR with a fixed long constant inside decodeString, so
   * initData must run before the first decode.
   */
  private static int keyA;
  private static int keyB;
  private static int keyC;
  private static int slot;

  /**
   * Loads the three keys and the encoded byte table; the static initializer calls it before
   * decoding any name.
   */
  static void initData() {
    keyA = -1724279536;
    keyB = 109426787;
    keyC = -544075392;
    byteData = new byte[]{-91, -87, -30, 29, 19, 95, -85, 59, -87, 37, 110, -105, -107, 117, -56, 38, 106, -107, 108, -55, -83, 76, -82, 78, -76, 76, -99, 78, 77, -73, -66, 74, -99, -65, 69, -77, -82, -19, 29, -61, 12, 20, -18, -25, 19, -60, -26, 28, -22, -78, 9, 21, -23, 4, -14, -15, 41, -24, -2, 4, 13, -7, 46, 12, -10, 0, -74, -81, 85, 78, -75, 89, 65, -75, 94, -88, -85, 115, -78, -92, 94, 87, -93, 116, 86, -84, 90, -83, 25, -27, 29, -21, 24, -59, 5, 18, -24, -31, 21, -62, -32, 26, -20, -77, 116, -127, -106, 106, 109, -106, 98, 118, -122, -99, 103, 110, -102, 77, 111, -107, 99, -77, 14, 0, -32, 15, 6, -15, 14, -35, 21, 3, -7, -16, 4, -45, -15, 11, -3};
  }

  /**
   * Alternative encoded source, read by decodeString only when its byte path is not chosen.
   */
  private static short[] shortData;
  private static byte[] byteData;

  /**
   * Built in the static initializer in this order and stored in swigValues in the same order.
   */
  public static final GSMModemDialStatusProxy GSMModem_Prepare;
  public static final GSMModemDialStatusProxy GSMModem_Init;
  public static final GSMModemDialStatusProxy GSMModem_CheckPin;
  public static final GSMModemDialStatusProxy GSMModem_CheckNetWork;
  public static final GSMModemDialStatusProxy GSMModem_Dialing;
  public static final GSMModemDialStatusProxy GSMModem_HangingUp;
  public static final GSMModemDialStatusProxy GSMModem_Connected;

  /*
   * Decodes an encoded name from byteData (or shortData) into out[0], using
   * helper methods resolved by reflection and cached by id.
   */
  private static void decodeString(short shift, int start, byte mask, int seed, int lengthKey,
      Object[] out) {
    try {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      // keyB is passed with lengthKey to helper "u"; a result of -1 means the length must instead
      // be read from the data table.
      int key = keyB;
      Throwable error;
      decode: {
        int length;
        int hasLength;
        try {
          Object[] args = new Object[2];
          args[1] = key;
          args[0] = lengthKey;
          // Each reflected helper is cached under a fixed integer id, so reflection runs only on
          // the first call; the second "u" lookup below reuses the same id and gets the cached
          // Method.
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(-574321499);
          if (method == null) {
            Class type = (Class) ReflectionCache.loadClass(Color.red(0) + 430, (char) Color.green(0),
                63 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            Class[] types = new Class[2];
            types[1] = types[0] = int.class;
            method = type.getMethod("u", types);
            cache.put(-574321499, method);
          }
          // Static invocation with a null target; the Integer result is unboxed, and -1 sets
          // hasLength to 0.
          length = (Integer) ((Method) method).invoke(null, args);
          hasLength = length == -1 ? 0 : 1;
        } catch (Throwable e) {
          error = e;
          // Leaving the labelled block skips the normal return and goes to the cause-unwrapping at
          // the end of the method.
          break decode;
        }
        int computeLength;
        // computeLength becomes 1 only when the helper reported -1.
        if (hasLength != 1) {
          int counter = cursorB + 65;
          cursorA = counter % 128;
          int parity = counter % 2;
          computeLength = 1;
        } else {
          computeLength = 0;
        }
        if (computeLength != 0) {
          // Each byte is passed through helper "w" into a new local array; byteData itself is not
          // written here.
          byte[] data = byteData;
          if (data != null) {
            int size = data.length;
            byte[] decoded = new byte[size];
            int pos = 0;
            while (pos < size) {
              byte value = data[pos];
              byte result;
              try {
                Object[] args = {(int) value};
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(1580686614);
                if (method == null) {
                  float maxVolume = AudioTrack.getMaxVolume();
                  int classId = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5565;
                  char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                  float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  method = ((Class) ReflectionCache.loadClass(classId, classKey,
                      65 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                      .getMethod("w", int.class);
                  cache.put(1580686614, method);
                }
                result = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break decode;
              }
              decoded[pos] = result;
              pos++;
              int counter = cursorA + 21;
              cursorB = counter % 128;
              int parity = counter % 2;
            }
            data = decoded;
          }
          // When byte data exists, the length byte is read at the position returned by "u"(start,
          // keyA). Otherwise it is read from shortData at start plus an offset derived from keyA.
          if ((data != null ? 1 : 0) != 0) {
            int counter = cursorA + 13;
            cursorB = counter % 128;
            int parity = counter % 2;
            byte[] source = byteData;
            int offsetKey = keyA;
            int position;
            try {
              Object[] args = new Object[2];
              args[1] = offsetKey;
              args[0] = start;
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(-574321499);
              if (method == null) {
                Class type = (Class) ReflectionCache.loadClass(430
                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    (char) (-1 - MotionEvent.axisFromString("")),
                    63 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                Class[] types = new Class[2];
                types[1] = types[0] = int.class;
                method = type.getMethod("u", types);
                cache.put(-574321499, method);
              }
              position = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break decode;
            }
            // Length is the XOR-adjusted stored byte plus a term derived from keyB.
            length = (byte) ((byte) (int) (source[position] ^ 0x6f5138890685b842L)
                + (int) (keyB ^ 0x6f5138890685b842L));
          } else {
            length = (short) ((short) (int) (shortData[start
                + (int) (keyA ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                + (int) (keyB ^ 0x6f5138890685b842L));
          }
        }
        // A length of zero or less skips decoding, so out[0] receives the empty builder's text.
        if ((length > 0 ? 0 : 1) != 1) {
          // Reading starts at start + length - 2 plus a keyA-derived offset and moves backward
          // from there.
          int begin = start + length - 2 + (int) (keyA ^ 0x6f5138890685b842L);
          int extra;
          // extra is 1 only when the length came from the data and the counter is even; it shifts
          // the start position by one.
          if ((computeLength != 0 ? 1 : 0) != 0) {
            int counter = cursorB + 81;
            cursorA = counter % 128;
            if ((counter % 2 != 0 ? 0 : 1) == 1) {
              extra = 1;
            } else {
              extra = 0;
            }
          } else {
            int counter = cursorB + 51;
            cursorA = counter % 128;
            int parity = counter % 2;
            extra = 0;
          }
          state.position = begin + extra;
          int charKey = keyC;
          Object target;
          // Helper "x" receives the state, seed, keyC and builder. Its result is cast to
          // StringBuilder and receives state.current, which then becomes state.previous for the
          // loop below.
          try {
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = charKey;
            args[1] = seed;
            args[0] = state;
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-406894043);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(6789
                  - View.MeasureSpec.makeMeasureSpec(0, 0),
                  (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54523),
                  65 - (android.os.Process.myPid() >> 22));
              Class[] types = new Class[4];
              types[0] = Object.class;
              types[2] = types[1] = int.class;
              types[3] = Object.class;
              method = type.getMethod("x", types);
              cache.put(-406894043, method);
            }
            target = ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break decode;
          }
          ((StringBuilder) target).append(state.current);
          state.previous = state.current;
          byte[] data = byteData;
          if (data != null) {
            int size = data.length;
            byte[] decoded = new byte[size];
            int pos = 0;
            while (pos < size) {
              int counter = cursorA + 113;
              cursorB = counter % 128;
              if (counter % 2 == 0) {
                decoded[pos] = (byte) (int) (data[pos] & 0x6f5138890685b842L);
                pos <<= 1;
                continue;
              }
              decoded[pos] = (byte) (int) (data[pos] ^ 0x6f5138890685b842L);
              pos++;
            }
            data = decoded;
          }
          // useBytes picks byteData over shortData as the source for the main loop.
          int useBytes;
          if (data != null) {
            int counter = cursorB + 109;
            cursorA = counter % 128;
            if ((counter % 2 != 0 ? 13 : 98) != 13) {
              useBytes = 1;
            } else {
              useBytes = 0;
            }
          } else {
            useBytes = 0;
          }
          // count starts at 1 because one character is already appended, so length 4 gives that
          // first character plus three loop passes, four in all.
          state.count = 1;
          while ((state.count < length ? 0 : 1) == 0) {
            if (useBytes != 0) {
              // Reads backward through position--. Each character is the previous character plus
              // ((value + shift) ^ mask), so the text is stored as differences; for example, a
              // previous 'a' (97) and a term of 1 give 'b' (98).
              byte value = (byte) (int) (byteData[state.position--] ^ 0x6f5138890685b842L);
              state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
            } else {
              short value = (short) (int) (shortData[state.position--] ^ 0x6f5138890685b842L);
              state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
            }
            builder.append(state.current);
            state.previous = state.current;
            state.count++;
          }
        }
        // The void method returns its text through the one-element out array.
        out[0] = builder.toString();
        return;
      }
      // Reflection wraps a helper's exception in a wrapper exception, so the underlying cause is
      // rethrown when present. The outer catch passes every throwable through rethrow unchanged.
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
   * Returns the status whose value equals swigValue. It tries a direct array index first, then a
   * linear scan, and otherwise throws IllegalArgumentException.
   */
  public static GSMModemDialStatusProxy swigToEnum(int swigValue) {
    GSMModemDialStatusProxy[] values = GSMModemDialStatusProxy.swigValues;
    // The direct index is tried only for 0 <= swigValue < length and is accepted only if the
    // stored value matches. If Prepare's native value is 0, swigToEnum(4) returns values[4],
    // GSMModem_Dialing, at once. If it is 10, swigToEnum(12) fails the range check, and the scan
    // finds GSMModem_CheckPin.
    int inRange = swigValue < values.length ? 81 : 61;
    int one = 1;
    if (inRange != 61 && (swigValue >= 0 ? 0 : 1) == 0) {
      GSMModemDialStatusProxy proxy = values[swigValue];
      if (proxy.swigValue == swigValue) {
        int counter = index + 71;
        slot = counter % 128;
        int parity = counter % 2;
        return proxy;
      }
    }
    // The scan returns the first status with an equal value, in declaration order.
    int i = 0;
    while (true) {
      GSMModemDialStatusProxy[] all = GSMModemDialStatusProxy.swigValues;
      if (i >= all.length) {
        break;
      }
      GSMModemDialStatusProxy proxy = all[i];
      if ((proxy.swigValue == swigValue ? 1 : 0) != 0) {
        int counter = slot + 97;
        int next = index = counter % 128;
        int parity = counter % 2;
        int nextCounter = next + 9;
        slot = nextCounter % 128;
        if ((nextCounter % 2 != 0 ? 0 : one) != 0) {
          throw null;
        }
        return proxy;
      }
      i++;
    }
    // No match: the message is a decoded prefix, the class, a decoded suffix and the requested
    // value.
    StringBuilder builder = new StringBuilder();
    short shift = (short) (Color.rgb(0, 0, 0) + 16777216);
    int start = 1615057582 - Color.alpha(0);
    long threadTime = SystemClock.currentThreadTimeMillis();
    byte mask = (byte) (89 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
    int seed = 652760716 - Color.alpha(0);
    int lengthKey = Color.green(0) - 34;
    Object[] out = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, out);
    StringBuilder message = builder.append(((String) out[0]).intern()).append(GSMModemDialStatusProxy.class);
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    shift = (short) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
    float minVolume = AudioTrack.getMinVolume();
    start = 1615057590 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
    mask = (byte) (-36 - KeyEvent.keyCodeFromString(""));
    seed = 652760670 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
    lengthKey = -34 - TextUtils.indexOf("", "", 0);
    Object[] suffix = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(text);
  }


  /**
   * Returns the stored value; the counter updates around it do not change the result.
   */
  public final int swigValue() {
    int current = index;
    int counter = current + 13;
    slot = counter % 128;
    int parity = counter % 2;
    int value = this.swigValue;
    int nextCounter = current + 97;
    slot = nextCounter % 128;
    if ((nextCounter % 2 == 0 ? 66 : 64) != 66) {
      return value;
    }
    int crash = 38 / 0;
    return value;
  }

  @Override
  public final String toString() {
    int counter = slot + 81;
    index = counter % 128;
    if ((counter % 2 != 0 ? 0 : 1) != 1) {
      throw null;
    }
    return swigName;
  }

  /**
   * Takes the next value from swigNext and advances it, which gives consecutive values after an
   * explicitly valued status.
   */
  private GSMModemDialStatusProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses the given value and sets swigNext one past it, so the following name-only status
   * continues the sequence.
   */
  private GSMModemDialStatusProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another status's value, making this one an alias, and moves swigNext past it.
   */
  private GSMModemDialStatusProxy(String swigName,
      GSMModemDialStatusProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * The generic cast is erased at run time, so any Throwable, checked ones included, propagates
   * unchanged. The RuntimeException return type lets callers write "throw rethrow(e)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Lookup table for swigToEnum, in declaration order.
   */
  private static GSMModemDialStatusProxy[] swigValues;
  /**
   * Next value for the name-only constructor; it is only meaningful while the constants are being
   * built.
   */
  private static int swigNext;

    static {
      slot = 1;
      // Must run first, because every decodeString call below reads the keys and byteData.
      initData();
      short shift;
      int start;
      byte mask;
      int seed;
      int lengthKey;
      Object[] out;

      float minVolume = AudioTrack.getMinVolume();
      shift = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
      start = 1615057602 - TextUtils.getOffsetBefore("", 0);
      mask = (byte) (-3 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
      float scrollFriction = ViewConfiguration.getScrollFriction();
      seed = 652760710 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
      lengthKey = -35 - ExpandableListView.getPackedPositionChild(0L);
      out = new Object[1];
      // Each status name is decoded with its own parameter set just before its constructor runs.
      decodeString(shift, start, mask, seed, lengthKey, out);
      // Only this status gets its value from native code. The six after it follow through
      // swigNext, so a getter result of 0 gives GSMModem_Init 1 through GSMModem_Connected 6.
      GSMModem_Prepare = new GSMModemDialStatusProxy(((String) out[0]).intern(), (
          WelvavexSsiGnssJNI.GSMModem_Prepare_get()));

      shift = (short) (TextUtils.indexOf("", '0') + 1);
      start = 1615057618 - Drawable.resolveOpacity(0, 0);
      mask = (byte) (-16777308 - Color.rgb(0, 0, 0));
      seed = 652760709 - Gravity.getAbsoluteGravity(0, 0);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      lengthKey = -33 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_Init = new GSMModemDialStatusProxy(((String) out[0]).intern());

      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      shift = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
      start = 1615057630 - TextUtils.indexOf("", '0', 0);
      mask = (byte) (78 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
      seed = ExpandableListView.getPackedPositionType(0L) + 652760709;
      lengthKey = -34 - Drawable.resolveOpacity(0, 0);
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_CheckPin = new GSMModemDialStatusProxy(((String) out[0]).intern());

      shift = (short) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      start = 1615057648 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
      float maskFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      mask = (byte) ((maskFraction > 0.0F ? 1 : maskFraction == 0.0F ? 0 : -1) + 20);
      seed = (ViewConfiguration.getJumpTapTimeout() >> 16) + 652760709;
      lengthKey = (ViewConfiguration.getTouchSlop() >> 8) - 34;
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_CheckNetWork = new GSMModemDialStatusProxy(((String) out[0]).intern());

      shift = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
      start = 1615057669 - View.MeasureSpec.getMode(0);
      mask = (byte) (-46 - AndroidCharacter.getMirror('0'));
      seed = 652760709 - KeyEvent.normalizeMetaState(0);
      lengthKey = View.getDefaultSize(0, 0) - 34;
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_Dialing = new GSMModemDialStatusProxy(((String) out[0]).intern());

      shift = (short) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
      start = 1615057685 - TextUtils.getOffsetBefore("", 0);
      mask = (byte) (45 - (ViewConfiguration.getPressedStateDuration() >> 16));
      double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      seed = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 652760709;
      long uptimeMillis = SystemClock.uptimeMillis();
      lengthKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 35;
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_HangingUp = new GSMModemDialStatusProxy(((String) out[0]).intern());

      shift = (short) (ViewConfiguration.getScrollBarSize() >> 8);
      start = Color.red(0) + 1615057703;
      mask = (byte) (ExpandableListView.getPackedPositionGroup(0L) - 77);
      float seedVolume = AudioTrack.getMinVolume();
      seed = (seedVolume > 0.0F ? 1 : seedVolume == 0.0F ? 0 : -1) + 652760709;
      lengthKey = -34 - KeyEvent.getDeadChar(0, 0);
      out = new Object[1];
      decodeString(shift, start, mask, seed, lengthKey, out);
      GSMModem_Connected = new GSMModemDialStatusProxy(((String) out[0]).intern());

      // The table order matches the value order, which is what lets swigToEnum's direct index
      // succeed when the values start at 0.
      swigValues = new GSMModemDialStatusProxy[]{ GSMModem_Prepare,
          GSMModem_Init, GSMModem_CheckPin, GSMModem_CheckNetWork, GSMModem_Dialing,
          GSMModem_HangingUp, GSMModem_Connected };
      // Reset once all constants exist; it affects only later constructor calls.
      swigNext = 0;
      int counter = index + 35;
      slot = counter % 128;
      int parity = counter % 2;
    }
}
