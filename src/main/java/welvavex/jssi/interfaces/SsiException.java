package welvavex.jssi.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.IndexHolder;

public class SsiException extends RuntimeException {
    /**
     * The serial version uid for this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Gets the error code associated with the error.
     *
     * @return The error code associated with the error.
     */
    public int getErrorCode() {
        int current = counter;
        char marker = 'J';
        int next = current + 69;
        index = next % 128;
        char parity = next % 2 == 0 ? '3' : 'J';
        int code = this.errorCode;
        if (parity != marker) {
            int trap = 45 / 0;
        }
        index = (current + 15) % 128;
        return code;
    }

    private String operationDescription;
    /**
     * Gets a message to display.
     * The message is built from the operation description, the error message and the error code,
     * depending on what is available.
     *
     * @return A message to display.
     */
    @Override
    public String getMessage() {
        int current = counter;
        int next = current + 85;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        int code = this.errorCode;
        if (code != 0) {
            index = (current + 89) % 128;
            String description = this.operationDescription;

            if (description != null) {
                int[] params = {};
                Object[] result = new Object[1];
                decode(params, "", false, result);
                String format = ((String) result[0]).intern();
                String operation = this.operationDescription;
                Object[] formatArgs = {operation, super.getMessage() != null ? super.getMessage() : "", Integer.valueOf(this.errorCode)};

                return String.format(format, formatArgs);
            }
            int[] params = {};
            Object[] result = new Object[1];
            decode(params, "", true, result);
            String format = ((String) result[0]).intern();
            String message = "";
            if (super.getMessage() == null) {
                int step = index + 9;
                counter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
            } else {
                message = super.getMessage();
            }

            return String.format(format, message, Integer.valueOf(this.errorCode));
        }
        int step = index + 113;
        counter = step % 128;
        return super.getMessage();
    }

    /**
     * The error code for this instance.
     */
    private int errorCode = 0;

    private static int index = 1;
    private static int counter = 0;
    private static char[] table = new char[0];
    private static int nextIndex = 1;
    private static int prevIndex;

    /**
     * Constructs a new instance with information about the error encountered, and the error code.
     *
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     */
    public SsiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Constructor for an SSI exception with additional information.
     *
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     * @param e The exception which caused this SSI exception.
     */

    public SsiException(String message, int errorCode, Exception e) {
        super(message, e);
        this.errorCode = errorCode;
    }
    /**
     * Constructs a new instance as specified by the operation description, error message and error code.
     *
     * @param operationDescription The description of the operation that was attempted when the error occurred.
     * @param message The error message.
     * @param errorCode The error code associated with the error.
     */
    public SsiException(String operationDescription, String message, int errorCode) {
        super(message);
        this.operationDescription = operationDescription;
        this.errorCode = errorCode;
    }

    /**
     * Builds a string from the character table using the given parameters and stores it in result[0].
     */
    private static void decode(int[] params, String mask, boolean reverse, Object[] result) {
        try {
            byte[] bytes;
            if (mask != null) {
                int step = prevIndex + 53;
                nextIndex = step % 128;
                if (step % 2 == 0) {
                    mask.getBytes("ISO-8859-1");
                    throw null;
                }
                bytes = mask.getBytes("ISO-8859-1");
            } else {
                bytes = null;
            }
            IndexHolder position = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = table;
            if (source != null) {
                int step = prevIndex + 69;
                nextIndex = step % 128;
                char[] copy = new char[source.length];
                int start = step % 2 == 0 ? 1 : 0;
                for (int i = start; i < source.length; i++) {
                    char charValue;
                    try {
                        Object[] args = {(int) source[i]};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(-1162266483);
                        if (method == null) {
                            double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = 2913 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                            char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 45446);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass(classId, key,
                                    63 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                    .getMethod("", int.class);
                            methodCache.put(-1162266483, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    copy[i] = charValue;
                }
                nextIndex = (prevIndex + 107) % 128;
                source = copy;
            }
            char[] chars = new char[length];
            System.arraycopy(source, offset, chars, 0, length);
            if (bytes != null) {
                int step = prevIndex + 45;
                nextIndex = step % 128;
                char[] mixed = new char[length];
                char previous;
                if (step % 2 == 0) {
                    position.value = 1;
                    previous = '\u0001';
                } else {
                    position.value = 0;
                    previous = '\0';
                }
                while (true) {
                    int current = position.value;
                    if (current >= length) {
                        chars = mixed;
                        break;
                    }
                    if (bytes[current] != 1) {
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) chars[current];
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1639993195);
                            if (method == null) {
                                Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop()
                                        >> 8) + 7890, (char) Color.red(0), 65 - Color.green(0));
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = loaded.getMethod("", types);
                                methodCache.put(-1639993195, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[current] = charValue;
                    } else {
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) chars[current];
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(944061237);
                            if (method == null) {
                                int classId = (ViewConfiguration.getTouchSlop() >> 8) + 4661;
                                long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                long threadMillis = SystemClock.currentThreadTimeMillis();
                                Class loaded = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) - 1),
                                        (threadMillis < -1L ? -1 : threadMillis == -1L ? 0 : 1) + 64);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = loaded.getMethod("", types);
                                methodCache.put(944061237, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        mixed[current] = charValue;
                        nextIndex = (prevIndex + 79) % 128;
                    }
                    previous = mixed[position.value];
                    // advances the position held by the holder
                    try {
                        Object[] args = {position, position};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(700061167);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                    >> 24) + 7825, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                    65 - (ViewConfiguration.getFadingEdgeLength() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(700061167, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            if ((rotation > 0 ? '.' : '#') == '.') {
                prevIndex = (nextIndex + 39) % 128;
                char[] rotated = new char[length];
                System.arraycopy(chars, 0, rotated, 0, length);
                System.arraycopy(rotated, 0, chars, length - rotation, rotation);
                System.arraycopy(rotated, rotation, chars, 0, length - rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int i = 0; i < length; i++) {
                    prevIndex = (nextIndex + 21) % 128;
                    reversed[i] = chars[(length - i) - 1];
                }
                chars = reversed;
            }
            if ((shift > 0 ? (char) 26 : '^') != '^') {
                prevIndex = (nextIndex + 89) % 128;
                for (int i = 0; i < length; i++) {
                    chars[i] = (char) (chars[i] - params[2]);
                }
            }
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
