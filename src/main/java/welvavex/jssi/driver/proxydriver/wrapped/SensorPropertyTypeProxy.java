/*
 * Defines twelve fixed constants, each with a name string and a sequential integer value, and maps
 * an integer back to its constant. Each name is built at class load by one of two static decoders,
 * decryptToArray or decryptWithKey. Both decoders read the tables and flags that initTables sets,
 * and call helper methods found by reflection through ReflectionCache and kept in its method map.
 * The constructors share the swigNext counter, so the order of construction in the static
 * initializer fixes each constant's value. Errors inside decoding are unwrapped to their cause and
 * rethrown unchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.PairCursor;
import welvavex.jssi.internal.ReverseCursor;

/**
 * Every constructor is private, and only the static initializer calls one, so these twelve
 * constants are the only instances swigToEnum can return.
 */
public final class SensorPropertyTypeProxy {
  /**
   * Both rotation counters are updated as (previous + k) % 128 by the decoders, so from their
   * non-negative start they stay within 0..127; the parity of each step picks a branch.
   */
  private static int rotationCounterA;
  private static int rotationCounterB = 1;
  /**
   * Character table for decryptToArray; each entry is mapped through a reflected int-to-char
   * method, and the pair step indexes the result as row * key + column.
   */
  private static char[] keyTable;
  /**
   * Mapped by the same reflected method into key, which is both the row width in table indices and
   * the modulus used when columns wrap.
   */
  private static char keyChar;
  /**
   * enumState and enumBase are updated by swigToEnum, swigValue and toString using % 128, and
   * never reach any returned value.
   */
  private static int enumState = 1;
  /**
   * Passed to a reflected int method in decryptWithKey to get delta, which is subtracted from
   * every output character.
   */
  private static int keySeed;
  /**
   * When true, decryptWithKey decodes from its byte input and returns from that branch, so the
   * later branches never run.
   */
  private static boolean forward;
  /**
   * Character table for decryptWithKey, mapped entry by entry before use, as keyTable is.
   */
  private static char[] alphabet;
  private static boolean reverse;
  public final static SensorPropertyTypeProxy SPT_Firmware;
  public final static SensorPropertyTypeProxy SPT_Model;
  public final static SensorPropertyTypeProxy SPT_Name;
  public final static SensorPropertyTypeProxy SPT_SerialNumber;
  public final static SensorPropertyTypeProxy SPT_ReceiverId;
  public final static SensorPropertyTypeProxy SPT_NumberOfChannels;
  public final static SensorPropertyTypeProxy SPT_InstalledMemory;
  public final static SensorPropertyTypeProxy SPT_FirmwareWarrantyDate;
  public final static SensorPropertyTypeProxy SPT_FirmwareUpdateRecommended;
  public final static SensorPropertyTypeProxy SPT_IsCatalystReceiver;
  public final static SensorPropertyTypeProxy SPT_Licensed;
  public final static SensorPropertyTypeProxy SPT_NeedsConfiguration;
  /**
   * Holds the constants in construction order, so index i holds the constant whose value is i;
   * swigToEnum relies on this for its direct lookup.
   */
  private static SensorPropertyTypeProxy[] swigValues;
  /**
   * Next value to hand out; the name-only constructor post-increments it, and the other two set it
   * to their value + 1.
   */
  private static int swigNext;
  private static int enumBase;
  private final String swigName;
  private final int swigValue;

  // The constant names are stored encoded and decoded here at class load.
  static {
    // Must run before any decoding, because both decoders read the tables, keyChar, keySeed and
    // flags set here; without it they would see default field values.
    initTables();
    // Color.alpha(0) is 0, so firmwareShift is 127; decryptWithKey adds this shift to byte codes,
    // or subtracts it from char codes, before the table lookup.
    int firmwareShift = 127 - Color.alpha(0);
    Object[] firmwareOut = new Object[1];
    decryptWithKey(null, null, "", firmwareShift, firmwareOut);
    // intern() makes equal names share one String instance; this first construction takes swigNext
    // 0, so SPT_Firmware has value 0.
    SPT_Firmware = new SensorPropertyTypeProxy(((String) firmwareOut[0]).intern());
    int modelShift = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
    Object[] modelOut = new Object[1];
    decryptWithKey(null, null, "", modelShift, modelOut);
    SPT_Model = new SensorPropertyTypeProxy(((String) modelOut[0]).intern());
    // The length sets the size of the output array, and the pair loop reads input characters up to
    // that length, so it must match the encoded text.
    int nameLength = 7 - (byte) KeyEvent.getModifierMetaStateMask();
    // TextUtils.indexOf returns -1 when the character is absent, as it is from an empty string, so
    // nameOffset is 51 - (-1) = 52.
    byte nameOffset = (byte) (51 - TextUtils.indexOf("", '0'));
    Object[] nameOut = new Object[1];
    decryptToArray(nameLength, nameOffset, "", nameOut);
    SPT_Name = new SensorPropertyTypeProxy(((String) nameOut[0]).intern());
    // The trimmed length of an empty string is 0, so serialShift is 127.
    int serialShift = 127 - TextUtils.getTrimmedLength("");
    Object[] serialOut = new Object[1];
    decryptWithKey(null, null,
        "", serialShift,
        serialOut);
    SPT_SerialNumber = new SensorPropertyTypeProxy(((String) serialOut[0]).intern());
    float receiverIdVolume = AudioTrack.getMinVolume();
    // The sign of the minimum volume (-1, 0 or 1) is added to 14; a minimum volume of 0.0 gives a
    // length of 14.
    int receiverIdLength = (receiverIdVolume > 0.0F ? 1 : receiverIdVolume == 0.0F ? 0 : -1) + 14;
    byte receiverIdOffset = (byte) (50 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
    Object[] receiverIdOut = new Object[1];
    decryptToArray(receiverIdLength, receiverIdOffset, "", receiverIdOut);
    SPT_ReceiverId = new SensorPropertyTypeProxy(((String) receiverIdOut[0]).intern());
    // With size 0 and mode 0, resolveSizeAndState gives 0, so the length is 20.
    int channelsLength = View.resolveSizeAndState(0, 0, 0) + 20;
    byte channelsOffset = (byte) (ImageFormat.getBitsPerPixel(0) + 81);
    Object[] channelsOut = new Object[1];
    decryptToArray(channelsLength, channelsOffset, "", channelsOut);
    SPT_NumberOfChannels = new SensorPropertyTypeProxy(((String) channelsOut[0]).intern());
    float memoryVolume = AudioTrack.getMinVolume();
    int memoryShift = (memoryVolume > 0.0F ? 1 : memoryVolume == 0.0F ? 0 : -1) + 127;
    Object[] memoryOut = new Object[1];
    decryptWithKey(null, null,
        "",
        memoryShift, memoryOut);
    SPT_InstalledMemory = new SensorPropertyTypeProxy(((String) memoryOut[0]).intern());
    // Any thread id below 2^22 (4194304) shifts to 0, giving a length of 24.
    int warrantyLength = 24 - (android.os.Process.myTid() >> 22);
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    // Positive CPU time gives a sign of 1, so the offset is 28; zero time would give 29.
    byte warrantyOffset = (byte) (29 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
    Object[] warrantyOut = new Object[1];
    decryptToArray(warrantyLength, warrantyOffset,
        "",
        warrantyOut);
    SPT_FirmwareWarrantyDate = new SensorPropertyTypeProxy(((String) warrantyOut[0]).intern());
    int updateShift = 127 - (android.os.Process.myTid() >> 22);
    Object[] updateOut = new Object[1];
    decryptWithKey(null, null,
        "",
        updateShift, updateOut);
    SPT_FirmwareUpdateRecommended = new SensorPropertyTypeProxy(((String) updateOut[0]).intern());
    // makeMeasureSpec(0, 0) combines size 0 and mode 0 into 0, so catalystShift is 127.
    int catalystShift = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
    Object[] catalystOut = new Object[1];
    decryptWithKey(null, null,
        "",
        catalystShift, catalystOut);
    SPT_IsCatalystReceiver = new SensorPropertyTypeProxy(((String) catalystOut[0]).intern());
    int licensedLength = Gravity.getAbsoluteGravity(0, 0) + 12;
    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
    // A positive timeout gives a sign of 1, making licensedOffset 25.
    byte licensedOffset = (byte) (26 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
    Object[] licensedOut = new Object[1];
    decryptToArray(licensedLength, licensedOffset, "", licensedOut);
    SPT_Licensed = new SensorPropertyTypeProxy(((String) licensedOut[0]).intern());
    // Any fling velocity below 65536 shifts to 0, giving a length of 22.
    int configurationLength = 22 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    byte configurationOffset = (byte) (KeyEvent.getDeadChar(0, 0) + 126);
    Object[] configurationOut = new Object[1];
    decryptToArray(configurationLength, configurationOffset,
        "",
        configurationOut);
    SPT_NeedsConfiguration = new SensorPropertyTypeProxy(((String) configurationOut[0]).intern());
    // The order here matches construction order, so values[i].swigValue == i for i from 0 to 11.
    swigValues = new SensorPropertyTypeProxy[]{ SPT_Firmware, SPT_Model, SPT_Name, SPT_SerialNumber, SPT_ReceiverId,
        SPT_NumberOfChannels, SPT_InstalledMemory, SPT_FirmwareWarrantyDate, SPT_FirmwareUpdateRecommended,
        SPT_IsCatalystReceiver, SPT_Licensed, SPT_NeedsConfiguration };
    // Reset once the twelve constants have taken values 0 to 11.
    swigNext = 0;
    // With enumState at its initial 1, step is 90, so enumBase becomes 90; 90 is even, so the
    // check below picks 81 and initialization completes.
    int step = enumState + 89;
    enumBase = step % 128;
    if ((step % 2 != 0 ? 49 : 81) != 81) {
      throw null;
    }
  }

  /**
   * Post-increment: the first call stores 0, and after the twelfth call swigNext is 12 until it is
   * reset.
   */
  private SensorPropertyTypeProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  // Decodes an encoded string, two characters at a time, into out[0].
  private static void decryptToArray(int length, byte offset, String input, Object[] out) {
    // Any throwable from the body, including causes unwrapped from reflective calls, reaches the
    // outer catch and leaves unchecked.
    try {
      char[] chars = (char[]) (input != null ? input.toCharArray() : input);
      // The cursor carries the pair position, the two current characters, and the row and column
      // fields the pair step reads; it is passed to the reflected helpers.
      PairCursor cursor = new PairCursor();
      char[] table = keyTable;
      Throwable failure;
      decode: {
        // Each call maps keyTable into a fresh array, so keyTable itself is never changed; a null
        // table is used as is.
        if (table != null) {
          int tableLength = table.length;
          char[] decodedTable = new char[tableLength];
          // The condition is true exactly while index < tableLength.
          for (int index = 0; (index < tableLength ? 0 : 1) != 1; index++) {
            char c = table[index];
            char charValue;
            try {
              Object[] args = {(int) c};
              Map methodCache = ReflectionCache.methodCache;
              // The same fixed key is used again for keyChar, so both lookups share one cached
              // Method; only the first miss loads the class and resolves the method.
              Object method = methodCache.get(1994102592);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(3755
                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                    (char) (android.os.Process.getGidForName("") + 60748),
                    TextUtils.indexOf("", '0') + 65)).getMethod("", int.class);
                methodCache.put(1994102592, method);
              }
              // A static call (null receiver) with one int argument, whose result is unboxed as a
              // Character.
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              // Leaving the labeled block skips building the output and goes to the code that
              // rethrows the failure's cause.
              break decode;
            }
            decodedTable[index] = charValue;
          }
          table = decodedTable;
        }
        char c = keyChar;
        char key;
        try {
          Object[] args = {(int) c};
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(1994102592);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(3754 - TextUtils.lastIndexOf("", '0'),
                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 60747),
                (byte) KeyEvent.getModifierMetaStateMask() + 65)).getMethod("", int.class);
            methodCache.put(1994102592, method);
          }
          key = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          failure = thrown;
          break decode;
        }
        // The output has exactly length characters; the odd tail and the pairs together fill it.
        char[] result = new char[length];
        int end;
        // For an odd length, one character is handled apart so the pair loop covers an even count;
        // with rotationCounterA 0, step is 13 (odd), so for length 7 end is 6, result[6] =
        // chars[6] - offset, and pairs start at 0, 2 and 4.
        if (length % 2 != 0) {
          int step = rotationCounterA + 13;
          rotationCounterB = step % 128;
          if (step % 2 == 0) {
            end = length + 44;
            result[end] = (char) (chars[end] * offset);
          } else {
            end = length - 1;
            result[end] = (char) (chars[end] - offset);
          }
        } else {
          // An even length is decoded entirely in pairs.
          end = length;
        }
        // The pair loop runs only when at least one full pair lies before end.
        if (end > 1) {
          int step = rotationCounterB + 101;
          rotationCounterA = step % 128;
          int parity = step % 2;
          cursor.position = 0;
          while (true) {
            int position = cursor.position;
            if (position >= end) {
              break;
            }
            // When pairStep is odd, the pair is chars[position] and chars[position + 1], and both
            // are stored in the cursor for the comparison.
            int pairStep = rotationCounterA + 39;
            rotationCounterB = pairStep % 128;
            if (pairStep % 2 == 0 ? (cursor.first = chars[position]) == (cursor.second = chars[position * 0])
                : (cursor.first = chars[position]) == (cursor.second = chars[position + 1])) {
              // Two equal characters are each shifted down by offset; with offset 52, a pair of
              // 120s becomes two 68s before the final XOR.
              result[position] = (char) (cursor.first - offset);
              position++;
              result[position] = (char) (cursor.second - offset);
            } else {
              // For unequal characters, a 13-argument reflected helper receives the cursor and key
              // and returns a column, which is compared with cursor.firstColumn; the row and
              // column fields are read from the cursor only after this call.
              Map methodCache;
              int computedColumn;
              try {
                Object[] args = new Object[13];
                args[12] = cursor;
                args[11] = (int) key;
                args[10] = cursor;
                args[9] = cursor;
                args[8] = (int) key;
                args[7] = cursor;
                args[6] = cursor;
                args[5] = (int) key;
                args[4] = cursor;
                args[3] = cursor;
                args[2] = (int) key;
                args[1] = cursor;
                args[0] = cursor;
                methodCache = ReflectionCache.methodCache;
                // methodCache is kept from this lookup and reused for the second helper's lookup
                // below.
                Object method = methodCache.get(-1004823240);
                if (method == null) {
                  Class decoderClass = (Class) ReflectionCache.loadClass(Color.alpha(0) + 9324,
                      (char) TextUtils.getOffsetAfter("", 0),
                      View.combineMeasuredStates(0, 0) + 66);
                  Class[] paramTypes = new Class[13];
                  paramTypes[0] = Object.class;
                  paramTypes[1] = Object.class;
                  Class<Integer> intType = int.class;
                  paramTypes[2] = intType;
                  paramTypes[3] = Object.class;
                  paramTypes[4] = Object.class;
                  paramTypes[5] = intType;
                  paramTypes[6] = Object.class;
                  paramTypes[7] = Object.class;
                  paramTypes[8] = intType;
                  paramTypes[9] = Object.class;
                  paramTypes[10] = Object.class;
                  paramTypes[11] = intType;
                  paramTypes[12] = Object.class;
                  method = decoderClass.getMethod("", paramTypes);
                  methodCache.put(-1004823240, method);
                }
                computedColumn = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                failure = thrown;
                break decode;
              }
              int firstColumn = cursor.firstColumn;
              // When the columns match, the first output comes from a second reflected helper and
              // the second from secondRow * key + firstColumn; with key 5, secondRow 2 and
              // firstColumn 3, that index is 13.
              if (computedColumn == firstColumn) {
                int matchStep = rotationCounterB + 51;
                rotationCounterA = matchStep % 128;
                int matchParity = matchStep % 2;
                int firstIndex;
                try {
                  Object[] args = new Object[11];
                  args[10] = cursor;
                  args[9] = (int) key;
                  args[8] = cursor;
                  args[7] = (int) key;
                  args[6] = (int) key;
                  args[5] = cursor;
                  args[4] = cursor;
                  args[3] = (int) key;
                  args[2] = (int) key;
                  args[1] = cursor;
                  args[0] = cursor;
                  Object method = methodCache.get(-1349374861);
                  if (method == null) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    Class decoderClass = (Class) ReflectionCache.loadClass(9738
                        - (packedPositionForGroup < 0L ? -1
                        : packedPositionForGroup == 0L ? 0 : 1),
                        (char) TextUtils.getOffsetBefore("", 0),
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 39);
                    Class[] paramTypes = new Class[11];
                    paramTypes[0] = Object.class;
                    paramTypes[1] = Object.class;
                    Class<Integer> intType = int.class;
                    paramTypes[2] = intType;
                    paramTypes[3] = intType;
                    paramTypes[4] = Object.class;
                    paramTypes[5] = Object.class;
                    paramTypes[6] = intType;
                    paramTypes[7] = intType;
                    paramTypes[8] = Object.class;
                    paramTypes[9] = intType;
                    paramTypes[10] = Object.class;
                    method = decoderClass.getMethod("", paramTypes);
                    methodCache.put(-1349374861, method);
                  }
                  firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                  failure = thrown;
                  break decode;
                }
                int secondIndex = cursor.secondRow * key + cursor.firstColumn;
                int current = cursor.position;
                result[current] = table[firstIndex];
                result[current + 1] = table[secondIndex];
              } else {
                int firstRow = cursor.firstRow;
                int secondRow = cursor.secondRow;
                // When the rows differ, each output keeps its own row and column; with key 5, rows
                // 1 and 3 and columns 2 and 4, the indices are 7 and 19.
                if ((firstRow == secondRow ? 75 : 21) != 75) {
                  int secondIndex = secondRow * key + cursor.secondColumn;
                  int current = cursor.position;
                  result[current] = table[firstRow * key + firstColumn];
                  result[current + 1] = table[secondIndex];
                } else {
                  // Same row: both columns move back by one, wrapping around.
                  int secondColumn = cursor.secondColumn = (cursor.secondColumn
                      + key - 1) % key;
                  // Adding key before subtracting 1 keeps the result non-negative: with key 5,
                  // column 0 becomes (0 + 5 - 1) % 5 = 4. Both new columns are written back into
                  // the cursor.
                  int shiftedFirstColumn = cursor.firstColumn = (firstColumn
                      + key - 1) % key;
                  int current = cursor.position;
                  // The columns are swapped: the first output uses the shifted second column, and
                  // the second output uses the shifted first column.
                  result[current] = table[firstRow * key + secondColumn];
                  result[current + 1] = table[secondRow * key + shiftedFirstColumn];
                }
              }
            }
            // Every branch advances by two; the equal-pair branch moved only its local copy of
            // position, never the cursor.
            cursor.position += 2;
          }
        }
        for (int index = 0; index < length; index++) {
          // A last step over every character, including the odd tail, XORs it with the same
          // constant.
          result[index] ^= 0x359a;
        }
        out[0] = new String(result);
        return;
      }
      // A failed reflective invoke wraps the helper's exception in an InvocationTargetException,
      // so the cause is rethrown in place of the wrapper when there is one.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Decodes an encoded string, read back to front, into out[0].
  private static void decryptWithKey(int[] codes, String chars, String bytes, int shift, Object[] out) {
    // The outer catch sends every throwable on through rethrowUnchecked, as decryptToArray does.
    try {
      Object fallback = bytes;
      int step = rotationCounterA + 125;
      rotationCounterB = step % 128;
      if (step % 2 == 0) {
        throw null;
      }
      byte[] input = (byte[]) (bytes != null ? bytes.getBytes("") : fallback);
      Object charSource;
      // A non-null chars is copied into a char array for the reverse branch; otherwise charInput
      // stays null.
      if ((chars != null ? 9 : 29) != 29) {
        int charsStep = rotationCounterA + 125;
        rotationCounterB = charsStep % 128;
        int charsParity = charsStep % 2;
        charSource = chars.toCharArray();
      } else {
        charSource = chars;
      }
      char[] charInput = (char[]) charSource;
      // Holds the index and length that drive the output loops below.
      ReverseCursor cursor = new ReverseCursor();
      char[] table = SensorPropertyTypeProxy.alphabet;
      Throwable failure;
      decode: {
        if (table != null) {
          int tableStep = rotationCounterA + 123;
          rotationCounterB = tableStep % 128;
          int tableLength;
          char[] decodedTable;
          // Both arms allocate an array the size of alphabet; only the counter update before them
          // differs.
          if (tableStep % 2 == 0) {
            tableLength = table.length;
            decodedTable = new char[tableLength];
          } else {
            tableLength = table.length;
            decodedTable = new char[tableLength];
          }
          for (int index = 0; index < tableLength; index++) {
            char c = table[index];
            char charValue;
            try {
              Object[] args = {(int) c};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(139180330);
              if (method == null) {
                int classId = 5695 - TextUtils.indexOf("", "", 0, 0);
                char classKey = (char) (KeyEvent.getDeadChar(0, 0) + 43621);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                method = ((Class) ReflectionCache.loadClass(classId, classKey,
                    65 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                    .getMethod("", int.class);
                methodCache.put(139180330, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
            decodedTable[index] = charValue;
          }
          table = decodedTable;
        }
        int seed = SensorPropertyTypeProxy.keySeed;
        int delta;
        try {
          Object[] args = {seed};
          Map methodCache = ReflectionCache.methodCache;
          // The seed is turned into delta once per call, and delta is subtracted from every
          // character of the output.
          Object method = methodCache.get(1155818758);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(9830 - View.getDefaultSize(0, 0),
                (char) (Color.green(0) + 16920), View.resolveSizeAndState(0, 0, 0) + 61))
                .getMethod("", int.class);
            methodCache.put(1155818758, method);
          }
          delta = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          failure = thrown;
          break decode;
        }
        // Reads the bytes back to front: for length 3, index 0 reads input[2] and index 1 reads
        // input[1]. Bytes are signed, so a byte of 10 with shift 127 reads table[137]. There is no
        // increment in the loop; it ends only when cursor.index reaches cursor.length, so progress
        // depends on the call that receives the cursor.
        if (forward) {
          char[] result = new char[cursor.length = input.length];
          cursor.index = 0;
          while (true) {
            int index = cursor.index;
            int remaining = cursor.length;
            if ((index < remaining ? 1 : 0) != 1) {
              out[0] = new String(result);
              return;
            }
            int loopStep = rotationCounterA + 57;
            rotationCounterB = loopStep % 128;
            int loopParity = loopStep % 2;
            remaining--;
            result[index] = (char) (table[input[remaining - index] + shift] - delta);
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-1965497101);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                    >> 16) + 1270, (char) (48 - AndroidCharacter.getMirror('0')),
                    92 - Drawable.resolveOpacity(0, 0))).getMethod("", Object.class, Object.class);
                methodCache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
          }
        }
        // Runs only when forward is false. It reads charInput back to front and subtracts shift,
        // so a char of 200 with shift 127 reads table[73]; as in the byte branch, only the call
        // that receives the cursor moves it forward.
        if ((SensorPropertyTypeProxy.reverse ? 1 : 0) != 0) {
          int reverseStep = rotationCounterA + 51;
          rotationCounterB = reverseStep % 128;
          char[] result;
          if (reverseStep % 2 == 0) {
            result = new char[cursor.length = charInput.length];
            cursor.index = 1;
          } else {
            result = new char[cursor.length = charInput.length];
            cursor.index = 0;
          }
          while (true) {
            int index = cursor.index;
            int remaining = cursor.length;
            if (index >= remaining) {
              out[0] = new String(result);
              return;
            }
            remaining--;
            result[index] = (char) (table[charInput[remaining - index] - shift] - delta);
            try {
              Object[] args = {cursor, cursor};
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-1965497101);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1270,
                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    92 - View.getDefaultSize(0, 0))).getMethod("", Object.class, Object.class);
                methodCache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
          }
        }
        // The int-code branch, reached only when both flags are false; unlike the others it
        // advances cursor.index itself, one step per character.
        char[] result = new char[cursor.length = codes.length];
        cursor.index = 0;
        while (true) {
          int index = cursor.index;
          int remaining = cursor.length;
          if (index >= remaining) {
            break;
          }
          remaining--;
          result[index] = (char) (table[codes[remaining - index] - shift] - delta);
          index++;
          cursor.index = index;
        }
        out[0] = new String(result);
        return;
      }
      // The same unwrapping as in decryptToArray: the helper's own exception is thrown when a
      // cause exists.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Sets the shared tables, the key character, the seed and both flags; while forward stays true,
   * decryptWithKey decodes through its byte branch.
   */
  static void initTables() {
    keyTable = new char[]{};
    keyChar = '\u8877';
    alphabet = new char[]{};
    keySeed = -888642395;
    reverse = true;
    forward = true;
  }

  /**
   * Tries direct indexing first, then a full scan, and finally throws IllegalArgumentException;
   * for example, 3 returns SPT_SerialNumber from values[3], while -1 skips the direct path, finds
   * no match in the scan and throws.
   */
  public static SensorPropertyTypeProxy swigToEnum(int swigValue) {
    SensorPropertyTypeProxy[] values = SensorPropertyTypeProxy.swigValues;
    if (swigValue < values.length) {
      int step = SensorPropertyTypeProxy.enumBase + 1;
      enumState = step % 128;
      int parity = step % 2;
      // A negative value fails this test, so the array is never indexed with it.
      if ((swigValue >= 0 ? 0 : 1) != 1) {
        SensorPropertyTypeProxy proxy = values[swigValue];
        // The direct hit is used only if the stored value really equals the index; otherwise the
        // scan below runs.
        if ((proxy.swigValue == swigValue ? 62 : 82) != 82) {
          return proxy;
        }
      }
    }
    // The scan finds a constant whose value differs from its array position, and it returns the
    // first match.
    int index = 0;
    while (true) {
      SensorPropertyTypeProxy[] allValues = SensorPropertyTypeProxy.swigValues;
      if (index >= allValues.length) {
        break;
      }
      SensorPropertyTypeProxy proxy = allValues[index];
      if (proxy.swigValue == swigValue) {
        int base = SensorPropertyTypeProxy.enumBase;
        int step = base + 97;
        enumState = step % 128;
        int parity = step % 2;
        int nextStep = base + 79;
        enumState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 92 : 15) == 92) {
          throw null;
        }
        return proxy;
      }
      index++;
    }
    // The message is a decoded prefix, the class, a decoded suffix and the requested value, in
    // that order.
    StringBuilder builder = new StringBuilder();
    int prefixLength = TextUtils.getTrimmedLength("") + 8;
    byte prefixOffset = (byte) (76 - ImageFormat.getBitsPerPixel(0));
    Object[] prefixOut = new Object[1];
    decryptToArray(prefixLength, prefixOffset, "", prefixOut);
    StringBuilder withClass = builder.append(((String) prefixOut[0]).intern()).append(SensorPropertyTypeProxy.class);
    int suffixShift = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
    Object[] suffixOut = new Object[1];
    decryptWithKey(null, null, "", suffixShift, suffixOut);
    String message = withClass.append(((String) suffixOut[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the value fixed at construction; the counter updates around it do not change the
   * result.
   */
  public final int swigValue() {
    int step = enumBase + 85;
    int state = enumState = step % 128;
    int parity = step % 2;
    int swigValue = this.swigValue;
    int nextStep = state + 111;
    enumBase = nextStep % 128;
    int nextParity = nextStep % 2;
    return swigValue;
  }

  @Override
  public final String toString() {
    int step = enumBase + 81;
    int state = step % 128;
    enumState = state;
    int parity = step % 2;
    int zero = 0;
    String swigName;
    if ((parity == 0 ? 0 : 1) != 0) {
      swigName = this.swigName;
    } else {
      swigName = this.swigName;
      int unreachable = 53 / 0;
    }
    state += 125;
    enumBase = state % 128;
    if ((state % 2 != 0 ? 1 : zero) == 1) {
      throw null;
    }
    return swigName;
  }

  /**
   * Sets swigNext to value + 1, so a name-only construction made next continues from there; a
   * value of 5 leaves swigNext at 6.
   */
  private SensorPropertyTypeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, so two constants can share a value; the scan in swigToEnum
   * then returns whichever comes first in swigValues.
   */
  private SensorPropertyTypeProxy(String swigName, SensorPropertyTypeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  // Throws any checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so checked throwables pass through without a throws
    // clause; the declared RuntimeException return lets callers write throw rethrowUnchecked(...)
    // so the compiler sees that the path ends.
    throw (T) thrown;
  }
}
