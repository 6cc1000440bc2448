/*
 * Defines a fixed set of country-code constants, each pairing a name with an int value, and maps
 * an int back to its constant through the swigValues table. The constructors assign values by
 * auto-increment from swigNext, explicitly, or by copying another constant's value, so the order
 * of construction determines each value. swigToEnum tries the value as a direct index into
 * swigValues, then falls back to a linear scan. If both fail, it throws with a message whose text
 * decodeString builds at run time from the shared char table ApplicationId and the seed
 * readFromParcel. Several accessors also update the shared counters ApplicationId1 and
 * writeToParcel, which never change what they return.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;
import welvavex.jssi.internal.IndexCounter;

/**
 * Final, with private constructors only, so instances can be created only inside this class.
 */
public final class CountryCodeProxy
{
	/**
	 * Written by decodeString from initialSequence and always reduced modulo 128. No decoded
	 * character depends on it.
	 */
	private static int cursor;
	/**
	 * Starts at 1. decodeString adds 35 or 9 to it, so while it stays 1, cursor becomes 36 or 10.
	 */
	private static int initialSequence = 1;
	/**
	 * Shared char table that decodeString reads slices from. A caller's offset plus length must
	 * stay within the table, or the out-of-bounds read escapes through rethrow$.
	 */
	private static char[] ApplicationId;
	/**
	 * Counter kept modulo 128 and updated by swigToEnum, swigValue and toString. It never changes
	 * what they return.
	 */
	private static int ApplicationId1;
	/**
	 * Seed passed as the third argument to the reflective transform d for every character
	 * decodeString produces.
	 */
	private static long readFromParcel;
	public static final CountryCodeProxy CC_Unspecified;
	public static final CountryCodeProxy CC_AF;
	public static final CountryCodeProxy CC_AX;
	public static final CountryCodeProxy CC_AL;
	public static final CountryCodeProxy CC_DZ;
	public static final CountryCodeProxy CC_AS;
	public static final CountryCodeProxy CC_AD;
	public static final CountryCodeProxy CC_AO;
	public static final CountryCodeProxy CC_AI;
	public static final CountryCodeProxy CC_AQ;
	public static final CountryCodeProxy CC_AG;
	public static final CountryCodeProxy CC_AR;
	public static final CountryCodeProxy CC_AM;
	public static final CountryCodeProxy CC_AW;
	public static final CountryCodeProxy CC_AU;
	public static final CountryCodeProxy CC_AT;
	public static final CountryCodeProxy CC_AZ;
	public static final CountryCodeProxy CC_BS;
	public static final CountryCodeProxy CC_BH;
	public static final CountryCodeProxy CC_BD;
	public static final CountryCodeProxy CC_BB;
	public static final CountryCodeProxy CC_BY;
	public static final CountryCodeProxy CC_BE;
	public static final CountryCodeProxy CC_BZ;
	public static final CountryCodeProxy CC_BJ;
	public static final CountryCodeProxy CC_BM;
	public static final CountryCodeProxy CC_BT;
	public static final CountryCodeProxy CC_BO;
	public static final CountryCodeProxy CC_BQ;
	public static final CountryCodeProxy CC_BA;
	public static final CountryCodeProxy CC_BW;
	public static final CountryCodeProxy CC_BV;
	public static final CountryCodeProxy CC_BR;
	public static final CountryCodeProxy CC_IO;
	public static final CountryCodeProxy CC_BN;
	public static final CountryCodeProxy CC_BG;
	public static final CountryCodeProxy CC_BF;
	public static final CountryCodeProxy CC_BI;
	public static final CountryCodeProxy CC_CV;
	public static final CountryCodeProxy CC_KH;
	public static final CountryCodeProxy CC_CM;
	public static final CountryCodeProxy CC_CA;
	public static final CountryCodeProxy CC_KY;
	public static final CountryCodeProxy CC_CF;
	public static final CountryCodeProxy CC_TD;
	public static final CountryCodeProxy CC_CL;
	public static final CountryCodeProxy CC_CN;
	public static final CountryCodeProxy CC_CX;
	public static final CountryCodeProxy CC_CC;
	public static final CountryCodeProxy CC_CO;
	public static final CountryCodeProxy CC_KM;
	public static final CountryCodeProxy CC_CG;
	public static final CountryCodeProxy CC_CD;
	public static final CountryCodeProxy CC_CK;
	public static final CountryCodeProxy CC_CR;
	public static final CountryCodeProxy CC_CI;
	public static final CountryCodeProxy CC_HR;
	public static final CountryCodeProxy CC_CU;
	public static final CountryCodeProxy CC_CW;
	public static final CountryCodeProxy CC_CY;
	public static final CountryCodeProxy CC_CZ;
	public static final CountryCodeProxy CC_DK;
	public static final CountryCodeProxy CC_DJ;
	public static final CountryCodeProxy CC_DM;
	public static final CountryCodeProxy CC_DO;
	public static final CountryCodeProxy CC_EC;
	public static final CountryCodeProxy CC_EG;
	public static final CountryCodeProxy CC_SV;
	public static final CountryCodeProxy CC_GQ;
	public static final CountryCodeProxy CC_ER;
	public static final CountryCodeProxy CC_EE;
	public static final CountryCodeProxy CC_SZ;
	public static final CountryCodeProxy CC_ET;
	public static final CountryCodeProxy CC_FK;
	public static final CountryCodeProxy CC_FO;
	public static final CountryCodeProxy CC_FJ;
	public static final CountryCodeProxy CC_FI;
	public static final CountryCodeProxy CC_FR;
	public static final CountryCodeProxy CC_GF;
	public static final CountryCodeProxy CC_PF;
	public static final CountryCodeProxy CC_GA;
	public static final CountryCodeProxy CC_GM;
	public static final CountryCodeProxy CC_GE;
	public static final CountryCodeProxy CC_DE;
	public static final CountryCodeProxy CC_GH;
	public static final CountryCodeProxy CC_GI;
	public static final CountryCodeProxy CC_GR;
	public static final CountryCodeProxy CC_GL;
	public static final CountryCodeProxy CC_GD;
	public static final CountryCodeProxy CC_GP;
	public static final CountryCodeProxy CC_GU;
	public static final CountryCodeProxy CC_GT;
	public static final CountryCodeProxy CC_GG;
	public static final CountryCodeProxy CC_GN;
	public static final CountryCodeProxy CC_GW;
	public static final CountryCodeProxy CC_GY;
	public static final CountryCodeProxy CC_HT;
	public static final CountryCodeProxy CC_HM;
	public static final CountryCodeProxy CC_VA;
	public static final CountryCodeProxy CC_HN;
	public static final CountryCodeProxy CC_HK;
	public static final CountryCodeProxy CC_HU;
	public static final CountryCodeProxy CC_IS;
	public static final CountryCodeProxy CC_IN;
	public static final CountryCodeProxy CC_ID;
	public static final CountryCodeProxy CC_IR;
	public static final CountryCodeProxy CC_IQ;
	public static final CountryCodeProxy CC_IE;
	public static final CountryCodeProxy CC_IM;
	public static final CountryCodeProxy CC_IL;
	public static final CountryCodeProxy CC_IT;
	public static final CountryCodeProxy CC_JM;
	public static final CountryCodeProxy CC_JP;
	public static final CountryCodeProxy CC_JE;
	public static final CountryCodeProxy CC_JO;
	public static final CountryCodeProxy CC_KZ;
	public static final CountryCodeProxy CC_KE;
	public static final CountryCodeProxy CC_KI;
	public static final CountryCodeProxy CC_KP;
	public static final CountryCodeProxy CC_KR;
	public static final CountryCodeProxy CC_KW;
	public static final CountryCodeProxy CC_KG;
	public static final CountryCodeProxy CC_LA;
	public static final CountryCodeProxy CC_LV;
	public static final CountryCodeProxy CC_LB;
	public static final CountryCodeProxy CC_LS;
	public static final CountryCodeProxy CC_LR;
	public static final CountryCodeProxy CC_LY;
	public static final CountryCodeProxy CC_LI;
	public static final CountryCodeProxy CC_LT;
	public static final CountryCodeProxy CC_LU;
	public static final CountryCodeProxy CC_MO;
	public static final CountryCodeProxy CC_MG;
	public static final CountryCodeProxy CC_MW;
	public static final CountryCodeProxy CC_MY;
	public static final CountryCodeProxy CC_MV;
	public static final CountryCodeProxy CC_ML;
	public static final CountryCodeProxy CC_MT;
	public static final CountryCodeProxy CC_MH;
	public static final CountryCodeProxy CC_MQ;
	public static final CountryCodeProxy CC_MR;
	public static final CountryCodeProxy CC_MU;
	public static final CountryCodeProxy CC_YT;
	public static final CountryCodeProxy CC_MX;
	public static final CountryCodeProxy CC_FM;
	public static final CountryCodeProxy CC_MD;
	public static final CountryCodeProxy CC_MC;
	public static final CountryCodeProxy CC_MN;
	public static final CountryCodeProxy CC_ME;
	public static final CountryCodeProxy CC_MS;
	public static final CountryCodeProxy CC_MA;
	public static final CountryCodeProxy CC_MZ;
	public static final CountryCodeProxy CC_MM;
	public static final CountryCodeProxy CC_NA;
	public static final CountryCodeProxy CC_NR;
	public static final CountryCodeProxy CC_NP;
	public static final CountryCodeProxy CC_NL;
	public static final CountryCodeProxy CC_NC;
	public static final CountryCodeProxy CC_NZ;
	public static final CountryCodeProxy CC_NI;
	public static final CountryCodeProxy CC_NE;
	public static final CountryCodeProxy CC_NG;
	public static final CountryCodeProxy CC_NU;
	public static final CountryCodeProxy CC_NF;
	public static final CountryCodeProxy CC_MK;
	public static final CountryCodeProxy CC_MP;
	public static final CountryCodeProxy CC_NO;
	public static final CountryCodeProxy CC_OM;
	public static final CountryCodeProxy CC_PK;
	public static final CountryCodeProxy CC_PW;
	public static final CountryCodeProxy CC_PS;
	public static final CountryCodeProxy CC_PA;
	public static final CountryCodeProxy CC_PG;
	public static final CountryCodeProxy CC_PY;
	public static final CountryCodeProxy CC_PE;
	public static final CountryCodeProxy CC_PH;
	public static final CountryCodeProxy CC_PN;
	public static final CountryCodeProxy CC_PL;
	public static final CountryCodeProxy CC_PT;
	public static final CountryCodeProxy CC_PR;
	public static final CountryCodeProxy CC_QA;
	public static final CountryCodeProxy CC_RE;
	public static final CountryCodeProxy CC_RO;
	public static final CountryCodeProxy CC_RU;
	public static final CountryCodeProxy CC_RW;
	public static final CountryCodeProxy CC_BL;
	public static final CountryCodeProxy CC_SH;
	public static final CountryCodeProxy CC_KN;
	public static final CountryCodeProxy CC_LC;
	public static final CountryCodeProxy CC_MF;
	public static final CountryCodeProxy CC_PM;
	public static final CountryCodeProxy CC_VC;
	public static final CountryCodeProxy CC_WS;
	public static final CountryCodeProxy CC_SM;
	public static final CountryCodeProxy CC_ST;
	public static final CountryCodeProxy CC_SA;
	public static final CountryCodeProxy CC_SN;
	public static final CountryCodeProxy CC_RS;
	public static final CountryCodeProxy CC_SC;
	public static final CountryCodeProxy CC_SL;
	public static final CountryCodeProxy CC_SG;
	public static final CountryCodeProxy CC_SX;
	public static final CountryCodeProxy CC_SK;
	public static final CountryCodeProxy CC_SI;
	public static final CountryCodeProxy CC_SB;
	public static final CountryCodeProxy CC_SO;
	public static final CountryCodeProxy CC_ZA;
	public static final CountryCodeProxy CC_GS;
	public static final CountryCodeProxy CC_SS;
	public static final CountryCodeProxy CC_ES;
	public static final CountryCodeProxy CC_LK;
	public static final CountryCodeProxy CC_SD;
	public static final CountryCodeProxy CC_SR;
	public static final CountryCodeProxy CC_SJ;
	public static final CountryCodeProxy CC_SE;
	public static final CountryCodeProxy CC_CH;
	public static final CountryCodeProxy CC_SY;
	public static final CountryCodeProxy CC_TW;
	public static final CountryCodeProxy CC_TJ;
	public static final CountryCodeProxy CC_TZ;
	public static final CountryCodeProxy CC_TH;
	public static final CountryCodeProxy CC_TI;
	public static final CountryCodeProxy CC_TL;
	public static final CountryCodeProxy CC_TG;
	public static final CountryCodeProxy CC_TK;
	public static final CountryCodeProxy CC_TO;
	public static final CountryCodeProxy CC_TT;
	public static final CountryCodeProxy CC_TN;
	public static final CountryCodeProxy CC_TR;
	public static final CountryCodeProxy CC_TM;
	public static final CountryCodeProxy CC_TC;
	public static final CountryCodeProxy CC_TV;
	public static final CountryCodeProxy CC_UG;
	public static final CountryCodeProxy CC_UA;
	public static final CountryCodeProxy CC_AE;
	public static final CountryCodeProxy CC_GB;
	public static final CountryCodeProxy CC_US;
	public static final CountryCodeProxy CC_UM;
	public static final CountryCodeProxy CC_UY;
	public static final CountryCodeProxy CC_UZ;
	public static final CountryCodeProxy CC_VU;
	public static final CountryCodeProxy CC_VE;
	public static final CountryCodeProxy CC_VN;
	public static final CountryCodeProxy CC_VG;
	public static final CountryCodeProxy CC_VI;
	public static final CountryCodeProxy CC_WF;
	public static final CountryCodeProxy CC_EH;
	public static final CountryCodeProxy CC_YE;
	public static final CountryCodeProxy CC_ZM;
	public static final CountryCodeProxy CC_ZW;
	/**
	 * Lookup table for swigToEnum. Lookup is direct only when each constant sits at the index
	 * equal to its value; otherwise a linear scan is needed.
	 */
	private static CountryCodeProxy[] swigValues;
	/**
	 * Next auto-assigned value. Each constructor leaves it one past the value it just assigned.
	 */
	private static int swigNext;
	/**
	 * Counter kept modulo 128, updated alongside ApplicationId1 by swigToEnum, swigValue and
	 * toString.
	 */
	private static int writeToParcel;
	private final String swigName;
	private final int swigValue;


	// Fills the shared char table from the packed byte string and sets its key
	static void readFromParcel()
	{
		try
		{
			// The table holds 1279 chars. ISO-8859-1 turns each char of the string into one byte,
			// and the char view then reads each table char from two consecutive bytes, high byte
			// first, which is ByteBuffer's default order.
			char[] chars = new char[1279];
			String charList = "";
			byte[] bytes = charList.getBytes( "ISO-8859-1" );
			ByteBuffer.wrap( bytes ).asCharBuffer().get( chars, 0, 1279 );
			ApplicationId = chars;
			// The seed is stored together with the table because decodeString uses both for every
			// character.
			readFromParcel = -1704264671523428722L;
		}
		catch ( final Throwable throwable )
		{
			// Rethrows the original throwable unchanged, including checked ones such as
			// UnsupportedEncodingException, without wrapping it.
			throw rethrow$( throwable );
		}
	}




    /**
     * Takes the current swigNext as this constant's value and then increments it. For example,
     * after a constant built with value 5, the next constant built here gets 6.
     */
    private CountryCodeProxy(String swigName) {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    /**
     * Decodes {@code length} characters of {@code encoded} starting at {@code offset}
     * with the given key, and stores the resulting string in {@code result[0]}.
     * The per-character transforms are looked up reflectively and cached.
     */
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            // The counter is handed to the reflective method b. That call is the only step that
            // moves counter.index forward in either loop, so the loops depend on it to reach
            // length.
            IndexCounter counter = new IndexCounter();
            // Holds one decoded long per output character. The first pass fills it and the second
            // narrows each entry to a char.
            long[] values = new long[length];
            counter.index = 0;
            Throwable error;
            while (true) {
                int position = counter.index;
                if (position < length) {
                    // Reads the table at offset plus position. An index past the table's end
                    // throws here and leaves through the outer catch.
                    char encodedChar = ApplicationId[offset + position];
                    Map methodCache;
                    long expanded;
                    try {
                        Object[] args = {(int) encodedChar};
                        methodCache = ReflectionCache.methodCache;
                        // Method e is resolved only on a cache miss and then kept in
                        // ReflectionCache.methodCache under a fixed key, so later characters and
                        // later calls skip loadClass and getMethod.
                        Object method = methodCache.get(880731127);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(5306
                                    - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) (36836 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                    65 - View.getDefaultSize(0, 0))).getMethod("e", int.class);
                            methodCache.put(880731127, method);
                        }
                        // Maps the char, passed as an int, to a long. The cast to Long requires e
                        // to return a long value.
                        expanded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Any failure, including an InvocationTargetException from invoke, stops
                        // decoding and is handled after the loops.
                        error = thrown;
                        break;
                    }
                    long index = counter.index;
                    long seed = readFromParcel;
                    long decoded;
                    try {
                        // The array is filled from the last slot to the first but ends in the
                        // order expanded, index, seed, key. This matches the parameter types long,
                        // long, long, int built below.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = index;
                        args[0] = expanded;
                        // The methodCache local was assigned in the try block above, so this
                        // lookup uses the same cache instance.
                        Object method = methodCache.get(724185825);
                        if (method == null) {
                            Class transformClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop()
                                    >> 8) + 7825, (char) (ViewConfiguration.getTouchSlop() >> 8),
                                    65 - (android.os.Process.myPid() >> 22));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = transformClass.getMethod("d", parameterTypes);
                            methodCache.put(724185825, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // Stores d's result at the current position. Positions are written in
                    // increasing order starting from 0.
                    values[position] = decoded;
                    // Advances the counter's index
                    try {
                        Object[] args = {counter, counter};
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(6531 - TextUtils.lastIndexOf("", '0', 0),
                                    (char) (32525 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 64))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                    // Updates only the shared cursor; next and parity never reach values. With
                    // initialSequence at 1, next is 36 and cursor becomes 36.
                    int next = initialSequence + 35;
                    cursor = next % 128;
                    int parity = next % 2;
                    continue;
                }
                // Second pass: the counter is reset to 0 so that b walks the same positions again.
                char[] chars = new char[length];
                counter.index = 0;
                while (true) {
                    int current = counter.index;
                    // Leaves only once counter.index reaches length, then publishes the string in
                    // result[0]. When length is 0, both loops exit at once, result[0] becomes an
                    // empty string, and no reflective call is made.
                    if ((current < length ? 1 : 0) != 1) {
                        result[0] = new String(chars);
                        return;
                    }
                    // Same bookkeeping as in the first pass. With initialSequence at 1, cursor
                    // becomes 10.
                    int next = initialSequence + 9;
                    cursor = next % 128;
                    int parity = next % 2;
                    // Narrowing keeps only the low 16 bits of each decoded long, so for example
                    // 0x10041 becomes 0x0041.
                    chars[current] = (char) (int) values[current];
                    // Advances the counter's index
                    try {
                        Object[] args = {counter, counter};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(483003341);
                        if (method == null) {
                            // Uses the same cache key as the first pass's advance, so the method
                            // is normally found already cached. These loadClass arguments are
                            // computed only on a cache miss.
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(6533
                                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) (32524 - MotionEvent.axisFromString("")),
                                    64 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(483003341, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                }
                // Reached only after an error has broken the inner loop, because success returns
                // from inside it.
                break;
            }
            // Unwrap reflective invocation failures
            Throwable cause = error.getCause();
            // When the error has no cause, such as one thrown by getMethod itself, the error is
            // thrown as it is.
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared$) {
            // Passes the throwable through without wrapping, so callers see the unwrapped cause's
            // own type.
            throw rethrow$(undeclared$);
        }
    }



  public static CountryCodeProxy swigToEnum(int swigValue) {
    // Counter bookkeeping shared by the members of this class
    int base = writeToParcel;
    ApplicationId1 = (base + 45) % 128;
    // Fast path. The bounds are checked before indexing, so for example swigToEnum(3) returns
    // swigValues[3] only if that entry's value is 3, and a negative value goes straight to the
    // scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      {
        ApplicationId1 = (base + 115) % 128;
        return swigValues[swigValue];
      }
    // Fallback scan for tables where values skip numbers or repeat through the aliasing
    // constructor. The first entry with a matching value is returned.
    for (int i=0; i < swigValues.length; i++)
      {
        int step = ApplicationId1 + 1;
        writeToParcel = step % 128;
        // Both branches make the same comparison, so the parity of step changes only the counters,
        // not which entry is returned.
        if (step % 2 == 0)
          {
            if (swigValues[i].swigValue == swigValue)
              return swigValues[i];
          }
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      }
    // Both parts of the message text are stored encoded
    Object[] prefix = new Object[1];
    // Prefix and suffix come from different slices of the shared table with different keys.
    // Decoding happens only on this failure path, so successful lookups never touch the table.
    decodeString((char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 57815),
        7 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), Color.argb(0, 0, 0, 0), prefix);
    Object[] suffix = new Object[1];
    decodeString((char) (Long.signum(SystemClock.uptimeMillis()) + 42766),
        ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 12, 8 - Color.blue(0), suffix);
    // The message is the prefix, then the class's toString form, then the suffix, then the
    // requested value. intern returns the canonical copy of each decoded part.
    throw new IllegalArgumentException(((String) prefix[0]).intern() + CountryCodeProxy.class +
        ((String) suffix[0]).intern() + swigValue);
  }

  /**
   * Explicit-value constructor. swigNext moves one past the value, so an auto-numbered constant
   * built next continues from here; for example, value 10 makes the next auto value 11.
   */
  private CountryCodeProxy(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Aliasing constructor that copies another constant's value. Two constants then share one value,
   * and swigToEnum returns whichever one its lookup reaches first.
   */
  private CountryCodeProxy(String swigName, CountryCodeProxy swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Returns the stored value on both paths; only the shared counters differ. For example, with
   * ApplicationId1 at 10, step is 101 and writeToParcel becomes 101. Because 101 is odd,
   * ApplicationId1 then becomes (101 + 111) % 128 = 84.
   */
  public final int swigValue() {
    int step = ApplicationId1 + 91;
    writeToParcel = step % 128;
    if (step % 2 == 0)
      {
        return swigValue;
      }
    ApplicationId1 = (step % 128 + 111) % 128;
    return swigValue;
  }

  @Override
  public final String toString() {
    int step = writeToParcel + 87;
    ApplicationId1 = step % 128;
    if (step % 2 != 0)
      {
        return swigName;
      }
    return swigName;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
