/*
 * Defines three working-mode constants, each pairing a name with a sequential integer value. The
 * static initializer calls initTables first, because decodeString reads the table, seed and flags
 * it sets; decodeString then produces each constant's name. swigToEnum maps an integer back to its
 * constant, first by array index and then by a linear scan. If neither finds a match, it throws
 * IllegalArgumentException with a message built from two more decoded strings, the class and the
 * value.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class WorkingModeProxy
{
  private static int decodeCounterB;
  /**
   * Paired with decodeCounterB: each update adds a constant to one and stores the sum modulo 128
   * in the other, so both stay within 0..127.
   */
  private static int decodeCounterA = 1;
  /**
   * Alphabet that decodeString indexes into; initTables sets it to an empty array.
   */
  private static char[] table;
  /**
   * Together with flagB, this picks the decodeString branch: flagB true uses the byte source,
   * otherwise flagA true uses the char source, and otherwise the int codes.
   */
  private static boolean flagA;
  private static boolean flagB;
  private static int counterA = 1;
  /**
   * Passed through a reflected method to get the offset that decodeString subtracts from every
   * looked-up character.
   */
  private static int seed;
  public static final WorkingModeProxy WM_Manual;
  public static final WorkingModeProxy WM_Searchlock;
  public static final WorkingModeProxy WM_Autolock;
  /**
   * Lookup array for swigToEnum, in creation order, so index i holds the constant whose swigValue
   * is i.
   */
  private static WorkingModeProxy[] swigValues;
  /**
   * Next value the one-argument constructor assigns; every constructor advances it.
   */
  private static int swigNext;
  private static int counterB;
  private final String swigName;
  private final int swigValue;

  static
  {
    initTables();
    int manualKey = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
    Object[] manualName = new Object[1];
    decodeString(null, null, "", manualKey, manualName);
    WM_Manual = new WorkingModeProxy(((String) manualName[0]).intern());
    // The decoded result comes back in slot 0 of the one-element array, which serves as an out
    // parameter.
    int searchlockKey = TextUtils.getOffsetAfter("", 0) + 127;
    Object[] searchlockName = new Object[1];
    decodeString(null, null, "", searchlockKey, searchlockName);
    WM_Searchlock = new WorkingModeProxy(((String) searchlockName[0]).intern());
    // Color.argb(0, 0, 0, 0) is 0, so this key is 127.
    int autolockKey = 127 - Color.argb(0, 0, 0, 0);
    Object[] autolockName = new Object[1];
    decodeString(null, null, "", autolockKey, autolockName);
    WM_Autolock = new WorkingModeProxy(((String) autolockName[0]).intern());
    swigValues = new WorkingModeProxy[] { WM_Manual, WM_Searchlock, WM_Autolock };
    // The three constructions above left this at 3; it is reset to 0.
    swigNext = 0;
    int step = counterA + 75;
    counterB = step % 128;
    int parity = step % 2;
  }

  /**
   * Takes the current swigNext and then increments it, so WM_Manual, WM_Searchlock and WM_Autolock
   * get 0, 1 and 2.
   */
  private WorkingModeProxy(String swigName)
  {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string into result[0] using the character table.
  private static void decodeString(String charSource, int[] codes, String byteSource, int key, Object[] result)
  {
    try
    {
      byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSource);
      char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
      // The state's index and length are shared with the reflected step method, which receives
      // state twice as its arguments.
      DecodeState state = new DecodeState();
      char[] alphabet = table;
      Throwable error;
      decode:
      {
        // When the table is non-null, each character is remapped through a reflected int-to-char
        // method before any decoding.
        if ((alphabet != null ? 31 : 13) != 13)
        {
          int step = decodeCounterA + 53;
          decodeCounterB = step % 128;
          int parity = step % 2;
          int length = alphabet.length;
          char[] mapped = new char[length];
          for (int index = 0; index < length; index++)
          {
            char c = alphabet[index];
            char charValue;
            try
            {
              Object[] args = { (int) c };
              Map methodCache = ReflectionCache.methodCache;
              // Reflected methods are cached in ReflectionCache.methodCache under fixed keys, so
              // each one is looked up only once.
              Object method = methodCache.get(139180330);
              if (method == null)
              {
                method = ((Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 5695,
                    (char) (TextUtils.indexOf("", "", 0) + 43621),
                    ExpandableListView.getPackedPositionGroup(0L) + 64)).getMethod("", int.class);
                methodCache.put(139180330, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            }
            catch (Throwable e)
            {
              error = e;
              break decode;
            }
            mapped[index] = charValue;
          }
          alphabet = mapped;
        }
        // The offset comes from the seed via a reflected int method and is subtracted from every
        // character the branches below produce.
        int seedValue = seed;
        int offset;
        try
        {
          Object[] args = { seedValue };
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(1155818758);
          if (method == null)
          {
            method = ((Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 9830,
                (char) (MotionEvent.axisFromString("") + 16921), TextUtils.getOffsetAfter("", 0) + 61))
                .getMethod("", int.class);
            methodCache.put(1155818758, method);
          }
          offset = (Integer) ((Method) method).invoke(null, args);
        }
        catch (Throwable e)
        {
          error = e;
          break decode;
        }
        if ((flagB ? 1 : 0) != 1)
        {
          if (flagA)
          {
            int step = decodeCounterA + 67;
            decodeCounterB = step % 128;
            char[] decoded;
            if (step % 2 != 0)
            {
              // The parity of the counter step picks a start index of 1 or 0.
              decoded = new char[state.length = chars.length];
              state.index = 1;
            }
            else
            {
              decoded = new char[state.length = chars.length];
              state.index = 0;
            }
            while (true)
            {
              int index = state.index;
              int length = state.length;
              if ((index < length ? 41 : 22) == 22)
              {
                result[0] = new String(decoded);
                return;
              }
              int next = decodeCounterB + 49;
              decodeCounterA = next % 128;
              int nextParity = next % 2;
              length--;
              // The source is read from the end: with n chars and index i, this reads
              // chars[n-1-i], minus key, as an alphabet index.
              decoded[index] = (char) (alphabet[chars[length - index] - key] - offset);
              try
              {
                // This loop never advances index itself; it re-reads state.index after this call
                // on each pass.
                Object[] args = { state, state };
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1965497101);
                if (method == null)
                {
                  int classId = TextUtils.indexOf("", '0') + 1271;
                  char classKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  method = ((Class) ReflectionCache.loadClass(classId, classKey,
                      93 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                      .getMethod("", Object.class, Object.class);
                  methodCache.put(-1965497101, method);
                }
                ((Method) method).invoke(null, args);
              }
              catch (Throwable e)
              {
                error = e;
                break decode;
              }
            }
          }
          int position = 0;
          // Int-code branch: unlike the others, it advances its position locally.
          char[] decoded = new char[state.length = codes.length];
          while (true)
          {
            state.index = position;
            position = state.index;
            int length = state.length;
            if (position >= length)
            {
              break;
            }
            int step = decodeCounterA + 115;
            decodeCounterB = step % 128;
            if ((step % 2 != 0 ? 1 : 0) != 0)
            {
              decoded[position] = (char) (alphabet[codes[(length << 0) * position] >>> key] - offset);
            }
            else
            {
              length--;
              // Reads codes in reverse, as the char branch does, subtracting key to form the
              // alphabet index.
              decoded[position] = (char) (alphabet[codes[length - position] - key] - offset);
            }
            position++;
          }
          result[0] = new String(decoded);
          return;
        }
        int step = decodeCounterB + 125;
        decodeCounterA = step % 128;
        char[] decoded;
        if (step % 2 == 0)
        {
          // Byte branch, the one taken while flagB is true.
          decoded = new char[state.length = bytes.length];
          state.index = 1;
        }
        else
        {
          decoded = new char[state.length = bytes.length];
          state.index = 0;
        }
        while (true)
        {
          int index = state.index;
          int length = state.length;
          if (index >= length)
          {
            result[0] = new String(decoded);
            return;
          }
          length--;
          // Bytes are read from the end like the other sources, but the key is added rather than
          // subtracted.
          decoded[index] = (char) (alphabet[bytes[length - index] + key] - offset);
          try
          {
            Object[] args = { state, state };
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-1965497101);
            if (method == null)
            {
              int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 1271;
              long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                  + 1), 92 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                  .getMethod("", Object.class, Object.class);
              methodCache.put(-1965497101, method);
            }
            ((Method) method).invoke(null, args);
          }
          catch (Throwable e)
          {
            error = e;
            break;
          }
        }
      }
      // Any reflected failure exits the labelled block to here. A non-null cause is thrown in
      // place of the wrapper.
      Throwable cause = error.getCause();
      if (cause != null)
      {
        throw cause;
      }
      throw error;
    }
    catch (Throwable thrown)
    {
      // Passes every Throwable on unchanged, including checked ones, without declaring them.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the constant whose swigValue equals value, or throws IllegalArgumentException if none
   * has it.
   */
  public static WorkingModeProxy swigToEnum(int value)
  {
    WorkingModeProxy[] values = WorkingModeProxy.swigValues;
    // Fast path, for value in 0..length-1; it returns only if the constant at that index really
    // carries that value.
    if ((value < values.length ? 35 : 46) == 35 && value >= 0)
    {
      int step = counterA + 59;
      int next = step % 128;
      counterB = next;
      int parity = step % 2;
      WorkingModeProxy proxy = values[value];
      if (proxy.swigValue == value)
      {
        next += 29;
        counterA = next % 128;
        int nextParity = next % 2;
        return proxy;
      }
    }
    // Fallback linear scan covering every entry, for values not at their own index.
    int index = 0;
    while (true)
    {
      WorkingModeProxy[] allValues = WorkingModeProxy.swigValues;
      if (index >= allValues.length)
      {
        break;
      }
      WorkingModeProxy proxy = allValues[index];
      if ((proxy.swigValue == value ? 1 : 0) != 1)
      {
        index++;
        continue;
      }
      int step = counterB + 121;
      counterA = step % 128;
      if (step % 2 == 0)
      {
        int trap = 40 / 0;
      }
      return proxy;
    }
    // The message is the decoded prefix, then the class, then the decoded suffix, then the value
    // that was not found.
    StringBuilder builder = new StringBuilder();
    // MeasureSpec.getMode(0) is 0, so the key is 127.
    int prefixKey = View.MeasureSpec.getMode(0) + 127;
    Object[] prefix = new Object[1];
    decodeString(null, null, "", prefixKey, prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(WorkingModeProxy.class);
    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the key is -16777216 + 16777343 =
    // 127.
    int suffixKey = Color.rgb(0, 0, 0) + 16777343;
    Object[] suffix = new Object[1];
    decodeString(null, null, "", suffixKey, suffix);
    String text = message.append(((String) suffix[0]).intern()).append(value).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Sets the alphabet, the seed and both branch flags; the static initializer calls it before any
   * decoding.
   */
  static void initTables()
  {
    table = new char[] {};
    seed = -888642402;
    flagA = true;
    flagB = true;
  }

  public final int swigValue()
  {
    int counter = WorkingModeProxy.counterB;
    int step = counter + 79;
    counterA = step % 128;
    int parity = step % 2;
    // The integer assigned at construction, as swigToEnum matches it.
    int swigValue = this.swigValue;
    int next = counter + 61;
    counterA = next % 128;
    if ((next % 2 == 0 ? 37 : 72) == 37)
    {
      throw null;
    }
    return swigValue;
  }

  @Override
  public final String toString()
  {
    int counter = WorkingModeProxy.counterB;
    int step = counter + 119;
    counterA = step % 128;
    int parity = step % 2;
    // The name decoded at class load is returned as the string form.
    String swigName = this.swigName;
    int next = counter + 17;
    counterA = next % 128;
    int nextParity = next % 2;
    return swigName;
  }

  /**
   * Uses an explicit value and continues numbering after it; for example, value 5 makes the next
   * one-argument construction get 6.
   */
  private WorkingModeProxy(String swigName, int swigValue)
  {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Reuses another constant's value, so two constants can share one integer. swigToEnum then
   * returns whichever comes first in swigValues.
   */
  private WorkingModeProxy(String swigName, WorkingModeProxy proxy)
  {
    this.swigName = swigName;
    swigValue = proxy.swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * The unchecked cast to T lets a checked Throwable escape undeclared. The RuntimeException
   * return type lets callers write throw rethrow(...) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
