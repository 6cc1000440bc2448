/*
 * Defines a closed set of three parity constants, each pairing a name string with a sequential
 * integer, and maps integers back to those constants. The static initializer builds each name by
 * calling decodeString with a key computed from platform calls, then hands it to the one-argument
 * constructor, which numbers the constants 0, 1 and 2 from the shared counter swigNext. swigToEnum
 * resolves a number by direct index, then by scanning, and otherwise throws
 * IllegalArgumentException. decodeString turns input characters into output through methods
 * fetched by reflection and cached in ReflectionCache.methodCache, sharing progress through a
 * DecoderState object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

final public class ParityProxy {
  /**
   * Returned unchanged by toString.
   */
  private final String swigName;

  /**
   * The number swigToEnum matches against; also the constant's slot in swigValues when the table
   * is built in declaration order.
   */
  private final int swigValue;

  // Scrambled control-flow counters
  private static int decodeTurn;

  private static int decodeStep = 1;

  /**
   * Set by initKey and mixed into every character decodeString produces, so initKey must run
   * before any decoding.
   */
  private static long keySeed;

  private static int flowStep = 1;

  public static final ParityProxy Parity_None;

  public static final ParityProxy Parity_Odd;

  public static final ParityProxy Parity_Even;

  /**
   * Lookup table for swigToEnum; its order matches the values assigned, so the direct-index path
   * succeeds for 0, 1 and 2.
   */
  private static ParityProxy[] swigValues;

  /**
   * Next value handed out by the one-argument constructor; each constructor leaves it one past the
   * value it assigned.
   */
  private static int swigNext;

  private static int flowTurn;

  static {
    // Runs first because the three decodeString calls below read keySeed.
    initKey();
    // A repeat timeout below 65536 ms shifts to 0, giving a key of 47903.
    int noneKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 47903;
    Object[] noneName = new Object[1];
    decodeString("", noneKey, noneName);
    Parity_None = new ParityProxy(((String) noneName[0]).intern());
    long threadTime = SystemClock.currentThreadTimeMillis();
    // The sign of the thread time adjusts the base: a positive time gives 43019, zero gives 43018.
    int oddKey = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 43018;
    Object[] oddName = new Object[1];
    decodeString("", oddKey, oddName);
    Parity_Odd = new ParityProxy(((String) oddName[0]).intern());
    int evenKey = 34588 - ImageFormat.getBitsPerPixel(0);
    Object[] evenName = new Object[1];
    decodeString("", evenKey, evenName);
    Parity_Even = new ParityProxy(((String) evenName[0]).intern());
    // Constants were built None, Odd, Even, so they hold values 0, 1, 2 and sit at matching
    // indices.
    swigValues = new ParityProxy[] { Parity_None, Parity_Odd, Parity_Even };
    // Resets the counter after all three constants have taken their values.
    swigNext = 0;
    int step = flowStep + 3;
    flowTurn = step % 128;
  }

  private ParityProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;

  }

  /**
   * Takes an explicit value, so a later one-argument construction continues numbering from value +
   * 1.
   */
  private ParityProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;

  }

  /**
   * Copies another constant's number, producing a second name for the same value.
   */
  private ParityProxy(String swigName, ParityProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;

  }

  static void initKey() {
    keySeed = 2631528269277189968L;
  }

  public static ParityProxy swigToEnum(int swigValue) {
    ParityProxy[] values = ParityProxy.swigValues;
    // The bounds check keeps negative numbers and numbers of 3 or more from indexing past the
    // table; for example, swigToEnum(2) passes and returns Parity_Even directly.
    if (swigValue < values.length && swigValue >= 0) {
      ParityProxy proxy = values[swigValue];
      if (proxy.swigValue == swigValue) {
        int step = flowStep + 87;
        int turn = flowTurn = step % 128;
        int next = turn + 39;
        flowStep = next % 128;
        return proxy;
      }
    }

    // Fallback for a table whose positions do not match the stored values, comparing each entry's
    // number in turn.
    for (int i = 0; i < swigValues.length; i++) {
      int step = flowTurn + 65;
      flowStep = step % 128;
      if (step % 2 == 0)
        throw null;
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }

    // The error message is a decoded prefix, the class, a decoded infix, then the rejected number.
    StringBuilder builder = new StringBuilder();
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    // With both bases zero the fraction is zero, so the prefix key is 61211.
    int prefixKey = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 61211;
    Object[] prefix = new Object[1];
    decodeString("", prefixKey, prefix);
    builder.append(((String) prefix[0]).intern()).append(ParityProxy.class);
    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    int infixKey = 20788 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1);
    Object[] infix = new Object[1];
    decodeString("", infixKey, infix);
    throw new IllegalArgumentException(builder.append(((String) infix[0]).intern()).append(swigValue).toString());
  }

  public final int swigValue() {
    int turn = ParityProxy.flowTurn;
    int step = turn + 5;
    flowStep = step % 128;
    int value = this.swigValue;
    if (step % 2 == 0) {
      int crash = 24 / 0;
    }
    turn += 115;
    flowStep = turn % 128;
    if (turn % 2 == 0)
      throw null;
    return value;
  }

  @Override
  public final String toString() {
    int step = flowStep + 23;
    int turn = flowTurn = step % 128;
    String name = this.swigName;
    int next = turn + 83;
    flowStep = next % 128;
    if (next % 2 == 0)
      throw null;
    return name;
  }

  // Decodes an obfuscated string into result[0] through reflectively loaded helpers
  private static void decodeString(String toDecode, int i, Object[] result){
    // Every throwable raised inside is routed through sneakyThrow at the end and leaves unchecked.
    try {
      int step = decodeStep + 91;
      decodeTurn = step % 128;
      char[] data;
      // A null input leaves data null, so data.length below throws NullPointerException, which is
      // rethrown through sneakyThrow.
      if ( toDecode != null ) {
        data = toDecode.toCharArray();
        int next = decodeTurn + 35;
        decodeStep = next % 128;
      } else {
        data = null;
      }
      // Carries the key and the current position to the reflected helpers; this loop never
      // advances index itself, so progress depends on the helper invoked after each character.
      DecoderState locationReceived = new DecoderState();
      locationReceived.key = i;
      int length = data.length;
      long[] longData = new long[ length ];
      locationReceived.index = 0;

      Throwable t;
      // First pass converts each input character to a long through one helper; the inner pass
      // narrows those longs to chars.
      while (true) {
        int index = locationReceived.index;
        if ( index >= data.length ) {
          char[] outputData = new char[length];
          locationReceived.index = 0;
          while (true) {
            int outIndex = locationReceived.index;
            if ( outIndex >= data.length ) {
              // The result is written only after every position has been filled.
              result[0] = new String(outputData);
              return;
            }
            int next = decodeStep + 69;
            decodeTurn = next % 128;
            outputData[outIndex] = (char) longData[outIndex];
            try
            {
              Object array[] = { locationReceived, locationReceived };
              // Helpers are cached by integer id, so loadClass and getMethod run only on the first
              // call.
              Map map = ReflectionCache.methodCache;
              Object method = map.get(775407261);
              if ( method==null ) {
                int classId = View.resolveSizeAndState(0, 0, 0) + 6403;
                float pointLength = PointF.length(0.0F, 0.0F);
                method = ((Class) ReflectionCache.loadClass(classId,
                    (char) (45469 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                    TextUtils.getOffsetBefore("", 0) + 64))
                    .getMethod("", Object.class, Object.class);
                map.put(775407261, method);
              }
              ((Method) method).invoke(null, array);
            }
            catch(Throwable invocationException)
            {
              t = invocationException; break;
            }
          }
          break;
        }
        char c = data[index];
        Map map;
        long keyChar;
        try
        {
          Object array[] = new Object[3];
          array[2] = locationReceived;
          array[1] = locationReceived;
          array[0] = (int) c;
          map = ReflectionCache.methodCache;
          Object method = map.get(384477832);
          if ( method==null ) {
            method = ((Class) ReflectionCache.loadClass(6466 - TextUtils.lastIndexOf("", '0', 0, 0),
                (char) TextUtils.getOffsetAfter("", 0), TextUtils.indexOf("", "", 0) + 65))
                .getMethod("", int.class, Object.class, Object.class);
            map.put(384477832, method);
          }
          keyChar = (Long) ((Method) method).invoke(null, array);
        }
        catch(Throwable invocationException)
        {
          t = invocationException; break;
        }
        // The helper's value is combined with keySeed under a fixed mask before it is stored.
        longData[index] = keyChar ^ (keySeed ^ 0x2bd551ec2c2ad9a1L);
        try
        {
          Object array[] = { locationReceived, locationReceived };
          Object method = map.get(775407261);
          if ( method==null ) {
            int classId = 6403 - (ViewConfiguration.getScrollBarSize() >> 8);
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            method = ((Class) ReflectionCache.loadClass(classId,
                (char) ((groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 45469),
                (ViewConfiguration.getLongPressTimeout() >> 16) + 64))
                .getMethod("", Object.class, Object.class);
            map.put(775407261, method);
          }
          ((Method) method).invoke(null, array);
          // Helper succeeded, so the loop continues with the next position.
          continue;
        }
        catch(Throwable invocationException)
        {
          t = invocationException;
        }
        break;
      }

      // Reflective invocation wraps a helper's exception, so the wrapped cause is rethrown in
      // preference to the wrapper.
      Throwable cause = t.getCause();
      if ( cause != null ) throw cause;
      throw t;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The unchecked cast to the type variable lets any Throwable pass without a throws clause; the
   * RuntimeException return type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
