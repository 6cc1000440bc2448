/*
 * Defines a fixed set of enum-like constants, each pairing a name with an int value, and maps ints
 * received from native code back to those constants. The constant names and the error message text
 * are stored as int arrays. At class load, decodeString turns them into strings: it first builds a
 * key schedule from encodedData, then runs each pair of ints through sixteen rounds over left and
 * right halves. initEncodedData must run before any decodeString call, so the static block calls
 * it first. Several decoding steps use methods found by reflection and kept in
 * ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;

public final class CalibrationRequirementTypeProxy {

  // Counters driven by the obfuscated control flow
  private static int rotationIndex;
  /**
   * Every update takes the remainder mod 128, so after their first update these counters hold
   * values from 0 to 127.
   */
  private static int rotationIndexNext = 1;
  private static int nextIndex = 1;
  /**
   * decodeString reads entries 0 through 17 of its schedule, so this array needs at least 18
   * entries. It stays null until initEncodedData runs.
   */
  private static int[] encodedData;
  public final static CalibrationRequirementTypeProxy CalibrationRequirement_VertialAngle;
  public final static CalibrationRequirementTypeProxy CalibrationRequirement_SlopeDistance;
  /**
   * Lists the constants in value order, so the entry at index n has swigValue n and swigToEnum can
   * index it directly.
   */
  private static CalibrationRequirementTypeProxy[] swigValues;
  /**
   * The next value given out by the one-argument constructor. The other constructors move it past
   * the value they set.
   */
  private static int swigNext;
  private static int lastIndex;
  private final String swigName;
  private final int swigValue;

  static {
    // Must come first, because decodeString reads encodedData, which is null until this call.
    initEncodedData();
    int[] vertialAngleData = {992175726, 888330766, 999659620, -1322306659, -713902554, 150128104, -2060354867, -1588843982,
        -9335602, -697011142, -754092117, -213351125, 624517422, -1164237248, 1454999573, -1635970938,
        -658482508, 1379943577};
    int vertialAngleLength = KeyEvent.normalizeMetaState(0) + 35;
    // decodeString returns its string through element 0 of this one-slot array.
    Object[] vertialAngleName = new Object[1];
    decodeString(vertialAngleData, vertialAngleLength, vertialAngleName);
    // The one-argument constructor numbers constants in creation order, so this one gets value 0
    // and the next gets 1. That matches their order in swigValues.
    CalibrationRequirement_VertialAngle = new CalibrationRequirementTypeProxy(((String) vertialAngleName[0]).intern());
    int[] slopeDistanceData = {992175726, 888330766, 999659620, -1322306659, -713902554, 150128104, -2060354867, -1588843982,
        -9335602, -697011142, 642009342, -1616073735, -1851344695, -1350308869, 1092232074, -961098295,
        47580133, 1665273697};
    int slopeDistanceLength = TextUtils.getTrimmedLength("") + 36;
    Object[] slopeDistanceName = new Object[1];
    decodeString(slopeDistanceData, slopeDistanceLength, slopeDistanceName);
    CalibrationRequirement_SlopeDistance = new CalibrationRequirementTypeProxy(((String) slopeDistanceName[0]).intern());
    swigValues = new CalibrationRequirementTypeProxy[]{CalibrationRequirement_VertialAngle,
        CalibrationRequirement_SlopeDistance};
    // Resets the counter after both implicit constants have been numbered.
    swigNext = 0;
    int counter = nextIndex + 3;
    lastIndex = counter % 128;
    if (counter % 2 != 0) {
      int unused = 53 / 0;
    }
  }

  public final int swigValue() {
    int last = lastIndex;
    int i = last + 87;
    nextIndex = i % 128;
    int i2 = i % 2;
    int value = this.swigValue;
    int i3 = last + 79;
    nextIndex = i3 % 128;
    int i4 = i3 % 2;
    return value;
  }

  @Override
  public final String toString() {
    int i = lastIndex + 117;
    nextIndex = i % 128;
    if (i % 2 == 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * Tries direct indexing first, which works when a constant sits at the index equal to its value.
   * Otherwise it scans all constants and returns the first one whose value matches. An int that
   * matches no constant, such as 5 when there are two constants, ends in IllegalArgumentException.
   */
  public static CalibrationRequirementTypeProxy swigToEnum(int swigValue) {
    int counter = nextIndex;
    int index = counter + 47;
    lastIndex = index % 128;
    if (index % 2 != 0) {
      int length = CalibrationRequirementTypeProxy.swigValues.length;
      throw null;
    }
    CalibrationRequirementTypeProxy[] swigValues = CalibrationRequirementTypeProxy.swigValues;
    // The range check keeps the direct lookup from throwing ArrayIndexOutOfBoundsException for
    // values such as -1 or 2.
    if (swigValue < swigValues.length && swigValue >= 0) {
      counter += 49;
      int next = counter % 128;
      lastIndex = next;
      int parity = counter % 2;
      CalibrationRequirementTypeProxy swigEnum = swigValues[swigValue];
      if (swigEnum.swigValue == swigValue) {
        next += 17;
        nextIndex = next % 128;
        if (next % 2 == 0) {
          int unused = 72 / 0;
        }
        return swigEnum;
      }
    }
    // Reached when the input is out of range or its slot holds a different value.
    for (int i = 0; i < swigValues.length; i++) {
      CalibrationRequirementTypeProxy swigEnum = swigValues[i];
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    // The message is built from a decoded prefix, the class, a decoded suffix and the rejected
    // value.
    StringBuilder sb = new StringBuilder();
    int[] prefixData = {2147368641, -1098533563, 1794017283, 607100093};
    int prefixLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8;
    Object[] prefix = new Object[1];
    decodeString(prefixData, prefixLength, prefix);
    StringBuilder builder = sb.append(((String) prefix[0]).intern()).append(CalibrationRequirementTypeProxy.class);
    int[] suffixData = {-1548563300, -1705119854, 1633917578, 1390218879, -692382667, 1110064828};
    int suffixLength = (byte) KeyEvent.getModifierMetaStateMask() + 13;
    Object[] suffix = new Object[1];
    decodeString(suffixData, suffixLength, suffix);
    String message = builder.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Takes swigNext and advances it, so constants built one after another get consecutive values.
   */
  private CalibrationRequirementTypeProxy(String swigName) {
    this.swigName = swigName;
    int i = swigNext;
    swigNext = i + 1;
    this.swigValue = i;
  }

  /**
   * Explicit value; any implicit constant built afterwards continues from swigValue + 1.
   */
  private CalibrationRequirementTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, and later implicit constants continue after it.
   */
  private CalibrationRequirementTypeProxy(String swigName, CalibrationRequirementTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * Supplies the key words that decodeString expands. It runs from the static block before any
   * string is decoded.
   */
  static void initEncodedData() {
    encodedData = new int[]{-590588573, -98081795, 1216915432, 1454776979, 944530806, -1726360263, 1813617613,
        -2048555031, -671085094, -2006282455, 109665828, 1787447391, -80864718, -277052053, 769260174,
        388691274, -70398495, 1345205956};
  }

  /**
   * Decodes keyData into a string of the given length and stores it in blankObjectArray[0]. Each
   * pair of ints gives four chars, so decoderArray holds keyData.length * 2 chars. length must not
   * exceed that, or the String constructor throws. keyData needs an even count, because each block
   * also reads index + 1. A failure in a reflected call is rethrown unchecked, unwrapped to its
   * cause when it has one.
   */
  private static void decodeString(int[] keyData, int length, Object[] blankObjectArray) {
    try {
      BlueBottleCallbacksHandler blueBottleCB = new BlueBottleCallbacksHandler();
      char[] cipherArray = new char[4];
      char[] decoderArray = new char[keyData.length * 2];
      int[] keyEncodedData = encodedData;
      Throwable failure;
      // Breaking out of this labeled block goes to the rethrow at its end. On success, the method
      // returns from inside the block loop.
      decode: {
        // First pass: each word of encodedData goes through the reflected method D. The result
        // replaces keyEncodedData, whose length then sizes the schedule.
        if (keyEncodedData != null) {
          int encodedLength = keyEncodedData.length;
          int[] firstPass = new int[encodedLength];
          for (int i = 0; i < encodedLength; i++) {
            int arrayElement;
            try {
              Object[] args = {keyEncodedData[i]};
              Map methodMap = ReflectionCache.methodCache;
              // The Method is fetched once and cached under a fixed key, so later calls skip the
              // class lookup.
              Object intrinsicLockMethod = methodMap.get(1603977580);
              if (intrinsicLockMethod == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                intrinsicLockMethod = ((Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                    : zoomControlsTimeout == 0L ? 0 : 1) + 755,
                    (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                    69 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                    .getMethod("D", int.class);
                methodMap.put(1603977580, intrinsicLockMethod);
              }
              arrayElement = (Integer) ((Method) intrinsicLockMethod).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            firstPass[i] = arrayElement;
          }
          keyEncodedData = firstPass;
        }
        // One schedule entry per word: the rounds use entries 0 to 15 and the final step uses 16
        // and 17.
        int keyLength = keyEncodedData.length;
        int[] keyDecodedData = new int[keyLength];
        // Second pass: a fresh transform of encodedData through D, whose result becomes the
        // schedule copied below.
        int[] secondPass = encodedData;
        if (secondPass != null) {
          int secondLength = secondPass.length;
          int[] decoded = new int[secondLength];
          for (int i = 0; i < secondLength; i++) {
            int counter = rotationIndexNext + 13;
            rotationIndex = counter % 128;
            int parity = counter % 2;
            int element = secondPass[i];
            int arrayElement;
            try {
              Object[] args = {element};
              Map methodMap = ReflectionCache.methodCache;
              Object intrinsicLockMethod = methodMap.get(1603977580);
              if (intrinsicLockMethod == null) {
                intrinsicLockMethod = ((Class) ReflectionCache.loadClass(756
                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    (char) Color.argb(0, 0, 0, 0),
                    69 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                    .getMethod("D", int.class);
                methodMap.put(1603977580, intrinsicLockMethod);
              }
              arrayElement = (Integer) ((Method) intrinsicLockMethod).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decoded[i] = arrayElement;
          }
          secondPass = decoded;
        }
        // Both passes read the same encodedData, so the lengths match and the copy fills the whole
        // schedule.
        System.arraycopy(secondPass, 0, keyDecodedData, 0, keyLength);
        // blueBottleCB carries the block position and the two halves between this method and the
        // reflected calls.
        blueBottleCB.index = 0;
        blocks: while (true) {
          int index = blueBottleCB.index;
          if (index < keyData.length) {
            int counter = rotationIndex + 93;
            rotationIndexNext = counter % 128;
            int parity = counter % 2;
            int word = keyData[index];
            // Splits the two ints into four 16-bit chars, then rebuilds them as the left and right
            // 32-bit halves.
            char c0 = cipherArray[0] = (char) (word >> 16);
            char c1 = cipherArray[1] = (char) word;
            char c2 = cipherArray[2] = (char) (keyData[index + 1] >> 16);
            // Only the local index moves here. blueBottleCB.index is not written in this loop
            // body, so reaching the next block depends on the reflected calls that receive
            // blueBottleCB.
            index++;
            char c3 = cipherArray[3] = (char) keyData[index];
            blueBottleCB.left = (c0 << 16) + c1;
            blueBottleCB.right = (c2 << 16) + c3;
            // The schedule is permuted before the rounds and again after the output chars are
            // formed.
            BlueBottleCallbacksHandler.permuteKeys(keyDecodedData);
            // Sixteen rounds over the two halves of the block
            for (int round = 0; round < 16; round++) {
              // Each round XORs the left half with that round's schedule word and mixes it. It
              // combines the result through reflected method A, then the old right half becomes
              // left and A's result becomes right.
              int mixed = BlueBottleCallbacksHandler.roundFunction(blueBottleCB.left ^= keyDecodedData[round]);
              int roundResult;
              try {
                Object[] args = new Object[4];
                args[3] = blueBottleCB;
                args[2] = blueBottleCB;
                args[1] = mixed;
                args[0] = blueBottleCB;
                Map methodMap = ReflectionCache.methodCache;
                Object intrinsicLockMethod = methodMap.get(615075933);
                if (intrinsicLockMethod == null) {
                  intrinsicLockMethod = ((Class) ReflectionCache.loadClass(4790
                      - android.os.Process.getGidForName(""),
                      (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                      (android.os.Process.getThreadPriority(0) + 20 >> 6) + 64))
                      .getMethod("A", Object.class, int.class, Object.class, Object.class);
                  methodMap.put(615075933, intrinsicLockMethod);
                }
                roundResult = (Integer) ((Method) intrinsicLockMethod).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break blocks;
              }
              blueBottleCB.left = blueBottleCB.right;
              blueBottleCB.right = roundResult;
            }
            // After sixteen rounds the halves swap back, and each is XORed with schedule word 16
            // or 17.
            int left = blueBottleCB.left;
            int right = blueBottleCB.right;
            int newRight = left ^ keyDecodedData[16];
            blueBottleCB.right = newRight;
            int newLeft = right ^ keyDecodedData[17];
            blueBottleCB.left = newLeft;
            cipherArray[0] = (char) (newLeft >>> 16);
            cipherArray[1] = (char) newLeft;
            cipherArray[2] = (char) (newRight >>> 16);
            cipherArray[3] = (char) newRight;
            BlueBottleCallbacksHandler.permuteKeys(keyDecodedData);
            // The block at index k writes chars 2k to 2k+3; for example, the block at index 2
            // fills chars 4 to 7.
            int outIndex = blueBottleCB.index;
            decoderArray[outIndex * 2] = cipherArray[0];
            decoderArray[outIndex * 2 + 1] = cipherArray[1];
            decoderArray[outIndex * 2 + 2] = cipherArray[2];
            decoderArray[outIndex * 2 + 3] = cipherArray[3];
            try {
              Object[] args = {blueBottleCB, blueBottleCB};
              Map methodMap = ReflectionCache.methodCache;
              Object intrinsicLockMethod = methodMap.get(-118325448);
              if (intrinsicLockMethod == null) {
                intrinsicLockMethod = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 826,
                    (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                    TextUtils.lastIndexOf("", '0', 0) + 69))
                    .getMethod("F", Object.class, Object.class);
                methodMap.put(-118325448, intrinsicLockMethod);
              }
              ((Method) intrinsicLockMethod).invoke(null, args);
              // Returns to the loop head, which reads blueBottleCB.index again to pick the next
              // block or finish.
              continue;
            } catch (Throwable e) {
              failure = e;
              break;
            }
          }
          // Once no block remains, the first length chars become the result and any chars past
          // length are dropped.
          blankObjectArray[0] = new String(decoderArray, 0, length);
          return;
        }
      }
      // A reflected call wraps the real exception, so its cause is rethrown when present.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
