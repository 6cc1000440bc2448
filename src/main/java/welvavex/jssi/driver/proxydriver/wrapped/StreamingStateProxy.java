/*
 * Defines the four streaming-state constants as a fixed set of instances, each carrying a name and
 * an integer value. The static initializer first loads the decode data, then builds each name
 * through decodeText and numbers the constants 0 to 3 in construction order before collecting them
 * in swigValues. swigToEnum maps an integer back to its constant, while swigValue and toString
 * expose the two fields. All three also update the shared static counters opCounter and
 * opCounterAlt. Any reflective failure inside decodeText is unwrapped and rethrown unchecked
 * through rethrow.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

public final class StreamingStateProxy {
  // Counters only used by the obfuscated control flow
  private static int scratchCounterA = 0;
  /**
   * scratchCounterA and scratchCounterB are rewritten modulo 128 on each pass through decodeText's
   * loops, so they stay in 0 to 127.
   */
  private static int scratchCounterB = 1;
  /**
   * opCounter and opCounterAlt form a pair. The accessors and the static initializer each read one
   * of them and store a sum modulo 128, which keeps both in 0 to 127.
   */
  private static int opCounter = 0;
  /**
   * Must be set by initDecodeData before any decodeText call. It is passed unchanged as the third
   * argument of the per-character reflective decode step.
   */
  private static long decodeKey;
  /**
   * decodeText indexes this table with key plus, or key shifted by, the character position, so the
   * caller's key and len decide which entries are read.
   */
  private static char[] decodeTable;
  public final static StreamingStateProxy SS_Starting;
  public final static StreamingStateProxy SS_Streaming;
  public final static StreamingStateProxy SS_Stopping;
  public final static StreamingStateProxy SS_NotStreaming;
  /**
   * Holds the constants in value order, so index i holds the constant whose value is i.
   * swigToEnum's direct lookup depends on this.
   */
  private static StreamingStateProxy[] swigValues;
  /**
   * Next automatic value for the one-argument constructor. It starts at the default 0, so the four
   * constants get 0, 1, 2 and 3, and the static initializer resets it to 0 afterwards.
   */
  private static int swigNext;
  private static int opCounterAlt = 1;
  private final String swigName;
  private final int swigValue;

  /**
   * Returns the stored integer after moving the counters. With opCounterAlt at 1, next is 102,
   * opCounter becomes 102, and the even test passes. Then ctr + 47 = 48 is stored as opCounter
   * before the value is returned.
   */
  public final int swigValue() {
    int ctr = opCounterAlt;
    int next = ctr + 101;
    opCounter = next % 128;
    if ((next % 2 != 0 ? 78 : 33) != 33) {
      throw null;
    }
    int value = this.swigValue;
    ctr += 47;
    opCounter = ctr % 128;
    int parity = ctr % 2;
    return value;
  }

  /**
   * First tries the value directly as an array index, which succeeds when that slot's constant
   * carries the same value. Otherwise it scans all constants in order. If none match, it throws
   * IllegalArgumentException whose message joins a decoded prefix, the class, a decoded separator
   * and the value. For example, swigToEnum(2) reads swigValues[2], SS_Stopping, whose value is 2.
   */
  public static StreamingStateProxy swigToEnum(int swigValue) {
    StreamingStateProxy[] values = StreamingStateProxy.swigValues;
    // The check guards both ends, so negative values and values of 4 or more go straight to the
    // linear scan.
    if ((swigValue < values.length ? 26 : 83) == 26 && swigValue >= 0) {
      int ctr = opCounter + 39;
      int next = ctr % 128;
      opCounterAlt = next;
      int parity = ctr % 2;
      StreamingStateProxy candidate = values[swigValue];
      if (candidate.swigValue == swigValue) {
        next += 39;
        opCounter = next % 128;
        if (next % 2 != 0) {
          throw null;
        }
        return candidate;
      }
    }
    int ctr = opCounterAlt + 101;
    opCounter = ctr % 128;
    int parity = ctr % 2;
    int index = 0;
    // The scan finds constants whose value differs from their index, which the two-argument
    // constructors allow. With the four constants built here, an out-of-range value also fails the
    // scan.
    while (true) {
      StreamingStateProxy[] allValues = StreamingStateProxy.swigValues;
      if ((index < allValues.length ? 0 : 1) != 0) {
        break;
      }
      StreamingStateProxy candidate = allValues[index];
      if (candidate.swigValue == swigValue) {
        return candidate;
      }
      index++;
    }
    // Both message fragments come from decodeText with arguments derived from platform calls, and
    // intern returns the canonical copy of each decoded string.
    StringBuilder message = new StringBuilder();
    long elapsedRealtime = SystemClock.elapsedRealtime();
    char cipher = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 20227);
    int len = (ViewConfiguration.getTouchSlop() >> 8) + 8;
    int key = ImageFormat.getBitsPerPixel(0) + 1;
    Object[] prefix = new Object[1];
    decodeText(cipher, len, key, prefix);
    StringBuilder withClass = message.append(((String) prefix[0]).intern()).append(StreamingStateProxy.class);
    char cipher1 = (char) (39476 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
    int len1 = TextUtils.lastIndexOf("", '0', 0) + 13;
    int key1 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 8;
    Object[] separator = new Object[1];
    decodeText(cipher1, len1, key1, separator);
    String text = withClass.append(((String) separator[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns the name decoded at construction after updating opCounterAlt from opCounter.
   */
  @Override
  public final String toString() {
    int ctr = opCounter;
    int next = ctr + 33;
    opCounterAlt = next % 128;
    int parity = next % 2;
    String name = this.swigName;
    int after = ctr + 113;
    opCounterAlt = after % 128;
    int afterParity = after % 2;
    return name;
  }

  /**
   * Auto-numbering constructor used by all four constants. It reads and then advances swigNext, so
   * construction order fixes each value.
   */
  private StreamingStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Takes an explicit value and makes the next automatic one follow it; for example, a value of 10
   * sets swigNext to 11.
   */
  private StreamingStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's value so two names can share it, and continues automatic numbering
   * after that value.
   */
  private StreamingStateProxy(String swigName, StreamingStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Casts to an unchecked type parameter so any Throwable, checked or not, leaves decodeText
   * without a throws clause. The declared RuntimeException return type only lets callers write
   * throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes len characters from decodeTable using cipher and decodeKey into result[0]
  private static void decodeText(char cipher, int len, int key, Object[] result) {
    // Works in two passes. First, for each position it takes a table character and turns it into a
    // long through one reflectively loaded method. It combines that long with the position,
    // decodeKey and cipher through a second method and stores the result in decoded. Second, it
    // narrows each long to a char and builds the String placed in result[0]. Loaded methods are
    // cached in ReflectionCache.methodCache under fixed integer keys, so each is looked up only
    // once.
    try {
      IndexHolder position = new IndexHolder();
      long[] decoded = new long[len];
      // Every loop bound reads position.index, and nothing here increments it directly. Progress
      // depends on the two-argument reflective call made with position at the end of each step.
      position.index = 0;
      Throwable error;
      while (true) {
        int index = position.index;
        if (index >= len) {
          char[] chars = new char[len];
          position.index = 0;
          int ctr = scratchCounterA + 29;
          scratchCounterB = ctr % 128;
          int parity = ctr % 2;
          while (true) {
            int charIndex = position.index;
            // Reaching len ends the second pass; this is the only normal return from the method.
            if ((charIndex < len ? 98 : 46) == 46) {
              result[0] = new String(chars);
              return;
            }
            int loopCtr = scratchCounterB + 103;
            scratchCounterA = loopCtr % 128;
            int loopParity = loopCtr % 2;
            // The cast keeps only the low 16 bits of each decoded long.
            chars[charIndex] = (char) (int) decoded[charIndex];
            try {
              Object[] args = {position, position};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(483003341);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                    >> 16) + 6532, (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32525),
                    TextUtils.indexOf("", '0', 0) + 65)).getMethod("", Object.class, Object.class);
                methodCache.put(483003341, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          break;
        }
        int stepCtr = scratchCounterB + 113;
        scratchCounterA = stepCtr % 128;
        // The parity of the step counter picks how the table index is formed: key shifted right by
        // the position on odd counts, key plus the position on even ones.
        if (stepCtr % 2 != 0) {
          char tableChar = decodeTable[key >> index];
          Map methodCache;
          long charValue;
          try {
            Object[] args = {(int) tableChar};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(5306
                  - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                  (char) (36836 - (KeyEvent.getMaxKeyCode() >> 16)),
                  65 - View.combineMeasuredStates(0, 0))).getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            // Unboxing to Long requires the reflective method to return a long. Any other result
            // raises ClassCastException, which is caught and handled like any other failure.
            charValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          long currentIndex = position.index;
          long keyValue = decodeKey;
          long decodedValue;
          try {
            Object[] args = new Object[4];
            args[3] = (int) cipher;
            args[2] = keyValue;
            args[1] = currentIndex;
            args[0] = charValue;
            Object method = methodCache.get(724185825);
            if (method == null) {
              int classId = Color.green(0) + 7825;
              float length = PointF.length(0.0F, 0.0F);
              Class decoderClass = (Class) ReflectionCache.loadClass(classId,
                  (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                  65 - TextUtils.getCapsMode("", 0, 0));
              Class[] argTypes = new Class[4];
              Class<Long> longType = long.class;
              argTypes[0] = longType;
              argTypes[1] = longType;
              argTypes[2] = longType;
              argTypes[3] = int.class;
              method = decoderClass.getMethod("", argTypes);
              methodCache.put(724185825, method);
            }
            decodedValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          decoded[index] = decodedValue;
          try {
            Object[] args = {position, position};
            Object method = methodCache.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(6532 - (KeyEvent.getMaxKeyCode() >> 16),
                  (char) (32525 - Color.alpha(0)),
                  64 - (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            // continue restarts the outer loop. Falling through to the break below happens only
            // when the advancing call failed.
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        } else {
          char tableChar = decodeTable[key + index];
          Map methodCache;
          long charValue;
          try {
            Object[] args = {(int) tableChar};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              int classId = View.getDefaultSize(0, 0) + 5306;
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (36835
                  - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                  65 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                  .getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            charValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          long currentIndex = position.index;
          long keyValue = decodeKey;
          long decodedValue;
          try {
            Object[] args = new Object[4];
            args[3] = (int) cipher;
            args[2] = keyValue;
            args[1] = currentIndex;
            args[0] = charValue;
            Object method = methodCache.get(724185825);
            if (method == null) {
              Class decoderClass = (Class) ReflectionCache.loadClass(7825
                  - (ViewConfiguration.getWindowTouchSlop() >> 8), (char) View.MeasureSpec.getSize(0),
                  ExpandableListView.getPackedPositionGroup(0L) + 65);
              Class[] argTypes = new Class[4];
              Class<Long> longType = long.class;
              argTypes[0] = longType;
              argTypes[1] = longType;
              argTypes[2] = longType;
              argTypes[3] = int.class;
              method = decoderClass.getMethod("", argTypes);
              methodCache.put(724185825, method);
            }
            decodedValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          decoded[index] = decodedValue;
          try {
            Object[] args = {position, position};
            Object method = methodCache.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 6532,
                  (char) (TextUtils.getTrimmedLength("") + 32525), Color.red(0) + 64))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        }
        // Reached only after a failure, with error already set.
        break;
      }
      // Reflective calls wrap exceptions from the invoked method in InvocationTargetException, so
      // the cause is thrown when present to surface the original exception.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Must run before the first decodeText call, which is why the static initializer calls it first.
   */
  static void initDecodeData() {
    decodeTable = new char[]{};
    decodeKey = 9179025869924890501L;
  }

  static {
    // Runs once when the class initializes. Each of the four names is decoded with its own cipher,
    // length and key, and the constants are created in the order that gives them values 0 to 3.
    opCounterAlt = 1;
    initDecodeData();
    long elapsedRealtime = SystemClock.elapsedRealtime();
    char cipher = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
    int len = 11 - Color.argb(0, 0, 0, 0);
    int key = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
    Object[] startingName = new Object[1];
    decodeText(cipher, len, key, startingName);
    SS_Starting = new StreamingStateProxy(((String) startingName[0]).intern());
    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    char cipher1 = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
    int len1 = View.getDefaultSize(0, 0) + 12;
    long uptimeMillis = SystemClock.uptimeMillis();
    int key1 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 30;
    Object[] streamingName = new Object[1];
    decodeText(cipher1, len1, key1, streamingName);
    SS_Streaming = new StreamingStateProxy(((String) streamingName[0]).intern());
    char cipher2 = (char) KeyEvent.getDeadChar(0, 0);
    int len2 = 11 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
    int key2 = 43 - TextUtils.getOffsetBefore("", 0);
    Object[] stoppingName = new Object[1];
    decodeText(cipher2, len2, key2, stoppingName);
    SS_Stopping = new StreamingStateProxy(((String) stoppingName[0]).intern());
    char cipher3 = (char) (2906 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
    int len3 = android.os.Process.getGidForName("") + 16;
    float length = PointF.length(0.0F, 0.0F);
    int key3 = 54 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
    Object[] notStreamingName = new Object[1];
    decodeText(cipher3, len3, key3, notStreamingName);
    SS_NotStreaming = new StreamingStateProxy(((String) notStreamingName[0]).intern());
    // Listed in value order so that swigValues[i].swigValue() equals i.
    swigValues = new StreamingStateProxy[]{SS_Starting, SS_Streaming, SS_Stopping, SS_NotStreaming};
    // Resets automatic numbering after the four constants are built.
    swigNext = 0;
    int ctr = opCounter + 109;
    opCounterAlt = ctr % 128;
    int parity = ctr % 2;
  }
}
