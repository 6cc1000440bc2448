/*
 * Runs a Feistel-style block transform over two 32-bit halves using four lookup boxes and a subkey
 * array, and also hands two char lookups to static methods found by reflection. cryptBlock is
 * self-contained: each round mixes one half with a subkey and four box lookups, and the reverse
 * direction reuses the same loop after reversing the subkeys in place. The lookups share
 * ClassResolver.methodCache, so each reflective target is resolved once and then reused. Any
 * failure inside an invoked method is unwrapped and rethrown unchecked.
 */
package welvavex.licensing.internal;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

public final class BlowfishHelper
{
    /**
     * Swaps elements from both ends toward the middle. An odd length leaves the centre element
     * where it is, and an empty array is left unchanged.
     */
    private static void reverseArray(int[] array) {
        int i;
        for(i = 0; i < array.length / 2; ++i) {
            int tmp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = tmp;
        }
    }

    public static char lookupChar(int value) {
        try {
            try {
                Object[] args = new Object[]{value};
                Map cache = ClassResolver.methodCache;
                // The fixed integer is the key for this target in the shared cache. On a miss, the
                // class is resolved from three values computed from platform calls, and its static
                // method "a" taking one int is stored under that key.
                Object method = cache.get(-40484548);
                if(method == null) {
                    char c = (char)Color.green(0);
                    int offset = 1666 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    method = ((Class)ClassResolver.resolveClass(c, offset,
                            52 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1))).getMethod("a", int.class);
                    cache.put(-40484548, method);
                }

                // A null receiver means the target must be static. The boxed Character result is
                // unboxed, so a null return would throw NullPointerException.
                return (Character)((Method)method).invoke(null, args);
            }
            catch(Throwable e) {
                // unwrap the exception raised by the invoked method
                Throwable cause = e.getCause();
                // Reflection wraps the target's own exception as the cause, so the cause is thrown
                // in its place. A throwable with no cause is rethrown as it is.
                if(cause != null) {
                    throw cause;
                }

                throw e;
            }
        }
        catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Each round XORs left with subkeys[round]. That value is split into four bytes, high to low,
     * and each byte indexes one box to give F = ((S0+S1)^S2)+S3, which is XORed into right to form
     * the new left. Callers must pass at least rounds+2 subkeys and four 256-entry boxes. For
     * example, 16 rounds read subkeys 0 to 15 and then the last two for whitening.
     */
    public static void cryptBlock(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] out) {
        // Reversing puts the last subkey first, so the same loop runs the subkeys backwards. The
        // caller's array is changed only until the restore below.
        if(!encrypt) {
            BlowfishHelper.reverseArray(subkeys);
        }

        int round;
        for(round = 0; round < rounds; ++round) {
            int mixed = left ^ subkeys[round];
            int sum = sBoxes[0][mixed >>> 24] + sBoxes[1][mixed >>> 16 & 0xff];
            left = right ^ (sBoxes[2][mixed >>> 8 & 0xff] ^ sum) + sBoxes[3][mixed & 0xff];
            right = mixed;
        }

        int second = left ^ subkeys[subkeys.length - 2];
        int first = right ^ subkeys[subkeys.length - 1];
        // The restore comes after the two whitening reads, so those reads still see the reversed
        // order and the caller gets the original order back.
        if(!encrypt) {
            BlowfishHelper.reverseArray(subkeys);
        }

        // The halves come out swapped: the word derived from right goes first.
        out[0] = first;
        out[1] = second;
    }

    public static char lookupCharPair(int first, int second) {
        try {
            try {
                Object[] args = new Object[2];
                // Arguments are filled in positional order for the two-int target method "l".
                args[1] = second;
                args[0] = first;
                Map cache = ClassResolver.methodCache;
                Object method = cache.get(-288824344);
                if(method == null) {
                    Class c = (Class)ClassResolver.resolveClass((char)(ViewConfiguration.getScrollDefaultDelay() >> 16),
                            661 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            50 - (ViewConfiguration.getLongPressTimeout() >> 16));
                    method = c.getMethod("l", int.class, int.class);
                    cache.put(-288824344, method);
                }

                return (Character)((Method)method).invoke(null, args);
            }
            catch(Throwable e) {
                // unwrap the exception raised by the invoked method
                Throwable cause = e.getCause();
                if(cause != null) {
                    throw cause;
                }

                throw e;
            }
        }
        catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // propagates. The method never returns; its return type only lets callers write throw in
        // front of the call.
        throw (T)thrown;
    }
}
