/*
 * Bridges measurement-state events from the proxy layer to an application listener.
 * measurementStateChanged maps the proxy state to its public key through
 * SsiMeasurement.measurementStateMapper, wraps it in a MeasurementStateChangedEvent and calls the
 * wrapped listener. If the listener throws, the handler builds a log tag and a message prefix with
 * decode. decode resolves helper methods by reflection, caches them in ReflectionCache.methodCache
 * and assembles characters from encodedBytes. Its counters are static, so every instance and every
 * call shares them.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementStateChangedEventProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementStateProxy;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementStateChangedEvent;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

/**
 * Each instance wraps exactly one application listener and is created by
 * SsiMeasurement$4.createProxy.
 */
final class SsiMeasurement$4$2 extends IMeasurementStateChangedListenerProxy {
  /**
   * decodeCounter and decodeStep are advanced inside decode. Each is stored modulo 128, so it
   * stays in 0..127 while its inputs are non-negative.
   */
  private static int decodeCounter;
  private static int decodeStep = 1;
  /**
   * builderKey, lengthKey and offsetKey feed the reflected helpers or are XORed into table reads,
   * so decode's output depends on each of them together with encodedBytes.
   */
  private static int builderKey = 1668665977;
  private static int lengthKey = 109426796;
  /**
   * This is read only when the byte table is null, in which case decode takes 16-bit entries from
   * here instead of bytes.
   */
  private static short[] encodedShorts;
  /**
   * logStep and logCounter are the error-path counters of measurementStateChanged, each kept
   * modulo 128.
   */
  private static int logStep;
  private static int logCounter = 1;
  private static int offsetKey = 42791471;
  /**
   * Source table for decode: each entry is read by index, XORed with the low bits of a long
   * constant and combined into characters while walking backwards.
   */
  private static byte[] encodedBytes = {-75, -118, -126, 14, -23, 45, -2, 20, -126, 26, -118, -127,
      -18, 35, 12, 13, 18, -2, 18, -26, 45, 26, -8, 30, -22, 44, -123, -126, 19, -125, 24, 14, -119, -7, 15, -13,
      -121, 65, -72, 101, 2, 115, 0, 113, 126, 81, 9, -61, -105, 14, 105, 118, 112, -48, -102, 123, 109, 119, 111,
      127, 118, 11, 84, 101, 106, 103, 123, 103, 35, 74, 111, 9, 91, 31, 69, 2, 119, 100, 116, 105, 107, 126, 14,
      104, 4, 0};
  /**
   * The map that created this proxy.
   */
  private SsiMeasurement$4 owner;
  /**
   * The application listener that receives the converted events.
   */
  private IMeasurementStateChangedListener listener;

  /**
   * Stores the references only; registering with the measurement proxy is left to
   * SsiMeasurement$4.attachProxy.
   */
  SsiMeasurement$4$2(SsiMeasurement$4 owner, IMeasurementStateChangedListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  // Decodes an obfuscated string and stores it in result[0].
  private static void decode(short shift, int start, byte mask, int builderSeed, int lengthSeed, Object[] result) {
    // Any Throwable from a reflective lookup or call is saved in failure and the labelled block is
    // left. Afterwards its cause is thrown when present, which unwraps an
    // InvocationTargetException to what the helper threw, and rethrow passes the result on
    // unchecked.
    try {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      int seed = lengthKey;
      Throwable failure;
      decoding: {
        int count;
        // The string length comes from helper u called with lengthSeed and lengthKey. A result of
        // -1 means the length is instead read from the table at an index that u also computes.
        try {
          Object[] args = new Object[2];
          args[1] = seed;
          args[0] = lengthSeed;
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(-574321499);
          // Each reflected method is looked up once under its cache key and reused on later calls;
          // the class and method name must stay paired with the same key.
          if (method == null) {
            int classId = View.resolveSizeAndState(0, 0, 0) + 430;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            Class type = (Class) ReflectionCache.loadClass(classId,
                (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                View.MeasureSpec.getMode(0) + 63);
            Class[] parameterTypes = new Class[2];
            parameterTypes[1] = parameterTypes[0] = int.class;
            method = type.getMethod("u", parameterTypes);
            methodCache.put(-574321499, method);
          }
          count = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable t) {
          failure = t;
          break decoding;
        }
        int readLength;
        // readLength records whether the length came from the table, and later also adds one to
        // the starting position.
        if (count == -1) {
          int step = decodeStep + 115;
          decodeCounter = step % 128;
          int parity = step % 2;
          readLength = 1;
        } else {
          readLength = 0;
        }
        if ((readLength != 0 ? 1 : 0) != 0) {
          byte[] bytes = encodedBytes;
          if (bytes != null) {
            int size = bytes.length;
            byte[] decoded = new byte[size];
            int index = 0;
            // Passes each table byte through helper w into a fresh array; encodedBytes itself is
            // not modified here.
            while ((index < size ? 5 : 33) != 33) {
              int step = decodeCounter + 59;
              decodeStep = step % 128;
              if ((step % 2 == 0 ? 52 : 77) != 52) {
                byte value = bytes[index];
                byte decodedValue;
                try {
                  Object[] args = {(int) value};
                  Map methodCache = ReflectionCache.methodCache;
                  Object method = methodCache.get(1580686614);
                  if (method == null) {
                    float minVolume = AudioTrack.getMinVolume();
                    method = ((Class) ReflectionCache.loadClass(5566
                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        TextUtils.indexOf("", '0', 0) + 66)).getMethod("w", int.class);
                    methodCache.put(1580686614, method);
                  }
                  decodedValue = (Byte) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                  failure = t;
                  break decoding;
                }
                decoded[index] = decodedValue;
                index++;
                continue;
              }
              byte value = bytes[index];
              byte decodedValue;
              try {
                Object[] args = {(int) value};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(1580686614);
                if (method == null) {
                  int classId = 5566 - View.resolveSizeAndState(0, 0, 0);
                  long elapsedRealtime = SystemClock.elapsedRealtime();
                  method = ((Class) ReflectionCache.loadClass(classId,
                      (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                      (byte) KeyEvent.getModifierMetaStateMask() + 66)).getMethod("w", int.class);
                  methodCache.put(1580686614, method);
                }
                decodedValue = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable t) {
                failure = t;
                break decoding;
              }
              decoded[index] = decodedValue;
              index %= 1;
            }
            bytes = decoded;
          }
          // The table slot is chosen by u(start, offsetKey).
          if (bytes != null) {
            byte[] table = encodedBytes;
            int offset = offsetKey;
            int tableIndex;
            try {
              Object[] args = new Object[2];
              args[1] = offset;
              args[0] = start;
              Map methodCache = ReflectionCache.methodCache;
              Object method = methodCache.get(-574321499);
              if (method == null) {
                Class type = (Class) ReflectionCache.loadClass(430 - Color.argb(0, 0, 0, 0),
                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    63 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                Class[] parameterTypes = new Class[2];
                parameterTypes[1] = parameterTypes[0] = int.class;
                method = type.getMethod("u", parameterTypes);
                methodCache.put(-574321499, method);
              }
              tableIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
              failure = t;
              break decoding;
            }
            // The XOR is done in long arithmetic and then narrowed, so only the low bits of the
            // constant matter. Because the sum is cast to byte, the length lies in -128..127.
            count = (byte) ((byte) (int) (table[tableIndex] ^ 0x6f5138890685b842L)
                + (int) (lengthKey ^ 0x6f5138890685b842L));
          } else {
            count = (short) ((short) (int) (encodedShorts[start
                + (int) (offsetKey ^ 0x6f5138890685b842L)] ^ 0x6f5138890685b842L)
                + (int) (lengthKey ^ 0x6f5138890685b842L));
          }
        }
        // Only a positive count produces characters; for zero or a negative count, result[0] is
        // the empty string.
        if ((count > 0 ? 35 : 21) == 35) {
          // position is the starting index for a walk that reads entries downwards with
          // position--, so the text is stored back to front.
          int position = start + count - 2 + (int) (offsetKey ^ 0x6f5138890685b842L);
          int adjust;
          if (readLength != 0) {
            int step = decodeCounter + 113;
            decodeStep = step % 128;
            int parity = step % 2;
            adjust = 1;
          } else {
            adjust = 0;
          }
          state.position = position + adjust;
          int builderKeyValue = builderKey;
          Object target;
          try {
            // Helper x sets the first character in state.current and returns a StringBuilder. The
            // first character is appended to that returned object, while later characters go to
            // builder.
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = builderKeyValue;
            args[1] = builderSeed;
            args[0] = state;
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(-406894043);
            if (method == null) {
              int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 6789;
              char classKey = (char) (54523 - TextUtils.getOffsetAfter("", 0));
              float scrollFriction = ViewConfiguration.getScrollFriction();
              Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                  66 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
              Class[] parameterTypes = new Class[4];
              parameterTypes[0] = Object.class;
              parameterTypes[2] = parameterTypes[1] = int.class;
              parameterTypes[3] = Object.class;
              method = type.getMethod("x", parameterTypes);
              methodCache.put(-406894043, method);
            }
            target = ((Method) method).invoke(null, args);
          } catch (Throwable t) {
            failure = t;
            break decoding;
          }
          ((StringBuilder) target).append(state.current);
          // state.previous seeds the chain in which each next character is built relative to the
          // one before it.
          state.previous = state.current;
          byte[] bytes = encodedBytes;
          if (bytes != null) {
            int size = bytes.length;
            byte[] decoded = new byte[size];
            for (int index = 0; index < size; index++) {
              // This array only decides useBytes below; the loop itself still reads encodedBytes
              // directly.
              decoded[index] = (byte) (int) (bytes[index] ^ 0x6f5138890685b842L);
            }
            bytes = decoded;
          }
          int useBytes = (bytes != null ? 14 : 16) != 14 ? 0 : 1;
          state.index = 1;
          // Builds characters 1..count-1, each as previous + ((entry + shift) ^ mask), cast to
          // char so it wraps modulo 65536. Example: previous 'A' (65) plus a term of 1 gives 'B'
          // (66).
          while (state.index < count) {
            int counter = decodeCounter;
            int step = counter + 41;
            decodeStep = step % 128;
            int parity = step % 2;
            if (useBytes != 0) {
              counter += 57;
              decodeStep = counter % 128;
              int counterParity = counter % 2;
              byte value = (byte) (int) (encodedBytes[state.position--]
                  ^ 0x6f5138890685b842L);
              state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
            } else {
              short value = (short) (int) (encodedShorts[state.position--]
                  ^ 0x6f5138890685b842L);
              state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
            }
            builder.append(state.current);
            state.previous = state.current;
            state.index++;
          }
        }
        result[0] = builder.toString();
        return;
      }
      // Reached only through a break out of the decoding block, so failure is always set here.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final void measurementStateChanged(MeasurementStateChangedEventProxy e) {
    // The proxy state is translated to the public key by the shared measurementStateMapper, and
    // this proxy object becomes the event source.
    MeasurementStateProxy measurementState = e.getMeasurementState();
    MeasurementStateChangedEvent event = new MeasurementStateChangedEvent(this, SsiMeasurement.measurementStateMapper.mapValueToKey(measurementState));

    try {
      // An Exception thrown by the listener is caught here and logged with Log.e instead of
      // propagating as is.
      this.listener.measurementStateChanged(event);
      return;
    } catch (Exception ex) {
      String message = "";
      int zero = 0;
      // The decode arguments combine literals with Android utility calls on empty or zero input,
      // and decode's output depends on every one of them, including their order.
      short tagShift = (short) (TextUtils.getCapsMode("", 0, 0) - 12);
      int tagStart = -67717741 + (ViewConfiguration.getLongPressTimeout() >> 16);
      byte tagMask = (byte) (-68 - TextUtils.lastIndexOf("", '0', 0));
      int tagBuilderSeed = ImageFormat.getBitsPerPixel(0) - 1710254577;
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      int tagLengthSeed = -48 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
      Object[] tagResult = new Object[1];
      decode(tagShift, tagStart, tagMask, tagBuilderSeed, tagLengthSeed, tagResult);
      // Interning makes the decoded tag share one String instance with equal literals.
      String tag = ((String) tagResult[0]).intern();
      StringBuilder builder = new StringBuilder();
      float complexToFloat = TypedValue.complexToFloat(0);
      short prefixShift = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 77);
      int prefixStart = -67717704 - (ViewConfiguration.getPressedStateDuration() >> 16);
      byte prefixMask = (byte) (-117 - Color.red(0));
      int prefixBuilderSeed = TextUtils.lastIndexOf("", '0', 0, 0) - 1710254577;
      int prefixLengthSeed = -48 - TextUtils.lastIndexOf("", '0', 0, 0);
      Object[] prefixResult = new Object[1];
      decode(prefixShift, prefixStart, prefixMask, prefixBuilderSeed, prefixLengthSeed, prefixResult);
      StringBuilder text = builder.append(((String) prefixResult[0]).intern());
      // With a null message, only the prefix is logged, because message stays the empty string.
      if (ex.getMessage() == null) {
        int step = logStep + 125;
        logCounter = step % 128;
        int parity = step % 2;
      } else {
        message = ex.getMessage();
      }
      Log.e(tag, text.append(message).toString());
      int nextStep = logCounter + 21;
      logStep = nextStep % 128;
      // After logging, logCounter + 21 is stored modulo 128 into logStep. When that sum is even,
      // throw null raises a NullPointerException out of this method; otherwise it returns
      // normally.
      if ((nextStep % 2 == 0 ? 1 : zero) == 0) {
        throw null;
      }
      return;
    }
  }

  /**
   * The unchecked cast lets any Throwable, checked or not, be thrown without declaring it. The
   * RuntimeException return type lets callers write throw rethrow(t) so the compiler treats the
   * statement as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
