/*
 * Represents a two-valued enumeration as final objects. Each constant's name is built at class
 * load by decodeString, and its integer value comes from a shared counter, swigNext, that the
 * constructors advance. The static initializer creates JTT_VariableDirection and then
 * JTT_PresetDirection, so they receive 0 and 1, and stores them in swigValues. swigToEnum searches
 * swigValues to map native integers back to these objects. decodeString copies characters from
 * sourceChars and passes each through methods looked up by reflection, which are cached by integer
 * key in ReflectionCache.methodCache; it then rotates, reverses and shifts the characters as its
 * key array directs.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

public final class JoystickTurnTypeProxy {
   // Counters stepped by obfuscation padding.
   private static int rollingIndexA;
   private static int rollingIndexB = 1;
   /**
    * Character source that decodeString copies from; initSourceChars must set it before any
    * decodeString call.
    */
   private static char[] sourceChars;
   private static int rollingIndexC;
   public static final JoystickTurnTypeProxy JTT_VariableDirection;
   public static final JoystickTurnTypeProxy JTT_PresetDirection;
   /**
    * Holds the constants in value order; swigToEnum first tries a value as an index into this
    * array.
    */
   private static JoystickTurnTypeProxy[] swigValues;
   /**
    * Value that the one-argument constructor assigns next; the other two constructors set it to
    * one past the value they store.
    */
   private static int swigNext;
   private static int rollingIndexD;
   private final String swigName;
   private final int swigValue;

   static {
      rollingIndexD = 1;
      // Must run before the decodeString calls below, because decodeString reads sourceChars.
      initSourceChars();
      int[] variableKeySpec = {};
      Object[] variableResult = new Object[1];
      decodeString("", false, variableKeySpec, variableResult);
      // Created first, so it takes swigNext 0 and the following constant takes 1.
      JTT_VariableDirection = new JoystickTurnTypeProxy(((String) variableResult[0]).intern());
      int[] presetKeySpec = {};
      Object[] presetResult = new Object[1];
      decodeString("", false, presetKeySpec, presetResult);
      JTT_PresetDirection = new JoystickTurnTypeProxy(((String) presetResult[0]).intern());
      // The array order matches the values, which lets swigToEnum's index lookup succeed for both
      // constants.
      swigValues = new JoystickTurnTypeProxy[]{JTT_VariableDirection, JTT_PresetDirection};
      swigNext = 0;
      int counter = rollingIndexC + 7;
      rollingIndexD = counter % 128;
      int parity = counter % 2;
   }

   static void initSourceChars() {
      sourceChars = new char[]{};
   }

   // Builds an obfuscated string from sourceChars; keySpec holds offset, length, delta and rotation.
   private static void decodeString(String xstr, boolean reverse, int[] keySpec, Object[] result) {
      // Every failure, including one from a reflective call, ends in the catch at the bottom and
      // leaves through sneakyThrow without being wrapped.
      try {
         // mask starts as xstr itself and becomes its bytes only when xstr is non-null; a null
         // xstr leaves maskBytes null, so the mask pass below is skipped.
         Object mask = xstr;
         int counter = rollingIndexA;
         int next = counter + 95;
         rollingIndexB = next % 128;
         readMask: {
            if ((next % 2 == 0 ? 9 : 96) != 9) {
               if (xstr == null) {
                  break readMask;
               }
            } else {
               int trap = 3 / 0;
               if (xstr == null) {
                  break readMask;
               }
            }
            counter += 59;
            rollingIndexB = counter % 128;
            int parity = counter % 2;
            mask = xstr.getBytes("");
         }
         byte[] maskBytes = (byte[]) mask;
         IndexHolder position = new IndexHolder();
         // keySpec must hold at least four ints: a start offset into sourceChars, a character
         // count, a value subtracted from each character, and a rotation amount.
         int offset = keySpec[0];
         int length = keySpec[1];
         int delta = keySpec[2];
         int rotation = keySpec[3];
         char[] chars = sourceChars;
         Throwable failure;
         decode: {
            // Each source character is replaced by the result of a reflectively loaded one-int
            // method; the Method is looked up once and cached under its key, so later calls skip
            // the lookup.
            if (chars != null) {
               int sourceLength = chars.length;
               char[] converted = new char[sourceLength];
               for (int index = 0; index < sourceLength; index++) {
                  char source = chars[index];
                  char charValue;
                  try {
                     Object[] args = {(int) source};
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(-1162266483);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(2913 - Color.argb(0, 0, 0, 0),
                              (char) (45446 - ExpandableListView.getPackedPositionType(0L)),
                              112 - AndroidCharacter.getMirror('0'))).getMethod("", int.class);
                        methodCache.put(-1162266483, method);
                     }
                     charValue = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break decode;
                  }
                  converted[index] = charValue;
               }
               int counterNext = rollingIndexB + 71;
               rollingIndexA = counterNext % 128;
               int parity = counterNext % 2;
               chars = converted;
            }
            // Only the slice from offset to offset+length is kept; arraycopy throws if that slice
            // runs past the converted array.
            char[] working = new char[length];
            System.arraycopy(chars, offset, working, 0, length);
            // maskBytes must be at least length long. Each position goes through one of two
            // reflective two-int methods, and both also receive the character produced just before
            // it, starting from char 0, so each output depends on the previous one.
            if (maskBytes != null) {
               char[] decoded = new char[length];
               position.index = 0;
               int counterNext = rollingIndexA + 61;
               rollingIndexB = counterNext % 128;
               int parity = counterNext % 2;
               char previous = '\0';
               while (true) {
                  int current = position.index;
                  if (current >= length) {
                     int doneCounter = rollingIndexA + 69;
                     rollingIndexB = doneCounter % 128;
                     int doneParity = doneCounter % 2;
                     working = decoded;
                     break;
                  }
                  int loopCounter = rollingIndexB + 83;
                  rollingIndexA = loopCounter % 128;
                  int loopParity = loopCounter % 2;
                  // A mask byte of 1 selects the method cached under 944061237; any other byte
                  // selects the one cached under -1639993195.
                  if ((maskBytes[current] == 1 ? 0 : 1) != 0) {
                     char encoded = working[current];
                     char charValue;
                     try {
                        Object[] args = new Object[2];
                        args[1] = (int) previous;
                        args[0] = (int) encoded;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-1639993195);
                        if (method == null) {
                           Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop()
                                 >> 8) + 7890, (char) (TextUtils.lastIndexOf("", '0') + 1),
                                 65 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                           Class[] parameterTypes = new Class[2];
                           parameterTypes[1] = parameterTypes[0] = int.class;
                           method = decoderClass.getMethod("", parameterTypes);
                           methodCache.put(-1639993195, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decode;
                     }
                     decoded[current] = charValue;
                  } else {
                     char encoded = working[current];
                     char charValue;
                     try {
                        Object[] args = new Object[2];
                        args[1] = (int) previous;
                        args[0] = (int) encoded;
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(944061237);
                        if (method == null) {
                           int classId = 4661 - (KeyEvent.getMaxKeyCode() >> 16);
                           char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                           long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                           Class decoderClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                 66 - (currentThreadTimeMillis < -1L ? -1
                                 : currentThreadTimeMillis == -1L ? 0 : 1));
                           Class[] parameterTypes = new Class[2];
                           parameterTypes[1] = parameterTypes[0] = int.class;
                           method = decoderClass.getMethod("", parameterTypes);
                           methodCache.put(944061237, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decode;
                     }
                     decoded[current] = charValue;
                  }
                  // The character just written becomes the chained input for the next position.
                  previous = decoded[position.index];
                  try {
                     // The loop has no increment of its own: position.index changes only through
                     // this reflective call, which receives the IndexHolder twice, and the loop
                     // ends once the index reaches length.
                     Object[] args = {position, position};
                     Map methodCache = ReflectionCache.methodCache;
                     Object method = methodCache.get(700061167);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(7825 - TextUtils.getOffsetAfter("", 0),
                              (char) (TextUtils.indexOf("", '0', 0) + 1),
                              (android.os.Process.getThreadPriority(0) + 20 >> 6) + 65))
                              .getMethod("", Object.class, Object.class);
                        methodCache.put(700061167, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break decode;
                  }
               }
            }
            // Rotates left by rotation places, which must not exceed length. For length 5 and
            // rotation 2, split is 3, so copy[0..1] moves to working[3..4] and copy[2..4] to
            // working[0..2], turning abcde into cdeab.
            if (rotation > 0) {
               char[] copy = new char[length];
               System.arraycopy(working, 0, copy, 0, length);
               int split = length - rotation;
               System.arraycopy(copy, 0, working, split, rotation);
               System.arraycopy(copy, rotation, working, 0, split);
            }
            // Reverses the characters; for length 3, abc becomes cba.
            if (reverse) {
               char[] reversed = new char[length];
               position.index = 0;
               int counterNext = rollingIndexB + 21;
               rollingIndexA = counterNext % 128;
               int parity = counterNext % 2;
               while (true) {
                  int current = position.index;
                  if (current >= length) {
                     break;
                  }
                  reversed[current] = working[length - current - 1];
                  current++;
                  position.index = current;
               }
               working = reversed;
            }
            // When delta is positive, every character is lowered by keySpec[2], so 'd' with delta
            // 3 gives 'a'; a zero or negative delta leaves the characters unchanged.
            if ((delta > 0 ? 53 : 47) == 53) {
               int current = 0;
               while (true) {
                  position.index = current;
                  current = position.index;
                  if ((current < length ? 68 : 66) == 66) {
                     break;
                  }
                  working[current] -= keySpec[2];
                  current++;
               }
            }
            // The method returns void, so the string is handed back in result[0]; callers cast it
            // and intern it.
            result[0] = new String(working);
            return;
         }
         // Reached only through a break after a failed reflective call; reflective invocation
         // wraps the invoked method's exception, so the cause is thrown when one is present.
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
    * Maps a native integer to its constant. It first tries the value as an index and accepts that
    * entry if its swigValue matches; otherwise it scans every entry, and with no match it throws
    * IllegalArgumentException with a message built from two decoded strings, the class and the
    * value. For example, 1 hits JTT_PresetDirection by index, while 5 fails the bounds test,
    * matches nothing in the scan and throws.
    */
   public static JoystickTurnTypeProxy swigToEnum(int value) {
      int counter = rollingIndexD + 51;
      int next = counter % 128;
      rollingIndexC = next;
      int parity = counter % 2;
      JoystickTurnTypeProxy[] swigValues = JoystickTurnTypeProxy.swigValues;
      // Negative values, and values at or beyond the array length, skip the index lookup.
      if (value < swigValues.length && (value >= 0 ? 0 : 1) != 1) {
         JoystickTurnTypeProxy proxy = swigValues[value];
         if ((proxy.swigValue == value ? 1 : 0) == 1) {
            next += 73;
            rollingIndexD = next % 128;
            int hitParity = next % 2;
            return proxy;
         }
      }
      // Fallback for values that do not equal their array position.
      int index = 0;
      while (true) {
         JoystickTurnTypeProxy[] values = JoystickTurnTypeProxy.swigValues;
         if ((index < values.length ? 0 : 1) != 0) {
            break;
         }
         JoystickTurnTypeProxy proxy = values[index];
         if (proxy.swigValue == value) {
            return proxy;
         }
         index++;
      }
      StringBuilder builder = new StringBuilder();
      int[] prefixKeySpec = {};
      Object[] prefixResult = new Object[1];
      decodeString("", false, prefixKeySpec, prefixResult);
      StringBuilder withClass = builder.append(((String) prefixResult[0]).intern()).append(JoystickTurnTypeProxy.class);
      int[] suffixKeySpec = {};
      Object[] suffixResult = new Object[1];
      decodeString("", false, suffixKeySpec, suffixResult);
      String message = withClass.append(((String) suffixResult[0]).intern()).append(value).toString();
      throw new IllegalArgumentException(message);
   }

   /**
    * Returns the integer stored for this constant; JoystickTurnTypeVector.add passes this to
    * native code.
    */
   public final int swigValue() {
      int counter = rollingIndexC + 85;
      int next = counter % 128;
      rollingIndexD = next;
      if ((counter % 2 == 0 ? 1 : 0) != 0) {
         throw null;
      }
      int swigValue = this.swigValue;
      next += 31;
      rollingIndexC = next % 128;
      if ((next % 2 != 0 ? 3 : 74) != 74) {
         throw null;
      }
      return swigValue;
   }

   /**
    * Returns the name produced by decodeString when the constant was built.
    */
   @Override
   public final String toString() {
      int counter = rollingIndexD + 91;
      rollingIndexC = counter % 128;
      if ((counter % 2 != 0 ? 1 : 0) != 0) {
         throw null;
      }
      return this.swigName;
   }

   /**
    * Assigns the current counter value and then advances it, so constants built in sequence
    * receive consecutive values.
    */
   private JoystickTurnTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   /**
    * Stores an explicit value and makes the next auto-assigned constant follow it; for example,
    * value 10 sets swigNext to 11.
    */
   private JoystickTurnTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Copies another constant's value, making an alias, and continues the numbering after it.
    */
   private JoystickTurnTypeProxy(String swigName, JoystickTurnTypeProxy swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue + 1;
   }

   /**
    * Rethrows any Throwable, checked or not, without wrapping it, because the cast to T is not
    * checked at run time. The RuntimeException return type lets callers write throw
    * sneakyThrow(e).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
