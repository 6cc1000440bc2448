/*
 * Maps integer codes to the four turning states (starting, turning, stopping, not turning) and
 * back, in the style of a SWIG-wrapped enum. Each state's display name is decoded at class load by
 * decodeName, which runs every character through reflectively loaded helpers that share one
 * DecoderState. The static block must set decodeKey before any name is decoded and must build
 * swigValues before swigToEnum can be used. The counters lastIndex, nextIndex, counter and
 * nextCounter are shared scratch state; each update takes a value mod 128, so they stay in 0 to
 * 127.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public final class TurningStateProxy {

   /**
    * Updated by decodeName together with nextIndex; each takes the other plus a constant, mod 128.
    */
   private static int lastIndex;
   private static int nextIndex = 1;
   private static int counter = 1;
   /**
    * XOR mask for decoded character values; holds no mask until initDecodeKey runs.
    */
   private static long decodeKey;
   public static final TurningStateProxy TS_Starting;
   public static final TurningStateProxy TS_Turning;
   public static final TurningStateProxy TS_Stopping;
   public static final TurningStateProxy TS_NotTurning;
   /**
    * Lookup table in code order; swigToEnum's fast path relies on each entry's swigValue equalling
    * its index.
    */
   private static TurningStateProxy[] swigValues;
   /**
    * Next code handed out by the one-argument constructor; the static block resets it to 0 after
    * the four states exist.
    */
   private static int swigNext;
   private static int nextCounter;
   private final String swigName;
   private final int swigValue;

   private TurningStateProxy(String swigName) {
      super();
      this.swigName = swigName;
      // The post-increment numbers the states 0, 1, 2, 3 in the order the static block creates
      // them.
      this.swigValue = swigNext++;
   }

   // Decodes an encoded name; the decoded string is stored in result[0].
   private static void decodeName(String s, int key, Object[] result) {
      try {
         Object chars;
         if(s != null) {
            int i1 = lastIndex + 105;
            nextIndex = i1 % 128;
            if((i1 % 2 == 0 ? 37 : 6) != 37) {
               chars = s.toCharArray();
            } else {
               chars = s.toCharArray();
               int i2 = 7 / 0;
            }
         } else {
            chars = s;
         }

         // A null input reaches this cast unchanged and then fails at encoded.length with a
         // NullPointerException.
         char[] encoded = (char[])chars;
         // One DecoderState carries the key and the running index through every reflective call in
         // both passes.
         DecoderState state = new DecoderState();
         state.key = key;
         int length = encoded.length;
         long[] values = new long[length];
         state.index = 0;
         Throwable error;
         // Neither loop increments state.index here, so progress through the characters depends on
         // the reflectively invoked method.
         while(true) {
            int index = state.index;
            // This test becomes true once every input character has been transformed; the second
            // pass then builds the output.
            if((index < encoded.length ? 90 : 56) != 90) {
               char[] decoded = new char[length];
               state.index = 0;
               while(true) {
                  int outIndex = state.index;
                  // All characters are copied, so the finished string is published through
                  // result[0] instead of a return value.
                  if(outIndex >= encoded.length) {
                     result[0] = new String(decoded);
                     return;
                  }

                  int i1 = nextIndex + 43;
                  lastIndex = i1 % 128;
                  if(i1 % 2 != 0) {
                     // Each long is narrowed to int and then to char, so only its low 16 bits
                     // reach the output.
                     decoded[outIndex] = (char)(int)values[outIndex];
                     try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        // Resolved methods are stored under fixed integer ids; after the first
                        // lookup, later characters find them in the cache.
                        Object method = cache.get(775407261);
                        if(method == null) {
                           int i2 = (KeyEvent.getMaxKeyCode() >> 16) + 6403;
                           char c = (char)(TextUtils.getOffsetAfter("", 0) + 45469);
                           float scrollFriction = ViewConfiguration.getScrollFriction();
                           method = ((Class)ReflectionCache.loadClass(i2, c,
                                 (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 63))
                                 .getMethod("", Object.class, Object.class);
                           cache.put(775407261, method);
                        }

                        ((Method)method).invoke(null, args);
                     } catch (Throwable e) {
                        error = e;
                        break;
                     }

                     throw null;
                  }

                  decoded[outIndex] = (char)(int)values[outIndex];
                  try {
                     Object[] args = {state, state};
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(775407261);
                     if(method == null) {
                        method = ((Class)ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16783619,
                              (char)(TextUtils.getOffsetBefore("", 0) + 45469), 64 - Color.alpha(0)))
                              .getMethod("", Object.class, Object.class);
                        cache.put(775407261, method);
                     }

                     ((Method)method).invoke(null, args);
                  } catch (Throwable e) {
                     error = e;
                     break;
                  }

                  int i2 = lastIndex + 117;
                  nextIndex = i2 % 128;
                  int i3 = i2 % 2;
               }

               break;
            }

            // First pass: each input character, widened to int, is passed with the state to a
            // helper that returns a long.
            char c = encoded[index];
            Map cache;
            long longValue;
            try {
               Object[] args = new Object[3];
               args[2] = state;
               args[1] = state;
               args[0] = (int)c;
               cache = ReflectionCache.methodCache;
               Object method = cache.get(384477832);
               if(method == null) {
                  method = ((Class)ReflectionCache.loadClass(6467
                        - (ViewConfiguration.getWindowTouchSlop() >> 8),
                        (char)(ViewConfiguration.getScrollBarSize() >> 8), 65 - Color.blue(0)))
                        .getMethod("", int.class, Object.class, Object.class);
                  cache.put(384477832, method);
               }

               longValue = (Long)((Method)method).invoke(null, args);
            } catch (Throwable e) {
               error = e;
               break;
            }

            // The helper's result is unmasked with decodeKey XORed with a fixed constant, so a
            // different decodeKey gives different characters.
            values[index] = longValue ^ (decodeKey ^ 0x2bd551ec2c2ad9a1L);
            try {
               Object[] args = {state, state};
               Object method = cache.get(775407261);
               if(method == null) {
                  int i1 = 6403 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                  char c1 = (char)(45517 - AndroidCharacter.getMirror('0'));
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  method = ((Class)ReflectionCache.loadClass(i1, c1,
                        65 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                        .getMethod("", Object.class, Object.class);
                  cache.put(775407261, method);
               }

               ((Method)method).invoke(null, args);
               continue;
            } catch (Throwable e) {
               error = e;
            }

            break;
         }

         // Reflective calls wrap the real failure, so its cause is rethrown when there is one;
         // otherwise the wrapper itself is rethrown.
         Throwable cause = error.getCause();
         if(cause != null) {
            throw cause;
         }

         throw error;
      } catch (Throwable thrown) {
         // Rethrows without wrapping, so callers see the original exception type even though this
         // method declares none.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Finds the state with the given code, for example 2 gives TS_Stopping, trying a direct index
    * into swigValues before scanning the whole array.
    */
   public static TurningStateProxy swigToEnum(int value) {
      TurningStateProxy[] values = swigValues;
      directLookup: {
         if(value < values.length) {
            int i1 = counter + 99;
            int i2 = i1 % 128;
            nextCounter = i2;
            if(i1 % 2 != 0) {
               int i3 = 34 / 0;
               if((value >= 0 ? 91 : 49) != 91) {
                  break directLookup;
               }
            } else if(value < 0) {
               break directLookup;
            }

            TurningStateProxy proxy = values[value];
            // The direct hit is accepted only when the entry's own code matches; otherwise the
            // linear scan below decides.
            if((proxy.swigValue == value ? 83 : 16) != 16) {
               i2 += 9;
               counter = i2 % 128;
               int i3 = i2 % 2;
               return proxy;
            }
         }
      }

      int index = 0;
      // Fallback scan: returns the first state whose swigValue equals the argument, covering
      // tables whose codes do not match their positions.
      while(true) {
         TurningStateProxy[] allValues = swigValues;
         if(index >= allValues.length) {
            break;
         }

         int i2 = counter;
         int i3 = i2 + 77;
         nextCounter = i3 % 128;
         int i4 = i3 % 2;
         TurningStateProxy proxy = allValues[index];
         if((proxy.swigValue == value ? 59 : 66) != 59) {
            index++;
            continue;
         }

         i2 += 77;
         nextCounter = i2 % 128;
         if(i2 % 2 != 0) {
            int i5 = 7 / 0;
         }

         return proxy;
      }

      // No state matched, for example code 7 against four states, so the message joins a decoded
      // prefix, the class, a decoded separator and the value.
      StringBuilder builder = new StringBuilder();
      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      int key = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 6946;
      Object[] prefix = new Object[1];
      decodeName("", key, prefix);
      StringBuilder message = builder.append(((String)prefix[0]).intern()).append(TurningStateProxy.class);
      int key1 = 20981 - KeyEvent.keyCodeFromString("");
      Object[] separator = new Object[1];
      decodeName("", key1, separator);
      String text = message.append(((String)separator[0]).intern()).append(value).toString();
      throw new IllegalArgumentException(text);
   }

   /**
    * Returns the integer code fixed at construction, the value swigToEnum maps back to this
    * instance.
    */
   public final int swigValue() {
      int i = nextCounter + 125;
      int i1 = counter = i % 128;
      int i2 = i % 2;
      int swigValue = this.swigValue;
      int i3 = i1 + 91;
      nextCounter = i3 % 128;
      if((i3 % 2 != 0 ? 18 : 57) != 18) {
         return swigValue;
      }

      int i4 = 12 / 0;
      return swigValue;
   }

   @Override
   public final String toString() {
      int i = counter;
      int i1 = i + 91;
      nextCounter = i1 % 128;
      int i2 = i1 % 2;
      String swigName = this.swigName;
      int i3 = i + 65;
      nextCounter = i3 % 128;
      int i4 = i3 % 2;
      return swigName;
   }

   static void initDecodeKey() {
      decodeKey = 4865316925562655850L;
   }

   static {
      // Called first so the four names below are decoded with the key already set.
      initDecodeKey();
      int key = KeyEvent.normalizeMetaState(0) + 35251;
      Object[] name = new Object[1];
      decodeName("", key, name);
      TS_Starting = new TurningStateProxy(((String)name[0]).intern());
      int key1 = 19912 - TextUtils.indexOf("", '0', 0, 0);
      Object[] name1 = new Object[1];
      decodeName("", key1, name1);
      TS_Turning = new TurningStateProxy(((String)name1[0]).intern());
      int key2 = 29921 - (android.os.Process.myTid() >> 22);
      Object[] name2 = new Object[1];
      decodeName("", key2, name2);
      TS_Stopping = new TurningStateProxy(((String)name2[0]).intern());
      int key3 = 15937 - (ViewConfiguration.getFadingEdgeLength() >> 16);
      Object[] name3 = new Object[1];
      decodeName("", key3, name3);
      TS_NotTurning = new TurningStateProxy(((String)name3[0]).intern());
      // Stored in code order 0 to 3, matching the indices swigToEnum reads.
      swigValues = new TurningStateProxy[]{TS_Starting, TS_Turning, TS_Stopping, TS_NotTurning};
      // After the four states are built, resetting swigNext restarts automatic numbering at 0.
      swigNext = 0;
      int i4 = counter + 27;
      nextCounter = i4 % 128;
      if((i4 % 2 != 0 ? 62 : 23) != 23) {
         throw null;
      }
   }

   /**
    * Fixes an explicit code and advances swigNext past it, so a later auto-numbered state follows
    * it.
    */
   private TurningStateProxy(String swigName, int swigValue) {
      super();
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Copies another state's code, making this one an alias, and moves swigNext just past that
    * code.
    */
   private TurningStateProxy(String swigName, TurningStateProxy proxy) {
      super();
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
