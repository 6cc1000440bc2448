/*
 * Defines an enumeration wrapper with the single constant CT_Image, whose name is produced while
 * the class initializes by running decodeString on literal inputs. decodeString walks its data one
 * character at a time. For each character it calls methods that are looked up by reflection,
 * stored in ReflectionCache.methodCache, and that advance a shared CipherState. It then XORs the
 * character with the key fields. swigToEnum turns an int back into the constant, or throws
 * IllegalArgumentException with a message built from decoded text. Static counters are read and
 * rewritten by the static block, swigToEnum, swigValue and toString.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * Capture type enumeration; CT_Image is its only value.
 */
public final class CaptureTypeProxy
{
  /**
   * These three key fields are set by initKeys and each is XORed with the same 64-bit constant in
   * the per-character step of decodeString, so they must be set before any decode runs.
   */
  private static char keyChar;
  private static long keyLong;
  private static int keyInt;
  // counters that only steer the generated branches
  private static int tempCounterC = 1;
  private static int tempCounterB = 1;
  private static int tempCounterA;
  private static int decodeTempA;
  /**
   * toString returns this name and swigValue() returns the ordinal.
   */
  private final String swigName;
  private final int swigValue;

  public static final CaptureTypeProxy CT_Image;
  /**
   * The fast path of swigToEnum indexes this table directly; CT_Image sits at index 0.
   */
  private static CaptureTypeProxy[] swigValues;
  /**
   * Next ordinal for the one-argument constructor. It is still 0 when CT_Image is built, giving
   * CT_Image the ordinal 0, and it is reset to 0 afterwards.
   */
  private static int swigNext;
  
  static {
    // Keys must be loaded before the first decodeString call below reads them.
    initKeys();
    // decodeString returns nothing and hands its string back through slot 0 of this array.
    Object[] decodeResult = new Object[1];
    decodeString((char)(ViewConfiguration.getJumpTapTimeout() >> 16), "", ViewConfiguration.getDoubleTapTimeout() >> 16, "\000\000\000\000", "", decodeResult);
    CT_Image = new CaptureTypeProxy(((String)decodeResult[0]).intern());
    swigValues = new CaptureTypeProxy[] {
        CT_Image };
    swigNext = 0;
    // With the initial values this gives tempCounterC 1 + 33 = 34, so tempCounterA becomes 34 and
    // the even result skips the throw.
    int counter = tempCounterC + 33;
    tempCounterA = counter % 128;
    if (counter % 2 != 0) {
      throw new NullPointerException();
    }
  }

  private CaptureTypeProxy(String name)
  {
    this.swigName = name;
    // Post-increment hands out the current counter value, then advances it for the next instance.
    this.swigValue = swigNext++;
  }
  
  static void initKeys()
  {
    keyLong = -2358001828149100395L;
    keyInt = 1729744547;
    keyChar = 32917;
  }
  
  /**
   * Decodes the given data with the key and table strings and stores the result in out[0].
   */
  private static void decodeString(char xorKey, String data, int offset, String table, String key, Object[] out)
  {
    try
    {
      char[] keyChars;
      char[] tableChars;
      if (key != null) {
        decodeTempA = (tempCounterB + 119) % 128;
        keyChars = key.toCharArray();
      } else {
        keyChars = null;
      }

      if (table != null) {
        tempCounterB = (decodeTempA + 107) % 128;
        if ((decodeTempA + 107) % 2 == 0) {
          table.toCharArray();
          throw new NullPointerException();
        }
        tableChars = table.toCharArray();
      }
      else {
        tableChars = null;
      }
      char[] symbols;
      char[] dataChars = data != null ? data.toCharArray() : null;

      // Carries the loop index and a working value between the reflective calls and this loop.
      CipherState state = new CipherState();
      symbols = new char[keyChars.length];
      char[] mixTable = new char[tableChars.length];
      System.arraycopy(keyChars, 0, symbols, 0, symbols.length);
      System.arraycopy(tableChars, 0, mixTable, 0, mixTable.length);
      // Seeding step: the first key symbol is XORed with xorKey and mixTable[2] is shifted by
      // offset, so the table needs at least three characters.
      symbols[0] = ((char)(symbols[0] ^ xorKey));
      mixTable[2] = ((char)(mixTable[2] + offset));
      char[] decoded = new char[dataChars.length];
      state.index = 0;
      while (state.index < decoded.length)
      {
        int first;
        int second;
        char mixed;
        try
        {
          // Each reflective method is resolved once under its integer key and then reused from the
          // shared map on later characters and later calls.
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(1092375487);
          if (method == null) {
            method = ((Class)ReflectionCache.loadClass(5759 - (android.os.Process.myPid() >> 22),
                (char)TextUtils.getOffsetAfter("", 0), View.combineMeasuredStates(0, 0) + 65))
                .getMethod("", Object.class);
            cache.put(1092375487, method);
          }
          // first selects a mixTable slot and second selects a symbols slot, so both must fall
          // inside those arrays.
          first = (Integer)((Method)method).invoke(null, new Object[] { state });

          method = cache.get(1804710405);
          if (method == null) {
            long threadTime = SystemClock.currentThreadTimeMillis();
            method = ((Class)ReflectionCache.loadClass(3950
                - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                (char)(ViewConfiguration.getWindowTouchSlop() >> 8),
                (byte)KeyEvent.getModifierMetaStateMask() + 65)).getMethod("", Object.class);
            cache.put(1804710405, method);
          }
          second = (Integer)((Method)method).invoke(null, new Object[] { state });

          // index % 4 cycles through symbols 0 to 3 as the loop advances.
          int scaled = symbols[(state.index % 4)] * 32718;
          char tableChar = mixTable[first];
          method = cache.get(-1996314309);
          if (method == null) {
            Class type = (Class)ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16781749,
                (char)(ViewConfiguration.getFadingEdgeLength() >> 16), Color.blue(0) + 64);
            method = type.getMethod("", Object.class, int.class, int.class);
            cache.put(-1996314309, method);
          }
          ((Method)method).invoke(null, state, scaled, (int)tableChar);

          int scaledNext = symbols[second] * 32718;
          char tableCharNext = mixTable[first];
          method = cache.get(-168199822);
          if (method == null) {
            int classId = View.getDefaultSize(0, 0) + 493;
            float minVolume = AudioTrack.getMinVolume();
            Class type = (Class)ReflectionCache.loadClass(classId,
                (char)(5643 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                64 - ImageFormat.getBitsPerPixel(0));
            method = type.getMethod("", int.class, int.class);
            cache.put(-168199822, method);
          }
          mixed = (Character)((Method)method).invoke(null, scaledNext, (int)tableCharNext);
        }
        catch (Throwable err)
        {
          // Unwraps the exception that reflection wraps around the invoked method, so that
          // method's own exception is the one that propagates.
          Throwable cause = err.getCause();
          if (cause != null) {
            throw cause;
          }
          throw err;
        }
        // These write-backs change both tables before the next character, so each output depends
        // on every earlier step.
        mixTable[second] = mixed;
        char next = symbols[second] = state.value;
        int position = state.index;

        // The result is narrowed to char, so only the low 16 bits of the combined XOR survive.
        decoded[position] = (char)(int)(next ^ dataChars[position]
            ^ (keyLong ^ 0xdf46b1d49d738095L) ^ (int)(keyInt ^ 0xdf46b1d49d738095L)
            ^ (char)(int)(keyChar ^ 0xdf46b1d49d738095L));

        // The reflective calls read state.index, so it advances only after the current character
        // is stored.
        state.index = position + 1;
      }
      out[0] = new String(decoded);
    }
    catch (Throwable thrown)
    {
      // Checked exceptions from the reflective calls pass through unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  public static CaptureTypeProxy swigToEnum(int value) {
    // Fast path: for example, value 0 is in range, swigValues[0] is CT_Image with ordinal 0, and
    // it is returned at once.
    if (value < swigValues.length) {
      int counter = tempCounterA + 85;
      tempCounterC = counter % 128;
      if (value >= 0) {
        CaptureTypeProxy proxy = swigValues[value];
        if (proxy.swigValue == value) {
          tempCounterA = (tempCounterC + 55) % 128;
          tempCounterC = (tempCounterA + 23) % 128;
          return proxy;
        }
      }
    }

    // Fallback for negative values or any slot whose stored ordinal differs from its position.
    for (int index = 0; index < swigValues.length; ++index) {
      if (swigValues[index].swigValue == value) {
        return swigValues[index];
      }
    }

    // The error message is a decoded prefix, then the class, then a second decoded part, then the
    // rejected value.
    Object[] result3 = new Object[1];
    decodeString((char)(-1 - ExpandableListView.getPackedPositionChild(0L)), "", -1 - ExpandableListView.getPackedPositionChild(0L), "\000\000\000\000", "", result3);
    StringBuilder sb = new StringBuilder(((String)result3[0]).intern()).append(CaptureTypeProxy.class);

    Object[] result4 = new Object[1];
    decodeString((char)TextUtils.indexOf("", "", 0, 0), "", ViewConfiguration.getScrollDefaultDelay() >> 16, "\000\000\000\000", "", result4);
    String err = sb.append(((String)result4[0]).intern())
        .append(value)
        .toString();
    throw new IllegalArgumentException(err);
  }

  public final int swigValue() {
    int counter = tempCounterA + 5;
    tempCounterC = counter % 128;
    if (counter % 2 == 0) {
      throw new NullPointerException();
    }
    tempCounterA = (tempCounterC + 59) % 128;
    return this.swigValue;
  }

  @Override
  public final String toString() {
    int counter = tempCounterC + 17;
    tempCounterA = counter % 128;
    if (counter % 2 != 0) {
      throw new NullPointerException();
    }
    return this.swigName;
  }

  /**
   * Fixes an explicit ordinal and moves swigNext to value + 1, so any later one-argument instance
   * numbers on from here.
   */
  private CaptureTypeProxy(String name, int value)
  {
    this.swigName = name;
    this.swigValue = value;
    swigNext = (this.swigValue + 1);
  }

  /**
   * Copies the ordinal of another constant, so two instances can share a value; swigToEnum returns
   * whichever it finds first.
   */
  private CaptureTypeProxy(String name, CaptureTypeProxy other)
  {
    this.swigName = name;
    this.swigValue = other.swigValue;
    swigNext = (this.swigValue + 1);
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so a checked exception leaves without a throws
    // clause; the RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T)thrown;
  }
}
