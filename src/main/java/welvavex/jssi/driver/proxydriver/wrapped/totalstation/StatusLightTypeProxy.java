/*
 * Provides a fixed set of four status-light values as a type-safe enum whose integer values are
 * passed to and from native code. Each constant holds a name and an integer. The static
 * initializer first sets up the decode tables, then builds each name with decodeString. It then
 * constructs the four constants in order and fills swigValues so that each constant's value equals
 * its array index. swigToEnum maps an integer back to its constant, and throws
 * IllegalArgumentException when none matches. The static counters lookupSeed, lookupMix,
 * decodeSeed and decodeMix are shared, and most methods update them as a side effect.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class StatusLightTypeProxy {
   /**
    * Name that toString returns; for the four constants it comes from decodeString during class
    * loading.
    */
   private final String swigName;
   /**
    * Integer exchanged with native code; swigToEnum and StatusLightTypeVector rely on it being
    * unique per constant.
    */
   private final int swigValue;
   /**
    * Next value given by the one-argument constructor; every constructor leaves it one past the
    * value it just used.
    */
   private static int swigNext = 0;
   /**
    * Lookup table filled at the end of static initialization, in value order, so value 0 sits at
    * index 0, and so on.
    */
   private static StatusLightTypeProxy[] swigValues;
   public static final StatusLightTypeProxy RedLED;
   public static final StatusLightTypeProxy GreenLED;
   public static final StatusLightTypeProxy BlueLED;
   public static final StatusLightTypeProxy WhiteLED;
   /**
    * Counters read and rewritten inside decodeString on each call.
    */
   private static int decodeSeed;
   private static int decodeMix = 1;
   /**
    * Keys set once by initDecodeTables and combined with the seed arguments that each decodeString
    * call receives.
    */
   private static int indexKey;
   private static byte[] encodedBytes;
   private static int lookupSeed;
   private static int lengthKey;
   private static int charKey;
   private static short[] encodedShorts;
   private static int lookupMix;

   /**
    * Auto-numbered constructor: takes swigNext, then increments it, so with swigNext at 0 the
    * first constant gets 0 and the next gets 1.
    */
   private StatusLightTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Explicit-value constructor; later auto-numbered constants continue after it, e.g. value 7
    * makes the next one 8.
    */
   private StatusLightTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Alias constructor: shares another constant's value, and auto-numbering resumes one past that
    * value.
    */
   private StatusLightTypeProxy(String swigName, StatusLightTypeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   /**
    * Fast path by array index, then a linear scan, then failure; returns the same shared instance
    * for a given value.
    */
   public static StatusLightTypeProxy swigToEnum(int swigValue) {
      StatusLightTypeProxy[] values = StatusLightTypeProxy.swigValues;
      // Accepts only 0 <= swigValue < length and checks the entry's own value, so value 2 returns
      // values[2] (BlueLED) with no scan.
      if ((swigValue < values.length ? 0 : 1) == 0 && (swigValue >= 0 ? 87 : 8) != 8) {
         StatusLightTypeProxy proxy = values[swigValue];
         if (proxy.swigValue == swigValue) {
            return proxy;
         }
      }

      int counter = lookupMix + 45;
      lookupSeed = counter % 128;
      int parity = counter % 2;

      // Scan catches constants whose value differs from their index; with the four constants here,
      // only out-of-range inputs reach it, and those find no match.
      for (int i = 0; i < swigValues.length; i++) {
         StatusLightTypeProxy proxy = swigValues[i];
         if ((proxy.swigValue == swigValue ? 8 : 0) == 8) {
            int matchCounter = lookupSeed + 31;
            lookupMix = matchCounter % 128;
            int matchParity = matchCounter % 2;
            return proxy;
         }
      }

      // Message is a decoded prefix, the class, a decoded suffix and the rejected value.
      StringBuilder builder = new StringBuilder();
      Object[] result = new Object[1];
      decodeString((short) (KeyEvent.getMaxKeyCode() >> 16), 1279374809 - TextUtils.indexOf("", '0'), (byte) (-52 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), 1868293569 + KeyEvent.keyCodeFromString(""), (ViewConfiguration.getTapTimeout() >> 16) - 95, result);
      StringBuilder message = builder.append(((String) result[0]).intern()).append(StatusLightTypeProxy.class);
      Object[] suffix = new Object[1];
      decodeString((short) (Color.rgb(0, 0, 0) + 16777216), 1279374818 - Gravity.getAbsoluteGravity(0, 0), (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 14), 1868293523 - (android.os.Process.myTid() >> 22), -95 - KeyEvent.normalizeMetaState(0), suffix);
      String text = message.append(((String) suffix[0]).intern()).append(swigValue).toString();
      // Reached for any value no constant holds, e.g. -1 or 4.
      throw new IllegalArgumentException(text);
   }

   /**
    * Returns the integer fixed at construction; the counter updates around it do not change that
    * value.
    */
   public final int swigValue() {
      int seed = lookupSeed;
      int counter = seed + 51;
      lookupMix = counter % 128;
      int parity = counter % 2;
      int value = this.swigValue;
      int nextCounter = seed + 121;
      lookupMix = nextCounter % 128;
      int nextParity = nextCounter % 2;
      return value;
   }

   @Override
   public final String toString() {
      int seed = lookupSeed;
      int counter = seed + 19;
      lookupMix = counter % 128;
      if ((counter % 2 == 0 ? 98 : 76) == 98) {
         throw null;
      }
      // The name stored at construction is what this method returns when it completes.
      String name = this.swigName;
      seed += 81;
      lookupMix = seed % 128;
      if ((seed % 2 == 0 ? 32 : 43) == 32) {
         throw null;
      }
      return name;
   }

   /**
    * Must run before any decodeString call, because decodeString reads these keys and
    * encodedBytes; the static block calls it first.
    */
   static void initDecodeTables() {
      indexKey = -1254362524;
      lengthKey = 109426716;
      charKey = -1776180529;
      encodedBytes = new byte[]{-24, 61, 118, -119, -121, -53, 63, -81, -20, -9, -68, 69, 71, -89, 26, -12, -72, 71,
            -66, 27, -22, 12, 10, 27, 12, -32, -24, 94, 88, 127, -88, -95, 82, -118, -21, 61, 59, 37, 50, -53, -24,
            -24, -74, -80, -82, -72, 66, 72, 88};
   }

   // Decodes an obfuscated string and stores it in result[0].
   private static void decodeString(short offset, int indexSeed, byte mask, int firstCharSeed, int lengthSeed, Object[] result) {
      // The whole body is wrapped so that any exception, checked or not, leaves through
      // sneakyThrow unchanged.
      try {
         DecodeState state = new DecodeState();
         StringBuilder builder = new StringBuilder();
         int currentLengthKey = StatusLightTypeProxy.lengthKey;
         int length;

         // The character count comes from a reflective call to static method u(int, int), with
         // lengthSeed and lengthKey as arguments.
         try {
            Object[] args = new Object[2];
            args[1] = currentLengthKey;
            args[0] = lengthSeed;
            Map methodCache = ReflectionCache.methodCache;
            // The Method is cached in ReflectionCache.methodCache under a fixed key, so loadClass
            // and getMethod run only on the first miss; the same key is reused for u further down.
            Object method = methodCache.get(-574321499);
            if (method == null) {
               int classId = TextUtils.getCapsMode("", 0, 0) + 430;
               long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
               Class type = (Class) ReflectionCache.loadClass(classId,
                     (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                     ExpandableListView.getPackedPositionType(0L) + 63);
               Class[] parameterTypes = new Class[2];
               parameterTypes[1] = parameterTypes[0] = int.class;
               method = type.getMethod("u", parameterTypes);
               methodCache.put(-574321499, method);
            }
            length = (Integer) ((Method) method).invoke(null, args);
         } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
               throw cause;
            }
            throw thrown;
         }

         int fromBytes;
         // A result of -1 selects the byte-table path; any other value is used directly as the
         // character count.
         if (length == -1) {
            int counter = decodeSeed + 111;
            decodeMix = counter % 128;
            int parity = counter % 2;
            fromBytes = 1;
         } else {
            fromBytes = 0;
         }

         if (fromBytes != 0) {
            int counter = decodeSeed + 103;
            decodeMix = counter % 128;
            if ((counter % 2 == 0 ? 1 : 0) != 0) {
               throw null;
            }

            // Builds a decoded copy by passing each byte through reflective method w(int); only
            // the local data changes, and encodedBytes stays as set.
            byte[] data = encodedBytes;
            if (data != null) {
               int dataLength = data.length;
               byte[] decoded = new byte[dataLength];
               for (int i = 0; i < dataLength; i++) {
                  byte value = data[i];
                  byte decodedValue;
                  try {
                     Object[] args = {(int) value};
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(1580686614);
                     if (method == null) {
                        int classId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 5566;
                        char classKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                              (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 65))
                              .getMethod("w", int.class);
                        methodCache.put(1580686614, method);
                     }
                     decodedValue = (Byte) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw thrown;
                  }
                  decoded[i] = decodedValue;
               }
               data = decoded;
            }

            // Length is read from one entry of encodedBytes, at an index returned by u(indexSeed,
            // indexKey); the counter parity picks which of two formulas combines it with
            // lengthKey.
            if (data != null) {
               int branchCounter = decodeSeed + 17;
               decodeMix = branchCounter % 128;
               int decodedLength;
               if ((branchCounter % 2 == 0 ? 0 : 1) != 1) {
                  byte[] source = encodedBytes;
                  int currentIndexKey = indexKey;
                  int index;
                  try {
                     Object[] args = new Object[2];
                     args[1] = currentIndexKey;
                     args[0] = indexSeed;
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(-574321499);
                     if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 430,
                              (char) KeyEvent.keyCodeFromString(""),
                              62 - (byte) KeyEvent.getModifierMetaStateMask());
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("u", parameterTypes);
                        methodCache.put(-574321499, method);
                     }
                     index = (Integer) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw thrown;
                  }
                  decodedLength = (byte) (int) (source[index] & 0x6f5138890685b842L)
                        % (int) (StatusLightTypeProxy.lengthKey | 0x6f5138890685b842L);
               } else {
                  byte[] source = encodedBytes;
                  int currentIndexKey = indexKey;
                  int index;
                  try {
                     Object[] args = new Object[2];
                     args[1] = currentIndexKey;
                     args[0] = indexSeed;
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(-574321499);
                     if (method == null) {
                        int classId = (ViewConfiguration.getPressedStateDuration() >> 16) + 430;
                        char classKey = (char) (TextUtils.indexOf("", '0') + 1);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                              (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 64);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("u", parameterTypes);
                        methodCache.put(-574321499, method);
                     }
                     index = (Integer) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     Throwable cause = thrown.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw thrown;
                  }
                  decodedLength = (byte) (int) (source[index] ^ 0x6f5138890685b842L)
                        + (int) (StatusLightTypeProxy.lengthKey ^ 0x6f5138890685b842L);
               }
               // Truncated to a byte, so this path yields at most 127 characters, and a negative
               // result means no characters.
               length = (byte) decodedLength;
            } else {
               length = (short) ((short) (int) (encodedShorts[indexSeed + (int) (indexKey ^ 0x6f5138890685b842L)]
                     ^ 0x6f5138890685b842L)
                     + (int) (StatusLightTypeProxy.lengthKey ^ 0x6f5138890685b842L));
            }
         }

         // When length is zero or negative, nothing is appended and result[0] receives an empty
         // string.
         if (length > 0) {
            // Starts at the last entry of the run; the loop below reads with index--, so
            // characters come from the table in reverse order.
            state.index = indexSeed + length - 2 + (int) (indexKey ^ 0x6f5138890685b842L)
                  + (fromBytes != 0 ? 1 : 0);
            int currentCharKey = StatusLightTypeProxy.charKey;
            Object firstChar;
            // The first character comes from reflective method x(Object, int, int, Object), called
            // with state, firstCharSeed, charKey and builder; afterwards state.current is appended
            // to the builder it returns.
            try {
               Object[] args = new Object[4];
               args[3] = builder;
               args[2] = currentCharKey;
               args[1] = firstCharSeed;
               args[0] = state;
               Map methodCache = ReflectionCache.methodCache;
               Object method = methodCache.get(-406894043);
               if (method == null) {
                  Class type = (Class) ReflectionCache.loadClass(6789 - (ViewConfiguration.getTapTimeout() >> 16),
                        (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 54523),
                        65 - TextUtils.indexOf("", "", 0, 0));
                  Class[] parameterTypes = new Class[4];
                  parameterTypes[0] = Object.class;
                  parameterTypes[2] = parameterTypes[1] = int.class;
                  parameterTypes[3] = Object.class;
                  method = type.getMethod("x", parameterTypes);
                  methodCache.put(-406894043, method);
               }
               firstChar = ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               Throwable cause = thrown.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw thrown;
            }
            ((StringBuilder) firstChar).append(state.current);
            // Each later character is computed from the previous one, so the first character must
            // be in place before the loop.
            state.previous = state.current;

            byte[] data = encodedBytes;
            if ((data != null ? 0 : 1) == 0) {
               int counter = decodeMix + 71;
               decodeSeed = counter % 128;
               int dataLength;
               byte[] decoded;
               if ((counter % 2 != 0 ? 1 : 0) != 1) {
                  dataLength = data.length;
                  decoded = new byte[dataLength];
               } else {
                  dataLength = data.length;
                  decoded = new byte[dataLength];
               }
               int i = 0;
               while ((i < dataLength ? 7 : 57) != 57) {
                  int loopCounter = decodeSeed + 71;
                  decodeMix = loopCounter % 128;
                  if (loopCounter % 2 == 0) {
                     decoded[i] = (byte) (int) (data[i] + 8021254572494665794L);
                     i /= 0;
                     continue;
                  }
                  decoded[i] = (byte) (int) (data[i] ^ 0x6f5138890685b842L);
                  i++;
               }
               data = decoded;
            }

            int useBytes = data != null ? 1 : 0;
            // Count starts at 1 because one character is already appended; a length of 3 gives the
            // first character plus two from the loop.
            state.count = 1;
            while ((state.count < length ? 1 : 0) == 1) {
               if (useBytes != 0) {
                  byte value = (byte) (int) (encodedBytes[state.index--] ^ 0x6f5138890685b842L);
                  // Delta step: e.g. previous 65, (byte)(value + offset) of 5 and mask 1 give 65 +
                  // (5 ^ 1) = 69.
                  state.current = (char) (state.previous + ((byte) (value + offset) ^ mask));
               } else {
                  short value = (short) (int) (encodedShorts[state.index--] ^ 0x6f5138890685b842L);
                  state.current = (char) (state.previous + ((short) (value + offset) ^ mask));
               }
               builder.append(state.current);
               state.previous = state.current;
               state.count++;
            }
         }

         // The result is handed back through the one-element array, which the caller reads and
         // casts as result[0].
         result[0] = builder.toString();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      lookupMix = 1;
      // Tables must exist before the first decodeString below.
      initDecodeTables();

      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      Object[] result = new Object[1];
      // Each name is decoded, interned and passed to the auto-numbered constructor; this order
      // gives RedLED 0, GreenLED 1, BlueLED 2 and WhiteLED 3.
      decodeString((short) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1), 1279374830 - View.MeasureSpec.getMode(0), (byte) (-79 - (ViewConfiguration.getFadingEdgeLength() >> 16)), 1868293574 + TextUtils.indexOf("", '0', 0, 0), (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 95, result);
      RedLED = new StatusLightTypeProxy(((String) result[0]).intern());

      double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      result = new Object[1];
      decodeString((short) View.resolveSizeAndState(0, 0, 0), 1279374836 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), (byte) (-29 - Color.red(0)), 1868293562 - (ViewConfiguration.getPressedStateDuration() >> 16), -95 - View.getDefaultSize(0, 0), result);
      GreenLED = new StatusLightTypeProxy(((String) result[0]).intern());

      result = new Object[1];
      decodeString((short) (-1 - MotionEvent.axisFromString("")), 1279374844 - (android.os.Process.myPid() >> 22), (byte) (-128 - View.resolveSize(0, 0)), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1868293557, -95 - View.resolveSizeAndState(0, 0, 0), result);
      BlueLED = new StatusLightTypeProxy(((String) result[0]).intern());

      result = new Object[1];
      decodeString((short) (ViewConfiguration.getKeyRepeatDelay() >> 16), KeyEvent.keyCodeFromString("") + 1279374851, (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11), (ViewConfiguration.getFadingEdgeLength() >> 16) + 1868293578, (ViewConfiguration.getDoubleTapTimeout() >> 16) - 95, result);
      WhiteLED = new StatusLightTypeProxy(((String) result[0]).intern());

      // Listed in value order, so the fast path in swigToEnum succeeds for 0 through 3.
      swigValues = new StatusLightTypeProxy[]{RedLED, GreenLED, BlueLED, WhiteLED};
      // Resets auto-numbering once all constants exist.
      swigNext = 0;
      int counter = lookupSeed + 89;
      lookupMix = counter % 128;
      int parity = counter % 2;
   }

}
