/*
 * Defines four named radio sensitivity levels as a SWIG-style typed enum, where each instance
 * pairs a name string with an integer value. The static initializer gets each name from
 * decryptProblem. That method runs a 16-round Feistel-style block routine over an int array, using
 * a key schedule from initKeys. Its helper methods are loaded by reflection and cached in
 * ReflectionCache.methodCache. Instances are built in declaration order, so the shared swigNext
 * counter numbers them 0 to 3. swigToEnum maps an integer back to an instance by direct index
 * first and linear search second. Static counters stateA, stateB, seq and counter are stepped
 * modulo 128 alongside the main work.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class RadioSensitivityModeProxy {
  private static int stateB;
  private static int stateA = 1;
  /**
   * Key schedule read by decryptProblem. initKeys must set it before the first decode, because a
   * null schedule fails when its length is read.
   */
  private static int[] keys;
  private static int seq = 1;
  public final static RadioSensitivityModeProxy RS_High;
  public final static RadioSensitivityModeProxy RS_Medium;
  public final static RadioSensitivityModeProxy RS_Low;
  public final static RadioSensitivityModeProxy RS_Off;
  /**
   * Lookup table for swigToEnum. Its order must match construction order so that the instance at
   * index i carries swigValue i, which is what the fast path checks.
   */
  private static RadioSensitivityModeProxy[] swigValues;
  /**
   * Starts at the default 0, so the single-argument constructor gives RS_High 0, RS_Medium 1,
   * RS_Low 2 and RS_Off 3.
   */
  private static int swigNext;
  private static int counter;
  private final String swigName;
  private final int swigValue;

  static {
    initKeys();
    Object[] high = new Object[1];
    // The second argument is how many decoded characters to keep. The edge slop is far below
    // 65536, so shifting it right by 16 gives 0 and the count is 7.
    decryptProblem(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 7, high);
    // Interning makes equal names share one String instance.
    RS_High = new RadioSensitivityModeProxy(((String) high[0]).intern());
    Object[] medium = new Object[1];
    decryptProblem(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 9, medium);
    RS_Medium = new RadioSensitivityModeProxy(((String) medium[0]).intern());
    Object[] low = new Object[1];
    // MeasureSpec.getSize(0) is 0, so six characters are kept.
    decryptProblem(new int[]{}, 6 - View.MeasureSpec.getSize(0), low);
    RS_Low = new RadioSensitivityModeProxy(((String) low[0]).intern());
    Object[] off = new Object[1];
    // The pressed-state duration is far below 65536 and shifts to 0, again giving six characters.
    decryptProblem(new int[]{}, 6 - (ViewConfiguration.getPressedStateDuration() >> 16), off);
    RS_Off = new RadioSensitivityModeProxy(((String) off[0]).intern());
    swigValues = new RadioSensitivityModeProxy[]{RS_High, RS_Medium, RS_Low, RS_Off};
    // Resets numbering after the four constants, so any later single-argument construction would
    // start again at 0.
    swigNext = 0;
    int step = seq + 7;
    counter = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
  }

  /**
   * Takes the current swigNext and then increments it, so the order of construction fixes each
   * value.
   */
  private RadioSensitivityModeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes an encrypted string constant and stores it in createView[0].
  private static void decryptProblem(int[] discreteLocation, int problemCurrent,
                                     Object[] createView) {
    // The input packs two 16-bit chars per int, so the output buffer holds twice as many chars as
    // there are ints. Each pass of the block loop consumes two ints, writes four chars, and the
    // result is trimmed to problemCurrent characters.
    try {
      BlueBottleCallbacksHandler block = new BlueBottleCallbacksHandler();
      char[] blockChars = new char[4];
      char[] chars = new char[discreteLocation.length * 2];
      int[] keySchedule = RadioSensitivityModeProxy.keys;
      Throwable error;
      decode: {
        // Each schedule entry is replaced by the result of a reflectively loaded static int-to-int
        // method. Any failure jumps to the shared error handling after the decode block.
        if (keySchedule != null) {
          int count = keySchedule.length;
          int[] decoded = new int[count];
          for (int k = 0; k < count; k++) {
            int entry = keySchedule[k];
            int value;
            try {
              Object[] args = {entry};
              Map methodCache = ReflectionCache.methodCache;
              // The method is cached under a fixed integer key, so the class is loaded and the
              // method looked up only on the first miss.
              Object method = methodCache.get(1603977580);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout()
                    >> 16) + 756, (char) Drawable.resolveOpacity(0, 0), View.resolveSize(0, 0) + 69))
                    .getMethod("", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break decode;
            }
            decoded[k] = value;
          }
          keySchedule = decoded;
        }
        // This first decoded schedule only supplies the length. The keys actually used come from a
        // second pass over the same static array below.
        int keyCount = keySchedule.length;
        int[] roundKeys = new int[keyCount];
        int[] freshKeys = RadioSensitivityModeProxy.keys;
        if (freshKeys != null) {
          int count = freshKeys.length;
          int[] decoded = new int[count];
          for (int k = 0; k < count; k++) {
            int entry = freshKeys[k];
            int value;
            try {
              Object[] args = {entry};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(756
                    - ExpandableListView.getPackedPositionGroup(0L),
                    (char) TextUtils.getCapsMode("", 0, 0),
                    ExpandableListView.getPackedPositionType(0L) + 69)).getMethod("", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break decode;
            }
            decoded[k] = value;
          }
          freshKeys = decoded;
        }
        // Both passes start from the same keys array, so freshKeys has exactly keyCount entries
        // and the copy cannot overrun.
        System.arraycopy(freshKeys, 0, roundKeys, 0, keyCount);
        // The local index++ below does not touch block.index. It changes only through the
        // reflective helpers that receive block, and the loop ends once it reaches the input
        // length.
        block.index = 0;
        blocks: while (true) {
          int index = block.index;
          if (index < discreteLocation.length) {
            int step = stateA + 121;
            stateB = step % 128;
            int parity = step % 2;
            int first = discreteLocation[index];
            // Each int is split into a high and a low char. For example, first = 0x00410042 gives
            // c0 = 0x0041 and c1 = 0x0042. Reading index + 1 needs an even input length.
            char c0 = blockChars[0] = (char) (first >> 16);
            char c1 = blockChars[1] = (char) first;
            char c2 = blockChars[2] = (char) (discreteLocation[index + 1] >> 16);
            index++;
            char c3 = blockChars[3] = (char) discreteLocation[index];
            // Because c1 is an unsigned char, (c0 << 16) + c1 rebuilds the original int exactly,
            // so left equals discreteLocation[index].
            block.left = (c0 << 16) + c1;
            block.right = (c2 << 16) + c3;
            // permuteKeys is called on roundKeys before and after every block, so whatever it does
            // to the array carries over into the next block.
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            // 16 Feistel rounds over the two halves of the block
            for (int round = 0; round < 16; round++) {
              // The compound assignment stores left XOR roundKeys[round] back into block.left
              // before roundFunction sees it. The helper result then becomes the new right half.
              int mixed = BlueBottleCallbacksHandler.roundFunction(block.left ^= roundKeys[round]);
              int value;
              try {
                // The argument order (block, mixed, block, block) matches the looked-up signature
                // (Object, int, Object, Object).
                Object[] args = new Object[4];
                args[3] = block;
                args[2] = block;
                args[1] = mixed;
                args[0] = block;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(615075933);
                if (method == null) {
                  long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  method = ((Class) ReflectionCache.loadClass((timeout < 0L ? -1
                      : timeout == 0L ? 0 : 1) + 4790,
                      (char) Gravity.getAbsoluteGravity(0, 0), 64 - Drawable.resolveOpacity(0, 0)))
                      .getMethod("", Object.class, int.class, Object.class, Object.class);
                  methodCache.put(615075933, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                error = e;
                break blocks;
              }
              // Swaps the halves, as each Feistel round requires.
              block.left = block.right;
              block.right = value;
            }
            int left = block.left;
            int right = block.right;
            // Output whitening after the 16 rounds, with the halves crossed. For example, left = 5
            // and roundKeys[16] = 3 give a new right of 6. This needs at least 18 round keys.
            int newRight = left ^ roundKeys[16];
            block.right = newRight;
            int newLeft = right ^ roundKeys[17];
            block.left = newLeft;
            blockChars[0] = (char) (newLeft >>> 16);
            blockChars[1] = (char) newLeft;
            blockChars[2] = (char) (newRight >>> 16);
            blockChars[3] = (char) newRight;
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            int position = block.index;
            // position counts ints. Two ints yield four chars starting at position * 2, which fits
            // the buffer of twice the input length.
            chars[position * 2] = blockChars[0];
            chars[position * 2 + 1] = blockChars[1];
            chars[position * 2 + 2] = blockChars[2];
            chars[position * 2 + 3] = blockChars[3];
            try {
              // Reflective call on the block after its output is written. Its failure also goes to
              // the shared rethrow.
              Object[] args = {block, block};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-118325448);
              if (method == null) {
                float complex = TypedValue.complexToFloat(0);
                method = ((Class) ReflectionCache.loadClass((complex > 0.0F ? 1
                    : complex == 0.0F ? 0 : -1) + 825,
                    (char) (TextUtils.indexOf("", '0', 0) + 1), 67 - MotionEvent.axisFromString("")))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(-118325448, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              error = e;
              break;
            }
            int nextStep = stateB + 87;
            stateA = nextStep % 128;
            int nextParity = nextStep % 2;
            continue;
          }
          // problemCurrent must not exceed the buffer length, or the String constructor throws
          // StringIndexOutOfBoundsException.
          String text = new String(chars, 0, problemCurrent);
          int step = stateA + 9;
          stateB = step % 128;
          if (step % 2 != 0) {
            int resumeSource = 93 / 0;
            createView[0] = text;
            return;
          }
          createView[0] = text;
          return;
        }
      }
      // Reached only through a break from a catch. Reflection wraps the helper's exception in
      // InvocationTargetException, so the cause is thrown when present.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void initKeys() {
    keys = new int[]{};
  }

  /**
   * For example, swigToEnum(2) returns RS_Low on the fast path, because swigValues[2].swigValue is
   * 2. Negative or too-large values fall through to the search.
   */
  public static RadioSensitivityModeProxy swigToEnum(int swigValue) {
    int step = counter + 115;
    int next = step % 128;
    seq = next;
    int parity = step % 2;
    RadioSensitivityModeProxy[] values = RadioSensitivityModeProxy.swigValues;
    if (swigValue < values.length) {
      int rangeStep = next + 11;
      counter = rangeStep % 128;
      int rangeParity = rangeStep % 2;
      if (swigValue >= 0) {
        next += 13;
        counter = next % 128;
        int directParity = next % 2;
        RadioSensitivityModeProxy proxy = values[swigValue];
        if (proxy.swigValue == swigValue)
          return proxy;
      }
    }
    // Linear search covers tables whose index and value disagree. If nothing matches, an
    // IllegalArgumentException is built.
    for (int i = 0; i < RadioSensitivityModeProxy.swigValues.length; i++) {
      if (RadioSensitivityModeProxy.swigValues[i].swigValue == swigValue)
        return RadioSensitivityModeProxy.swigValues[i];
      int loopStep = counter + 29;
      seq = loopStep % 128;
      int loopParity = loopStep % 2;
    }
    Object[] prefix = new Object[1];
    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the length is -16777208 + 16777216
    // = 8.
    decryptProblem(new int[]{}, -16777208 - Color.rgb(0, 0, 0), prefix);
    StringBuilder builder = new StringBuilder().append(((String) prefix[0]).intern()).append(RadioSensitivityModeProxy.class);
    float distance = PointF.length(0.0F, 0.0F);
    Object[] suffix = new Object[1];
    // PointF.length(0, 0) is 0, so its sign is 0 and twelve characters are kept.
    decryptProblem(new int[]{}, 12 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1), suffix);
    throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(swigValue).toString());
  }

  /**
   * Returns the value stored at construction. The counter updates do not change it.
   */
  public final int swigValue() {
    int step = counter + 59;
    int next = seq = step % 128;
    int parity = step % 2;
    int value = this.swigValue;
    int nextStep = next + 59;
    counter = nextStep % 128;
    if (nextStep % 2 != 0) {
      int trap = 0 / 0;
    }
    return value;
  }

  @Override
  public final String toString() {
    int current = seq;
    int step = current + 123;
    counter = step % 128;
    int parity = step % 2;
    String name = this.swigName;
    int nextStep = current + 57;
    counter = nextStep % 128;
    if (nextStep % 2 != 0) {
      throw null;
    }
    return name;
  }

  /**
   * Sets an explicit value and moves swigNext past it, so later single-argument instances continue
   * numbering from value + 1.
   */
  private RadioSensitivityModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Creates an alias that shares another instance's value, and continues numbering after it.
   */
  private RadioSensitivityModeProxy(String swigName, RadioSensitivityModeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The unchecked cast to T, which erases to Throwable, lets checked exceptions leave without a
   * throws clause. The RuntimeException return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
