/*
 * Defines six named constants, each holding a name string and an int value, in the style of a SWIG
 * typesafe enum. The static block first loads the encoded character table and numeric key. It then
 * decodes each constant's name from its own slice of that table and hands out values 0 to 5 in
 * declaration order through the shared swigNext counter. decode builds each character with
 * reflective calls whose Method objects are looked up once and cached in
 * ReflectionCache.methodCache. swigToEnum maps an int back to its constant and throws
 * IllegalArgumentException with a decoded message when none matches.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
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

public final class SerialEventProxy {
  // Counters that only feed the branch conditions in decode.
  private static int decodeSeed;
  private static int decodeTurn = 1;
  /**
   * Numeric key passed as the third argument of every per-character decode call; set by
   * initDecodeTable.
   */
  private static long decodeKey;
  // Counters that only feed the branch conditions of the enum accessors.
  private static int enumSeed;
  /**
   * Source table that decode reads at offset + index; each call reads its own slice, given by its
   * offset and length.
   */
  private static char[] encodedChars;
  public static final SerialEventProxy SE_NONE;
  public static final SerialEventProxy SE_BREAK;
  public static final SerialEventProxy SE_CTS;
  public static final SerialEventProxy SE_DSR;
  public static final SerialEventProxy SE_DCD;
  public static final SerialEventProxy SE_RING;
  /**
   * All constants in declaration order; the direct lookup in swigToEnum relies on
   * swigValues[n].swigValue being n.
   */
  private static SerialEventProxy[] swigValues;
  /**
   * Next value the one-argument constructor hands out; it defaults to 0 before the static block
   * runs, so the six constants get 0 through 5.
   */
  private static int swigNext;
  private static int enumTurn;
  private final String swigName;
  private final int swigValue;

  static {
    enumTurn = 1;
    // Must run before the first decode call, since decode reads both encodedChars and decodeKey.
    initDecodeTable();
    // Each constant's key, length and offset are built from platform calls on fixed or empty
    // inputs, reduced by sign tests, shifts or byte casts, then added to a base number.
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    char noneKey = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
    int noneLength = TextUtils.getCapsMode("", 0, 0) + 7;
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    int noneOffset = 21 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
    int flag = 1;
    Object[] noneOut = new Object[1];
    decode(noneKey, noneLength, noneOffset, noneOut);
    // intern() returns the canonical instance, so a name is the same String object as any other
    // interned string with equal text.
    SE_NONE = new SerialEventProxy(((String) noneOut[0]).intern());
    char breakKey = (char) TextUtils.getOffsetBefore("", 0);
    int breakLength = (ViewConfiguration.getEdgeSlop() >> 16) + 8;
    int breakOffset = 27 - View.resolveSize(0, 0);
    Object[] breakOut = new Object[1];
    decode(breakKey, breakLength, breakOffset, breakOut);
    SE_BREAK = new SerialEventProxy(((String) breakOut[0]).intern());
    char ctsKey = (char) Color.green(0);
    int ctsLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 6;
    int ctsOffset = (ViewConfiguration.getTouchSlop() >> 8) + 35;
    Object[] ctsOut = new Object[1];
    decode(ctsKey, ctsLength, ctsOffset, ctsOut);
    SE_CTS = new SerialEventProxy(((String) ctsOut[0]).intern());
    char dsrKey = (char) (40115 - (ViewConfiguration.getPressedStateDuration() >> 16));
    int dsrLength = Color.blue(0) + 6;
    int dsrOffset = 41 - (ViewConfiguration.getScrollBarSize() >> 8);
    Object[] dsrOut = new Object[1];
    decode(dsrKey, dsrLength, dsrOffset, dsrOut);
    SE_DSR = new SerialEventProxy(((String) dsrOut[0]).intern());
    char dcdKey = (char) (12581 - TextUtils.lastIndexOf("", '0'));
    int dcdLength = Color.alpha(0) + 6;
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int dcdOffset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 47;
    Object[] dcdOut = new Object[1];
    decode(dcdKey, dcdLength, dcdOffset, dcdOut);
    SE_DCD = new SerialEventProxy(((String) dcdOut[0]).intern());
    char ringKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    int ringLength = 8 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
    int ringOffset = (byte) KeyEvent.getModifierMetaStateMask() + 54;
    Object[] ringOut = new Object[1];
    decode(ringKey, ringLength, ringOffset, ringOut);
    SE_RING = new SerialEventProxy(((String) ringOut[0]).intern());
    // The order here must match the values 0 to 5 handed out above, or the direct index in
    // swigToEnum finds the wrong element.
    swigValues = new SerialEventProxy[]{SE_NONE, SE_BREAK, SE_CTS, SE_DSR, SE_DCD, SE_RING};
    swigNext = 0;
    int step = enumSeed + 9;
    enumTurn = step % 128;
    if ((step % 2 != 0 ? 0 : flag) != 0) {
      int trap = 7 / 0;
    }
  }

  /**
   * Takes the next sequential value, so construction order fixes each constant's value.
   */
  private SerialEventProxy(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  // Decodes length characters of the encoded table from offset with key and stores the string in out[0].
  private static void decode(char key, int length, int offset, Object[] out) {
    try {
      // Both passes re-read cursor.index on every turn, so their progress depends on the
      // reflective call that receives the cursor.
      DecodeCursor cursor = new DecodeCursor();
      // The first pass fills one long per output character; the second pass narrows them to chars.
      long[] decoded = new long[length];
      cursor.index = 0;
      int step = decodeSeed + 97;
      decodeTurn = step % 128;
      int parity = step % 2;
      Throwable e;
      while (true) {
        int index = cursor.index;
        if (index >= length) {
          // Reached once every index below length has a decoded value; with length 0 this happens
          // at once, encodedChars is never read, and out[0] becomes the empty string.
          char[] chars = new char[length];
          cursor.index = 0;
          while (true) {
            int pos = cursor.index;
            // The 5/74 test holds only while pos < length; past the end, the chars are wrapped
            // into a new String and stored in out[0].
            if ((pos < length ? 5 : 74) != 5) {
              out[0] = new String(chars);
              return;
            }
            int flow = decodeTurn + 93;
            decodeSeed = flow % 128;
            if ((flow % 2 != 0 ? 1 : 0) == 1) {
              chars[pos] = (char) (int) decoded[pos];
              try {
                Object[] args = {cursor, cursor};
                Map methods = ReflectionCache.methodCache;
                Object method = methods.get(483003341);
                if (method == null) {
                  method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22)
                      + 6532, (char) (android.os.Process.getGidForName("") + 32526),
                      -16777152 - Color.rgb(0, 0, 0))).getMethod("", Object.class, Object.class);
                  methods.put(483003341, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                e = t;
                break;
              }
              throw null;
            }
            // The cast keeps only the low 16 bits of the long, e.g. 0x10041 becomes the char 0x41.
            chars[pos] = (char) (int) decoded[pos];
            try {
              Object[] args = {cursor, cursor};
              Map methods = ReflectionCache.methodCache;
              // Methods are cached in the shared map under a fixed integer key, so class loading
              // and getMethod run only on the first miss.
              Object method = methods.get(483003341);
              if (method == null) {
                // The class is located from three derived arguments; invoke(null, ...) means the
                // target must be a static method.
                method = ((Class) ReflectionCache.loadClass(6531 - TextUtils.lastIndexOf("", '0'),
                    (char) (32525 - TextUtils.getCapsMode("", 0, 0)),
                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 64))
                    .getMethod("", Object.class, Object.class);
                methods.put(483003341, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              e = t;
              break;
            }
          }
          break;
        }
        int turn = decodeSeed + 91;
        decodeTurn = turn % 128;
        // Both branches make the same three calls per character; they differ only in how the
        // class-lookup arguments are computed on a cache miss.
        if (turn % 2 == 0) {
          // An index past the end of the table throws ArrayIndexOutOfBoundsException, which
          // reaches the outer catch and is rethrown.
          char encoded = encodedChars[offset + index];
          Map methods;
          long mapped;
          try {
            Object[] args = {(int) encoded};
            methods = ReflectionCache.methodCache;
            Object method = methods.get(880731127);
            if (method == null) {
              int classId = 5306 - (ViewConfiguration.getFadingEdgeLength() >> 16);
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (36837
                      - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                  TextUtils.lastIndexOf("", '0', 0, 0) + 66)).getMethod("", int.class);
              methods.put(880731127, method);
            }
            // The first call maps the encoded char, widened to int, to a long; a non-Long result
            // fails the cast with ClassCastException.
            mapped = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            e = t;
            break;
          }
          long position = cursor.index;
          long keyValue = decodeKey;
          long value;
          try {
            // The second call combines the mapped value, the cursor position, decodeKey and this
            // call's key, in that argument order, into the long for this index.
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = keyValue;
            args[1] = position;
            args[0] = mapped;
            Object method = methods.get(724185825);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(7824 - MotionEvent.axisFromString(""),
                  (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                  ExpandableListView.getPackedPositionChild(0L) + 66);
              Class[] types = new Class[4];
              Class<Long> longType = long.class;
              types[0] = longType;
              types[1] = longType;
              types[2] = longType;
              types[3] = int.class;
              // getMethod needs a public method whose parameters are exactly (long, long, long,
              // int), matching the boxed args.
              method = owner.getMethod("", types);
              methods.put(724185825, method);
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            e = t;
            break;
          }
          decoded[index] = value;
          try {
            // The cursor call runs after the value is stored; continue then returns to the loop
            // top for the next index.
            Object[] args = {cursor, cursor};
            Object method = methods.get(483003341);
            if (method == null) {
              int classId = (byte) KeyEvent.getModifierMetaStateMask() + 6533;
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (32526 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                  (ViewConfiguration.getWindowTouchSlop() >> 8) + 64))
                  .getMethod("", Object.class, Object.class);
              methods.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable t) {
            e = t;
          }
        } else {
          char encoded = encodedChars[offset + index];
          Map methods;
          long mapped;
          try {
            Object[] args = {(int) encoded};
            methods = ReflectionCache.methodCache;
            Object method = methods.get(880731127);
            if (method == null) {
              int classId = Color.red(0) + 5306;
              long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
              float maxVolume = AudioTrack.getMaxVolume();
              method = ((Class) ReflectionCache.loadClass(classId,
                  (char) (36836
                      - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                  66 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))).getMethod("", int.class);
              methods.put(880731127, method);
            }
            mapped = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            e = t;
            break;
          }
          long position = cursor.index;
          long keyValue = decodeKey;
          long value;
          try {
            Object[] args = new Object[4];
            args[3] = (int) key;
            args[2] = keyValue;
            args[1] = position;
            args[0] = mapped;
            Object method = methods.get(724185825);
            if (method == null) {
              int classId = 7825 - KeyEvent.getDeadChar(0, 0);
              char classKey = (char) KeyEvent.keyCodeFromString("");
              long elapsedRealtime = SystemClock.elapsedRealtime();
              Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                  (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 64);
              Class[] types = new Class[4];
              Class<Long> longType = long.class;
              types[0] = longType;
              types[1] = longType;
              types[2] = longType;
              types[3] = int.class;
              method = owner.getMethod("", types);
              methods.put(724185825, method);
            }
            value = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            e = t;
            break;
          }
          decoded[index] = value;
          try {
            Object[] args = {cursor, cursor};
            Object method = methods.get(483003341);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 6533,
                  (char) (TextUtils.indexOf("", '0') + 32526),
                  63 - ExpandableListView.getPackedPositionChild(0L)))
                  .getMethod("", Object.class, Object.class);
              methods.put(483003341, method);
            }
            ((Method) method).invoke(null, args);
            continue;
          } catch (Throwable t) {
            e = t;
          }
        }
        // Reached only after a catch has stored a Throwable in e.
        break;
      }
      // Reflection wraps failures of the target method in InvocationTargetException, so the
      // underlying cause is thrown when present, otherwise e itself.
      Throwable cause = e.getCause();
      if (cause != null) {
        throw cause;
      }
      throw e;
    } catch (Throwable thrown) {
      // rethrow lets any checked throwable leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the constant whose swigValue equals the argument, first by direct index into swigValues,
   * then by a scan; e.g. swigToEnum(2) returns SE_CTS, whose value is 2.
   */
  public static SerialEventProxy swigToEnum(int swigValue) {
    int step = enumSeed + 119;
    int turn = step % 128;
    enumTurn = turn;
    lookup: {
      if ((step % 2 == 0 ? 0 : 1) != 1) {
        int length = SerialEventProxy.swigValues.length;
        int trap = 89 / 0;
        if (swigValue >= length) {
          break lookup;
        }
      } else if (swigValue >= SerialEventProxy.swigValues.length) {
        break lookup;
      }
      turn += 121;
      int seed = turn % 128;
      enumSeed = seed;
      int parity = turn % 2;
      int marker = 34;
      if ((parity != 0 ? 34 : 85) == 34) {
        throw null;
      }
      // Negative values skip the direct index, which would otherwise throw
      // ArrayIndexOutOfBoundsException, and go to the scan.
      if (swigValue >= 0) {
        SerialEventProxy proxy = SerialEventProxy.swigValues[swigValue];
        if ((proxy.swigValue != swigValue ? 33 : marker) != 33) {
          seed += 123;
          enumTurn = seed % 128;
          int rest = seed % 2;
          return proxy;
        }
      }
    }
    // Linear scan over all constants; the first match wins, so with duplicate values the earliest
    // in declaration order is returned.
    int index = 0;
    while (true) {
      SerialEventProxy[] swigValues = SerialEventProxy.swigValues;
      if (index >= swigValues.length) {
        break;
      }
      SerialEventProxy proxy = swigValues[index];
      if (proxy.swigValue == swigValue) {
        return proxy;
      }
      index++;
    }
    // No constant matched: the message joins a decoded prefix, the class, a decoded suffix and the
    // requested value, e.g. ending in 9 for swigToEnum(9).
    StringBuilder builder = new StringBuilder();
    char prefixKey = (char) View.MeasureSpec.getSize(0);
    int prefixLength = 7 - ExpandableListView.getPackedPositionChild(0L);
    int prefixOffset = TextUtils.indexOf("", "", 0, 0);
    Object[] prefixOut = new Object[1];
    decode(prefixKey, prefixLength, prefixOffset, prefixOut);
    StringBuilder message = builder.append(((String) prefixOut[0]).intern()).append(SerialEventProxy.class);
    char suffixKey = (char) (View.getDefaultSize(0, 0) + 18620);
    float maxVolume = AudioTrack.getMaxVolume();
    int suffixLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 11;
    int suffixOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 8;
    Object[] suffixOut = new Object[1];
    decode(suffixKey, suffixLength, suffixOffset, suffixOut);
    String text = message.append(((String) suffixOut[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(text);
  }

  /**
   * Sets the table and key that decode reads; the static block calls this before its first decode.
   */
  static void initDecodeTable() {
    encodedChars = new char[]{};
    decodeKey = 8834829257425567569L;
  }

  /**
   * Returns the value fixed at construction; the counter updates around it do not change the
   * result.
   */
  public final int swigValue() {
    int step = enumTurn + 47;
    int seed = enumSeed = step % 128;
    int parity = step % 2;
    int swigValue = this.swigValue;
    int next = seed + 17;
    enumTurn = next % 128;
    int rest = next % 2;
    return swigValue;
  }

  @Override
  public final String toString() {
    int step = enumTurn + 73;
    int seed = step % 128;
    enumSeed = seed;
    if ((step % 2 != 0 ? 0 : 1) != 1) {
      throw null;
    }
    String swigName = this.swigName;
    seed += 123;
    enumTurn = seed % 128;
    int parity = seed % 2;
    return swigName;
  }

  /**
   * Uses an explicit value and moves swigNext one past it, so a later one-argument construction
   * continues from there; e.g. value 10 sets swigNext to 11.
   */
  private SerialEventProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Copies another constant's value, giving an alias with a different name; swigNext moves one
   * past the copied value.
   */
  private SerialEventProxy(String swigName, SerialEventProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = swigValue + 1;
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged; the
    // RuntimeException return type lets callers write throw rethrow(x).
    throw (T) thrown;
  }
}
