/*
 * Maps the integer codes of a native enumeration onto 38 Java constants, one named C_Automatic,
 * two automatic variants and 35 numbered channels. The static initializer first calls
 * initDecodeKeys, then builds each constant from a display name, decoded by decodeSwigString or
 * decodeSwigBytes, and a numeric value read from WelvavexSsiCommonJNI. It stores them in
 * swigValues in declaration order. swigToEnum turns a native value back into its constant, and
 * swigValue and toString expose the two fields. Both decoders share static counters and reflective
 * methods cached in ReflectionCache.methodCache, and each hands its result back through a
 * one-element Object array.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.internal.DecodeState;

/**
 * Final, and all three constructors are private, so the only instances are the static constants
 * built below. Each constant is therefore a singleton that can be compared by identity.
 */
public final class ChannelProxy {
    /**
     * Bookkeeping counter for the decoders, paired with decodeCounterSeed; every update takes a
     * value modulo 128, so both stay within 0..127.
     */
    private static int decodeCounter;
    private static int decodeCounterSeed = 1;
    /**
     * Lookup table that decodeSwigBytes indexes into; before use, each entry is passed through a
     * reflective mapping into a fresh array, so this field itself is not modified.
     */
    private static char[] decodeTable;
    /**
     * Read by decodeSwigBytes, and only when useByteInput is false: true selects the char-array
     * input branch, false the int-array branch.
     */
    private static boolean useCharInput;
    private static int flowCounter;
    /**
     * Key for decodeSwigString: masked before it goes to DecodeCursor.prepareChars, and passed
     * unmasked to the per-character reflective call.
     */
    private static long decodeKey;
    /**
     * Passed through a reflective call in decodeSwigBytes; the int it yields is subtracted from
     * every output character.
     */
    private static int decodeOffset;
    /**
     * When true, decodeSwigBytes reads its input from the byte form of s1 and ignores the other
     * two inputs.
     */
    private static boolean useByteInput;
    public static final ChannelProxy C_Automatic;
    public static final ChannelProxy C_Automatic24GHzOnly;
    public static final ChannelProxy C_Automatic5GHzOnly;
    public static final ChannelProxy C_Channel1;
    public static final ChannelProxy C_Channel2;
    public static final ChannelProxy C_Channel3;
    public static final ChannelProxy C_Channel4;
    public static final ChannelProxy C_Channel5;
    public static final ChannelProxy C_Channel6;
    public static final ChannelProxy C_Channel7;
    public static final ChannelProxy C_Channel8;
    public static final ChannelProxy C_Channel9;
    public static final ChannelProxy C_Channel10;
    public static final ChannelProxy C_Channel11;
    public static final ChannelProxy C_Channel36;
    public static final ChannelProxy C_Channel40;
    public static final ChannelProxy C_Channel44;
    public static final ChannelProxy C_Channel48;
    public static final ChannelProxy C_Channel52;
    public static final ChannelProxy C_Channel56;
    public static final ChannelProxy C_Channel60;
    public static final ChannelProxy C_Channel64;
    public static final ChannelProxy C_Channel100;
    public static final ChannelProxy C_Channel104;
    public static final ChannelProxy C_Channel108;
    public static final ChannelProxy C_Channel112;
    public static final ChannelProxy C_Channel116;
    public static final ChannelProxy C_Channel120;
    public static final ChannelProxy C_Channel124;
    public static final ChannelProxy C_Channel128;
    public static final ChannelProxy C_Channel132;
    public static final ChannelProxy C_Channel136;
    public static final ChannelProxy C_Channel140;
    public static final ChannelProxy C_Channel149;
    public static final ChannelProxy C_Channel153;
    public static final ChannelProxy C_Channel157;
    public static final ChannelProxy C_Channel161;
    public static final ChannelProxy C_Channel165;
    /**
     * Constants in declaration order; swigToEnum tries index i first and relies on this array
     * being fully filled by the static initializer.
     */
    private static ChannelProxy[] swigValues;
    /**
     * Next value the one-argument constructor will hand out; the two-argument constructors move it
     * to one past their own value.
     */
    private static int swigNext;
    /**
     * Counter paired with flowCounter, updated modulo 128 by swigValue, toString, swigToEnum and
     * the static initializer.
     */
    private static int flowCounterSeed;
    private final String swigName;
    private final int swigValue;

    static {
        flowCounterSeed = 1;
        // Must run before the first decode call, because both decoders read the key, table, offset
        // and flag fields it sets.
        initDecodeKeys();
        ChannelProxy[] proxys = new ChannelProxy[38];
        // The offset argument comes from a library call on fixed inputs, here 127 - Color.blue(0),
        // which is 127 - 0 = 127, since the blue channel of colour 0 is 0.
        int i = 127 - Color.blue(0);
        Object[] os = new Object[1];
        // The result comes back in os[0], not as a return value, and it is cast to String and
        // interned before use.
        decodeSwigBytes(null, null, "", i, os);
        ChannelProxy proxy;
        // The name is the decoded text and the value comes from the native getter; this
        // constructor also sets swigNext to the value plus one.
        C_Automatic = proxy = new ChannelProxy(((String) os[0]).intern(), WelvavexSsiCommonJNI.C_Automatic_get());
        int i1 = 127 - Gravity.getAbsoluteGravity(0, 0);
        Object[] os1 = new Object[1];
        decodeSwigBytes(null, null, "", i1, os1);
        ChannelProxy proxy1;
        C_Automatic24GHzOnly = proxy1 = new ChannelProxy(((String) os1[0]).intern(),
                WelvavexSsiCommonJNI.C_Automatic24GHzOnly_get());
        int i2 = ExpandableListView.getPackedPositionType(0L) + 127;
        Object[] os2 = new Object[1];
        decodeSwigBytes(null, null, "", i2, os2);
        ChannelProxy proxy2;
        C_Automatic5GHzOnly = proxy2 = new ChannelProxy(((String) os2[0]).intern(),
                WelvavexSsiCommonJNI.C_Automatic5GHzOnly_get());
        int i3 = 126 - ExpandableListView.getPackedPositionChild(0L);
        Object[] os3 = new Object[1];
        decodeSwigBytes(null, null, "", i3, os3);
        ChannelProxy proxy3;
        C_Channel1 = proxy3 = new ChannelProxy(((String) os3[0]).intern(), WelvavexSsiCommonJNI.C_Channel1_get());
        int i4 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
        Object[] os4 = new Object[1];
        decodeSwigBytes(null, null, "", i4, os4);
        ChannelProxy proxy4;
        C_Channel2 = proxy4 = new ChannelProxy(((String) os4[0]).intern(), WelvavexSsiCommonJNI.C_Channel2_get());
        int i5 = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] os5 = new Object[1];
        decodeSwigBytes(null, null, "", i5, os5);
        ChannelProxy proxy5;
        C_Channel3 = proxy5 = new ChannelProxy(((String) os5[0]).intern(), WelvavexSsiCommonJNI.C_Channel3_get());
        // From here the constants alternate between the two decoders; decodeSwigString takes only
        // the text and the offset, while decodeSwigBytes also takes the unused array inputs,
        // passed as null.
        int i6 = KeyEvent.keyCodeFromString("") + 1;
        Object[] os6 = new Object[1];
        decodeSwigString("", i6, os6);
        ChannelProxy proxy6;
        C_Channel4 = proxy6 = new ChannelProxy(((String) os6[0]).intern(), WelvavexSsiCommonJNI.C_Channel4_get());
        int i7 = View.MeasureSpec.getMode(0) + 1;
        Object[] os7 = new Object[1];
        decodeSwigString("", i7, os7);
        ChannelProxy proxy7;
        C_Channel5 = proxy7 = new ChannelProxy(((String) os7[0]).intern(), WelvavexSsiCommonJNI.C_Channel5_get());
        int i8 = 1 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] os8 = new Object[1];
        decodeSwigString("", i8, os8);
        ChannelProxy proxy8;
        C_Channel6 = proxy8 = new ChannelProxy(((String) os8[0]).intern(), WelvavexSsiCommonJNI.C_Channel6_get());
        int i9 = 1 - (android.os.Process.myPid() >> 22);
        Object[] os9 = new Object[1];
        decodeSwigString("", i9, os9);
        ChannelProxy proxy9;
        C_Channel7 = proxy9 = new ChannelProxy(((String) os9[0]).intern(), WelvavexSsiCommonJNI.C_Channel7_get());
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int i10 = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
        Object[] os10 = new Object[1];
        decodeSwigString("", i10, os10);
        ChannelProxy proxy10;
        C_Channel8 = proxy10 = new ChannelProxy(((String) os10[0]).intern(), WelvavexSsiCommonJNI.C_Channel8_get());
        int i11 = 127 - TextUtils.getTrimmedLength("");
        Object[] os11 = new Object[1];
        decodeSwigBytes(null, null, "", i11, os11);
        ChannelProxy proxy11;
        C_Channel9 = proxy11 = new ChannelProxy(((String) os11[0]).intern(), WelvavexSsiCommonJNI.C_Channel9_get());
        int i12 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127;
        Object[] os12 = new Object[1];
        decodeSwigBytes(null, null, "", i12, os12);
        ChannelProxy proxy12;
        C_Channel10 = proxy12 = new ChannelProxy(((String) os12[0]).intern(), WelvavexSsiCommonJNI.C_Channel10_get());
        int i13 = -(byte) KeyEvent.getModifierMetaStateMask();
        Object[] os13 = new Object[1];
        decodeSwigString("", i13, os13);
        ChannelProxy proxy13;
        C_Channel11 = proxy13 = new ChannelProxy(((String) os13[0]).intern(), WelvavexSsiCommonJNI.C_Channel11_get());
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int i14 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
        Object[] os14 = new Object[1];
        decodeSwigString("", i14, os14);
        ChannelProxy proxy14;
        C_Channel36 = proxy14 = new ChannelProxy(((String) os14[0]).intern(), WelvavexSsiCommonJNI.C_Channel36_get());
        int i15 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1;
        Object[] os15 = new Object[1];
        decodeSwigString("", i15, os15);
        ChannelProxy proxy15;
        C_Channel40 = proxy15 = new ChannelProxy(((String) os15[0]).intern(), WelvavexSsiCommonJNI.C_Channel40_get());
        int i16 = 1 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] os16 = new Object[1];
        decodeSwigString("", i16, os16);
        ChannelProxy proxy16;
        C_Channel44 = proxy16 = new ChannelProxy(((String) os16[0]).intern(), WelvavexSsiCommonJNI.C_Channel44_get());
        int i17 = -ExpandableListView.getPackedPositionChild(0L);
        Object[] os17 = new Object[1];
        decodeSwigString("", i17, os17);
        ChannelProxy proxy17;
        C_Channel48 = proxy17 = new ChannelProxy(((String) os17[0]).intern(), WelvavexSsiCommonJNI.C_Channel48_get());
        float complexToFloat = TypedValue.complexToFloat(0);
        int i18 = 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] os18 = new Object[1];
        decodeSwigBytes(null, null, "", i18, os18);
        ChannelProxy proxy18;
        C_Channel52 = proxy18 = new ChannelProxy(((String) os18[0]).intern(), WelvavexSsiCommonJNI.C_Channel52_get());
        int i19 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1;
        Object[] os19 = new Object[1];
        decodeSwigString("", i19, os19);
        ChannelProxy proxy19;
        C_Channel56 = proxy19 = new ChannelProxy(((String) os19[0]).intern(), WelvavexSsiCommonJNI.C_Channel56_get());
        int i20 = (android.os.Process.myTid() >> 22) + 1;
        Object[] os20 = new Object[1];
        decodeSwigString("", i20, os20);
        ChannelProxy proxy20;
        C_Channel60 = proxy20 = new ChannelProxy(((String) os20[0]).intern(), WelvavexSsiCommonJNI.C_Channel60_get());
        int i21 = KeyEvent.keyCodeFromString("") + 1;
        Object[] os21 = new Object[1];
        decodeSwigString("", i21, os21);
        ChannelProxy proxy21;
        C_Channel64 = proxy21 = new ChannelProxy(((String) os21[0]).intern(), WelvavexSsiCommonJNI.C_Channel64_get());
        int i22 = 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] os22 = new Object[1];
        decodeSwigString("", i22, os22);
        ChannelProxy proxy22;
        C_Channel100 = proxy22 = new ChannelProxy(((String) os22[0]).intern(), WelvavexSsiCommonJNI.C_Channel100_get());
        int i23 = 126 - TextUtils.lastIndexOf("", '0', 0);
        Object[] os23 = new Object[1];
        decodeSwigBytes(null, null, "", i23, os23);
        ChannelProxy proxy23;
        C_Channel104 = proxy23 = new ChannelProxy(((String) os23[0]).intern(), WelvavexSsiCommonJNI.C_Channel104_get());
        int i24 = TextUtils.getCapsMode("", 0, 0) + 1;
        Object[] os24 = new Object[1];
        decodeSwigString("", i24, os24);
        ChannelProxy proxy24;
        C_Channel108 = proxy24 = new ChannelProxy(((String) os24[0]).intern(), WelvavexSsiCommonJNI.C_Channel108_get());
        int i25 = 1 - TextUtils.getOffsetBefore("", 0);
        Object[] os25 = new Object[1];
        decodeSwigString("", i25, os25);
        ChannelProxy proxy25;
        C_Channel112 = proxy25 = new ChannelProxy(((String) os25[0]).intern(), WelvavexSsiCommonJNI.C_Channel112_get());
        int i26 = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
        Object[] os26 = new Object[1];
        decodeSwigString("", i26, os26);
        ChannelProxy proxy26;
        C_Channel116 = proxy26 = new ChannelProxy(((String) os26[0]).intern(), WelvavexSsiCommonJNI.C_Channel116_get());
        long uptimeMillis = SystemClock.uptimeMillis();
        int i27 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
        Object[] os27 = new Object[1];
        decodeSwigString("", i27, os27);
        ChannelProxy proxy27;
        C_Channel120 = proxy27 = new ChannelProxy(((String) os27[0]).intern(), WelvavexSsiCommonJNI.C_Channel120_get());
        int i28 = 127 - View.combineMeasuredStates(0, 0);
        Object[] os28 = new Object[1];
        decodeSwigBytes(null, null, "", i28, os28);
        ChannelProxy proxy28;
        C_Channel124 = proxy28 = new ChannelProxy(((String) os28[0]).intern(), WelvavexSsiCommonJNI.C_Channel124_get());
        int i29 = TextUtils.getOffsetAfter("", 0) + 1;
        Object[] os29 = new Object[1];
        decodeSwigString("", i29, os29);
        ChannelProxy proxy29;
        C_Channel128 = proxy29 = new ChannelProxy(((String) os29[0]).intern(), WelvavexSsiCommonJNI.C_Channel128_get());
        int i30 = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] os30 = new Object[1];
        decodeSwigBytes(null, null, "", i30, os30);
        ChannelProxy proxy30;
        C_Channel132 = proxy30 = new ChannelProxy(((String) os30[0]).intern(), WelvavexSsiCommonJNI.C_Channel132_get());
        int i31 = -TextUtils.lastIndexOf("", '0', 0);
        Object[] os31 = new Object[1];
        decodeSwigString("", i31, os31);
        ChannelProxy proxy31;
        C_Channel136 = proxy31 = new ChannelProxy(((String) os31[0]).intern(), WelvavexSsiCommonJNI.C_Channel136_get());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int i32 = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] os32 = new Object[1];
        decodeSwigBytes(null, null, "", i32, os32);
        ChannelProxy proxy32;
        C_Channel140 = proxy32 = new ChannelProxy(((String) os32[0]).intern(), WelvavexSsiCommonJNI.C_Channel140_get());
        int i33 = (ViewConfiguration.getLongPressTimeout() >> 16) + 1;
        Object[] os33 = new Object[1];
        decodeSwigString("", i33, os33);
        ChannelProxy proxy33;
        C_Channel149 = proxy33 = new ChannelProxy(((String) os33[0]).intern(), WelvavexSsiCommonJNI.C_Channel149_get());
        int i34 = 127 - TextUtils.indexOf("", "", 0, 0);
        Object[] os34 = new Object[1];
        decodeSwigBytes(null, null, "", i34, os34);
        ChannelProxy proxy34;
        C_Channel153 = proxy34 = new ChannelProxy(((String) os34[0]).intern(), WelvavexSsiCommonJNI.C_Channel153_get());
        int i35 = Color.alpha(0) + 1;
        Object[] os35 = new Object[1];
        decodeSwigString("", i35, os35);
        ChannelProxy proxy35;
        C_Channel157 = proxy35 = new ChannelProxy(((String) os35[0]).intern(), WelvavexSsiCommonJNI.C_Channel157_get());
        int i36 = android.os.Process.getGidForName("") + 128;
        Object[] os36 = new Object[1];
        decodeSwigBytes(null, null, "", i36, os36);
        ChannelProxy proxy36;
        C_Channel161 = proxy36 = new ChannelProxy(((String) os36[0]).intern(), WelvavexSsiCommonJNI.C_Channel161_get());
        int i37 = Color.blue(0) + 1;
        Object[] os37 = new Object[1];
        decodeSwigString("", i37, os37);
        ChannelProxy proxy37;
        C_Channel165 = proxy37 = new ChannelProxy(((String) os37[0]).intern(), WelvavexSsiCommonJNI.C_Channel165_get());
        // Fills the array in declaration order. swigToEnum's direct lookup succeeds only for a
        // constant whose native value equals its position here; any other constant is found by the
        // linear scan.
        proxys[0] = proxy;
        proxys[1] = proxy1;
        proxys[2] = proxy2;
        proxys[3] = proxy3;
        proxys[4] = proxy4;
        proxys[5] = proxy5;
        proxys[6] = proxy6;
        proxys[7] = proxy7;
        proxys[8] = proxy8;
        proxys[9] = proxy9;
        proxys[10] = proxy10;
        proxys[11] = proxy11;
        proxys[12] = proxy12;
        proxys[13] = proxy13;
        proxys[14] = proxy14;
        proxys[15] = proxy15;
        proxys[16] = proxy16;
        proxys[17] = proxy17;
        proxys[18] = proxy18;
        proxys[19] = proxy19;
        proxys[20] = proxy20;
        proxys[21] = proxy21;
        proxys[22] = proxy22;
        proxys[23] = proxy23;
        proxys[24] = proxy24;
        proxys[25] = proxy25;
        proxys[26] = proxy26;
        proxys[27] = proxy27;
        proxys[28] = proxy28;
        proxys[29] = proxy29;
        proxys[30] = proxy30;
        proxys[31] = proxy31;
        proxys[32] = proxy32;
        proxys[33] = proxy33;
        proxys[34] = proxy34;
        proxys[35] = proxy35;
        proxys[36] = proxy36;
        proxys[37] = proxy37;
        // Publishes the array only after every slot is set, so swigToEnum never meets a null
        // entry.
        swigValues = proxys;
        // Resets the numbering that the two-argument constructors advanced while the constants
        // were built.
        swigNext = 0;
        // Updates flowCounterSeed from flowCounter modulo 128, as the other counter-touching
        // methods do.
        int i38 = flowCounter + 125;
        flowCounterSeed = i38 % 128;
        if ((i38 % 2 == 0 ? 76 : 18) != 18) {
            int i39 = 91 / 0;
        }
    }

    /**
     * Numbers constants in sequence: each call takes the current swigNext and then increments it.
     * After a two-argument constant with value 40, the next call here would get 41.
     */
    private ChannelProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    // Decodes an encoded character string into os[0].
    private static void decodeSwigString(String s, int i, Object[] os) {
        // Everything runs inside one catch-all, so any Throwable, checked or not, leaves through
        // rethrow without a throws clause.
        try {
            Object o;
            // A null input is passed on unchanged; otherwise the text is turned into a char array
            // and the decode counters are stepped.
            if ((s != null ? 6 : 86) != 6) {
                o = s;
            } else {
                int i1 = decodeCounterSeed + 15;
                decodeCounter = i1 % 128;
                int i2 = i1 % 2;
                o = s.toCharArray();
            }
            char[] cs = (char[]) o;
            DecodeCursor cursor = new DecodeCursor();
            // prepareChars receives the key XORed with a fixed mask, the characters and the offset
            // i. The decoded text lives from index 4 of its result onward, because the loop starts
            // there and the final String skips the first four chars.
            char[] cs1 = DecodeCursor.prepareChars(ChannelProxy.decodeKey ^ 0x9b272eb4b192eaf7L, cs, i);
            // Positions 0..3 serve as a rolling key: each later char is XORed with cs1[i1 % 4].
            // Writes happen only at index 4 or above, so that key is never overwritten.
            cursor.index = 4;
            Throwable e;
            while (true) {
                int i1 = cursor.index;
                // When the index reaches the end, the result is every char from index 4 on; a
                // 9-char buffer, for example, yields a 5-char string.
                if ((i1 < cs1.length ? 1 : 0) != 1) {
                    String s1 = new String(cs1, 4, cs1.length - 4);
                    int i2 = decodeCounter + 37;
                    decodeCounterSeed = i2 % 128;
                    int i3 = i2 % 2;
                    os[0] = s1;
                    return;
                }
                int i2 = decodeCounter + 19;
                decodeCounterSeed = i2 % 128;
                int i3 = i2 % 2;
                // offset records the position within the payload (index minus 4) and is passed to
                // the reflective call as its second argument.
                int i4 = cursor.offset = i1 - 4;
                // For example, at i1 = 6 the char is XORed with cs1[2] before being handed on.
                long l = cs1[i1] ^ cs1[i1 % 4];
                long l1 = i4;
                long key = ChannelProxy.decodeKey;
                Map methodCache;
                char charValue;
                try {
                    Object[] os1 = new Object[3];
                    os1[2] = key;
                    os1[1] = l1;
                    os1[0] = l;
                    // The reflective target is looked up once under a fixed key and cached in
                    // methodCache; later characters and later calls reuse the cached Method.
                    methodCache = ReflectionCache.methodCache;
                    Object o1 = methodCache.get(-906446429);
                    if (o1 == null) {
                        Class c = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 1030,
                                (char) TextUtils.indexOf("", "", 0, 0), TextUtils.indexOf("", '0') + 78);
                        // The cached method takes three longs: the masked char, the payload
                        // position and the raw decodeKey. It returns the decoded char, which is
                        // written back in place.
                        Class[] cs2 = new Class[3];
                        Class<Long> c1 = long.class;
                        cs2[0] = c1;
                        cs2[1] = c1;
                        cs2[2] = c1;
                        o1 = c.getMethod("", cs2);
                        methodCache.put(-906446429, o1);
                    }
                    charValue = (Character) ((Method) o1).invoke(null, os1);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                cs1[i1] = charValue;
                try {
                    // This loop never changes cursor.index itself, so it moves to the next
                    // position only through this call, which receives the cursor as both
                    // arguments.
                    Object[] os1 = {cursor, cursor};
                    Object o1 = methodCache.get(669862682);
                    if (o1 == null) {
                        o1 = ((Class) ReflectionCache.loadClass(8993 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (char) View.MeasureSpec.getSize(0), 66 - Color.green(0)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(669862682, o1);
                    }
                    ((Method) o1).invoke(null, os1);
                    continue;
                } catch (Throwable e1) {
                    e = e1;
                }
                break;
            }
            // When a reflective call fails, the wrapped cause is thrown if present, so callers see
            // the underlying exception rather than the reflection wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // rethrow throws the Throwable unchanged; the throw keyword here only tells the method
            // that this path ends.
            throw rethrow(undeclared);
        }
    }

    // Decodes an encoded int, char or byte sequence into os[0].
    private static void decodeSwigBytes(int[] is, String s, String s1, int i, Object[] os) {
        // Same catch-all as decodeSwigString: every failure, checked ones included, leaves through
        // rethrow.
        try {
            // A non-null s1 is converted to bytes; a null s1 becomes a null byte array. Only the
            // byte branch reads bs.
            byte[] bs = (byte[]) ((s1 != null ? 51 : 88) == 51 ? s1.getBytes("") : s1);
            // Char input for the char branch; a null s leaves cs null.
            char[] cs = (char[]) (s != null ? s.toCharArray() : s);
            DecodeState state = new DecodeState();
            char[] cs1 = decodeTable;
            Throwable e;
            l1: {
                // With a non-null table, every entry is mapped through a cached reflective call
                // into a new array of the same length. With the empty table that initDecodeKeys
                // installs, the loop runs zero times and cs1 becomes a new empty array.
                if (cs1 != null) {
                    int length = cs1.length;
                    char[] cs2 = new char[length];
                    for (int i1 = 0; i1 < length; i1++) {
                        char c = cs1[i1];
                        char charValue;
                        try {
                            Object[] os1 = {(int) c};
                            Map methodCache = ReflectionCache.methodCache;
                            Object o = methodCache.get(139180330);
                            if (o == null) {
                                int i2 = Color.argb(0, 0, 0, 0) + 5695;
                                char c1 = (char) (AndroidCharacter.getMirror('0') + 43573);
                                float length1 = PointF.length(0.0F, 0.0F);
                                o = ((Class) ReflectionCache.loadClass(i2, c1,
                                        64 - (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1))).getMethod("", int.class);
                                methodCache.put(139180330, o);
                            }
                            charValue = (Character) ((Method) o).invoke(null, os1);
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                        cs2[i1] = charValue;
                    }
                    cs1 = cs2;
                }
                // Turns decodeOffset into intValue through another cached reflective call. Every
                // output char is the table entry minus intValue.
                int offset = ChannelProxy.decodeOffset;
                int intValue;
                try {
                    Object[] os1 = {offset};
                    Map methodCache = ReflectionCache.methodCache;
                    Object o = methodCache.get(1155818758);
                    if (o == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        o = ((Class) ReflectionCache.loadClass(9830
                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 16920),
                                Gravity.getAbsoluteGravity(0, 0) + 61)).getMethod("", int.class);
                        methodCache.put(1155818758, o);
                    }
                    intValue = (Integer) ((Method) o).invoke(null, os1);
                } catch (Throwable e1) {
                    e = e1;
                    break l1;
                }
                // Chooses the input. If useByteInput is true, control jumps to the byte branch
                // further down. Otherwise useCharInput picks the char branch, and if that is false
                // too, the int-array branch runs. With the values initDecodeKeys sets, the byte
                // branch is taken.
                if ((ChannelProxy.useByteInput ? 3 : 17) != 3) {
                    if (useCharInput) {
                        // Output has the same length as the input and is filled in reverse order.
                        char[] cs2 = new char[state.length = cs.length];
                        state.index = 0;
                        while (true) {
                            int i1 = state.index;
                            int length = state.length;
                            if ((i1 < length ? 1 : 0) != 1) {
                                os[0] = new String(cs2);
                                return;
                            }
                            int i2 = decodeCounter + 103;
                            decodeCounterSeed = i2 % 128;
                            int i3 = i2 % 2;
                            // Decrementing the local copy makes the read index state.length - 1 -
                            // i1. For a 3-char input, position 0 reads cs[2], and that value minus
                            // i selects the table entry.
                            length--;
                            cs2[i1] = (char) (cs1[cs[length - i1] - i] - intValue);
                            // As in decodeSwigString, the index is not incremented in this loop,
                            // so progress depends on this reflective call, which receives state
                            // twice.
                            try {
                                Object[] os1 = {state, state};
                                Map methodCache = ReflectionCache.methodCache;
                                Object o = methodCache.get(-1965497101);
                                if (o == null) {
                                    int i4 = 1269 - TextUtils.indexOf("", '0');
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    o = ((Class) ReflectionCache.loadClass(i4,
                                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                            (ViewConfiguration.getTouchSlop() >> 8) + 92))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(-1965497101, o);
                                }
                                ((Method) o).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break l1;
                            }
                        }
                    }
                    // Int-array branch: same reversal and the same table lookup, but here the
                    // index is advanced locally and no reflective call is made per element.
                    char[] cs2 = new char[state.length = is.length];
                    state.index = 0;
                    while (true) {
                        int i1 = state.index;
                        int length = state.length;
                        if ((i1 < length ? 0 : 1) == 1) {
                            break;
                        }
                        int i2 = decodeCounterSeed + 1;
                        decodeCounter = i2 % 128;
                        int i3 = i2 % 2;
                        length--;
                        cs2[i1] = (char) (cs1[is[length - i1] - i] - intValue);
                        i1++;
                        state.index = i1;
                    }
                    os[0] = new String(cs2);
                    return;
                }
                // Byte branch: here the offset i is added to the byte rather than subtracted. A
                // byte of -5 with i = 127, for example, reads table entry 122.
                char[] cs2 = new char[state.length = bs.length];
                state.index = 0;
                while (true) {
                    int i1 = state.index;
                    int length = state.length;
                    // Finishes when the index reaches the input length and stores the assembled
                    // string in os[0].
                    if (i1 >= length) {
                        os[0] = new String(cs2);
                        return;
                    }
                    int i2 = decodeCounterSeed + 51;
                    decodeCounter = i2 % 128;
                    int i3 = i2 % 2;
                    length--;
                    cs2[i1] = (char) (cs1[bs[length - i1] + i] - intValue);
                    // The index advances only through this cached reflective call, the same cache
                    // entry the char branch uses.
                    try {
                        Object[] os1 = {state, state};
                        Map methodCache = ReflectionCache.methodCache;
                        Object o = methodCache.get(-1965497101);
                        if (o == null) {
                            int i4 = 1270 - (ViewConfiguration.getTouchSlop() >> 8);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            o = ((Class) ReflectionCache.loadClass(i4,
                                    (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 1), (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 91))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(-1965497101, o);
                        }
                        ((Method) o).invoke(null, os1);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                }
            }
            // On failure, the cause is thrown when present, otherwise the reflection exception
            // itself.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the constant whose native value is i. It first tries swigValues[i] when i is a valid
     * index and that entry's value is i, then scans the whole array for the first match. If
     * nothing matches, it throws IllegalArgumentException.
     */
    public static ChannelProxy swigToEnum(int i) {
        ChannelProxy[] swigValues = ChannelProxy.swigValues;
        if (i < swigValues.length && i >= 0) {
            int i1 = flowCounter + 89;
            flowCounterSeed = i1 % 128;
            if (i1 % 2 == 0) {
                int swigValue = swigValues[i].swigValue;
                throw null;
            }
            ChannelProxy proxy = swigValues[i];
            // The direct hit counts only if the stored value equals i; a constant whose native
            // value differs from its position falls through to the scan.
            if ((proxy.swigValue == i ? 86 : 19) != 19) {
                return proxy;
            }
        }
        int i1 = flowCounter + 41;
        flowCounterSeed = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 0;
        // Linear scan over every constant. It returns the first one whose value equals i, so if
        // two constants ever shared a value, the earlier one would win.
        while (true) {
            ChannelProxy[] swigValues1 = ChannelProxy.swigValues;
            int length = swigValues1.length;
            int i4 = 1;
            if ((i3 < length ? 1 : 0) != 1) {
                break;
            }
            int i5 = flowCounterSeed + 43;
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
            ChannelProxy proxy = swigValues1[i3];
            // i4 starts at 1 on each pass and is cleared only on a match, so it acts as a
            // not-found flag.
            if (proxy.swigValue == i) {
                i4 = 0;
            }
            if (i4 == 0) {
                return proxy;
            }
            i3++;
        }
        // Builds the error message from two decoded text fragments around the class and the
        // rejected value i.
        StringBuilder builder = new StringBuilder();
        int i4 = -TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] os = new Object[1];
        decodeSwigString("", i4, os);
        StringBuilder builder1 = builder.append(((String) os[0]).intern()).append(ChannelProxy.class);
        int i5 = Color.argb(0, 0, 0, 0) + 1;
        Object[] os1 = new Object[1];
        decodeSwigString("", i5, os1);
        String s = builder1.append(((String) os1[0]).intern()).append(i).toString();
        throw new IllegalArgumentException(s);
    }

    /**
     * Sets every field both decoders read. The static initializer calls it before any constant is
     * built, and calling it again restores the same values.
     */
    static void initDecodeKeys() {
        decodeKey = 497990972775934656L;
        decodeTable = new char[]{};
        decodeOffset = -888642336;
        useCharInput = true;
        useByteInput = true;
    }

    /**
     * Returns the native value given at construction; the counter updates around the read leave
     * the returned value unchanged.
     */
    public final int swigValue() {
        int i = flowCounter + 11;
        int i1 = flowCounterSeed = i % 128;
        int i2 = i % 2;
        int swigValue = this.swigValue;
        int i3 = i1 + 1;
        flowCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 4 : 21) != 21) {
            throw null;
        }
        return swigValue;
    }

    /**
     * Returns the interned decoded name stored at construction; the counter updates do not affect
     * it.
     */
    @Override
    public final String toString() {
        int i = flowCounterSeed + 101;
        int i1 = flowCounter = i % 128;
        int i2 = i % 2;
        String swigName = this.swigName;
        int i3 = i1 + 23;
        flowCounterSeed = i3 % 128;
        int i4 = i3 % 2;
        return swigName;
    }

    /**
     * Takes the value as given and sets swigNext one past it; a value of 40 leaves swigNext at 41.
     */
    private ChannelProxy(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Gives the new constant the same native value as proxy and moves swigNext one past it.
     */
    private ChannelProxy(String swigName, ChannelProxy proxy) {
        this.swigName = swigName;
        swigValue = proxy.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * The cast to the type parameter is unchecked, so the Throwable passes through unchanged even
     * when it is a checked exception. Declaring a RuntimeException return lets callers write throw
     * rethrow(e) to end a path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
