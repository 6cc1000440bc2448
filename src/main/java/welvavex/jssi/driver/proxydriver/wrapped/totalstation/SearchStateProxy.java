/*
 * Defines two search-state constants with the same integer-backed scheme as the search modes:
 * SS_Searching gets value 0 and SS_NotSearching value 1, and swigToEnum maps an int back to its
 * constant. The static initializer sets stateKey before decoding either name with unscrambleText.
 * That method passes the key, an empty input and a factor to BlockCodecState.prepare, then decodes
 * each character from position 4 onward through two reflectively loaded helpers cached in
 * ReflectionCache.methodCache. Only the characters after the first four form the result.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.BlockCodecState;

public final class SearchStateProxy {
  public static final SearchStateProxy SS_Searching;
  public static final SearchStateProxy SS_NotSearching;

  /**
   * Returns the int fixed at construction and updates the counters stateTick and tickIndex as a
   * side effect.
   */
  public final int swigValue() {
    int b = stateTick + 37;
    tickIndex = b % 128;
    boolean a = b % 2 == 0;
    int c = swigValue;
    b = tickIndex + 29;
    stateTick = b % 128;
    if (b % 2 == 0) {
      throw null;
    }

    return c;
  }

  @Override
  public final String toString() {
    int b = 33 + stateTick;
    tickIndex = b % 128;
    boolean a = b % 2 != 0;
    String c = swigName;
    b = stateTick + 123;
    tickIndex = b % 128;
    if (b % 2 != 0) {
      int z = 35 / 0;
    }

    return c;
  }

  /**
   * The fast path returns swigValues[swigValue] when that element carries the same value, e.g. 1
   * returns SS_NotSearching.
   */
  public static SearchStateProxy swigToEnum(int swigValue) {
    if (swigValue < swigValues.length) {
      int b = stateTick + 39;
      tickIndex = b % 128;
      boolean a = b % 2 != 0;
      if (a) throw null;
      if (swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        b = tickIndex + 89;
        stateTick = b % 128;
        a = b % 2 != 0;
        if (!a) throw null;
        b = tickIndex + 31;
        stateTick = b % 128;
        a = b % 2 != 0;
        if (!a) throw null;
        return swigValues[swigValue];
      }
    }

    // The linear scan handles negative or too-large input; a value such as 5 matches neither
    // constant and ends in the IllegalArgumentException below.
    int i = 0;

    do {
      if (i >= swigValues.length) {
        break;
      }

      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }

      i += 1;

    } while (true);

    StringBuilder b = new StringBuilder();
    int a = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
    Object[] c = new Object[]{null};
    unscrambleText("", a, c);
    b = b.append(((String) c[0]).intern()).append(SearchStateProxy.class);
    a = 1 - Color.red(0);
    c = new Object[]{null};
    unscrambleText("", a, c);
    throw new IllegalArgumentException(b.append(((String) c[0]).intern()).append(swigValue).toString());
  }

  private final String swigName;

  private final int swigValue;

  /**
   * Ordered as constructed so that index equals value.
   */
  private static SearchStateProxy[] swigValues;
  private static int stateTickMod;
  private static int stateTick;
  private static int swigNext;
  private static int tickIndex;
  private static int stateTickCount;
  /**
   * XORed with a constant and passed to prepare, and also passed directly to the per-character
   * helper.
   */
  private static long stateKey;

  static {
    stateTick = 1;
    stateTickMod = 1;
    // initStateKey has to run before the first unscrambleText call, since both prepare and the
    // helper read stateKey.
    initStateKey();
    int a = 1;
    double b = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    a -= b > 0.0 ? 1 : b == 0.0 ? 0 : -1;
    Object[] c = new Object[]{null};
    unscrambleText("", a, c);
    SS_Searching = new SearchStateProxy(((String) c[0]).intern());
    a = 1 + (ViewConfiguration.getLongPressTimeout() >> 16);
    c = new Object[]{null};
    unscrambleText("",
            a, c);
    SS_NotSearching = new SearchStateProxy(((String) c[0]).intern());
    swigValues = new SearchStateProxy[]{SS_Searching, SS_NotSearching};
    // Reset once both constants are built.
    swigNext = 0;

    a = tickIndex + 13;
    stateTick = a % 128;
    if (a % 2 == 0) {
      int z = 9 / 0;
    }
  }

  /**
   * Takes the current swigNext as this constant's value and increments it, so construction order
   * decides the numbering.
   */
  private SearchStateProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string through helper methods that are loaded by reflection.
  private static void unscrambleText(String text, int factor, Object[] array) {
    try {
      Object chars;
      if (text != null) {
        int s = stateTickCount + 97;
        stateTickMod = s % 128;
        boolean bit = s % 2 != 0;
        chars = text.toCharArray();
      } else {
        chars = text;
      }

      char[] array2 = (char[]) chars;
      BlockCodecState decoder = new BlockCodecState();
      // The array returned by prepare replaces the input; its first four entries serve as a
      // rotating mask and are not part of the output.
      array2 = BlockCodecState.prepare(stateKey ^ 0x9b272eb4b192eaf7L, array2, factor);
      decoder.position = 4;

      try {
        while (true) {
          int idx = decoder.position;
          // Nothing here advances decoder.position, so the loop depends on the second helper call
          // to move it forward.
          if ((idx < array2.length)) {
            // Each character is XORed with one of the first four entries chosen by idx % 4, and
            // its offset counts from 4. For example, idx 9 uses array2[1] and offset 5.
            decoder.offset = idx - 4;
            long a = (long)array2[idx];
            long b = array2[idx % 4];
            a = b ^ a;
            b = decoder.offset;
            Object[] items = new Object[]{null, null, null};
            items[(items.length - 1)] = stateKey;
            items[(items.length - 2)] = b;
            items[(items.length - 3)] = a;
            Map cache = ReflectionCache.methodCache;
            Object tmp = cache.get(-906446429);

            if (tmp == null) {
              Class decryptor = (Class) ReflectionCache.loadClass((int)(1029 - TextUtils.lastIndexOf("", '0', 0, 0)), (char)(ViewConfiguration.getPressedStateDuration() >> 16), (int)(77 - Color.argb(0, 0, 0, 0)));
              tmp = decryptor.getMethod("", new Class[]{ long.class, long.class, long.class });
              cache.put(-906446429, tmp);

            }

            Method m = (Method)(tmp);
            // The helper receives the masked value, the offset and stateKey, and returns the
            // decoded char, which is written back in place.
            char c = (Character)((m.invoke((Object)(null), items)));
            array2[idx] = c;
            items = new Object[2];
            items[1] = decoder;
            items[0] = decoder;
            tmp = cache.get(669862682);

            if (tmp == null) {
              int k = 8993 - android.os.Process.getGidForName("");
              long time = SystemClock.elapsedRealtime();
              Class decryptor = (Class) ReflectionCache.loadClass(k, (char)(1 - (time < 0L ? -1 : (time == 0L ? 0 : 1))), (int)(66 + (ViewConfiguration.getFadingEdgeLength() >> 16)));
              tmp = decryptor.getMethod("", new Class[] { Object.class, Object.class });
              cache.put(669862682, tmp);
            }

            m = (Method)(tmp);
            m.invoke((Object)(null), items);

            int s = stateTickCount + 25;
            stateTickMod = s % 128;
            boolean bit = !(s % 2 == 0);
            continue;
          }

          // Skips the four leading mask entries; an array shorter than four would make the length
          // negative and the String constructor would throw.
          array[0] = new String(array2, 4, array2.length - 4);
          return;
        }
      } catch (Throwable t) {
        // Unwraps the InvocationTargetException from Method.invoke so the helper's own exception
        // propagates.
        throw (t.getCause() != null ? t.getCause() : t);
      }

    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  static void initStateKey() {
    stateKey = 7162928055901194976L;
  }

  /**
   * The unchecked cast lets checked exceptions escape without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
    throw (T)(err);
  }

  /**
   * Uses an explicit value and continues numbering from value plus one.
   */
  private SearchStateProxy(String swigName, int value) {
    this.swigName = swigName;
    swigValue = value;
    swigNext = value + 1;
  }

  /**
   * Reuses another constant's value under a new name, and numbering continues after it.
   */
  private SearchStateProxy(String swigName, SearchStateProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

}
