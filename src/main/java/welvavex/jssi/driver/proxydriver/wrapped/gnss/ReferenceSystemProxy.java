/*
 * Defines two named reference systems as a SWIG-style typed enum, where each instance pairs a name
 * with an integer value. Names come from unscramble. That method passes each input char to a
 * reflectively loaded helper together with a StringCipherState seeded from its int argument. It
 * XORs the returned long with a fixed mask and keeps the low 16 bits. swigToEnum maps an integer
 * back by direct index, then by linear search, and otherwise throws IllegalArgumentException.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.StringCipherState;

public final class ReferenceSystemProxy {
  private static int stateB;
  private static int stateA = 1;
  private static int counter;
  /**
   * 64-bit mask set by initKey and folded into every decoded character.
   */
  private static long key;
  public final static ReferenceSystemProxy RS_WGS84;
  public final static ReferenceSystemProxy RS_ITRF2008;
  private static ReferenceSystemProxy[] swigValues;
  private static int swigNext;
  private static int seq;
  private final String swigName;
  private final int swigValue;

  static {
    seq = 1;
    // Must run before unscramble, since key would otherwise be the default 0 and every character
    // would come out with a different mask.
    initKey();
    Object[] wgs84 = new Object[1];
    // The second argument becomes the generator seed. The maximum key code is far below 65536, so
    // the shift gives 0 and the seed is 223.
    unscramble("", 223 - (KeyEvent.getMaxKeyCode() >> 16), wgs84);
    RS_WGS84 = new ReferenceSystemProxy(((String) wgs84[0]).intern());
    Object[] itrf2008 = new Object[1];
    // Color.argb(0, 0, 0, 0) is 0, so the seed is 23593.
    unscramble("", Color.argb(0, 0, 0, 0) + 23593, itrf2008);
    RS_ITRF2008 = new ReferenceSystemProxy(((String) itrf2008[0]).intern());
    // The order must match construction order, so that index 0 holds value 0 and index 1 holds
    // value 1.
    swigValues = new ReferenceSystemProxy[]{RS_WGS84, RS_ITRF2008};
    swigNext = 0;
    int step = counter + 43;
    seq = step % 128;
    if (step % 2 == 0) {
      int trap = 71 / 0;
    }
  }

  /**
   * Numbers instances by construction order: RS_WGS84 gets 0 and RS_ITRF2008 gets 1.
   */
  private ReferenceSystemProxy(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  static void initKey() {
    key =-4087321485582914189l;
  }

  // Decodes an encrypted string constant and stores it in supportElem[0].
  private static void unscramble(String keys, int length, Object[] supportElem) {
    // A null input leaves chars null, so chars.length throws NullPointerException, which is
    // rethrown unchecked.
    try {
      Object source;
      if (keys == null) {
        source = keys;
      } else {
        int step = stateB + 107;
        stateA = step % 128;
        if (step % 2 == 0) {
          keys.toCharArray();
          throw null;
        }
        source = keys.toCharArray();
      }
      char[] chars = (char[]) source;
      // Shared state for the helpers. Its seed comes from the length argument, and its index
      // advances only through the reflective calls that receive it.
      StringCipherState generator = new StringCipherState();
      generator.seed = length;
      int count = chars.length;
      long[] supportArray = new long[count];
      generator.index = 0;
      int step = stateB + 95;
      stateA = step % 128;
      int parity = step % 2;
      Throwable error;
      while (true) {
        int index = generator.index;
        if (index < chars.length) {
          int charStep = stateA + 85;
          stateB = charStep % 128;
          int charParity = charStep % 2;
          char c = chars[index];
          Map methodCache;
          long value;
          try {
            Object[] args = new Object[3];
            args[2] = generator;
            args[1] = generator;
            // The char is widened to int for the helper, which returns a long for this position.
            args[0] = (int) c;
            methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(384477832);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(6467
                  - (ViewConfiguration.getPressedStateDuration() >> 16),
                  (char) ExpandableListView.getPackedPositionGroup(0L),
                  65 - (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                  .getMethod("", int.class, Object.class, Object.class);
              methodCache.put(384477832, method);
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break;
          }
          // key ^ 0x2bd551ec2c2ad9a1L is the same for every character, so each value is XORed with
          // one fixed 64-bit mask.
          supportArray[index] = value ^ (key ^ 0x2bd551ec2c2ad9a1L);
          try {
            Object[] args = {generator, generator};
            // Reuses the cache reference read in the previous try. That try always assigns it
            // before any path reaches here.
            Object method = methodCache.get(775407261);
            if (method == null) {
              int classId = 6403 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
              long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
              float maxVolume = AudioTrack.getMaxVolume();
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (45469
                  - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                  (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 63))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(775407261, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break;
          }
          final int i = stateA + 75;
          stateB = i % 128;
          int nextParity = i % 2;
          continue;
        }
        // Second pass: the index is reset and the same advancing helper steps through the
        // positions again while the chars are collected.
        char[] result = new char[count];
        generator.index = 0;
        while (true) {
          int position = generator.index;
          if (position >= chars.length) {
            supportElem[0] = new String(result);
            return;
          }
          // Keeps only the low 16 bits. For example, a value of 0x1_0041 becomes char 0x0041.
          result[position] = (char) ((int) supportArray[position]);
          try {
            Object[] args = {generator, generator};
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(775407261);
            if (method == null) {
              long cpuTime = android.os.Process.getElapsedCpuTime();
              method = ((Class) ReflectionCache.loadClass((cpuTime < 0L ? -1
                  : cpuTime == 0L ? 0 : 1) + 6402, (char) (45469 - TextUtils.indexOf("", "")),
                  View.resolveSize(0, 0) + 64)).getMethod("", Object.class, Object.class);
              methodCache.put(775407261, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            error = e;
            break;
          }
          int outStep = stateB + 103;
          stateA = outStep % 128;
          int outParity = outStep % 2;
        }
        break;
      }
      // A helper failure arrives wrapped by reflection, so its cause is thrown when present.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets an explicit value and moves swigNext past it for later single-argument construction.
   */
  private ReferenceSystemProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * For example, swigToEnum(1) returns RS_ITRF2008 directly, because swigValues[1].swigValue is 1.
   * A value of -1 skips the fast path and fails the search.
   */
  public static ReferenceSystemProxy swigToEnum(int swigValue) {
    int controlIdValue = seq;
    int step = controlIdValue + 91;
    counter = step % 128;
    direct: {
      if (step % 2 != 0) {
        int length = ReferenceSystemProxy.swigValues.length;
        int trap = 7 / 0;
        if (swigValue >= length) {
          break direct;
        }
      } else if (swigValue >= ReferenceSystemProxy.swigValues.length) {
        break direct;
      }
      if (swigValue >= 0) {
        ReferenceSystemProxy proxy = ReferenceSystemProxy.swigValues[swigValue];
        if (proxy.swigValue == swigValue) {
          controlIdValue += 29;
          counter = controlIdValue % 128;
          int parity = controlIdValue % 2;
          return proxy;
        }
      }
    }
    // Fallback search over every entry, for when the index does not hold the matching value.
    int readonly = 0;
    ReferenceSystemProxy[] readWrite = swigValues;
    int arrayLength = readWrite.length;
    while (readonly < arrayLength) {
      if (readWrite[readonly].swigValue == swigValue) {
        controlIdValue = seq + 35;
        counter = controlIdValue % 128;
        int parity = controlIdValue % 2;
        return readWrite[readonly];
      }
      readonly++;
    }
    Object[] prefix = new Object[1];
    // The scroll bar size is far below 256, so the shift gives 0 and the seed is 3571.
    unscramble("", 3571 - (ViewConfiguration.getScrollBarSize() >> 8), prefix);
    StringBuilder builder = new StringBuilder().append(((String) prefix[0]).intern()).append(ReferenceSystemProxy.class);
    Object[] suffix = new Object[1];
    // Thread ids stay below 2^22, so the shift gives 0 and the seed is 36899.
    unscramble("", (android.os.Process.myTid() >> 22) + 36899, suffix);
    throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(swigValue).toString());
  }

  /**
   * Returns the stored value. The counter updates around it do not affect the result.
   */
  public final int swigValue() {
    int orgName = seq;
    int step = orgName + 105;
    counter = step % 128;
    int parity = step % 2;
    int value = this.swigValue;
    int nextStep = orgName + 125;
    counter = nextStep % 128;
    int nextParity = nextStep % 2;
    return value;
  }

  @Override
  public final String toString() {
    int step = counter + 65;
    seq = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return swigName;
  }

  /**
   * Creates an alias sharing another instance's value, and continues numbering after it.
   */
  private ReferenceSystemProxy(String swigName, ReferenceSystemProxy swigEnum) {
    this.swigName = swigName;
    swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The generic cast lets any Throwable, including checked ones, leave the caller's catch block
   * without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
