package welvavex.jssi.drivercommon.interfaces.gnss.positioning;

public class BlueBottleCallbacksHandlerIBlueBottleCallBackListener {
    private static int sequenceC;
    private static int initFlag;
    private static int cycleIndex;
    private static int cycleIndexAlt;
    private static Object onUsbLowSpeed;
    private static Object onUsbDataOutOfSync;

    // Builds a string from dataTable, starting at the given offset, one char per running delta.
    private static String decodeString(short length, int seed, short offset) {
        int counter = initFlag;
        int step = counter + 59;
        sequenceC = step % 128;
        int parity = step % 2;
        int index = offset + 4;
        byte[] table = dataTable;
        // The result always holds length + 1 chars.
        int size = length + 1;
        // The first output char is 119 - seed. Each later char subtracts the next table byte plus
        // 3 from the one before it.
        int value = 119 - seed;
        byte[] out = new byte[size];
        int last = size - 1;
        int pos;
        if ((table == null ? 1 : 0) != 1) {
            pos = 0;
        } else {
            counter += 103;
            sequenceC = counter % 128;
            int nullParity = counter % 2;
            pos = 0;
            value = value + -last - 3;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The hibyte constructor turns each byte b into the char (b & 0xff), so every
                // output char falls in 0..255.
                String str = new String(out, 0);
                int next = initFlag + 5;
                sequenceC = next % 128;
                int endParity = next % 2;
                return str;
            }
            byte delta = table[index];
            pos++;
            value = value + -delta - 3;
        }
    }

    // Forwards to a method looked up reflectively on a class loaded through onUsbLowSpeed.
    public static int ApplicationId(int i) {
        try {
            int i1 = cycleIndexAlt;
            // ((a | b) << 1) - (a ^ b) is a + b. For example, with a = 3 and b = 0x29: 86 - 42 =
            // 44.
            int i2 = ((i1 | 0x29) << 1) - (i1 ^ 0x29);
            cycleIndex = i2 % 128;
            int i3 = i2 % 2;
            Object obj = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onUsbDataOutOfSync;
            // (a & b) + (a | b) is also a + b.
            int i4 = (i1 & 0x4d) + (i1 | 0x4d);
            cycleIndex = i4 % 128;
            int i5 = i4 % 2;
            try {
                Object[] objArr = {i};
                byte[] table = dataTable;
                // Class.forName with true runs the loaded class's static initializer on first use.
                Class<?> cls = Class.forName(decodeString((byte) 91, (byte) table[110], (short) 628), true,
                        (ClassLoader) onUsbLowSpeed);
                byte nameLength = (byte) table[69];
                byte nameSeed = (byte) table[317];
                // The offset (nameSeed ^ 0x548 | nameSeed & 0x548) equals nameSeed | 0x548,
                // because the XOR and AND bits together cover every bit set in either operand.
                return (Integer) cls.getMethod(decodeString(nameLength, nameSeed, (short) (nameSeed ^ 0x548 | nameSeed & 0x548)), int.class)
                        .invoke(obj, objArr);
            } catch (Throwable th) {
                // Method.invoke wraps the target's own exception, so the cause is rethrown to let
                // callers see it directly. A throwable with no cause is rethrown unchanged.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            // Every throwable, checked or not, leaves through rethrow, which lets this
            // method avoid declaring checked exceptions.
            throw rethrow(undeclared);
        }
    }

    public static Object ApplicationId1(int i, char c, int i1) {
        try {
            int i2 = cycleIndexAlt + 112;
            int i3 = 1;
            int i4 = i2 - 1;
            int i5 = i4 % 128;
            cycleIndex = i5;
            if ((i4 % 2 != 0 ? 19 : 94) != 94) {
                throw null;
            }
            Object obj = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onUsbDataOutOfSync;
            i5 += 9;
            cycleIndexAlt = i5 % 128;
            int i6 = i5 % 2;
            Object invoke;
            try {
                Object[] objArr = new Object[3];
                objArr[2] = i1;
                objArr[1] = c;
                objArr[0] = i;
                byte[] table = dataTable;
                Class<?> cls = Class.forName(decodeString((byte) 91, (byte) table[110], (short) 628), true,
                        (ClassLoader) onUsbLowSpeed);
                String methodName = decodeString((byte) table[62], (byte) table[265], (short) 719);
                Class[] paramTypes = new Class[3];
                // The chained assignment puts int.class in slot 0. getMethod needs the exact (int,
                // char, int) signature, in the same order as objArr.
                Class intType = paramTypes[0] = int.class;
                paramTypes[1] = char.class;
                paramTypes[2] = intType;
                invoke = cls.getMethod(methodName, paramTypes).invoke(obj, objArr);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int i7 = cycleIndex;
            int i8 = ((i7 | 0x4b) << 1) - (i7 ^ 0x4b);
            cycleIndexAlt = i8 % 128;
            if ((i8 % 2 == 0 ? 0 : i3) != 0) {
                return invoke;
            }
            int i9 = 37 / 0;
            return invoke;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static int describeContents(Object obj) {
        try {
            int i = cycleIndex;
            // (a ^ b) + ((a & b) << 1) is a + b as well.
            int i1 = (i ^ 0x31) + ((i & 0x31) << 1);
            int i2 = i1 % 128;
            cycleIndexAlt = i2;
            int i3 = i1 % 2;
            Object target = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onUsbDataOutOfSync;
            int i4 = (i2 & 0xd) + (i2 | 0xd);
            cycleIndex = i4 % 128;
            int i5 = i4 % 2;
            try {
                Object[] objArr = {obj};
                byte[] table = dataTable;
                Class<?> cls = Class.forName(decodeString((byte) 91, (byte) table[110], (short) 628), true,
                        (ClassLoader) onUsbLowSpeed);
                byte nameLength = (byte) table[22];
                byte nameSeed = (byte) table[77];
                return (Integer) cls.getMethod(decodeString(nameLength, nameSeed, (short) (nameSeed | 0x54f)), Object.class)
                        .invoke(target, objArr);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static byte[] dataTable = null;
    private static int dataSeed;

    // Fills the byte table and picks its seed by the parity of the counter.
    static void initDataTable() {
        try {
            int i = cycleIndexAlt + 31;
            cycleIndex = i % 128;
            int i1;
            if ((i % 2 != 0 ? 0 : 1) != 0) {
                byte[] bs = new byte[1391];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1391);
                dataTable = bs;
                i1 = 187;
            } else {
                byte[] bs = new byte[1391];
                System.arraycopy(""
                        .getBytes("ISO-8859-1"), 0, bs, 0, 1391);
                dataTable = bs;
                i1 = 3096;
            }
            dataSeed = i1;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Advances the counter; an odd result ends in an ArithmeticException.
    private static void describeContents(int first, int second) {
        int i = cycleIndexAlt;
        int i2 = i | 25;
        int i3 = (i2 << 1) - (i2 ^ 25);
        cycleIndex = i3 % 128;
        if ((i3 % 2 == 0 ? (char) 6 : '+') != 6) {
            int i4 = 0 / 0;
        }
    }


    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
