/*
 * Defines six constants of a SWIG-style enum class, each holding a name and an integer value, plus
 * swigToEnum to map an integer back to its constant. The static initializer loads the key material
 * first, then decodes each constant's name with decodeString and creates the constants in a fixed
 * order, so their values run from 0 for SM_Survey to 5 for SM_RemoteAccess. decodeString reverses
 * a pairwise grid substitution, using a key table and grid width it decodes through a reflected
 * method, then XORs every character with a fixed mask. The static counters are rewritten as
 * methods run and always stay in 0 to 127.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class StartupModeProxy {
  /**
   * Counter pair rewritten inside decodeString, each time reduced modulo 128; they hold no decoded
   * data.
   */
  private static int decodeFlowNext;
  private static int decodeFlow = 1;
  /**
   * Counter pair rewritten by swigValue, swigToEnum, toString and the static initializer, each
   * time reduced modulo 128.
   */
  private static int enumFlow = 1;
  /**
   * Encoded key table. decodeString decodes every char before use and reads the result as a
   * row-major grid, so the char at row r and column c is at index r * gridWidth + c.
   */
  private static char[] keyChars;
  /**
   * Encoded grid width. decodeString decodes it with the same reflected method as the key table.
   */
  private static char keyChar;
  public static final StartupModeProxy SM_Survey;
  public static final StartupModeProxy SM_Monitoring;
  public static final StartupModeProxy SM_AutoLevel;
  public static final StartupModeProxy SM_AutoStart;
  public static final StartupModeProxy SM_MachineControl;
  public static final StartupModeProxy SM_RemoteAccess;
  /**
   * Constants in creation order, so for the six constants the array index equals the swigValue,
   * which swigToEnum uses for its direct lookup.
   */
  private static StartupModeProxy[] swigValues;
  /**
   * Next value given by the auto-numbering constructor. It starts at 0 because the field has no
   * initializer.
   */
  private static int swigNext;
  private static int enumFlowNext;
  private final String swigName;
  private final int swigValue;

  static {
    // Must run before any decodeString call, because decodeString reads keyChars and keyChar.
    initKeys();
    int surveyLength = android.os.Process.getGidForName("") + 10;
    byte surveyShift = (byte) (TextUtils.indexOf("", '0') + 61);
    Object[] surveyResult = new Object[1];
    decodeString(surveyLength, surveyShift, "", surveyResult);
    // Interning makes the decoded name the canonical String instance. The one-argument constructor
    // gives this constant value 0 and advances swigNext.
    SM_Survey = new StartupModeProxy(((String) surveyResult[0]).intern());
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    int monitoringLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 12;
    byte monitoringShift = (byte) (85 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
    Object[] monitoringResult = new Object[1];
    decodeString(monitoringLength, monitoringShift, "", monitoringResult);
    SM_Monitoring = new StartupModeProxy(((String) monitoringResult[0]).intern());
    int autoLevelLength = 11 - android.os.Process.getGidForName("");
    byte autoLevelShift = (byte) (143 - AndroidCharacter.getMirror('0'));
    Object[] autoLevelResult = new Object[1];
    decodeString(autoLevelLength, autoLevelShift, "", autoLevelResult);
    SM_AutoLevel = new StartupModeProxy(((String) autoLevelResult[0]).intern());
    int autoStartLength = 12 - (ViewConfiguration.getEdgeSlop() >> 16);
    byte autoStartShift = (byte) (2 - android.os.Process.getGidForName(""));
    Object[] autoStartResult = new Object[1];
    decodeString(autoStartLength, autoStartShift, "", autoStartResult);
    SM_AutoStart = new StartupModeProxy(((String) autoStartResult[0]).intern());
    int machineControlLength = 17 - (ViewConfiguration.getPressedStateDuration() >> 16);
    byte machineControlShift = (byte) (72 - Color.green(0));
    Object[] machineControlResult = new Object[1];
    decodeString(machineControlLength, machineControlShift, "", machineControlResult);
    SM_MachineControl = new StartupModeProxy(((String) machineControlResult[0]).intern());
    int remoteAccessLength = TextUtils.getOffsetBefore("", 0) + 15;
    byte remoteAccessShift = (byte) (30 - (ViewConfiguration.getWindowTouchSlop() >> 8));
    Object[] remoteAccessResult = new Object[1];
    decodeString(remoteAccessLength, remoteAccessShift, "", remoteAccessResult);
    SM_RemoteAccess = new StartupModeProxy(((String) remoteAccessResult[0]).intern());
    // The order here must match creation order, or the direct index check in swigToEnum would miss
    // and fall back to the linear scan.
    swigValues = new StartupModeProxy[]{SM_Survey, SM_Monitoring, SM_AutoLevel, SM_AutoStart, SM_MachineControl, SM_RemoteAccess};
    // Resets auto-numbering, so any later one-argument construction would start again at 0.
    swigNext = 0;
    int b = enumFlow + 35;
    enumFlowNext = b % 128;
    int d = b % 2;
  }

  /**
   * Returns the stored value. The counter updates around the read do not affect the result.
   */
  public final int swigValue() {
    int j = enumFlow + 51;
    int next = enumFlowNext = j % 128;
    int d = j % 2;
    int swigValue = this.swigValue;
    int k = next + 103;
    enumFlow = k % 128;
    int m = k % 2;
    return swigValue;
  }

  private static void initKeys() {
    // Key table and grid width are stored encoded. decodeString decodes them on every call rather
    // than caching them.
    keyChars = new char[]{};
    keyChar = '\u8877';
  }

  /**
   * Looks up the constant with the given value. Example: 3 passes the range check, values[3] is
   * SM_AutoStart with value 3, and it is returned directly. For 7 or -1 the direct check fails,
   * the scan finds nothing, and an IllegalArgumentException is thrown.
   */
  public static StartupModeProxy swigToEnum(int swigValue) {
    StartupModeProxy[] values = StartupModeProxy.swigValues;
    // Both bounds are checked before indexing, so an out-of-range value goes to the scan instead
    // of throwing ArrayIndexOutOfBoundsException.
    if ((swigValue < values.length ? 30 : 29) != 29 && swigValue >= 0) {
      StartupModeProxy startupModeProxy = values[swigValue];
      // The direct hit is accepted only when the stored value matches, which guards against
      // constants that were built with explicit values.
      if ((startupModeProxy.swigValue == swigValue ? 0 : 1) == 0) {
        int i = enumFlowNext + 49;
        enumFlow = i % 128;
        if ((i % 2 == 0 ? 50 : 61) == 50) {
          throw null;
        }
        return startupModeProxy;
      }
    }
    int i = 0;
    // Fallback linear scan over every constant, comparing stored values. It returns the first
    // match.
    while (true) {
      StartupModeProxy[] candidates = StartupModeProxy.swigValues;
      if ((i < candidates.length ? 0 : 1) != 0) {
        break;
      }
      StartupModeProxy startupModeProxy1 = candidates[i];
      if ((startupModeProxy1.swigValue == swigValue ? 21 : 70) == 21) {
        int j = enumFlow + 49;
        enumFlowNext = j % 128;
        int m = j % 2;
        return startupModeProxy1;
      }
      i++;
      int d = enumFlow + 115;
      enumFlowNext = d % 128;
      int m = d % 2;
    }
    // The message is built from a decoded prefix, the class, a decoded infix and the requested
    // value.
    StringBuilder stringBuilder = new StringBuilder();
    int prefixLength = 8 - (ViewConfiguration.getPressedStateDuration() >> 16);
    byte prefixShift = (byte) (ImageFormat.getBitsPerPixel(0) + 18);
    Object[] prefixResult = new Object[1];
    decodeString(prefixLength, prefixShift, "", prefixResult);
    StringBuilder stringBuilder2 = stringBuilder.append(((String) prefixResult[0]).intern()).append(StartupModeProxy.class);
    int infixLength = 12 - Gravity.getAbsoluteGravity(0, 0);
    byte infixShift = (byte) (MotionEvent.axisFromString("") + 109);
    Object[] infixResult = new Object[1];
    decodeString(infixLength, infixShift, "", infixResult);
    String message = stringBuilder2.append(((String) infixResult[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  @Override
  public final String toString() {
    int j = enumFlow + 111;
    enumFlowNext = j % 128;
    if ((j % 2 != 0 ? 1 : 0) == 1)
      throw null;
    return this.swigName;
  }

  /**
   * Auto-numbering constructor. It takes the current swigNext as its value and then increments it.
   */
  private StartupModeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Explicit-value constructor. Later auto-numbered constants continue after it; for example,
   * value 10 makes the next one 11.
   */
  private StartupModeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, so both share one value, and auto-numbering continues after
   * it.
   */
  private StartupModeProxy(String swigName, StartupModeProxy other) {
    this.swigName = swigName;
    this.swigValue = other.swigValue;
    int m = other.swigValue + 1;
    swigNext = m;
  }

  // Decodes an obfuscated string with a two-character grid cipher and stores it in result[0].
  private static void decodeString(int length, byte shift, String encoded, Object[] result) {
    try {
      int step = decodeFlow + 123;
      int state = step % 128;
      decodeFlowNext = state;
      int parity = step % 2;
      Object source;
      // A null encoded string stays null, and input is then null.
      if (encoded != null) {
        state += 95;
        decodeFlow = state % 128;
        int parity2 = state % 2;
        source = encoded.toCharArray();
      } else {
        source = encoded;
      }
      char[] input = (char[]) source;
      CipherState cipherState = new CipherState();
      char[] key = StartupModeProxy.keyChars;
      Throwable failure;
      decode: {
        if (key != null) {
          int keyLength = key.length;
          char[] decodedKey = new char[keyLength];
          for (int index = 0; (index < keyLength ? 5 : 53) != 53; index++) {
            char encodedKeyChar = key[index];
            char decodedChar;
            try {
              Object[] args = {(int) encodedKeyChar};
              // The reflected method is cached in ReflectionCache.methodCache under a fixed
              // integer key, so the class load and method lookup happen once. The same key is
              // reused for the width below, so both decodings share one method.
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1994102592);
              if (method == null) {
                float complexToFloat = TypedValue.complexToFloat(0);
                method = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                    : complexToFloat == 0.0F ? 0 : -1) + 3755,
                    (char) (60747 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 64))
                    .getMethod("", int.class);
                methodCache.put(1994102592, method);
              }
              // Method.invoke returns a boxed Character, which is unboxed into the decoded key
              // entry.
              decodedChar = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              // Any failure leaves the labelled block and reaches the unwrapping code after it,
              // skipping all output.
              failure = e;
              break decode;
            }
            decodedKey[index] = decodedChar;
          }
          key = decodedKey;
        }
        char encodedWidth = StartupModeProxy.keyChar;
        char gridWidth;
        try {
          Object[] args = {(int) encodedWidth};
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(1994102592);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 3756,
                (char) (60747 - (android.os.Process.myTid() >> 22)), Color.alpha(0) + 64))
                .getMethod("", int.class);
            methodCache.put(1994102592, method);
          }
          gridWidth = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          failure = e;
          break decode;
        }
        // For an odd length, the last char has no partner and is only shifted. Example: length 5
        // gives pairLength 4, output[4] = input[4] - shift, and pairs start at 0 and 2.
        char[] output = new char[length];
        int pairLength;
        if ((length % 2 != 0 ? 65 : 45) != 65) {
          pairLength = length;
        } else {
          pairLength = length - 1;
          output[pairLength] = (char) (input[pairLength] - shift);
        }
        if ((pairLength > 1 ? 0 : 1) == 0) {
          int step2 = decodeFlowNext + 85;
          decodeFlow = step2 % 128;
          int parity3 = step2 % 2;
          // CipherState carries the position, both chars and the rows and columns located for the
          // pair. The reflected methods fill it in, so its fields are read only after those calls.
          cipherState.position = 0;
          while (true) {
            int position = cipherState.position;
            if (position >= pairLength) {
              break;
            }
            char first = input[position];
            cipherState.first = first;
            char second = input[position + 1];
            cipherState.second = second;
            // A pair of identical chars skips the grid entirely, and each char is just shifted
            // back by shift.
            if ((first == second ? 0 : 1) != 0) {
              Map methodCache;
              int locatedColumn;
              try {
                Object[] args = new Object[13];
                args[12] = cipherState;
                args[11] = (int) gridWidth;
                args[10] = cipherState;
                args[9] = cipherState;
                args[8] = (int) gridWidth;
                args[7] = cipherState;
                args[6] = cipherState;
                args[5] = (int) gridWidth;
                args[4] = cipherState;
                args[3] = cipherState;
                args[2] = (int) gridWidth;
                args[1] = cipherState;
                args[0] = cipherState;
                methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1004823240);
                if (method == null) {
                  int classId = 9324 - TextUtils.getOffsetBefore("", 0);
                  char classKey = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  Class cipherClass = (Class) ReflectionCache.loadClass(classId, classKey,
                      67 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                  Class[] parameterTypes = new Class[13];
                  parameterTypes[0] = Object.class;
                  parameterTypes[1] = Object.class;
                  Class<Integer> intType = int.class;
                  parameterTypes[2] = intType;
                  parameterTypes[3] = Object.class;
                  parameterTypes[4] = Object.class;
                  parameterTypes[5] = intType;
                  parameterTypes[6] = Object.class;
                  parameterTypes[7] = Object.class;
                  parameterTypes[8] = intType;
                  parameterTypes[9] = Object.class;
                  parameterTypes[10] = Object.class;
                  parameterTypes[11] = intType;
                  parameterTypes[12] = Object.class;
                  method = cipherClass.getMethod("", parameterTypes);
                  methodCache.put(-1004823240, method);
                }
                // The reflected call locates the pair in the grid, filling rows and columns in
                // cipherState, and returns a column that is compared with secondColumn to choose
                // the case.
                locatedColumn = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
              int secondColumn = cipherState.secondColumn;
              // A returned column that differs from secondColumn selects the row or rectangle
              // cases; an equal one selects the reflected index path below.
              if ((locatedColumn == secondColumn ? 0 : 1) != 0) {
                int firstRow = cipherState.firstRow;
                int secondRow = cipherState.secondRow;
                if ((firstRow == secondRow ? 0 : 1) != 1) {
                  int flow = decodeFlowNext;
                  int step3 = flow + 39;
                  decodeFlow = step3 % 128;
                  int parity4 = step3 % 2;
                  // Same row: shift both columns one step to the left.
                  int shiftedFirstColumn = cipherState.firstColumn = (cipherState.firstColumn
                      + gridWidth - 1) % gridWidth;
                  int shiftedSecondColumn = cipherState.secondColumn = (secondColumn
                      + gridWidth - 1) % gridWidth;
                  int outIndex = cipherState.position;
                  output[outIndex] = key[firstRow * gridWidth + shiftedFirstColumn];
                  output[outIndex + 1] = key[secondRow * gridWidth + shiftedSecondColumn];
                  int step4 = flow + 27;
                  decodeFlow = step4 % 128;
                  int parity5 = step4 % 2;
                } else {
                  // Different rows and columns: swap the columns.
                  int secondIndex = secondRow * gridWidth + cipherState.firstColumn;
                  int outIndex = cipherState.position;
                  output[outIndex] = key[firstRow * gridWidth + secondColumn];
                  output[outIndex + 1] = key[secondIndex];
                }
              } else {
                int firstIndex;
                try {
                  Object[] args = new Object[11];
                  args[10] = cipherState;
                  args[9] = (int) gridWidth;
                  args[8] = cipherState;
                  args[7] = (int) gridWidth;
                  args[6] = (int) gridWidth;
                  args[5] = cipherState;
                  args[4] = cipherState;
                  args[3] = (int) gridWidth;
                  args[2] = (int) gridWidth;
                  args[1] = cipherState;
                  args[0] = cipherState;
                  // Here methodCache still refers to the map assigned in the try block above. The
                  // second reflected method returns the key index for the first output char
                  // directly.
                  Object method = methodCache.get(-1349374861);
                  if (method == null) {
                    Class cipherClass = (Class) ReflectionCache.loadClass(9737
                        - (byte) KeyEvent.getModifierMetaStateMask(),
                        (char) TextUtils.getCapsMode("", 0, 0),
                        TextUtils.indexOf("", "", 0) + 39);
                    Class[] parameterTypes = new Class[11];
                    parameterTypes[0] = Object.class;
                    parameterTypes[1] = Object.class;
                    Class<Integer> intType = int.class;
                    parameterTypes[2] = intType;
                    parameterTypes[3] = intType;
                    parameterTypes[4] = Object.class;
                    parameterTypes[5] = Object.class;
                    parameterTypes[6] = intType;
                    parameterTypes[7] = intType;
                    parameterTypes[8] = Object.class;
                    parameterTypes[9] = intType;
                    parameterTypes[10] = Object.class;
                    method = cipherClass.getMethod("", parameterTypes);
                    methodCache.put(-1349374861, method);
                  }
                  firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break decode;
                }
                // The second char is read at its located row and column without any shift.
                int secondIndex = cipherState.secondRow * gridWidth + cipherState.secondColumn;
                int outIndex = cipherState.position;
                output[outIndex] = key[firstIndex];
                output[outIndex + 1] = key[secondIndex];
                int step5 = decodeFlowNext + 17;
                decodeFlow = step5 % 128;
                int parity6 = step5 % 2;
              }
            } else {
              output[position] = (char) (first - shift);
              position++;
              output[position] = (char) (second - shift);
            }
            // Advances by one pair. The identical-pair branch increments only its local copy, so
            // the shared position is not moved twice.
            cipherState.position += 2;
          }
        }
        int index = 0;
        // The XOR runs over the full length, including the odd trailing char and the
        // identical-pair chars.
        while ((index < length ? 0 : 1) != 1) {
          output[index] ^= 0x359a;
          index++;
          int j = decodeFlow + 51;
          decodeFlowNext = j % 128;
          int k = j % 2;
        }
        result[0] = new String(output);
        return;
      }
      // Method.invoke wraps exceptions thrown by the target, so the cause is thrown when present
      // to surface the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // rethrow always throws, and the returned type only lets this line be written as a throw
      // statement.
      throw rethrow(thrown);
    }
  }

  /**
   * Casting to the inferred type parameter lets a checked Throwable leave without a throws clause
   * on the callers.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
