/*
 * Defines three inertial navigation mode constants whose values 0, 1 and 2 follow creation order;
 * swigToEnum maps an integer back to its constant. Each constant's name and the text of
 * swigToEnum's error message are built at run time by decode. decode walks its input backwards,
 * combines each code with an offset, looks it up in a character table and subtracts a key. It uses
 * methods resolved by reflection and cached in ReflectionCache.methodCache. The counters flowValue
 * and flowState change on every accessor and gate a few throw null checks.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class InertialNavigationModeProxy {
  private static int decodeFlowState;
  /**
   * Never written in this class, so it stays 1 and decode's parity checks see fixed sums such as 1
   * + 91 = 92.
   */
  private static int decodeFlowValue = 1;
  private static boolean decodeChars;
  private static boolean decodeBytes;
  /**
   * flowValue stays odd and flowState even: each write adds an odd constant to the other counter,
   * and reducing modulo 128 keeps parity. toString depends on this.
   */
  private static int flowValue = 1;
  /**
   * Written only by initDecoder; decode maps a local copy on each call and leaves this array as
   * set.
   */
  private static char[] decodeTable;
  private static int decodeKey;
  public final static InertialNavigationModeProxy INM_Off;
  public final static InertialNavigationModeProxy INM_SurveyPole;
  public final static InertialNavigationModeProxy INM_OffRoadVehicle;
  /**
   * Slot i holds the constant whose value is i, which swigToEnum's direct lookup depends on.
   */
  private static InertialNavigationModeProxy[] swigValues;
  private static int swigNext;
  private static int flowState;
  private final String swigName;
  private final int swigValue;

  static {
    // Must run before the first decode, which reads the table, key and flags set here; the
    // initializers of decodeFlowValue and flowValue have already run because they come earlier.
    initDecoder();
    int offset = 127 - (ViewConfiguration.getTouchSlop() >> 8);
    Object[] result = new Object[1];
    decode(null, null, "", offset, result);
    INM_Off = new InertialNavigationModeProxy(((String) result[0]).intern());
    int surveyPoleOffset = Color.blue(0) + 127;
    Object[] surveyPoleResult = new Object[1];
    decode(null, null, "", surveyPoleOffset, surveyPoleResult);
    INM_SurveyPole = new InertialNavigationModeProxy(((String) surveyPoleResult[0]).intern());
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    // Sign of the packed position as -1, 0 or 1, plus 128.
    int offRoadOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128;
    Object[] offRoadResult = new Object[1];
    decode(null, null,
        "",
        offRoadOffset, offRoadResult);
    INM_OffRoadVehicle = new InertialNavigationModeProxy(((String) offRoadResult[0]).intern());
    swigValues = new InertialNavigationModeProxy[]{INM_Off, INM_SurveyPole, INM_OffRoadVehicle};
    // Reset after the constants took 0, 1 and 2, so a later one-argument construction would start
    // again at 0.
    swigNext = 0;
    // flowValue is 1 here, so flow is 42, flowState becomes 42, and the even sum skips the throw.
    int flow = flowValue + 41;
    flowState = flow % 128;
    if ((flow % 2 != 0 ? 4 : 45) != 45) {
      throw null;
    }
  }

  private InertialNavigationModeProxy(String swigName) {
    this.swigName = swigName;
    // Post-increment gives INM_Off 0, INM_SurveyPole 1 and INM_OffRoadVehicle 2.
    swigValue = swigNext++;
  }

  // Decodes an obfuscated string from one of the given sources and stores it in result[0]
  private static void decode(String chars, int[] indices, String bytes, int offset, Object[] result) {
    // Any failure inside, reflective or not, reaches the outer catch and is rethrown unchanged
    // through sneakyThrow.
    try {
      byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
      char[] charData = (char[]) ((chars != null ? 0 : 1) != 1 ? chars.toCharArray() : chars);
      DecodeCursor cursor = new DecodeCursor();
      char[] table = InertialNavigationModeProxy.decodeTable;
      Throwable failure;
      decoding: {
        // Each table entry passes through a reflected int-to-char method; the mapped copy replaces
        // only the local table, so the mapping repeats on every call.
        if (table != null) {
          int flow = decodeFlowValue + 97;
          decodeFlowState = flow % 128;
          int parity = flow % 2;
          int length = table.length;
          char[] mapped = new char[length];
          for (int index = 0; index < length; index++) {
            char entry = table[index];
            char charValue;
            try {
              Object[] args = {(int) entry};
              Map cache = ReflectionCache.methodCache;
              // Method objects are cached by integer key, so class loading and getMethod run only
              // on a cache miss.
              Object method = cache.get(139180330);
              if (method == null) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                    : globalActionKeyTimeout == 0L ? 0 : 1) + 5694,
                    (char) (View.combineMeasuredStates(0, 0) + 43621),
                    64 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                    .getMethod("", int.class);
                cache.put(139180330, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decoding;
            }
            mapped[index] = charValue;
          }
          table = mapped;
        }
        // The stored key is likewise transformed by a reflected int-to-int method before use.
        int key = InertialNavigationModeProxy.decodeKey;
        int keyValue;
        try {
          Object[] args = {key};
          Map cache = ReflectionCache.methodCache;
          Object method = cache.get(1155818758);
          if (method == null) {
            method = ((Class) ReflectionCache.loadClass(9830
                - (ViewConfiguration.getLongPressTimeout() >> 16),
                (char) (16919 - TextUtils.indexOf("", '0', 0, 0)),
                (KeyEvent.getMaxKeyCode() >> 16) + 61)).getMethod("", int.class);
            cache.put(1155818758, method);
          }
          keyValue = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          failure = e;
          break decoding;
        }
        // decodeBytes true goes straight to the byte branch; otherwise decodeChars true picks the
        // char branch and false picks the indices branch.
        if ((decodeBytes ? 54 : 73) != 54) {
          if ((decodeChars ? 0 : 1) != 0) {
            char[] out = new char[cursor.length = indices.length];
            cursor.index = 0;
            while (true) {
              int position = cursor.index;
              int end = cursor.length;
              if (position >= end) {
                break;
              }
              int flow = decodeFlowValue + 47;
              decodeFlowState = flow % 128;
              int parity = flow % 2;
              end--;
              // Indices are read from the end, so the output is reversed; this loop is the only
              // one that advances cursor.index itself.
              out[position] = (char) (table[indices[end - position] - offset] - keyValue);
              position++;
              cursor.index = position;
            }
            result[0] = new String(out);
            return;
          }
          int flow = decodeFlowValue + 73;
          decodeFlowState = flow % 128;
          int parity = flow % 2;
          char[] out = new char[cursor.length = charData.length];
          cursor.index = 0;
          while (true) {
            int position = cursor.index;
            int end = cursor.length;
            // The loop ends once cursor.index reaches the length; the reflected call is the only
            // code given the cursor, so it must advance cursor.index for the loop to finish.
            if ((position < end ? 77 : 97) == 97) {
              String decoded = new String(out);
              int exitFlow = decodeFlowValue + 99;
              decodeFlowState = exitFlow % 128;
              int exitParity = exitFlow % 2;
              result[0] = decoded;
              return;
            }
            end--;
            out[position] = (char) (table[charData[end - position] - offset] - keyValue);
            try {
              Object[] args = {cursor, cursor};
              Map cache = ReflectionCache.methodCache;
              Object method = cache.get(-1965497101);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1271,
                    (char) Color.green(0), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 92))
                    .getMethod("", Object.class, Object.class);
                cache.put(-1965497101, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decoding;
            }
          }
        }
        // The byte branch walks the array in the same reversed order, but adds the offset to each
        // code instead of subtracting it.
        char[] out = new char[cursor.length = byteData.length];
        cursor.index = 0;
        while (true) {
          int position = cursor.index;
          int end = cursor.length;
          if (position >= end) {
            String decoded = new String(out);
            // decodeFlowValue is 1, so flow is 92, which is even, and the throw is skipped.
            int flow = decodeFlowValue + 91;
            decodeFlowState = flow % 128;
            if ((flow % 2 != 0 ? 43 : 25) != 25) {
              throw null;
            }
            result[0] = decoded;
            return;
          }
          end--;
          // For a length of 3, positions 0, 1 and 2 read byteData[2], byteData[1] and byteData[0].
          out[position] = (char) (table[byteData[end - position] + offset] - keyValue);
          try {
            // cursor.index is not advanced in this loop, so progress depends on this reflected
            // call.
            Object[] args = {cursor, cursor};
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-1965497101);
            if (method == null) {
              long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
              method = ((Class) ReflectionCache.loadClass(1271
                  - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                  (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                  TextUtils.indexOf("", "", 0, 0) + 92)).getMethod("", Object.class, Object.class);
              cache.put(-1965497101, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            failure = e;
            break;
          }
        }
      }
      // Reached only after a reflective failure; a wrapped cause, such as one that Method.invoke
      // wraps, is thrown in place of the wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword here only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For example, 1 gives INM_SurveyPole by direct index, while 5 or -1 fail the scan and throw
   * IllegalArgumentException.
   */
  public static InertialNavigationModeProxy swigToEnum(int swigValue) {
    InertialNavigationModeProxy[] values = InertialNavigationModeProxy.swigValues;
    // Get predefined items
    if (swigValue < values.length && swigValue >= 0) {
      int flow = flowState + 13;
      flowValue = flow % 128;
      int parity = flow % 2;
      InertialNavigationModeProxy proxy = values[swigValue];
      // A direct hit counts only if that slot's value really equals the requested one.
      if ((proxy.swigValue == swigValue ? 44 : 90) != 90) {
        return proxy;
      }
    }
    int flow = flowState + 49;
    flowValue = flow % 128;
    int parity = flow % 2;
    // Check for duplicate values
    int i = 0;
    while (true) {
      InertialNavigationModeProxy[] allValues = InertialNavigationModeProxy.swigValues;
      int length = allValues.length;
      int notFound = 1;
      if (i >= length) {
        break;
      }
      InertialNavigationModeProxy proxy = allValues[i];
      if (proxy.swigValue == swigValue) {
        notFound = 0;
      }
      if (notFound == 0) {
        return proxy;
      }
      i++;
    }
    // The message joins a decoded prefix, the class, a decoded separator and the requested value.
    StringBuilder builder = new StringBuilder();
    int prefixOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
    Object[] prefix = new Object[1];
    decode(null, null, "", prefixOffset, prefix);
    StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(InertialNavigationModeProxy.class);
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    int separatorOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 126;
    Object[] separator = new Object[1];
    decode(null, null, "", separatorOffset, separator);
    String message = withClass.append(((String) separator[0]).intern()).append(swigValue).toString();
    throw new IllegalArgumentException(message);
  }

  /**
   * Sets the table, key and branch flags that decode reads; with both flags true, decode takes the
   * byte branch.
   */
  static void initDecoder() {
    decodeTable = new char[]{};
    decodeKey = -888642506;
    decodeChars = true;
    decodeBytes = true;
  }

  public final int swigValue() {
    int flow = flowValue + 119;
    int state = flowState = flow % 128;
    int parity = flow % 2;
    int swigValue = this.swigValue;
    int nextFlow = state + 51;
    flowValue = nextFlow % 128;
    int nextParity = nextFlow % 2;
    return swigValue;
  }

  /**
   * throw null raises NullPointerException when flowValue + 1 is odd; because flowValue stays odd,
   * the sum is even and the name is returned.
   */
  public final String toString() {
    int value = InertialNavigationModeProxy.flowValue;
    int flow = value + 51;
    flowState = flow % 128;
    int parity = flow % 2;
    String swigName = this.swigName;
    int nextFlow = value + 1;
    flowState = nextFlow % 128;
    if ((nextFlow % 2 != 0 ? 0 : 1) != 1) {
      throw null;
    }
    return swigName;
  }

	private InertialNavigationModeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
	}

  private InertialNavigationModeProxy(String swigName, InertialNavigationModeProxy swigEnum) {
		this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * T is erased, so the cast is unchecked and the original throwable, checked or not, propagates
   * without wrapping.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
