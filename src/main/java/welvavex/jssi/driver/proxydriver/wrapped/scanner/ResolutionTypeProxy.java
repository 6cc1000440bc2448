/*
 * Enumeration of seven resolution kinds, each paired with the integer code used for native calls
 * and a display name. The static initializer first sets the XOR key, then builds each constant
 * with a name produced by decodeText. The constructor numbers the constants 0 to 6 from swigNext,
 * in declaration order. swigToEnum maps an integer back to its constant, while swigValue and
 * toString expose the code and the name. decodeText resolves its helper methods by reflection once
 * and caches them in ReflectionCache.methodCache, so later decodes skip the lookup.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public final class ResolutionTypeProxy {
   private final String swigName;
   private final int swigValue;
   /**
    * Filled once by the static initializer in construction order, so index i holds the constant
    * whose code is i; swigToEnum reads it.
    */
   private static ResolutionTypeProxy[] swigValues;
   /**
    * Next code handed out by the one-argument constructor; it is 0 before the static block runs
    * and is set back to 0 once all seven constants exist.
    */
   private static int swigNext = 0;
   public static final ResolutionTypeProxy ResolutionType_Angular;
   public static final ResolutionTypeProxy ResolutionType_Spatial;
   public static final ResolutionTypeProxy ResolutionType_PresetAngles;
   public static final ResolutionTypeProxy ResolutionType_PresetSpatials;
   public static final ResolutionTypeProxy ResolutionType_TimeBased;
   public static final ResolutionTypeProxy ResolutionType_Speed;
   public static final ResolutionTypeProxy ResolutionType_PresetSpeed;
   /**
    * Mixed with a fixed constant in decodeText to mask each transformed character, so it has to be
    * set before the first decode.
    */
   private static long xorKey;
   // Counters driving opaque branch conditions
   private static int cursorA;
   private static int cursorB = 1;
   private static int readCursor = 1;
   private static int writeCursor = 0;

   /**
    * Runs as the first step of class initialization, ahead of every decodeText call in the static
    * block.
    */
   static void initXorKey() {
      xorKey = -7072594582479694864L;
   }

   // Decodes an obfuscated string into out[0] using reflectively resolved helper methods.
   private static void decodeText(String encoded, int seed, Object[] out) {
      try {
         Object source;
         // A null input leaves chars null, so reading its length throws NullPointerException,
         // which the outer catch rethrows.
         if (encoded != null) {
            int counter = cursorA + 113;
            cursorB = counter % 128;
            if (counter % 2 == 0) {
               encoded.toCharArray();
               throw null;
            }

            source = encoded.toCharArray();
         } else {
            source = encoded;
         }

         char[] chars = (char[]) source;
         // Neither loop increments the index itself; each ends only once state.index reaches
         // chars.length, so progress depends on the advance helper that receives this state.
         DecodeState state = new DecodeState();
         state.seed = seed;
         int length = chars.length;
         long[] values = new long[length];
         state.index = 0;
         Throwable failure;
         // First pass: each character goes with the state to a transform helper, and its long
         // result, masked with the key, is stored in values at the current index.
         while (true) {
            int index = state.index;
            if (index >= chars.length) {
               char[] decoded = new char[length];
               state.index = 0;
               // Second pass: narrows each stored value to a char and advances the state in the
               // same way as the first pass.
               while (true) {
                  int outIndex = state.index;
                  if (outIndex >= chars.length) {
                     out[0] = new String(decoded);
                     return;
                  }

                  decoded[outIndex] = (char) (int) values[outIndex];
                  try {
                     Object[] args = {state, state};
                     Map methodCache = ReflectionCache.methodCache;
                     // Helpers are cached under fixed integer keys; on the first miss the class is
                     // loaded through ReflectionCache and the method stored, so later characters
                     // and later decodes reuse it.
                     Object advance = methodCache.get(775407261);
                     if (advance == null) {
                        advance = ((Class) ReflectionCache.loadClass(6403 - View.resolveSize(0, 0),
                              (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 45469),
                              64 - TextUtils.indexOf("", "", 0, 0)))
                              .getMethod("", Object.class, Object.class);
                        methodCache.put(775407261, advance);
                     }

                     ((Method) advance).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break;
                  }

                  int counter = cursorB + 39;
                  cursorA = counter % 128;
                  int parity = counter % 2;
               }

               break;
            }

            int counter = cursorB + 111;
            cursorA = counter % 128;
            int parity = counter % 2;
            char current = chars[index];
            Map methodCache;
            long result;
            try {
               Object[] args = new Object[3];
               args[2] = state;
               args[1] = state;
               args[0] = (int) current;
               methodCache = ReflectionCache.methodCache;
               Object transform = methodCache.get(384477832);
               if (transform == null) {
                  long threadTime = SystemClock.currentThreadTimeMillis();
                  transform = ((Class) ReflectionCache.loadClass(6468
                        - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                        (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                        65 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                        .getMethod("", int.class, Object.class, Object.class);
                  methodCache.put(384477832, transform);
               }

               result = (Long) ((Method) transform).invoke(null, args);
            } catch (Throwable e) {
               failure = e;
               break;
            }

            values[index] = result ^ (xorKey ^ 0x2bd551ec2c2ad9a1L);
            try {
               Object[] args = {state, state};
               Object advance = methodCache.get(775407261);
               if (advance == null) {
                  int classId = 6403 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                  float pointLength = PointF.length(0.0F, 0.0F);
                  advance = ((Class) ReflectionCache.loadClass(classId,
                        (char) (45469 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                        64 - (android.os.Process.myPid() >> 22))).getMethod("", Object.class, Object.class);
                  methodCache.put(775407261, advance);
               }

               ((Method) advance).invoke(null, args);
               continue;
            } catch (Throwable e) {
               failure = e;
            }

            break;
         }

         // Method.invoke wraps a helper's exception in InvocationTargetException, so the wrapped
         // cause is thrown when present, otherwise the failure itself.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }

         throw failure;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Used by the static initializer: each call takes the current swigNext and increments it,
    * giving Angular 0 through PresetSpeed 6.
    */
   private ResolutionTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Pins an explicit code and makes the next auto-numbered constant follow it; value 10 sets
    * swigNext to 11.
    */
   private ResolutionTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Gives a new name to another constant's code; numbering then continues just after that code.
    */
   private ResolutionTypeProxy(String swigName, ResolutionTypeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   public static ResolutionTypeProxy swigToEnum(int swigValue) {
      ResolutionTypeProxy[] values = swigValues;
      // Fast path, valid while index equals code, as it does for the constants built here:
      // swigToEnum(3) returns values[3], PresetSpatials, whose code is 3.
      if (swigValue < values.length && swigValue >= 0) {
         int counter = writeCursor + 43;
         readCursor = counter % 128;
         if (counter % 2 == 0) {
            int value = values[swigValue].swigValue;
            throw null;
         }

         ResolutionTypeProxy proxy = values[swigValue];
         if (proxy.swigValue == swigValue) {
            return proxy;
         }
      }

      // Fallback linear scan for a code that is out of range or not at its own index.
      for (int index = 0; index < swigValues.length; index++) {
         ResolutionTypeProxy proxy = swigValues[index];
         if (proxy.swigValue == swigValue) {
            int counter = writeCursor + 113;
            readCursor = counter % 128;
            int parity = counter % 2;
            return proxy;
         }
      }

      // No constant matched (for example -1 or 7): the message joins decoded text, the class and
      // the requested code, and IllegalArgumentException is thrown.
      StringBuilder builder = new StringBuilder();
      long threadTime = SystemClock.currentThreadTimeMillis();
      byte sign;
      if (threadTime < -1L) {
         sign = -1;
      } else if (threadTime == -1L) {
         sign = 0;
      } else {
         sign = 1;
      }

      Object[] decoded = new Object[1];
      decodeText("", 63948 + sign, decoded);
      builder = builder.append(((String)decoded[0]).intern()).append(ResolutionTypeProxy.class);
      decoded = new Object[1];
      decodeText("", 14923 - ExpandableListView.getPackedPositionType(0L), decoded);
      String message = builder.append(((String)decoded[0]).intern()).append(swigValue).toString();
      throw new IllegalArgumentException(message);
   }

   /**
    * Returns the code fixed at construction; ResolutionTypeVector.add sends it to native code.
    */
   public final int swigValue() {
      int cursor = readCursor;
      int counter = cursor + 61;
      writeCursor = counter % 128;
      int parity = counter % 2;
      int value = this.swigValue;
      int nextCounter = cursor + 9;
      writeCursor = nextCounter % 128;
      int nextParity = nextCounter % 2;
      return value;
   }

   @Override
   public final String toString() {
      int counter = writeCursor + 95;
      readCursor = counter % 128;
      if (counter % 2 == 0) {
         throw null;
      } else {
         return this.swigName;
      }
   }

   static {
      initXorKey();
      // Each seed below is a fixed number offset by the result of a platform call, and each
      // decoded name becomes one constant's name.
      long nanos = SystemClock.elapsedRealtimeNanos();
      byte nanosSign;
      if (nanos < 0L) {
         nanosSign = -1;
      } else if (nanos == 0L) {
         nanosSign = 0;
      } else {
         nanosSign = 1;
      }

      Object[] decoded = new Object[1];
      byte oddFlag = 1;
      decodeText("", 62460 - nanosSign, decoded);
      ResolutionType_Angular = new ResolutionTypeProxy(((String)decoded[0]).intern());
      int adjustment = KeyEvent.keyCodeFromString("");
      decoded = new Object[1];
      decodeText("", 24001 - adjustment, decoded);
      ResolutionType_Spatial = new ResolutionTypeProxy(((String)decoded[0]).intern());
      int metric = ViewConfiguration.getScrollBarSize();
      decoded = new Object[1];
      decodeText("", 33301 - (metric >> 8), decoded);
      ResolutionType_PresetAngles = new ResolutionTypeProxy(((String)decoded[0]).intern());
      adjustment = Drawable.resolveOpacity(0, 0);
      decoded = new Object[1];
      decodeText("", 59029 - adjustment, decoded);
      ResolutionType_PresetSpatials = new ResolutionTypeProxy(((String)decoded[0]).intern());
      float minVolume = AudioTrack.getMinVolume();
      byte sign;
      if (minVolume > 0.0F) {
         sign = 1;
      } else if (minVolume == 0.0F) {
         sign = 0;
      } else {
         sign = -1;
      }

      decoded = new Object[1];
      decodeText("", 52837 - sign, decoded);
      ResolutionType_TimeBased = new ResolutionTypeProxy(((String)decoded[0]).intern());
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      if (packedPosition < 0L) {
         sign = -1;
      } else if (packedPosition == 0L) {
         sign = 0;
      } else {
         sign = 1;
      }

      decoded = new Object[1];
      decodeText("", 25031 - sign, decoded);
      ResolutionType_Speed = new ResolutionTypeProxy(((String)decoded[0]).intern());
      metric = TextUtils.getOffsetAfter("", 0);
      decoded = new Object[1];
      decodeText("", 61001 - metric, decoded);
      ResolutionType_PresetSpeed = new ResolutionTypeProxy(((String)decoded[0]).intern());
      // Array order matches construction order, so each constant's index equals its code, which
      // the fast path in swigToEnum relies on.
      ResolutionTypeProxy[] values = new ResolutionTypeProxy[]{ResolutionType_Angular, ResolutionType_Spatial, ResolutionType_PresetAngles, ResolutionType_PresetSpatials, ResolutionType_TimeBased, ResolutionType_Speed, ResolutionType_PresetSpeed};
      swigValues = values;
      // Resets the counter so that any later auto-numbered construction starts from 0.
      swigNext = 0;
      int counter = writeCursor + 119;
      readCursor = counter % 128;
      byte parityFlag = oddFlag;
      if (counter % 2 == 0) {
         parityFlag = 0;
      }

      if (parityFlag == 0) {
         throw null;
      }
   }

   /**
    * The cast to T is unchecked and erased, so the original throwable, checked or not, propagates
    * unchanged; the RuntimeException return type only lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
