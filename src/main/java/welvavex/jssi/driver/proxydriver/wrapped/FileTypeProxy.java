/*
 * Defines four fixed constants that each pair a name with a sequential integer, plus a lookup from
 * integer back to constant. The static block builds every name with decode, using an offset
 * derived from platform calls, and then constructs the instances in order so their integers run
 * from 0 to 3. swigToEnum tries a direct array index first, then a linear scan, and otherwise
 * throws an IllegalArgumentException built from decoded text. decode resolves its helper methods
 * reflectively and caches them by integer key in the shared ReflectionCache.methodCache map. Most
 * methods also update shared static counters, each kept modulo 128.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecodeCursor;

public final class FileTypeProxy {
	/**
	 * decode keeps this counter and decodeToggle updated modulo 128, and the parity of the step
	 * chooses the branch decode takes at its start.
	 */
	private static int decodeCounter;
	private static int decodeToggle = 1;
	private static boolean useCharInput;
	/**
	 * decode looks up characters in this table; initAlphabet must fill it before the first decode
	 * call, which the static block ensures by calling it first.
	 */
	private static char[] alphabet;
	private static int enumCounter;
	private static boolean useByteInput;
	/**
	 * decode passes this key to a reflectively resolved method and subtracts the result from every
	 * decoded character.
	 */
	private static int alphabetKey;
	public static final FileTypeProxy FT_File;
	public static final FileTypeProxy FT_Folder;
	public static final FileTypeProxy FT_Scan;
	public static final FileTypeProxy FT_Panorama;
	/**
	 * Holds the constants in value order, so index i holds the constant whose swigValue is i;
	 * swigToEnum's fast path relies on this.
	 */
	private static FileTypeProxy[] swigValues;
	/**
	 * Holds the next integer to assign; every constructor leaves it one past the value it just
	 * used.
	 */
	private static int swigNext;
	private static int enumToggle;
	private final String swigName;
	private final int swigValue;

	static {
		enumToggle = 1;
		initAlphabet();
		// resolveSizeAndState(0, 0, 0) yields 0, so the offset is 127; the offsets for the other
		// three names also come to 127 when the platform values are typical.
		int fileOffset = 127 - View.resolveSizeAndState(0, 0, 0);
		int one = 1;
		Object[] fileOut = new Object[1];
		decode(null, null, "", fileOffset, fileOut);
		// FT_File is constructed first, so it receives value 0.
		FT_File = new FileTypeProxy(((String) fileOut[0]).intern());
		// Color.rgb(0, 0, 0) is -16777216, so the offset is -16777089 + 16777216 = 127.
		int folderOffset = -16777089 - Color.rgb(0, 0, 0);
		Object[] folderOut = new Object[1];
		decode(null, null, "", folderOffset, folderOut);
		FT_Folder = new FileTypeProxy(((String) folderOut[0]).intern());
		// Any tap timeout below 65536 shifts to 0, which leaves 127.
		int scanOffset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
		Object[] scanOut = new Object[1];
		decode(null, null, "", scanOffset, scanOut);
		FT_Scan = new FileTypeProxy(((String) scanOut[0]).intern());
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		// A positive zoom timeout gives a sign of 1, so the offset is 128 - 1 = 127.
		int panoramaOffset = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
		Object[] panoramaOut = new Object[1];
		decode(null, null, "", panoramaOffset, panoramaOut);
		FT_Panorama = new FileTypeProxy(((String) panoramaOut[0]).intern());
		// The order must match the values 0 to 3 assigned by construction, or swigToEnum's direct
		// index would miss and fall back to the scan.
		swigValues = new FileTypeProxy[]{FT_File, FT_Folder, FT_Scan, FT_Panorama};
		swigNext = 0;
		int step = enumCounter + 89;
		enumToggle = step % 128;
		if ((step % 2 == 0 ? 0 : one) == 0) {
			int trap = 66 / 0;
		}
	}

	/**
	 * Takes swigNext and then increments it, so FT_File through FT_Panorama get 0, 1, 2 and 3.
	 */
	private FileTypeProxy(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}

	static void initAlphabet() {
		alphabet = new char[]{};
		alphabetKey = -888642332;
		// With useByteInput set, decode takes the byte path and returns before it reaches the char
		// or int paths.
		useCharInput = true;
		useByteInput = true;
	}

	// Decodes an obfuscated string from one of the three sources and stores it in out[0].
	private static void decode(String charSource, int[] codes, String byteSource, int offset, Object[] out) {
		try {
			// Stays the string itself when byteSource is null, so the cast below gives a null
			// array; otherwise it is replaced by the string's bytes.
			Object byteData = byteSource;
			int step = decodeCounter + 7;
			int toggle = step % 128;
			decodeToggle = toggle;
			l1: {
				if (step % 2 == 0) {
					int trap = 71 / 0;
					if (byteSource == null) {
						break l1;
					}
				} else if (byteSource == null) {
					break l1;
				}
				toggle += 37;
				decodeCounter = toggle % 128;
				if (toggle % 2 != 0) {
					byteSource.getBytes("");
					throw null;
				}
				byteData = byteSource.getBytes("");
			}
			byte[] bytes = (byte[]) byteData;
			char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
			DecodeCursor state = new DecodeCursor();
			char[] table = alphabet;
			Throwable failure;
			l2: {
				// Remaps each table character through a cached reflective method; any failure
				// jumps to the end of block l2, where it is rethrown.
				if ((table != null ? 1 : 0) == 1) {
					int toggleNow = decodeToggle;
					int next = toggleNow + 103;
					decodeCounter = next % 128;
					int parity = next % 2;
					int length = table.length;
					char[] mapped = new char[length];
					int next2 = toggleNow + 45;
					decodeCounter = next2 % 128;
					int parity2 = next2 % 2;
					for (int j = 0; (j < length ? 0 : 1) == 0; j++) {
						char ch = table[j];
						char charValue;
						try {
							Object[] args = {(int) ch};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(139180330);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0)
										+ 5696, (char) (43621 - Color.red(0)),
										64 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).getMethod("", int.class);
								methodCache.put(139180330, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable inner) {
							failure = inner;
							break l2;
						}
						mapped[j] = charValue;
					}
					table = mapped;
				}
				// The transformed key is computed once per call and subtracted from every output
				// character.
				int key = FileTypeProxy.alphabetKey;
				int intValue;
				try {
					Object[] args = {key};
					Map methodCache = ReflectionCache.methodCache;
					Object method = methodCache.get(1155818758);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize()
								>> 24) + 9830, (char) (16919 - TextUtils.lastIndexOf("", '0')),
								Color.rgb(0, 0, 0) + 16777277)).getMethod("", int.class);
						methodCache.put(1155818758, method);
					}
					intValue = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable inner) {
					failure = inner;
					break l2;
				}
				// The loop fills the output from the back of the input: with length 3, index 0
				// reads bytes[2], index 1 reads bytes[1], and so on, so the text comes out
				// reversed. Each character is table[byte + offset] - intValue.
				if (useByteInput) {
					char[] decoded = new char[state.length = bytes.length];
					state.index = 0;
					while (true) {
						int index = state.index;
						int end = state.length;
						if (index >= end) {
							out[0] = new String(decoded);
							return;
						}
						int next = decodeToggle + 95;
						decodeCounter = next % 128;
						int parity = next % 2;
						end--;
						decoded[index] = (char) (table[bytes[end - index] + offset] - intValue);
						try {
							// The loop never advances state.index itself, so it relies on this
							// reflective call, given the cursor twice, to move the cursor forward.
							Object[] args = {state, state};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(-1965497101);
							if (method == null) {
								int classId = 1270 - Color.argb(0, 0, 0, 0);
								long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
								float maxVolume = AudioTrack.getMaxVolume();
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
										- 1), 93 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
										.getMethod("", Object.class, Object.class);
								methodCache.put(-1965497101, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable inner) {
							failure = inner;
							break l2;
						}
					}
				}
				// Works like the byte path, but subtracts the offset from each character code
				// instead of adding it.
				if (useCharInput) {
					int next = decodeToggle + 79;
					decodeCounter = next % 128;
					int parity = next % 2;
					char[] decoded = new char[state.length = chars.length];
					state.index = 0;
					while (true) {
						int index = state.index;
						int end = state.length;
						if ((index < end ? 22 : 46) == 46) {
							out[0] = new String(decoded);
							return;
						}
						end--;
						decoded[index] = (char) (table[chars[end - index] - offset] - intValue);
						try {
							Object[] args = {state, state};
							Map methodCache = ReflectionCache.methodCache;
							Object method = methodCache.get(-1965497101);
							if (method == null) {
								int classId = Color.rgb(0, 0, 0) + 16778486;
								char classChar = (char) (-1 - MotionEvent.axisFromString(""));
								long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
								method = ((Class) ReflectionCache.loadClass(classId, classChar,
										(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 91))
										.getMethod("", Object.class, Object.class);
								methodCache.put(-1965497101, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable inner) {
							failure = inner;
							break l2;
						}
					}
				}
				// Unlike the other two paths, this loop advances the cursor itself and does no
				// reflection.
				char[] decoded = new char[state.length = codes.length];
				state.index = 0;
				while (true) {
					int index = state.index;
					int end = state.length;
					if (index >= end) {
						break;
					}
					int next = decodeToggle + 97;
					decodeCounter = next % 128;
					int parity = next % 2;
					end--;
					decoded[index] = (char) (table[codes[end - index] - offset] - intValue);
					index++;
					state.index = index;
				}
				out[0] = new String(decoded);
				return;
			}
			// Reflective invoke wraps the target's exceptions, so the cause is rethrown when
			// present to surface the original error.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// Rethrows checked exceptions without declaring them or wrapping them again.
			throw sneakyThrow(thrown);
		}
	}

	public static FileTypeProxy swigToEnum(int value) {
		FileTypeProxy[] swigValues = FileTypeProxy.swigValues;
		// The fast path accepts the array slot only if its stored value really equals the
		// argument; a negative value skips straight to the scan.
		if (value < swigValues.length) {
			int step = enumCounter + 89;
			int toggle = step % 128;
			FileTypeProxy.enumToggle = toggle;
			int parity = step % 2;
			if (value >= 0) {
				FileTypeProxy proxy = swigValues[value];
				if (proxy.swigValue == value) {
					toggle += 5;
					enumCounter = toggle % 128;
					int parity2 = toggle % 2;
					return proxy;
				}
			}
		}
		int step = FileTypeProxy.enumToggle + 99;
		enumCounter = step % 128;
		int parity = step % 2;
		int index = 0;
		// Linear scan over all constants, used when the direct index fails; it returns the first
		// constant whose value matches.
		while (true) {
			FileTypeProxy[] allValues = FileTypeProxy.swigValues;
			if ((index < allValues.length ? 1 : 0) == 0) {
				break;
			}
			int toggleNow = FileTypeProxy.enumToggle;
			int next = toggleNow + 95;
			enumCounter = next % 128;
			int parity2 = next % 2;
			FileTypeProxy proxy = allValues[index];
			if (proxy.swigValue == value) {
				toggleNow += 11;
				enumCounter = toggleNow % 128;
				if ((toggleNow % 2 != 0 ? 77 : 43) != 77) {
					return proxy;
				}
				int trap = 17 / 0;
				return proxy;
			}
			index++;
		}
		// No constant matched, so the message is decoded prefix, class, decoded suffix and then
		// the rejected value.
		StringBuilder builder = new StringBuilder();
		int prefixOffset = 127 - KeyEvent.getDeadChar(0, 0);
		Object[] prefixOut = new Object[1];
		decode(null, null, "", prefixOffset, prefixOut);
		StringBuilder prefix = builder.append(((String) prefixOut[0]).intern()).append(FileTypeProxy.class);
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int suffixOffset = 128 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
		Object[] suffixOut = new Object[1];
		decode(null, null, "", suffixOffset, suffixOut);
		String message = prefix.append(((String) suffixOut[0]).intern()).append(value).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * Returns the integer assigned at construction, also updating the shared counter.
	 */
	public final int swigValue() {
		int step = enumToggle + 35;
		enumCounter = step % 128;
		int swigValue;
		if ((step % 2 != 0 ? 71 : 51) != 71) {
			swigValue = this.swigValue;
		} else {
			swigValue = this.swigValue;
			int trap = 56 / 0;
		}
		return swigValue;
	}

	/**
	 * Returns the decoded name that the static block stored.
	 */
	@Override
	public final String toString() {
		int step = enumCounter + 47;
		int toggle = step % 128;
		enumToggle = toggle;
		if ((step % 2 == 0 ? 0 : 1) != 1) {
			throw null;
		}
		String swigName = this.swigName;
		toggle += 13;
		enumCounter = toggle % 128;
		int parity = toggle % 2;
		return swigName;
	}

	/**
	 * Uses the given value and moves swigNext past it, so a constant constructed after this one
	 * continues numbering from there.
	 */
	private FileTypeProxy(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * Copies the value of another constant, giving an alias with the same integer, and moves
	 * swigNext past it.
	 */
	private FileTypeProxy(String swigName, FileTypeProxy other) {
		this.swigName = swigName;
		swigValue = other.swigValue;
		swigNext = swigValue + 1;
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable propagates unchanged; the
	 * RuntimeException return type lets callers write throw sneakyThrow(...).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
