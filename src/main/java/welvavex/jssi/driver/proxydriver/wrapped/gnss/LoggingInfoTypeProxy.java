/*
 * Defines twenty fixed constants in the SWIG enum-class pattern: each has an interned name and a
 * sequential integer value. The static initializer builds each name by passing a computed seed to
 * one of two private string-producing routines, constructs the constant, and stores all twenty in
 * swigValues in declaration order. swigToEnum maps an integer back to its constant, and toString
 * returns the name. Both string routines read static state that readFromParcel must set first.
 * They reach helper methods through ReflectionCache, loading each helper once and caching it by an
 * integer key.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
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
import java.util.Map;

import welvavex.jssi.internal.KeyedDecodeState;
import welvavex.jssi.internal.TableDecodeState;

public final class LoggingInfoTypeProxy {
	/**
	 * The counter pair altCounterA/altCounterB is shared by the two string routines, each step
	 * storing a sum modulo 128 so the values stay in 0..127.
	 */
	private static int altCounterA;
	private static int altCounterB = 1;
	private static long keyLong;
	/**
	 * Passed through a cached reflective helper to get the adjustedKey used in decodeTableString;
	 * set only by readFromParcel.
	 */
	private static int decodeKey;
	private static char[] charTable;
	/**
	 * Selects the byte-driven branch of decodeTableString; when false, useAltPath picks between
	 * the char-driven and index-driven branches.
	 */
	private static boolean reverseMode;
	private static boolean useAltPath;

	/**
	 * swigName is what toString returns, and swigValue is the integer swigToEnum matches against.
	 */
	private final String swigName;
	private final int swigValue;
	/**
	 * The counter pair functionCall/functionCallHolder is advanced modulo 128 by the public
	 * methods and by the static initializer; both are static and shared by every instance.
	 */
	private static int functionCall = 1;
	private static int functionCallHolder;

	/**
	 * Sets the table, key and mode flags both string routines read; the static initializer calls
	 * it first so they are in place before any name is built.
	 */
	static void readFromParcel() {
		charTable = new char[] { };
		decodeKey = -888642178;
		useAltPath = true;
		reverseMode = true;
		keyLong = -3381149641083330619L;
	}

	/**
	 * Each constant is blank final and assigned exactly once in the static block below, so the
	 * assignment order there fixes every swigValue.
	 */
	public static final LoggingInfoTypeProxy LogInfo_LogState;
	public static final LoggingInfoTypeProxy LogInfo_LoggingTime;
	public static final LoggingInfoTypeProxy LogInfo_LogTimeToGo;
	public static final LoggingInfoTypeProxy LogInfo_LogStartTime;
	public static final LoggingInfoTypeProxy LogInfo_LogFileInfo;
	public static final LoggingInfoTypeProxy LogInfo_SurveyMotionState;
	public static final LoggingInfoTypeProxy LogInfo_SurveyMode;
	public static final LoggingInfoTypeProxy LogInfo_SessionState;
	public static final LoggingInfoTypeProxy LogInfo_SurveyType;
	public static final LoggingInfoTypeProxy LogInfo_AvailableMemory;
	public static final LoggingInfoTypeProxy LogInfo_LoggingTimeFastStatic;
	public static final LoggingInfoTypeProxy LogInfo_SessionName;
	public static final LoggingInfoTypeProxy LogInfo_PointName;
	public static final LoggingInfoTypeProxy LogInfo_AntennaHeight;
	public static final LoggingInfoTypeProxy LogInfo_ElevationMask;
	public static final LoggingInfoTypeProxy LogInfo_StaticEpochs;
	public static final LoggingInfoTypeProxy LogInfo_EpochInterval;
	public static final LoggingInfoTypeProxy LogInfo_Antenna;
	public static final LoggingInfoTypeProxy LogInfo_PostProcessingAssessment;
	public static final LoggingInfoTypeProxy LogInfo_AchievedBaselineLength;

	/**
	 * swigValues holds the constants in value order, and swigNext is the value the single-argument
	 * constructor hands out next; neither has an initializer, so swigNext is 0 when the static
	 * block begins.
	 */
	private static LoggingInfoTypeProxy[] swigValues;
	private static int swigNext;

	static {
		readFromParcel();
		// Sized for the twenty constants declared above; every slot is filled before the array is
		// published to swigValues.
		LoggingInfoTypeProxy[] values = new LoggingInfoTypeProxy[20];

		long uptimeMillis = SystemClock.uptimeMillis();
		// The seed adds the sign of uptimeMillis (-1, 0 or 1) to a base, so a positive uptime
		// gives 127.
		int logStateSeed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
		Object[] logStateName = new Object[1];
		decodeTableString(null, null, "", logStateSeed, logStateName);
		LoggingInfoTypeProxy logState;
		// Interning makes the name a canonical shared instance; the single-argument constructor
		// takes value 0 here, because swigNext starts at 0.
		LogInfo_LogState = logState = new LoggingInfoTypeProxy(((String) logStateName[0]).intern());

		// Each name follows the same steps: compute a seed from a base plus a platform call, get
		// the string through a one-element result array, then construct.
		int loggingTimeSeed = TextUtils.getTrimmedLength("") + 20521;
		Object[] loggingTimeName = new Object[1];
		decodeKeyedString("", loggingTimeSeed, loggingTimeName);
		LoggingInfoTypeProxy loggingTime;
		LogInfo_LoggingTime = loggingTime = new LoggingInfoTypeProxy(((String) loggingTimeName[0]).intern());

		int logTimeToGoSeed = 23531 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
		Object[] logTimeToGoName = new Object[1];
		decodeKeyedString("", logTimeToGoSeed, logTimeToGoName);
		LoggingInfoTypeProxy logTimeToGo;
		LogInfo_LogTimeToGo = logTimeToGo = new LoggingInfoTypeProxy(((String) logTimeToGoName[0]).intern());

		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int logStartTimeSeed = 128 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
		Object[] logStartTimeName = new Object[1];
		decodeTableString(null, null, "", logStartTimeSeed, logStartTimeName);
		LoggingInfoTypeProxy logStartTime;
		LogInfo_LogStartTime = logStartTime = new LoggingInfoTypeProxy(((String) logStartTimeName[0]).intern());

		int logFileInfoSeed = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
		Object[] logFileInfoName = new Object[1];
		decodeTableString(null, null, "", logFileInfoSeed, logFileInfoName);
		LoggingInfoTypeProxy logFileInfo;
		LogInfo_LogFileInfo = logFileInfo = new LoggingInfoTypeProxy(((String) logFileInfoName[0]).intern());

		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		int surveyMotionStateSeed = 2549 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
		Object[] surveyMotionStateName = new Object[1];
		decodeKeyedString("", surveyMotionStateSeed, surveyMotionStateName);
		LoggingInfoTypeProxy surveyMotionState;
		LogInfo_SurveyMotionState = surveyMotionState = new LoggingInfoTypeProxy(
				((String) surveyMotionStateName[0]).intern());

		int surveyModeSeed = ExpandableListView.getPackedPositionGroup(0L) + 127;
		Object[] surveyModeName = new Object[1];
		decodeTableString(null, null, "", surveyModeSeed, surveyModeName);
		LoggingInfoTypeProxy surveyMode;
		LogInfo_SurveyMode = surveyMode = new LoggingInfoTypeProxy(((String) surveyModeName[0]).intern());

		// Color.argb(0, 0, 0, 0) packs four zero channels into 0, so the seed is 10151.
		int sessionStateSeed = Color.argb(0, 0, 0, 0) + 10151;
		Object[] sessionStateName = new Object[1];
		decodeKeyedString("", sessionStateSeed, sessionStateName);
		LoggingInfoTypeProxy sessionState;
		LogInfo_SessionState = sessionState = new LoggingInfoTypeProxy(((String) sessionStateName[0]).intern());

		int surveyTypeSeed = TextUtils.indexOf("", "") + 127;
		Object[] surveyTypeName = new Object[1];
		decodeTableString(null, null, "", surveyTypeSeed, surveyTypeName);
		LoggingInfoTypeProxy surveyType;
		LogInfo_SurveyType = surveyType = new LoggingInfoTypeProxy(((String) surveyTypeName[0]).intern());

		int availableMemorySeed = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127;
		Object[] availableMemoryName = new Object[1];
		decodeTableString(null, null, "", availableMemorySeed, availableMemoryName);
		LoggingInfoTypeProxy availableMemory;
		LogInfo_AvailableMemory = availableMemory = new LoggingInfoTypeProxy(
				((String) availableMemoryName[0]).intern());

		// View.MeasureSpec.getSize(0) extracts the size bits of 0, which are 0, so the seed is
		// 3989.
		int loggingTimeFastStaticSeed = 3989 - View.MeasureSpec.getSize(0);
		Object[] loggingTimeFastStaticName = new Object[1];
		decodeKeyedString("", loggingTimeFastStaticSeed, loggingTimeFastStaticName);
		LoggingInfoTypeProxy loggingTimeFastStatic;
		LogInfo_LoggingTimeFastStatic = loggingTimeFastStatic = new LoggingInfoTypeProxy(
				((String) loggingTimeFastStaticName[0]).intern());

		int sessionNameSeed = ExpandableListView.getPackedPositionGroup(0L) + 127;
		Object[] sessionNameName = new Object[1];
		decodeTableString(null, null, "", sessionNameSeed, sessionNameName);
		LoggingInfoTypeProxy sessionName;
		LogInfo_SessionName = sessionName = new LoggingInfoTypeProxy(((String) sessionNameName[0]).intern());

		int pointNameSeed = (KeyEvent.getMaxKeyCode() >> 16) + 127;
		Object[] pointNameName = new Object[1];
		decodeTableString(null, null, "", pointNameSeed, pointNameName);
		LoggingInfoTypeProxy pointName;
		LogInfo_PointName = pointName = new LoggingInfoTypeProxy(((String) pointNameName[0]).intern());

		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		// This comparison is against -1, not 0, so any thread time of 0 or more adds 1 to the
		// base.
		int antennaHeightSeed = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 59956;
		Object[] antennaHeightName = new Object[1];
		decodeKeyedString("", antennaHeightSeed, antennaHeightName);
		LoggingInfoTypeProxy antennaHeight;
		LogInfo_AntennaHeight = antennaHeight = new LoggingInfoTypeProxy(((String) antennaHeightName[0]).intern());

		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int elevationMaskSeed = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
		Object[] elevationMaskName = new Object[1];
		decodeTableString(null, null, "", elevationMaskSeed, elevationMaskName);
		LoggingInfoTypeProxy elevationMask;
		LogInfo_ElevationMask = elevationMask = new LoggingInfoTypeProxy(((String) elevationMaskName[0]).intern());

		int staticEpochsSeed = 126 - MotionEvent.axisFromString("");
		Object[] staticEpochsName = new Object[1];
		decodeTableString(null, null, "", staticEpochsSeed, staticEpochsName);
		LoggingInfoTypeProxy staticEpochs;
		LogInfo_StaticEpochs = staticEpochs = new LoggingInfoTypeProxy(((String) staticEpochsName[0]).intern());

		int epochIntervalSeed = (ViewConfiguration.getPressedStateDuration() >> 16) + 16447;
		Object[] epochIntervalName = new Object[1];
		decodeKeyedString("", epochIntervalSeed, epochIntervalName);
		LoggingInfoTypeProxy epochInterval;
		LogInfo_EpochInterval = epochInterval = new LoggingInfoTypeProxy(((String) epochIntervalName[0]).intern());

		int antennaSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 51978;
		Object[] antennaName = new Object[1];
		decodeKeyedString("", antennaSeed, antennaName);
		LoggingInfoTypeProxy antenna;
		LogInfo_Antenna = antenna = new LoggingInfoTypeProxy(((String) antennaName[0]).intern());

		int postProcessingAssessmentSeed = View.resolveSize(0, 0) + 127;
		Object[] postProcessingAssessmentName = new Object[1];
		decodeTableString(null, null, "", postProcessingAssessmentSeed, postProcessingAssessmentName);
		LoggingInfoTypeProxy postProcessingAssessment;
		LogInfo_PostProcessingAssessment = postProcessingAssessment = new LoggingInfoTypeProxy(
				((String) postProcessingAssessmentName[0]).intern());

		// complexToFraction with zero data returns 0.0, so the sign term is 0 and the seed is
		// 1031.
		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int achievedBaselineLengthSeed = 1031 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
		Object[] achievedBaselineLengthName = new Object[1];
		decodeKeyedString("", achievedBaselineLengthSeed, achievedBaselineLengthName);
		LoggingInfoTypeProxy achievedBaselineLength;
		LogInfo_AchievedBaselineLength = achievedBaselineLength = new LoggingInfoTypeProxy(
				((String) achievedBaselineLengthName[0]).intern());

		// The order here matches construction order, so values[i].swigValue equals i, which the
		// direct-index check in swigToEnum relies on.
		values[0] = logState;
		values[1] = loggingTime;
		values[2] = logTimeToGo;
		values[3] = logStartTime;
		values[4] = logFileInfo;
		values[5] = surveyMotionState;
		values[6] = surveyMode;
		values[7] = sessionState;
		values[8] = surveyType;
		values[9] = availableMemory;
		values[10] = loggingTimeFastStatic;
		values[11] = sessionName;
		values[12] = pointName;
		values[13] = antennaHeight;
		values[14] = elevationMask;
		values[15] = staticEpochs;
		values[16] = epochInterval;
		values[17] = antenna;
		values[18] = postProcessingAssessment;
		values[19] = achievedBaselineLength;
		swigValues = values;
		// Resets the counter after the twenty constructions used values 0 through 19.
		swigNext = 0;
		// functionCallHolder has not been changed yet at this point, so counter is 25 and
		// functionCall becomes 25.
		int counter = functionCallHolder + 25;
		functionCall = counter % 128;
		if ((counter % 2 == 0 ? 0 : 1) == 0) {
			int failure = 15 / 0;
		}
	}

	/**
	 * Returns the stored integer while stepping the shared counters. From functionCallHolder 0,
	 * counter 101 sets functionCall to 101, then 101 + 17 = 118 sets functionCallHolder to 118.
	 */
	public final int swigValue() {
		int counter = functionCallHolder + 101;
		int next = functionCall = counter % 128;
		int parity = counter % 2;
		int value = this.swigValue;
		int nextCounter = next + 17;
		functionCallHolder = nextCounter % 128;
		if ((nextCounter % 2 != 0 ? 20 : 8) != 8) {
			throw null;
		}
		return value;
	}

	/**
	 * Auto-numbering constructor: takes the current swigNext and post-increments it, so successive
	 * calls get consecutive values.
	 */
	private LoggingInfoTypeProxy(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Explicit-value constructor; setting swigNext to value + 1 makes a later auto-numbered
	 * constant continue after it, for example value 10 leads to 11.
	 */
	private LoggingInfoTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Alias constructor: copies another constant's value, so two constants can share a number, and
	 * the scan in swigToEnum returns whichever comes first in swigValues.
	 */
	private LoggingInfoTypeProxy(String swigName, LoggingInfoTypeProxy swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	/**
	 * Looks up a constant by value. It tries direct indexing first, falls back to a linear scan,
	 * and throws IllegalArgumentException when neither finds a match.
	 */
	public static LoggingInfoTypeProxy swigToEnum(int swigValue) {
		LoggingInfoTypeProxy[] values = LoggingInfoTypeProxy.swigValues;
		// The direct check applies only below the array length; negative values are excluded
		// further down, so -1 skips straight to the scan.
		if ((swigValue < values.length ? 35 : 59) != 59) {
			int counter = functionCall + 17;
			int next = counter % 128;
			functionCallHolder = next;
			if ((counter % 2 != 0 ? 0 : 1) != 1) {
				throw null;
			}
			if (swigValue >= 0) {
				LoggingInfoTypeProxy proxy = values[swigValue];
				// The element's own value is compared because an array slot need not hold the
				// constant with that number; for 5, slot 5 holds LogInfo_SurveyMotionState, whose
				// value is 5.
				if (proxy.swigValue == swigValue) {
					next += 41;
					functionCall = next % 128;
					if (next % 2 == 0) {
						throw null;
					}
					return proxy;
				}
			}
		}

		// The fallback scan handles values whose slot does not match and returns the first
		// constant in array order carrying the value.
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		// No constant matched, so the message is built from a decoded prefix, the class, a decoded
		// separator and the requested value.
		StringBuilder builder = new StringBuilder();
		int prefixSeed = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
		Object[] prefix = new Object[1];
		decodeTableString(null, null, "", prefixSeed, prefix);
		StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(LoggingInfoTypeProxy.class);
		int separatorSeed = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
		Object[] separator = new Object[1];
		decodeTableString(null, null, "", separatorSeed, separator);
		String message = withClass.append(((String) separator[0]).intern()).append(swigValue).toString();
		throw new IllegalArgumentException(message);
	}

	@Override
	public final String toString() {
		// Steps functionCall and functionCallHolder modulo 128 the same way as swigValue; the
		// returned name itself is untouched.
		int counter = functionCall + 83;
		int next = functionCallHolder = counter % 128;
		int parity = counter % 2;
		String s = this.swigName;
		int nextCounter = next + 81;
		functionCall = nextCounter % 128;
		int nextParity = nextCounter % 2;
		return s;
	}

	/**
	 * The unchecked cast to T lets a checked Throwable leave a method that declares none. The
	 * RuntimeException return type lets callers write throw rethrow(...) so the compiler treats
	 * the path as ending there.
	 */
	private static <T extends Throwable> java.lang.RuntimeException rethrow(Throwable thrown)
			throws T {
		throw ((T) thrown);
	}

	// Decodes a string through the character table, reading bytes, chars or indices depending on the mode flags.
	private static void decodeTableString(String text, int[] indices, String encoded, int offset,
			Object[] result) {
		// Either input may be null, and the cast then yields a null array. encoded becomes bytes
		// through the named charset, and text becomes chars.
		try {
			byte[] bytes = (byte[]) ((encoded != null ? 3 : 37) == 3 ? encoded.getBytes("") : encoded);
			char[] chars = (char[]) (text != null ? text.toCharArray() : text);
			TableDecodeState state = new TableDecodeState();
			// Reads the shared table into a local; the mapped copy built below replaces only this
			// local, so the static table is never modified.
			char[] table = LoggingInfoTypeProxy.charTable;
			Throwable error;
			decode: {
				// Each table entry is passed through a cached reflective int-to-Character helper
				// to make the working table for this call.
				if ((table != null ? 43 : 46) == 43) {
					int tableLength = table.length;
					char[] mapped = new char[tableLength];
					for (int k = 0; (k < tableLength ? 1 : 0) == 1; k++) {
						char c = table[k];
						char mappedChar;
						try {
							Object[] args = { (int) c };
							Map methodCache = ReflectionCache.methodCache;
							// Every reflective call uses the same caching pattern: look up the
							// Method by an integer key, and on a miss load the class through
							// ReflectionCache.loadClass, get the method, and store it. Later calls
							// skip the loading.
							Object method = methodCache.get(139180330);
							if (method == null) {
								int classId = 5695 - View.MeasureSpec.getSize(0);
								float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								float pointLength = PointF.length(0.0F, 0.0F);
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) (43621 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
										64 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)))
										.getMethod("", int.class);
								methodCache.put(139180330, method);
							}
							// invoke with a null receiver requires a static method. Any failure,
							// including a wrong result type, is caught and ends the decode block
							// with the error kept.
							mappedChar = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							error = t;
							break decode;
						}
						mapped[k] = mappedChar;
					}
					table = mapped;
				}
				// The adjustedKey is derived once per call and used in every character formula
				// below.
				int key = decodeKey;
				int adjustedKey;
				try {
					Object[] args = { key };
					Map methodCache = ReflectionCache.methodCache;
					Object method = methodCache.get(1155818758);
					if (method == null) {
						int classId = 9830 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
						long uptimeMillis = SystemClock.uptimeMillis();
						method = ((Class) ReflectionCache.loadClass(classId,
								(char) (16921 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
								Color.argb(0, 0, 0, 0) + 61)).getMethod("", int.class);
						methodCache.put(1155818758, method);
					}
					adjustedKey = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable t) {
					error = t;
					break decode;
				}
				// reverseMode takes characters from the encoded bytes, processed in reverse order.
				if ((reverseMode ? 39 : 69) != 69) {
					// The output length equals the source length, and state.length and state.index
					// carry the loop bounds and position shared with the reflective step call.
					char[] decoded = new char[state.length = bytes.length];
					state.index = 0;
					while (true) {
						int position = state.index;
						int end = state.length;
						// This loop returns only once state.index reaches state.length. Nothing
						// here advances the index itself; progress comes from the reflective call
						// that receives state.
						if ((position < end ? 0 : 1) != 0) {
							result[0] = new String(decoded);
							return;
						}
						int counter = altCounterA + 101;
						altCounterB = counter % 128;
						// The parity of altCounterA + 101 picks one of two character formulas for
						// this position.
						if ((counter % 2 == 0 ? 40 : 83) != 40) {
							end--;
							// With length 4 at position 0, end becomes 3 and bytes[3] is read. The
							// byte plus offset indexes the table, and adjustedKey is subtracted.
							decoded[position] = (char) (table[bytes[end - position] + offset] - adjustedKey);
							try {
								Object[] args = { state, state };
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(-1965497101);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(1270 - View.resolveSizeAndState(0, 0, 0),
											(char) ExpandableListView.getPackedPositionGroup(0L),
											92 - View.MeasureSpec.makeMeasureSpec(0, 0)))
											.getMethod("", Object.class, Object.class);
									methodCache.put(-1965497101, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable t) {
								error = t;
								break;
							}
						} else {
							// In the other parity case, the same table lookup is multiplied by
							// adjustedKey instead.
							decoded[position] = (char) (table[bytes[end * 1 + position] + offset] * adjustedKey);
							try {
								Object[] args = { state, state };
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(-1965497101);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16778486,
											(char) Color.blue(0), 140 - AndroidCharacter.getMirror('0')))
											.getMethod("", Object.class, Object.class);
									methodCache.put(-1965497101, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable t) {
								error = t;
								break;
							}
						}
					}
				} else {
					// With useAltPath false, the int indices array is the source, and this loop
					// advances state.index itself.
					if (!useAltPath) {
						char[] decoded = new char[state.length = indices.length];
						state.index = 0;
						while (true) {
							int position = state.index;
							int end = state.length;
							if (position >= end) {
								break;
							}
							end--;
							// Reads the indices from the end: for length 3, positions 0, 1 and 2
							// read indices[2], [1] and [0]. offset is subtracted before the table
							// lookup, and adjustedKey after it.
							decoded[position] = (char) (table[indices[end - position] - offset] - adjustedKey);
							position++;
							state.index = position;
						}
						String decodedText = new String(decoded);
						int counter = altCounterB + 23;
						altCounterA = counter % 128;
						int parity = counter % 2;
						result[0] = decodedText;
						return;
					}
					// useAltPath set takes characters from text, following the same
					// parity-switched pattern as the byte branch.
					char[] decoded = new char[state.length = chars.length];
					state.index = 0;
					while (true) {
						int position = state.index;
						int end = state.length;
						if (position >= end) {
							result[0] = new String(decoded);
							return;
						}
						int counter = altCounterA + 9;
						altCounterB = counter % 128;
						// Parity of altCounterA + 9 decides the formula; an odd counter takes the
						// reversed, subtract-key form.
						if ((counter % 2 == 0 ? 2 : 38) != 2) {
							end--;
							decoded[position] = (char) (table[chars[end - position] - offset] - adjustedKey);
							try {
								Object[] args = { state, state };
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(-1965497101);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(
											1269 - ExpandableListView.getPackedPositionChild(0L),
											(char) Gravity.getAbsoluteGravity(0, 0),
											View.MeasureSpec.makeMeasureSpec(0, 0) + 92))
											.getMethod("", Object.class, Object.class);
									methodCache.put(-1965497101, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable t) {
								error = t;
								break;
							}
						} else {
							decoded[position] = (char) (table[chars[end * 1 >> position] << offset] * adjustedKey);
							try {
								Object[] args = { state, state };
								Map methodCache = ReflectionCache.methodCache;
								Object method = methodCache.get(-1965497101);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1270,
											(char) View.MeasureSpec.makeMeasureSpec(0, 0),
											View.MeasureSpec.makeMeasureSpec(0, 0) + 92))
											.getMethod("", Object.class, Object.class);
									methodCache.put(-1965497101, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable t) {
								error = t;
								break;
							}
						}
					}
				}
			}
			// Method.invoke wraps a helper's exception in InvocationTargetException, so the
			// original cause is thrown when present, and otherwise the caught error itself.
			Throwable cause = error.getCause();
			if (cause != null) {
				throw cause;
			}
			throw error;
		} catch (Throwable thrown) {
			// Every throwable, including checked ones, reaches the caller unchanged through
			// rethrow.
			throw rethrow(thrown);
		}
	}

	// Decodes a string by transforming each char with a keyed reflective call.
	private static void decodeKeyedString(String text, int seed, Object[] result) {
		try {
			// A null text leaves chars null, so chars.length below throws NullPointerException,
			// which the outer catch passes on.
			char[] chars = (char[]) ((text != null ? 94 : 17) != 94 ? text : text.toCharArray());
			KeyedDecodeState state = new KeyedDecodeState();
			// The seed is stored in state.key so the reflective helpers that receive state can
			// read it.
			state.key = seed;
			int length = chars.length;
			// First pass stores one long per input char; the second pass narrows them to chars.
			long[] values = new long[length];
			state.index = 0;
			Throwable error;
			while (true) {
				int position = state.index;
				// Both passes end by comparing state.index with the length; this method resets the
				// index but never increments it, relying on the reflective step call.
				if (position >= chars.length) {
					char[] decoded = new char[length];
					state.index = 0;
					int counter = altCounterB + 91;
					altCounterA = counter % 128;
					int parity = counter % 2;
					while (true) {
						int outPosition = state.index;
						if ((outPosition < chars.length ? 1 : 0) != 1) {
							result[0] = new String(decoded);
							return;
						}
						// The cast keeps only the low 16 bits, so a stored value of 0x10041
						// becomes the char 0x0041.
						decoded[outPosition] = (char) (int) values[outPosition];
						try {
							Object[] args = { state, state };
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(775407261);
							if (method == null) {
								float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
								method = ((Class) ReflectionCache.loadClass((fraction > 0.0F ? 1
										: fraction == 0.0F ? 0 : -1) + 6403,
										(char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
												+ 45468),
										64 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
										.getMethod("", Object.class, Object.class);
								methodCache.put(775407261, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable t) {
							error = t;
							break;
						}
					}
					// Reached only when a step call failed in the second pass, carrying the kept
					// error out of the loop.
					break;
				}
				int counter = altCounterA + 71;
				altCounterB = counter % 128;
				// Parity of altCounterA + 71 chooses the formula. From altCounterA 0 the counter
				// is 71, which is odd, so the XOR branch below runs.
				if ((counter % 2 == 0 ? 1 : 0) != 1) {
					char c = chars[position];
					Map methodCache;
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = state;
						args[1] = state;
						// The helper is called with the char as an int and state twice, and must
						// return a Long.
						args[0] = (int) c;
						methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(384477832);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20
									>> 6) + 6467, (char) (Color.rgb(0, 0, 0) + 16777216),
									(ViewConfiguration.getFadingEdgeLength() >> 16) + 65))
									.getMethod("", int.class, Object.class, Object.class);
							methodCache.put(384477832, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						error = t;
						break;
					}
					// XOR with (keyLong ^ constant) equals XOR with one fixed mask, since keyLong
					// does not change after readFromParcel.
					values[position] = value ^ (keyLong ^ 0x2bd551ec2c2ad9a1L);
					try {
						Object[] args = { state, state };
						Object method = methodCache.get(775407261);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(6403 - TextUtils.indexOf("", ""),
									(char) (45469 - View.combineMeasuredStates(0, 0)),
									64 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
									.getMethod("", Object.class, Object.class);
							methodCache.put(775407261, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable t) {
						error = t;
					}
				} else {
					char c = chars[position];
					Map methodCache;
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = state;
						args[1] = state;
						args[0] = (int) c;
						methodCache = ReflectionCache.methodCache;
						Object method = methodCache.get(384477832);
						if (method == null) {
							int classId = Color.blue(0) + 6467;
							float pointLength = PointF.length(0.0F, 0.0F);
							method = ((Class) ReflectionCache.loadClass(classId,
									(char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
									65 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
									.getMethod("", int.class, Object.class, Object.class);
							methodCache.put(384477832, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						error = t;
						break;
					}
					// Integer division truncates toward zero. With the keyLong that readFromParcel
					// sets, the quotient is -1, so each stored value is one more than the helper's
					// result.
					values[position] = value - keyLong / 3158520788465408417L;
					try {
						Object[] args = { state, state };
						Object method = methodCache.get(775407261);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
									+ 6404, (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 45469),
									(ViewConfiguration.getFadingEdgeLength() >> 16) + 64))
									.getMethod("", Object.class, Object.class);
							methodCache.put(775407261, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable t) {
						error = t;
					}
				}
				// Reached only after a step call failed in either branch, since success continues
				// the loop.
				break;
			}
			// Unwraps the reflective exception as in decodeTableString before rethrowing.
			Throwable cause = error.getCause();
			if (cause != null) {
				throw cause;
			}
			throw error;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
}
