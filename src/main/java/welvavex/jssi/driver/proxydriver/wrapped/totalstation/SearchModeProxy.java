/*
 * Defines four search-mode constants as an integer-backed enum class: each constant carries a name
 * and an int value, and swigToEnum maps an int back to its constant. The static initializer sets
 * scrambleKey first, then builds each name by passing a computed factor to unscrambleText and
 * constructs the constants in order, so the one-argument constructor hands out values 0 to 3 from
 * swigNext. unscrambleText runs two reflectively loaded helper methods per character on a shared
 * CodecState and keeps the looked-up Method objects in ReflectionCache.methodCache. Accessors and
 * lookups also update the static counters enumTick and tickSeed.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CodecState;

public final class SearchModeProxy {
  public static final SearchModeProxy SM_TargetByTarget;
  public static final SearchModeProxy SM_CoarseAndFine;
  public static final SearchModeProxy SM_Download;
  public static final SearchModeProxy SM_Coarse;

  /**
   * Returns the int fixed at construction; SearchModeVector.add passes this number to native code
   * instead of the object.
   */
  public final int swigValue() {
    int b = enumTick + 25;
    tickSeed = b % 128;
    boolean x = b % 2 != 0;
    if (x) {
      throw null;
    }
    int a = swigValue;
    b = enumTick + 31;
    tickSeed = b % 128;

    return a;
  }

  @Override
  public final String toString() {
    int b = enumTick + 113;
    tickSeed = b % 128;
    boolean x = b % 2 != 0;
    if (x) {
      throw null;
    }

    String a = swigName;
    b = enumTick + 35;
    tickSeed = b % 128;

    return a;
  }

  /**
   * The fast path indexes swigValues directly when the element at that index carries the same
   * value, e.g. 2 returns swigValues[2], SM_Download; it is tried only for values below the array
   * length.
   */
  public static SearchModeProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      int b = tickSeed + 103;
      enumTick = b % 128;
      boolean x = b % 2 == 0;
      if (x) {
        throw null;
      }
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }
    }

    // The fallback compares every constant's value in turn and covers negative or out-of-range
    // input; for example, 7 matches none of 0 to 3 and falls through to the exception.
    int i = 0;
    do {
      if (i >= swigValues.length) {
        break;
      }
      int v;
      int b = tickSeed + 35;
      enumTick = b % 128;
      boolean x = b % 2 == 0;
      if (x) {
        v = swigValues[i].swigValue;
        throw null;
      }

      if (swigValues[i].swigValue == swigValue) {
        b = enumTick + 51;
        tickSeed = b % 128;
        if (b % 2 == 0) {
          return swigValues[i];
        }
        v = 70 / 0;
        return swigValues[i];
      }

      i += 1;

    }while (true);

    // The exception message is a decoded prefix, the class, a second decoded piece and the
    // rejected value, in that order.
    StringBuilder b = new StringBuilder();
    int a = 349 - (ViewConfiguration.getJumpTapTimeout() >> 16);
    Object[] c = new Object[]{null};
    unscrambleText("", a, c);
    b = b.append(((String) c[0]).intern()).append(SearchModeProxy.class);
    a = ImageFormat.getBitsPerPixel(0) + 41660;
    c = new Object[]{null};
    unscrambleText("", a, c);
    throw new IllegalArgumentException(b.append(((String) c[0]).intern()).append(swigValue).toString());
  }

  /**
   * Name returned by toString, interned when the constant is created.
   */
  private final String swigName;

  private final int swigValue;

  private static int modeTickMod;
  private static int modeTickCount;
  /**
   * Ordered so that each constant's index equals its value, which is what the fast path in
   * swigToEnum relies on.
   */
  private static SearchModeProxy[] swigValues;
  private static int enumTick;
  private static int tickSeed;
  /**
   * Combined with a fixed constant and XORed into every helper result in unscrambleText, so it
   * must be set before the first decode.
   */
  private static long scrambleKey;
  /**
   * Next value for the one-argument constructor; the other constructors move it past the value
   * they assign.
   */
  private static int swigNext;

  static {
    // initScrambleKey runs before any unscrambleText call, because each decoded character depends
    // on scrambleKey.
    enumTick = 1;
    modeTickMod = 1;
    initScrambleKey();
    int a = TextUtils.indexOf("", '0', 0) + 45121;
    Object[] b = new Object[]{null};
    unscrambleText("", ++a, b);
    // Construction order fixes the values: SM_TargetByTarget gets 0, SM_CoarseAndFine 1,
    // SM_Download 2, SM_Coarse 3.
    SM_TargetByTarget = new SearchModeProxy(((String) b[0]).intern());
    a = 24841 - (ViewConfiguration.getScrollBarSize() >> 8);
    b = new Object[]{null};
    unscrambleText("", a, b);
    SM_CoarseAndFine = new SearchModeProxy(((String) b[0]).intern());
    float g = AudioTrack.getMinVolume();
    a = 58888 + (g > 0.0F ? 1 : g == 0.0F ? 0 : -1);
    b = new Object[]{null};
    unscrambleText("", ++a, b);
    SM_Download = new SearchModeProxy(((String) b[0]).intern());
    a = 44356 - TextUtils.lastIndexOf("", '0', 0, 0);
    b = new Object[]{null};
    unscrambleText("", a, b);
    SM_Coarse = new SearchModeProxy(((String) b[0]).intern());
    swigValues = new SearchModeProxy[] { SM_TargetByTarget, SM_CoarseAndFine, SM_Download, SM_Coarse };
    // Reset once all four constants exist.
    swigNext = 0;

    a = tickSeed + 3;
    enumTick = a % 128;
    int a2 = a % 2 == 0 ? 19 : 88;

    if (a2 != 88) {
      throw null;
    }
  }

  /**
   * Takes the current swigNext as this constant's value and then increments it.
   */
  private SearchModeProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string through helper methods that are loaded by reflection.
  private static void unscrambleText(String text, int factor, Object[] array) {
    // A null text fails at array2.length with a NullPointerException, which the outer catch
    // rethrows.
    Method m;

    try {
      int t = modeTickCount;
      int s = t + 51;
      modeTickMod = s % 128;
      int bit = s % 2;
      Object chars;
      if (text != null) {
        t += 87;
        modeTickMod = t % 128;
        if (t % 2 == 0) {
          text.toCharArray();
          throw null;
        }
        chars = text.toCharArray();
      } else {
        chars = text;
      }

      char[] array2 = (char[]) chars;
      // The decoder state carries the factor as its key and a running index that both loops read.
      CodecState decoder = new CodecState();
      decoder.key = factor;
      int length = array2.length;
      long[] array3 = new long[length];
      decoder.index = 0;

      try {
        int i;
        while (true) {
          // Nothing in this method advances decoder.index, so the loop ends only because the
          // second helper call moves it forward.
          if (!(decoder.index < array2.length)) {
            break;
          }

          i = decoder.index;
          char c = array2[i];
          Object[] items = new Object[]{null, null, null};
          items[(items.length - 1)] = decoder;
          items[(items.length - 2)] = decoder;
          items[(items.length - 3)] = (int) c;
          // The map is shared with SearchStateProxy; a class is loaded and getMethod is called
          // only when the integer key is missing, and later calls reuse the stored Method.
          Map cache = ReflectionCache.methodCache;
          Object tmp = cache.get(384477832);

          if (tmp == null) {
            int k = 6515 - AndroidCharacter.getMirror('0');
            char k1 = (char) Color.red(0);
            long time = SystemClock.currentThreadTimeMillis();
            Class decryptor = (Class) ReflectionCache.loadClass(k, k1, (int)(66 - (time < -1L ? -1 : (time == -1L ? 0 : 1))));
            tmp = decryptor.getMethod("", new Class[]{ int.class, Object.class, Object.class });
            cache.put(384477832, tmp);

          }

          m = (Method)(tmp);
          // The first helper receives the character code and the decoder twice, and returns a long
          // per character.
          long b = (Long)((m.invoke((Object)(null), items)));
          array3[i] = b ^ (scrambleKey ^ 0x2bd551ec2c2ad9a1L);
          items = new Object[2];
          items[1] = decoder;
          items[0] = decoder;
          tmp = cache.get(775407261);

          if (tmp == null) {
            Class decryptor = (Class) ReflectionCache.loadClass((int)(6402 - TextUtils.indexOf("", '0')), (char)(Color.green(0) + 45469), (int)(64 - Color.argb(0, 0, 0, 0)));
            tmp = decryptor.getMethod("", new Class[]{ Object.class, Object.class });
            cache.put(775407261, tmp);
          }

          m = (Method)(tmp);
          m.invoke((Object)(null), items);
        }

        // The second pass keeps the low 16 bits of each long as a char, restarts the index at 0
        // and again relies on the helper to advance it.
        array2 = new char[length];
        decoder.index = 0;

        while (true) {
          i = decoder.index;
          if ((i < array2.length)) {
            char c = (char)array3[i];
            array2[i] = c;
            Object[] items = new Object[]{null, null};
            items[items.length - 1] = decoder;
            items[items.length - 2] = decoder;
            Map cache = ReflectionCache.methodCache;
            Object tmp = cache.get(775407261);

            if (tmp == null) {
              int k = 6402 - TextUtils.indexOf("", '0', 0);
              char k1 = (char)(45469 - View.MeasureSpec.getSize(0));
              long time = SystemClock.elapsedRealtime();
              Class decryptor = (Class) ReflectionCache.loadClass(k, k1, (int)(65 - (time < 0L ? -1 : (time == 0L ? 0 : 1))));
              tmp = decryptor.getMethod("", new Class[] { Object.class, Object.class });
              cache.put(775407261, tmp);
            }

            m = (Method)(tmp);
            m.invoke((Object)(null), items);
            continue;
          }

          // The result is returned through the first slot of the caller's array; callers then read
          // c[0] and intern it.
          array[0] = new String(array2);
          return;
        }

      } catch (Throwable t2) {
        // Method.invoke wraps a helper's exception in InvocationTargetException, and unwrapping
        // through getCause rethrows the helper's own exception.
        throw (t2.getCause() != null ? t2.getCause() : t2);
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  static void initScrambleKey() {
    scrambleKey = 8736437738576460685L;
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, pass without a throws clause; the
   * RuntimeException return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
    throw (T)(err);
  }

  /**
   * Assigns an explicit value and sets swigNext to value plus one, so a later one-argument
   * constructor continues from there.
   */
  private SearchModeProxy(String swigName, int value) {
    this.swigName = swigName;
    swigValue = value;
    swigNext = value + 1;
  }

  /**
   * Shares the other constant's value, giving a second name for the same number, and continues
   * numbering after it.
   */
  private SearchModeProxy(String swigName, SearchModeProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }

}
