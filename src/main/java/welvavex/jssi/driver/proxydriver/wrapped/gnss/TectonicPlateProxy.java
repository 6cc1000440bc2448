/*
 * Defines a closed set of tectonic plate constants, each pairing a name string with an int value,
 * with lookup from an int back to its constant and the name returned by toString. Class
 * initialization first fills a char table and key, then builds each constant in turn: every block
 * computes a seed, a length and an offset, calls decode on that slice of the table, interns the
 * result and passes it to the sequential constructor, so construction order fixes each int value.
 * decode gets its per-char helpers through reflection and caches each Method in
 * ReflectionCache.methodCache under an int id, so later calls skip the lookup. swigToEnum searches
 * the swigValues array, which is built only after all constants exist, and decodes its error
 * message from the same table.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class TectonicPlateProxy {
    /**
     * The constructors are private, so these 57 fields, each assigned exactly once in the static
     * block, are the only instances, and comparing constants by identity is enough to tell them
     * apart.
     */
    public static final TectonicPlateProxy TectonicPlate_AegeanSea;
    public static final TectonicPlateProxy TectonicPlate_Altiplano;
    public static final TectonicPlateProxy TectonicPlate_Amur;
    public static final TectonicPlateProxy TectonicPlate_Anatolia;
    public static final TectonicPlateProxy TectonicPlate_Antarctica;
    public static final TectonicPlateProxy TectonicPlate_Arabia;
    public static final TectonicPlateProxy TectonicPlate_Australia;
    public static final TectonicPlateProxy TectonicPlate_BalmoralReef;
    public static final TectonicPlateProxy TectonicPlate_BandaSea;
    public static final TectonicPlateProxy TectonicPlate_BirdsHead;
    public static final TectonicPlateProxy TectonicPlate_Burma;
    public static final TectonicPlateProxy TectonicPlate_Capricorn;
    public static final TectonicPlateProxy TectonicPlate_Caribbean;
    public static final TectonicPlateProxy TectonicPlate_Caroline;
    public static final TectonicPlateProxy TectonicPlate_Cocos;
    public static final TectonicPlateProxy TectonicPlate_ConwayReef;
    public static final TectonicPlateProxy TectonicPlate_Easter;
    public static final TectonicPlateProxy TectonicPlate_Eurasia;
    public static final TectonicPlateProxy TectonicPlate_Futuna;
    public static final TectonicPlateProxy TectonicPlate_Galapagos;
    public static final TectonicPlateProxy TectonicPlate_India;
    public static final TectonicPlateProxy TectonicPlate_JuanDeFuca;
    public static final TectonicPlateProxy TectonicPlate_JuanFernandez;
    public static final TectonicPlateProxy TectonicPlate_Kermadec;
    public static final TectonicPlateProxy TectonicPlate_Lwandle;
    public static final TectonicPlateProxy TectonicPlate_Macquarie;
    public static final TectonicPlateProxy TectonicPlate_Manus;
    public static final TectonicPlateProxy TectonicPlate_Maoke;
    public static final TectonicPlateProxy TectonicPlate_Mariana;
    public static final TectonicPlateProxy TectonicPlate_MoluccaSea;
    public static final TectonicPlateProxy TectonicPlate_Nazca;
    public static final TectonicPlateProxy TectonicPlate_NewHebrides;
    public static final TectonicPlateProxy TectonicPlate_Niuafoou;
    public static final TectonicPlateProxy TectonicPlate_NorthAmerica;
    public static final TectonicPlateProxy TectonicPlate_NorthAndes;
    public static final TectonicPlateProxy TectonicPlate_NorthBismarck;
    public static final TectonicPlateProxy TectonicPlate_Nubian;
    public static final TectonicPlateProxy TectonicPlate_Okhotsk;
    public static final TectonicPlateProxy TectonicPlate_Okinawa;
    public static final TectonicPlateProxy TectonicPlate_Pacific;
    public static final TectonicPlateProxy TectonicPlate_Panama;
    public static final TectonicPlateProxy TectonicPlate_PhilippineSea;
    public static final TectonicPlateProxy TectonicPlate_Rivera;
    public static final TectonicPlateProxy TectonicPlate_Sandwich;
    public static final TectonicPlateProxy TectonicPlate_Scotia;
    public static final TectonicPlateProxy TectonicPlate_Shetland;
    public static final TectonicPlateProxy TectonicPlate_SolomonSea;
    public static final TectonicPlateProxy TectonicPlate_Somalia;
    public static final TectonicPlateProxy TectonicPlate_SouthAmerica;
    public static final TectonicPlateProxy TectonicPlate_SouthBismarck;
    public static final TectonicPlateProxy TectonicPlate_Sunda;
    public static final TectonicPlateProxy TectonicPlate_Sur;
    public static final TectonicPlateProxy TectonicPlate_Timor;
    public static final TectonicPlateProxy TectonicPlate_Tonga;
    /**
     * Declared in alphabetical position but constructed first, so its int value is 0 and it sits
     * at index 0 of swigValues.
     */
    public static final TectonicPlateProxy TectonicPlate_Unknown;
    public static final TectonicPlateProxy TectonicPlate_Woodlark;
    public static final TectonicPlateProxy TectonicPlate_Yangtze;
    /**
     * Holds 1270 encoded chars filled by initEncodedChars; each decode call reads
     * encodedChars[offset .. offset + length - 1], so any offset plus length above 1270 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static char[] encodedChars = null;
    /**
     * Passed unchanged to the mix helper for every decoded char; set together with the table and
     * only read afterwards.
     */
    private static long key = 0;
    /**
     * Four counters, each kept in 0..127 by the % 128 in every update; decode, swigToEnum,
     * swigValue, toString and the static block rewrite them, and none of the values those methods
     * return is computed from them.
     */
    private static int rotatingIndexA = 0;
    private static int rotatingIndexB = 1;
    private static int rotatingIndexC = 0;
    /**
     * Gets its starting value of 1 in the static block, since this declaration has no initializer.
     */
    private static int rotatingIndexD;
    /**
     * Lookup array built after every constant exists, in the same order the constants were
     * constructed.
     */
    private static TectonicPlateProxy[] swigValues;
    /**
     * Next int value handed out by the one-argument constructor; it starts at the default 0, so
     * the first constant built gets 0.
     */
    private static int swigNext;
    /**
     * Interned name produced by decode and returned by toString.
     */
    private final String swigName;
    /**
     * Int value read by swigToEnum and swigValue; with the sequential constructor it equals the
     * constant's index in swigValues.
     */
    private final int swigValue;

    static {
        rotatingIndexD = 1;
        // Must run before the first decode, which reads both encodedChars and key. Static
        // initializers run in textual order, so the field initializers encodedChars = null and key
        // = 0 above have already run; moving this block above those declarations would let them
        // overwrite the table after it is filled.
        initEncodedChars();
        {
            // Every block follows one pattern: a seed char plus a length and offset, each built
            // from a constant adjusted by a platform call, then a decode into a one-element array,
            // then intern and the sequential constructor. Unknown is built first so it receives
            // value 0.
            char seed = (char) (33084 - TextUtils.getOffsetBefore("", 0));
            long cpuTime = android.os.Process.getElapsedCpuTime();
            // The three-way comparison with zero yields -1, 0 or 1, so the length lands in 19..21;
            // the same idiom recurs in many blocks below.
            int length = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 20;
            // A pid shifted right by 22 is 0 for any pid below 4194304, which leaves the offset at
            // 20.
            int offset = 20 - (android.os.Process.myPid() >> 22);
            // decode hands its string back through out[0] instead of a return value.
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            // intern stores the canonical pooled instance, so equal names share one String object.
            TectonicPlate_Unknown = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getTouchSlop() >> 8);
            int length = TextUtils.indexOf("", "", 0) + 23;
            int offset = 41 - KeyEvent.normalizeMetaState(0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            // Constructed second, so its value is 1; each following block raises the value by one
            // in the same way, up to 56 for the last.
            TectonicPlate_AegeanSea = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) View.resolveSizeAndState(0, 0, 0);
            int length = KeyEvent.getDeadChar(0, 0) + 23;
            int offset = 64 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Altiplano = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (android.os.Process.getGidForName("") + 1);
            // Color.rgb(0, 0, 0) packs full alpha into 0xFF000000, which as an int is -16777216,
            // so the length is 16777234 - 16777216 = 18; Color.red(0) is 0, so this slice covers
            // table slots 87..104.
            int length = Color.rgb(0, 0, 0) + 16777234;
            int offset = Color.red(0) + 87;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Amur = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (24983 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            int length = 22 - (KeyEvent.getMaxKeyCode() >> 16);
            // Shifting right by 16 gives 0 for any value in 0..65535, so small millisecond
            // timeouts leave the base number unchanged; several blocks rely on the same shift.
            int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 105;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Anatolia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ExpandableListView.getPackedPositionType(0L);
            int length = 24 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            // With TextUtils.lastIndexOf returning -1 for a char absent from an empty range and
            // the shifted delay at 0, this slice starts at 127 with length 24 and ends just before
            // 151.
            int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Antarctica = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 13921);
            int length = View.getDefaultSize(0, 0) + 20;
            float maxVolume = AudioTrack.getMaxVolume();
            // getMaxVolume returns a positive maximum, so the comparison gives 1 and the offset is
            // 151, directly after the previous slice: consecutive constants read adjacent slices
            // of the table.
            int offset = 152 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Arabia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (53213 - TextUtils.lastIndexOf("", '0', 0));
            int length = KeyEvent.keyCodeFromString("") + 23;
            int offset = 171 - TextUtils.indexOf("", "", 0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Australia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) Color.red(0);
            // MeasureSpec.getSize(0) and getMode(0) both extract bits of 0 and are 0, so the
            // length and offset stay at 26 and 194.
            int length = View.MeasureSpec.getSize(0) + 26;
            int offset = 194 - View.MeasureSpec.getMode(0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_BalmoralReef = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 14310);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = 22 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            long uptimeMillis = SystemClock.uptimeMillis();
            int offset = 221 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_BandaSea = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            int length = 23 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int offset = TextUtils.indexOf("", "", 0) + 242;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_BirdsHead = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char seed = (char) (57773 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1));
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int length = 19 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            int offset = TextUtils.indexOf("", '0', 0) + 266;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Burma = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (35798 - (ViewConfiguration.getScrollBarSize() >> 8));
            long threadTime = SystemClock.currentThreadTimeMillis();
            // This comparison is against -1 rather than 0, so a thread time of 0 still yields 1
            // and a length of 23.
            int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 22;
            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 285;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Capricorn = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (2590 - (android.os.Process.myPid() >> 22));
            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
            int length = (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 23;
            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = 306 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Caribbean = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (3231 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            int length = 22 - Color.red(0);
            int offset = 329 - android.os.Process.getGidForName("");
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Caroline = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) View.combineMeasuredStates(0, 0);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = 20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            // The (byte) cast keeps only the low 8 bits of the meta-state mask before the
            // subtraction, read as a signed value.
            int offset = 351 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Cocos = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) View.resolveSizeAndState(0, 0, 0);
            int length = 24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int offset = 371 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_ConwayReef = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (16283 - Drawable.resolveOpacity(0, 0));
            int length = Color.green(0) + 20;
            int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 395;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Easter = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
            int length = 21 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int offset = ExpandableListView.getPackedPositionType(0L) + 415;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Eurasia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) View.combineMeasuredStates(0, 0);
            int length = 20 - (android.os.Process.myTid() >> 22);
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 436;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Futuna = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 13920);
            int length = 23 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int offset = (android.os.Process.myTid() >> 22) + 456;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Galapagos = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) Drawable.resolveOpacity(0, 0);
            int length = 19 - View.resolveSizeAndState(0, 0, 0);
            int offset = 479 - View.getDefaultSize(0, 0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_India = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) KeyEvent.normalizeMetaState(0);
            int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 24;
            int offset = 498 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_JuanDeFuca = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (View.resolveSize(0, 0) + 44727);
            int length = 27 - Color.red(0);
            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int offset = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 521;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_JuanFernandez = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getTouchSlop() >> 8);
            int length = 22 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int offset = View.MeasureSpec.getMode(0) + 549;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Kermadec = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char seed = (char) (17727 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
            int length = 20 - TextUtils.lastIndexOf("", '0');
            int offset = 570 - MotionEvent.axisFromString("");
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Lwandle = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            // getMirror returns '0' unchanged because it has no mirrored form, so the seed is 48 -
            // 48 = 0.
            char seed = (char) (48 - AndroidCharacter.getMirror('0'));
            int length = 22 - MotionEvent.axisFromString("");
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int offset = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 591;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Macquarie = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) KeyEvent.keyCodeFromString("");
            int length = Drawable.resolveOpacity(0, 0) + 19;
            int offset = 615 - (android.os.Process.myPid() >> 22);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Manus = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            long uptimeMillis = SystemClock.uptimeMillis();
            char seed = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
            int length = 18 - (byte) KeyEvent.getModifierMetaStateMask();
            int offset = KeyEvent.keyCodeFromString("") + 634;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Maoke = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
            int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 21;
            int offset = 653 - View.MeasureSpec.getMode(0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Mariana = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.indexOf("", "", 0, 0) + 14976);
            int length = 23 - TextUtils.lastIndexOf("", '0');
            float maxVolume = AudioTrack.getMaxVolume();
            int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 673;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_MoluccaSea = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char seed = (char) (22435 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
            int length = 19 - Gravity.getAbsoluteGravity(0, 0);
            int offset = 697 - android.os.Process.getGidForName("");
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Nazca = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (64402 - KeyEvent.keyCodeFromString(""));
            int length = TextUtils.getOffsetBefore("", 0) + 25;
            int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 717;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_NewHebrides = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) TextUtils.getOffsetBefore("", 0);
            int length = 21 - ImageFormat.getBitsPerPixel(0);
            int offset = (byte) KeyEvent.getModifierMetaStateMask() + 743;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Niuafoou = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (-1 - android.os.Process.getGidForName(""));
            int length = 25 - android.os.Process.getGidForName("");
            int offset = 764 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_NorthAmerica = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            int length = TextUtils.lastIndexOf("", '0', 0) + 25;
            int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 791;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_NorthAndes = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            // argb with all four components 0 packs to 0, leaving the seed at 0.
            char seed = (char) Color.argb(0, 0, 0, 0);
            int length = TextUtils.lastIndexOf("", '0') + 28;
            float complexValue = TypedValue.complexToFloat(0);
            int offset = 814 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_NorthBismarck = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (46114 - Color.argb(0, 0, 0, 0));
            int length = 20 - (android.os.Process.myPid() >> 22);
            int offset = 841 - ExpandableListView.getPackedPositionType(0L);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Nubian = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (AndroidCharacter.getMirror('0') + 53098);
            int length = ImageFormat.getBitsPerPixel(0) + 22;
            int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 861;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Okhotsk = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.lastIndexOf("", '0') + 56460);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 20;
            int offset = 882 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Okinawa = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ((android.os.Process.myTid() >> 22) + 30100);
            int length = (android.os.Process.myTid() >> 22) + 21;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 903;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Pacific = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 44746);
            int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20;
            int offset = TextUtils.getOffsetAfter("", 0) + 924;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Panama = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.indexOf("", '0', 0) + 1);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 27;
            int offset = 944 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_PhilippineSea = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            float complexValue = TypedValue.complexToFloat(0);
            char seed = (char) (10173 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1));
            int length = TextUtils.indexOf("", "", 0, 0) + 20;
            int offset = (byte) KeyEvent.getModifierMetaStateMask() + 972;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Rivera = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (56852 - (byte) KeyEvent.getModifierMetaStateMask());
            int length = 22 - (ViewConfiguration.getTouchSlop() >> 8);
            int offset = 991 - Color.green(0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Sandwich = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (53003 - (android.os.Process.myPid() >> 22));
            float pointLength = PointF.length(0.0F, 0.0F);
            int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 20;
            int offset = 1012 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Scotia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.indexOf("", '0', 0, 0) + 44552);
            int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 22;
            int offset = 1032 - TextUtils.lastIndexOf("", '0');
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Shetland = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ExpandableListView.getPackedPositionGroup(0L) + 24411);
            int length = KeyEvent.normalizeMetaState(0) + 24;
            int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1056;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_SolomonSea = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getTapTimeout() >> 16);
            int length = 21 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            float maxVolume = AudioTrack.getMaxVolume();
            int offset = 1080 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Somalia = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (android.os.Process.myTid() >> 22);
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 26;
            int offset = Color.red(0) + 1100;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_SouthAmerica = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
            int length = 27 - Color.green(0);
            int offset = (android.os.Process.myTid() >> 22) + 1126;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_SouthBismarck = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 58573);
            float minVolume = AudioTrack.getMinVolume();
            int length = 19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            int offset = 1152 - TextUtils.indexOf("", '0');
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Sunda = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) KeyEvent.getDeadChar(0, 0);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int length = 18 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            int offset = 1172 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Sur = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int length = (KeyEvent.getMaxKeyCode() >> 16) + 19;
            int offset = TextUtils.getOffsetBefore("", 0) + 1189;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Timor = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            char seed = (char) (32454 - Color.red(0));
            int length = 19 - (android.os.Process.myPid() >> 22);
            int offset = 1207 - ExpandableListView.getPackedPositionChild(0L);
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Tonga = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            char seed = (char) (160 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
            int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 22;
            int offset = 1226 - android.os.Process.getGidForName("");
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Woodlark = new TectonicPlateProxy(((String) out[0]).intern());
        }
        {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            char seed = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
            float minVolume = AudioTrack.getMinVolume();
            int length = 21 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            // If getCapsMode contributes 0 and getMinVolume returns 0.0, this slice reads 21 chars
            // from 1249 and ends at 1270, the table's size, so this is the last string in the
            // table.
            int offset = TextUtils.getCapsMode("", 0, 0) + 1249;
            Object[] out = new Object[1];
            decode(seed, length, offset, out);
            TectonicPlate_Yangtze = new TectonicPlateProxy(((String) out[0]).intern());
        }
        // Index order matches construction order, so index i holds the constant with value i for
        // all 57 entries, which is what the fast path in swigToEnum checks.
        swigValues = new TectonicPlateProxy[]{TectonicPlate_Unknown, TectonicPlate_AegeanSea, TectonicPlate_Altiplano, TectonicPlate_Amur, TectonicPlate_Anatolia, TectonicPlate_Antarctica, TectonicPlate_Arabia, TectonicPlate_Australia, TectonicPlate_BalmoralReef, TectonicPlate_BandaSea, TectonicPlate_BirdsHead, TectonicPlate_Burma, TectonicPlate_Capricorn, TectonicPlate_Caribbean, TectonicPlate_Caroline, TectonicPlate_Cocos, TectonicPlate_ConwayReef, TectonicPlate_Easter, TectonicPlate_Eurasia, TectonicPlate_Futuna, TectonicPlate_Galapagos, TectonicPlate_India, TectonicPlate_JuanDeFuca, TectonicPlate_JuanFernandez, TectonicPlate_Kermadec, TectonicPlate_Lwandle, TectonicPlate_Macquarie, TectonicPlate_Manus, TectonicPlate_Maoke, TectonicPlate_Mariana, TectonicPlate_MoluccaSea, TectonicPlate_Nazca, TectonicPlate_NewHebrides, TectonicPlate_Niuafoou, TectonicPlate_NorthAmerica, TectonicPlate_NorthAndes, TectonicPlate_NorthBismarck, TectonicPlate_Nubian, TectonicPlate_Okhotsk, TectonicPlate_Okinawa, TectonicPlate_Pacific, TectonicPlate_Panama, TectonicPlate_PhilippineSea, TectonicPlate_Rivera, TectonicPlate_Sandwich, TectonicPlate_Scotia, TectonicPlate_Shetland, TectonicPlate_SolomonSea, TectonicPlate_Somalia, TectonicPlate_SouthAmerica, TectonicPlate_SouthBismarck, TectonicPlate_Sunda, TectonicPlate_Sur, TectonicPlate_Timor, TectonicPlate_Tonga, TectonicPlate_Woodlark, TectonicPlate_Yangtze};
        // Reset after every constant already has its value, so it changes none of them.
        swigNext = 0;
        // rotatingIndexC still holds its initial 0 here, since decode only touches the A and B
        // counters, so check is 17, odd, and the branch below is not entered; rotatingIndexD
        // becomes 17.
        int check = rotatingIndexC + 17;
        rotatingIndexD = check % 128;
        if (check % 2 == 0) {
            int failure = 41 / 0;
        }
    }

    /**
     * Fills encodedChars from a byte string and sets key; the static block calls it before any
     * decode.
     */
    static void initEncodedChars() {
        try {
            // The size 1270 has to cover the largest offset plus length that any decode call uses.
            char[] chars = new char[1270];
            // asCharBuffer combines two bytes per char in the buffer's default big-endian order,
            // so 1270 chars need 2540 bytes; ISO-8859-1 turns each char U+0000..U+00FF of the
            // literal into exactly one byte with the same value.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1270);
            // Assigned only after the copy has succeeded, so a failed copy leaves the field null.
            encodedChars = chars;
            key = -4090428693384778434L;
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, including the checked UnsupportedEncodingException
            // that getBytes can throw; inside class initialization this surfaces as
            // ExceptionInInitializerError.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the encoded character table through reflectively resolved helper methods.
    private static void decode(char seed, int length, int offset, Object[] out) {
        // Runs in two passes over one DecodeCursor: the first pass turns each table char into a
        // long through reflective helpers, the second narrows each long to a char and builds the
        // string.
        try {
            DecodeCursor cursor = new DecodeCursor();
            // One long per output char; length comes straight from the caller, so 0 skips both
            // loops and gives a string with no chars, while a negative length throws
            // NegativeArraySizeException.
            long[] decoded = new long[length];
            // Both loops index by cursor.position and change it only through the reflective
            // advance call at the end of each iteration.
            cursor.position = 0;
            try {
                // The loop ends only if the advance call moves cursor.position forward; otherwise
                // it keeps revisiting the same index.
                while (cursor.position < length) {
                    int index = cursor.position;
                    // Reads table slot offset + index; the offset selects this string's slice of
                    // the shared table.
                    char encoded = encodedChars[offset + index];
                    // Methods are cached in the shared map under fixed int ids, autoboxed to
                    // Integer, so each helper is looked up reflectively only on its first use
                    // across all decode calls.
                    Map methodCache = ReflectionCache.methodCache;
                    Object charMethod = methodCache.get(880731127);
                    if (charMethod == null) {
                        // On a cache miss the class comes from ReflectionCache.loadClass with
                        // three computed arguments, and getMethod finds a public method taking one
                        // int.
                        int classId = 5306 - View.MeasureSpec.getMode(0);
                        char classSeed = (char) (36836 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                        charMethod = ((Class) ReflectionCache.loadClass(classId, classSeed,
                                (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 65))
                                .getMethod("", int.class);
                        // Later iterations and later decode calls reuse this entry instead of
                        // repeating the lookup.
                        methodCache.put(880731127, charMethod);
                    }
                    // Invoked with a null receiver, so the helper has to be static; the char is
                    // widened to an int in 0..65535 and the Long result is unboxed.
                    long charValue = (Long) ((Method) charMethod).invoke(null, new Object[]{(int) encoded});
                    Object mixMethod = methodCache.get(724185825);
                    if (mixMethod == null) {
                        int classId = 7825 - TextUtils.getOffsetAfter("", 0);
                        char classSeed = (char) (ViewConfiguration.getTouchSlop() >> 8);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class mixClass = (Class) ReflectionCache.loadClass(classId, classSeed,
                                66 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                        // The mix helper's parameters are the char value, the position, the key
                        // and the seed, in that order.
                        Class[] parameterTypes = {long.class, long.class, long.class, int.class};
                        mixMethod = mixClass.getMethod("", parameterTypes);
                        methodCache.put(724185825, mixMethod);
                    }
                    // The helper receives the table char's value, its position within this string,
                    // the shared key and this string's seed; its Long result is unboxed into
                    // decoded.
                    decoded[index] = (Long) ((Method) mixMethod).invoke(null,
                            new Object[]{charValue, (long) cursor.position, key, (int) seed});
                    Object advanceMethod = methodCache.get(483003341);
                    if (advanceMethod == null) {
                        // Same cache-miss pattern for the advance helper, which takes two Object
                        // parameters.
                        int classId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 6532;
                        float minVolume = AudioTrack.getMinVolume();
                        advanceMethod = ((Class) ReflectionCache.loadClass(classId,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32525),
                                63 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", Object.class, Object.class);
                        methodCache.put(483003341, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, new Object[]{cursor, cursor});
                }
                // Second pass: restarts the cursor at 0 and copies each long into a char.
                char[] chars = new char[length];
                cursor.position = 0;
                rotatingIndexB = (rotatingIndexA + 55) % 128;
                while (cursor.position < length) {
                    // These counter updates feed nothing into the chars being built.
                    rotatingIndexA = (rotatingIndexB + 113) % 128;
                    int index = cursor.position;
                    // Casting the long to int and then to char keeps only its low 16 bits, so for
                    // example 0x10041 becomes 0x0041.
                    chars[index] = (char) (int) decoded[index];
                    Map methodCache = ReflectionCache.methodCache;
                    Object advanceMethod = methodCache.get(483003341);
                    // Uses the same cache id as the first pass; whenever this loop runs the first
                    // pass has already stored the method, unless the map entry was removed in
                    // between.
                    if (advanceMethod == null) {
                        advanceMethod = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 6532,
                                (char) (32525 - TextUtils.indexOf("", "", 0, 0)), 64 - Color.red(0)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(483003341, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, new Object[]{cursor, cursor});
                }
                // The finished string goes into out[0], and every caller casts it back to String.
                out[0] = new String(chars);
            } catch (Throwable e) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so
                // rethrowing the cause surfaces the original; any other Throwable that has a cause
                // is unwrapped the same way, and one without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping or declaring, so callers need no throws clause for checked
            // exceptions coming from reflection.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps an int back to its constant: tries a direct index, then a linear scan, and throws
     * IllegalArgumentException when no constant has that value.
     */
    public static TectonicPlateProxy swigToEnum(int swigValue) {
        // The bounds checks come before the array access, so indexing stays in range, and the
        // value check confirms that the slot really holds this value; with sequential values any
        // input in 0..56 returns here.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
        }
        rotatingIndexC = (rotatingIndexD + 59) % 128;
        // The fallback scan covers constants whose values differ from their indexes, as with the
        // explicit-value and alias constructors; inputs such as -1 or 57 fall through it to the
        // exception.
        for (int i = 0; i < swigValues.length; i++) {
            int step = rotatingIndexD + 21;
            rotatingIndexC = step % 128;
            // The first match wins, so if two constants share a value, the one at the lower index
            // is returned.
            if (swigValues[i].swigValue == swigValue) {
                int next = rotatingIndexC + 7;
                rotatingIndexD = next % 128;
                if (next % 2 == 0) {
                    int failure = 1 / 0;
                }
                return swigValues[i];
            }
        }
        // No match: builds the message from a decoded prefix, the class, a decoded suffix and the
        // requested value.
        StringBuilder builder = new StringBuilder();
        char prefixSeed = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 45037);
        float maxVolume = AudioTrack.getMaxVolume();
        int prefixLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 7;
        // TextUtils.indexOf returns -1 for a char absent from an empty range, so the offset is -1
        // - (-1) = 0 and the message prefix starts at the table's first slot.
        int prefixOffset = -1 - TextUtils.indexOf("", '0', 0, 0);
        Object[] prefix = new Object[1];
        decode(prefixSeed, prefixLength, prefixOffset, prefix);
        // Appending the Class uses Class.toString, which puts "class " before the fully qualified
        // class name.
        builder.append(((String) prefix[0]).intern()).append(TectonicPlateProxy.class);
        char suffixSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int suffixLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12;
        int suffixOffset = 8 - TextUtils.indexOf("", "", 0);
        Object[] suffix = new Object[1];
        decode(suffixSeed, suffixLength, suffixOffset, suffix);
        // Each failed lookup decodes both message pieces again, because decode keeps no string
        // cache; only the reflected methods are cached.
        throw new IllegalArgumentException(builder.append(((String) suffix[0]).intern()).append(swigValue).toString());
    }

    /**
     * Returns the value fixed at construction; the counter updates before it do not change the
     * result.
     */
    public final int swigValue() {
        rotatingIndexC = ((rotatingIndexD + 69) % 128);
        rotatingIndexD = ((rotatingIndexC + 79) % 128);
        return this.swigValue;
    }

    @Override
    public final String toString() {
        int step = rotatingIndexC + 103;
        rotatingIndexD = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        int next = rotatingIndexD + 83;
        rotatingIndexC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // The interned string from decode, set once in the constructor and never recomputed.
        return this.swigName;
    }

    /**
     * Sequential constructor used by every static block: it takes the current swigNext and
     * increments it, so values follow construction order starting from 0.
     */
    private TectonicPlateProxy(String swigName) {
        this.swigName = swigName;
        int i = swigNext;
        swigNext = i + 1;
        this.swigValue = i;
    }

    /**
     * Explicit-value constructor: it stores the given value and moves swigNext past it, so a
     * sequential constant built afterwards continues from there; given 10, the next one gets 11.
     */
    private TectonicPlateProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Alias constructor: copies another constant's value, so both share it and swigToEnum returns
     * whichever comes first in swigValues; swigNext continues after the copied value.
     */
    private TectonicPlateProxy(String swigName, TectonicPlateProxy swigEnum) {
        this.swigName = swigName;
        int i = swigEnum.swigValue;
        this.swigValue = i;
        swigNext = i + 1;
    }

    /**
     * Throws any Throwable, checked or not, without wrapping: the unchecked cast to T is erased at
     * runtime, so the compiler does not require a throws clause. It never returns; the
     * RuntimeException return type lets callers write throw sneakyThrow(t) so control-flow
     * analysis sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
