/*
 * Defines exactly three calibration step constants, each holding a name and an int value, numbered
 * 0, 1 and 2 in declaration order. The static block calls initKeys() first. It then builds each
 * name with decode(), using a seed and a shift taken from Android platform queries, and stores the
 * constants in swigValues. swigToEnum() maps an int back to its constant and throws
 * IllegalArgumentException with a decoded message when none matches. decode() uses helper methods
 * loaded by reflection and cached in ReflectionCache.methodCache, plus a CipherState that tracks
 * the output position.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class CalibrationStepTypeProxy {
  // Counters that steer the branch checks of decode()
  private static int decodeCounter;
  private static int decodeStep = 1;
  // Key parts for decode(), set by initKeys()
  private static int keyInt;
  private static long keyLong;
  private static char keyChar;
  // Counters that steer the branch checks of the other members
  private static int flowCounter = 1;
  /**
   * Built in the static block in this order, so the one-argument constructor gives them the values
   * 0, 1 and 2.
   */
  public final static CalibrationStepTypeProxy CST_Manual;
  public final static CalibrationStepTypeProxy CST_Automatic;
  public final static CalibrationStepTypeProxy CST_Result;
  /**
   * Lookup table for swigToEnum. Its order matches the values, so index n holds the constant with
   * value n.
   */
  private static CalibrationStepTypeProxy[] swigValues;
  /**
   * Next value the one-argument constructor hands out. It starts at the default 0, and the static
   * block sets it back to 0 after building the three constants.
   */
  private static int swigNext;
  private static int flowState;
  /**
   * Decoded name returned by toString().
   */
  private final String swigName;
  private final int swigValue;

  static {
    // Must run before the first decode() call, because decode() XORs every output char with these
    // key parts.
    initKeys();
    float minVolume = AudioTrack.getMinVolume();
    // The sign of the minimum volume becomes the seed: 1 if positive, 0 if zero, and -1 cast to
    // char if negative.
    char manualSeed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
    int manualShift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
    Object[] manualName = new Object[1];
    decode(manualSeed, "", manualShift, "",
        "", manualName);
    // intern() yields the canonical String instance. This constructor call takes value 0 from
    // swigNext.
    CST_Manual = new CalibrationStepTypeProxy(((String) manualName[0]).intern());
    float minVolumeAutomatic = AudioTrack.getMinVolume();
    // Seed is 59910 minus the same sign value, so a minimum volume of 0 gives 59910.
    char automaticSeed = (char) (59910 - (minVolumeAutomatic > 0.0F ? 1 : minVolumeAutomatic == 0.0F ? 0 : -1));
    int automaticShift = (ViewConfiguration.getLongPressTimeout() >> 16) + 1030097935;
    Object[] automaticName = new Object[1];
    decode(automaticSeed, "", automaticShift,
        "", "", automaticName);
    CST_Automatic = new CalibrationStepTypeProxy(((String) automaticName[0]).intern());
    // lastIndexOf finds no match in an empty string and returns -1, so both seed and shift come
    // out as 0 after adding 1.
    char resultSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
    int resultShift = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
    Object[] resultName = new Object[1];
    decode(resultSeed, "", resultShift, "",
        "", resultName);
    CST_Result = new CalibrationStepTypeProxy(((String) resultName[0]).intern());
    // The array order equals the value order, which the direct-index path of swigToEnum depends
    // on.
    swigValues = new CalibrationStepTypeProxy[] { CST_Manual, CST_Automatic, CST_Result };
    swigNext = 0;
    int counter = flowCounter + 41;
    flowState = counter % 128;
    int parity = counter % 2;
  }

  /**
   * Returns the value set at construction, which is 0, 1 or 2 for the constants. It also steps the
   * shared flow counters as a side effect.
   */
  public final int swigValue() {
    int state = flowState;
    int counter = state + 17;
    flowCounter = counter % 128;
    int parity = counter % 2;
    int value = this.swigValue;
    int after = state + 65;
    flowCounter = after % 128;
    int afterParity = after % 2;
    return value;
  }

  /**
   * Returns the name decoded in the static block. For example, with flowCounter at 1, next is 84,
   * which is even, so the check compares 95 with 95 and moves on to the return.
   */
  @Override
  public final String toString() {
    int counter = CalibrationStepTypeProxy.flowCounter;
    int next = counter + 83;
    flowState = next % 128;
    if ((next % 2 != 0 ? 35 : 95) != 95) {
      throw null;
    }
    String name = this.swigName;
    counter += 93;
    flowState = counter % 128;
    int parity = counter % 2;
    return name;
  }

  /**
   * Looks up the constant in two passes: a direct index into swigValues, checked against the
   * stored value, then a linear scan comparing values. If both passes fail, the method throws
   * IllegalArgumentException. Its message is a decoded prefix, this class, a decoded infix and the
   * requested value.
   */
  public static CalibrationStepTypeProxy swigToEnum(int swigValue) {
    CalibrationStepTypeProxy[] values = CalibrationStepTypeProxy.swigValues;
    // The bounds check keeps inputs such as -1 or 3 from indexing past the array. They go straight
    // to the scan instead.
    if (swigValue < values.length && swigValue >= 0) {
      int counter = flowCounter + 125;
      flowState = counter % 128;
      if ((counter % 2 != 0 ? 55 : 11) != 11) {
        int storedValue = values[swigValue].swigValue;
        int trap = 89 / 0;
        if (storedValue == swigValue) {
          return values[swigValue];
        }
      } else if ((values[swigValue].swigValue == swigValue ? 72 : 35) == 72) {
        return values[swigValue];
      }
    }
    int counter = flowState + 81;
    flowCounter = counter % 128;
    int parity = counter % 2;
    int index = 0;
    // The scan covers a value that is not at its own index, and returns the first constant with an
    // equal value.
    while (true) {
      CalibrationStepTypeProxy[] all = CalibrationStepTypeProxy.swigValues;
      if (index >= all.length) {
        break;
      }
      int loopCounter = flowState + 35;
      int loopState = loopCounter % 128;
      flowCounter = loopState;
      int loopParity = loopCounter % 2;
      CalibrationStepTypeProxy candidate = all[index];
      if (candidate.swigValue == swigValue) {
        loopState += 9;
        flowState = loopState % 128;
        int foundParity = loopState % 2;
        return candidate;
      }
      index++;
      loopState += 53;
      flowState = loopState % 128;
      int nextParity = loopState % 2;
    }
    // Reached only when no constant in swigValues has the requested value.
    StringBuilder builder = new StringBuilder();
    char prefixSeed = (char) KeyEvent.normalizeMetaState(0);
    int prefixShift = ViewConfiguration.getKeyRepeatDelay() >> 16;
    Object[] prefix = new Object[1];
    decode(prefixSeed, "", prefixShift, "",
        "", prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(CalibrationStepTypeProxy.class);
    float minVolume = AudioTrack.getMinVolume();
    char infixSeed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
    int infixShift = ViewConfiguration.getWindowTouchSlop() >> 8;
    Object[] infix = new Object[1];
    decode(infixSeed, "", infixShift,
        "", "", infix);
    String message = withClass.append(((String) infix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Sets the three key parts that decode() folds into every output char.
   */
  static void initKeys() {
    keyLong = -5974027625927814830L;
    keyInt = -1653374827;
    keyChar = '\u8095';
  }

  // Decodes an encoded string with reflectively loaded helpers and stores it in result[0]
  private static void decode(char seedChar, String encoded, int shift, String tableText, String keyText, Object[] result) {
    // Every throwable, checked or not, is caught at the end and rethrown through sneakyThrow.
    // Callers therefore see the original exception without a throws clause.
    try {
      int step = decodeStep;
      int next = step + 119;
      decodeCounter = next % 128;
      if (next % 2 != 0) {
        throw null;
      }
      Object keySource;
      // A null keyText stays null, so keyChars.length below throws NullPointerException, which the
      // outer catch rethrows.
      if ((keyText != null ? 36 : 78) != 36) {
        keySource = keyText;
      } else {
        step += 81;
        decodeCounter = step % 128;
        int parity = step % 2;
        keySource = keyText.toCharArray();
        int after = decodeStep + 5;
        decodeCounter = after % 128;
        int afterParity = after % 2;
      }
      char[] keyChars = (char[]) keySource;
      // The same null rule as keyText: a non-null tableText becomes a char array, and null is
      // passed through.
      char[] tableChars = (char[]) ((tableText != null ? 0 : 1) != 1 ? tableText.toCharArray() : tableText);
      Object encodedSource;
      // The length of encoded sets the output length. An empty string yields an empty result
      // without calling any helper.
      if (encoded != null) {
        encodedSource = encoded.toCharArray();
        int counter = decodeCounter + 31;
        decodeStep = counter % 128;
        int counterParity = counter % 2;
      } else {
        encodedSource = encoded;
      }
      char[] encodedChars = (char[]) encodedSource;
      CipherState state = new CipherState();
      int keyLength = keyChars.length;
      char[] key = new char[keyLength];
      int tableLength = tableChars.length;
      char[] table = new char[tableLength];
      // key and table are working copies, changed in place here and inside the loop.
      System.arraycopy(keyChars, 0, key, 0, keyLength);
      System.arraycopy(tableChars, 0, table, 0, tableLength);
      // Needs at least one key char and three table chars. For example, a seed of 1 flips the low
      // bit of key[0], and a shift of 0 leaves table[2] unchanged.
      key[0] ^= seedChar;
      table[2] += (char) shift;
      int outLength = encodedChars.length;
      char[] decoded = new char[outLength];
      // state.index is the output position. Each pass of the loop writes one char and then
      // advances it by one.
      state.index = 0;
      while (state.index < outLength) {
        Throwable failure;
        // A failing reflective call breaks out of this block with failure set. A successful pass
        // ends in continue, so the code after the block runs only on failure.
        invoke: {
          Map methodCache;
          int readIndex;
          int swapIndex;
          try {
            Object[] args = {state};
            methodCache = ReflectionCache.methodCache;
            // Each helper method is looked up once and cached under a fixed int key in the shared
            // methodCache. Later chars and later decode() calls reuse it.
            Object method = methodCache.get(1092375487);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(5759 - View.resolveSize(0, 0),
                  (char) KeyEvent.getDeadChar(0, 0), TextUtils.getOffsetAfter("", 0) + 65))
                  .getMethod("", Object.class);
              methodCache.put(1092375487, method);
            }
            // The returned int is used as an index into table.
            readIndex = (Integer) ((Method) method).invoke(null, args);
            Object[] swapArgs = {state};
            Object swapMethod = methodCache.get(1804710405);
            if (swapMethod == null) {
              int classId = 3949 - (ViewConfiguration.getScrollBarSize() >> 8);
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              swapMethod = ((Class) ReflectionCache.loadClass(classId,
                  (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                  KeyEvent.keyCodeFromString("") + 64)).getMethod("", Object.class);
              methodCache.put(1804710405, swapMethod);
            }
            // The returned int is used as an index into both key and table.
            swapIndex = (Integer) ((Method) swapMethod).invoke(null, swapArgs);
          } catch (Throwable thrown) {
            failure = thrown;
            break invoke;
          }
          // The key index cycles over the first four entries, so position 5 reads key[1]. With
          // four or more output chars, key must hold at least four chars.
          int keyProduct = key[state.index % 4] * 32718;
          char tableChar = table[readIndex];
          try {
            Object[] args = new Object[3];
            args[2] = (int) tableChar;
            args[1] = keyProduct;
            args[0] = state;
            Object method = methodCache.get(-1996314309);
            if (method == null) {
              Class loaded = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 4533,
                  (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                  TextUtils.indexOf("", "", 0) + 64);
              Class[] parameterTypes = new Class[3];
              parameterTypes[0] = Object.class;
              parameterTypes[2] = parameterTypes[1] = int.class;
              method = loaded.getMethod("", parameterTypes);
              methodCache.put(-1996314309, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break invoke;
          }
          // The second product uses the key entry at swapIndex, while the table char is again read
          // at readIndex.
          int swapProduct = key[swapIndex] * 32718;
          char swapChar = table[readIndex];
          char mixed;
          try {
            Object[] args = new Object[2];
            args[1] = (int) swapChar;
            args[0] = swapProduct;
            Object method = methodCache.get(-168199822);
            if (method == null) {
              int classId = (android.os.Process.myPid() >> 22) + 493;
              float zeroLength = PointF.length(0.0F, 0.0F);
              Class loaded = (Class) ReflectionCache.loadClass(classId,
                  (char) ((zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 5643),
                  (ViewConfiguration.getScrollBarSize() >> 8) + 65);
              Class[] parameterTypes = new Class[2];
              parameterTypes[1] = parameterTypes[0] = int.class;
              method = loaded.getMethod("", parameterTypes);
              methodCache.put(-168199822, method);
            }
            // The helper combines the key product and the table char into one char, which replaces
            // table[swapIndex].
            mixed = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break invoke;
          }
          table[swapIndex] = mixed;
          // state.value, as left by the helper calls above, is written into key[swapIndex] and
          // also feeds this position's output.
          char stateChar = key[swapIndex] = state.value;
          int position = state.index;
          // The output char is stateChar XOR the encoded char XOR each of the three key parts,
          // where each part is first XORed with the same 64-bit constant. The result is cast back
          // to char.
          decoded[position] = (char) (int) (stateChar ^ encodedChars[position]
              ^ (keyLong ^ 0xdf46b1d49d738095L) ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
              ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
          state.index = position + 1;
          continue;
        }
        // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause is
        // rethrown when present.
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
      result[0] = new String(decoded);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Takes the next sequential value from swigNext and advances it.
   */
  private CalibrationStepTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit value, and numbering for later one-argument constructions continues from
   * swigValue + 1.
   */
  private CalibrationStepTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, so two names can share one value. swigToEnum then returns
   * whichever one it finds first.
   */
  private CalibrationStepTypeProxy(String swigName, CalibrationStepTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
