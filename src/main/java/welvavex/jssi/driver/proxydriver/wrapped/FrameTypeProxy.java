/*
 * Defines the seven frame-type constants as a typed enumeration with integer codes and display
 * names. The static initializer runs `initTables` first, because `decode` reads `encodedChars` and
 * `key`. It then builds each constant's name with `decode` and creates the constants in
 * declaration order, so each one takes the next `swigNext` code, 0 through 6. `swigToEnum` maps an
 * integer back to its constant through the `swigValues` table. `guard`, `stateCounter`,
 * `loopSeedA` and `loopSeedB` are counters shared across the methods; each update keeps them in
 * 0..127.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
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

import welvavex.jssi.internal.IndexHolder;

/** Frame type. */
public final class FrameTypeProxy {

/**
 * Source characters and the long key that `decode` reads; both are set only by `initTables`.
 */
private static char[] encodedChars;
private static long key;
/**
 * Counters updated only inside `decode`'s two loops, each step reduced modulo 128.
 */
private static int loopSeedA;private static int loopSeedB = 1;
  /**
   * Declaration order sets the codes: `FT_Rectangular` gets 0 and `FT_Planar` gets 6, because each
   * is built with the one-argument constructor.
   */
  public static final FrameTypeProxy
    FT_Rectangular,
    FT_RectangularHorizontalComplementary,
    FT_Polygonal,
    FT_Full,
    FT_Ring,
    FT_Dome,
    FT_Planar;private static int guard;private static int stateCounter;
  /**
   * Integer code returned by `swigValue()` and matched by `swigToEnum`.
   */
  private final int swigValue;

  static {
    guard = 1;
    // Must run before the first `decode` call, which indexes `encodedChars` and passes `key` on.
    initTables();
    // Each constant's seed, length and offset come from a fixed number adjusted by platform
    // values. The sign comparisons reduce a platform value to -1, 0 or 1, so that part can move
    // the number by at most one.
    char rectangularSeed = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 30593);
    int rectangularLength = TextUtils.indexOf("", '0') + 15;
    int rectangularOffset = 20 - (ViewConfiguration.getFadingEdgeLength() >> 16);
    Object[] rectangular = new Object[1];
    decode(rectangularSeed, rectangularLength, rectangularOffset, rectangular);
    // The name is interned, and the one-argument constructor assigns the current `swigNext` and
    // then increments it.
    FT_Rectangular = new FrameTypeProxy(((String) rectangular[0]).intern());
    char complementarySeed = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int complementaryLength = 37 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    int complementaryOffset = 34 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
    Object[] complementary = new Object[1];
    decode(complementarySeed, complementaryLength, complementaryOffset, complementary);
    FT_RectangularHorizontalComplementary = new FrameTypeProxy(((String) complementary[0]).intern());
    char polygonalSeed = (char) (View.getDefaultSize(0, 0) + 8175);
    int polygonalLength = AndroidCharacter.getMirror('0') - 36;
    long polygonalRealtime = SystemClock.elapsedRealtime();
    int polygonalOffset = 72 - (polygonalRealtime < 0L ? -1 : polygonalRealtime == 0L ? 0 : 1);
    Object[] polygonal = new Object[1];
    decode(polygonalSeed, polygonalLength, polygonalOffset, polygonal);
    FT_Polygonal = new FrameTypeProxy(((String) polygonal[0]).intern());
    char fullSeed = (char) (3791 - (ViewConfiguration.getFadingEdgeLength() >> 16));
    long fullRealtime = SystemClock.elapsedRealtime();
    int fullLength = (fullRealtime < 0L ? -1 : fullRealtime == 0L ? 0 : 1) + 6;
    int fullOffset = TextUtils.getTrimmedLength("") + 83;
    Object[] full = new Object[1];
    decode(fullSeed, fullLength, fullOffset, full);
    FT_Full = new FrameTypeProxy(((String) full[0]).intern());
    char ringSeed = (char) (45724 - TextUtils.lastIndexOf("", '0', 0));
    int ringLength = 7 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    float minVolume = AudioTrack.getMinVolume();
    int ringOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 90;
    Object[] ring = new Object[1];
    decode(ringSeed, ringLength, ringOffset, ring);
    FT_Ring = new FrameTypeProxy(((String) ring[0]).intern());
    char domeSeed = (char) ((android.os.Process.myPid() >> 22) + 18066);
    int domeLength = 7 - KeyEvent.keyCodeFromString("");
    int domeOffset = 97 - KeyEvent.keyCodeFromString("");
    Object[] dome = new Object[1];
    decode(domeSeed, domeLength, domeOffset, dome);
    FT_Dome = new FrameTypeProxy(((String) dome[0]).intern());
    char planarSeed = (char) (21751 - ExpandableListView.getPackedPositionGroup(0L));
    float pointLength = PointF.length(0.0F, 0.0F);
    int planarLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 9;
    int planarOffset = (ViewConfiguration.getScrollBarSize() >> 8) + 104;
    Object[] planar = new Object[1];
    decode(planarSeed, planarLength, planarOffset, planar);
    FT_Planar = new FrameTypeProxy(((String) planar[0]).intern());
    // The array order matches the codes 0..6, so `swigValues[code].swigValue == code` holds for
    // every constant and the fast path in `swigToEnum` finds each one directly.
    swigValues = new FrameTypeProxy[]{FT_Rectangular, FT_RectangularHorizontalComplementary, FT_Polygonal, FT_Full,
      FT_Ring, FT_Dome, FT_Planar};
    // Resets the shared code counter once all seven constants exist.
    swigNext = 0;
    int tail = stateCounter + 39;
    guard = tail % 128;
    int tailParity = tail % 2;
  }

  /**
   * Returns the stored code; the counter updates around the read never change it.
   */
  public final int swigValue() {
    int current = guard;
    int first = current + 93;
    stateCounter = first % 128;
    int firstParity = first % 2;
    int value = this.swigValue;
    int second = current + 23;
    stateCounter = second % 128;
    int secondParity = second % 2;
    return value;
  }

  /**
   * Converts an integer code to its constant: it tries direct indexing first, then a linear scan,
   * and otherwise throws `IllegalArgumentException`.
   */
  public static FrameTypeProxy swigToEnum(int swigValue) {
    FrameTypeProxy[] values = FrameTypeProxy.swigValues;
    // The ternary is only a bounds check; the direct lookup runs only for 0 <= `swigValue` <
    // `swigValues.length`, so a negative or too-large code skips to the scan without an array
    // exception.
    if ((swigValue < values.length ? 16 : 22) != 22 && swigValue >= 0) {
      int counter = stateCounter + 61;
      guard = counter % 128;
      int parity = counter % 2;
      FrameTypeProxy proxy = values[swigValue];
      // The slot is accepted only if its stored code equals the request, so a table whose order
      // differs from its codes still falls through to the scan.
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
    }
    // Fallback linear search over every entry; it returns the first constant with a matching code.
    int index = 0;
    while (true) {
      FrameTypeProxy[] allValues = FrameTypeProxy.swigValues;
      if (index >= allValues.length) {
        break;
      }
      FrameTypeProxy candidate = allValues[index];
      if ((candidate.swigValue == swigValue ? 57 : 7) != 7) {
        return candidate;
      }
      index++;
      int step = guard + 107;
      stateCounter = step % 128;
      int stepParity = step % 2;
    }
    // No constant matched. The message is built as decoded prefix, then the class, then decoded
    // suffix, then the rejected code, for example 9.
    StringBuilder builder = new StringBuilder();
    char prefixSeed = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 56180);
    int prefixLength = 8 - (ViewConfiguration.getTouchSlop() >> 8);
    int prefixOffset = android.os.Process.getThreadPriority(0) + 20 >> 6;
    Object[] prefix = new Object[1];
    decode(prefixSeed, prefixLength, prefixOffset, prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(FrameTypeProxy.class);
    char suffixSeed = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    int suffixLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 13;
    int suffixOffset = 8 - View.MeasureSpec.makeMeasureSpec(0, 0);
    Object[] suffix = new Object[1];
    decode(suffixSeed, suffixLength, suffixOffset, suffix);
    String message = withClass.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Used by all seven constants; the code comes from the shared `swigNext` counter, so creation
   * order decides each value.
   */
  private FrameTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit code and moves `swigNext` past it, so a later one-argument construction
   * continues from that code plus one.
   */
  private FrameTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's code, making an alias, and moves `swigNext` past that code.
   */
  private FrameTypeProxy(String swigName, FrameTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lookup table filled once in the static initializer and read by `swigToEnum`.
   */
  private static FrameTypeProxy[] swigValues;

  private static int swigNext;
  private final String swigName;

  /**
   * Returns the name decoded for this constant. `throw null` raises a `NullPointerException`
   * whenever `guard` + 51 is odd, which happens when `guard` is even.
   */
  @Override
  public final String toString() {
    int current = guard;
    int first = current + 33;
    stateCounter = first % 128;
    int firstParity = first % 2;
    String name = this.swigName;
    int second = current + 51;
    stateCounter = second % 128;
    if ((second % 2 != 0 ? 1 : 0) != 0) {
      throw null;
    }
    return name;
  }

  /** Decodes length characters of encodedChars starting at offset and stores the string in result[0]. */
  private static void decode(char seed, int length, int offset, Object[] result) {
    // Every failure, checked or not, is caught at the end and rethrown unchanged in type through
    // `sneakyThrow`, so callers need no throws clause.
    try {
      IndexHolder holder = new IndexHolder();
      // One long per output character; the first loop fills it and the second narrows it into
      // characters.
      long[] decoded = new long[length];
      // The loop position lives in `holder.index` rather than a local, because the reflected
      // advance call is what moves it; each loop ends only once that index reaches `length`.
      holder.index = 0;
      Throwable error;
      while (true) {
        int position = holder.index;
        if ((position < length ? 98 : 25) == 25) {
          // First pass done: reset the shared index and copy each decoded long into a char.
          char[] chars = new char[length];
          holder.index = 0;
          while (true) {
            int charPosition = holder.index;
            if ((charPosition < length ? 0 : 1) != 0) {
              result[0] = new String(chars);
              return;
            }
            int counter = loopSeedA + 121;
            loopSeedB = counter % 128;
            int parity = counter % 2;
            // The cast keeps only the low 16 bits of each decoded long.
            chars[charPosition] = (char) (int) decoded[charPosition];
            try {
              Object[] advanceArgs = {holder, holder};
              // Reflected methods are looked up once and cached under fixed integer keys, so later
              // calls skip class loading and `getMethod`.
              Map methods = ReflectionCache.methodCache;
              Object advance = methods.get(483003341);
              if (advance == null) {
                long threadTime = SystemClock.currentThreadTimeMillis();
                advance = ((Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                    : threadTime == -1L ? 0 : 1) + 6531,
                    (char) (32525 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                    64 - (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                    .getMethod("", Object.class, Object.class);
                methods.put(483003341, advance);
              }
              ((Method) advance).invoke(null, advanceArgs);
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          break;
        }
        int counter = loopSeedB + 73;
        loopSeedA = counter % 128;
        int parity = counter % 2;
        // Reads the window `encodedChars[offset .. offset + length - 1]`; the caller's offset
        // picks which stored string comes out.
        char encoded = encodedChars[offset + position];
        Map methods;
        long mixed;
        try {
          // The character is widened to int, passed through the first cached method, and returned
          // as a long.
          Object[] mixArgs = {(int) encoded};
          methods = ReflectionCache.methodCache;
          Object mix = methods.get(880731127);
          if (mix == null) {
            mix = ((Class) ReflectionCache.loadClass(5306 - (ViewConfiguration.getScrollBarSize() >> 8),
                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 36836),
                65 - View.resolveSizeAndState(0, 0, 0))).getMethod("", int.class);
            methods.put(880731127, mix);
          }
          mixed = (Long) ((Method) mix).invoke(null, mixArgs);
        } catch (Throwable thrown) {
          error = thrown;
          break;
        }
        long index = holder.index;
        long key = FrameTypeProxy.key;
        long value;
        try {
          // The second cached method takes the transformed character, the current position, the
          // class key and the per-string seed, in that order.
          Object[] keyArgs = new Object[4];
          keyArgs[3] = (int) seed;
          keyArgs[2] = key;
          keyArgs[1] = index;
          keyArgs[0] = mixed;
          Object apply = methods.get(724185825);
          if (apply == null) {
            int classId = 7825 - Color.green(0);
            long uptime = SystemClock.uptimeMillis();
            Class target = (Class) ReflectionCache.loadClass(classId,
                (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1),
                65 - (ViewConfiguration.getTapTimeout() >> 16));
            Class[] types = new Class[4];
            Class<Long> longType = long.class;
            types[0] = longType;
            types[1] = longType;
            types[2] = longType;
            types[3] = int.class;
            apply = target.getMethod("", types);
            methods.put(724185825, apply);
          }
          value = (Long) ((Method) apply).invoke(null, keyArgs);
        } catch (Throwable thrown) {
          error = thrown;
          break;
        }
        // Stores the result at the position read before the advance call, so each slot is written
        // exactly once per pass.
        decoded[position] = value;
        try {
          Object[] advanceArgs = {holder, holder};
          Object advance = methods.get(483003341);
          if (advance == null) {
            float pointLength = PointF.length(0.0F, 0.0F);
            advance = ((Class) ReflectionCache.loadClass(6532
                - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 32525),
                63 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", Object.class, Object.class);
            methods.put(483003341, advance);
          }
          ((Method) advance).invoke(null, advanceArgs);
          // Only a successful advance continues the loop; any failure falls through to the break
          // with `error` set.
          continue;
        } catch (Throwable thrown) {
          error = thrown;
        }
        break;
      }
      // Reflective calls wrap a callee's exception in `InvocationTargetException`, so the cause is
      // rethrown when present so callers see the real failure.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the character source and key that `decode` uses; the static initializer calls it before
   * any name is decoded.
   */
  static void initTables() {
    encodedChars = new char[]{};
    key = -8948836664742677806L;
  }

  /**
   * The unchecked generic cast is erased, so any `Throwable` escapes without a checked
   * declaration. The `RuntimeException` return type only lets callers write `throw
   * sneakyThrow(e)`.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
