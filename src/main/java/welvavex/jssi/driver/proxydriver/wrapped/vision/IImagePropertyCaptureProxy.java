/*
 * Wraps a native image-property capture object as a subclass of the capture proxy. Besides address
 * lookup, equality, hashing and delete, it keeps static counters that each method advances modulo
 * 128. A private routine turns an encoded character array into a string by calling static methods
 * that are looked up reflectively and cached by numeric id. On the path where the proxy owns its
 * native object, delete uses that routine to build the message of the exception it throws.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeState;

public class IImagePropertyCaptureProxy extends ICaptureProxy {
  private static int currentSlot;
  private static int nextSlot;
  private static int lastSlot;
  private static int counter;
  /**
   * The key goes to DecodeState.unpack after an XOR with a fixed constant, and unchanged to each
   * per-character call.
   */
  private static long decodeKey;

  private long swigCPtr;

  static {
    nextSlot = 1;
    counter = 1;
    decodeKey = -5241078841022793048L;
  }

  public IImagePropertyCaptureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyCaptureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  // Decodes an encoded string through reflectively resolved helpers; the result is stored in storeInto[0].
  private static void decodeString(String encoded, int offset, Object[] storeInto) {
    try {
      int step = nextSlot + 1;
      currentSlot = step % 128;
      int parity = step % 2;
      Object source;
      // A null input skips the array conversion, so unpack receives null.
      if (encoded != null) {
        source = encoded.toCharArray();
        int nextStep = currentSlot + 71;
        nextSlot = nextStep % 128;
        int nextParity = nextStep % 2;
      } else {
        source = encoded;
      }
      char[] chars = (char[]) source;
      DecodeState state = new DecodeState();
      // unpack produces the working array; its first four characters act as a prefix that is mixed
      // into later characters and left out of the result.
      char[] decoded = DecodeState.unpack(IImagePropertyCaptureProxy.decodeKey ^ 0x9b272eb4b192eaf7L, chars,
              offset);
      // Starts after the four-character prefix, which is read but never rewritten.
      state.index = 4;
      Throwable failure;
      while (true) {
        int index = state.index;
        if ((index < decoded.length ? 0 : 1) != 0) {
          // For example, a working array of length 10 yields a 6-character string taken from
          // positions 4 through 9.
          storeInto[0] = new String(decoded, 4, decoded.length - 4);
          return;
        }
        int loopStep = nextSlot + 47;
        currentSlot = loopStep % 128;
        int loopParity = loopStep % 2;
        int position = state.position = index - 4;
        // Each character is XORed with the prefix character at index mod 4; for example, index 6
        // uses prefix position 2. It is then passed with its position (index minus 4) and the key
        // to a reflectively resolved static method that returns a char.
        long mixed = decoded[index] ^ decoded[index % 4];
        long positionValue = position;
        long key = IImagePropertyCaptureProxy.decodeKey;
        Map methodCache;
        char charValue;
        try {
          Object[] charArgs = new Object[3];
          charArgs[2] = key;
          charArgs[1] = positionValue;
          charArgs[0] = mixed;
          methodCache = ReflectionCache.methodCache;
          // The resolved Method is cached under a fixed id, so the class loading and lookup happen
          // only the first time.
          Object method = methodCache.get(-906446429);
          if (method == null) {
            Class type = (Class) ReflectionCache.loadClass(1030 - Color.green(0),
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                    (byte) KeyEvent.getModifierMetaStateMask() + 78);
            Class[] parameterTypes = new Class[3];
            Class<Long> longType = long.class;
            parameterTypes[0] = longType;
            parameterTypes[1] = longType;
            parameterTypes[2] = longType;
            method = type.getMethod("", parameterTypes);
            methodCache.put(-906446429, method);
          }
          charValue = (Character) ((Method) method).invoke(null, charArgs);
        } catch (Throwable thrown) {
          failure = thrown;
          break;
        }
        decoded[index] = charValue;
        try {
          // The loop ends only when state.index reaches the array length, and in this method only
          // this call, which receives the state twice, can change it.
          Object[] stateArgs = {state, state};
          Object method = methodCache.get(669862682);
          if (method == null) {
            int classId = android.os.Process.getGidForName("") + 8995;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            method = ((Class) ReflectionCache.loadClass(classId,
                    (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                    66 - TextUtils.getOffsetAfter("", 0))).getMethod("", Object.class, Object.class);
            methodCache.put(669862682, method);
          }
          ((Method) method).invoke(null, stateArgs);
          continue;
        } catch (Throwable thrown) {
          failure = thrown;
        }
        break;
      }
      // Reflective failures arrive wrapped; the cause is rethrown when present so callers see the
      // underlying exception.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable undeclared) {
      // rethrowUnchecked lets checked throwables escape a method that declares none.
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * A non-null proxy yields its own address, not the base's upcast one; the static counters are
   * advanced on each call.
   */
  public static long getCPtr(IImagePropertyCaptureProxy obj) {
    int step = lastSlot + 75;
    int slot = step % 128;
    counter = slot;
    int parity = step % 2;
    if ((obj == null ? 3 : 14) != 3) {
      return obj.swigCPtr;
    }
    slot += 63;
    lastSlot = slot % 128;
    if ((slot % 2 != 0 ? 1 : 0) == 1) {
      throw null;
    }
    return 0L;
  }

  @Override
  public synchronized void delete() {
    // A proxy whose address is already zero skips this level and goes straight to the base delete.
    if (swigCPtr != 0L) {
      int step = lastSlot + 59;
      int slot = step % 128;
      counter = slot;
      ownedCheck: {
        if ((step % 2 == 0 ? 47 : 1) != 1) {
          boolean swigCMemOwn = this.swigCMemOwn;
          try {
            int unused = 1 / 0;
          } catch (Throwable e) {
            throw e;
          }
          if (swigCMemOwn) {
            break ownedCheck;
          }
        } else if (this.swigCMemOwn) {
          break ownedCheck;
        }
        // Non-owning path: drop the address and let the base delete handle its own level.
        swigCPtr = 0L;
        slot += 17;
        lastSlot = slot % 128;
        if (slot % 2 != 0) {}
        super.delete();
        return;
      }
      // An owned native object cannot be destroyed from Java
      this.swigCMemOwn = false;
      int decodeOffset = -ImageFormat.getBitsPerPixel(0);
      Object[] result = new Object[1];
      decodeString("",
              decodeOffset, result);
      // The decoded result is interned and becomes the exception message.
      String message = ((String) result[0]).intern();
      throw new UnsupportedOperationException(message);
    }
    super.delete();
  }

  @Override
  public boolean equals(Object other) {
    int slot = lastSlot;
    int step = slot + 29;
    counter = step % 128;
    int parity = step % 2;
    // Equal only to another image-property capture proxy with the same native address; the static
    // counters are updated as a side effect.
    int typeMarker = other instanceof IImagePropertyCaptureProxy ? 83 : 74;
    boolean same = false;
    if (typeMarker != 74) {
      if ((((IImagePropertyCaptureProxy) other).swigCPtr == swigCPtr ? 82 : 20) == 82) {
        slot += 59;
        counter = slot % 128;
        int matchParity = slot % 2;
        same = true;
      }
      int nextStep = counter + 75;
      lastSlot = nextStep % 128;
      int nextParity = nextStep % 2;
    }
    return same;
  }

  @Override
  public int hashCode() {
    int step = counter + 31;
    lastSlot = step % 128;
    int hash;
    if ((step % 2 != 0 ? 1 : 0) != 1) {
      // The hash is the low 32 bits of the address, matching equals.
      hash = (int) swigCPtr;
    } else {
      hash = (int) swigCPtr;
      int unused = 92 / 0;
    }
    return hash;
  }

  /**
   * Erasure makes the cast unchecked, so any Throwable, checked or not, is thrown without a throws
   * clause; the RuntimeException return type only lets callers write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
