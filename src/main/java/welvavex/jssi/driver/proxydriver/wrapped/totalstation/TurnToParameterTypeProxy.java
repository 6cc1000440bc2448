/*
 * Defines a fixed set of three turn-to parameter constants (angle, horizontal angle, vertical
 * angle), each with a display name and an integer value, and converts between the two. The static
 * initializer first calls initKeys, then builds each constant's name with decryptString and
 * creates the constants in order, so the auto-numbering constructor gives them consecutive values
 * from swigNext. swigToEnum maps an integer back to its constant, trying a direct array index
 * before a linear scan, and throws IllegalArgumentException when nothing matches. The stateIndex
 * counters are shared mutable statics that several methods update, but none of them changes the
 * value a method returns.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.CipherState;

public final class TurnToParameterTypeProxy {
   public static final TurnToParameterTypeProxy TTPT_Angle;
   public static final TurnToParameterTypeProxy TTPT_HorizontalAngle;
   public static final TurnToParameterTypeProxy TTPT_VerticalAngle;
   /**
    * Each update stores a sum taken modulo 128, so these counters stay in 0..127; elsewhere they
    * are only tested for parity or fed into the next counter update.
    */
   private static int stateIndexD = 1;
   /**
    * keyChar, keyLong and keyInt are set only by initKeys; decryptString XORs each with the same
    * 64-bit constant and folds all three into every output character, so initKeys must run before
    * any decoding.
    */
   private static char keyChar;
   private static int stateIndexB = 1;
   private static long keyLong;
   private static int stateIndexA = 0;
   private static int keyInt;
   private static int stateIndexC = 0;
   /**
    * swigValue is the constant's integer identity used by swigToEnum, and swigName is what
    * toString returns.
    */
   private final int swigValue;
   private final String swigName;
   /**
    * Holds the constants in declaration order; swigToEnum reads it both by index and by scanning.
    */
   private static TurnToParameterTypeProxy[] swigValues;
   /**
    * Next value handed out by the one-argument constructor; it is a default-zero static before the
    * initializer runs and is set back to 0 at its end.
    */
   private static int swigNext;

   // Decodes an obfuscated string through reflectively loaded helper methods and stores it in result[0].
   private static void decryptString(char seed, String input, int shift, String table, String key, Object[] result) {
      try {
         int counter = stateIndexB + 39;
         stateIndexA = counter % 128;
         Object keySource;
         if ((counter % 2 != 0 ? 0 : 1) != 1) {
            int trap = 4 / 0;
            if (key == null) {
               keySource = key;
            } else {
               keySource = key.toCharArray();
            }
         } else if (key == null) {
            keySource = key;
         } else {
            keySource = key.toCharArray();
         }
         // A null key, table or input leaves the matching array null, so the later length read
         // throws NullPointerException, which the outer catch passes on unchecked.
         char[] keyChars = (char[]) keySource;
         Object tableSource;
         if (table != null) {
            tableSource = table.toCharArray();
            int next = stateIndexA + 109;
            stateIndexB = next % 128;
            int parity = next % 2;
         } else {
            tableSource = table;
         }
         char[] tableChars = (char[]) tableSource;
         Object inputSource;
         if ((input != null ? 1 : 0) != 1) {
            inputSource = input;
         } else {
            int next = stateIndexB + 93;
            stateIndexA = next % 128;
            int parity = next % 2;
            inputSource = input.toCharArray();
         }
         char[] inputChars = (char[]) inputSource;
         CipherState cipherState = new CipherState();
         int keyLength = keyChars.length;
         char[] keyCopy = new char[keyLength];
         int tableLength = tableChars.length;
         char[] tableCopy = new char[tableLength];
         // The loop writes into keyCopy and tableCopy, so working on copies leaves keyChars and
         // tableChars unchanged.
         System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
         System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
         // The key needs at least one character and the table at least three, or these two writes
         // throw ArrayIndexOutOfBoundsException.
         keyCopy[0] ^= seed;
         tableCopy[2] += (char) shift;
         int inputLength = inputChars.length;
         char[] decodedChars = new char[inputLength];
         // cipherState.position is the loop index: each pass decodes the character at that
         // position and then advances it by one.
         cipherState.position = 0;
         Throwable failure;
         while (true) {
            // Once position reaches the input length, the finished characters become a String that
            // is returned through result[0], because the method itself returns void.
            if ((cipherState.position < inputLength ? 0 : 1) != 0) {
               String decoded = new String(decodedChars);
               int next = stateIndexA + 59;
               stateIndexB = next % 128;
               if ((next % 2 == 0 ? 1 : 0) == 1) {
                  throw null;
               }
               result[0] = decoded;
               return;
            }
            int next = stateIndexB + 77;
            stateIndexA = next % 128;
            int parity = next % 2;
            Map methodCache;
            int firstIndex;
            int secondIndex;
            try {
               Object[] args = {cipherState};
               methodCache = ReflectionCache.methodCache;
               // Each helper Method is looked up once through ReflectionCache.loadClass and
               // getMethod, then cached in methodCache under a fixed integer key, so later passes
               // skip the lookup.
               Object method = methodCache.get(1092375487);
               if (method == null) {
                  method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 5760,
                        (char) View.combineMeasuredStates(0, 0), TextUtils.lastIndexOf("", '0') + 66))
                        .getMethod("", Object.class);
                  methodCache.put(1092375487, method);
               }
               // firstIndex and secondIndex come from helpers that receive the shared cipherState,
               // and they pick the tableCopy and keyCopy slots used in this pass.
               firstIndex = (Integer) ((Method) method).invoke(null, args);
               Object[] secondArgs = {cipherState};
               Object secondMethod = methodCache.get(1804710405);
               if (secondMethod == null) {
                  secondMethod = ((Class) ReflectionCache.loadClass(3949
                        - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        (char) TextUtils.getTrimmedLength(""), 64 - TextUtils.getOffsetBefore("", 0)))
                        .getMethod("", Object.class);
                  methodCache.put(1804710405, secondMethod);
               }
               secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
            } catch (Throwable caught) {
               // Any failure during lookup or invocation ends the loop and goes to the unwrapping
               // code after it.
               failure = caught;
               break;
            }
            // Key characters are taken in a cycle of four, for example position 5 reads
            // keyCopy[1], so the key must have at least four characters once position reaches 3.
            int scaledKey = keyCopy[cipherState.position % 4] * 32718;
            char tableChar = tableCopy[firstIndex];
            try {
               Object[] args = new Object[3];
               args[2] = (int) tableChar;
               args[1] = scaledKey;
               args[0] = cipherState;
               Object method = methodCache.get(-1996314309);
               if (method == null) {
                  Class loaded = (Class) ReflectionCache.loadClass(4532 - ImageFormat.getBitsPerPixel(0),
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 64);
                  Class[] parameterTypes = new Class[3];
                  parameterTypes[0] = Object.class;
                  parameterTypes[2] = parameterTypes[1] = int.class;
                  method = loaded.getMethod("", parameterTypes);
                  methodCache.put(-1996314309, method);
               }
               ((Method) method).invoke(null, args);
            } catch (Throwable caught) {
               failure = caught;
               break;
            }
            // Uses the same table slot as the previous call but with the key character at
            // secondIndex, and the returned character replaces tableCopy[secondIndex].
            int scaledEntry = keyCopy[secondIndex] * 32718;
            char entryChar = tableCopy[firstIndex];
            char mixed;
            try {
               Object[] args = new Object[2];
               args[1] = (int) entryChar;
               args[0] = scaledEntry;
               Object method = methodCache.get(-168199822);
               if (method == null) {
                  Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout()
                        >> 16) + 493, (char) (TextUtils.lastIndexOf("", '0', 0) + 5644),
                        65 - ExpandableListView.getPackedPositionType(0L));
                  Class[] parameterTypes = new Class[2];
                  parameterTypes[1] = parameterTypes[0] = int.class;
                  method = loaded.getMethod("", parameterTypes);
                  methodCache.put(-168199822, method);
               }
               mixed = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable caught) {
               failure = caught;
               break;
            }
            tableCopy[secondIndex] = mixed;
            // cipherState.current is written into keyCopy and used for this output character, so
            // each character depends on the state left by earlier passes, and the steps cannot be
            // reordered.
            char stateChar = keyCopy[secondIndex] = cipherState.current;
            int position = cipherState.position;
            // The output character is the XOR of the state character, the input character and the
            // three key-derived terms, cut down to its low 16 bits by the char cast.
            decodedChars[position] = (char) (int) (stateChar ^ inputChars[position] ^ (keyLong ^ 0xdf46b1d49d738095L)
                  ^ (int) (keyInt ^ 0xdf46b1d49d738095L)
                  ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
            cipherState.position = position + 1;
         }
         // Method.invoke wraps a helper's own exception in InvocationTargetException, so throwing
         // the cause surfaces the original exception; lookup failures have no cause and are thrown
         // as they are.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         // Passes every Throwable, checked or not, to the caller without a throws clause.
         throw rethrow$(undeclared);
      }
   }

   /**
    * Auto-numbering: with swigNext at 0, the three constants created in the static block receive
    * 0, 1 and 2.
    */
   private TurnToParameterTypeProxy(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
   }

   static void initKeys() {
      keyLong = 4690568194444831505L;
      keyInt = -1653374827;
      keyChar = '\u8095';
   }

   /**
    * Sets an explicit value and continues auto-numbering after it; for example, value 7 makes the
    * next auto-numbered constant 8.
    */
   private TurnToParameterTypeProxy(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue + 1;
   }

   /**
    * Makes an alias that shares another constant's value; auto-numbering then continues after that
    * value.
    */
   private TurnToParameterTypeProxy(String swigName, TurnToParameterTypeProxy proxy) {
      this.swigName = swigName;
      this.swigValue = proxy.swigValue;
      swigNext = this.swigValue + 1;
   }

   /**
    * Returns the stored value; the counter updates around it do not touch this field.
    */
   public final int swigValue() {
      int counter = stateIndexD + 59;
      int next = stateIndexC = counter % 128;
      int parity = counter % 2;
      int value = this.swigValue;
      int following = next + 25;
      stateIndexD = following % 128;
      int followingParity = following % 2;
      return value;
   }

   public static TurnToParameterTypeProxy swigToEnum(int value) {
      TurnToParameterTypeProxy[] values = TurnToParameterTypeProxy.swigValues;
      // The fast path relies on a constant's value matching its array index, which is true when
      // values run 0, 1, 2 as created here; the equality check below guards against other layouts.
      if (value < values.length && (value >= 0 ? 1 : 0) != 0) {
         int counter = stateIndexC + 97;
         int next = counter % 128;
         stateIndexD = next;
         int parity = counter % 2;
         TurnToParameterTypeProxy proxy = values[value];
         if (proxy.swigValue == value) {
            next += 93;
            int following = next % 128;
            stateIndexC = following;
            if (next % 2 != 0) {
               throw null;
            }
            following += 41;
            stateIndexD = following % 128;
            if (following % 2 == 0) {
               int trap = 50 / 0;
            }
            return proxy;
         }
      }
      // The fallback scan covers explicit or aliased values that differ from their index; when two
      // constants share a value, the one earlier in the array wins.
      int index = 0;
      while (true) {
         TurnToParameterTypeProxy[] allValues = TurnToParameterTypeProxy.swigValues;
         if ((index < allValues.length ? 0 : 1) != 0) {
            break;
         }
         TurnToParameterTypeProxy proxy = allValues[index];
         if (proxy.swigValue == value) {
            return proxy;
         }
         index++;
      }
      // With no match, the message joins a decoded prefix, the class's toString, a decoded suffix
      // and the requested value before it is thrown.
      StringBuilder builder = new StringBuilder();
      char prefixSeed = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
      int prefixShift = Color.blue(0);
      Object[] prefixResult = new Object[1];
      decryptString(prefixSeed, "", prefixShift, "", "", prefixResult);
      StringBuilder message = builder.append(((String) prefixResult[0]).intern()).append(TurnToParameterTypeProxy.class);
      long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
      char suffixSeed = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1);
      int suffixShift = android.os.Process.getThreadPriority(0) + 20 >> 6;
      Object[] suffixResult = new Object[1];
      decryptString(suffixSeed, "", suffixShift, "", "", suffixResult);
      String text = message.append(((String) suffixResult[0]).intern()).append(value).toString();
      throw new IllegalArgumentException(text);
   }

   @Override
   public final String toString() {
      int counter = stateIndexD + 87;
      stateIndexC = counter % 128;
      String name;
      if ((counter % 2 != 0 ? 41 : 44) != 44) {
         name = this.swigName;
         int trap = 2 / 0;
      } else {
         name = this.swigName;
      }
      return name;
   }

   /**
    * The cast to T is erased, so any Throwable is rethrown without a checked-exception
    * declaration; the RuntimeException return type lets callers write throw rethrow$(...) so the
    * compiler sees the path end.
    */
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Must come first, because every decryptString call below reads the key fields.
      initKeys();
      float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      char angleSeed = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
      int angleShift = -1 - MotionEvent.axisFromString("");
      Object[] angleResult = new Object[1];
      decryptString(angleSeed, "", angleShift, "", "", angleResult);
      // Interning makes each name the canonical shared String instance for its contents.
      TTPT_Angle = new TurnToParameterTypeProxy(((String) angleResult[0]).intern());
      char horizontalSeed = (char) Color.blue(0);
      int horizontalShift = ViewConfiguration.getWindowTouchSlop() >> 8;
      Object[] horizontalResult = new Object[1];
      decryptString(horizontalSeed, "", horizontalShift, "", "", horizontalResult);
      TTPT_HorizontalAngle = new TurnToParameterTypeProxy(((String) horizontalResult[0]).intern());
      long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
      char verticalSeed = (char) (39697 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
      int verticalShift = View.MeasureSpec.getMode(0);
      Object[] verticalResult = new Object[1];
      decryptString(verticalSeed, "", verticalShift, "", "", verticalResult);
      TTPT_VerticalAngle = new TurnToParameterTypeProxy(((String) verticalResult[0]).intern());
      // The array order matches the assigned values 0, 1 and 2, which keeps swigToEnum on its
      // direct-index path.
      swigValues = new TurnToParameterTypeProxy[]{TTPT_Angle, TTPT_HorizontalAngle, TTPT_VerticalAngle};
      // Resets auto-numbering so a constant made later with the one-argument constructor would
      // start again at 0.
      swigNext = 0;
      int counter = stateIndexC + 63;
      stateIndexD = counter % 128;
      int parity = counter % 2;
   }
}
