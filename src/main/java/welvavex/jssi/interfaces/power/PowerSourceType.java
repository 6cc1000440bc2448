/*
 * Sets up three shared PowerSourceTypeGeneric constants whose names are produced at class load by
 * decode, then interned. decode runs the encoded text through CipherState.transform, then rewrites
 * each character after a four-character prefix by calling static methods that are found by
 * reflection and cached in ReflectionCache.methodCache. Instances compare, hash and print by their
 * name alone. Static counters kept between 0 and 127 are advanced by most methods, and their
 * parity picks between branches.
 */
package welvavex.jssi.interfaces.power;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * Represents the type of a power source.
 */
public class PowerSourceType  {
  /**
   * Round counters for decode; each update takes (previous + constant) % 128, so values stay
   * between 0 and 127.
   */
  private static int decodeCounter;
  private static int decodeCounterNext = 1;
  private static int counter = 1;
  private static long cipherKey;
  public static PowerSourceTypeGeneric<welvavex.jssi.interfaces.power.IInternalBattery> InternalBattery;
  public static PowerSourceTypeGeneric<welvavex.jssi.interfaces.power.IRadioBattery> RadioBattery;
  public static PowerSourceTypeGeneric<welvavex.jssi.interfaces.power.IExternalPower> ExternalPower;
  private static int counterMod;

  static {
    // Must run before any decode call, because decode reads cipherKey and a static long stays zero
    // until it is assigned.
    initCipherKey();
    int internalVariant = 1 - Drawable.resolveOpacity(0, 0);
    Object[] internalResult = new Object[1];
    decode("", internalVariant, internalResult);
    // Interning makes equal names share one String instance; the cast relies on decode storing a
    // String in slot 0.
    String internalName = ((String) internalResult[0]).intern();
    InternalBattery = new PowerSourceTypeGeneric<>(internalName);
    int radioVariant = -TextUtils.lastIndexOf("", '0');
    Object[] radioResult = new Object[1];
    decode("", radioVariant, radioResult);
    String radioName = ((String) radioResult[0]).intern();
    RadioBattery = new PowerSourceTypeGeneric<>(radioName);
    int externalVariant = -android.os.Process.getGidForName("");
    Object[] externalResult = new Object[1];
    decode("", externalVariant, externalResult);
    String externalName = ((String) externalResult[0]).intern();
    ExternalPower = new PowerSourceTypeGeneric<>(externalName);
    int next = counter + 115;
    counterMod = next % 128;
    int parity = next % 2;
  }

  /**
   * Protected, so only subclasses and this package can create types; the name is the only
   * per-instance state.
   */
  protected PowerSourceType(String name) {
    this.name = name;
  }

  private String name;

  static void initCipherKey() {
    cipherKey = -3504185089233669662L;
  }

  // Decodes an encoded string literal and stores the result in result[0].
  private static void decode(String encoded, int variant, Object[] result) {
    // Anything thrown from here on goes through rethrow, so checked exceptions leave decode
    // unwrapped and undeclared.
    try {
      int round = decodeCounterNext + 119;
      decodeCounter = round % 128;
      Object source;
      if (round % 2 != 0) {
        int trap = 23 / 0;
        if ((encoded != null ? 46 : 53) == 53) {
          source = encoded;
        } else {
          source = encoded.toCharArray();
        }
      } else if (encoded == null) {
        source = encoded;
      } else {
        source = encoded.toCharArray();
      }
      char[] input = (char[]) source;
      CipherState state = new CipherState();
      char[] chars = CipherState.transform(PowerSourceType.cipherKey ^ 0x9b272eb4b192eaf7L, input, variant);
      // The first four transformed characters serve as a repeating key and are dropped from the
      // result, so rewriting starts at index 4.
      state.index = 4;
      Throwable error;
      // Only state.index decides when the loop ends, and this body never assigns it, so the
      // reflected call that receives state is what moves it forward.
      while (true) {
        int index = state.index;
        if ((index < chars.length ? 73 : 43) != 73) {
          // Needs at least four characters; a shorter array gives a negative count and the String
          // constructor throws.
          String decoded = new String(chars, 4, chars.length - 4);
          int finalStep = decodeCounter + 117;
          decodeCounterNext = finalStep % 128;
          int finalParity = finalStep % 2;
          result[0] = decoded;
          return;
        }
        int step = decodeCounterNext + 1;
        decodeCounter = step % 128;
        int stepParity = step % 2;
        // offset is the position in the decoded string: index 4 gives offset 0.
        int offset = state.offset = index - 4;
        // Mixes each character with one of the four key characters in turn; index 6 uses chars[2],
        // index 8 uses chars[0].
        long mixed = chars[index] ^ chars[index % 4];
        long offsetValue = offset;
        long key = PowerSourceType.cipherKey;
        Map cache;
        char decodedChar;
        try {
          Object[] args = new Object[3];
          args[2] = key;
          args[1] = offsetValue;
          args[0] = mixed;
          cache = ReflectionCache.methodCache;
          // The class load and method lookup happen only on a cache miss; the Method is then
          // stored under the same key for later characters and later decode calls.
          Object method = cache.get(-906446429);
          if (method == null) {
            int classId = 1030 - Color.green(0);
            char classKey = (char) Gravity.getAbsoluteGravity(0, 0);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            Class loadedClass = (Class) ReflectionCache.loadClass(classId, classKey,
                (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 77);
            Class[] paramTypes = new Class[3];
            Class<Long> longType = long.class;
            paramTypes[0] = longType;
            paramTypes[1] = longType;
            paramTypes[2] = longType;
            method = loadedClass.getMethod("", paramTypes);
            cache.put(-906446429, method);
          }
          // Static call with three long arguments; the returned Character replaces the array slot
          // in place.
          decodedChar = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          error = t;
          break;
        }
        chars[index] = decodedChar;
        try {
          Object[] args = {state, state};
          Object method = cache.get(669862682);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(8994 - View.getDefaultSize(0, 0),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                TextUtils.lastIndexOf("", '0', 0, 0) + 67)).getMethod("", Object.class, Object.class);
            cache.put(669862682, method);
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable t) {
          error = t;
        }
        break;
      }
      // Reflection wraps failures in InvocationTargetException, so the underlying cause is
      // rethrown when there is one, otherwise the caught Throwable itself.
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
   * Matches on equal names, with two null names counting as equal; instanceof lets a subclass
   * instance equal a base instance.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      int next = counter + 45;
      counterMod = next % 128;
      if (next % 2 != 0) {
        int trap = 47 / 0;
      }
      return true;
    }
    if (obj == null) {
      int next = counterMod + 81;
      counter = next % 128;
      int parity = next % 2;
      return false;
    }
    if (!(obj instanceof PowerSourceType)) {
      return false;
    }
    PowerSourceType other = (PowerSourceType) obj;
    String name = this.name;
    if ((name == null ? 1 : 0) == 1) {
      int next = counter + 7;
      counterMod = next % 128;
      int branch = next % 2 != 0 ? 37 : 19;
      String otherName = other.name;
      if (branch != 19) {
        int trap = 10 / 0;
        if (otherName == null) {
          return true;
        }
      } else if (otherName == null) {
        return true;
      }
      return false;
    }
    if (!name.equals(other.name)) {
      int next = counterMod + 117;
      counter = next % 128;
      int parity = next % 2;
      return false;
    }
    return true;
  }

  /**
   * Adds the name's hash, or 0 for a null name, to 107 when counter + 7 is odd and to 31 when it
   * is even; with counter at 1 the sum is 8, so name "A" (hash 65) gives 96.
   */
  @Override
  public int hashCode() {
    int current = counter;
    int next = current + 7;
    counterMod = next % 128;
    int branch = next % 2 != 0 ? 45 : 91;
    int nullMarker = 1;
    int nameHash = 0;
    int prime;
    if (branch != 91) {
      int nullFlag = name != null ? 0 : nullMarker;
      prime = 107;
      if (nullFlag == 0) {
        nameHash = name.hashCode();
      } else {
        current += 83;
        counterMod = current % 128;
        int parity = current % 2;
      }
    } else {
      int nullFlag = name != null ? 0 : nullMarker;
      prime = 31;
      if (nullFlag == 0) {
        nameHash = name.hashCode();
      } else {
        current += 83;
        counterMod = current % 128;
        int parity = current % 2;
      }
    }
    int result = prime + nameHash;
    int after = counter + 91;
    counterMod = after % 128;
    int afterParity = after % 2;
    return result;
  }

  /**
   * Returns the stored name unchanged, which may be null.
   */
  @Override
  public String toString() {
    int next = counter + 53;
    counterMod = next % 128;
    if ((next % 2 != 0 ? 1 : 88) == 1) {
      throw null;
    }
    return name;
  }

  /**
   * T is erased, so the cast is unchecked and the original Throwable is thrown as is; the
   * RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the path
   * end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
