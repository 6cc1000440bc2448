/*
 * Calls methods found by reflection on a class loaded through a class loader kept in a static
 * field, invoking them on a stored receiver object. The class and method names come from
 * decodeString, fed with bytes read at fixed indexes of the static table that initData fills. Each
 * public method also moves two counters, lastState and state, held in 0–127 by % 128, and branches
 * on their parity. Failures are unwrapped to their cause and rethrown unchecked through rethrow.
 * The table must be set by initData before either public method runs, since both index it.
 */
package welvavex.jssi.internal;

public class asBinder
{
    private static byte[] encodedData = null;
    /**
     * Set by initData to one of two values chosen by the parity of seed + 25.
     */
    private static int dataKey;
    private static int nextSeed;
    private static int seed;

    // Loads the embedded byte table and picks its key from the current seed parity.
    static void initData()
    {
        try {
            int i = seed + 25;
            nextSeed = i % 128;
            int i1;
            // An odd sum takes the first branch with key 145 and an even one takes the second with
            // 25706; for example, seed 0 gives 25, which is odd, so the key is 145.
            if ((i % 2 == 0 ? 63 : 14) != 63)
            {
                byte[] bs = new byte[1187];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1187);
                encodedData = bs;
                i1 = 145;
            }
            else
            {
                byte[] bs = new byte[1187];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1187);
                encodedData = bs;
                i1 = 25706;
            }
            dataKey = i1;
        }
        catch (Throwable undeclared$)
        {
            // The throwable leaves unchanged but unchecked, so initData needs no throws clause.
            throw rethrow(undeclared$);
        }
    }

    // Starts odd; every step keeps its parity, so the parity checks below never throw.
    private static int lastState = 1;
    private static int state;
    /**
     * Used as the ClassLoader for Class.forName in both forwarding methods.
     */
    private static Object onUsbDataOutOfSync;
    /**
     * Receiver object passed to Method.invoke.
     */
    private static Object onRTKStatusReceived;

    public static Object readFromParcel(char c, int i, int i2) {
        try {
            int last = lastState;
            // (a | b) << 1 minus a ^ b equals a + b, so step is last + 97; from lastState 1 this
            // gives 98, which is even, and throw null is not reached.
            int step = ((last | 0x61) << 1) - (last ^ 0x61);
            state = step % 128;
            if ((step % 2 != 0 ? 99 : 30) == 99) {
                throw null;
            }
            Object obj = onRTKStatusReceived;
            // (a & b) + (a | b) is also a + b, here last + 71.
            step = (last & 0x47) + (last | 0x47);
            state = step % 128;
            int parity = step % 2;
            step = (last ^ 0x37) + ((last & 0x37) << 1);
            state = step % 128;
            parity = step % 2;
            Object invoke;
            try {
                // Forwards the call to the implementation loaded through the stored class loader
                Object[] objArr = {Character.valueOf(c), Integer.valueOf(i), Integer.valueOf(i2)};
                byte[] bArr = encodedData;
                // Initialization is requested (true), so the class's static initializers run on
                // first load.
                Class<?> targetClass = Class.forName(decodeString((byte) bArr[72], (short) 592, (byte) bArr[742]), true, (ClassLoader) onUsbDataOutOfSync);
                String methodName = decodeString((byte) bArr[1132], (short) 1156, (byte) bArr[203]);
                invoke = targetClass.getMethod(methodName, Character.TYPE, Integer.TYPE, Integer.TYPE).invoke(obj, objArr);
            } catch (Throwable th) {
                // Method.invoke wraps the callee's exception in InvocationTargetException, so
                // getCause lets callers see the original exception; a failure with no cause is
                // rethrown as it is.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // state still holds last + 55 from the earlier step; from lastState 1 that is 56, and
            // 56 + 45 makes the new lastState 101.
            step = state + 46 - 1;
            lastState = step % 128;
            parity = step % 2;
            return invoke;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static int writeToParcel(int i) {
        try {
            int last = lastState;
            int step = last + 15;
            state = step % 128;
            int parity = step % 2;
            Object obj = onRTKStatusReceived;
            step = last + 65;
            int current = state = step % 128;
            parity = step % 2;
            // From lastState 1, state becomes 66 and lastState becomes 69.
            step = current + 4 - 1;
            lastState = step % 128;
            parity = step % 2;
            int intValue;
            try {
                Object[] objArr = {Integer.valueOf(i)};
                byte[] bArr = encodedData;
                // The result is cast to Integer and unboxed, so a null return would throw
                // NullPointerException.
                intValue = (Integer) Class.forName(decodeString((byte) bArr[72], (short) 592, (byte) bArr[742]), true, (ClassLoader) onUsbDataOutOfSync)
                        .getMethod(decodeString((byte) bArr[59], (short) 1168, (byte) bArr[11]), Integer.TYPE)
                        .invoke(obj, objArr);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int latest = lastState;
            // From 69 this gives 86, which is even, so the division by zero is not reached; an odd
            // value would throw ArithmeticException.
            step = (latest & 0x11) + (latest | 0x11);
            state = step % 128;
            if ((step % 2 != 0 ? 27 : 78) != 78) {
                int trap = 42 / 0;
            }
            return intValue;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Only advances state by last + 75, throws NullPointerException on an odd step, and leaves
     * lastState unchanged.
     */
    private static void readFromParcel(int i, int i2) {
        int last = lastState;
        int step = (last ^ 0x4b) + ((last & 0x4b) << 1);
        state = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    private asBinder() {}

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // No table is held for the strings; nothing is decoded and no name is found.
    private static String decodeString(byte key, short offset, byte length) {
        return null;
    }
}
