/*
 * Passes file-import progress from the wrapped receiver layer to a client
 * IFileImportProgressListener. The receiver side calls onFileImportProgressUpdate with a progress
 * proxy, and that call becomes a FileImportProgressEvent whose source is this bridge object. If
 * the client listener throws, the exception is caught and logged, so it never reaches the
 * receiver-side caller. The log tag and message prefix are built at run time by decode, a
 * Feistel-style block routine whose key mapping, round combining and block stepping are static
 * methods. Those methods are looked up by reflection once and then kept in
 * ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.files;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.FileImportProgressProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IFileImportProgressListenerProxy;
import welvavex.jssi.interfaces.gnss.files.FileImportProgressEvent;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;
import welvavex.jssi.internal.BlockCipherState;
import welvavex.jssi.util.Log;

/**
 *  Forwards file import progress updates from the receiver proxy to a listener
 */
final class FileImportProgressListenerProxy extends IFileImportProgressListenerProxy {

    /**
     * Source of the key schedule. Each entry passes through mapKeys before use, and decode reads
     * schedule entries 0 through 17, so the mapped array must hold at least 18 values.
     */
    private static int[] cipherKeys = {};

    /**
     * The map that built this proxy in createProxy.
     */
    private FileImportProgressListenerProxyMap owner;
    /**
     * The client listener that receives each converted progress event.
     */
    private IFileImportProgressListener listener;

    FileImportProgressListenerProxy(FileImportProgressListenerProxyMap owner, IFileImportProgressListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onFileImportProgressUpdate(FileImportProgressProxy proxy) {
        // Any Exception from the client listener is caught here and logged, so it does not unwind
        // into the receiver code that delivered the update.
        try {
            listener.onFileImportProgress(new FileImportProgressEvent(this, proxy.getProgress()));
        } catch (Exception e) {
            int[] mBuffer = {};
            Object[] tagResult = new Object[1];
            // decode returns its text through the one-element array; 32 is the number of
            // characters kept for the log tag.
            decode(mBuffer, 32, tagResult);
            String tag = ((String) tagResult[0]).intern();
            StringBuilder strBuilder = new StringBuilder();

            int[] buffer = {};
            Object[] prefixResult = new Object[1];
            // The 44-character decoded prefix is followed by the exception message, or by nothing
            // when getMessage() returns null.
            decode(buffer, 44, prefixResult);
            String message = strBuilder.append(((String) prefixResult[0]).intern())
                    .append(e.getMessage() != null ? e.getMessage() : "").toString();
            Log.e(tag, message);
        }
    }

    // Decodes an obfuscated string with a 16-round Feistel cipher over 32-bit blocks
    private static void decode(int[] encoded, int length, Object[] result) {
        // Each pair of ints forms one block: the high and low 16 bits of each int become a 32-bit
        // half. The block runs 16 keyed rounds and a final key mix, then goes out as four chars at
        // output[index*2] onward. The result is cut to length chars.
        BlockCipherState state = new BlockCipherState();
        char[] block = new char[4];
        char[] output = new char[encoded.length * 2];
        // The mapped key count sets the schedule size. The schedule is a separate array because
        // toggleKeyOrder changes it in place.
        int[] keys = cipherKeys;
        if (keys != null) {
            keys = mapKeys(keys);
        }
        int keyCount = keys.length;
        int[] schedule = new int[keyCount];
        int[] source = cipherKeys;
        if (source != null) {
            source = mapKeys(source);
        }
        // Copies freshly mapped keys into the working schedule, so reordering it never touches
        // cipherKeys.
        System.arraycopy(source, 0, schedule, 0, keyCount);
        state.index = 0;
        while (state.index < encoded.length) {
            int index = state.index;
            int word = encoded[index];
            char c0 = block[0] = (char) (word >> 16);
            char c1 = block[1] = (char) word;
            char c2 = block[2] = (char) (encoded[index + 1] >> 16);
            char c3 = block[3] = (char) encoded[index + 1];
            state.left = (c0 << 16) + c1;
            state.right = (c2 << 16) + c3;
            BlockCipherState.toggleKeyOrder(schedule);
            for (int round = 0; round < 16; round++) {
                // In each round the left half is XORed with that round's key and passed through
                // roundFunction. combineRound merges the result with the state to give the next
                // right half, and the halves swap.
                int mixed = BlockCipherState.roundFunction(state.left ^= schedule[round]);
                int next = combineRound(state, mixed);
                state.left = state.right;
                state.right = next;
            }
            int left = state.left;
            int right = state.right;
            // The final step undoes the last swap while mixing in schedule[16] and schedule[17]:
            // the old left half goes to the right and the old right half to the left.
            int newRight = left ^ schedule[16];
            state.right = newRight;
            int newLeft = schedule[17] ^ right;
            state.left = newLeft;
            // The unsigned shift splits each 32-bit half back into its high and low 16-bit chars.
            block[0] = (char) (newLeft >>> 16);
            block[1] = (char) newLeft;
            block[2] = (char) (newRight >>> 16);
            block[3] = (char) newRight;
            BlockCipherState.toggleKeyOrder(schedule);
            int position = state.index;
            output[position * 2] = block[0];
            output[position * 2 + 1] = block[1];
            output[position * 2 + 2] = block[2];
            output[position * 2 + 3] = block[3];
            // The helper moves state.index to the next block; the loop ends once index reaches
            // encoded.length.
            advanceBlock(state);
        }
        result[0] = new String(output, 0, length);
    }

    /**
     * Passes every key through a static int-to-int helper. The Method is found once under a fixed
     * cache key, and any failure is rethrown as its underlying cause.
     */
    private static int[] mapKeys(int[] keys) {
        int[] mapped = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            try {
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(1603977580);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.loadClass(756, (char) 0, 69)).getMethod("", int.class);
                    cache.put(1603977580, method);
                }
                mapped[i] = (Integer) ((Method) method).invoke(null, keys[i]);
            } catch (Throwable e) {
                throw rethrowCause(e);
            }
        }
        return mapped;
    }

    /**
     * Calls a reflective helper with the state and the round value and returns the int it yields,
     * which decode uses as the new right half.
     */
    private static int combineRound(BlockCipherState state, int mixed) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(615075933);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.loadClass(4791, (char) 0, 64))
                        .getMethod("", Object.class, int.class, Object.class, Object.class);
                cache.put(615075933, method);
            }
            return (Integer) ((Method) method).invoke(null, state, mixed, state, state);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    /**
     * Calls a reflective helper that updates the state, in the cipher loop advancing state.index
     * past the current block.
     */
    private static void advanceBlock(BlockCipherState state) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-118325448);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.loadClass(825, (char) 0, 68))
                        .getMethod("", Object.class, Object.class);
                cache.put(-118325448, method);
            }
            ((Method) method).invoke(null, state, state);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    /**
     * Reflective calls wrap the callee's exception in a wrapper whose cause is the real error.
     * This rethrows that cause, or e itself when there is no cause.
     */
    private static RuntimeException rethrowCause(Throwable e) {
        Throwable cause = e.getCause();
        return sneakyThrow(cause != null ? cause : e);
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it, because the cast to T is
     * erased. It never returns; the RuntimeException return type only lets callers write "throw
     * rethrowCause(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
