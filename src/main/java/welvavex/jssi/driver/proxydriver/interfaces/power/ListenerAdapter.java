/*
 * Wraps a client ICurrentPowerSourceChangedListener so the proxy layer can call it as an
 * ICurrentPowerSourceChangedListenerProxy. When the proxy layer reports a change,
 * onCurrentPowerSourceChanged converts the proxied power source with SsiPower.toPowerSource, wraps
 * it in a PowerSourceEvent and hands it to the wrapped listener. If the client listener throws an
 * Exception, it is caught and logged through Log.e, so it never reaches the code that called the
 * proxy. The log tag and message prefix are built at run time by decodeString.
 * ListenerBridge.createProxy creates each adapter and passes itself in as the bridge.
 */
package welvavex.jssi.driver.proxydriver.interfaces.power;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.ICurrentPowerSourceChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IPowerSourceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.PowerSourceEventProxy;
import welvavex.jssi.interfaces.power.ICurrentPowerSourceChangedListener;
import welvavex.jssi.interfaces.power.PowerSourceEvent;
import welvavex.jssi.internal.CipherState;
import welvavex.jssi.util.Log;

final class ListenerAdapter extends ICurrentPowerSourceChangedListenerProxy {
   /**
    * Bookkeeping counters for decodeString, kept in 0..127 by the modulo 128 updates.
    */
   private static int decodeCounter;
   private static int decodeState = 1;
   /**
    * keyMask, keyOffset and keyChar are each XORed with the same 64-bit constant at the point
    * where decodeString produces an output character; only those XORed values reach the output.
    */
   private static long keyMask = -2358001828149100395L;
   private static int callCounter;
   private static int keyOffset = -1020971597;
   private static int callState = 1;
   private static char keyChar = '\u8095';
   /**
    * The client callback that receives each converted event.
    */
   private ICurrentPowerSourceChangedListener listener;
   /**
    * The ListenerBridge that built this adapter, kept for the adapter's lifetime.
    */
   private ListenerBridge bridge;

   ListenerAdapter(ListenerBridge bridge, ICurrentPowerSourceChangedListener listener) {
      this.bridge = bridge;
      this.listener = listener;
   }

   /**
    * Decodes encoded into a new String stored in result[0], since the method returns nothing.
    * keyText and table become char arrays. The first key character is XORed with seed and the
    * third table entry is shifted by shift. Then, for each input position, two indices and a
    * replacement table character come from methods loaded reflectively and cached in
    * ReflectionCache.methodCache under fixed integer ids. The shared CipherState carries index and
    * current between those calls. keyText needs at least four characters (keys[state.index % 4])
    * and table at least three (tableCopy[2]).
    */
   private static void decodeString(char seed, String encoded, int shift, String table, String keyText, Object[] result) {
      try {
         Object keySource;
         if (keyText != null) {
            int counter = decodeCounter + 103;
            decodeState = counter % 128;
            int parity = counter % 2;
            keySource = keyText.toCharArray();
         } else {
            keySource = keyText;
         }
         char[] keyChars = (char[]) keySource;
         Object tableSource;
         if ((table != null ? 1 : 0) != 0) {
            int counter = decodeState + 93;
            decodeCounter = counter % 128;
            if ((counter % 2 != 0 ? 51 : 75) == 51) {
               table.toCharArray();
               throw null;
            }
            tableSource = table.toCharArray();
         } else {
            tableSource = table;
         }
         char[] tableChars = (char[]) tableSource;
         char[] inputChars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
         CipherState state = new CipherState();
         int keyLength = keyChars.length;
         char[] keys = new char[keyLength];
         int tableLength = tableChars.length;
         char[] tableCopy = new char[tableLength];
         // The working copies are changed character by character below, so the arrays made from
         // keyText and table stay as they were.
         System.arraycopy(keyChars, 0, keys, 0, keyLength);
         System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
         keys[0] ^= seed;
         tableCopy[2] += (char) shift;
         int inputLength = inputChars.length;
         char[] output = new char[inputLength];
         // state.index is the loop cursor; it moves forward only after output[position] has been
         // written.
         state.index = 0;
         while (state.index < inputLength) {
            Throwable error;
            decode: {
               Map cache;
               int firstIndex;
               int secondIndex;
               try {
                  Object[] args = {state};
                  cache = ReflectionCache.methodCache;
                  // On a cache miss, the class is loaded through ReflectionCache.loadClass with
                  // arguments computed from platform calls, and the Method is stored so later
                  // characters and later calls skip the lookup.
                  Object method = cache.get(1092375487);
                  if (method == null) {
                     int classId = TextUtils.lastIndexOf("", '0') + 5760;
                     char classKey = (char) KeyEvent.normalizeMetaState(0);
                     long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                     method = ((Class) ReflectionCache.loadClass(classId, classKey,
                           65 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                           .getMethod("", Object.class);
                     cache.put(1092375487, method);
                  }
                  firstIndex = (Integer) ((Method) method).invoke(null, args);
                  Object[] secondArgs = {state};
                  Object secondMethod = cache.get(1804710405);
                  if (secondMethod == null) {
                     secondMethod = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                           + 3950, (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                           64 - View.getDefaultSize(0, 0))).getMethod("", Object.class);
                     cache.put(1804710405, secondMethod);
                  }
                  secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
               } catch (Throwable e) {
                  error = e;
                  break decode;
               }
               // The key character is picked cyclically over the first four keys and scaled by
               // 32718 before being handed to the state-updating method.
               int mixed = keys[state.index % 4] * 32718;
               char tableChar = tableCopy[firstIndex];
               try {
                  // The argument order (state, mixed value, table character) must match the
                  // Object, int, int signature looked up below; this call is made only for its
                  // effect on state.
                  Object[] args = new Object[3];
                  args[2] = (int) tableChar;
                  args[1] = mixed;
                  args[0] = state;
                  Object method = cache.get(-1996314309);
                  if (method == null) {
                     long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                     int classId = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 4532;
                     char classKey = (char) View.MeasureSpec.getMode(0);
                     float minVolume = AudioTrack.getMinVolume();
                     Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                           64 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                     Class[] parameterTypes = new Class[3];
                     parameterTypes[0] = Object.class;
                     parameterTypes[2] = parameterTypes[1] = int.class;
                     method = type.getMethod("", parameterTypes);
                     cache.put(-1996314309, method);
                  }
                  ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  error = e;
                  break decode;
               }
               // The second step scales the key at secondIndex the same way, and the reflected
               // method returns the replacement character for the table.
               int secondMixed = keys[secondIndex] * 32718;
               char secondTableChar = tableCopy[firstIndex];
               char mappedChar;
               try {
                  Object[] args = new Object[2];
                  args[1] = (int) secondTableChar;
                  args[0] = secondMixed;
                  Object method = cache.get(-168199822);
                  if (method == null) {
                     long uptime = SystemClock.uptimeMillis();
                     Class type = (Class) ReflectionCache.loadClass((uptime < 0L ? -1
                           : uptime == 0L ? 0 : 1) + 492,
                           (char) (Gravity.getAbsoluteGravity(0, 0) + 5643),
                           65 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                     Class[] parameterTypes = new Class[2];
                     parameterTypes[1] = parameterTypes[0] = int.class;
                     method = type.getMethod("", parameterTypes);
                     cache.put(-168199822, method);
                  }
                  mappedChar = (Character) ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  error = e;
                  break decode;
               }
               // Writing back into tableCopy and keys means each position's result feeds into the
               // next one.
               tableCopy[secondIndex] = mappedChar;
               char current = keys[secondIndex] = state.current;
               int position = state.index;
               // The output character is state.current XOR the input character XOR the three
               // de-masked static keys, narrowed to a char.
               long mixedValue = current ^ inputChars[position] ^ (keyMask ^ 0xdf46b1d49d738095L);
               output[position] = (char) (int) ((int) (keyOffset ^ 0xdf46b1d49d738095L) ^ mixedValue
                     ^ (char) (int) (keyChar ^ 0xdf46b1d49d738095L));
               state.index = position + 1;
               continue;
            }
            // Method.invoke wraps exceptions from the target method in InvocationTargetException,
            // so the cause is rethrown when present so the caller sees the original error.
            Throwable cause = error.getCause();
            if (cause != null) {
               throw cause;
            }
            throw error;
         }
         result[0] = new String(output);
      } catch (Throwable undeclared) {
         // Rethrows checked and unchecked throwables alike without a throws clause.
         throw rethrow(undeclared);
      }
   }

   @Override
   public final void onCurrentPowerSourceChanged(PowerSourceEventProxy eventProxy) {
      // toPowerSource runs outside the try, so an InvalidParameterException for an unrecognised
      // source type goes back to the proxy caller and is not logged.
      IPowerSourceProxy powerSource = eventProxy.getPowerSource();
      PowerSourceEvent event = new PowerSourceEvent(SsiPower.toPowerSource(powerSource));

      // Only Exception is caught; Errors thrown by the client listener still propagate.
      try {
         this.listener.onCurrentPowerSourceChanged(event);
      } catch (Exception e) {
         // The tag is produced by decodeString from a seed and shift computed with platform calls,
         // then interned.
         char tagSeed = (char) (28735 - ExpandableListView.getPackedPositionGroup(0L));
         int tagShift = -141241062 + AndroidCharacter.getMirror('0');
         Object[] tagResult = new Object[1];
         decodeString(tagSeed, "",
               tagShift, "\0\0\0\0", "", tagResult);
         String tag = ((String) tagResult[0]).intern();
         StringBuilder builder = new StringBuilder();
         float pointLength = PointF.length(0.0F, 0.0F);
         char messageSeed = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
         long elapsed = SystemClock.elapsedRealtime();
         int messageShift = -28180583 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
         Object[] messageResult = new Object[1];
         decodeString(messageSeed, "",
               messageShift, "\0\0\0\0", "", messageResult);
         // The log line is the decoded prefix followed by the exception message, or by nothing
         // when the message is null, so the text "null" is never appended.
         Log.e(tag, builder.append(((String) messageResult[0]).intern()).append(e.getMessage() == null ? "" : e.getMessage())
               .toString());
         return;
      }
      int counter = callState + 125;
      callCounter = counter % 128;
      int parity = counter % 2;
   }

   /**
    * T is inferred as an unchecked type at the call site, so the compiler asks for no throws
    * clause. The method never returns normally; its return type only lets callers write throw
    * rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
