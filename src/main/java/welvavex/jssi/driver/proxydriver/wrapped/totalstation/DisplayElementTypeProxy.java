/*
 * Defines two enum-like constants, each pairing a name string with an int value, and maps an int
 * value back to its constant. The static initializer first loads three key fields, then builds
 * each constant's name through decodeString and stores both constants in swigValues, the table
 * that swigToEnum searches. decodeString runs a per-character loop whose index steps come from
 * methods looked up by reflection and cached in a shared map, and it hands back its result through
 * a one-element array. The static counters rotation, phase, ringBase and ringSlot are updated by
 * several methods and feed branch checks.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

/**
 * 
 * Wrapper class for a SWIG enum.
 *  
 */
public final class DisplayElementTypeProxy {

   /**
    * 
    * 
    * @return SWIG value of this enum.
    */
   public final int swigValue() {
         int seed = phase + 89;
         rotation = seed % 128;
         if (seed % 2 == 0) {
            throw null;
         }
         rotation = (phase + 23) % 128;
         // Returns the value fixed at construction; the counter updates above never change it.
         return swigValue;
   }

   /**
    * 
    * 
    * @return String representation of this enum.
    */
   @Override
   public final String toString() {
         rotation = (phase + 101) % 128;
         phase = (rotation + 57) % 128;
         return swigName;
   }

   /**
    * 
    * 
    * @param swigValue - SWIG enum value
    *
    * @return Wrapper class for given SWIG enum value.
    */
   public static DisplayElementTypeProxy swigToEnum(final int swigValue) {
      // Fast path: when values were assigned in order from zero, a constant's value equals its
      // position in swigValues, so for example a value of 1 indexes DET_Bitmap directly.
      if ((swigValue < swigValues.length) && (swigValue >= 0)) {
         int seed = phase + 113;
         rotation = seed % 128;
         if (seed % 2 == 0) {
            throw null;
         }
         if (swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
         }
      }
      // Fallback linear scan for values that do not match their array position, such as values
      // given explicitly through the two-argument constructor.
      for (int i = 0; i < swigValues.length; i++) {
         rotation = (phase + 51) % 128;
         if (swigValues[i].swigValue == swigValue) {
            rotation = (phase + 43) % 128;
            return swigValues[i];
         }
      }
      // No constant matched, so a message is built from two decoded text parts, the class and the
      // requested value, and an IllegalArgumentException is thrown.
      StringBuilder message = new StringBuilder();
      char stringKey = (char)(ViewConfiguration.getPressedStateDuration() >> 16);
      int intKey = ViewConfiguration.getWindowTouchSlop() >> 8;
      Object[] params = new Object[1];
      decodeString(stringKey, "", intKey, "\000\000\000\000", "", params);
      message.append(((String)params[0]).intern()).append(DisplayElementTypeProxy.class);
      char stringKey1 = (char)(-1 - (byte) KeyEvent.getModifierMetaStateMask());
      int intKey1 = -1 - TextUtils.indexOf("", '0', 0, 0);
      Object[] params1 = new Object[1];
      decodeString(stringKey1, "", intKey1, "\000\000\000\000", "", params1);
      message.append(((String)params1[0]).intern()).append(swigValue);
      throw new IllegalArgumentException(message.toString());
   }

   /**
    * 
    * 
    * @param swigName - Name as string
    */
   private DisplayElementTypeProxy(final String swigName) {
      this.swigName = swigName;
      // Takes the next sequential value and advances the counter, so name-only constants built one
      // after another get consecutive values.
      this.swigValue = swigNext++;
   }

   /**
    * 
    * 
    * @param swigName - Name as string
    * @param swigValue - SWIG value
    */
   private DisplayElementTypeProxy(final String swigName, final int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      // Numbering continues after an explicit value, so a later name-only constant receives
      // swigValue + 1.
      swigNext = swigValue+1;
   }

   /**
    * 
    * 
    * @param swigName - Name as string
    * @param swigEnum - enum whose SWIG value is taken over
    */
   private DisplayElementTypeProxy(final String swigName, final DisplayElementTypeProxy swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      // Reuses the value of an existing constant, so two names share one value, and numbering
      // resumes after it.
      swigNext = this.swigValue+1;
   }


   private final String swigName;
   private final int swigValue;
   private static int swigNext = 0;
   /**
    * Lookup table for swigToEnum, filled at the end of static initialization.
    */
   private static DisplayElementTypeProxy[] swigValues;
   public static final DisplayElementTypeProxy DET_Text;
   public static final DisplayElementTypeProxy DET_Bitmap;

   // Counters driving the opaque branch checks of this class.
   private static int ringBase = 1;
   private static int ringSlot;
   private static int rotation = 1;
   private static int phase;

   /**
    * Key fields read in decodeString's per-character step; they must be set by initConstants
    * before any decodeString call.
    */
   private static long keyLong;
   private static int keyInt;
   private static char keyChar;

   static void initConstants() {
      keyLong = -2358001828149100395L;
      keyInt = -1653374827;
      keyChar = '\uc43b';
   }

   /**
    * Decodes an obfuscated string constant and stores the result in params[0].
    */
   private static void decodeString(char stringKey, String encryptedStr, int intKey, String byteLenIntArray, String byteLenCharArray, Object[] params) {
      // Any failure, including one raised inside a reflectively invoked method, is rethrown
      // through sneakyThrow without being wrapped.
      try {
         int factor = 32718;
         char[] byteLenCharArrayChars = byteLenCharArray != null ? byteLenCharArray.toCharArray() : null;
         char[] byteLenIntArrayChars = byteLenIntArray != null ? byteLenIntArray.toCharArray() : null;
         char[] encStringChars;
         if (encryptedStr != null) {
            int seed = ringBase + 93;
            ringSlot = seed % 128;
            if (seed % 2 != 0) {
               encryptedStr.toCharArray();
               throw null;
            }
            encStringChars = encryptedStr.toCharArray();
         } else {
            encStringChars = null;
         }
         // Holds the running index and a value read back after the reflective calls; one instance
         // serves the whole loop.
         CipherState loopState = new CipherState();
         // Working copies keep the caller's strings untouched; one char of each copy is then
         // adjusted by the two keys.
         char[] xorBlock1 = new char[byteLenCharArrayChars.length];
         char[] xorBlock2 = new char[byteLenIntArrayChars.length];
         System.arraycopy(byteLenCharArrayChars, 0, xorBlock1, 0, byteLenCharArrayChars.length);
         System.arraycopy(byteLenIntArrayChars, 0, xorBlock2, 0, byteLenIntArrayChars.length);
         xorBlock1[0] ^= stringKey;
         xorBlock2[2] += (char) intKey;
         char[] encStringCharsInt = new char[encStringChars.length];
         loopState.index = 0;
         // Produces one output char per input char and ends when loopState.index reaches the input
         // length.
         while (loopState.index < encStringChars.length) {
            ringSlot = (ringBase + 73) % 128;
            Map methodCache;
            int keyIndex;
            int swapIndex;
            try {
               // Each method is resolved once per cache key and reused on later iterations and
               // later calls, since the map is static.
               methodCache = ReflectionCache.methodCache;
               Object keyIndexMethod = methodCache.get(1092375487);
               if (keyIndexMethod == null) {
                  long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                  int classId = 5758 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                  char classKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                  float maxVolume = AudioTrack.getMaxVolume();
                  keyIndexMethod = ((Class) ReflectionCache.loadClass(classId, classKey,
                        66 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                        .getMethod("", Object.class);
                  methodCache.put(1092375487, keyIndexMethod);
               }
               // The result is used as an index into xorBlock2.
               keyIndex = (Integer) ((Method) keyIndexMethod).invoke(null, new Object[] { loopState });
               Object swapIndexMethod = methodCache.get(1804710405);
               if (swapIndexMethod == null) {
                  swapIndexMethod = ((Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 3949,
                        (char) (android.os.Process.getGidForName("") + 1), 64 - View.getDefaultSize(0, 0)))
                        .getMethod("", Object.class);
                  methodCache.put(1804710405, swapIndexMethod);
               }
               swapIndex = (Integer) ((Method) swapIndexMethod).invoke(null, new Object[] { loopState });
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // Mixes the key char at position index mod 4 with a block char; the invoked method's
            // return value is discarded.
            int mixed = xorBlock1[loopState.index % 4] * factor;
            char blockChar = xorBlock2[keyIndex];
            try {
               Object mixMethod = methodCache.get(-1996314309);
               if (mixMethod == null) {
                  Class mixClass = (Class) ReflectionCache.loadClass(4533 - Color.red(0),
                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        KeyEvent.normalizeMetaState(0) + 64);
                  mixMethod = mixClass.getMethod("", new Class[] { Object.class, int.class, int.class });
                  methodCache.put(-1996314309, mixMethod);
               }
               ((Method) mixMethod).invoke(null, new Object[] { loopState, mixed, (int) blockChar });
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int product = xorBlock1[swapIndex] * factor;
            char blockChar2 = xorBlock2[keyIndex];
            char combined;
            try {
               Object combineMethod = methodCache.get(-168199822);
               if (combineMethod == null) {
                  double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  Class combineClass = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1
                        : degrees == 0.0 ? 0 : -1) + 493,
                        (char) (5643 - View.getDefaultSize(0, 0)),
                        (ViewConfiguration.getTouchSlop() >> 8) + 65);
                  combineMethod = combineClass.getMethod("", new Class[] { int.class, int.class });
                  methodCache.put(-168199822, combineMethod);
               }
               combined = (Character) ((Method) combineMethod).invoke(null, new Object[] { product, (int) blockChar2 });
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // Writes both blocks at swapIndex, so the chars produced later depend on the earlier
            // steps.
            xorBlock2[swapIndex] = combined;
            char stateChar = xorBlock1[swapIndex] = loopState.value;
            int index = loopState.index;
            // The output char is the input char XORed with the state char and the three key
            // fields, each first XORed with the same 64-bit mask; the casts keep only the low 16
            // bits.
            long mixedKey = stateChar ^ encStringChars[index] ^ (keyLong ^ 0xdf46b1d49d738095L);
            encStringCharsInt[index] = (char) (int) ((int) (keyInt ^ 0xdf46b1d49d738095L) ^ mixedKey
                  ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
            loopState.index = index + 1;
         }
         // The method returns nothing, so the string travels back through params[0]; callers
         // intern it.
         params[0] = new String(encStringCharsInt);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

      static {
         // Must run first, because decodeString reads keyLong, keyInt and keyChar.
         initConstants();
         char keyChar = (char)(-1 - TextUtils.lastIndexOf("", '0'));
         long keyLong = ViewConfiguration.getGlobalActionKeyTimeout();
         final int keyInt = ((int)(keyLong == 0L ? 0L : (keyLong < 0L ? -1L : 1L)) - 1);
         Object[] params = new Object[1];
         decodeString(keyChar, "", keyInt, "\000\000\000\000", "", params);
         // The name-only constructor is used with swigNext starting at 0, so DET_Text gets value 0
         // and DET_Bitmap gets value 1.
         DET_Text = new DisplayElementTypeProxy(((String)params[0]).intern());
         char keyChar1 = (char)(TextUtils.getCapsMode("", 0, 0));
         int keyInt1 = (int)(ViewConfiguration.getScrollBarFadeDuration()) >> 16;
         Object[] params1 = new Object[1];
         decodeString(keyChar1, "", keyInt1, "\000\000\000\000", "", params1);
         DET_Bitmap = new DisplayElementTypeProxy(((String)params1[0]).intern());
         DisplayElementTypeProxy[] parameters = new DisplayElementTypeProxy[] { DET_Text, DET_Bitmap };
         // Array order matches the values, which lets swigToEnum take its fast path.
         swigValues = parameters;
         // Resets the counter once both constants exist.
         swigNext = 0;
         int seed = rotation + 87;
         phase = seed % 128;
         if (seed % 2 != 0) {
            int unused = 75 / 0;
         }
   }
   
   /**
    * Rethrows any Throwable without declaring it: the cast to T is erased at runtime, so checked
    * exceptions pass through unchanged and no RuntimeException is ever returned.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T { throw (T)t; }
   

}
