/*
 * Defines nine radio protocol constants, each pairing a name with an integer value, and maps
 * integers back to constants. The static initializer loads key material first, then builds each
 * constant's name through one of two private string decoders, and finally records the constants in
 * swigValues in construction order. swigToEnum tries a direct index lookup, falls back to a linear
 * scan, and throws IllegalArgumentException with a decoded message when nothing matches. Both
 * decoders resolve helper methods reflectively and cache them in ReflectionCache.methodCache.
 * Several methods also advance shared static counters on every call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;
import welvavex.jssi.internal.CharCipherState;

/**
 * Enum-like class whose instances exist only as the static constants, because every constructor is
 * private.
 */
public final class RadioProtocolTypeProxy {

  /**
   * Built first, so the single-argument constructor gives it value 0. The later constants follow
   * with 1 through 8 in construction order.
   */
  public static final RadioProtocolTypeProxy RP_TrimTalk450S;

  public static final RadioProtocolTypeProxy RP_TrimMark3;

  public static final RadioProtocolTypeProxy RP_TrimMark2;

  public static final RadioProtocolTypeProxy RP_TT450S_HW;

  public static final RadioProtocolTypeProxy RP_Transparent;

  public static final RadioProtocolTypeProxy RP_TransparentFST;

  public static final RadioProtocolTypeProxy RP_Satel;

  public static final RadioProtocolTypeProxy RP_TrimComm900;

  /**
   * Built last, so it holds value 8 and sits at index 8 of swigValues.
   */
  public static final RadioProtocolTypeProxy RP_TrimComm300;

  /**
   * Returns the stored integer, which the counter arithmetic around it does not change. The return
   * is reached only when nextStep is odd, and that holds whenever toggleCounter is odd on entry.
   * For example, toggleCounter 1 gives counterStep 74, valueCounter 74 and nextStep 83, which
   * leaves toggleCounter odd at 83 and valueCounter even.
   */
  public final int swigValue() {
    int counterStep = toggleCounter + 73;
    // Chained assignment: counter and valueCounter both receive counterStep % 128. This keeps the
    // parity of counterStep because 128 is even.
    int counter = valueCounter = counterStep % 128;
    int parity = counterStep % 2;
    int swigValue = this.swigValue;
    int nextStep = counter + 9;
    toggleCounter = nextStep % 128;
    if ((nextStep % 2 != 0 ? 3 : 2) != 3) {
      throw null;
    }
    return swigValue;
  }

  /**
   * Returns swigName. The return is reached only when nextStep is even, which holds whenever
   * valueCounter is even on entry. For example, valueCounter 74 gives counterStep 167,
   * toggleCounter 39 and nextStep 122, so valueCounter becomes 122 and the name is returned.
   */
  @Override
  public final String toString() {
    int counterStep = valueCounter + 93;
    int counter = toggleCounter = counterStep % 128;
    int parity = counterStep % 2;
    String swigName = this.swigName;
    int nextStep = counter + 83;
    valueCounter = nextStep % 128;
    if ((nextStep % 2 != 0 ? 23 : 29) != 29) {
      throw null;
    }
    return swigName;
  }

  /**
   * Maps an integer to its constant. Constants are numbered from 0 in array order, so
   * swigValues[i].swigValue equals i and values 0 to 8 are found by the direct index check. Any
   * other value falls through to the scan and, finding no match, to the exception.
   */
  public static RadioProtocolTypeProxy swigToEnum(int swigValue) {
    RadioProtocolTypeProxy[] values = swigValues;
    // The bounds check comes first so values[swigValue] is never read outside the array. A
    // negative or too-large value skips straight to the scan.
    if ((swigValue < values.length ? 5 : 12) == 5 && swigValue >= 0) {
      int counter = valueCounter;
      int counterStep = counter + 61;
      toggleCounter = counterStep % 128;
      // With valueCounter even, counterStep is odd, so this branch is not taken and the index
      // lookup proceeds. For example, valueCounter 122 gives 183.
      if (counterStep % 2 == 0) {
        int value = values[swigValue].swigValue;
        throw null;
      }
      RadioProtocolTypeProxy proxy = values[swigValue];
      // The stored value is checked against the index because the explicit-value and alias
      // constructors can make index and value differ.
      if (proxy.swigValue == swigValue) {
        int nextStep = counter + 21;
        toggleCounter = nextStep % 128;
        int parity = nextStep % 2;
        // Leaves toggleCounter odd whenever counter is even here, since 93 is odd.
        counter += 93;
        toggleCounter = counter % 128;
        int nextParity = counter % 2;
        return proxy;
      }
    }

    // Linear fallback that compares each constant's value in array order. With duplicate values,
    // the earliest entry wins.
    int i = 0;
    while (true) {
      RadioProtocolTypeProxy[] allValues = swigValues;
      if ((i < allValues.length ? 1 : 0) == 0) {
        break;
      }
      RadioProtocolTypeProxy proxy = allValues[i];
      if (proxy.swigValue == swigValue) {
        int counterStep = valueCounter + 71;
        toggleCounter = counterStep % 128;
        // Returns only when counterStep is odd, which an even valueCounter gives, for example 122
        // + 71 = 193.
        if ((counterStep % 2 == 0 ? 10 : 94) == 10) {
          throw null;
        }
        return proxy;
      }
      i++;
    }

    // No constant matched. The message joins a decoded prefix, the class, a decoded suffix and the
    // requested value.
    StringBuilder builder = new StringBuilder();
    // The key and shift passed to decryptString come from KeyEvent.getDeadChar and from the
    // process id shifted right by 22 bits.
    char key = (char) KeyEvent.getDeadChar(0, 0);
    int shift = android.os.Process.myPid() >> 22;
    Object[] prefix = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(RadioProtocolTypeProxy.class);
    int[] encoded = {};
    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    // The decodeBlocks length is 13 plus -1, 0 or 1 depending on the sign of the packed position,
    // so it is 12, 13 or 14.
    int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 13;
    Object[] suffix = new Object[1];
    decodeBlocks(encoded, length, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Auto-numbering constructor: it takes the current swigNext as the value and advances it, so
   * successive calls from a fresh start yield 0, 1, 2 and so on.
   */
  private RadioProtocolTypeProxy(String swigName) {
    this.swigName = swigName;
    int i = swigNext;
    swigNext = i + 1;
    swigValue = i;
  }

  /**
   * Uses an explicit value and sets swigNext to value + 1, so a following auto-numbered constant
   * continues from there. For example, value 5 makes the next one 6.
   */
  private RadioProtocolTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, giving an alias with the same number, and numbering resumes
   * after it. swigEnum must be non-null.
   */
  private RadioProtocolTypeProxy(String swigName, RadioProtocolTypeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Lookup table for swigToEnum, filled once at the end of the static initializer.
   */
  private static RadioProtocolTypeProxy[] swigValues;

  /**
   * Next value for the auto-numbering constructor. It matters only during class initialization and
   * is reset to 0 afterwards.
   */
  private static int swigNext;

  private final String swigName;

  private final int swigValue;

  /**
   * Raw key words for decodeBlocks. Each passes through a reflectively resolved int-to-int method
   * before use.
   */
  private static int[] keys;

  /**
   * keyLong, keyInt and keyChar are folded into every character decryptString produces, each after
   * an XOR with a fixed 64-bit mask.
   */
  private static long keyLong;

  private static int keyInt;

  private static char keyChar;

  /**
   * valueCounter and toggleCounter are shared by swigValue, toString and swigToEnum. Their
   * parities decide whether those methods return or reach throw null, so any change to this
   * arithmetic must keep valueCounter even and toggleCounter odd between calls.
   */
  private static int valueCounter;

  /**
   * sideCounterA and sideCounterB are advanced only inside the two decoders.
   */
  private static int sideCounterB = 1;

  private static int sideCounterA;

  private static int toggleCounter = 1;

  static {
    // Must run before any decoding, because decodeBlocks reads keys and decryptString reads
    // keyLong, keyInt and keyChar.
    initKeys();
    long threadTime = SystemClock.currentThreadTimeMillis();
    // The key is 59395 plus -1, 0 or 1, depending on how the thread CPU time compares with -1. The
    // later keys, shifts and lengths likewise adjust a base value by a platform call.
    char key = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 59395);
    int shift = -2140082758 - (ViewConfiguration.getLongPressTimeout() >> 16);
    Object[] name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    // Names are interned, so equal names share one String instance.
    RP_TrimTalk450S = new RadioProtocolTypeProxy(((String) name[0]).intern());

    int[] encoded = {};
    int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 12;
    name = new Object[1];
    decodeBlocks(encoded, length, name);
    RP_TrimMark3 = new RadioProtocolTypeProxy(((String) name[0]).intern());

    key = (char) (AndroidCharacter.getMirror('0') - 48);
    shift = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
    name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    RP_TrimMark2 = new RadioProtocolTypeProxy(((String) name[0]).intern());

    key = (char) View.MeasureSpec.getMode(0);
    shift = -1 - TextUtils.indexOf("", '0', 0);
    name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    RP_TT450S_HW = new RadioProtocolTypeProxy(((String) name[0]).intern());

    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    key = (char) (6059 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
    shift = TextUtils.getOffsetAfter("", 0);
    name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    RP_Transparent = new RadioProtocolTypeProxy(((String) name[0]).intern());

    encoded = new int[] {};
    length = (ViewConfiguration.getEdgeSlop() >> 16) + 17;
    name = new Object[1];
    decodeBlocks(encoded, length, name);
    RP_TransparentFST = new RadioProtocolTypeProxy(((String) name[0]).intern());

    key = (char) TextUtils.indexOf("", "", 0);
    shift = KeyEvent.normalizeMetaState(0);
    name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    RP_Satel = new RadioProtocolTypeProxy(((String) name[0]).intern());

    encoded = new int[] {};
    length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 14;
    name = new Object[1];
    decodeBlocks(encoded, length, name);
    RP_TrimComm900 = new RadioProtocolTypeProxy(((String) name[0]).intern());

    key = (char) (4208 - TextUtils.getOffsetBefore("", 0));
    long cpuTime = android.os.Process.getElapsedCpuTime();
    shift = 1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
    name = new Object[1];
    decryptString(key, "", shift, "\0\0\0\0", "", name);
    RP_TrimComm300 = new RadioProtocolTypeProxy(((String) name[0]).intern());

    // Array order must match construction order so that index equals value, which swigToEnum's
    // direct lookup relies on.
    swigValues = new RadioProtocolTypeProxy[] { RP_TrimTalk450S, RP_TrimMark3, RP_TrimMark2, RP_TT450S_HW,
        RP_Transparent, RP_TransparentFST, RP_Satel, RP_TrimComm900, RP_TrimComm300 };
    // Reset once all constants exist, so numbering state does not carry past initialization.
    swigNext = 0;
    int counterStep = toggleCounter + 109;
    valueCounter = counterStep % 128;
    int parity = counterStep % 2;
  }

  /**
   * Sets the static key material. The static initializer calls it before anything else.
   */
  static void initKeys() {
    keyLong = -2358001828149100395L;
    keyInt = -1653374827;
    keyChar = '\ubc69';
    keys = new int[] {};
  }

  // Decodes pairs of 32-bit words with a 16-round Feistel network and stores the text in result[0].
  private static void decodeBlocks(int[] data, int length, Object[] result) {
    // Any Throwable, checked or not, leaves through rethrow unchanged, so callers see the original
    // exception type.
    try {
      BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
      char[] block = new char[4];
      char[] output = new char[data.length * 2];
      // keys is decoded twice. This first pass only fixes keyCount, while the second pass below
      // produces the values copied into roundKeys.
      int[] keyTable = keys;
      Throwable error;
      failed: {
        if (keyTable != null) {
          int keyCount = keyTable.length;
          int[] decodedKeys = new int[keyCount];
          for (int k = 0; (k < keyCount ? 1 : 0) != 0; k++) {
            int counterStep = sideCounterB + 91;
            sideCounterA = counterStep % 128;
            int parity = counterStep % 2;
            int rawKey = keyTable[k];
            int decodedKey;
            try {
              Object[] args = {rawKey};
              // Resolved methods are cached under a fixed integer id, so the class is loaded and
              // getMethod called only when the id is missing. Invoking with a null receiver means
              // the target is static.
              Map methods = ReflectionCache.methodCache;
              Object method = methods.get(1603977580);
              if (method == null) {
                int classId = 756 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 69))
                    .getMethod("", int.class);
                methods.put(1603977580, method);
              }
              decodedKey = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable caught) {
              error = caught;
              break failed;
            }
            decodedKeys[k] = decodedKey;
          }
          keyTable = decodedKeys;
        }
        int keyCount = keyTable.length;
        int[] roundKeys = new int[keyCount];
        int[] sourceKeys = keys;
        if ((sourceKeys != null ? 48 : 75) != 75) {
          int sourceCount = sourceKeys.length;
          int[] decoded = new int[sourceCount];
          int k = 0;
          while (k < sourceCount) {
            int rawKey = sourceKeys[k];
            int decodedKey;
            try {
              Object[] args = {rawKey};
              Map methods = ReflectionCache.methodCache;
              Object method = methods.get(1603977580);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration()
                    >> 16) + 756, (char) Color.argb(0, 0, 0, 0), 68 - TextUtils.indexOf("", '0')))
                    .getMethod("", int.class);
                methods.put(1603977580, method);
              }
              decodedKey = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable caught) {
              error = caught;
              break failed;
            }
            decoded[k] = decodedKey;
            k++;
            int counterStep = sideCounterB + 85;
            sideCounterA = counterStep % 128;
            int parity = counterStep % 2;
          }
          sourceKeys = decoded;
        }
        // roundKeys needs at least 18 entries, since the rounds read indexes 0 to 15 and the
        // output step reads 16 and 17.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
        state.index = 0;
        // Each pass reads two consecutive ints from data, so an odd length would read past the
        // end. The reflective call at the end of each pass is what moves state.index forward.
        blocks: while (true) {
          int position = state.index;
          if (position < data.length) {
            int counterStep = sideCounterB + 59;
            sideCounterA = counterStep % 128;
            int parity = counterStep % 2;
            int word = data[position];
            // Each int is split into high and low 16-bit chars and then rejoined. For example,
            // 0x00410042 gives high 0x0041, low 0x0042 and left 0x00410042 again.
            char high = block[0] = (char) (word >> 16);
            char low = block[1] = (char) word;
            char nextHigh = block[2] = (char) (data[position + 1] >> 16);
            position++;
            char nextLow = block[3] = (char) data[position];
            state.left = (high << 16) + low;
            state.right = (nextHigh << 16) + nextLow;
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            // Sixteen Feistel rounds: left is XORed with the round key and passed through
            // roundFunction, the reflective call combines the result with state to give the new
            // half, and the halves swap.
            for (int round = 0; (round < 16 ? 1 : 0) != 0; round++) {
              int mixed = BlueBottleCallbacksHandler.roundFunction(state.left ^= roundKeys[round]);
              int swapped;
              try {
                Object[] args = new Object[4];
                args[3] = state;
                args[2] = state;
                args[1] = mixed;
                args[0] = state;
                Map methods = ReflectionCache.methodCache;
                Object method = methods.get(615075933);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(4791 - View.getDefaultSize(0, 0),
                      (char) View.MeasureSpec.getMode(0), View.MeasureSpec.getSize(0) + 64))
                      .getMethod("", Object.class, int.class, Object.class, Object.class);
                  methods.put(615075933, method);
                }
                swapped = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable caught) {
                error = caught;
                break blocks;
              }
              state.left = state.right;
              state.right = swapped;
            }
            // Final step: the halves are crossed and XORed with roundKeys[16] and roundKeys[17],
            // which also undoes the swap made by the last round.
            int left = state.left;
            int right = state.right;
            int newRight = left ^ roundKeys[16];
            state.right = newRight;
            int newLeft = right ^ roundKeys[17];
            state.left = newLeft;
            block[0] = (char) (newLeft >>> 16);
            block[1] = (char) newLeft;
            block[2] = (char) (newRight >>> 16);
            block[3] = (char) newRight;
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            int outputIndex = state.index;
            // Each block writes four chars starting at state.index * 2, which is why output holds
            // two chars per input int.
            output[outputIndex * 2] = block[0];
            output[outputIndex * 2 + 1] = block[1];
            output[outputIndex * 2 + 2] = block[2];
            output[outputIndex * 2 + 3] = block[3];
            try {
              Object[] args = {state, state};
              Map methods = ReflectionCache.methodCache;
              Object method = methods.get(-118325448);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(873 - AndroidCharacter.getMirror('0'),
                    (char) Color.red(0), ImageFormat.getBitsPerPixel(0) + 69))
                    .getMethod("", Object.class, Object.class);
                methods.put(-118325448, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable caught) {
              error = caught;
              break;
            }
          }
          // Only the first length chars are kept, so length must not exceed data.length * 2 or the
          // String constructor throws.
          result[0] = new String(output, 0, length);
          return;
        }
      }
      // Reached only through break failed. Unwrapping getCause surfaces the target method's own
      // exception instead of its reflection wrapper.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes the characters of data with a stream keyed by key and stateText and stores the text in result[0].
  private static void decryptString(char key, String data, int shift, String stateText, String keyText, Object[] result) {
    // keyText and stateText are copied into new buffers and changed only there. keyText needs at
    // least four chars because keyBuffer is indexed by state.index % 4, and stateText needs at
    // least three because index 2 is adjusted.
    try {
      Object keySource;
      if ((keyText != null ? 11 : 70) != 70) {
        int counterStep = sideCounterA + 23;
        sideCounterB = counterStep % 128;
        int parity = counterStep % 2;
        keySource = keyText.toCharArray();
      } else {
        keySource = keyText;
      }
      char[] keyChars = (char[]) keySource;
      Object stateSource;
      if (stateText != null) {
        int counterStep = sideCounterB + 113;
        sideCounterA = counterStep % 128;
        int parity = counterStep % 2;
        stateSource = stateText.toCharArray();
      } else {
        stateSource = stateText;
      }
      char[] stateChars = (char[]) stateSource;
      Object dataSource;
      if ((data != null ? 1 : 0) != 0) {
        int counterStep = sideCounterA + 25;
        sideCounterB = counterStep % 128;
        int parity = counterStep % 2;
        dataSource = data.toCharArray();
        int nextStep = sideCounterB + 43;
        sideCounterA = nextStep % 128;
        int nextParity = nextStep % 2;
      } else {
        dataSource = data;
      }
      char[] dataChars = (char[]) dataSource;
      CharCipherState state = new CharCipherState();
      int keyLength = keyChars.length;
      char[] keyBuffer = new char[keyLength];
      int stateLength = stateChars.length;
      char[] stateBuffer = new char[stateLength];
      System.arraycopy(keyChars, 0, keyBuffer, 0, keyLength);
      System.arraycopy(stateChars, 0, stateBuffer, 0, stateLength);
      // The caller's key and shift each change one buffer slot, so the same texts give different
      // streams for different arguments. For example, shift 1 raises stateBuffer[2] by one,
      // wrapping within 16 bits.
      keyBuffer[0] ^= key;
      stateBuffer[2] += (char) shift;
      int dataLength = dataChars.length;
      char[] output = new char[dataLength];
      state.index = 0;
      int counterStep = sideCounterB + 19;
      sideCounterA = counterStep % 128;
      int parity = counterStep % 2;
      while (state.index < dataLength) {
        Throwable error;
        failed: {
          Map methods;
          int first;
          int second;
          try {
            Object[] args = {state};
            methods = ReflectionCache.methodCache;
            Object method = methods.get(1092375487);
            if (method == null) {
              int classId = 5759 - Color.green(0);
              char classKey = (char) (TextUtils.indexOf("", '0') + 1);
              long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class) ReflectionCache.loadClass(classId, classKey,
                  66 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)))
                  .getMethod("", Object.class);
              methods.put(1092375487, method);
            }
            // first and second come from two reflective getters on state and serve as indexes into
            // stateBuffer and keyBuffer, so they must stay inside those buffers.
            first = (Integer) ((Method) method).invoke(null, args);
            Object[] secondArgs = {state};
            Object secondMethod = methods.get(1804710405);
            if (secondMethod == null) {
              float maxVolume = AudioTrack.getMaxVolume();
              secondMethod = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                  : maxVolume == 0.0F ? 0 : -1) + 3948, (char) Color.alpha(0),
                  (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 64))
                  .getMethod("", Object.class);
              methods.put(1804710405, secondMethod);
            }
            second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
          } catch (Throwable caught) {
            error = caught;
            break failed;
          }
          // The key char is chosen cyclically by position modulo 4. For example, position 5 uses
          // keyBuffer[1].
          int keyProduct = keyBuffer[state.index % 4] * 32718;
          char stateChar = stateBuffer[first];
          try {
            Object[] args = new Object[3];
            args[2] = (int) stateChar;
            args[1] = keyProduct;
            args[0] = state;
            Object method = methods.get(-1996314309);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(Color.red(0) + 4533,
                  (char) TextUtils.indexOf("", ""), 64 - KeyEvent.keyCodeFromString(""));
              Class[] parameterTypes = new Class[3];
              parameterTypes[0] = Object.class;
              parameterTypes[2] = parameterTypes[1] = int.class;
              method = owner.getMethod("", parameterTypes);
              methods.put(-1996314309, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable caught) {
            error = caught;
            break failed;
          }
          int mixProduct = keyBuffer[second] * 32718;
          char mixChar = stateBuffer[first];
          char mixed;
          try {
            Object[] args = new Object[2];
            args[1] = (int) mixChar;
            args[0] = mixProduct;
            Object method = methods.get(-168199822);
            if (method == null) {
              float complex = TypedValue.complexToFloat(0);
              Class owner = (Class) ReflectionCache.loadClass((complex > 0.0F ? 1
                  : complex == 0.0F ? 0 : -1) + 493, (char) (5643 - Color.green(0)),
                  64 - TextUtils.indexOf("", '0', 0, 0));
              Class[] parameterTypes = new Class[2];
              parameterTypes[1] = parameterTypes[0] = int.class;
              method = owner.getMethod("", parameterTypes);
              methods.put(-168199822, method);
            }
            mixed = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable caught) {
            error = caught;
            break failed;
          }
          // Both buffers are rewritten at index second, carrying state from one character to the
          // next. Characters must therefore be produced in order from index 0.
          stateBuffer[second] = mixed;
          char stateValue = keyBuffer[second] = state.value;
          int position = state.index;
          // The three static keys are each XORed with the same 64-bit mask, and the whole
          // expression is narrowed to char. Only the low 16 bits of each term affect the output.
          output[position] = (char) (int) (stateValue ^ dataChars[position]
              ^ (keyLong ^ 0xdf46b1d49d738095L)
              ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
              ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
          state.index = position + 1;
          continue;
        }
        // Reached only through break failed. The underlying cause of a reflective failure is
        // rethrown when present.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      // The output has exactly one char per input char.
      result[0] = new String(output);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original object is thrown with no runtime
    // check. Callers write throw rethrow(...) only so the compiler sees the path end.
    throw (T) thrown;
  }
}
