/*
 * Defines four preset constants, each pairing a name with an int code, so that presets can cross a
 * native boundary as plain ints. The static initializer loads the char round keys and builds each
 * name with decodeString. It also numbers the constants 0 to 3 through the shared swigNext
 * counter, in declaration order. swigToEnum maps an int back to a constant through the swigValues
 * table, while swigValue and toString return the stored code and name.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class PresetTypeProxy
{
    /**
     * The rotation counters that get written are each set to another counter plus a constant,
     * modulo 128, so after an update they stay in 0 to 127.
     */
    private static int rotationCounter;
    private static int rotationSeed = 1;
    /**
     * These char round keys are read by decodeString, so they must be set before any name is
     * decoded.
     */
    private static char toBeEncoded1B;
    private static char toBeEncoded1A;
    private static int rotationIndex = 1;
    private static char toBeEncoded2A;
    private static char toBeEncoded2B;

    public static final PresetTypeProxy PresetType_Coarse;
    public static final PresetTypeProxy PresetType_Standard;
    public static final PresetTypeProxy PresetType_Fine;
    public static final PresetTypeProxy PresetType_SuperFine;

    /**
     * The table is in declaration order, so index i holds the constant whose swigValue is i, and
     * swigToEnum can use its direct-index path.
     */
    private static PresetTypeProxy[] swigValues;
    /**
     * The one-argument constructor hands out this code and post-increments it, giving Coarse 0,
     * Standard 1, Fine 2 and SuperFine 3.
     */
    private static int swigNext;
    private static int rotationSlot;
    private final String swigName;
    private final int swigValue;

    static
    {
        // This must run before the first decodeString call, because the decoding rounds read the
        // four char keys it assigns.
        initCharConstants();

        // Each length is the number of decoded characters kept for the name, and intern makes the
        // name share the pooled String instance.
        int coarseLength = 16 - android.os.Process.getGidForName("");
        Object[] coarseName = new Object[1];
        decodeString("", coarseLength, coarseName);
        PresetType_Coarse = new PresetTypeProxy(((String) coarseName[0]).intern());

        int standardLength = 19 - KeyEvent.normalizeMetaState(0);
        Object[] standardName = new Object[1];
        decodeString("", standardLength, standardName);
        PresetType_Standard = new PresetTypeProxy(((String) standardName[0]).intern());

        int fineLength = Color.blue(0) + 15;
        Object[] fineName = new Object[1];
        decodeString("", fineLength, fineName);
        PresetType_Fine = new PresetTypeProxy(((String) fineName[0]).intern());

        int superFineLength = ExpandableListView.getPackedPositionType(0L) + 20;
        Object[] superFineName = new Object[1];
        decodeString("", superFineLength, superFineName);
        PresetType_SuperFine = new PresetTypeProxy(((String) superFineName[0]).intern());

        // The order here must match construction order so that swigValues[i].swigValue equals i.
        swigValues = new PresetTypeProxy[]{PresetType_Coarse, PresetType_Standard, PresetType_Fine, PresetType_SuperFine};
        // The four constructions above left the counter at 4, and it is reset here.
        swigNext = 0;

        int step = rotationIndex + 33;
        rotationSlot = step % 128;
        if (step % 2 != 0)
        {
            int crash = 53 / 0;
        }
    }

    /**
     * The post-increment gives this constant the current counter value and moves the counter on by
     * one.
     */
    private PresetTypeProxy(String swigName)
    {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes the given characters pairwise through cached reflective round functions.
    private static void decodeString(String encoded, int length, Object[] result)
    {
        // The decoded name is written into result[0] as an out parameter, and any throwable,
        // including checked ones from reflection, leaves through rethrow.
        try
        {
            int step = rotationSeed + 45;
            rotationCounter = step % 128;
            if (step % 2 != 0)
            {
                throw null;
            }

            char[] source = encoded != null ? encoded.toCharArray() : null;
            DecodeCursor cursor = new DecodeCursor();
            // Pairs are read as source[position] and source[position + 1], so the encoded input
            // must have even length, and the output buffer has the same length as the input.
            char[] decoded = new char[source.length];
            cursor.position = 0;
            char[] block = new char[2];

            // Nothing in this loop body writes cursor.position; the loop relies on the reflective
            // step call below to move it on to the next pair.
            while (cursor.position < source.length)
            {
                int position = cursor.position;
                block[0] = source[position];
                block[1] = source[position + 1];

                // The round constant starts at 58224 and drops by 40503 after each of the 16
                // rounds, giving 58224, 17721 and -22782 for the first three rounds and ending at
                // -589824.
                int sum = 58224;
                for (int round = 0; round < 16; round++)
                {
                    // Each round first replaces block[1] from a mix of block[0], then replaces
                    // block[0] from the updated block[1], so the two half-updates must stay in
                    // this order.
                    char second = block[1];
                    char first = block[0];
                    // The long XOR is narrowed through int to char, so only its low 16 bits enter
                    // the mix.
                    int firstMix = (first + sum) ^ ((first << 4) + (char) (int) (toBeEncoded2A ^ 0x87e609499c6fcf0eL));
                    int firstShift = first >>> 5;
                    // The map is declared outside the try so that the second half of the round can
                    // reuse the same cache.
                    Map methods;
                    try
                    {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) toBeEncoded2B;
                        arguments[2] = firstShift;
                        arguments[1] = firstMix;
                        arguments[0] = (int) second;
                        methods = ReflectionCache.methodCache;
                        // Methods are cached by integer key in the shared ReflectionCache map, so
                        // the class load and getMethod lookup run only on a miss; both half-rounds
                        // use the same key, so the second normally finds the method the first
                        // stored.
                        Object method = methods.get(-935634262);
                        if (method == null)
                        {
                            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            // The class id, char key and third argument are built from platform
                            // calls reduced to a sign of -1, 0 or 1, or to a shifted value.
                            int classId = 3885 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
                            char classKey = (char) (43135 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class roundClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                    66 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = roundClass.getMethod("", parameterTypes);
                            methods.put(-935634262, method);
                        }
                        // The invoked method returns a boxed Character, which is unboxed into the
                        // block.
                        block[1] = (Character) ((Method) method).invoke(null, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        // Method.invoke wraps exceptions thrown inside the invoked method, so the
                        // cause is rethrown in preference to the wrapper.
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }

                    char updated = block[1];
                    char previousFirst = block[0];
                    int secondMix = (updated + sum) ^ ((updated << 4) + (char) (int) (toBeEncoded1A ^ 0x87e609499c6fcf0eL));
                    int secondShift = updated >>> 5;
                    try
                    {
                        Object[] arguments = new Object[4];
                        arguments[3] = (int) toBeEncoded1B;
                        arguments[2] = secondShift;
                        arguments[1] = secondMix;
                        arguments[0] = (int) previousFirst;
                        Object method = methods.get(-935634262);
                        if (method == null)
                        {
                            int classId = 3884 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            Class roundClass = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 43135),
                                    65 - View.resolveSize(0, 0));
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = roundClass.getMethod("", parameterTypes);
                            methods.put(-935634262, method);
                        }
                        block[0] = (Character) ((Method) method).invoke(null, arguments);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw thrown;
                    }

                    sum -= 40503;
                }

                // The decoded pair is stored at the same offsets it was read from, before the
                // cursor is moved on.
                int target = cursor.position;
                decoded[target] = block[0];
                decoded[target + 1] = block[1];

                // hands the cursor to the cached step method before the next pair
                try
                {
                    Object[] arguments = {cursor, cursor};
                    Map methods = ReflectionCache.methodCache;
                    Object method = methods.get(-484885272);
                    if (method == null)
                    {
                        float origin = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(8472
                                - (origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1),
                                (char) (ImageFormat.getBitsPerPixel(0) + 48657),
                                65 - (ViewConfiguration.getTapTimeout() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        methods.put(-484885272, method);
                    }
                    ((Method) method).invoke(null, arguments);
                }
                catch (Throwable thrown)
                {
                    Throwable cause = thrown.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw thrown;
                }
            }

            // Only the first length characters are kept, so trailing characters of the last pair
            // are dropped; a length larger than the decoded buffer makes this String constructor
            // throw.
            String name = new String(decoded, 0, length);
            int finalStep = rotationSeed + 9;
            rotationCounter = finalStep % 128;
            if (finalStep % 2 != 0)
            {
                throw null;
            }
            result[0] = name;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    static void initCharConstants()
    {
        // Keys 1A and 1B feed the block[0] update, and keys 2A and 2B feed the block[1] update.
        toBeEncoded1A = '\u84a1';
        toBeEncoded1B = '\ua69e';
        toBeEncoded2A = '\ubd0c';
        toBeEncoded2B = '\ucbed';
    }

    /**
     * Returns the constant whose code is swigValue; for example, 2 takes the direct path at
     * swigValues[2] and returns PresetType_Fine, while codes outside 0 to 3 fall through the scan
     * to the exception below.
     */
    public static PresetTypeProxy swigToEnum(int swigValue)
    {
        int step = rotationSlot + 27;
        rotationIndex = step % 128;
        if (step % 2 == 0)
        {
            throw null;
        }

        // Both bounds checks run before the array is indexed, so a negative or too-large code
        // never reaches swigValues[swigValue].
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        {
            return swigValues[swigValue];
        }

        // The linear scan covers tables whose codes differ from their index, such as those built
        // with the explicit-value constructors.
        for (int i = 0; i < swigValues.length; i++)
        {
            if (swigValues[i].swigValue == swigValue)
            {
                int foundStep = rotationSlot + 123;
                rotationIndex = foundStep % 128;
                if (foundStep % 2 == 0)
                {
                    throw null;
                }
                return swigValues[i];
            }
            int nextStep = rotationIndex + 13;
            rotationSlot = nextStep % 128;
        }

        // The message is the decoded prefix, then the class, then the decoded suffix, then the
        // rejected code.
        StringBuilder message = new StringBuilder();
        int prefixLength = 7 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] prefix = new Object[1];
        decodeString("", prefixLength, prefix);
        message.append(((String) prefix[0]).intern()).append(PresetTypeProxy.class);
        int suffixLength = TextUtils.getTrimmedLength("") + 12;
        Object[] suffix = new Object[1];
        decodeString("", suffixLength, suffix);
        throw new IllegalArgumentException(message.append(((String) suffix[0]).intern()).append(swigValue).toString());
    }

    public final int swigValue()
    {
        int step = rotationIndex + 113;
        rotationSlot = step % 128;
        // This is the int code that PresetTypeVector.add passes to native code.
        int value = this.swigValue;
        int nextStep = rotationSlot + 11;
        rotationIndex = nextStep % 128;
        if (nextStep % 2 == 0)
        {
            throw null;
        }
        return value;
    }

    @Override
    public final String toString()
    {
        int slot = rotationSlot;
        int step = slot + 39;
        rotationIndex = step % 128;
        // Returns the decoded name, not the int code.
        String name = this.swigName;
        int nextStep = slot + 117;
        rotationIndex = nextStep % 128;
        if (nextStep % 2 == 0)
        {
            throw null;
        }
        return name;
    }

    /**
     * Sets an explicit code and moves swigNext past it, so a later one-argument construction
     * continues from there; for example, value 10 makes the next code 11.
     */
    private PresetTypeProxy(String swigName, int swigValue)
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives this constant the same code as swigEnum and moves swigNext past that code.
     */
    private PresetTypeProxy(String swigName, PresetTypeProxy swigEnum)
    {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to the type parameter is erased at runtime, so the throwable passes unchanged
        // and checked ones need no throws clause.
        throw (T) thrown;
    }
}
