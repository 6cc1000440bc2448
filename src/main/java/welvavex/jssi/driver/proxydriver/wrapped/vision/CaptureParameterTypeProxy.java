/*
 * Defines a fixed set of seventeen typed constants. Each constant pairs a name, decoded from
 * encoded text while the class loads, with an integer assigned in declaration order from 0 to 16.
 * swigToEnum turns an integer back into its constant, and swigValue and toString give back the
 * integer and the name. Both private decoders write their result into a one-element array. They do
 * part of each step through methods that ReflectionCache loads on demand and keeps in its method
 * map under integer keys. initKeys must run before any decoding, because both decoders read the
 * key fields it sets.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlockDecoderState;
import welvavex.jssi.internal.XorDecoderState;

/**
 * Instances are created only by the private constructors, so the seventeen public constants are
 * the only values callers can obtain.
 */
public final class CaptureParameterTypeProxy {
  // Counters driving the control-flow obfuscation of the decoders.
  private static int decodeCounter;
  /**
   * Starts at 1 and is rewritten modulo 128 on each pass through the decoders, so it always stays
   * in the range 0 to 127.
   */
  private static int decodeCounterNext = 1;
  /**
   * Key read by decodeXor, where it is XORed with a fixed constant to seed the buffer and also
   * passed to the per-character helper; initKeys sets it.
   */
  private static long key;
  /**
   * First key character passed to the block helper when the right half of a pair is updated.
   */
  private static char cipherKey1;
  /**
   * Mixed into the shift-and-add term used to update the left half of a pair.
   */
  private static char cipherKey2;
  // Counters driving the control-flow obfuscation of the public methods.
  private static int nextCounter = 1;
  /**
   * Mixed into the shift-and-add term used to update the right half of a pair, before the helper
   * call.
   */
  private static char cipherKey0;
  /**
   * Last key character passed to the block helper when the left half of a pair is updated.
   */
  private static char cipherKey3;
  /**
   * Each constant's integer matches its position in swigValues, which is what lets swigToEnum
   * index the table directly.
   */
  public static final CaptureParameterTypeProxy CPT_Focus;
  public static final CaptureParameterTypeProxy CPT_WhiteBalance;
  public static final CaptureParameterTypeProxy CPT_Brightness;
  public static final CaptureParameterTypeProxy CPT_Sharpness;
  public static final CaptureParameterTypeProxy CPT_VideoDigitalZoom;
  public static final CaptureParameterTypeProxy CPT_OpticalZoom;
  public static final CaptureParameterTypeProxy CPT_ImageFormat;
  public static final CaptureParameterTypeProxy CPT_Frame;
  public static final CaptureParameterTypeProxy CPT_ImageResolution;
  public static final CaptureParameterTypeProxy CPT_VideoResolution;
  public static final CaptureParameterTypeProxy CPT_FrameRateMaximum;
  public static final CaptureParameterTypeProxy CPT_VideoQuality;
  public static final CaptureParameterTypeProxy CPT_PanoramaOverlap;
  public static final CaptureParameterTypeProxy CPT_DynamicRange;
  public static final CaptureParameterTypeProxy CPT_BrightnessReferenceWindow;
  public static final CaptureParameterTypeProxy CPT_PanoramaResolution;
  public static final CaptureParameterTypeProxy CPT_PanoramaExposureMode;
  /**
   * Lookup table filled once in the static initializer, with entry i holding the constant whose
   * value is i.
   */
  private static CaptureParameterTypeProxy[] swigValues;
  /**
   * Next value the one-argument constructor hands out; as a static int it starts at zero, so the
   * first constant built gets 0.
   */
  private static int swigNext;
  /**
   * Shares the modulo-128 stepping with nextCounter across swigToEnum, swigValue and toString.
   */
  private static int currentCounter;
  private final String swigName;
  private final int swigValue;

  // The constant names are decoded when the class is loaded.
  static {
    // Must come before the first decode call, since decodeXor and decodeBlocks both read key and
    // the cipherKey fields.
    initKeys();
    // Sized for exactly the seventeen constants created below.
    CaptureParameterTypeProxy[] values = new CaptureParameterTypeProxy[17];
    int focusLength = ViewConfiguration.getScrollDefaultDelay() >> 16;
    Object[] focusName = new Object[1];
    decodeXor("", focusLength, focusName);
    CaptureParameterTypeProxy focus;
    // Interning lets equal names from separate decodes share one String instance; this first
    // construction takes value 0.
    CPT_Focus = focus = new CaptureParameterTypeProxy(((String) focusName[0]).intern());
    float originLength = PointF.length(0.0F, 0.0F);
    // PointF.length(0, 0) is 0, so the sign term is 0 and the requested length works out to 16.
    int whiteBalanceLength = 16 - (originLength > 0.0F ? 1 : originLength == 0.0F ? 0 : -1);
    Object[] whiteBalanceName = new Object[1];
    decodeBlocks("", whiteBalanceLength, whiteBalanceName);
    CaptureParameterTypeProxy whiteBalance;
    CPT_WhiteBalance = whiteBalance = new CaptureParameterTypeProxy(((String) whiteBalanceName[0]).intern());
    int brightnessLength = 14 - (android.os.Process.myPid() >> 22);
    Object[] brightnessName = new Object[1];
    decodeBlocks("", brightnessLength, brightnessName);
    CaptureParameterTypeProxy brightness;
    CPT_Brightness = brightness = new CaptureParameterTypeProxy(((String) brightnessName[0]).intern());
    int sharpnessLength = KeyEvent.keyCodeFromString("");
    Object[] sharpnessName = new Object[1];
    decodeXor("", sharpnessLength, sharpnessName);
    CaptureParameterTypeProxy sharpness;
    CPT_Sharpness = sharpness = new CaptureParameterTypeProxy(((String) sharpnessName[0]).intern());
    float scrollFriction = ViewConfiguration.getScrollFriction();
    int videoDigitalZoomLength = 21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
    Object[] videoDigitalZoomName = new Object[1];
    // The scroll-friction sign is subtracted from 21, so a positive friction gives a length of 20.
    decodeBlocks("", videoDigitalZoomLength, videoDigitalZoomName);
    CaptureParameterTypeProxy videoDigitalZoom;
    CPT_VideoDigitalZoom = videoDigitalZoom = new CaptureParameterTypeProxy(((String) videoDigitalZoomName[0]).intern());
    int opticalZoomLength = TextUtils.indexOf("", "");
    Object[] opticalZoomName = new Object[1];
    decodeXor("", opticalZoomLength, opticalZoomName);
    CaptureParameterTypeProxy opticalZoom;
    CPT_OpticalZoom = opticalZoom = new CaptureParameterTypeProxy(((String) opticalZoomName[0]).intern());
    int imageFormatLength = TextUtils.indexOf("", "", 0);
    Object[] imageFormatName = new Object[1];
    decodeXor("", imageFormatLength, imageFormatName);
    CaptureParameterTypeProxy imageFormat;
    CPT_ImageFormat = imageFormat = new CaptureParameterTypeProxy(((String) imageFormatName[0]).intern());
    int frameLength = ViewConfiguration.getMinimumFlingVelocity() >> 16;
    Object[] frameName = new Object[1];
    decodeXor("", frameLength, frameName);
    CaptureParameterTypeProxy frame;
    CPT_Frame = frame = new CaptureParameterTypeProxy(((String) frameName[0]).intern());
    float scrollFrictionAgain = ViewConfiguration.getScrollFriction();
    // Here the same sign is added to 18, so a positive friction gives 19.
    int imageResolutionLength = (scrollFrictionAgain > 0.0F ? 1 : scrollFrictionAgain == 0.0F ? 0 : -1) + 18;
    Object[] imageResolutionName = new Object[1];
    decodeBlocks("", imageResolutionLength, imageResolutionName);
    CaptureParameterTypeProxy imageResolution;
    CPT_ImageResolution = imageResolution = new CaptureParameterTypeProxy(((String) imageResolutionName[0]).intern());
    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
    int videoResolutionLength = 19 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
    Object[] videoResolutionName = new Object[1];
    decodeBlocks("", videoResolutionLength, videoResolutionName);
    CaptureParameterTypeProxy videoResolution;
    CPT_VideoResolution = videoResolution = new CaptureParameterTypeProxy(((String) videoResolutionName[0]).intern());
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // Elapsed time since boot is positive on a running device, which makes this 21 - 1 = 20.
    int frameRateMaximumLength = 21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
    Object[] frameRateMaximumName = new Object[1];
    decodeBlocks("", frameRateMaximumLength, frameRateMaximumName);
    CaptureParameterTypeProxy frameRateMaximum;
    CPT_FrameRateMaximum = frameRateMaximum = new CaptureParameterTypeProxy(((String) frameRateMaximumName[0]).intern());
    int videoQualityLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 16;
    Object[] videoQualityName = new Object[1];
    decodeBlocks("", videoQualityLength, videoQualityName);
    CaptureParameterTypeProxy videoQuality;
    CPT_VideoQuality = videoQuality = new CaptureParameterTypeProxy(((String) videoQualityName[0]).intern());
    long packedGroupAgain = ExpandableListView.getPackedPositionForGroup(0);
    int panoramaOverlapLength = (packedGroupAgain < 0L ? -1 : packedGroupAgain == 0L ? 0 : 1) + 19;
    Object[] panoramaOverlapName = new Object[1];
    decodeBlocks("", panoramaOverlapLength, panoramaOverlapName);
    CaptureParameterTypeProxy panoramaOverlap;
    CPT_PanoramaOverlap = panoramaOverlap = new CaptureParameterTypeProxy(((String) panoramaOverlapName[0]).intern());
    // Color.red(0) extracts the red byte of 0, which is 0, so the length is 16.
    int dynamicRangeLength = Color.red(0) + 16;
    Object[] dynamicRangeName = new Object[1];
    decodeBlocks("", dynamicRangeLength, dynamicRangeName);
    CaptureParameterTypeProxy dynamicRange;
    CPT_DynamicRange = dynamicRange = new CaptureParameterTypeProxy(((String) dynamicRangeName[0]).intern());
    int referenceWindowLength = 28 - TextUtils.lastIndexOf("", '0');
    Object[] referenceWindowName = new Object[1];
    decodeBlocks("", referenceWindowLength, referenceWindowName);
    CaptureParameterTypeProxy referenceWindow;
    CPT_BrightnessReferenceWindow = referenceWindow = new CaptureParameterTypeProxy(((String) referenceWindowName[0]).intern());
    int panoramaResolutionLength = 21 - ExpandableListView.getPackedPositionChild(0L);
    Object[] panoramaResolutionName = new Object[1];
    decodeBlocks("", panoramaResolutionLength, panoramaResolutionName);
    CaptureParameterTypeProxy panoramaResolution;
    CPT_PanoramaResolution = panoramaResolution = new CaptureParameterTypeProxy(((String) panoramaResolutionName[0]).intern());
    int exposureModeLength = 23 - TextUtils.lastIndexOf("", '0');
    Object[] exposureModeName = new Object[1];
    decodeBlocks("", exposureModeLength, exposureModeName);
    CaptureParameterTypeProxy exposureMode;
    CPT_PanoramaExposureMode = exposureMode = new CaptureParameterTypeProxy(((String) exposureModeName[0]).intern());
    // Filled in the same order the constructors ran, so values[i].swigValue == i for every i from
    // 0 to 16.
    values[0] = focus;
    values[1] = whiteBalance;
    values[2] = brightness;
    values[3] = sharpness;
    values[4] = videoDigitalZoom;
    values[5] = opticalZoom;
    values[6] = imageFormat;
    values[7] = frame;
    values[8] = imageResolution;
    values[9] = videoResolution;
    values[10] = frameRateMaximum;
    values[11] = videoQuality;
    values[12] = panoramaOverlap;
    values[13] = dynamicRange;
    values[14] = referenceWindow;
    values[15] = panoramaResolution;
    values[16] = exposureMode;
    // Published only after every slot is set, so swigToEnum never sees a partly filled table.
    swigValues = values;
    swigNext = 0;
    // Seeds currentCounter from nextCounter; for the initial value 1 this gives (1 + 125) % 128 =
    // 126.
    int step = nextCounter + 125;
    currentCounter = step % 128;
  }

  /**
   * Takes the current swigNext and then increments it, so creation order alone decides each
   * constant's integer.
   */
  private CaptureParameterTypeProxy(final String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes a string with a key stream; the first four characters only seed the XOR.
  private static void decodeXor(String encoded, int length, Object[] result) {
    // Every failure, checked or not, goes to sneakyThrow, so callers see the original exception
    // type without a throws clause.
    try {
      int step = decodeCounter + 73;
      decodeCounterNext = step % 128;
      Object source;
      // A null input reaches prepareBuffer as a null array, with no check made here.
      if (encoded == null) {
        source = encoded;
      } else {
        source = encoded.toCharArray();
        int next = decodeCounter + 73;
        decodeCounterNext = next % 128;
      }
      char[] input = (char[]) source;
      XorDecoderState state = new XorDecoderState();
      // The buffer carries four seed characters at indexes 0 to 3, followed by the characters to
      // decode.
      char[] buffer = XorDecoderState.prepareBuffer(key ^ 0x9b272eb4b192eaf7L, input, length);
      // Decoding starts after the four seed characters, which stay as they are.
      state.index = 4;
      while (true) {
        int position = state.index;
        if (position >= buffer.length) {
          break;
        }
        int next = decodeCounterNext + 121;
        decodeCounter = next % 128;
        // The offset counts from the first decoded character, so buffer index 4 is offset 0.
        int offset = state.offset = position - 4;
        // Each character is XORed with the seed at position % 4; for example, index 9 uses
        // buffer[1].
        long mixed = buffer[position] ^ buffer[position % 4];
        long offsetValue = offset;
        long keyValue = key;
        Throwable failure;
        invoke: {
          Map methodCache;
          char decoded;
          try {
            Object[] arguments = new Object[3];
            arguments[2] = keyValue;
            arguments[1] = offsetValue;
            arguments[0] = mixed;
            methodCache = ReflectionCache.methodCache;
            // The helper is resolved once: on a cache miss, the class comes from
            // ReflectionCache.loadClass and the method is stored under the same key for later
            // calls.
            Object method = methodCache.get(-906446429);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                  >> 16) + 1030, (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                  76 - TextUtils.indexOf("", '0', 0, 0));
              Class[] parameterTypes = new Class[3];
              Class<Long> longType = long.class;
              parameterTypes[0] = longType;
              parameterTypes[1] = longType;
              parameterTypes[2] = longType;
              method = owner.getMethod("", parameterTypes);
              methodCache.put(-906446429, method);
            }
            // The helper takes three longs and returns a boxed Character, which replaces the
            // character in place.
            decoded = (Character) ((Method) method).invoke(null, arguments);
          } catch (Throwable e) {
            failure = e;
            break invoke;
          }
          buffer[position] = decoded;
          try {
            // The loop relies on this call to move state.index forward, since no other statement
            // in the loop changes it after the initial 4.
            Object[] arguments = {state, state};
            Object method = methodCache.get(669862682);
            if (method == null) {
              int classId = 8994 - View.MeasureSpec.makeMeasureSpec(0, 0);
              char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
              long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class) ReflectionCache.loadClass(classId, classKey,
                  67 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(669862682, method);
            }
            ((Method) method).invoke(null, arguments);
            // Success goes straight to the next character; only a thrown exception falls through
            // to the unwrapping below.
            continue;
          } catch (Throwable e) {
            failure = e;
          }
        }
        // Method.invoke wraps the helper's own exception in InvocationTargetException, so the
        // cause is rethrown when present, and otherwise the failure itself.
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
      // The result leaves out the four seed characters, so it is buffer.length - 4 characters
      // long.
      result[0] = new String(buffer, 4, buffer.length - 4);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes a string in two-character blocks, each run through sixteen rounds.
  private static void decodeBlocks(String encoded, int length, Object[] result) {
    try {
      int step = decodeCounterNext + 69;
      decodeCounter = step % 128;
      // A null input leads to a NullPointerException at input.length below, which the outer catch
      // then rethrows.
      char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
      BlockDecoderState state = new BlockDecoderState();
      // The output has the same length as the input, and each pass writes two characters at
      // state.index.
      char[] output = new char[input.length];
      state.index = 0;
      char[] block = new char[2];
      blocks: while (true) {
        int position = state.index;
        if (position >= input.length) {
          break;
        }
        int next = decodeCounter + 7;
        decodeCounterNext = next % 128;
        int round;
        if (next % 2 == 0) {
          block[0] = input[position];
          block[0] = input[position >>> 1];
          round = 1;
        } else {
          block[0] = input[position];
          position++;
          block[1] = input[position];
          round = 0;
        }
        // The round sum starts at 58224 and drops by 40503 each round, so after the first round it
        // is 17721; it is an int and is never cut to a char.
        int sum = 58224;
        Throwable failure;
        while (true) {
          if (round < 16) {
            char right = block[1];
            char left = block[0];
            // Since + binds tighter than ^, this is (left + sum) XOR ((left << 4) + key), where
            // the key term is the low 16 bits of cipherKey0 XOR the constant.
            int mixedLeft = left + sum ^ (left << 4) + (char) (int) (cipherKey0 ^ 0x87e609499c6fcf0eL);
            int shiftedLeft = left >>> 5;
            char firstKeyPart = cipherKey1;
            Map methodCache;
            char decodedRight;
            try {
              Object[] arguments = new Object[4];
              arguments[3] = (int) firstKeyPart;
              arguments[2] = shiftedLeft;
              // The helper takes the right half, the mixed value, the shifted left half and
              // cipherKey1, all as ints, and returns the new right half as a Character.
              arguments[1] = mixedLeft;
              arguments[0] = (int) right;
              methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-935634262);
              if (method == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int classId = 3885 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                char classKey = (char) (43134 - MotionEvent.axisFromString(""));
                long uptimeMillis = SystemClock.uptimeMillis();
                Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 64);
                Class[] parameterTypes = new Class[4];
                Class<Integer> intType = int.class;
                parameterTypes[0] = intType;
                parameterTypes[1] = intType;
                parameterTypes[2] = intType;
                parameterTypes[3] = intType;
                method = owner.getMethod("", parameterTypes);
                methodCache.put(-935634262, method);
              }
              decodedRight = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
              failure = e;
              break;
            }
            // The right half is updated first, and the left-half step below uses this new value,
            // so swapping the two steps would change the result.
            block[1] = decodedRight;
            char currentLeft = block[0];
            int mixedRight = decodedRight + sum
                ^ (decodedRight << 4) + (char) (int) (cipherKey2 ^ 0x87e609499c6fcf0eL);
            int shiftedRight = decodedRight >>> 5;
            char lastKeyPart = cipherKey3;
            char decodedLeft;
            try {
              Object[] arguments = new Object[4];
              arguments[3] = (int) lastKeyPart;
              arguments[2] = shiftedRight;
              arguments[1] = mixedRight;
              arguments[0] = (int) currentLeft;
              // Uses the same cache key as the lookup above, so after the first pass this finds
              // the stored method and the fallback load is skipped.
              Object method = methodCache.get(-935634262);
              if (method == null) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                Class owner = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                    : scrollFriction == 0.0F ? 0 : -1) + 3883, (char) (43135 - Color.green(0)),
                    ImageFormat.getBitsPerPixel(0) + 66);
                Class[] parameterTypes = new Class[4];
                Class<Integer> intType = int.class;
                parameterTypes[0] = intType;
                parameterTypes[1] = intType;
                parameterTypes[2] = intType;
                parameterTypes[3] = intType;
                method = owner.getMethod("", parameterTypes);
                methodCache.put(-935634262, method);
              }
              decodedLeft = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable e) {
              failure = e;
              break;
            }
            block[0] = decodedLeft;
            // The sum changes only after both halves are updated, so both steps in a round use the
            // same sum.
            sum -= 40503;
            round++;
            continue;
          }
          // Writes the finished pair at state.index and state.index + 1 of the output.
          int target = state.index;
          output[target] = block[0];
          output[target + 1] = block[1];
          try {
            // As in decodeXor, only this helper call can move state.index to the next pair, so the
            // outer loop ends only through it.
            Object[] arguments = {state, state};
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-484885272);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(8472 - (ViewConfiguration.getTouchSlop() >> 8),
                  (char) (48656 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                  65 - TextUtils.indexOf("", "", 0))).getMethod("", Object.class, Object.class);
              methodCache.put(-484885272, method);
            }
            ((Method) method).invoke(null, arguments);
            continue blocks;
          } catch (Throwable e) {
            failure = e;
          }
          // Reached only when the index-advancing call has thrown, and it leads to the unwrapping
          // below.
          break;
        }
        Throwable cause = failure.getCause();
        if (cause != null) {
          throw cause;
        }
        throw failure;
      }
      // Keeps the first length characters, so length must be between 0 and input.length or the
      // String constructor throws.
      result[0] = new String(output, 0, length);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the constant whose integer equals swigValue, or throws IllegalArgumentException if
   * there is none.
   */
  public static CaptureParameterTypeProxy swigToEnum(final int swigValue) {
    int step = currentCounter + 97;
    int next = step % 128;
    nextCounter = next;
    if (step % 2 == 0) {
      int length = CaptureParameterTypeProxy.swigValues.length;
      throw null;
    }
    CaptureParameterTypeProxy[] values = CaptureParameterTypeProxy.swigValues;
    // Fast path, checked against the table index, which holds for all seventeen constants because
    // they were stored in value order.
    if (swigValue < values.length && swigValue >= 0) {
      CaptureParameterTypeProxy candidate = values[swigValue];
      if (candidate.swigValue == swigValue) {
        return candidate;
      }
    }
    next += 33;
    currentCounter = next % 128;
    // Fallback scan, which returns the first entry in table order whose value matches.
    for (int i = 0; i < swigValues.length; i++) {
      int loopStep = currentCounter + 5;
      nextCounter = loopStep % 128;
      if (loopStep % 2 == 0) {
        int valueAtIndex = swigValues[i].swigValue;
        throw null;
      }
      CaptureParameterTypeProxy candidate = swigValues[i];
      if (candidate.swigValue == swigValue) {
        return candidate;
      }
    }
    // The error message is the decoded prefix, then the class, then the decoded middle text, then
    // the value that was rejected.
    StringBuilder message = new StringBuilder();
    int prefixLength = AndroidCharacter.getMirror('0') - 48;
    Object[] prefix = new Object[1];
    decodeXor("", prefixLength, prefix);
    message.append(((String) prefix[0]).intern()).append(CaptureParameterTypeProxy.class);
    int infixLength = TextUtils.indexOf("", "", 0) + 12;
    Object[] infix = new Object[1];
    decodeBlocks("", infixLength, infix);
    throw new IllegalArgumentException(message.append(((String) infix[0]).intern()).append(swigValue).toString());
  }

  /**
   * Package-private and called first in the static initializer, so the keys are in place before
   * any constant name is decoded.
   */
  static void initKeys() {
    key = 932966834158107179L;
    cipherKey2 = '\ub287';
    cipherKey3 = '\ubb39';
    cipherKey0 = '\u70fa';
    cipherKey1 = '\ucb9e';
  }

  /**
   * Returns the integer fixed when the constant was built, and steps the shared counters along the
   * way.
   */
  public final int swigValue() {
    int step = currentCounter + 29;
    int next = nextCounter = step % 128;
    int value = this.swigValue;
    int after = next + 117;
    currentCounter = after % 128;
    if (after % 2 != 0) {
      int trap = 3 / 0;
    }
    return value;
  }

  /**
   * Returns the interned name decoded in the static initializer, while stepping the same counters
   * as swigValue.
   */
  @Override
  public final String toString() {
    int step = currentCounter + 23;
    int next = nextCounter = step % 128;
    String name = this.swigName;
    int after = next + 69;
    currentCounter = after % 128;
    if (after % 2 != 0) {
      throw null;
    }
    return name;
  }

  /**
   * Sets an explicit value and moves swigNext just past it, so any later sequential construction
   * would continue from there.
   */
  private CaptureParameterTypeProxy(final String swigName, final int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, so two instances would share one integer, with swigNext again
   * set to follow it.
   */
  private CaptureParameterTypeProxy(final String swigName, final CaptureParameterTypeProxy other) {
    this.swigName = swigName;
    swigValue = other.swigValue;
    swigNext = swigValue + 1;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Type erasure removes the cast at run time, so the original throwable passes up unchanged;
    // the RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
    // treats that path as ending.
    throw (T) thrown;
  }
}
