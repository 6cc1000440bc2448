/*
 * Represents a two-valued turning state (turning or not turning) as a class with fixed instances,
 * each holding a name and an integer code, and maps codes back to instances. The static
 * initializer fills the character table, builds each instance's name through decrypt, then stores
 * both instances in swigValues. swigToEnum first tries the array slot whose index equals the code,
 * then scans every entry, and otherwise throws IllegalArgumentException with a message assembled
 * through decrypt. The static counters are shared by all methods and are rewritten on each call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

/**
 * Instances exist only as the two static constants, because every constructor is private.
 */
public final class TurnToStateProxy
{
  /**
   * Created first in the static initializer through the one-argument constructor, so it gets code
   * 0; TTS_NotTurning gets code 1.
   */
  public final static TurnToStateProxy TTS_Turning;
  public final static TurnToStateProxy TTS_NotTurning;

  /**
   * Returns the integer code fixed at construction; the counter updates beforehand do not change
   * it.
   */
  public final int swigValue() {
    int step = accessCount + 65;
    int counter = lookupCount = step % 128;
    int value = this.swigValue;
    int next = counter + 125;
    accessCount = next % 128;
    if (next % 2 == 0) {
      int unused = 88 / 0;
    }
    return value;
  }

  @Override
  public final String toString() {
    // Yields the name built by decrypt in the static initializer.
    int step = accessCount + 65;
    int counter = lookupCount = step % 128;
    String name = this.swigName;
    int next = counter + 33;
    accessCount = next % 128;
    if (next % 2 == 0) {
      int unused = 85 / 0;
    }
    return name;
  }

  /**
   * The fast path needs 0 <= swigValue < swigValues.length and a matching code in that slot. With
   * the two constants, swigToEnum(1) reads slot 1, finds TTS_NotTurning with code 1 and returns it
   * without scanning; swigToEnum(-1) fails both paths and throws.
   */
  public static TurnToStateProxy swigToEnum(int swigValue) {
    int counter = lookupCount;
    int step = counter + 23;
    accessCount = step % 128;
    check: {
      if (step % 2 != 0) {
        if (swigValue >= swigValues.length)
          break check;
      } else {
        int length = swigValues.length;
        int unused = 18 / 0;
        if (swigValue >= length)
          break check;
      }
      // The lower bound is checked only after the upper bound, so a negative code skips the direct
      // lookup and falls through to the scan.
      if (swigValue >= 0) {
        counter += 45;
        int next = counter % 128;
        accessCount = next;
        TurnToStateProxy proxy = swigValues[swigValue];
        // The slot is compared rather than trusted, because the two-argument constructors can give
        // codes that differ from array positions.
        if (proxy.swigValue == swigValue) {
          next += 9;
          lookupCount = next % 128;
          if (next % 2 != 0) {
            int unused = 8 / 0;
          }
          return proxy;
        }
      }
    }
    // Fallback linear scan; the first entry with an equal code wins.
    for (int i = 0; i < swigValues.length; i++) {
      int next = lookupCount + 117;
      accessCount = next % 128;
      if (next % 2 == 0) {
        int ignored = swigValues[i].swigValue;
        throw null;
      }
      TurnToStateProxy proxy = swigValues[i];
      if (proxy.swigValue == swigValue)
        return proxy;
    }
    // The message is two decrypted pieces surrounding the class and the rejected code.
    StringBuilder builder = new StringBuilder();
    Object[] prefix = new Object[1];
    decrypt("", false, new int[] {}, prefix);
    builder.append(((String) prefix[0]).intern()).append(TurnToStateProxy.class);
    Object[] suffix = new Object[1];
    decrypt("", false, new int[] {}, suffix);
    String message = builder.append(((String) suffix[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Takes the next automatic code and advances swigNext, so successive calls yield 0, 1, 2 and so
   * on.
   */
  private TurnToStateProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Automatic numbering resumes after an explicit code: a code of 5 sets swigNext to 6.
   */
  private TurnToStateProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Makes an alias that shares another instance's code, and continues automatic numbering after
   * it.
   */
  private TurnToStateProxy(String swigName, TurnToStateProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Ordered so that each constant sits at the index equal to its code, which the direct lookup in
   * swigToEnum relies on.
   */
  private static TurnToStateProxy[] swigValues;
  /**
   * Next automatic code; reset to 0 once both constants exist.
   */
  private static int swigNext;

  // Counters that only steer the control flow of the methods above and below.
  private static int tempIndexA;
  private static int tempIndexB = 1;
  private static int accessCount = 1;
  private static int lookupCount;

  /**
   * Source characters for decrypt; filled by initCharTable before any decryption.
   */
  private static char[] charTable;

  // Builds a string from the character table; params holds offset, length, shift and rotation.
  private static void decrypt(String data, boolean reverse, int[] params, Object[] result) {
    try {
      Object obj = data;
      int first = tempIndexB + 121;
      tempIndexA = first % 128;
      if (first % 2 != 0) {
        int unused = 32 / 0;
        if (data != null) {
          obj = data.getBytes("");
        }
      } else if (data != null) {
        obj = data.getBytes("");
      }
      // A null data leaves flags null, which skips the mixing step entirely.
      byte[] flags = (byte[]) obj;
      DecoderState state = new DecoderState();
      int offset = params[0];
      int count = params[1];
      int shift = params[2];
      int rotation = params[3];
      // Works on a local copy; the mapped characters replace only this local, so charTable keeps
      // its original contents between calls.
      char[] table = charTable;
      Throwable error;
      decode: {
        if (table != null) {
          int step = tempIndexA + 57;
          tempIndexB = step % 128;
          int tableLength = table.length;
          char[] decoded = new char[tableLength];
          for (int i = 0; i < tableLength; i++) {
            char c = table[i];
            char value;
            try {
              Object[] args = {(int) c};
              Map cache = ReflectionCache.methodCache;
              // Each resolved Method is cached in ReflectionCache.methodCache under a fixed
              // integer key, so the class is loaded and searched only on the first use of that
              // key.
              Object method = cache.get(-1162266483);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(2913
                    - (ViewConfiguration.getTapTimeout() >> 16),
                    (char) ((android.os.Process.myTid() >> 22) + 45446),
                    TextUtils.getTrimmedLength("") + 64)).getMethod("", int.class);
                cache.put(-1162266483, method);
              }
              value = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              error = t;
              break decode;
            }
            decoded[i] = value;
          }
          table = decoded;
        }
        // System.arraycopy throws IndexOutOfBoundsException if offset plus count goes past the
        // table or either value is negative.
        char[] chars = new char[count];
        System.arraycopy(table, offset, chars, 0, count);
        if (flags != null) {
          char[] mixed = new char[count];
          state.index = 0;
          char previous = '\0';
          while (true) {
            int pos = state.index;
            if (pos >= count) {
              chars = mixed;
              break;
            }
            int counter = tempIndexB;
            int step = counter + 39;
            tempIndexA = step % 128;
            // A flag byte of 1 selects the method cached under 944061237; any other byte selects
            // the one under -1639993195. Both receive the current character and the previous
            // output character.
            if (flags[pos] == 1) {
              counter += 43;
              tempIndexA = counter % 128;
              if (counter % 2 != 0) {
                char c = chars[pos];
                char value;
                try {
                  Object[] args = new Object[2];
                  args[1] = (int) previous;
                  args[0] = (int) c;
                  Map cache = ReflectionCache.methodCache;
                  Object method = cache.get(944061237);
                  if (method == null) {
                    int id = 4709 - AndroidCharacter.getMirror('0');
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class type = (Class) ReflectionCache.loadClass(id,
                        (char) ((elapsedRealtimeNanos < 0L ? -1
                        : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                        TextUtils.indexOf("", "", 0) + 65);
                    Class[] types = new Class[2];
                    types[1] = types[0] = int.class;
                    method = type.getMethod("", types);
                    cache.put(944061237, method);
                  }
                  value = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                  error = t;
                  break decode;
                }
                mixed[pos] = value;
                throw null;
              }
              char c = chars[pos];
              char value;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) c;
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(944061237);
                if (method == null) {
                  int id = ExpandableListView.getPackedPositionType(0L) + 4661;
                  char key = (char) (TextUtils.indexOf("", '0') + 1);
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  Class type = (Class) ReflectionCache.loadClass(id, key,
                      66
                      - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                  Class[] types = new Class[2];
                  types[1] = types[0] = int.class;
                  method = type.getMethod("", types);
                  cache.put(944061237, method);
                }
                value = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                error = t;
                break decode;
              }
              mixed[pos] = value;
            } else {
              char c = chars[pos];
              char value;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) c;
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(-1639993195);
                if (method == null) {
                  float minVolume = AudioTrack.getMinVolume();
                  Class type = (Class) ReflectionCache.loadClass(7890
                      - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                      (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                      65 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                  Class[] types = new Class[2];
                  types[1] = types[0] = int.class;
                  method = type.getMethod("", types);
                  cache.put(-1639993195, method);
                }
                value = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                error = t;
                break decode;
              }
              mixed[pos] = value;
            }
            // The next character is transformed using this output character, chaining each result
            // to the one before it; the first character is paired with '\0'.
            previous = mixed[state.index];
            try {
              // This reflective call is the only thing in the loop that changes state.index, so
              // the loop ends only once it advances the index to count.
              Object[] args = {state, state};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(700061167);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(7825 - View.getDefaultSize(0, 0),
                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    Color.alpha(0) + 65)).getMethod("", Object.class, Object.class);
                cache.put(700061167, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              error = t;
              break decode;
            }
          }
        }
        // Left rotation by rotation places: with count 5 and rotation 2, "abcde" gives split 3,
        // and copying "ab" to the end and "cde" to the front gives "cdeab".
        if (rotation > 0) {
          char[] copy = new char[count];
          System.arraycopy(chars, 0, copy, 0, count);
          int split = count - rotation;
          System.arraycopy(copy, 0, chars, split, rotation);
          System.arraycopy(copy, rotation, chars, 0, split);
        }
        // Reverses the array in place of the rotated one, so "cdeab" becomes "baedc".
        if (reverse) {
          int counter = tempIndexB;
          tempIndexA = (counter + 115) % 128;
          char[] reversed = new char[count];
          state.index = 0;
          tempIndexA = (counter + 107) % 128;
          while (true) {
            int pos = state.index;
            if (pos >= count) {
              break;
            }
            reversed[pos] = chars[count - pos - 1];
            pos++;
            state.index = pos;
          }
          tempIndexB = (tempIndexA + 113) % 128;
          chars = reversed;
        }
        // Subtracts the shift from every character, wrapping modulo 65536 as char arithmetic does;
        // 'd' with shift 3 becomes 'a'.
        if (shift > 0) {
          tempIndexA = (tempIndexB + 25) % 128;
          int pos = 0;
          while (true) {
            state.index = pos;
            pos = state.index;
            if (pos >= count) {
              break;
            }
            tempIndexB = (tempIndexA + 19) % 128;
            chars[pos] -= params[2];
            pos++;
          }
        }
        result[0] = new String(chars);
        return;
      }
      // A failed Method.invoke wraps the real exception in InvocationTargetException, so the cause
      // is thrown when one is present.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // Throws the caught Throwable unchanged, checked or not, without declaring it on decrypt.
      throw rethrow(thrown);
    }
  }

  /**
   * Must run before any decrypt call, which the static initializer ensures by calling it first.
   */
  static void initCharTable() {
    charTable = new char[] {};
  }

  /**
   * The cast to T is erased, so the Throwable is thrown as is; the RuntimeException return type
   * only lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Initialization order matters: the table must exist before decrypt, and both constants must
    // exist before swigValues is filled.
    initCharTable();
    Object[] arrayOfObject = new Object[1];
    decrypt("", false, new int[0], arrayOfObject);
    // swigNext starts at 0, so this constant takes code 0 and the next takes code 1.
    TTS_Turning = new TurnToStateProxy(((String)arrayOfObject[0]).intern());
    arrayOfObject = new Object[1];
    decrypt("", true, new int[0], arrayOfObject);
    TTS_NotTurning = new TurnToStateProxy(((String)arrayOfObject[0]).intern());
    swigValues = new TurnToStateProxy[] { TTS_Turning, TTS_NotTurning };
    // Resets automatic numbering after both constants have taken codes 0 and 1.
    swigNext = 0;
    // Seeds lookupCount from accessCount so both counters hold defined values once loading
    // finishes.
    lookupCount = (accessCount + 91) % 128;
  }
}
