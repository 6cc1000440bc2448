/*
 * An enumeration-like class of frame decoder types with three constants, each pairing a name with
 * an integer value. The static initializer loads key material, decodes each constant's name
 * through decode, and builds FDT_UNKNOWN from a value fetched from the native library; the other
 * two constants take consecutive values after it through swigNext. swigToEnum maps an integer back
 * to a constant, trying a direct array index first and falling back to a scan. decode turns an int
 * array into characters through a 16-round Feistel network whose per-round step is a method looked
 * up by reflection and cached.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class FrameDecoderTypeProxy {
  // Counters that drive the parity checks in the string decoder.
  private static int decodeMix;
  private static int decodeStep = 1;
  // Counters that drive the parity checks in the accessors.
  private static int accessMix;
  /**
   * Key material for decode; each entry is passed through the reflected method D before use. It
   * must be set before the first decode call, since a null array makes decode fail on key.length.
   */
  private static int[] encodedBytes;
  public static final FrameDecoderTypeProxy FDT_UNKNOWN;
  public static final FrameDecoderTypeProxy FDT_H264;
  public static final FrameDecoderTypeProxy FDT_JPEG;
  /**
   * Constants in declaration order; the fast path in swigToEnum only hits when a constant's value
   * equals its index here.
   */
  private static FrameDecoderTypeProxy[] swigValues;
  /**
   * Next value given to a constant built without an explicit value; every constructor updates it.
   */
  private static int swigNext;
  private static int accessStep;
  private final String swigName;
  private final int swigValue;

  static {
    accessStep = 1;
    // Must run before the first decode below, which reads encodedBytes.
    initEncodedBytes();
    Object[] unknownName = new Object[1];
    decode(new int[]{970447880, -218796735, -559070980, 2074338318, -562911178, 1020145072},
        11 - (ViewConfiguration.getDoubleTapTimeout() >> 16), unknownName);
    // The native value is passed explicitly, and this constructor sets swigNext one past it so the
    // later constants follow consecutively; a native 0, for example, gives FDT_H264 the value 1
    // and FDT_JPEG 2.
    FDT_UNKNOWN = new FrameDecoderTypeProxy(((String) unknownName[0]).intern(), WelvavexSsiVisionJNI.FDT_UNKNOWN_get());
    Object[] h264Name = new Object[1];
    decode(new int[]{970447880, -218796735, 843949216, -2037608921},
        9 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), h264Name);
    FDT_H264 = new FrameDecoderTypeProxy(((String) h264Name[0]).intern());
    Object[] jpegName = new Object[1];
    decode(new int[]{970447880, -218796735, -590940686, -1171990554},
        7 - TextUtils.indexOf("", '0', 0), jpegName);
    FDT_JPEG = new FrameDecoderTypeProxy(((String) jpegName[0]).intern());
    swigValues = new FrameDecoderTypeProxy[]{FDT_UNKNOWN, FDT_H264, FDT_JPEG};
    swigNext = 0;
    int check = accessMix + 5;
    accessStep = check % 128;
    if (check % 2 == 0) {
      throw null;
    }
  }

  public final int swigValue() {
    int mix = accessMix;
    int step = mix + 95;
    accessStep = step % 128;
    int value = this.swigValue;
    int check = mix + 101;
    accessStep = check % 128;
    if (check % 2 == 0) {
      throw null;
    }
    return value;
  }

  @Override
  public final String toString() {
    int mix = accessMix;
    int step = mix + 13;
    accessStep = step % 128;
    String name;
    if (step % 2 == 0) {
      name = this.swigName;
      int trap = 63 / 0;
    } else {
      name = this.swigName;
    }
    mix += 51;
    accessStep = mix % 128;
    return name;
  }

  /**
   * When swigValue is a valid index and the constant there carries that value it is returned at
   * once; otherwise each constant is compared in turn. An unmatched value, such as -1 or 3 when
   * the values are 0 to 2, ends in an IllegalArgumentException whose message joins a decoded
   * prefix, this class and the value.
   */
  public static FrameDecoderTypeProxy swigToEnum(int swigValue) {
    FrameDecoderTypeProxy[] values = FrameDecoderTypeProxy.swigValues;
    if (swigValue < values.length && swigValue >= 0) {
      FrameDecoderTypeProxy candidate = values[swigValue];
      if (candidate.swigValue == swigValue)
        return candidate;
    }
    int mix = accessStep + 47;
    accessMix = mix % 128;
    for (int i = 0; i < swigValues.length; i++) {
      int check = accessStep + 119;
      accessMix = check % 128;
      if (check % 2 != 0) {
        int value = swigValues[i].swigValue;
        throw null;
      }
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    }
    StringBuilder builder = new StringBuilder();
    Object[] prefix = new Object[1];
    // resolveSize(0, 0) is 0, so all 8 decoded characters of the prefix are kept.
    decode(new int[]{-1691046146, -1715118663, 534268110, 764878065}, 8 - View.resolveSize(0, 0), prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(FrameDecoderTypeProxy.class);
    Object[] suffix = new Object[1];
    // Finding an empty string in an empty string gives 0, so the length is 12.
    decode(new int[]{-65748777, 1207664554, 1941088285, 614944447, -938859238, -1168632298},
        TextUtils.indexOf("", "") + 12, suffix);
    String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  private FrameDecoderTypeProxy(String swigName) {
    this.swigName = swigName;
    // Takes the next consecutive value and advances the counter past it.
    this.swigValue = swigNext++;
  }

  private FrameDecoderTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later implicit values continue from the explicit one.
    swigNext = swigValue+1;
  }

  private FrameDecoderTypeProxy(String swigName, FrameDecoderTypeProxy swigEnum) {
    this.swigName = swigName;
    // Shares an existing constant's value and continues numbering after it.
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  static void initEncodedBytes() {
    encodedBytes = new int[]{-518301006, 261190797, 750647236, 689805908, -174467390, 1582620045, 1138737288,
        2107564215, 1630783616, 1038865896, 66851784, 1817291464, 666173425, -2022482157, 1687295154,
        -1059851597, -761938383, -808849086};
  }

  // Decodes one obfuscated string constant into out[0].
  private static void decode(int[] data, int length, Object[] out) {
    // Holds the two 32-bit halves of the current block and the position in data; it is handed to
    // the reflected calls A and F.
    BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
    char[] block = new char[4];
    // Each int yields two chars and ints are read in pairs as one block, so data needs an even
    // count; length later trims the result.
    char[] chars = new char[data.length * 2];
    int[] key = FrameDecoderTypeProxy.encodedBytes;
    // Each entry goes through the reflected method D; the Method is cached in
    // ReflectionCache.methodCache under a fixed id, so the class lookup runs only when the cache
    // lacks it.
    if (key != null) {
      int step = decodeStep + 31;
      decodeMix = step % 128;
      int keyLength = key.length;
      int[] unpacked = new int[keyLength];
      int k = 0;
      while (k < keyLength) {
        int check = decodeMix + 103;
        decodeStep = check % 128;
        if (check % 2 == 0) {
          int value;
          try {
            Object[] args = {key[k]};
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(1603977580);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(756 - TextUtils.getTrimmedLength(""),
                  (char) TextUtils.indexOf("", "", 0), TextUtils.indexOf("", "", 0) + 69))
                  .getMethod("D", int.class);
              cache.put(1603977580, method);
            }
            value = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
          }
          unpacked[k] = value;
          k *= 0;
          continue;
        }
        int value;
        try {
          Object[] args = {key[k]};
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(1603977580);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(756 - TextUtils.indexOf("", "", 0, 0),
                (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                Color.rgb(0, 0, 0) + 16777285)).getMethod("D", int.class);
            cache.put(1603977580, method);
          }
          value = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          throw sneakyThrow(cause != null ? cause : e);
        }
        unpacked[k] = value;
        k++;
      }
      key = unpacked;
    }
    // The encodedBytes array has 18 entries, which the block loop needs: rounds read keys 0 to 15
    // and the final step reads 16 and 17.
    int roundKeyCount = key.length;
    int[] roundKeys = new int[roundKeyCount];
    // The same key material is unpacked through D again and its first roundKeyCount entries become
    // the round keys.
    int[] source = FrameDecoderTypeProxy.encodedBytes;
    if (source != null) {
      int sourceLength = source.length;
      int[] unpacked = new int[sourceLength];
      for (int k = 0; k < sourceLength; k++) {
        int check = decodeMix + 87;
        decodeStep = check % 128;
        int value;
        try {
          Object[] args = {source[k]};
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(1603977580);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(756
                - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                (char) TextUtils.getOffsetBefore("", 0), View.getDefaultSize(0, 0) + 69))
                .getMethod("D", int.class);
            cache.put(1603977580, method);
          }
          value = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          throw sneakyThrow(cause != null ? cause : e);
        }
        unpacked[k] = value;
      }
      source = unpacked;
    }
    System.arraycopy(source, 0, roundKeys, 0, roundKeyCount);
    state.index = 0;
    // The loop body never sets state.index; it changes only through the state object passed to F
    // at the end of each block.
    while (state.index < data.length) {
      int step = decodeStep + 39;
      decodeMix = step % 128;
      int index = state.index;
      int word = data[index];
      // Splits the block's two ints into four 16-bit chars and rebuilds the left and right 32-bit
      // halves from them.
      block[0] = (char) (word >> 16);
      block[1] = (char) word;
      block[2] = (char) (data[index + 1] >> 16);
      block[3] = (char) data[index + 1];
      state.left = (block[0] << 16) + block[1];
      state.right = (block[2] << 16) + block[3];
      BlueBottleCallbacksHandler.permuteKeys(roundKeys);
      int roundStep = decodeStep + 123;
      decodeMix = roundStep % 128;
      int round = 0;
      // In each round the left half is XORed with that round's key and run through roundFunction;
      // A computes the new right half from that result and the state, and the old right half
      // becomes the new left.
      while (round < 16) {
        int check = decodeStep + 123;
        decodeMix = check % 128;
        if (check % 2 != 0) {
          int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
          int next;
          try {
            Object[] args = new Object[4];
            args[3] = state;
            args[2] = state;
            args[1] = mixed;
            args[0] = state;
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(615075933);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(4791 - View.resolveSize(0, 0),
                  (char) View.MeasureSpec.getMode(0),
                  TextUtils.lastIndexOf("", '0', 0, 0) + 65))
                  .getMethod("A", Object.class, int.class, Object.class, Object.class);
              cache.put(615075933, method);
            }
            next = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
          }
          state.left = state.right;
          state.right = next;
          round += 83;
          continue;
        }
        int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
        int next;
        try {
          Object[] args = new Object[4];
          args[3] = state;
          args[2] = state;
          args[1] = mixed;
          args[0] = state;
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(615075933);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
                >> 16) + 4791, (char) KeyEvent.getDeadChar(0, 0),
                (ViewConfiguration.getLongPressTimeout() >> 16) + 64))
                .getMethod("A", Object.class, int.class, Object.class, Object.class);
            cache.put(615075933, method);
          }
          next = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          throw sneakyThrow(cause != null ? cause : e);
        }
        state.left = state.right;
        state.right = next;
        round++;
      }
      int left = state.left;
      int right = state.right;
      // After the sixteenth round the halves swap places, each XORed with one of the last two
      // round keys.
      int newRight = left ^ roundKeys[16];
      state.right = newRight;
      int newLeft = right ^ roundKeys[17];
      state.left = newLeft;
      // Unsigned shifts split the halves back into four chars.
      block[0] = (char) (newLeft >>> 16);
      block[1] = (char) newLeft;
      block[2] = (char) (newRight >>> 16);
      block[3] = (char) newRight;
      BlueBottleCallbacksHandler.permuteKeys(roundKeys);
      // A block starting at int index i fills chars 2i to 2i+3; for example the block at data[2]
      // fills chars 4 to 7.
      int offset = state.index * 2;
      chars[offset] = block[0];
      chars[offset + 1] = block[1];
      chars[offset + 2] = block[2];
      chars[offset + 3] = block[3];
      try {
        Object[] args = {state, state};
        Map cache = ReflectionCache.methodCache;
        Object method = cache.get(-118325448);
        if (method == null) {
          method = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 825,
              (char) Drawable.resolveOpacity(0, 0), TextUtils.indexOf("", "", 0, 0) + 68))
              .getMethod("F", Object.class, Object.class);
          cache.put(-118325448, method);
        }
        ((Method) method).invoke(null, args);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        throw sneakyThrow(cause != null ? cause : e);
      }
    }
    // length must not exceed twice data.length, or the String constructor throws.
    out[0] = new String(chars, 0, length);
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping; callers pass the cause of a failed
   * reflective call so the invoked method's own exception surfaces.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
