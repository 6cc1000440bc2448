/*
 * Defines a fixed set of 23 calibration-type constants as a typesafe enum in the SWIG style, where
 * each constant pairs a name with a sequential integer and swigToEnum maps an integer back to its
 * constant. The static initializer calls initKeys first and then builds every constant's name with
 * decodeString or decodeWithKeys. Both decoders turn key material held in static fields into text
 * through helper methods that are fetched by reflection and cached in ReflectionCache.methodCache.
 * Constants are created in declaration order, so each one takes the next swigNext value, and they
 * are gathered into swigValues for lookup.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlueBottleCallbacksHandler;
import welvavex.jssi.internal.DecodeCursor;

/**
 * All three constructors are private, so the constants below are the only instances unless this
 * class creates more.
 */
final public class CalibrationTypeProxy {
  /**
   * decodeCounter and decodeToggle are updated from each other modulo 128 by both decoders, and
   * their parity selects branches inside them.
   */
  private static int decodeCounter;
  private static int decodeToggle = 1;
  /**
   * keyInts, keyChars and keyLong are the key material set by initKeys and read by decodeWithKeys
   * and decodeString, so initKeys has to run before any decode.
   */
  private static int[] keyInts;
  private static char[] keyChars;
  private static long keyLong;
  /**
   * stateCounter and stateToggle are counters modulo 128 that are updated by swigToEnum,
   * swigValue, toString and the static initializer.
   */
  private static int stateCounter;
  /**
   * Declaration order here matches creation order in the static block, so this first constant gets
   * swigValue 0 and CT_None, the last, gets 22.
   */
  public final static CalibrationTypeProxy CT_CompensatorCalibration;
  public final static CalibrationTypeProxy CT_AutolockCalibration;
  public final static CalibrationTypeProxy CT_AutolockAutomaticCalibration;
  public final static CalibrationTypeProxy CT_AutolockAutomaticCalibrationReset;
  public final static CalibrationTypeProxy CT_CollimationErrorCalibration;
  public final static CalibrationTypeProxy CT_TrunnionAxisErrorCalibration;
  public final static CalibrationTypeProxy CT_CollimationAndTrunnionAxisErrorCalibration;
  public final static CalibrationTypeProxy CT_GreenHighPowerLaserCalibration;
  public final static CalibrationTypeProxy CT_TiltSensorCalibration;
  public final static CalibrationTypeProxy CT_MagnetometerCalibration;
  public final static CalibrationTypeProxy CT_MagnetometerAllignment;
  public final static CalibrationTypeProxy CT_BiasCalibration;
  public final static CalibrationTypeProxy CT_MechanicalMisalignmentCalibration;
  public final static CalibrationTypeProxy CT_MechanicalMisalignmentCalibrationReset;
  public final static CalibrationTypeProxy CT_FieldCalibrationAutomatic;
  public final static CalibrationTypeProxy CT_AutoFocusCalibration;
  public final static CalibrationTypeProxy CT_CameraCalibrationAutomatic;
  public final static CalibrationTypeProxy CT_CameraCalibrationAutomaticReset;
  public final static CalibrationTypeProxy CT_LaserCalibration;
  public final static CalibrationTypeProxy CT_LaserFocusCalibration;
  public final static CalibrationTypeProxy CT_SystemDiagnosticReport;
  public final static CalibrationTypeProxy CT_CalibrationReport;
  public final static CalibrationTypeProxy CT_None;
  /**
   * Array indexed by swigValue, filled at the end of the static block and scanned by swigToEnum.
   */
  private static CalibrationTypeProxy[] swigValues;
  /**
   * The next integer that the one-argument constructor hands out; it is incremented on each such
   * construction.
   */
  private static int swigNext;
  private static int stateToggle;
  /**
   * The decoded and interned name that toString returns.
   */
  private final String swigName;
  /**
   * The integer code that swigValue() returns and that swigToEnum matches against.
   */
  private final int swigValue;

  static {
    // Static field initializers run first in textual order, so decodeToggle is already 1 when this
    // block begins.
    stateToggle = 1;
    // Key material must be in place before the first decodeString or decodeWithKeys call below
    // reads it.
    initKeys();
    // Sized for the 23 constants that are built below and stored by index.
    CalibrationTypeProxy[] values = new CalibrationTypeProxy[23];
    char key0 = (char) ExpandableListView.getPackedPositionType(0L);
    // Color.red(0) is 0, so the length is 25.
    int length0 = 25 - Color.red(0);
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // Once the clock has advanced past zero the sign is 1, which gives offset 20.
    int offset0 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19;
    Object[] name0 = new Object[1];
    // The one-element array acts as an out parameter, and decodeString stores the built String in
    // slot 0.
    decodeString(key0, length0, offset0, name0);
    CalibrationTypeProxy value0;
    // Interning lets equal names share one String, and this constructor call consumes swigNext 0.
    CT_CompensatorCalibration = value0 = new CalibrationTypeProxy(((String) name0[0]).intern());
    int[] data1 = {};
    // Drawable.resolveOpacity(0, 0) returns 0 because both opacities are equal, so 22 characters
    // are kept.
    int length1 = 22 - Drawable.resolveOpacity(0, 0);
    Object[] name1 = new Object[1];
    // This constant's name comes from the block decoder rather than the per-character one.
    decodeWithKeys(data1, length1, name1);
    CalibrationTypeProxy value1;
    CT_AutolockCalibration = value1 = new CalibrationTypeProxy(((String) name1[0]).intern());
    // For scroll bar sizes below 256 the shift yields 0, so the key is 44615.
    char key2 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 44615);
    float complexToFloat = TypedValue.complexToFloat(0);
    // complexToFloat(0) is 0.0, so the sign term is 0 and the length is 31.
    int length2 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 31;
    int offset2 = 45 - (ViewConfiguration.getFadingEdgeLength() >> 16);
    Object[] name2 = new Object[1];
    decodeString(key2, length2, offset2, name2);
    CalibrationTypeProxy value2;
    CT_AutolockAutomaticCalibration = value2 = new CalibrationTypeProxy(((String) name2[0]).intern());
    char key3 = (char) TextUtils.indexOf("", "", 0, 0);
    // For fling velocities below 65536 the shift yields 0, so the length is 36.
    int length3 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 36;
    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
    int offset3 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 75;
    Object[] name3 = new Object[1];
    decodeString(key3, length3, offset3, name3);
    CalibrationTypeProxy value3;
    CT_AutolockAutomaticCalibrationReset = value3 = new CalibrationTypeProxy(((String) name3[0]).intern());
    char key4 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
    // AndroidCharacter.getMirror('0') returns '0' (48) because a digit has no mirror form, so the
    // length is 78 - 48 = 30.
    int length4 = 78 - AndroidCharacter.getMirror('0');
    int offset4 = (ViewConfiguration.getTouchSlop() >> 8) + 112;
    Object[] name4 = new Object[1];
    decodeString(key4, length4, offset4, name4);
    CalibrationTypeProxy value4;
    CT_CollimationErrorCalibration = value4 = new CalibrationTypeProxy(((String) name4[0]).intern());
    char key5 = (char) (6434 - (ViewConfiguration.getFadingEdgeLength() >> 16));
    float complexToFloat1 = TypedValue.complexToFloat(0);
    int length5 = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 31;
    // Color.argb(0, 0, 0, 0) packs all zero channels into 0, so the offset is 142.
    int offset5 = Color.argb(0, 0, 0, 0) + 142;
    Object[] name5 = new Object[1];
    decodeString(key5, length5, offset5, name5);
    CalibrationTypeProxy value5;
    CT_TrunnionAxisErrorCalibration = value5 = new CalibrationTypeProxy(((String) name5[0]).intern());
    int[] data6 = {};
    // A packed position of 0 is a group position, so getPackedPositionChild returns -1 and the
    // length is 44 + 1 = 45.
    int length6 = 44 - ExpandableListView.getPackedPositionChild(0L);
    Object[] name6 = new Object[1];
    decodeWithKeys(data6, length6, name6);
    CalibrationTypeProxy value6;
    CT_CollimationAndTrunnionAxisErrorCalibration = value6 = new CalibrationTypeProxy(((String) name6[0]).intern());
    int[] data7 = {};
    int length7 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 33;
    Object[] name7 = new Object[1];
    decodeWithKeys(data7, length7, name7);
    CalibrationTypeProxy value7;
    CT_GreenHighPowerLaserCalibration = value7 = new CalibrationTypeProxy(((String) name7[0]).intern());
    int[] data8 = {};
    // The group field of packed position 0 is 0, so the length is 24.
    int length8 = ExpandableListView.getPackedPositionGroup(0L) + 24;
    Object[] name8 = new Object[1];
    decodeWithKeys(data8, length8, name8);
    CalibrationTypeProxy value8;
    CT_TiltSensorCalibration = value8 = new CalibrationTypeProxy(((String) name8[0]).intern());
    // With size 0 and spec 0 (unspecified mode), getDefaultSize returns 0, so the key is 49803.
    char key9 = (char) (View.getDefaultSize(0, 0) + 49803);
    int length9 = View.resolveSizeAndState(0, 0, 0) + 26;
    // A thread priority lies between -20 and 19, so adding 20 gives 0 to 39, shifting right by 6
    // gives 0, and the offset is 173.
    int offset9 = 173 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
    Object[] name9 = new Object[1];
    decodeString(key9, length9, offset9, name9);
    CalibrationTypeProxy value9;
    CT_MagnetometerCalibration = value9 = new CalibrationTypeProxy(((String) name9[0]).intern());
    char key10 = (char) ExpandableListView.getPackedPositionType(0L);
    int length10 = 25 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
    int offset10 = 198 - android.os.Process.getGidForName("");
    Object[] name10 = new Object[1];
    decodeString(key10, length10, offset10, name10);
    CalibrationTypeProxy value10;
    CT_MagnetometerAllignment = value10 = new CalibrationTypeProxy(((String) name10[0]).intern());
    char key11 = (char) (TextUtils.lastIndexOf("", '0') + 7274);
    // Color.blue(0) is 0, so the length is 18.
    int length11 = Color.blue(0) + 18;
    int offset11 = 223 - android.os.Process.getGidForName("");
    Object[] name11 = new Object[1];
    decodeString(key11, length11, offset11, name11);
    CalibrationTypeProxy value11;
    CT_BiasCalibration = value11 = new CalibrationTypeProxy(((String) name11[0]).intern());
    int[] data12 = {};
    // Gravity 0 has no relative bits to resolve, so the length is 36.
    int length12 = 36 - Gravity.getAbsoluteGravity(0, 0);
    Object[] name12 = new Object[1];
    decodeWithKeys(data12, length12, name12);
    CalibrationTypeProxy value12;
    CT_MechanicalMisalignmentCalibration = value12 = new CalibrationTypeProxy(((String) name12[0]).intern());
    int[] data13 = {};
    int length13 = 41 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
    Object[] name13 = new Object[1];
    decodeWithKeys(data13, length13, name13);
    CalibrationTypeProxy value13;
    CT_MechanicalMisalignmentCalibrationReset = value13 = new CalibrationTypeProxy(((String) name13[0]).intern());
    char key14 = (char) Drawable.resolveOpacity(0, 0);
    long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
    // A positive zoom-controls timeout adds 1, giving length 28.
    int length14 = (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1) + 27;
    float complexToFloat2 = TypedValue.complexToFloat(0);
    int offset14 = (complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1) + 242;
    Object[] name14 = new Object[1];
    decodeString(key14, length14, offset14, name14);
    CalibrationTypeProxy value14;
    CT_FieldCalibrationAutomatic = value14 = new CalibrationTypeProxy(((String) name14[0]).intern());
    int[] data15 = {};
    int length15 = Color.green(0) + 23;
    Object[] name15 = new Object[1];
    decodeWithKeys(data15, length15, name15);
    CalibrationTypeProxy value15;
    CT_AutoFocusCalibration = value15 = new CalibrationTypeProxy(((String) name15[0]).intern());
    int[] data16 = {};
    int length16 = 29 - Color.argb(0, 0, 0, 0);
    Object[] name16 = new Object[1];
    decodeWithKeys(data16, length16, name16);
    CalibrationTypeProxy value16;
    CT_CameraCalibrationAutomatic = value16 = new CalibrationTypeProxy(((String) name16[0]).intern());
    char key17 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
    // The minimum track volume is 0.0, so the sign term drops out and the length is 34.
    float minVolume = AudioTrack.getMinVolume();
    int length17 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 34;
    int offset17 = (KeyEvent.getMaxKeyCode() >> 16) + 270;
    Object[] name17 = new Object[1];
    decodeString(key17, length17, offset17, name17);
    CalibrationTypeProxy value17;
    CT_CameraCalibrationAutomaticReset = value17 = new CalibrationTypeProxy(((String) name17[0]).intern());
    char key18 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 54937);
    int length18 = 19 - (KeyEvent.getMaxKeyCode() >> 16);
    // lastIndexOf on an empty string finds nothing and returns -1, so the offset is 304.
    int offset18 = TextUtils.lastIndexOf("", '0', 0) + 305;
    Object[] name18 = new Object[1];
    decodeString(key18, length18, offset18, name18);
    CalibrationTypeProxy value18;
    CT_LaserCalibration = value18 = new CalibrationTypeProxy(((String) name18[0]).intern());
    int[] data19 = {};
    int length19 = TextUtils.getCapsMode("", 0, 0) + 24;
    Object[] name19 = new Object[1];
    decodeWithKeys(data19, length19, name19);
    CalibrationTypeProxy value19;
    CT_LaserFocusCalibration = value19 = new CalibrationTypeProxy(((String) name19[0]).intern());
    char key20 = (char) ExpandableListView.getPackedPositionGroup(0L);
    int length20 = 25 - View.MeasureSpec.getMode(0);
    // The same -1 result gives 322 - (-1) = 323.
    int offset20 = 322 - TextUtils.lastIndexOf("", '0', 0);
    Object[] name20 = new Object[1];
    decodeString(key20, length20, offset20, name20);
    CalibrationTypeProxy value20;
    CT_SystemDiagnosticReport = value20 = new CalibrationTypeProxy(((String) name20[0]).intern());
    int[] data21 = {};
    int length21 = 20 - (ViewConfiguration.getScrollBarSize() >> 8);
    Object[] name21 = new Object[1];
    decodeWithKeys(data21, length21, name21);
    CalibrationTypeProxy value21;
    CT_CalibrationReport = value21 = new CalibrationTypeProxy(((String) name21[0]).intern());
    float minVolume1 = AudioTrack.getMinVolume();
    char key22 = (char) (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1);
    // An unknown axis name maps to -1, so the length is 6 + 1 = 7.
    int length22 = 6 - MotionEvent.axisFromString("");
    float length = PointF.length(0.0F, 0.0F);
    // The vector (0, 0) has length 0.0, so the offset is 348.
    int offset22 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 348;
    Object[] name22 = new Object[1];
    decodeString(key22, length22, offset22, name22);
    CalibrationTypeProxy value22;
    CT_None = value22 = new CalibrationTypeProxy(((String) name22[0]).intern());
    // Slot i receives the constant created i-th, so swigValues[i].swigValue == i holds, and
    // swigToEnum's direct-index path relies on that.
    values[0] = value0;
    values[1] = value1;
    values[2] = value2;
    values[3] = value3;
    values[4] = value4;
    values[5] = value5;
    values[6] = value6;
    values[7] = value7;
    values[8] = value8;
    values[9] = value9;
    values[10] = value10;
    values[11] = value11;
    values[12] = value12;
    values[13] = value13;
    values[14] = value14;
    values[15] = value15;
    values[16] = value16;
    values[17] = value17;
    values[18] = value18;
    values[19] = value19;
    values[20] = value20;
    values[21] = value21;
    values[22] = value22;
    swigValues = values;
    // Resets the counter after every constant has taken its value, so any later one-argument
    // construction would start again from 0.
    swigNext = 0;
    int flow = stateCounter + 83;
    stateToggle = flow % 128;
    int parity = flow % 2;
  }

  /**
   * Takes the current swigNext and then increments it, so the 23 calls in the static block yield 0
   * through 22 in declaration order.
   */
  private CalibrationTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  // Decodes one character at a time from keyChars, starting at the given offset, through reflectively loaded helpers.
  private static void decodeString(char key, int length, int offset, Object[] result) {
    // Any failure from a reflective call ends both loops through the shared failure variable and
    // is rethrown at the end.
    try {
      DecodeCursor cursor = new DecodeCursor();
      // First pass: one long per output character, filled by the transformation helpers.
      long[] decoded = new long[length];
      // The cursor's position is the loop index for both passes, and the code depends on the
      // reflective helper to move it forward.
      cursor.position = 0;
      Throwable failure;
      while (true) {
        int index = cursor.position;
        // Once every position has been filled, the second pass begins and converts the longs to
        // characters.
        if ((index < length ? 1 : 0) == 0) {
          char[] chars = new char[length];
          cursor.position = 0;
          while (true) {
            int charIndex = cursor.position;
            if (charIndex >= length) {
              // After all positions are converted, the characters form the result.
              String text = new String(chars);
              int flow = decodeCounter + 3;
              decodeToggle = flow % 128;
              if ((flow % 2 == 0 ? 11 : 33) != 33) {
                throw null;
              }
              // The result is handed back through the caller's one-element array.
              result[0] = text;
              return;
            }
            // The narrowing cast keeps only the low 16 bits of each decoded long.
            chars[charIndex] = (char) (int) decoded[charIndex];
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              // Helper methods are cached under a fixed int id, so the class is loaded and the
              // method looked up only on the first miss.
              Object method = methodCache.get(483003341);
              if (method == null) {
                // On a miss, the class is fetched through ReflectionCache.loadClass with three
                // numeric arguments, its two-Object method is looked up, and it is stored for
                // reuse.
                int classId = 6532 - TextUtils.indexOf("", "");
                char classKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 32525);
                float complexToFloat = TypedValue.complexToFloat(0);
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    64 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(483003341, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              // The exception is kept and the inner loop left, so the outer break and the rethrow
              // at the bottom handle it.
              failure = e;
              break;
            }
          }
          break;
        }
        // The parity of decodeToggle + 15 chooses between two ways of indexing keyChars that are
        // otherwise the same.
        int flow = decodeToggle + 15;
        decodeCounter = flow % 128;
        if (flow % 2 != 0) {
          char encoded = keyChars[offset >> index];
          Map methodCache;
          long value;
          try {
            // The key character is widened to int and turned into a long by the helper cached
            // under 880731127.
            Object[] args = {(int) encoded};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 5306,
                  (char) (Drawable.resolveOpacity(0, 0) + 36836),
                  (ViewConfiguration.getScrollBarSize() >> 8) + 65)).getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break;
          }
          long position = cursor.position;
          long seed = CalibrationTypeProxy.keyLong;
          long mixed;
          try {
            // The argument slots match the looked-up signature (long, long, long, int): the
            // converted value, the position, keyLong and the key.
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = seed;
            args[1] = position;
            args[0] = value;
            Object method = methodCache.get(724185825);
            if (method == null) {
              int classId = 7825 - (KeyEvent.getMaxKeyCode() >> 16);
              float complexToFloat = TypedValue.complexToFloat(0);
              Class resolved = (Class) ReflectionCache.loadClass(classId,
                  (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                  (byte) KeyEvent.getModifierMetaStateMask() + 66);
              Class[] parameterTypes = new Class[4];
              Class<Long> longType = long.class;
              parameterTypes[0] = longType;
              parameterTypes[1] = longType;
              parameterTypes[2] = longType;
              parameterTypes[3] = int.class;
              method = resolved.getMethod("", parameterTypes);
              methodCache.put(724185825, method);
            }
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break;
          }
          // The combined value is stored at the current index, and the second pass narrows it to a
          // char.
          decoded[index] = mixed;
          try {
            Object[] args = {cursor, cursor};
            Object method = methodCache.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(6532
                  - (ViewConfiguration.getScrollBarSize() >> 8),
                  (char) (32525 - Color.argb(0, 0, 0, 0)), 64 - View.resolveSizeAndState(0, 0, 0)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            // Goes back to re-read cursor.position, which the helper call has just moved.
            continue;
          } catch (Throwable e) {
            failure = e;
          }
        } else {
          // Characters are read consecutively from the offset; for example, offset 20 and index 3
          // read keyChars[23].
          char encoded = keyChars[offset + index];
          Map methodCache;
          long value;
          try {
            Object[] args = {(int) encoded};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(5305 - TextUtils.lastIndexOf("", '0', 0, 0),
                  (char) ((ViewConfiguration.getTouchSlop() >> 8) + 36836), Color.alpha(0) + 65))
                  .getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break;
          }
          long position = cursor.position;
          long seed = CalibrationTypeProxy.keyLong;
          long mixed;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = seed;
            args[1] = position;
            args[0] = value;
            Object method = methodCache.get(724185825);
            if (method == null) {
              Class resolved = (Class) ReflectionCache.loadClass(7825
                  - (ViewConfiguration.getScrollBarSize() >> 8), (char) Color.argb(0, 0, 0, 0),
                  TextUtils.getTrimmedLength("") + 65);
              Class[] parameterTypes = new Class[4];
              Class<Long> longType = long.class;
              parameterTypes[0] = longType;
              parameterTypes[1] = longType;
              parameterTypes[2] = longType;
              parameterTypes[3] = int.class;
              method = resolved.getMethod("", parameterTypes);
              methodCache.put(724185825, method);
            }
            mixed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break;
          }
          decoded[index] = mixed;
          try {
            Object[] args = {cursor, cursor};
            Object method = methodCache.get(483003341);
            if (method == null) {
              int classId = 6532 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
              float pointLength = PointF.length(0.0F, 0.0F);
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (32525 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                  64 - TextUtils.getOffsetBefore("", 0))).getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable e) {
            failure = e;
          }
        }
        // Reached only after a failure was recorded, because each success path continues.
        break;
      }
      // Method.invoke wraps a helper's exception in an InvocationTargetException, so its cause is
      // thrown when present to surface the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // rethrow lets a checked throwable leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  // Decodes 32-bit pairs from the given data as two-character blocks with the round keys in keyInts.
  private static void decodeWithKeys(int[] data, int length, Object[] outputString) {
    // The handler holds the two 32-bit halves and the block index shared with the reflective
    // helpers.
    try {
      BlueBottleCallbacksHandler blueCH = new BlueBottleCallbacksHandler();
      char[] charBuffer = new char[4];
      // Each int of data contributes two chars, so the buffer holds twice as many chars as data
      // has ints.
      char[] outputBuffer = new char[data.length * 2];
      int[] keys = keyInts;
      Throwable failure;
      decode: {
        // When key material exists, each round key is first passed through the helper cached under
        // 1603977580.
        if (keys != null) {
          int flow = decodeToggle + 1;
          decodeCounter = flow % 128;
          int keyCount;
          int[] unmasked;
          int keyIndex;
          // The parity of decodeToggle + 1 decides whether unmasking starts at index 0 or 1.
          if (flow % 2 != 0) {
            keyCount = keys.length;
            unmasked = new int[keyCount];
            keyIndex = 1;
          } else {
            keyCount = keys.length;
            unmasked = new int[keyCount];
            keyIndex = 0;
          }
          for (; (keyIndex < keyCount ? 0 : 1) == 0; keyIndex++) {
            int key = keys[keyIndex];
            int value;
            try {
              Object[] args = {key};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                int classId = Color.rgb(0, 0, 0) + 16777972;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                method = ((Class) ReflectionCache.loadClass(classId,
                    (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                    69 - (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            unmasked[keyIndex] = value;
          }
          keys = unmasked;
        }
        // The key schedule length is taken from the unmasked copy and sizes the working array
        // temp.
        int keyCount = keys.length;
        int[] temp = new int[keyCount];
        int[] source = keyInts;
        // keyInts is unmasked a second time, and that copy supplies temp's contents.
        if ((source != null ? 1 : 0) == 1) {
          int sourceCount = source.length;
          int[] unmasked = new int[sourceCount];
          for (int sourceIndex = 0; sourceIndex < sourceCount; sourceIndex++) {
            int key = source[sourceIndex];
            int value;
            try {
              Object[] args = {key};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(1603977580);
              if (method == null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int classId = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 755;
                char classKey = (char) Color.argb(0, 0, 0, 0);
                long elapsedRealtime1 = SystemClock.elapsedRealtime();
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) + 68))
                    .getMethod("", int.class);
                methodCache.put(1603977580, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            unmasked[sourceIndex] = value;
          }
          source = unmasked;
        }
        // Copies the unmasked round keys into temp, which permuteKeys then mutates in place for
        // every block.
        System.arraycopy(source, 0, temp, 0, keyCount);
        // The loop runs while blueCH.blockIndex is below data.length, and a reflective call at the
        // end of each block advances it.
        blueCH.blockIndex = 0;
        blocks: while (true) {
          int blockIndex = blueCH.blockIndex;
          if (blockIndex < data.length) {
            int flow = decodeCounter + 71;
            decodeToggle = flow % 128;
            int parity = flow % 2;
            int first = data[blockIndex];
            // Splitting each int into unsigned 16-bit halves and recombining them with (high <<
            // 16) + low rebuilds the original int, so left and right equal data[i] and data[i +
            // 1].
            char high = charBuffer[0] = (char) (first >> 16);
            char low = charBuffer[1] = (char) first;
            // Reading data[blockIndex + 1] requires data to hold an even number of ints.
            char nextHigh = charBuffer[2] = (char) (data[blockIndex + 1] >> 16);
            blockIndex++;
            char nextLow = charBuffer[3] = (char) data[blockIndex];
            blueCH.left = (high << 16) + low;
            blueCH.right = (nextHigh << 16) + nextLow;
            BlueBottleCallbacksHandler.permuteKeys(temp);
            // A 16-round Feistel-style loop: left is XORed with round key temp[round], passed
            // through roundFunction, and combined by the helper cached under 615075933 into the
            // new right half, while the old right becomes left.
            for (int round = 0; (round < 16 ? 7 : 89) == 7; round++) {
              int mixed = BlueBottleCallbacksHandler.roundFunction(blueCH.left ^= temp[round]);
              int value;
              try {
                Object[] args = new Object[4];
                args[3] = blueCH;
                args[2] = blueCH;
                args[1] = mixed;
                args[0] = blueCH;
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(615075933);
                if (method == null) {
                  int classId = (ViewConfiguration.getPressedStateDuration() >> 16) + 4791;
                  float pointLength = PointF.length(0.0F, 0.0F);
                  float maxVolume = AudioTrack.getMaxVolume();
                  method = ((Class) ReflectionCache.loadClass(classId,
                      (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                      65 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                      .getMethod("", Object.class, int.class, Object.class, Object.class);
                  methodCache.put(615075933, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break blocks;
              }
              blueCH.left = blueCH.right;
              blueCH.right = value;
            }
            int left = blueCH.left;
            int right = blueCH.right;
            // Output whitening XORs the halves with temp[16] and temp[17] and swaps them, so temp
            // must hold at least 18 entries.
            int newRight = left ^ temp[16];
            blueCH.right = newRight;
            int newLeft = right ^ temp[17];
            blueCH.left = newLeft;
            charBuffer[0] = (char) (newLeft >>> 16);
            charBuffer[1] = (char) newLeft;
            charBuffer[2] = (char) (newRight >>> 16);
            charBuffer[3] = (char) newRight;
            // The schedule is permuted again after the block, so the key order going into the next
            // block depends on how many blocks came before.
            BlueBottleCallbacksHandler.permuteKeys(temp);
            // Four chars go to twice the block index; for example, the block at data index 2
            // writes outputBuffer[4] through [7].
            int outputIndex = blueCH.blockIndex;
            outputBuffer[outputIndex * 2] = charBuffer[0];
            outputBuffer[outputIndex * 2 + 1] = charBuffer[1];
            outputBuffer[outputIndex * 2 + 2] = charBuffer[2];
            outputBuffer[outputIndex * 2 + 3] = charBuffer[3];
            try {
              // The helper receives the handler twice and is expected to move blockIndex to the
              // next pair.
              Object[] args = {blueCH, blueCH};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-118325448);
              if (method == null) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                method = ((Class) ReflectionCache.loadClass(826
                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                    (char) TextUtils.getOffsetBefore("", 0),
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 68))
                    .getMethod("", Object.class, Object.class);
                methodCache.put(-118325448, method);
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable e) {
              failure = e;
              break;
            }
          }
          // Only the first length chars are kept, so for example 22 are kept for
          // CT_AutolockCalibration and anything after them is dropped.
          String returnStr = new String(outputBuffer, 0, length);
          int flow = decodeCounter + 111;
          decodeToggle = flow % 128;
          if (flow % 2 == 0) {
            int trap = 80 / 0;
            outputString[0] = returnStr;
            return;
          }
          outputString[0] = returnStr;
          return;
        }
      }
      // As in decodeString, the cause of an invocation wrapper is thrown in preference to the
      // wrapper itself.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Called first in the static initializer to set the key material that both decoders read.
   */
  static void initKeys() {
    keyChars = new char[]{};
    keyLong = 6349181475692881948L;
    keyInts = new int[]{};
  }

  /**
   * Maps an integer code back to its constant, or throws IllegalArgumentException when none
   * matches.
   */
  public static CalibrationTypeProxy swigToEnum(int swigValue) {
    CalibrationTypeProxy[] values = CalibrationTypeProxy.swigValues;
    // Fast path: an in-range index whose entry carries the same value is returned directly, so for
    // example 5 gives CT_TrunnionAxisErrorCalibration.
    if ((swigValue < values.length ? 0 : 1) == 0 && (swigValue >= 0 ? 1 : 0) != 0) {
      int flow = stateCounter + 77;
      stateToggle = flow % 128;
      if (flow % 2 == 0) {
        int found = values[swigValue].swigValue;
        throw null;
      }
      CalibrationTypeProxy candidate = values[swigValue];
      if ((candidate.swigValue == swigValue ? 1 : 0) != 0) {
        return candidate;
      }
    }
    // Fallback linear scan for values that are not at their own index, which can happen with the
    // explicit-value constructors.
    int i = 0;
    while (true) {
      CalibrationTypeProxy[] allValues = CalibrationTypeProxy.swigValues;
      if ((i < allValues.length ? 2 : 11) == 11) {
        break;
      }
      CalibrationTypeProxy candidate = allValues[i];
      if (candidate.swigValue == swigValue) {
        int flow = stateToggle + 53;
        stateCounter = flow % 128;
        if ((flow % 2 != 0 ? 84 : 71) != 84) {
          return candidate;
        }
        int trap = 35 / 0;
        return candidate;
      }
      i++;
    }
    // No constant matched, as with -1 or 23, so a message is built from a decoded prefix, the
    // class, a decoded suffix and the rejected value.
    StringBuilder builder = new StringBuilder();
    char prefixKey = (char) View.combineMeasuredStates(0, 0);
    // For edge slop below 65536 the prefix length is 8, and the offset on the next line is 0.
    int prefixLength = 8 - (ViewConfiguration.getEdgeSlop() >> 16);
    int prefixOffset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
    Object[] prefix = new Object[1];
    decodeString(prefixKey, prefixLength, prefixOffset, prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(CalibrationTypeProxy.class);
    char suffixKey = (char) (37325 - Color.red(0));
    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    // Thread CPU time is never below 0, so the comparison with -1 adds 1 and the suffix length is
    // 12.
    int suffixLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 11;
    float minVolume = AudioTrack.getMinVolume();
    // The minimum volume is 0.0, so the suffix offset is 8.
    int suffixOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8;
    Object[] suffix = new Object[1];
    decodeString(suffixKey, suffixLength, suffixOffset, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns the integer code assigned at construction, which is the value swigToEnum accepts.
   */
  public final int swigValue() {
    int flow = stateToggle + 41;
    stateCounter = flow % 128;
    if ((flow % 2 != 0 ? 28 : 16) == 28) {
      throw null;
    }
    return swigValue;
  }

  /**
   * Returns the decoded name rather than the field name, after updating stateCounter.
   */
  @Override
  public final String toString() {
    int toggle = stateToggle;
    int flow = toggle + 119;
    stateCounter = flow % 128;
    int parity = flow % 2;
    String swigName = this.swigName;
    int nextFlow = toggle + 105;
    stateCounter = nextFlow % 128;
    int nextParity = nextFlow % 2;
    return swigName;
  }

  /**
   * Sets an explicit code and moves swigNext just past it; for example, value 10 makes the next
   * one-argument construction get 11.
   */
  private CalibrationTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies the code of an existing constant, so two names can share one value, and the linear scan
   * in swigToEnum then returns the earlier entry.
   */
  private CalibrationTypeProxy(String swigName, CalibrationTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
