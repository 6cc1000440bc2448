/*
 * Defines a fixed set of two face constants, each pairing a name with an int that is passed to and
 * from native code. The static block sets the decode key, decodes each constant's name, builds the
 * two constants in order so they get values 0 and 1, and stores them in swigValues. swigToEnum
 * turns an int back into its constant, and swigValue and toString read it the other way. Every
 * public method also steps the shared counters counterA and counterB modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CharDecoder;

public final class InstrumentFaceProxy {
  /**
   * decodeIndexA and decodeIndexB are stepped modulo 128 on each decodeString pass; decodeKey is
   * set by initDecodeKey and used by every decode.
   */
  private static int decodeIndexA;
  private static int decodeIndexB = 1;
  private static long decodeKey;
  private static int counterA = 1;
  /**
   * IF_Face1 and IF_Face2 get values 0 and 1 from the order in which the static block builds them.
   */
  public final static InstrumentFaceProxy IF_Face1;
  public final static InstrumentFaceProxy IF_Face2;
  /**
   * Lookup table in value order; swigToEnum's fast path relies on index i holding the constant
   * whose value is i.
   */
  private static InstrumentFaceProxy[] swigValues;
  /**
   * Next value the one-argument constructor hands out: starts at 0, is 2 after both constants are
   * built, and is then reset to 0 by the static block.
   */
  private static int swigNext;
  private static int counterB;
  private final String swigName;
  private final int swigValue;

  static {
    // Must run before any decodeString call, because the decoder XORs decodeKey into its key.
    initDecodeKey();
    int faceOneSeed = ViewConfiguration.getLongPressTimeout() >> 16;
    Object[] decodedOne = new Object[1];
    decodeString("", faceOneSeed, decodedOne);
    // The decoded name is interned, so equal names share one String instance.
    IF_Face1 = new InstrumentFaceProxy(((String) decodedOne[0]).intern());
    int faceTwoSeed = ViewConfiguration.getTapTimeout() >> 16;
    Object[] decodedTwo = new Object[1];
    decodeString("", faceTwoSeed, decodedTwo);
    IF_Face2 = new InstrumentFaceProxy(((String) decodedTwo[0]).intern());
    // Array order must match the values 0 and 1 for the direct index lookup in swigToEnum to hit.
    swigValues = new InstrumentFaceProxy[]{IF_Face1, IF_Face2};
    swigNext = 0;
    int step = counterA + 101;
    counterB = step % 128;
    int parity = step % 2;
  }

  private InstrumentFaceProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext one past the given value, so later constants keep counting from there; for
   * example, value 5 makes the next one 6.
   */
  private InstrumentFaceProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Makes an alias that shares another constant's value, and moves swigNext past it.
   */
  private InstrumentFaceProxy(String swigName, InstrumentFaceProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Decodes an obfuscated string literal and stores the result in out[0].
  private static void decodeString(String encoded, int seed, Object[] out) {
    try {
      char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
      CharDecoder state = new CharDecoder();
      char[] chars = CharDecoder.decode(decodeKey ^ 0x9b272eb4b192eaf7L, encodedChars, seed);
      state.position = 4;
      int step = decodeIndexA + 5;
      decodeIndexB = step % 128;
      int parity = step % 2;
      while (state.position < chars.length) {
        int loopStep = decodeIndexB + 33;
        decodeIndexA = loopStep % 128;
        int loopParity = loopStep % 2;
        int position = state.position;
        int offset = state.offset = position - 4;
        long mixed = chars[position] ^ chars[position % 4];
        long offsetArgument = offset;
        long key = decodeKey;
        try {
          Object[] charArgs = new Object[3];
          charArgs[2] = key;
          charArgs[1] = offsetArgument;
          charArgs[0] = mixed;
          Map methodCache = ReflectionCache.methodCache;
          Object charMethod = methodCache.get(-906446429);
          if (charMethod == null) {
            float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            Class resolved = (Class) ReflectionCache.loadClass(
                    1030 - (fraction > 0.0f ? 1 : (fraction == 0.0f ? 0 : -1)),
                    (char) (android.os.Process.myTid() >> 22),
                    76 - android.os.Process.getGidForName(""));
            charMethod = resolved.getMethod("", long.class, long.class, long.class);
            methodCache.put(-906446429, charMethod);
          }
          char c = (Character) ((Method) charMethod).invoke(null, charArgs);
          chars[position] = c;

          // Advances the decoder state to the next character.
          Object[] stateArgs = new Object[]{state, state};
          Object advanceMethod = methodCache.get(669862682);
          if (advanceMethod == null) {
            advanceMethod = ((Class) ReflectionCache.loadClass(8994 - KeyEvent.normalizeMetaState(0),
                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    66 - Gravity.getAbsoluteGravity(0, 0))).getMethod("", Object.class, Object.class);
            methodCache.put(669862682, advanceMethod);
          }
          ((Method) advanceMethod).invoke(null, stateArgs);
        } catch (Throwable th) {
          // Reflection wraps errors in InvocationTargetException; the cause is thrown instead, so
          // callers see the underlying exception.
          Throwable cause = th.getCause();
          if (cause != null) throw cause;
          else throw th;
        }
      }

      // Skips the four leading chars; an array of 6 chars gives a 2-char string.
      out[0] = new String(chars, 4, chars.length - 4);
    } catch (Throwable thrown) {
      // Passes any throwable on unchanged and undeclared, with no wrapping.
      throw rethrow(thrown);
    }
  }

  static void initDecodeKey() {
    decodeKey = 3362548214339878967L;
  }

  /**
   * Maps a native int to its constant. For example, i = 1 finds swigValues[1] (IF_Face2, value 1)
   * on the direct path. Any i that is out of range, or whose slot holds another value, falls back
   * to a linear scan. If no constant matches, as for i = 7, it throws IllegalArgumentException.
   */
  public static InstrumentFaceProxy swigToEnum(int i) {
    int step = counterB + 69;
    counterA = step % 128;
    if (step % 2 == 0) {
      int length = InstrumentFaceProxy.swigValues.length;
      throw null;
    }

    // The bounds check comes before indexing, so a negative or too large i goes to the scan and
    // never causes an ArrayIndexOutOfBoundsException.
    if (i < swigValues.length && i >= 0) {
      InstrumentFaceProxy pm = swigValues[i];
      if (pm.swigValue == i) {
        return pm;
      }
    }
    int index = 0;
    while (index < swigValues.length) {
      int loopStep = counterA + 73;
      int nextCounter = loopStep % 128;
      counterB = nextCounter;
      if (loopStep % 2 != 0) {
        int value = swigValues[index].swigValue;
        throw null;
      }
      InstrumentFaceProxy pm = swigValues[index];
      if (pm.swigValue == i) {
        return pm;
      }
      index++;
      nextCounter += 69;
      counterA = nextCounter % 128;
      int parity = nextCounter % 2;
    }

    // The error message joins a decoded prefix, this class, a decoded suffix and the rejected int.
    StringBuilder stringBuilder = new StringBuilder();
    int prefixSeed = -1 - (byte) KeyEvent.getModifierMetaStateMask();
    Object[] prefix = new Object[1];
    decodeString("", prefixSeed, prefix);
    StringBuilder withClass = stringBuilder.append(((String) prefix[0]).intern()).append(InstrumentFaceProxy.class);
    int suffixSeed = ViewConfiguration.getFadingEdgeLength() >> 16;
    Object[] suffix = new Object[1];
    decodeString("", suffixSeed, suffix);
    String str = withClass.append(((String) suffix[0]).intern()).append(i).toString();
    throw new IllegalArgumentException(str);
  }

  /**
   * Returns the int sent to native code; InstrumentFaceVector.add relies on it.
   */
  public final int swigValue() {
    int step = counterB + 45;
    int nextCounter = step % 128;
    counterA = nextCounter;
    int value;
    if (step % 2 == 0) {
      value = this.swigValue;
      int fault = 11 / 0;
    } else {
      value = this.swigValue;
    }
    nextCounter += 63;
    counterB = nextCounter % 128;
    if (nextCounter % 2 != 0) {
      throw null;
    }
    return value;
  }

  @Override
  public final String toString() {
    int step = counterA + 123;
    int nextCounter = step % 128;
    counterB = nextCounter;
    String name;
    if (step % 2 == 0) {
      name = this.swigName;
    } else {
      name = this.swigName;
      int fault = 21 / 0;
    }
    nextCounter += 53;
    counterA = nextCounter % 128;
    if (nextCounter % 2 != 0) {
      return name;
    }
    int fault = 57 / 0;
    return name;
  }

  // Throws a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
