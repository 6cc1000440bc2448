/*
 * Stores diagnostic connection settings in a string-keyed map filled through Set, and hands
 * callers the entries under a key prefix through GetClassSetup. GetClassSetup passes the matching
 * entries to a SetValueCallback, with the prefix and one following character cut from each key,
 * and does nothing when none match. With a null callback it instead builds a message through
 * decodestring and throws IllegalArgumentException. decodestring reads the static tables that
 * initDecodeTables fills during class initialization, and calls methods found by reflection and
 * cached in ReflectionCache.methodCache. Several methods also advance shared static counters whose
 * parity guards branches that throw NullPointerException, and the values the code assigns keep
 * those branches from being taken.
 */
package welvavex.jssi.drivercommon.connection;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionParameterTypeGeneric;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.connection.IConnectionParameterDiagnosticSettings;
import welvavex.jssi.internal.DecodeState;

public class ConnectionParameterDiagnosticSettings implements IConnectionParameterDiagnosticSettings
{
  /**
   * savedSlot starts at 0 and only receives currentSlot+29, while currentSlot starts at 1 and only
   * receives savedSlot plus an odd constant, so savedSlot stays even and currentSlot stays odd.
   */
  private static int savedSlot;
  private static int currentSlot = 1;
  private static int secondaryKey;
  private static byte[] encodedBytes;
  private static short[] encodedShorts;
  /**
   * slotCounter is written only by Set, as (writeSlot+31)%128, and writeSlot only receives 125 or
   * an even slotCounter plus an odd constant, so slotCounter stays even and writeSlot stays odd.
   */
  private static int slotCounter;
  private static int keyOffset;
  private static int valueOffset;
  private static final Class<?>[] known_types;
  private static int writeSlot;
  /**
   * Per-instance settings; being a HashMap, its iteration order in GetClassSetup is unspecified.
   */
  private Map<String, Object> keyValues = new HashMap<>();

  static
  {
    writeSlot = 1;
    initDecodeTables();
    known_types = new Class[] {
      String.class, Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class };
    // slotCounter is still 0 here, so counter is 125: writeSlot becomes 125 and, since 125 is odd,
    // the throw is skipped.
    int counter = slotCounter + 125;
    writeSlot = counter % 128;
    if ((counter % 2 == 0 ? 74 : 48) == 74) {
      throw null;
    }
  }

  /**
   * Decodes an obfuscated string from the tables and stores it in out[0].
   */
  private static void decodestring(short offset, int indexSeed, byte xorKey, int extraSeed, int lengthSeed, Object[] out)
  {
    // Every failure leaves through rethrow, so checked throwables escape without being declared.
    try
    {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      int keyOffset = ConnectionParameterDiagnosticSettings.keyOffset;
      Throwable e;
      // Any reflective failure does break failed, which skips storing the result and lands at the
      // cause-unwrapping code below.
      failed:
      {
        int length;
        int negativeFlag;
        try
        {
          Object[] args = new Object[2];
          args[1] = keyOffset;
          args[0] = lengthSeed;
          Map methodCache = ReflectionCache.methodCache;
          // Reflected methods are cached under fixed integer keys, so class loading and getMethod
          // run only on the first miss; the same key is used again further down for the same
          // method.
          Object method = methodCache.get(-574321499);
          if (method == null)
          {
            Class loaded = (Class) ReflectionCache.loadClass(430 - View.resolveSizeAndState(0, 0, 0),
                (char) Color.alpha(0), View.resolveSizeAndState(0, 0, 0) + 63);
            Class[] types = new Class[2];
            types[1] = types[0] = int.class;
            method = loaded.getMethod("u", types);
            methodCache.put(-574321499, method);
          }
          length = (Integer) ((Method) method).invoke(null, args);
          // A reflected result of -1 selects the table branch below, which derives the length
          // again.
          negativeFlag = length == -1 ? 1 : 0;
        }
        catch (Throwable e1)
        {
          e = e1;
          break failed;
        }
        int useTable;
        if (negativeFlag != 1) {
          useTable = 0;
        } else {
          useTable = 1;
        }
        if ((useTable != 0 ? 1 : 0) == 1)
        {
          byte[] bytes = encodedBytes;
          if (bytes != null)
          {
            int byteCount = bytes.length;
            byte[] decoded = new byte[byteCount];
            int counter = savedSlot + 115;
            currentSlot = counter % 128;
            int parity = counter % 2;
            // Each table byte goes to the reflected method and its Byte result is stored in a
            // fresh local array, so encodedBytes itself is left unchanged.
            for (int j = 0; j < byteCount; j++)
            {
              byte raw = bytes[j];
              byte byteValue;
              try
              {
                Object[] args = {(int) raw};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(1580686614);
                if (method == null)
                {
                  method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 5566,
                      (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                      TextUtils.lastIndexOf("", '0') + 66)).getMethod("w", int.class);
                  methodCache.put(1580686614, method);
                }
                byteValue = (Byte) ((Method) method).invoke(null, args);
              }
              catch (Throwable e1)
              {
                e = e1;
                break failed;
              }
              decoded[j] = byteValue;
            }
            bytes = decoded;
          }
          if ((bytes != null ? 32 : 23) != 23)
          {
            byte[] table = encodedBytes;
            int valueOffset = ConnectionParameterDiagnosticSettings.valueOffset;
            int tableIndex;
            try
            {
              Object[] args = new Object[2];
              args[1] = valueOffset;
              args[0] = indexSeed;
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-574321499);
              if (method == null)
              {
                int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 430;
                char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class loaded = (Class) ReflectionCache.loadClass(classId, classKey,
                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 63);
                Class[] types = new Class[2];
                types[1] = types[0] = int.class;
                method = loaded.getMethod("u", types);
                methodCache.put(-574321499, method);
              }
              tableIndex = (Integer) ((Method) method).invoke(null, args);
            }
            catch (Throwable e1)
            {
              e = e1;
              break failed;
            }
            // Here the length is taken from encodedBytes at the index the reflected call returned,
            // with that entry and keyOffset each XOR-ed with the same long constant and added as
            // bytes.
            length = (byte) ((byte) (int) (table[tableIndex] ^ 0x6f5138890685b842L)
                + (int) (ConnectionParameterDiagnosticSettings.keyOffset ^ 0x6f5138890685b842L));
          }
          else
          {
            length = (short) ((short) (int) (encodedShorts[indexSeed
                + (int) (ConnectionParameterDiagnosticSettings.valueOffset ^ 0x6f5138890685b842L)]
                ^ 0x6f5138890685b842L)
                + (int) (ConnectionParameterDiagnosticSettings.keyOffset ^ 0x6f5138890685b842L));
          }
        }
        // A zero or negative length skips decoding entirely, so out[0] receives an empty string.
        if ((length > 0 ? 68 : 22) != 22)
        {
          int counter = savedSlot + 53;
          currentSlot = counter % 128;
          int parity = counter % 2;
          // The loop below reads length-1 table entries, moving state.index downward from this
          // starting position.
          state.index = indexSeed + length - 2
              + (int) (ConnectionParameterDiagnosticSettings.valueOffset ^ 0x6f5138890685b842L)
              + (useTable != 0 ? 1 : 0);
          int secondary = secondaryKey;
          Object target;
          try
          {
            // The first character is produced by this reflected call, which receives state, the
            // seeds and the builder; its result is cast to StringBuilder and receives
            // state.currentChar.
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = secondary;
            args[1] = extraSeed;
            args[0] = state;
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-406894043);
            if (method == null)
            {
              int classId = View.MeasureSpec.getSize(0) + 6789;
              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
              float maxVolume = AudioTrack.getMaxVolume();
              Class loaded = (Class) ReflectionCache.loadClass(classId,
                  (char) (54524 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                  (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 64);
              Class[] types = new Class[4];
              types[0] = Object.class;
              types[2] = types[1] = int.class;
              types[3] = Object.class;
              method = loaded.getMethod("x", types);
              methodCache.put(-406894043, method);
            }
            target = ((Method) method).invoke(null, args);
          }
          catch (Throwable e1)
          {
            e = e1;
            break failed;
          }
          ((StringBuilder) target).append(state.currentChar);
          state.previousChar = state.currentChar;
          byte[] bytes = encodedBytes;
          if ((bytes != null ? 0 : 1) == 0)
          {
            int byteCount = bytes.length;
            byte[] decoded = new byte[byteCount];
            for (int j = 0; (j < byteCount ? 1 : 0) == 1; j++) {
              decoded[j] = (byte) (int) (bytes[j] ^ 0x6f5138890685b842L);
            }
            bytes = decoded;
          }
          // hasBytes is 1 whenever encodedBytes is set, which selects the byte table in the loop.
          int hasBytes = bytes != null ? 1 : 0;
          // The count starts at 1 because the first character has already been appended.
          state.count = 1;
          while (state.count < length)
          {
            // currentSlot is always odd, so loopCounter is even and the throw below is not
            // reached; for example, 53+29 gives 82.
            int loopCounter = currentSlot + 29;
            savedSlot = loopCounter % 128;
            if ((loopCounter % 2 != 0 ? 1 : 0) == 1) {
              throw null;
            }
            if (hasBytes != 0)
            {
              byte value = (byte) (int) (encodedBytes[state.index--] ^ 0x6f5138890685b842L);
              // Each character is the previous one plus the table value, shifted by offset and
              // XOR-ed with xorKey, so the characters form a chain and one changed entry alters
              // every later character.
              state.currentChar = (char) (state.previousChar + ((byte) (value + offset) ^ xorKey));
            }
            else
            {
              short value = (short) (int) (encodedShorts[state.index--] ^ 0x6f5138890685b842L);
              state.currentChar = (char) (state.previousChar + ((short) (value + offset) ^ xorKey));
            }
            builder.append(state.currentChar);
            state.previousChar = state.currentChar;
            state.count++;
          }
        }
        out[0] = builder.toString();
        return;
      }
      // A failure inside a reflectively invoked method arrives wrapped, so its cause is rethrown
      // when present, otherwise the throwable itself.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Runs from the static initializer, so these offsets and the byte table are in place before any
   * decoding.
   */
  static void initDecodeTables()
  {
    valueOffset = -566168578;
    keyOffset = 109426813;
    secondaryKey = -1243724408;
    encodedBytes = new byte[] { 46, 33, 49, -8, 91, 52, -9, 99, 54, 44, 41, 32, 46, 53, 40, 66 };
  }
  
  /**
   * Collects the entries whose key starts with prefix, trims each key and hands the new map to
   * callback; a null callback throws instead.
   */
  public void GetClassSetup(String prefix, SetValueCallback callback)
  {
    if (callback != null)
    {
      Map map = new HashMap<>();
      Iterator<String> iterator = keyValues.keySet().iterator();
      int counter = slotCounter + 45;
      writeSlot = counter % 128;
      scan:
      while (true)
      {
        int parity = counter % 2;
        while (iterator.hasNext())
        {
          String key = iterator.next();
          if (key.startsWith(prefix))
          {
            int keyCounter = slotCounter + 51;
            writeSlot = keyCounter % 128;
            // keyCounter is odd because slotCounter is even, so prefix.length()+1 characters are
            // cut: prefix "net" turns key "net.port" into "port". A key equal to the prefix makes
            // substring throw StringIndexOutOfBoundsException.
            map.put(key.substring((keyCounter % 2 == 0 ? 0 : 1) != 0 ? prefix.length() + 1 : prefix.length() + 0),
                keyValues.get(key));
            counter = slotCounter + 83;
            writeSlot = counter % 128;
            // Only the outer loop restarts and the iterator keeps its position, so each key is
            // still visited once.
            continue scan;
          }
        }
        // When no key matches, the callback is never called.
        if (map.isEmpty()) {
          return;
        }
        callback.setValues(map);
        return;
      }
    }
    // Only a null callback reaches this point: decodestring's arguments are computed from Android
    // framework calls, and the decoded text becomes the exception message.
    short offset = (short) (-108 - (ViewConfiguration.getFadingEdgeLength() >> 16));
    int indexSeed = 658158660 - View.MeasureSpec.getMode(0);
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    byte xorKey = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
    int extraSeed = 1285816985 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int lengthSeed = -47 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
    Object[] result;
    Object[] decodedResult = result = new Object[1];
    decodestring(offset, indexSeed, xorKey, extraSeed, lengthSeed, result);
    String message = ((String) decodedResult[0]).intern();
    throw new IllegalArgumentException(message);
  }
  
  @Override
  public void Set(String key, Object value)
  {
    // writeSlot is always odd, so counter is even and only the plain put runs; for example, the
    // first Set gives 125+31=156 and sets slotCounter to 28.
    int counter = writeSlot + 31;
    slotCounter = counter % 128;
    if ((counter % 2 != 0 ? 0 : 1) != 1)
    {
      keyValues.put(key, value);
      throw null;
    }
    keyValues.put(key, value);
  }
  
  @Override
  public ConnectionParameterType getConnectionParameterType()
  {
    // These steps only move writeSlot to odd values, since slotCounter is even, and do not affect
    // the returned type.
    int counter = slotCounter + 93;
    writeSlot = counter % 128;
    int parity = counter % 2;
    ConnectionParameterTypeGeneric<IConnectionParameter> generic = ConnectionParameterType.DiagnosticSettings;
    int exitCounter = slotCounter + 113;
    writeSlot = exitCounter % 128;
    int exitParity = exitCounter % 2;
    return generic;
  }

  /**
   * The unchecked cast to T lets any Throwable be thrown without a throws clause; the
   * RuntimeException return type only allows callers to write throw rethrow(...), and the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  /**
   * Receives the fresh, non-empty map of trimmed keys that GetClassSetup builds.
   */
  public interface SetValueCallback
  {
    void setValues(Map<String, Object> values);
  }
}
