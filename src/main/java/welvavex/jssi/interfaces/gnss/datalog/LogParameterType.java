/*
 * Builds a fixed set of named log parameter kinds as static constants, each a
 * LogParameterTypeGeneric made from a name string produced while the class loads. The static
 * initializer first sets the key fields through initKeys. It then derives each name with one of
 * two private decoders, which leave their result in a one-element Object array that the caller
 * reads and interns. decodeBlockString transforms the input two characters at a time through 16
 * rounds. decodeCharString maps a shared character table and then applies optional per-character,
 * rotation, reversal and subtraction passes. Both decoders delegate single steps to static methods
 * fetched by reflection and kept in ReflectionCache.methodCache under fixed integer keys.
 */
package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlockCursor;
import welvavex.jssi.internal.CharCursor;

/**
 * Log parameter type definitions. Use this object to specify a
 * specific log parameter.
 */
public class LogParameterType
{
  /* Gets the type name. */
  @Override
  public String toString()
  {
    // The returned value is just the name field; the counter arithmetic around it keeps
    // typeCounter and typeCounterMirror in 0..127 through % 128, for example typeCounterMirror 0
    // gives step 13 and typeCounter 13.
    int step = typeCounterMirror + 13;
    int nextStep = typeCounter = step % 128;
    int stepParity = step % 2;
    String name = this.name;
    int finalStep = nextStep + 89;
    typeCounterMirror = finalStep % 128;
    if (finalStep % 2 != 0) {
      int trap = 47 / 0;
    }
    return name;
  }

  /**
   * Recording duration parameter
   */
  public static final LogParameterTypeGeneric<ILogDurationParameter> LogDuration;

  /**
   * Antenna height parameter
   */
  public static final LogParameterTypeGeneric<ILogAntennaHeightParameter> LogAntennaHeight;

  /**
   * Point name parameter
   */
  public static final LogParameterTypeGeneric<ILogPointNameParameter> LogPointName;

  /**
   * Point code parameter
   */
  public static final LogParameterTypeGeneric<ILogPointCodeParameter> LogPointCode;

  /**
   * Log interval parameter
   */
  public static final LogParameterTypeGeneric<ILogIntervalParameter> LogInterval;

  /**
   * Start time parameter.
   */
  public static final LogParameterTypeGeneric<ILogStartTimeParameter> LogStartTime;

  /**
   * Fast static time parameter
   */
  public static final LogParameterTypeGeneric<ILogFastStaticTimeParameter> LogFastStaticTime;

  /**
   * Diagnostic parameter
   */
  public static final LogParameterTypeGeneric<ILogDiagnosticParameter> LogDiagnostic;

  /**
   * File parameter
   */
  public static final LogParameterTypeGeneric<ILogFileParameter> LogFile;

  /**
   * Post-processing assessment parameter
   */
  public static final LogParameterTypeGeneric<ILogPostProcessingAssessmentParameter> LogPPA;

  /**
   * Constructor.
   */
  protected LogParameterType(String logParameterName)
  {
      // The name is stored as given with no check, so a null here makes toString return null.
      name = logParameterName;
  }

  /**
   * Set once by the constructor and read only by toString, so each instance keeps one name for its
   * lifetime.
   */
  private final String name;

    /**
     * These four counters are rewritten by toString, the static initializer and both decoders,
     * always as a sum taken % 128, so each stays in 0..127 after its first update.
     */
    private static int decodeCounterMirror;
    private static int decodeCounter = 1;
    private static int typeCounter = 1;
    private static int typeCounterMirror;
    /**
     * roundKey0 and roundKey1 feed the first half of each round in decodeBlockString and roundKey2
     * and roundKey3 the second half; all four are set by initKeys.
     */
    private static char roundKey0;
    private static char roundKey1;
    private static char roundKey2;
    private static char roundKey3;
    /**
     * Character table that decodeCharString maps and then slices with the layout offset and
     * length; if it were null, the mapping pass would be skipped and arraycopy would receive null.
     */
    private static char[] encodedChars;

    /**
     * Must run before either decoder, because both read these fields; the static block calls it as
     * its first step.
     */
    static void initKeys() {
        roundKey2 = '\u6cf5';
        roundKey3 = '\uf857';
        roundKey0 = '\u7cd7';
        roundKey1 = '\uc8a1';
        encodedChars = new char[]{};
    }

    static {
        // Static final fields are assigned in this order, and each name comes from a decoder that
        // reads the keys, so initKeys has to come first.
        initKeys();
        // The length passed to decodeBlockString is how many decoded characters are kept, through
        // new String(decoded, 0, length).
        int durationLength = 11 - KeyEvent.keyCodeFromString("");
        Object[] durationResult = new Object[1];
        decodeBlockString("", durationLength, durationResult);
        // The decoder leaves its String in slot 0; intern() makes equal names share one instance.
        String durationName = ((String) durationResult[0]).intern();
        LogDuration = new LogParameterTypeGeneric<>(durationName);
        int antennaHeightLength = 16 - Color.red(0);
        Object[] antennaHeightResult = new Object[1];
        decodeBlockString("", antennaHeightLength, antennaHeightResult);
        String antennaHeightName = ((String) antennaHeightResult[0]).intern();
        LogAntennaHeight = new LogParameterTypeGeneric<>(antennaHeightName);
        // decodeCharString reads layout[0] through layout[3] as offset, length, delta and
        // rotation.
        int[] pointNameLayout = {};
        Object[] pointNameResult = new Object[1];
        // The boolean selects whether decodeCharString reverses the characters before subtracting
        // delta.
        decodeCharString(pointNameLayout, "", true, pointNameResult);
        String pointNameName = ((String) pointNameResult[0]).intern();
        LogPointName = new LogParameterTypeGeneric<>(pointNameName);
        int pointCodeLength = 11 - TextUtils.indexOf("", '0');
        Object[] pointCodeResult = new Object[1];
        decodeBlockString("", pointCodeLength, pointCodeResult);
        String pointCodeName = ((String) pointCodeResult[0]).intern();
        LogPointCode = new LogParameterTypeGeneric<>(pointCodeName);
        int intervalLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 11;
        Object[] intervalResult = new Object[1];
        decodeBlockString("", intervalLength, intervalResult);
        String intervalName = ((String) intervalResult[0]).intern();
        LogInterval = new LogParameterTypeGeneric<>(intervalName);
        int[] startTimeLayout = {};
        Object[] startTimeResult = new Object[1];
        decodeCharString(startTimeLayout, "", false, startTimeResult);
        String startTimeName = ((String) startTimeResult[0]).intern();
        LogStartTime = new LogParameterTypeGeneric<>(startTimeName);
        int[] fastStaticTimeLayout = {};
        Object[] fastStaticTimeResult = new Object[1];
        decodeCharString(fastStaticTimeLayout, "", false, fastStaticTimeResult);
        String fastStaticTimeName = ((String) fastStaticTimeResult[0]).intern();
        LogFastStaticTime = new LogParameterTypeGeneric<>(fastStaticTimeName);
        int[] diagnosticLayout = {};
        Object[] diagnosticResult = new Object[1];
        decodeCharString(diagnosticLayout, "", true, diagnosticResult);
        String diagnosticName = ((String) diagnosticResult[0]).intern();
        LogDiagnostic = new LogParameterTypeGeneric<>(diagnosticName);
        int fileLength = ExpandableListView.getPackedPositionGroup(0L) + 7;
        Object[] fileResult = new Object[1];
        decodeBlockString("", fileLength, fileResult);
        String fileName = ((String) fileResult[0]).intern();
        LogFile = new LogParameterTypeGeneric<>(fileName);
        int[] ppaLayout = {};
        Object[] ppaResult = new Object[1];
        decodeCharString(ppaLayout, "", true, ppaResult);
        String ppaName = ((String) ppaResult[0]).intern();
        LogPPA = new LogParameterTypeGeneric<>(ppaName);
        // Final counter update of class initialization; the value is taken % 128 like the others.
        int step = typeCounter + 111;
        typeCounterMirror = step % 128;
        int stepParity = step % 2;
    }

  /*
   * Decodes an obfuscated string two characters at a time in 16 rounds;
   * the round functions are looked up reflectively and cached.
   */
  private static void decodeBlockString(String encoded, int length, Object[] result)
  {
    // The input must be non-null, because source.length is read right away. Characters are
    // consumed in pairs through source[position + 1], so the input needs an even length.
    try {
      char[] source = encoded != null ? encoded.toCharArray() : null;
      BlockCursor cursor = new BlockCursor();
      // decoded is as long as the input, and length then trims it. A length above the input length
      // makes new String throw.
      char[] decoded = new char[source.length];
      // position is re-read from cursor.index on each pass, so the reflected call after each pair
      // is the only thing that moves this loop forward.
      cursor.index = 0;
      char[] pair = new char[2];
      while (true) {
        int position = cursor.index;
        if (position >= source.length) {
          String text = new String(decoded, 0, length);
          int step = decodeCounter + 93;
          decodeCounterMirror = step % 128;
          if (step % 2 != 0) {
            int trap = 95 / 0;
            result[0] = text;
            return;
          }
          result[0] = text;
          return;
        }
        pair[0] = source[position];
        position++;
        pair[1] = source[position];
        // sum starts at 58224 and drops by 40503 per round, so after 16 rounds it is 58224 - 16 *
        // 40503 = -589824.
        int sum = 58224;
        int round = 0;
        while (true) {
          Throwable failure;
          rounds: {
            if (round < 16) {
              int step = decodeCounterMirror + 19;
              decodeCounter = step % 128;
              int stepParity = step % 2;
              char right = pair[1];
              char left = pair[0];
              // Operator precedence makes this (left + sum) ^ ((left << 4) + k), where k is the
              // low 16 bits of roundKey0 XOR the long constant, cut by the (char) cast.
              int mixed = left + sum ^ (left << 4) + (char) (int) (roundKey0 ^ 0x87e609499c6fcf0eL);
              // left is a char, so it widens to a non-negative int and >>> 5 acts like a plain
              // right shift.
              int shifted = left >>> 5;
              char key = roundKey1;
              Map methodCache;
              char value;
              try {
                Object[] args = new Object[4];
                args[3] = (int) key;
                args[2] = shifted;
                args[1] = mixed;
                args[0] = (int) right;
                methodCache = ReflectionCache.methodCache;
                // The method is looked up once and cached; both half-rounds use the same cache
                // key, so the lookup at the second half only loads a class if this one has not yet
                // stored it.
                Object method = methodCache.get(-935634262);
                if (method == null) {
                  Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                          >> 24) + 3884, (char) (43135 - (ViewConfiguration.getTapTimeout() >> 16)),
                          TextUtils.indexOf("", '0') + 66);
                  Class[] parameterTypes = new Class[4];
                  Class<Integer> intType = int.class;
                  parameterTypes[0] = intType;
                  parameterTypes[1] = intType;
                  parameterTypes[2] = intType;
                  parameterTypes[3] = intType;
                  method = type.getMethod("", parameterTypes);
                  methodCache.put(-935634262, method);
                }
                // invoke with a null receiver means a static method; its boxed Character result is
                // unboxed into value.
                value = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                // The error is saved and the labeled block is left so that the shared code after
                // it unwraps and rethrows.
                failure = error;
                break rounds;
              }
              // The new right half depends on the old left half. The next step mixes this updated
              // right half to produce the new left half, so the two assignments cannot swap
              // places.
              pair[1] = value;
              char leftAgain = pair[0];
              int mixedAgain = value + sum
                      ^ (value << 4) + (char) (int) (roundKey2 ^ 0x87e609499c6fcf0eL);
              int shiftedAgain = value >>> 5;
              char keyAgain = roundKey3;
              char valueAgain;
              try {
                Object[] args = new Object[4];
                args[3] = (int) keyAgain;
                args[2] = shiftedAgain;
                args[1] = mixedAgain;
                args[0] = (int) leftAgain;
                Object method = methodCache.get(-935634262);
                if (method == null) {
                  float complexToFloat = TypedValue.complexToFloat(0);
                  Class type = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                          : complexToFloat == 0.0F ? 0 : -1) + 3884,
                          (char) (43135 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                          TextUtils.getCapsMode("", 0, 0) + 65);
                  Class[] parameterTypes = new Class[4];
                  Class<Integer> intType = int.class;
                  parameterTypes[0] = intType;
                  parameterTypes[1] = intType;
                  parameterTypes[2] = intType;
                  parameterTypes[3] = intType;
                  method = type.getMethod("", parameterTypes);
                  methodCache.put(-935634262, method);
                }
                valueAgain = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                failure = error;
                break rounds;
              }
              pair[0] = valueAgain;
              // The round constant changes every round, so each of the 16 rounds mixes with a
              // different sum.
              sum -= 40503;
              round++;
              int roundStep = decodeCounterMirror + 97;
              decodeCounter = roundStep % 128;
              int roundParity = roundStep % 2;
              continue;
            }
            // After all 16 rounds the finished pair is written at the slot the cursor points to,
            // then the cursor object is passed to the reflected method.
            int slot = cursor.index;
            decoded[slot] = pair[0];
            decoded[slot + 1] = pair[1];
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-484885272);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(8472
                        - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        (char) (48655 - TextUtils.indexOf("", '0')), KeyEvent.getDeadChar(0, 0) + 65))
                        .getMethod("", Object.class, Object.class);
                methodCache.put(-484885272, method);
              }
              ((Method) method).invoke(null, args);
              // Leaves the round loop so the outer loop reads the next pair from cursor.index.
              break;
            } catch (Throwable error) {
              failure = error;
            }
          }
          // Method.invoke wraps exceptions thrown by the target in InvocationTargetException;
          // taking the cause rethrows the underlying error when there is one.
          Throwable cause = failure.getCause();
          if (cause != null) {
            throw cause;
          }
          throw failure;
        }
      }
    } catch (Throwable thrown) {
      // Goes through rethrow so checked Throwables leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  /*
   * Decodes an obfuscated string from a slice of the encoded character table,
   * optionally masked, rotated, reversed and shifted.
   */
  private static void decodeCharString(int[] layout, String mask, boolean reverse, Object[] result)
  {
    try
    {
      // flags is null only when mask is null, and then the per-character pass below is skipped.
      byte[] flags = mask != null ? mask.getBytes("") : null;
      CharCursor cursor = new CharCursor();

      // offset and length select the slice of the mapped table, delta is later subtracted from
      // every character, and rotation moves the first rotation characters to the end.
      int offset = layout[0];
      int length = layout[1];
      int delta = layout[2];
      int rotation = layout[3];

      char[] table = encodedChars;
      Throwable failure;
      decode: {
        // Each table character goes through a one-argument reflected method into a new array, so
        // encodedChars itself is left unchanged.
        if (table != null) {
          int tableLength = table.length;
          char[] decodedTable = new char[tableLength];
          for (int i = 0; i < tableLength; i++) {
            char encodedChar = table[i];
            char value;
            try {
              Object[] args = {(int) encodedChar};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-1162266483);
              if (method == null) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                        : globalActionKeyTimeout == 0L ? 0 : 1) + 2912,
                        (char) (Drawable.resolveOpacity(0, 0) + 45446),
                        63 - ExpandableListView.getPackedPositionChild(0L))).getMethod("", int.class);
                methodCache.put(-1162266483, method);
              }
              value = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              failure = error;
              break decode;
            }
            decodedTable[i] = value;
          }
          table = decodedTable;
        }
        char[] chars = new char[length];
        // Throws if offset + length runs past the table, so the layout has to fit the table size.
        System.arraycopy(table, offset, chars, 0, length);
        // flags needs at least length entries; a flag of 1 routes a character to one two-argument
        // method, and any other value routes it to another.
        if (flags != null)
        {
          int step = decodeCounter + 79;
          decodeCounterMirror = step % 128;
          int stepParity = step % 2;
          char[] output = new char[length];
          cursor.index = 0;
          // previous starts at '\0' and then holds the last output character, so each character is
          // transformed together with the one decoded before it.
          char previous = '\0';
          while (true)
          {
            int position = cursor.index;
            if (position >= length) {
              chars = output;
              break;
            }
            int loopStep = decodeCounterMirror + 77;
            decodeCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            if (flags[position] == 1)
            {
              char current = chars[position];
              char value;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(944061237);
                if (method == null) {
                  int classId = 4661 - (ViewConfiguration.getPressedStateDuration() >> 16);
                  char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                  long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                  Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                          66 - (currentThreadTimeMillis < -1L ? -1
                          : currentThreadTimeMillis == -1L ? 0 : 1));
                  Class[] parameterTypes = new Class[2];
                  parameterTypes[1] = parameterTypes[0] = int.class;
                  method = type.getMethod("", parameterTypes);
                  methodCache.put(944061237, method);
                }
                value = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                failure = error;
                break decode;
              }
              output[position] = value;
            }
            else
            {
              char current = chars[position];
              char value;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1639993195);
                if (method == null) {
                  int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7890;
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  Class type = (Class) ReflectionCache.loadClass(classId,
                          (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                          65 - TextUtils.getOffsetAfter("", 0));
                  Class[] parameterTypes = new Class[2];
                  parameterTypes[1] = parameterTypes[0] = int.class;
                  method = type.getMethod("", parameterTypes);
                  methodCache.put(-1639993195, method);
                }
                value = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable error) {
                failure = error;
                break decode;
              }
              output[position] = value;
            }
            // Read before the cursor call, while cursor.index still points at the character just
            // written.
            previous = output[cursor.index];
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(700061167);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(7824
                        - ExpandableListView.getPackedPositionChild(0L),
                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                        65 - View.MeasureSpec.getMode(0))).getMethod("", Object.class, Object.class);
                methodCache.put(700061167, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable error) {
              failure = error;
              break decode;
            }
          }
        }
        // Rotates left by rotation, which must not exceed length; for example "abcde" with
        // rotation 2 copies "ab" to positions 3 and 4 and "cde" to 0 to 2, giving "cdeab".
        if (rotation > 0)
        {
          int step = decodeCounter + 19;
          decodeCounterMirror = step % 128;
          int stepParity = step % 2;
          char[] copy = new char[length];
          System.arraycopy(chars, 0, copy, 0, length);
          int split = length - rotation;
          System.arraycopy(copy, 0, chars, split, rotation);
          System.arraycopy(copy, rotation, chars, 0, split);
        }
        // Builds a new array in reverse order, so "abc" becomes "cba"; the cursor only holds the
        // loop index.
        if (reverse)
        {
          char[] reversed = new char[length];
          int i = 0;
          while (true) {
            cursor.index = i;
            i = cursor.index;
            if (i >= length) {
              break;
            }
            reversed[i] = chars[length - i - 1];
            i++;
          }
          chars = reversed;
        }
        // Subtracts delta from every character; for example 'd' with delta 3 becomes 'a'.
        if (delta > 0)
        {
          int i = 0;
          while (true) {
            cursor.index = i;
            i = cursor.index;
            if (i >= length) {
              break;
            }
            // layout[2] is the same value as delta. The compound assignment casts back to char, so
            // results wrap modulo 65536 instead of going negative.
            chars[i] -= layout[2];
            i++;
          }
        }
        // The result goes back through result[0], matching the convention of decodeBlockString.
        result[0] = new String(chars);
        return;
      }
      // Reached only through break decode; as in decodeBlockString, the reflective wrapper is
      // unwrapped before rethrowing.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  /**
   * T is inferred as RuntimeException at each call site, so any Throwable is thrown unchecked. The
   * method never returns, and its return type only lets callers write throw rethrow(x) so flow
   * analysis sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
