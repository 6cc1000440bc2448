package welvavex.jssi.driver.proxydriver.interfaces.gnss.satellites;

/**
 * Decodes encoded names and forwards calls reflectively to a class loaded at runtime.
 */
public class BlueBottleCallbacksHandlerIBlueBottleCallBackListener
{

    private static byte[] encodedStrings;
    private static int seed;
    private static int cycleCounter;
    private static int cycleFlag;
    private static int dispatchState;
    private static int dispatchNextState;
    private static Object onUsbLowSpeed;
    private static Object onRTKStatusReceived;

    private static String decryptString(byte lengthMinusOne, int valueSeed, int offsetSeed) {
        int firstValue = 119 - valueSeed;
        int length = lengthMinusOne + 1;
        byte[] source = encodedStrings;
        int delta = 1425 - offsetSeed;
        byte[] result = new byte[length];
        int accumulator = length - 1;
        decode: {
            int lastIndex;
            int index;
            int position;
            // The same locals are reused: before the loop they hold the last index and the read position.
            if ((source == null ? 45 : 88) != 88) {
                int step = cycleCounter + 11;
                cycleFlag = step % 128;
                if ((step % 2 == 0 ? 0 : 1) != 1) {
                    throw null;
                }
                lastIndex = accumulator;
                index = 0;
                position = delta;
            } else {
                index = 0;
                result[index] = (byte) firstValue;
                if (index == accumulator) {
                    break decode;
                }
                index++;
                byte next = source[delta];
                lastIndex = accumulator;
                accumulator = firstValue;
                position = delta;
                delta = next;
            }
            while (true) {
                accumulator = accumulator + delta - 1;
                position++;
                int step = cycleCounter + 103;
                cycleFlag = step % 128;
                int parity = step % 2;
                result[index] = (byte) accumulator;
                if (index == lastIndex) {
                    break;
                }
                index++;
                delta = source[position];
            }
        }
        return new String(result, 0);
    }

    public static Object ApplicationId(char c, int first, int second) {
        try {
            int state = dispatchState;
            int step = (state & 0x39) + (state | 0x39);
            dispatchNextState = step % 128;
            int parity = step % 2;
            Object onRTKStatusReceived = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onRTKStatusReceived;
            int mixed = ((state | 9) << 1) - (state ^ 9);
            int next = dispatchNextState = mixed % 128;
            int mixedParity = mixed % 2;
            int nextStep = next + 31;
            dispatchState = nextStep % 128;
            int nextParity = nextStep % 2;
            Object result;
            try {
                Object[] args = new Object[3];
                args[2] = second;
                args[1] = first;
                args[0] = c;
                byte[] data = encodedStrings;
                Class<?> targetClass = Class.forName(decryptString((byte) 88, (byte) data[24], (short) 737), true,
                        (ClassLoader) onUsbLowSpeed);
                String methodName = decryptString((byte) data[58], (byte) data[16], (short) data[63]);
                Class[] parameterTypes = new Class[3];
                parameterTypes[0] = char.class;
                parameterTypes[2] = parameterTypes[1] = int.class;
                result = targetClass.getMethod(methodName, parameterTypes).invoke(onRTKStatusReceived, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int current = dispatchState;
            int finalStep = (current ^ 9) + ((current & 9) << 1);
            dispatchNextState = finalStep % 128;
            if ((finalStep % 2 != 0 ? 1 : 0) != 1) {
                return result;
            }
            int unused = 60 / 0;
            return result;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static int ApplicationId1(Object obj) {
        try {
            int step = dispatchNextState + 104;
            int one = 1;
            int adjusted = step - 1;
            int state = adjusted % 128;
            dispatchState = state;
            int parity = adjusted % 2;
            Object onRTKStatusReceived = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onRTKStatusReceived;
            int mixed = (state & 0x5f) + (state | 0x5f);
            dispatchNextState = mixed % 128;
            int mixedParity = mixed % 2;
            int intValue;
            try {
                Object[] args = {obj};
                byte[] data = encodedStrings;
                Class<?> targetClass = Class.forName(decryptString((byte) 88, (byte) data[24], (short) 737), true,
                        (ClassLoader) onUsbLowSpeed);
                byte lengthMinusOne = (byte) data[58];
                byte valueSeed = (byte) data[63];
                intValue = (Integer) targetClass.getMethod(decryptString(lengthMinusOne, valueSeed, (short) (valueSeed ^ 0x289 | valueSeed & 0x289)), Object.class)
                        .invoke(onRTKStatusReceived, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int current = dispatchState;
            int finalStep = (current & 0x43) + (current | 0x43);
            dispatchNextState = finalStep % 128;
            if ((finalStep % 2 != 0 ? 0 : one) != 0) {
                return intValue;
            }
            int unused = 79 / 0;
            return intValue;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initEncodedStrings() {
        try {
            int state = dispatchState;
            int step = (state ^ 0x7b) + ((state & 0x7b) << 1);
            dispatchNextState = step % 128;
            int parity = step % 2;
            byte[] data = new byte[1437];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, data, 0, 1437);
            encodedStrings = data;
            seed = 112;
            int next = dispatchNextState;
            int nextStep = ((next | 0x57) << 1) - (next ^ 0x57);
            dispatchState = nextStep % 128;
            int nextParity = nextStep % 2;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static int writeToParcel(int value) {
        try {
            int step = dispatchNextState + 21;
            int state = step % 128;
            dispatchState = state;
            if ((step % 2 == 0 ? 1 : 0) != 0) {
                throw null;
            }
            Object onRTKStatusReceived = BlueBottleCallbacksHandlerIBlueBottleCallBackListener.onRTKStatusReceived;
            state += 124;
            int adjusted = state - 1;
            dispatchNextState = adjusted % 128;
            int parity = adjusted % 2;
            try {
                Object[] args = {value};
                byte[] data = encodedStrings;
                Class<?> targetClass = Class.forName(decryptString((byte) 88, (byte) data[24], (short) 737), true,
                        (ClassLoader) onUsbLowSpeed);
                byte lengthMinusOne = (byte) data[58];
                byte valueSeed = (byte) data[63];
                return (Integer) targetClass.getMethod(decryptString(lengthMinusOne, valueSeed, (short) (valueSeed | 0x289)), int.class)
                        .invoke(onRTKStatusReceived, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    private static void ApplicationId1(int first, int second) {
        int state = dispatchNextState;
        int step = ((state | 0xd) << 1) - (state ^ 0xd);
        dispatchState = step % 128;
        int parity = step % 2;
    }

    private BlueBottleCallbacksHandlerIBlueBottleCallBackListener() {}

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
