/*
 * Defines a fixed set of six position-rate constants, each pairing a display name with an integer
 * code, and maps codes back to constants. The static initializer builds each name by passing an
 * encoded int array through decodeString. It takes the first code from the native
 * WelvavexSsiGnssJNI accessor and numbers the other five consecutively through the shared swigNext
 * counter, then stores all six in swigValues in declaration order. swigToEnum resolves a code
 * against that table. Several static counters are stepped modulo 128 along the way, but none of
 * them feeds into the names or codes produced.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class PositionRateProxy {
  /**
   * cycleIndex, cycleBase, cycleTemp and cycleSeed are counters stepped modulo 128 by the methods
   * below; cycleBase is only read, so decodeString's writes to cycleIndex always start from 1.
   */
  private static int cycleIndex;
  private static int cycleBase = 1;
  /**
   * Words read by decodeString; initKeyData must have filled this before any decode, because
   * decodeString reads its length.
   */
  private static int[] keyData;
  private static int cycleTemp;
  public static final PositionRateProxy PositionRate_OneHz;
  public static final PositionRateProxy PositionRate_TwoHz;
  public static final PositionRateProxy PositionRate_FiveHz;
  public static final PositionRateProxy PositionRate_TenHz;
  public static final PositionRateProxy PositionRate_TwentyHz;
  public static final PositionRateProxy PositionRate_FiftyHz;
  /**
   * Lookup table in code order, which swigToEnum's fast path uses by indexing with the code
   * itself.
   */
  private static PositionRateProxy[] swigValues;
  /**
   * Code for the next constant built by the single-argument constructor.
   */
  private static int swigNext;
  private static int cycleSeed;
  private final String swigName;
  private final int swigValue;
  
  static
  {
    cycleSeed = 1;
    // Must run before the first decodeString call, since decoding reads keyData's length and
    // words.
    initKeyData();
    int[] oneHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -1796079557, 897889845, -759564057, 834665692 };
    // Each int decodes to two chars, so ten ints give 20 chars; the length computed here is a
    // platform call's result plus a constant, and decodeString keeps only that many chars.
    int oneHzLength = MotionEvent.axisFromString("") + 19;
    Object[] oneHzResult = new Object[1];
    decodeString(oneHzName, oneHzLength, oneHzResult);
    // The two-argument constructor sets swigNext to this native code plus one, so if it returns 0,
    // TwoHz gets 1 and FiftyHz gets 5.
    PositionRate_OneHz = new PositionRateProxy(((String)oneHzResult[0]).intern(), WelvavexSsiGnssJNI.PositionRate_OneHz_get());
    
    int[] twoHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -2077963274, -659602943, -759564057, 834665692 };
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    // The sign expression yields -1, 0 or 1, so the name length is 16 to 18, within the 20
    // available chars.
    int twoHzLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17;
    Object[] twoHzResult = new Object[1];
    decodeString(twoHzName, twoHzLength, twoHzResult);
    PositionRate_TwoHz = new PositionRateProxy(((String)twoHzResult[0]).intern());
    
    int[] fiveHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -2111336176, 1125015331, -409113234, 390397034 };
    int fiveHzLength = 19 - Gravity.getAbsoluteGravity(0, 0);
    Object[] fiveHzResult = new Object[1];
    decodeString(fiveHzName, fiveHzLength, fiveHzResult);
    PositionRate_FiveHz = new PositionRateProxy(((String)fiveHzResult[0]).intern());
    
    int[] tenHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -1289635033, -1548965019, -759564057, 834665692 };
    float scrollFriction = ViewConfiguration.getScrollFriction();
    int tenHzLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17;
    Object[] tenHzResult = new Object[1];
    decodeString(tenHzName, tenHzLength, tenHzResult);
    PositionRate_TenHz = new PositionRateProxy(((String)tenHzResult[0]).intern());
    
    // Twelve ints here, so up to 24 chars are available for this longer name.
    int[] twentyHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -832209240, 2125202632, 1432215990, -2057139916, 1240014755, 503244017 };
    int twentyHzLength = 21 - (KeyEvent.getMaxKeyCode() >> 16);
    Object[] twentyHzResult = new Object[1];
    decodeString(twentyHzName, twentyHzLength, twentyHzResult);
    PositionRate_TwentyHz = new PositionRateProxy(((String)twentyHzResult[0]).intern());
    
    int[] fiftyHzName = { 1905603819, -494311894, 1805589979, 2132966083, 116433874, -1494405071, -1139035244, 1523728777, -1462721482, 274619972 };
    int fiftyHzLength = 20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    Object[] fiftyHzResult = new Object[1];
    decodeString(fiftyHzName, fiftyHzLength, fiftyHzResult);
    PositionRate_FiftyHz = new PositionRateProxy(((String)fiftyHzResult[0]).intern());
    
    swigValues = new PositionRateProxy[] { PositionRate_OneHz, PositionRate_TwoHz, PositionRate_FiveHz, PositionRate_TenHz, PositionRate_TwentyHz, PositionRate_FiftyHz };
    
    swigNext = 0;
    
    // cycleTemp has not been assigned yet, so step is 33 and cycleSeed becomes 33; because 33 is
    // odd, the throw is not reached.
    int step = cycleTemp + 33;
    cycleSeed = step % 128;
    if ((step % 2 == 0 ? 73 : 85) == 73) {
      throw null;
    }
  }
  
  /**
   * Takes the running counter as its code and advances it, which makes constants built in sequence
   * get consecutive codes.
   */
  private PositionRateProxy(String swigName)
  {
    this.swigName = swigName;
    this.swigValue = (swigNext++);
  }
  
  /**
   * Uses an explicit code and restarts automatic numbering just after it.
   */
  private PositionRateProxy(String swigName, int swigValue)
  {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = (swigValue + 1);
  }
  
  /**
   * Shares another constant's code and moves the counter past it.
   */
  private PositionRateProxy(String swigName, PositionRateProxy proxy)
  {
    this.swigName = swigName;
    this.swigValue = proxy.swigValue;
    swigNext = (this.swigValue + 1);
  }
  
  // Decodes an encoded name into out[0] with a 16-round block cipher keyed by keyData.
  private static void decodeString(int[] encoded, int length, Object[] out)
  {
    try
    {
      // state carries the two 32-bit block halves in copyFrom and copyNext and the input position
      // in copyTo; it is shared with the reflective calls below.
      BlueBottleCallbacksHandler state = new BlueBottleCallbacksHandler();
      char[] block = new char[4];
      // Two chars per encoded int; the final string is cut down to length, so length must not
      // exceed this size.
      char[] chars = new char[encoded.length * 2];
      int[] key = keyData;
      Throwable failure;
      decode:
      {
        // Each key word is transformed through a reflective method before use. The resolved Method
        // is cached in ReflectionCache.methodCache under a fixed id, so lookup happens only
        // once.
        if (key != null)
        {
          int rawLength = key.length;
          int[] decodedKey = new int[rawLength];
          for (int index = 0; index < rawLength; index++)
          {
            int word = key[index];
            int value;
            try
            {
              Object[] args = { word };
              Map methodCache = ReflectionCache.methodCache;
              // The resolved Method is cached under this id, so every later key word and later
              // call skips the class lookup.
              Object method = methodCache.get(1603977580);
              if (method == null)
              {
                method = ((Class)ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 757,
                    (char)(ViewConfiguration.getTouchSlop() >> 8),
                    (byte)KeyEvent.getModifierMetaStateMask() + 70)).getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer)((Method)method).invoke(null, args);
            }
            catch (Throwable thrown)
            {
              failure = thrown;
              // Any lookup or invocation failure leaves the labelled block and reaches the rethrow
              // at the end.
              break decode;
            }
            decodedKey[index] = value;
          }
          key = decodedKey;
        }
        // Only the length of the transformed key is used from here on; the round key words come
        // from a second transformed pass over keyData.
        int keyLength = key.length;
        int[] roundKeys = new int[keyLength];
        int[] workingKey = keyData;
        if ((workingKey != null ? 0 : 1) == 0)
        {
          int workingLength = workingKey.length;
          int[] decodedWorking = new int[workingLength];
          for (int index = 0; index < workingLength; index++)
          {
            int word = workingKey[index];
            int value;
            try
            {
              Object[] args = { word };
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null)
              {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                method = ((Class)ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1
                    : packedPositionForGroup == 0L ? 0 : 1) + 756,
                    (char)(1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                    TextUtils.getCapsMode("", 0, 0) + 69)).getMethod("D", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer)((Method)method).invoke(null, args);
            }
            catch (Throwable thrown)
            {
              failure = thrown;
              break decode;
            }
            decodedWorking[index] = value;
          }
          // These counter updates touch only cycleIndex and do not affect the decoded characters.
          int keyCounter = cycleBase + 79;
          cycleIndex = keyCounter % 128;
          int keyParity = keyCounter % 2;
          workingKey = decodedWorking;
        }
        // roundKeys must hold at least 18 words: rounds read indexes 0 to 15, and the final step
        // reads 16 and 17.
        System.arraycopy(workingKey, 0, roundKeys, 0, keyLength);
        state.copyTo = 0;
        int startCounter = cycleBase + 41;
        cycleIndex = startCounter % 128;
        int startParity = startCounter % 2;
        blocks:
        while (true)
        {
          int position = state.copyTo;
          // Decoding ends when copyTo reaches encoded.length; each pass reads encoded[position +
          // 1], so encoded must have an even length.
          if (position < encoded.length)
          {
            int first = encoded[position];
            char c0 = block[0] = (char)(first >> 16);
            char c1 = block[1] = (char)first;
            char c2 = block[2] = (char)(encoded[position + 1] >> 16);
            position++;
            char c3 = block[3] = (char)encoded[position];
            // The four 16-bit chars rebuild the block's two 32-bit halves, left in copyFrom and
            // right in copyNext.
            state.copyFrom = (c0 << 16) + c1;
            state.copyNext = (c2 << 16) + c3;
            // The round keys are permuted before and after every block, so each block decodes
            // under a key order set by all earlier blocks.
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            int blockCounter = cycleBase + 65;
            cycleIndex = blockCounter % 128;
            int blockParity = blockCounter % 2;
            for (int round = 0; round < 16; round++)
            {
              int roundCounter = cycleBase + 3;
              cycleIndex = roundCounter % 128;
              int roundParity = roundCounter % 2;
              // Each round mixes the left half with that round's key, runs it through
              // roundFunction, and combines the result through the cached method A.
              int mixed = BlueBottleCallbacksHandler.roundFunction(state.copyFrom ^= roundKeys[round]);
              int value;
              try
              {
                Object[] args = new Object[4];
                args[3] = state;
                args[2] = state;
                args[1] = mixed;
                args[0] = state;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(615075933);
                if (method == null)
                {
                  method = ((Class)ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                      >> 16) + 4791, (char)(-1 - TextUtils.lastIndexOf("", '0', 0)),
                      64 - KeyEvent.keyCodeFromString("")))
                      .getMethod("A", Object.class, int.class, Object.class, Object.class);
                  methodCache.put(615075933, method);
                }
                value = (Integer)((Method)method).invoke(null, args);
              }
              catch (Throwable thrown)
              {
                failure = thrown;
                break blocks;
              }
              // Halves swap every round: the old right half becomes the left, and A's result
              // becomes the new right.
              state.copyFrom = state.copyNext;
              state.copyNext = value;
            }
            // After 16 rounds the halves are swapped back and whitened with key words 16 and 17.
            int left = state.copyFrom;
            int right = state.copyNext;
            int newNext = left ^ roundKeys[16];
            state.copyNext = newNext;
            int newFrom = right ^ roundKeys[17];
            state.copyFrom = newFrom;
            block[0] = (char)(newFrom >>> 16);
            block[1] = (char)newFrom;
            block[2] = (char)(newNext >>> 16);
            block[3] = (char)newNext;
            BlueBottleCallbacksHandler.permuteKeys(roundKeys);
            // Block output goes at twice the input position, so the two ints at positions p and p
            // + 1 fill chars 2p to 2p + 3.
            int outIndex = state.copyTo;
            chars[outIndex * 2] = block[0];
            chars[outIndex * 2 + 1] = block[1];
            chars[outIndex * 2 + 2] = block[2];
            chars[outIndex * 2 + 3] = block[3];
            try
            {
              // Method F receives state; this method sets copyTo only once, to 0, so moving
              // through encoded depends on the reflective calls that receive state.
              Object[] args = { state, state };
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-118325448);
              if (method == null)
              {
                method = ((Class)ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                    + 825, (char)Color.blue(0), 68 - Color.blue(0)))
                    .getMethod("F", Object.class, Object.class);
                methodCache.put(-118325448, method);
              }
              ((Method)method).invoke(null, args);
              continue;
            }
            catch (Throwable thrown)
            {
              failure = thrown;
              break;
            }
          }
          // Reached only when every block has decoded; the string keeps the first length chars.
          out[0] = new String(chars, 0, length);
          return;
        }
      }
      // Method.invoke wraps exceptions thrown inside the called method in
      // InvocationTargetException, so the underlying cause is thrown when present.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    }
    catch (Throwable thrown)
    {
      // rethrow lets checked throwables escape without a throws clause; the throw keyword only
      // satisfies flow analysis.
      throw rethrow(thrown);
    }
  }
  
  /**
   * decodeString reads round key words 16 and 17, so this array needs at least 18 entries.
   */
  static void initKeyData()
  {
    // placeholder for the 18-word string key
    keyData = new int[18];
  }
  
  /**
   * Returns the constant with the given code, or throws IllegalArgumentException when none
   * matches.
   */
  public static PositionRateProxy swigToEnum(int swigValue)
  {
    int counter = cycleSeed;
    int step = counter + 113;
    cycleTemp = step % 128;
    int parity = step % 2;
    PositionRateProxy[] values = PositionRateProxy.swigValues;
    // Fast path for codes that equal their table index, as with native code 0, where code 3 gives
    // values[3], which is TenHz.
    if ((swigValue < values.length ? 52 : 83) == 52)
    {
      counter += 121;
      cycleTemp = counter % 128;
      if (counter % 2 != 0) {
        throw null;
      }
      // A negative code skips the direct index and falls through to the scan, which finds no
      // match.
      if (swigValue >= 0)
      {
        PositionRateProxy proxy = values[swigValue];
        if ((proxy.swigValue == swigValue ? 0 : 1) != 1) {
          return proxy;
        }
      }
    }
    // Linear scan over all six constants, returning the first one whose code matches.
    int index = 0;
    while (true)
    {
      PositionRateProxy[] allValues = PositionRateProxy.swigValues;
      if ((index < allValues.length ? 1 : 0) != 1) {
        break;
      }
      int loopStep = cycleSeed + 99;
      cycleTemp = loopStep % 128;
      if (loopStep % 2 != 0)
      {
        int value = allValues[index].swigValue;
        throw null;
      }
      PositionRateProxy proxy = allValues[index];
      if ((proxy.swigValue == swigValue ? 1 : 0) != 0) {
        return proxy;
      }
      index++;
    }
    // The message joins a decoded prefix, the class, a decoded suffix and the rejected code.
    StringBuilder builder = new StringBuilder();
    int[] prefixName = { 568524653, 1638359594, 148885042, -1168885924 };
    int prefixLength = 7 - TextUtils.lastIndexOf("", '0', 0, 0);
    Object[] prefixResult = new Object[1];
    decodeString(prefixName, prefixLength, prefixResult);
    StringBuilder withClass = builder.append(((String)prefixResult[0]).intern()).append(PositionRateProxy.class);
    int[] suffixName = { 1929150556, -1408845203, -923968061, 1502341281, 1518050996, -1448069761 };
    // MeasureSpec.getSize(0) is 0, so the length is 12, exactly the chars that six ints yield.
    int suffixLength = View.MeasureSpec.getSize(0) + 12;
    Object[] suffixResult = new Object[1];
    decodeString(suffixName, suffixLength, suffixResult);
    String message = withClass.append(((String)suffixResult[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }
  
  public final int swigValue()
  {
    // Returns the stored code; the counter updates do not change it.
    int temp = PositionRateProxy.cycleTemp;
    int i = temp + 119;
    cycleSeed = i % 128;
    int j = i % 2;
    int value = this.swigValue;
    int k = temp + 1;
    cycleSeed = k % 128;
    int m = k % 2;
    return value;
  }
  
  /**
   * Returns the name decoded in the static initializer.
   */
  @Override
  public final String toString()
  {
    int i = cycleSeed + 103;
    int temp = cycleTemp = i % 128;
    int j = i % 2;
    String str = this.swigName;
    int k = temp + 79;
    cycleSeed = k % 128;
    int m = k % 2;
    return str;
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so any throwable is thrown as is, checked or not.
    throw (T)thrown;
  }
}
