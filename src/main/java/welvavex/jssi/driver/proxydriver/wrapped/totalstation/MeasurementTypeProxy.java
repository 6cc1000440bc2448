/*
 * Defines a two-constant enumeration, MT_Angles and MT_AnglesAndDistance, in which each constant
 * pairs a name with an int code passed to and from native code. Codes are handed out in
 * construction order from the shared counter swigNext. The static initializer builds both names
 * with decodeName, which turns a slice of encodedChars into a String through three methods looked
 * up by reflection and cached in ReflectionCache.methodCache. swigToEnum maps a code back to its
 * constant and throws IllegalArgumentException, with a decoded message, when no constant matches.
 * swigValue and toString return the code and the name.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class MeasurementTypeProxy {
  // control-flow counters used by the string decoder
  private static int decodeCount;
  private static int decodeCountMirror = 1;
  /**
   * Source characters for decodeName, read at offset+position or offset*position; set by
   * initCipherData.
   */
  private static char[] encodedChars;
  /**
   * Passed as the third argument of the per-character transform in decodeName.
   */
  private static long cipherKey;
  // control-flow counters used by the public members
  private static int flowCount;
  public static final MeasurementTypeProxy MT_Angles;
  public static final MeasurementTypeProxy MT_AnglesAndDistance;
  /**
   * Lookup table for swigToEnum, ordered so that entry i has code i; the fast path depends on
   * this.
   */
  private static MeasurementTypeProxy[] swigValues;
  /**
   * Next code for the one-argument constructor; the other constructors set it to one past their
   * code.
   */
  private static int swigNext;
  private static int flowCountMirror;
  private final String swigName;
  private final int swigValue;

  static {
    flowCountMirror = 1;
    // Must run before either decodeName call, because decodeName reads encodedChars and cipherKey.
    initCipherData();
    // Seed, length and offset are each a constant combined with a platform call, and they are
    // passed to decodeName in that order.
    char anglesSeed = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 36076);
    int anglesLength = -16777207 - Color.rgb(0, 0, 0);
    int anglesOffset = View.getDefaultSize(0, 0) + 20;
    Object[] anglesName = new Object[1];
    decodeName(anglesSeed, anglesLength, anglesOffset, anglesName);
    // interning keeps one pooled instance of the name; the constructor gives this constant code 0
    // from swigNext.
    MT_Angles = new MeasurementTypeProxy(((String) anglesName[0]).intern());
    char distanceSeed = (char) (KeyEvent.keyCodeFromString("") + 51261);
    int distanceLength = 20 - (KeyEvent.getMaxKeyCode() >> 16);
    int distanceOffset = KeyEvent.normalizeMetaState(0) + 29;
    Object[] distanceName = new Object[1];
    decodeName(distanceSeed, distanceLength, distanceOffset, distanceName);
    // Built second, so it takes code 1.
    MT_AnglesAndDistance = new MeasurementTypeProxy(((String) distanceName[0]).intern());
    // Array order matches codes 0 and 1, so swigToEnum(1) finds MT_AnglesAndDistance by direct
    // indexing.
    swigValues = new MeasurementTypeProxy[]{MT_Angles, MT_AnglesAndDistance};
    swigNext = 0;
    int tick = flowCount + 91;
    flowCountMirror = tick % 128;
    if ((tick % 2 == 0 ? 98 : 28) == 98) {
      throw null;
    }
  }

  /**
   * Takes the current swigNext as the code and increments it, so construction order fixes the
   * codes.
   */
  private MeasurementTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  // Decodes an obfuscated string from encodedChars into out[0].
  private static void decodeName(char seed, int length, int offset, Object[] out) {
    // Works in two phases driven by cursor.index, which a reflective call advances. First, for
    // each position below length, it reads an encoded char, converts it to a long, transforms it
    // with (charCode, index, cipherKey, seed), and stores the result in values. Then it copies
    // values into chars and builds the String. Any throwable from a reflective call ends the loop
    // and is rethrown.
    try {
      DecodeCursor cursor = new DecodeCursor();
      // One transformed long per output character; a length of 0 skips both loops and yields an
      // empty string.
      long[] values = new long[length];
      cursor.index = 0;
      Throwable error;
      while (true) {
        int position = cursor.index;
        // Once position reaches length, every value is filled and the copy phase starts.
        if ((position < length ? 3 : 96) != 3) {
          char[] chars = new char[length];
          cursor.index = 0;
          int tick = decodeCount + 69;
          decodeCountMirror = tick % 128;
          int parity = tick % 2;
          while (true) {
            int charIndex = cursor.index;
            if ((charIndex < length ? 15 : 30) == 30) {
              out[0] = new String(chars);
              return;
            }
            // The narrowing cast keeps only the low 16 bits of each transformed value.
            chars[charIndex] = (char) (int) values[charIndex];
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              // The method is resolved once and stored under this key, so later calls and later
              // decodeName runs reuse it.
              Object method = methodCache.get(483003341);
              if (method == null) {
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                method = ((Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                        : packedPosition == 0L ? 0 : 1) + 6532,
                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 32524),
                        64 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                        .getMethod("", Object.class, Object.class);
                methodCache.put(483003341, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          break;
        }
        int tick = decodeCount + 117;
        decodeCountMirror = tick % 128;
        // The two branches differ only in the source index: an even tick reads offset*position, an
        // odd tick reads offset+position.
        if (tick % 2 == 0) {
          char encoded = encodedChars[offset * position];
          Map methodCache;
          long charCode;
          try {
            Object[] args = {(int) encoded};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                      : globalActionKeyTimeout == 0L ? 0 : 1) + 5305,
                      (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 36836),
                      65 - (android.os.Process.myTid() >> 22))).getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            charCode = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          // The cursor index, not the loop variable, is passed as the position argument of the
          // transform.
          long charPosition = cursor.index;
          long key = cipherKey;
          long transformed;
          try {
            Object[] args = new Object[4];
            args[3] = (int) seed;
            args[2] = key;
            args[1] = charPosition;
            args[0] = charCode;
            Object method = methodCache.get(724185825);
            if (method == null) {
              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
              Class cipherClass = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                      : currentThreadTimeMillis == -1L ? 0 : 1) + 7824,
                      (char) (ViewConfiguration.getTapTimeout() >> 16),
                      (ViewConfiguration.getScrollBarSize() >> 8) + 65);
              Class[] paramTypes = new Class[4];
              Class<Long> longType = long.class;
              paramTypes[0] = longType;
              paramTypes[1] = longType;
              paramTypes[2] = longType;
              paramTypes[3] = int.class;
              method = cipherClass.getMethod("", paramTypes);
              methodCache.put(724185825, method);
            }
            transformed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          values[position] = transformed;
          try {
            Object[] args = {cursor, cursor};
            Object method = methodCache.get(483003341);
            if (method == null) {
              long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
              method = ((Class) ReflectionCache.loadClass((packedPosition < 0L ? -1
                      : packedPosition == 0L ? 0 : 1) + 6532, (char) (32525 - Color.alpha(0)),
                      64 - (ViewConfiguration.getTapTimeout() >> 16)))
                      .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            // Moves to the next character only after the cursor has advanced; without that advance
            // the loop would not end.
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        } else {
          char encoded = encodedChars[offset + position];
          Map methodCache;
          long charCode;
          try {
            Object[] args = {(int) encoded};
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(880731127);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(5306
                      - (ViewConfiguration.getWindowTouchSlop() >> 8),
                      (char) ((KeyEvent.getMaxKeyCode() >> 16) + 36836),
                      64 - ExpandableListView.getPackedPositionChild(0L))).getMethod("", int.class);
              methodCache.put(880731127, method);
            }
            charCode = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          long charPosition = cursor.index;
          long key = cipherKey;
          long transformed;
          try {
            Object[] args = new Object[4];
            args[3] = (int) seed;
            args[2] = key;
            args[1] = charPosition;
            args[0] = charCode;
            Object method = methodCache.get(724185825);
            if (method == null) {
              Class cipherClass = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 7826,
                      (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                      65 - KeyEvent.getDeadChar(0, 0));
              Class[] paramTypes = new Class[4];
              Class<Long> longType = long.class;
              paramTypes[0] = longType;
              paramTypes[1] = longType;
              paramTypes[2] = longType;
              paramTypes[3] = int.class;
              method = cipherClass.getMethod("", paramTypes);
              methodCache.put(724185825, method);
            }
            transformed = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break;
          }
          values[position] = transformed;
          try {
            Object[] args = {cursor, cursor};
            Object method = methodCache.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(6532
                      - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                      (char) (32525 - Drawable.resolveOpacity(0, 0)), TextUtils.indexOf("", "", 0) + 64))
                      .getMethod("", Object.class, Object.class);
              methodCache.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable thrown) {
            error = thrown;
          }
        }
        break;
      }
      // Method.invoke wraps exceptions from the invoked method in InvocationTargetException, so
      // the wrapped cause is rethrown when there is one.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // Rethrows checked throwables without declaring them.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the decoder inputs; the static initializer calls it before decoding any name.
   */
  static void initCipherData() {
    encodedChars = new char[]{};
    cipherKey = -3481392815783354407L;
  }

  /**
   * Looks up the constant whose code equals cur. The fast path indexes swigValues directly when 0
   * <= cur < length and the entry's code equals cur, so cur=1 returns MT_AnglesAndDistance.
   * Otherwise it scans the whole table, and if nothing matches it throws IllegalArgumentException;
   * for example, cur=5 or cur=-1 reaches the throw.
   */
  public static MeasurementTypeProxy swigToEnum(int cur) {
    int count = MeasurementTypeProxy.flowCount;
    int tick = count + 99;
    flowCountMirror = tick % 128;
    if ((tick % 2 == 0 ? 1 : 0) == 1) {
      int length = MeasurementTypeProxy.swigValues.length;
      throw null;
    }
    MeasurementTypeProxy[] swigValues = MeasurementTypeProxy.swigValues;
    if ((cur < swigValues.length ? 22 : 77) == 22 && (cur >= 0 ? 1 : 0) != 0) {
      count += 57;
      flowCountMirror = count % 128;
      if (count % 2 == 0) {
        int swigValue = swigValues[cur].swigValue;
        throw null;
      }
      MeasurementTypeProxy proxy = swigValues[cur];
      if (proxy.swigValue == cur) {
        return proxy;
      }
    }
    // The fallback scan covers tables whose codes do not match their positions, such as constants
    // built with an explicit code.
    int index = 0;
    while (true) {
      MeasurementTypeProxy[] values = MeasurementTypeProxy.swigValues;
      if (index >= values.length) {
        break;
      }
      MeasurementTypeProxy proxy = values[index];
      if (proxy.swigValue == cur) {
        int mirrorTick = flowCountMirror + 25;
        MeasurementTypeProxy.flowCount = mirrorTick % 128;
        if (mirrorTick % 2 != 0) {
          throw null;
        }
        return proxy;
      }
      index++;
    }
    StringBuilder message = new StringBuilder();
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    char prefixSeed = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    int prefixLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 7;
    float scrollFriction = ViewConfiguration.getScrollFriction();
    int prefixOffset = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
    Object[] prefix = new Object[1];
    decodeName(prefixSeed, prefixLength, prefixOffset, prefix);
    // Appending a Class adds its toString form, the word class followed by the fully qualified
    // name.
    StringBuilder withType = message.append(((String) prefix[0]).intern()).append(MeasurementTypeProxy.class);
    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    char suffixSeed = (char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
    int suffixLength = 12 - TextUtils.getTrimmedLength("");
    int suffixOffset = 8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    Object[] suffix = new Object[1];
    decodeName(suffixSeed, suffixLength, suffixOffset, suffix);
    // The message ends with the code that failed to match.
    String text = withType.append(((String) suffix[0]).intern()).append(cur).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Returns the code sent to native calls, for example 0 for MT_Angles.
   */
  public final int swigValue() {
    int tick = flowCount + 111;
    flowCountMirror = tick % 128;
    if ((tick % 2 == 0 ? 20 : 45) == 20) {
      throw null;
    }
    return swigValue;
  }

  /**
   * Returns the constant's name; the counter updates do not affect the result.
   */
  @Override
  public final String toString() {
    int mirror = MeasurementTypeProxy.flowCountMirror;
    int tick = mirror + 111;
    flowCount = tick % 128;
    int parity = tick % 2;
    String swigName = this.swigName;
    int secondTick = mirror + 15;
    flowCount = secondTick % 128;
    int secondParity = secondTick % 2;
    return swigName;
  }

  /**
   * Uses an explicit code and moves swigNext past it, so a value of 10 makes the next one-argument
   * constant take 11.
   */
  private MeasurementTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Makes an alias that shares another constant's code, with its own name.
   */
  private MeasurementTypeProxy(String swigName, MeasurementTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The unchecked cast to T is erased, so any throwable passes through undeclared; the return type
   * lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
