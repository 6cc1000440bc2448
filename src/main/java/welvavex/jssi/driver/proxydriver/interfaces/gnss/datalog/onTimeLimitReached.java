package welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog;

public class onTimeLimitReached {
    private static byte[] encodedBytes;
    private static int counterBase;
    // Starts odd (and opCounterAlt even); every step keeps both parities, so the parity checks
    // below never throw.
    private static int opCounter = 1;
    private static int opCounterAlt;

    // Fills the static byte table and picks its base value.
    static void initTables() {
        try {
            int counter = opCounter + 112 - 1;
            opCounterAlt = counter % 128;
            int choice = counter % 2 != 0 ? 47 : 62;
            int zero = 0;
            int base;
            if (choice != 62) {
                byte[] bytes = new byte[1369];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1369);
                encodedBytes = bytes;
                base = 37;
            } else {
                byte[] bytes = new byte[1369];
                System.arraycopy("".getBytes("ISO-8859-1"), 0, bytes, 0, 1369);
                encodedBytes = bytes;
                base = 110;
            }
            counterBase = base;
            int next = opCounter + 15;
            opCounterAlt = next % 128;
            if ((next % 2 == 0 ? 80 : zero) == 0) {
                throw null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Forwards calls by reflection to a class loaded through a runtime class loader,
    // keeping operation counters and unwrapping the cause of invocation errors.

    private static Object onUsbLowSpeed;
    private static Object onUsbDataOutOfSync;

    public static int readFromParcel(Object obj) {
        try {
            int counter = opCounterAlt;
            // Equals counter + 25, since (a & b) + (a | b) is a + b; from 0 it gives 25, which is
            // odd, so no throw.
            int next = (counter & 0x19) + (counter | 0x19);
            opCounter = next % 128;
            // An even sum raises NullPointerException through throw null.
            if ((next % 2 == 0 ? 1 : 0) == 1) {
                throw null;
            }
            Object target = onTimeLimitReached.onUsbDataOutOfSync;
            int step = (counter & 0x2f) + (counter | 0x2f);
            opCounter = step % 128;
            int parity = step % 2;
            try {
                Object[] args = {obj};
                byte[] bytes = encodedBytes;
                byte key = (byte) bytes[9];
                // The class is initialized on load, so its static initializers run on the first
                // call. The short argument equals key | 0x299.
                return (Integer) Class.forName(decryptString((byte) 83, key, (short) (key ^ 0x299 | key & 0x299)), true,
                        (ClassLoader) onUsbLowSpeed)
                        .getMethod(decryptString((byte) 86, (byte) -bytes[692], (short) 746), Object.class)
                        .invoke(target, args);
            } catch (Throwable th) {
                // Reflection wraps a failure of the called method in an exception whose cause is
                // the real one, so rethrowing the cause lets callers see the target's own
                // exception.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            // The call never returns; writing it as a throw satisfies the compiler, and checked
            // exceptions escape without a throws clause.
            throw rethrow(undeclared);
        }
    }

    public static int writeToParcel(int i) {
        try {
            int counter = opCounter;
            // Equals counter + 123, since (a ^ b) + ((a & b) << 1) is a + b.
            int next = (counter ^ 0x7b) + ((counter & 0x7b) << 1);
            opCounterAlt = next % 128;
            int parity = next % 2;
            Object target = onTimeLimitReached.onUsbDataOutOfSync;
            int step = counter + 14 - 1;
            opCounterAlt = step % 128;
            int stepParity = step % 2;
            int intValue;
            try {
                Object[] args = {i};
                byte[] bytes = encodedBytes;
                byte key = (byte) bytes[9];
                intValue = (Integer) Class.forName(decryptString((byte) 83, key, (short) (key ^ 0x299 | key & 0x299)), true,
                        (ClassLoader) onUsbLowSpeed)
                        .getMethod(decryptString((byte) (bytes[1350] + 2 - 1), (byte) -bytes[23], (short) 1352), int.class)
                        .invoke(target, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int after = opCounterAlt;
            // Equals after + 17, since ((a | b) << 1) - (a ^ b) is a + b.
            int last = ((after | 0x11) << 1) - (after ^ 0x11);
            opCounter = last % 128;
            int lastParity = last % 2;
            return intValue;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Object writeToParcel(int i, char c, int i2) {
        try {
            int counter = opCounter;
            int next = counter + 23;
            opCounterAlt = next % 128;
            // Would throw NullPointerException when counter + 23 is odd; the counter stays odd, so
            // it does not.
            if ((next % 2 != 0 ? 8 : 65) != 65) {
                throw null;
            }
            Object target = onTimeLimitReached.onUsbDataOutOfSync;
            int step = (counter ^ 9) + ((counter & 9) << 1);
            opCounterAlt = step % 128;
            int parity = step % 2;
            Object result;
            try {
                // Argument order must match the int, char, int parameter types built below.
                Object[] args = new Object[3];
                args[2] = i2;
                args[1] = c;
                args[0] = i;
                byte[] bytes = encodedBytes;
                byte key = (byte) bytes[9];
                Class<?> cls = Class.forName(decryptString((byte) 83, key, (short) (key ^ 0x299 | key & 0x299)), true,
                        (ClassLoader) onUsbLowSpeed);
                String methodName = decryptString((byte) 86, (byte) -bytes[692], (short) 746);
                Class[] parameterTypes = new Class[3];
                Class intType = parameterTypes[0] = int.class;
                parameterTypes[1] = char.class;
                parameterTypes[2] = intType;
                result = cls.getMethod(methodName, parameterTypes).invoke(target, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int after = opCounterAlt;
            int last = ((after | 0x2f) << 1) - (after ^ 0x2f);
            opCounter = last % 128;
            int lastParity = last % 2;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void writeToParcel(int i, int i2) {
        int counter = opCounterAlt;
        int next = (counter ^ 0x11) + ((counter & 0x11) << 1);
        opCounter = next % 128;
        if ((next % 2 == 0 ? 64 : 19) != 19) {
            throw null;
        }
    }

    private onTimeLimitReached() {}

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable passes through unchanged.
        throw (T) thrown;
    }

    // No table is held for the strings; nothing is decoded and no name is found.
    private static String decryptString(byte length, byte key, short offset) {
        return null;
    }
}
