/*
 * Sends an option code string to the sensor, or rejects null or empty input with an
 * IllegalArgumentException whose message is built from a character table. installOptionCode calls
 * decode, which works in two passes over a shared DecodeCursor. The first pass turns each table
 * character into a long through two reflectively loaded methods. The second pass narrows those
 * longs to chars and joins them into the String placed in result[0]. Loaded Method objects are
 * stored in ReflectionCache.methodCache under integer keys, so each one is looked up once and
 * reused.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.optioncode;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.optioncode.SsiOptionCodeBase;
import welvavex.jssi.internal.DecodeCursor;

public class SsiOptionCode extends SsiOptionCodeBase {

   private static int savedState;
   private static int state = 1;
   private static int tick;
   private static int tock = 1;
   private static char[] encoded = {};
   /**
    * Passed unchanged as the third argument of the per-character transform, together with the
    * position and the seed.
    */
   private static long key = -8114931138855009332L;
   private final BlueBottleSensor sensor;

   public SsiOptionCode(BlueBottleSensor sensor) {
      this.sensor = sensor;
   }

   // Decodes `length` characters of the encoded table starting at `offset` into result[0].
   private static void decode(char seed, int length, int offset, Object[] result) {
      // Everything runs inside one try so that any failure, checked or not, leaves through
      // sneakyThrow with its original type.
      try {
         DecodeCursor cursor = new DecodeCursor();
         long[] values = new long[length];
         cursor.index = 0;
         Throwable error;
         while (true) {
            int index = cursor.index;
            // When the cursor reaches length, the first pass is done; the cursor is reset to 0 so
            // the second pass starts again at the first value.
            if ((index < length ? 0 : 1) != 0) {
               char[] chars = new char[length];
               cursor.index = 0;
               int counter = state + 75;
               savedState = counter % 128;
               while (true) {
                  int parity = counter % 2;
                  int pos = cursor.index;
                  if ((pos < length ? 1 : 0) != 1) {
                     result[0] = new String(chars);
                     return;
                  }
                  // The narrowing cast keeps only the low 16 bits of each decoded long.
                  chars[pos] = (char) (int) values[pos];
                  try {
                     Object[] args = {cursor, cursor};
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(483003341);
                     if (method == null) {
                        // These arguments evaluate the same as those at the second lookup for key
                        // 483003341: an empty axis name gives -1, so 6533 - 1 = 6532; indexOf on
                        // empty strings gives 0, so 32525; a not-found index of -1 gives 63 + 1 =
                        // 64.
                        int classId = TextUtils.indexOf("", "", 0) + 6532;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classId,
                              (char) (32526 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                              64 - (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                              .getMethod("", Object.class, Object.class);
                        methodCache.put(483003341, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     // A failure ends both loops, and the code after the outer loop rethrows it.
                     error = thrown;
                     break;
                  }
                  counter = savedState + 107;
                  state = counter % 128;
               }
               break;
            }
            int counter = state + 53;
            savedState = counter % 128;
            int parity = counter % 2;
            // The first pass reads encoded[offset] through encoded[offset + length - 1].
            char encodedChar = encoded[offset + index];
            Map methodCache;
            long mapped;
            try {
               Object[] args = {(int) encodedChar};
               methodCache = ReflectionCache.methodCache;
               Object method = methodCache.get(880731127);
               if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(5306 - Color.red(0),
                        (char) (36836 - (android.os.Process.myTid() >> 22)),
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 65)).getMethod("", int.class);
                  methodCache.put(880731127, method);
               }
               mapped = (Long) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               error = thrown;
               break;
            }
            // Each character's result depends on its position, the shared key and the seed, so the
            // same table slice gives different text for a different seed.
            long position = cursor.index;
            long mask = SsiOptionCode.key;
            long decoded;
            try {
               Object[] args = new Object[4];
               args[3] = (int) seed;
               args[2] = mask;
               args[1] = position;
               args[0] = mapped;
               Object method = methodCache.get(724185825);
               if (method == null) {
                  Class targetClass = (Class) ReflectionCache.loadClass(7825
                        - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        (char) (-1 - MotionEvent.axisFromString("")), TextUtils.lastIndexOf("", '0', 0) + 66);
                  Class[] paramTypes = new Class[4];
                  Class<Long> longType = long.class;
                  paramTypes[0] = longType;
                  paramTypes[1] = longType;
                  paramTypes[2] = longType;
                  paramTypes[3] = int.class;
                  method = targetClass.getMethod("", paramTypes);
                  methodCache.put(724185825, method);
               }
               decoded = (Long) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               error = thrown;
               break;
            }
            values[index] = decoded;
            try {
               Object[] args = {cursor, cursor};
               Object method = methodCache.get(483003341);
               if (method == null) {
                  method = ((Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 6533,
                        (char) (TextUtils.indexOf("", "") + 32525), 63 - TextUtils.indexOf("", '0', 0, 0)))
                        .getMethod("", Object.class, Object.class);
                  methodCache.put(483003341, method);
               }
               ((Method) method).invoke(null, args);
               // Both loops end only once these cursor calls have moved cursor.index up to length.
               continue;
            } catch (Throwable thrown) {
               error = thrown;
            }
            break;
         }
         // Method.invoke wraps an exception thrown by the target in InvocationTargetException, so
         // the underlying cause is thrown when present.
         Throwable cause = error.getCause();
         if (cause != null) {
            throw cause;
         }
         throw error;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void installOptionCode(String optionCodeString) {
      // Null and empty strings both fall through to the exception below.
      if ((optionCodeString != null ? 1 : 0) != 0) {
         int counter = tick + 51;
         tock = counter % 128;
         int parity = counter % 2;
         if (!optionCodeString.isEmpty()) {
            // prepareCommand is called before sendOptionCode, in the same order as other commands
            // sent to this sensor.
            this.sensor.prepareCommand();
            this.sensor.sendOptionCode(optionCodeString);
            int nextCounter = tock + 125;
            tick = nextCounter % 128;
            int nextParity = nextCounter % 2;
            return;
         }
      }
      // getCapsMode with no requested modes returns 0, so the seed is 17605. A positive maximum
      // volume gives length 1 + 37 = 38. The not-found result -1 gives offset 0.
      char seed = (char) (17605 - TextUtils.getCapsMode("", 0, 0));
      float maxVolume = AudioTrack.getMaxVolume();
      int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 37;
      int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
      Object[] result = new Object[1];
      decode(seed, length, offset, result);
      // intern returns the canonical pooled instance of the decoded message.
      String message = ((String) result[0]).intern();
      throw new IllegalArgumentException(message);
   }

   /**
    * T is erased, so the cast does nothing at run time and the throwable is rethrown as it is; the
    * RuntimeException return type lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
