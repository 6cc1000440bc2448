/*
 * Defines five enum-like constants whose names are decoded when the class loads and whose integer
 * values are handed to native calls. The static initializer first fills the encoded tables through
 * initEncodedData. It then calls decodeString once per constant and builds each instance with the
 * auto-numbering constructor, so the constants get values 0 to 4 in declaration order. swigToEnum
 * maps an integer back to a constant, while swigValue and toString return the stored pair. Most
 * methods also rewrite a few static counters, each kept in 0 to 127 by taking the sum modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class CalibrationResultTypeProxy {
  /**
   * Counters rewritten inside decodeString; each new value is a positive sum taken modulo 128.
   */
  private static int opIndexA;
  private static int opIndexB = 1;
  /**
   * Decoded display name returned by toString.
   */
  private final String swigName;
  /**
   * Integer value that callers pass to the native layer, read through swigValue().
   */
  private final int swigValue;

  private static int indexBase;

  private static int keyBase;

  /**
   * Encoded byte table read by decodeString; null until initEncodedData runs.
   */
  private static byte[] encodedData;

  private static int stateCounter = 1;

  private static int writeKey;

  /**
   * Constants in declaration order, so for the ones built here the array index equals the value,
   * which the swigToEnum fast path relies on.
   */
  private static CalibrationResultTypeProxy[] swigValues;

  /**
   * Value that the next constructor call without an explicit value will take.
   */
  private static int swigNext;

  private static short[] encodedShorts;

  private static int stateSeed;

  public static final CalibrationResultTypeProxy CRT_CollimationError;

  public static final CalibrationResultTypeProxy CRT_TrunnionAxisError;

  public static final CalibrationResultTypeProxy CRT_GreenHighPowerLaserCollimationError;

  public static final CalibrationResultTypeProxy CRT_ImuCenteringAlignmentError;

  public static final CalibrationResultTypeProxy CRT_AutoFocusOffset;

  /**
   * Takes the current swigNext and advances it, so with swigNext at 0 this constant gets 0 and the
   * next one gets 1.
   */
  private CalibrationResultTypeProxy(String swigName) {
    this.swigName = swigName;
    int i = swigNext;
    swigNext = i + 1;
    this.swigValue = i;
  }

  /**
   * Sets an explicit value and moves swigNext past it, so a value of 10 makes the next
   * auto-numbered constant 11.
   */
  private CalibrationResultTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's value, giving two names for one number; numbering then continues
   * after that shared value.
   */
  private CalibrationResultTypeProxy(String swigName, CalibrationResultTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Tries the array slot equal to the value first and falls back to a linear scan; for example 3
   * returns CRT_ImuCenteringAlignmentError directly, while 7 or -1 finds nothing and throws
   * IllegalArgumentException.
   */
  public static CalibrationResultTypeProxy swigToEnum(int swigValue) {
    int step = stateCounter + 1;
    int seedValue = step % 128;
    stateSeed = seedValue;
    int parity = step % 2;
    CalibrationResultTypeProxy[] values = swigValues;
    // The fast path needs the value to be a valid index, which is checked against the length here
    // and for a negative value just below.
    if (swigValue < values.length) {
      int next = seedValue + 65;
      stateCounter = next % 128;
      int nextParity = next % 2;
      if (swigValue >= 0) {
        int check = seedValue + 55;
        stateCounter = check % 128;
        if (check % 2 == 0) {
          int current = values[swigValue].swigValue;
          throw null;
        }
        CalibrationResultTypeProxy proxy = values[swigValue];
        // The slot is accepted only if its stored value matches, because values set explicitly
        // need not equal their position.
        if (proxy.swigValue == swigValue) {
          seedValue += 101;
          stateCounter = seedValue % 128;
          int lastParity = seedValue % 2;
          return proxy;
        }
      }
    }
    // The scan covers constants whose value differs from their index; the first match wins.
    for (int index = 0; index < swigValues.length; index++) {
      int loopStep = stateSeed + 31;
      stateCounter = loopStep % 128;
      int loopParity = loopStep % 2;
      CalibrationResultTypeProxy proxy = swigValues[index];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    // The message is a decoded prefix, then the class, then a decoded suffix, then the rejected
    // value.
    StringBuilder builder = new StringBuilder();
    Object[] prefix = new Object[1];
    decodeString((short)((android.os.Process.myTid() >> 22) + 23), 1994436922 - TextUtils.indexOf("", "", 0, 0), (byte)(MotionEvent.axisFromString("") + 23), -1904347653 - ExpandableListView.getPackedPositionType(0L), -69 - (ViewConfiguration.getJumpTapTimeout() >> 16), prefix);
    StringBuilder localStringBuilder1 = builder.append(((String)prefix[0]).intern()).append(CalibrationResultTypeProxy.class);
    Object[] suffix = new Object[1];
    decodeString((short)(-63 - View.combineMeasuredStates(0, 0)), ExpandableListView.getPackedPositionChild(0L) + 1994436930, (byte)(-49 - (ViewConfiguration.getWindowTouchSlop() >> 8)), -1904347699 - Color.blue(0), TextUtils.indexOf("", '0', 0, 0) - 64, suffix);
    String str2 = localStringBuilder1.append(((String)suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(str2);
  }

  static
  {
    // Must run before any decodeString call, because decoding reads the keys and tables this
    // method sets.
    initEncodedData();

    // Each decodeString argument is a fixed constant adjusted by the result of a platform call.
    short shift = (short)(TextUtils.lastIndexOf("", '0', 0, 0) - 15);
    int start = 1994436940 - TextUtils.getOffsetBefore("", 0);
    byte mask = (byte)((android.os.Process.myPid() >> 22) + 34);
    int seed = TextUtils.indexOf("", '0') - 1904347663;
    int lengthKey = (ViewConfiguration.getScrollBarSize() >> 8) - 57;
    Object[] result = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, result);
    // Each name is interned before the constant is built with the auto-numbering constructor, so
    // the five values follow declaration order.
    CRT_CollimationError = new CalibrationResultTypeProxy(((String)result[0]).intern());

    float maxVolume = AudioTrack.getMaxVolume();
    shift = (short)(-67 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
    start = Color.argb(0, 0, 0, 0) + 1994436959;
    mask = (byte)(TextUtils.indexOf("", "", 0, 0) - 75);
    long uptimeMillis = SystemClock.uptimeMillis();
    seed = -1904347663 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
    lengthKey = (ViewConfiguration.getFadingEdgeLength() >> 16) - 56;
    result = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, result);
    CRT_TrunnionAxisError = new CalibrationResultTypeProxy(((String)result[0]).intern());

    shift = (short)(19 - Color.argb(0, 0, 0, 0));
    long threadTime = SystemClock.currentThreadTimeMillis();
    start = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1994436978;
    mask = (byte)(Color.green(0) - 5);
    float scrollFriction = ViewConfiguration.getScrollFriction();
    seed = -1904347663 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
    lengthKey = -38 - (android.os.Process.myPid() >> 22);
    result = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, result);
    CRT_GreenHighPowerLaserCollimationError = new CalibrationResultTypeProxy(((String)result[0]).intern());

    shift = (short)(TextUtils.indexOf("", "", 0, 0) - 82);
    start = TextUtils.getTrimmedLength("") + 1994437017;
    mask = (byte)(TextUtils.lastIndexOf("", '0') - 114);
    long cpuTime = android.os.Process.getElapsedCpuTime();
    seed = -1904347665 + (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
    lengthKey = -46 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1);
    result = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, result);
    CRT_ImuCenteringAlignmentError = new CalibrationResultTypeProxy(((String)result[0]).intern());

    float pointLength = PointF.length(0.0F, 0.0F);
    shift = (short)(-6 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
    start = KeyEvent.normalizeMetaState(0) + 1994437046;
    mask = (byte)((ViewConfiguration.getScrollDefaultDelay() >> 16) - 56);
    seed = -1904347664 - Gravity.getAbsoluteGravity(0, 0);
    lengthKey = TextUtils.lastIndexOf("", '0', 0) - 57;
    result = new Object[1];
    decodeString(shift, start, mask, seed, lengthKey, result);
    CRT_AutoFocusOffset = new CalibrationResultTypeProxy(((String)result[0]).intern());

    // Order here must match construction order for the index lookup in swigToEnum to hit.
    swigValues = new CalibrationResultTypeProxy[] { CRT_CollimationError, CRT_TrunnionAxisError, CRT_GreenHighPowerLaserCollimationError, CRT_ImuCenteringAlignmentError, CRT_AutoFocusOffset };
    // Resets numbering after the five auto-numbered constructions have moved it to 5.
    swigNext = 0;
    int step = stateCounter + 51;
    stateSeed = step % 128;
    int i = step % 2;
  }

  /**
   * Builds one string into out[0]. It first gets a length, either from reflective method "u" or,
   * when that returns -1, from the encoded tables. The first character comes from reflective
   * method "x". Each later character is the previous one plus a value read backward from the
   * tables, shifted and masked. Failures propagate unchecked through rethrow.
   */
  private static void decodeString(short shift, int start, byte mask, int seed, int lengthKey, Object[] out)
  {
    try
    {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      int keyValue = keyBase;
      int length;
      try
      {
        Object[] args = new Object[2];
        args[1] = keyValue;
        args[0] = lengthKey;
        // Resolved Methods are cached by integer key, so class loading and lookup happen only on
        // the first call; this key is also used by the position lookup below, so whichever call
        // runs first fills the entry.
        Map methods = ReflectionCache.methodCache;
        Object method = methods.get(-574321499);
        if (method == null)
        {
          int classId = TextUtils.lastIndexOf("", '0', 0) + 431;
          char classKey = (char)View.getDefaultSize(0, 0);
          long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
          Class target = (Class)ReflectionCache.loadClass(classId, classKey, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 63);
          Class[] types = new Class[2];
          types[1] = types[0] = int.class;
          method = target.getMethod("u", types);
          methods.put(-574321499, method);
        }
        // A result of -1 means the length is stored in the tables, not returned directly.
        length = (Integer)((Method)method).invoke(null, args);
      }
      catch (Throwable e)
      {
        // Method.invoke wraps failures in InvocationTargetException; unwrapping rethrows the
        // exception the target method actually raised.
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      int fromBytes;
      if (length == -1)
      {
        int step = opIndexB + 55;
        opIndexA = step % 128;
        int parity = step % 2;
        fromBytes = 1;
      }
      else
      {
        fromBytes = 0;
      }
      if (fromBytes != 0)
      {
        int step = opIndexB + 39;
        opIndexA = step % 128;
        if (step % 2 != 0) {
          throw null;
        }
        // Builds a per-byte transformed copy through reflective method "w"; only its null check
        // steers the branch that follows.
        byte[] data = encodedData;
        if (data != null)
        {
          int dataLength = data.length;
          byte[] decoded = new byte[dataLength];
          for (int index = 0; index < dataLength; index++)
          {
            byte value = data[index];
            byte decodedValue;
            try
            {
              Object[] args = { (int)value };
              Map methods = ReflectionCache.methodCache;
              Object method = methods.get(1580686614);
              if (method == null)
              {
                method = ((Class)ReflectionCache.loadClass(5565 - TextUtils.lastIndexOf("", '0', 0), (char)(ViewConfiguration.getPressedStateDuration() >> 16), (ViewConfiguration.getScrollBarSize() >> 8) + 65)).getMethod("w", int.class);
                methods.put(1580686614, method);
              }
              decodedValue = (Byte)((Method)method).invoke(null, args);
            }
            catch (Throwable e)
            {
              Throwable cause = e.getCause();
              if (cause != null) {
                throw cause;
              }
              throw e;
            }
            decoded[index] = decodedValue;
          }
          data = decoded;
        }
        // The byte table is used when present; otherwise the length comes from the short table.
        if (data != null)
        {
          byte[] source = encodedData;
          int indexKey = indexBase;
          int position;
          try
          {
            Object[] args = new Object[2];
            args[1] = indexKey;
            args[0] = start;
            Map methods = ReflectionCache.methodCache;
            Object method = methods.get(-574321499);
            if (method == null)
            {
              int classId = 430 - (android.os.Process.myTid() >> 22);
              long threadTime = SystemClock.currentThreadTimeMillis();
              Class target = (Class)ReflectionCache.loadClass(classId, (char)((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1), 63 - View.MeasureSpec.makeMeasureSpec(0, 0));
              Class[] types = new Class[2];
              types[1] = types[0] = int.class;
              method = target.getMethod("u", types);
              methods.put(-574321499, method);
            }
            position = (Integer)((Method)method).invoke(null, args);
          }
          catch (Throwable e)
          {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          // Length is the stored element XORed with the fixed 64-bit constant and narrowed, plus
          // keyBase XORed with the same constant.
          length = (byte)((byte)(int)(source[position] ^ 0x6f5138890685b842L) + (int)(keyBase ^ 0x6f5138890685b842L));
        }
        else
        {
          length = (short)((short)(int)(encodedShorts[start + (int)(indexBase ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L) + (int)(keyBase ^ 0x6f5138890685b842L));
        }
      }
      // When the length is zero or negative, nothing is appended and out[0] receives an empty
      // string.
      if (length > 0)
      {
        // Points at the last element of the span, because characters are read from the end toward
        // the start.
        int position = start + length - 2 + (int)(indexBase ^ 0x6f5138890685b842L);
        int adjust;
        if (fromBytes == 0)
        {
          adjust = 0;
        }
        else
        {
          int step = opIndexA + 103;
          opIndexB = step % 128;
          int parity = step % 2;
          adjust = 1;
        }
        // The extra 1 applies only to the byte-table path.
        state.sourceIndex = position + adjust;
        int writeValue = writeKey;
        Object appended;
        try
        {
          // Method "x" receives the state, seed, writeKey and builder, sets state.currentChar, and
          // returns the builder that the first character is appended to.
          Object[] args = new Object[4];
          args[3] = builder;
          args[2] = writeValue;
          args[1] = seed;
          args[0] = state;
          Map methods = ReflectionCache.methodCache;
          Object method = methods.get(-406894043);
          if (method == null)
          {
            Class target = (Class)ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 6789, (char)(54523 - (ViewConfiguration.getPressedStateDuration() >> 16)), 64 - TextUtils.lastIndexOf("", '0', 0, 0));
            Class[] types = new Class[4];
            types[0] = Object.class;
            types[2] = types[1] = int.class;
            types[3] = Object.class;
            method = target.getMethod("x", types);
            methods.put(-406894043, method);
          }
          appended = ((Method)method).invoke(null, args);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        ((StringBuilder)appended).append(state.currentChar);
        // Each later character is stored as an offset from the one before it, so the chain starts
        // here.
        state.previousChar = state.currentChar;
        byte[] data = encodedData;
        if (data != null)
        {
          int dataLength = data.length;
          byte[] decoded = new byte[dataLength];
          int index = 0;
          while (index < dataLength)
          {
            int step = opIndexB + 103;
            opIndexA = step % 128;
            if (step % 2 != 0)
            {
              decoded[index] = (byte)(int)(data[index] ^ 0x6f5138890685b842L);
              index >>= 1;
              continue;
            }
            decoded[index] = (byte)(int)(data[index] ^ 0x6f5138890685b842L);
            index++;
          }
          data = decoded;
        }
        int charIndex;
        int useBytes;
        if (data != null)
        {
          charIndex = 1;
          useBytes = 1;
        }
        else
        {
          charIndex = 1;
          useBytes = 0;
        }
        // Runs for counter 1 to length minus 1, reading sourceIndex downward; with a previous char
        // of 97, a table value of 3, a shift of 1 and a mask of 0, the new char is 97 + 4 = 101.
        while (true)
        {
          state.counter = charIndex;
          if (state.counter >= length) {
            break;
          }
          int step = opIndexA + 125;
          opIndexB = step % 128;
          int parity = step % 2;
          if (useBytes != 0)
          {
            byte value = (byte)(int)(encodedData[state.sourceIndex--] ^ 0x6f5138890685b842L);
            state.currentChar = (char)(state.previousChar + ((byte)(value + shift) ^ mask));
          }
          else
          {
            short value = (short)(int)(encodedShorts[state.sourceIndex--] ^ 0x6f5138890685b842L);
            state.currentChar = (char)(state.previousChar + ((short)(value + shift) ^ mask));
          }
          builder.append(state.currentChar);
          state.previousChar = state.currentChar;
          charIndex = state.counter + 1;
        }
      }
      // Set on every completed path, including the empty case.
      out[0] = builder.toString();
    }
    catch (Throwable thrown)
    {
      // The returned RuntimeException is never produced; writing "throw" only tells the compiler
      // that control ends here.
      throw rethrow(thrown);
    }
  }

  /**
   * Sets the key offsets and the byte table that decodeString reads.
   */
  static void initEncodedData()
  {
    indexBase = -1885669756;
    keyBase = 109426703;
    writeKey = 1996993041;
    encodedData = new byte[] { -52, -107, -72, 74, 126, -46, 98, -15, 60, 71, 65, 33, -102, -12, 56, 65, 62, -107, 115, -83, 112, 93, 71, -81, 118, -91, 3, -92, 116, -83, 112, -83, 92, -108, 123, 114, 127, -72, -50, -69, -98, -23, 65, -54, -124, -24, -52, -75, -48, -69, -46, -72, -83, -58, 64, -71, -68, -89, -79, -86, -127, 91, -77, -88, -71, -105, -66, -82, -79, -86, -79, -122, 85, -95, -76, -108, -103, 76, -95, 64, -94, -109, 66, -91, -80, -123, 76, -99, -86, -73, -1, 66, -97, -92, -93, -94, -128, -99, -80, -20, -97, -108, -123, -122, -98, -121, -128, -70, -21, -124, -104, -114, -112, -116, -97, -108, 67, -41, -107, -71, -5, -102, -93, -106, -113, 2, -119, -116, -89, 88, 126, -94, 0, -91, 103, 123, 127, 64, 114, -117, -110, -113, 66, 66, 66, 66, 66, 66, 66 };
  }

  /**
   * Returns the stored integer, which CalibrationResultsEventProxy passes to its native calls.
   */
  public final int swigValue()
  {
    int i = stateSeed + 81;
    stateCounter = i % 128;
    int value;
    if (i % 2 != 0)
    {
      value = this.swigValue;
    }
    else
    {
      value = this.swigValue;
      int trap = 96 / 0;
    }
    return value;
  }

  /**
   * Returns the name decoded for this constant during static initialization.
   */
  @Override
  public final String toString()
  {
    int i = stateSeed;
    int k = i + 57;
    stateCounter = (k % 128);
    int j = k % 2;
    String str = this.swigName;
    k = i + 63;
    stateCounter = (k % 128);
    if (k % 2 == 0) {
      throw null;
    }
    return str;
  }

  /**
   * Uses an unchecked generic cast so that any Throwable, checked ones included, can leave a
   * method that declares no checked exceptions.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
