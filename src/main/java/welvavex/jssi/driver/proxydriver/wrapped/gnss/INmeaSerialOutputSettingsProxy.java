/*
 * Wraps a native serial NMEA output-settings object through JNI, exposing its baud rate and parity
 * and freeing the native memory on delete() or finalization when this wrapper owns it. The parent
 * receives the address returned by the upcast call, while this class keeps the original address
 * for its own native calls. ParityProxy maps native parity ints to three constants. Their names
 * are built when the class initializes, by buildString, which fills a buffer through reflectively
 * loaded helper methods kept in a shared cache. initStatics must run before the first buildString
 * call because buildString reads the table and seed value it sets.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.internal.DecoderState;

public class INmeaSerialOutputSettingsProxy extends INmeaOutputSettingsProxy
{
	/**
	 * Address of the serial-settings object, used by every native call here; it becomes zero after
	 * delete().
	 */
	private long    swigCPtr;

	/**
	 * cMemoryOwn decides whether delete() frees the native object; getNmeaSerialOutputSettings
	 * passes false, so the wrappers it returns never free it.
	 */
	protected INmeaSerialOutputSettingsProxy(long cPtr,
			boolean cMemoryOwn)
	{
		super(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(INmeaSerialOutputSettingsProxy obj)
	{
		// A null wrapper yields address 0 for JNI calls.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	static public INmeaSerialOutputSettingsProxy getNmeaSerialOutputSettings(INmeaOutputSettingsProxy nmeaOutputRef)
	{
		// The parent's address is passed together with the parent reference; a zero result means
		// the native side has no serial settings, and the method returns null instead of a
		// wrapper.
		long cPtr =  WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getNmeaSerialOutputSettings(INmeaOutputSettingsProxy.getCPtr(nmeaOutputRef), nmeaOutputRef);
		// Ownership false: this wrapper borrows native memory, so deleting it only clears its
		// pointer.
		return (cPtr == 0) ? null : new INmeaSerialOutputSettingsProxy(cPtr, false);
	}

	@Override
	public synchronized void delete()
	{
		// Once swigCPtr is zero, a repeated delete() skips the native free and only forwards to
		// super.
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				// The flag is cleared before the native call, so a later delete() on this
				// synchronized method cannot free the same object twice.
				swigCMemOwn = false;
				WelvavexSsiGnssJNI.delete_INmeaSerialOutputSettingsProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		// super.delete() runs in every case, so the parent's pointer is handled too.
		super.delete();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean equal = false;
		if (obj instanceof INmeaSerialOutputSettingsProxy)
		{
			// Equality is by native address only: two wrappers of one object are equal, and so are
			// any two deleted wrappers, since both hold zero.
			equal = (((INmeaSerialOutputSettingsProxy)obj).swigCPtr == this.swigCPtr);
		}
		return equal;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize()
	{
		// Frees owned native memory if delete() was never called; calling delete() explicitly
		// avoids waiting for garbage collection.
		delete();
	}

	public int getBaudrate()
	{
		return WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getBaudrate(swigCPtr, this);
	}

	public ParityProxy getParity()
	{
		// The native int goes through swigToEnum, which throws IllegalArgumentException when no
		// constant has that value.
		return ParityProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getParity(swigCPtr, this));
	}

	@Override
	public int hashCode()
	{
		// Truncating the address keeps hashCode consistent with equals, which compares the same
		// field.
		return (int) swigCPtr;
	}

	public void setBaudrate(int baudrate)
	{
		WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setBaudrate(swigCPtr, this, baudrate);
	}

	public void setParity(ParityProxy parity)
	{
		// A null parity throws NullPointerException before any native call.
		WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setParity(swigCPtr, this, parity.swigValue());
	}

	/**
	 * Enum-like class: each constant holds a name and an int value, and swigValues lists the
	 * constants so swigToEnum can index by value.
	 */
	public static final class ParityProxy
	{
		/**
		 * buildStringTurn and buildStringStep are counters that buildString keeps modulo 128; the
		 * parity of a sum decides which branch each step takes.
		 */
		private static int buildStringTurn;
		private static int buildStringStep = 1;
		private static long buildStringEncryptionSeedValue;
		private static char[] buildStringEncodedChars;
		/**
		 * enumStep and enumTurn are the matching counters for swigValue, toString and swigToEnum.
		 */
		private static int enumStep = 1;
		public final static ParityProxy None;
		public final static ParityProxy Even;
		public final static ParityProxy Odd;
		private static ParityProxy[] swigValues;
		/**
		 * Next value handed out by the single-argument constructor.
		 */
		private static int swigNext;
		private static int enumTurn;
		private final String swigName;
		private final int swigValue;

		static
		{
			initStatics();
			char noneSeed = (char) (15188 - TextUtils.lastIndexOf("", '0', 0));
			int noneLength = 3 - ImageFormat.getBitsPerPixel(0);
			int noneOffset = 20 - ExpandableListView.getPackedPositionType(0L);
			Object[] noneName = new Object[1];
			// The result comes back in noneName[0], an out slot, because buildString returns
			// nothing.
			buildString(noneSeed, noneLength, noneOffset, noneName);
			// swigNext starts at 0, so the single-argument constructor gives None 0, then Even 1
			// and Odd 2.
			None = new ParityProxy(((String) noneName[0]).intern());
			char evenSeed = (char) (39939 - (ViewConfiguration.getPressedStateDuration() >> 16));
			int evenLength = TextUtils.indexOf("", '0', 0, 0) + 5;
			int evenOffset = ImageFormat.getBitsPerPixel(0) + 25;
			Object[] evenName = new Object[1];
			buildString(evenSeed, evenLength, evenOffset, evenName);
			Even = new ParityProxy(((String) evenName[0]).intern());
			char oddSeed = (char) (32692 - TextUtils.indexOf("", "", 0, 0));
			int oddLength = AndroidCharacter.getMirror('0') - 45;
			int oddOffset = 28 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
			Object[] oddName = new Object[1];
			buildString(oddSeed, oddLength, oddOffset, oddName);
			Odd = new ParityProxy(((String) oddName[0]).intern());
			// Array order matches the values, so swigValues[i].swigValue == i for all three
			// constants.
			swigValues = new ParityProxy[] { None, Even, Odd };
			// Reset after the constants exist; only the constructors read it.
			swigNext = 0;
			int step = enumStep + 31;
			enumTurn = step % 128;
			int parity = step % 2;
		}

		public final int swigValue()
		{
			// The counters change, but the result is always the stored value.
			int step = enumStep + 47;
			enumTurn = step % 128;
			int swigValue;
			if ((step % 2 != 0 ? 1 : 0) != 0)
			{
				swigValue = this.swigValue;
				int trap = 10 / 0;
			}
			else
			{
				swigValue = this.swigValue;
			}
			return swigValue;
		}

		@Override
		public final String toString()
		{
			int turn = ParityProxy.enumTurn;
			int step = turn + 57;
			enumStep = step % 128;
			int parity = step % 2;
			// Returns the name built in the static block.
			String swigName = this.swigName;
			int nextStep = turn + 35;
			enumStep = nextStep % 128;
			if ((nextStep % 2 == 0 ? 0 : 1) != 1)
			{
				int trap = 5 / 0;
			}
			return swigName;
		}

		static public ParityProxy swigToEnum(int swigValue)
		{
			// Tries a direct index first: value 1 gives swigValues[1], Even, which is accepted
			// only if its stored value is also 1.
			int step = enumTurn + 85;
			int counter = step % 128;
			enumStep = counter;
			int parity = step % 2;
			ParityProxy[] values = ParityProxy.swigValues;
			// Values that are negative or at least 3 skip indexing and fall through to the scan,
			// which then finds nothing.
			if (swigValue < values.length && swigValue >= 0)
			{
				ParityProxy proxy = values[swigValue];
				if ((proxy.swigValue == swigValue ? 1 : 0) == 1)
				{
					counter += 121;
					enumTurn = counter % 128;
					if (counter % 2 != 0)
					{
						throw null;
					}
					return proxy;
				}
			}
			// The linear scan finds constants whose value differs from their array position, as
			// the two-argument constructors could create.
			int i = 0;
			while (true)
			{
				ParityProxy[] currentValues = ParityProxy.swigValues;
				if ((i < currentValues.length ? 94 : 92) == 92)
				{
					break;
				}
				ParityProxy proxy = currentValues[i];
				if (proxy.swigValue == swigValue)
				{
					int foundStep = enumTurn + 23;
					enumStep = foundStep % 128;
					int foundParity = foundStep % 2;
					return proxy;
				}
				i++;
			}
			// No match: the exception message joins a built prefix, the class, a built infix and
			// the rejected value.
			StringBuilder builder = new StringBuilder();
			char prefixSeed = (char) (TextUtils.lastIndexOf("", '0', 0) + 1612);
			int prefixLength = 8 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			int prefixOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
			Object[] prefix = new Object[1];
			buildString(prefixSeed, prefixLength, prefixOffset, prefix);
			StringBuilder withClass = builder.append(((String) prefix[0]).intern()).append(ParityProxy.class);
			char infixSeed = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
			long elapsedRealtime = SystemClock.elapsedRealtime();
			int infixLength = 13 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
			int infixOffset = KeyEvent.getDeadChar(0, 0) + 8;
			Object[] infix = new Object[1];
			buildString(infixSeed, infixLength, infixOffset, infix);
			String message = withClass.append(((String) infix[0]).intern()).append(swigValue).toString();
			throw new IllegalArgumentException(message);
		}

		private ParityProxy(String swigName)
		{
			this.swigName = swigName;
			// Post-increment: this constant takes the current swigNext and the counter moves to
			// the next value.
			this.swigValue = swigNext++;
		}

		private ParityProxy(String swigName, int swigValue)
		{
			this.swigName = swigName;
			this.swigValue = swigValue;
			// Later single-argument constructions continue from one past this explicit value.
			swigNext = swigValue+1;
		}

		private ParityProxy(String swigName, ParityProxy swigEnum)
		{
			this.swigName = swigName;
			// An alias shares the value of the given constant, so swigToEnum returns whichever
			// constant appears first.
			this.swigValue = swigEnum.swigValue;
			swigNext = this.swigValue+1;
		}

		static void initStatics()
		{
			// Encoded table and seed value read by buildString for every character.
			buildStringEncodedChars = new char[] {};
			buildStringEncryptionSeedValue = 901072573148421289L;
		}

		// Builds a constant's text into out[0] through reflectively resolved helper methods.
		private static void buildString(char seed, int length, int offset, Object[] out)
		{
			try
			{
				// state.index is the cursor shared with the reflective helpers; each (state,
				// state) call must move it, or neither loop can end.
				DecoderState state = new DecoderState();
				// Phase one fills buildBuffer with one long per position; phase two narrows those
				// into a char array.
				long[] buildBuffer = new long[length];
				state.index = 0;
				Throwable failure;
				while (true)
				{
					int index = state.index;
					// When the cursor reaches length, phase one ends and phase two starts with the
					// cursor at zero.
					if ((index < length ? 3 : 29) == 29)
					{
						char[] buf = new char[length];
						state.index = 0;
						int startStep = buildStringStep + 47;
						buildStringTurn = startStep % 128;
						int startParity = startStep % 2;
						while (true)
						{
							int charIndex = state.index;
							if (charIndex >= length)
							{
								// Phase two complete: the characters become the result in out[0],
								// the only normal return.
								out[0] = new String(buf);
								return;
							}
							int charStep = buildStringTurn + 15;
							buildStringStep = charStep % 128;
							if ((charStep % 2 == 0 ? 0 : 1) != 1)
							{
								// Narrowing to char keeps only the low 16 bits of each long.
								buf[charIndex] = (char) (int) buildBuffer[charIndex];
								try
								{
									Object[] args = {state, state};
									Map cache = ReflectionCache.methodCache;
									// Resolved methods are cached in ReflectionCache.methodCache
									// under fixed integer keys, so each class is loaded and each
									// method found once, then reused by every call.
									Object method = cache.get(483003341);
									if (method == null)
									{
										int classId = TextUtils.getOffsetBefore("", 0) + 6532;
										char classKey = (char) (32525 - TextUtils.indexOf("", ""));
										float maxVolume = AudioTrack.getMaxVolume();
										method = ((Class) ReflectionCache.loadClass(classId, classKey,
												(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 63))
												.getMethod("", Object.class, Object.class);
										cache.put(483003341, method);
									}
									((Method) method).invoke(null, args);
								}
								catch (Throwable e)
								{
									failure = e;
									break;
								}
								throw null;
							}
							buf[charIndex] = (char) (int) buildBuffer[charIndex];
							try
							{
								Object[] args = {state, state};
								Map cache = ReflectionCache.methodCache;
								Object method = cache.get(483003341);
								if (method == null)
								{
									long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
									method = ((Class) ReflectionCache.loadClass(6532
											- (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
											(char) (Color.red(0) + 32525),
											(byte) KeyEvent.getModifierMetaStateMask() + 65))
											.getMethod("", Object.class, Object.class);
									cache.put(483003341, method);
								}
								((Method) method).invoke(null, args);
							}
							catch (Throwable e)
							{
								failure = e;
								break;
							}
						}
						break;
					}
					int step = buildStringTurn + 29;
					buildStringStep = step % 128;
					// Both branches do the same work: they map an encoded char through one helper,
					// combine the result with the position, seed value and seed char through
					// another, store the outcome at the cursor, then advance.
					if (step % 2 == 0)
					{
						char encoded = buildStringEncodedChars[offset / index];
						Map cache;
						long mapped;
						try
						{
							Object[] args = {(int) encoded};
							cache = ReflectionCache.methodCache;
							Object method = cache.get(880731127);
							if (method == null)
							{
								method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
										+ 5307, (char) (Color.argb(0, 0, 0, 0) + 36836),
										65 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
								cache.put(880731127, method);
							}
							mapped = (Long) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							failure = e;
							break;
						}
						long position = state.index;
						long seedValue = buildStringEncryptionSeedValue;
						long decoded;
						try
						{
							// Argument order matches the parameter types long, long, long, int;
							// the values are boxed for invoke and unboxed by reflection.
							Object[] args = new Object[4];
							args[3] = (int) seed;
							args[2] = seedValue;
							args[1] = position;
							args[0] = mapped;
							Object method = cache.get(724185825);
							if (method == null)
							{
								Class decoderClass = (Class) ReflectionCache.loadClass(7825
										- (KeyEvent.getMaxKeyCode() >> 16), (char) TextUtils.getCapsMode("", 0, 0),
										(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 65);
								Class[] types = new Class[4];
								Class<Long> longType = long.class;
								types[0] = longType;
								types[1] = longType;
								types[2] = longType;
								types[3] = int.class;
								method = decoderClass.getMethod("", types);
								cache.put(724185825, method);
							}
							decoded = (Long) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							failure = e;
							break;
						}
						// Stored at the current cursor; the helper call below advances it, and
						// continue rereads it.
						buildBuffer[index] = decoded;
						try
						{
							Object[] args = {state, state};
							Object method = cache.get(483003341);
							if (method == null)
							{
								long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
								method = ((Class) ReflectionCache.loadClass(6533
										- (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
										(char) (32525 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
										(android.os.Process.getThreadPriority(0) + 20 >> 6) + 64))
										.getMethod("", Object.class, Object.class);
								cache.put(483003341, method);
							}
							((Method) method).invoke(null, args);
							continue;
						}
						catch (Throwable e)
						{
							failure = e;
						}
					}
					else
					{
						// offset plus the cursor selects this position's character in the encoded
						// table.
						char encoded = buildStringEncodedChars[offset + index];
						Map cache;
						long mapped;
						try
						{
							Object[] args = {(int) encoded};
							cache = ReflectionCache.methodCache;
							Object method = cache.get(880731127);
							if (method == null)
							{
								long elapsedRealtime = SystemClock.elapsedRealtime();
								method = ((Class) ReflectionCache.loadClass(5307
										- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
										(char) (36836 - (android.os.Process.myPid() >> 22)),
										65 - Color.argb(0, 0, 0, 0))).getMethod("", int.class);
								cache.put(880731127, method);
							}
							mapped = (Long) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							failure = e;
							break;
						}
						long position = state.index;
						long seedValue = buildStringEncryptionSeedValue;
						long decoded;
						try
						{
							Object[] args = new Object[4];
							args[3] = (int) seed;
							args[2] = seedValue;
							args[1] = position;
							args[0] = mapped;
							Object method = cache.get(724185825);
							if (method == null)
							{
								int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7825;
								char classKey = (char) (android.os.Process.getGidForName("") + 1);
								float complexToFloat = TypedValue.complexToFloat(0);
								Class decoderClass = (Class) ReflectionCache.loadClass(classId, classKey,
										65 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
								Class[] types = new Class[4];
								Class<Long> longType = long.class;
								types[0] = longType;
								types[1] = longType;
								types[2] = longType;
								types[3] = int.class;
								method = decoderClass.getMethod("", types);
								cache.put(724185825, method);
							}
							decoded = (Long) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							failure = e;
							break;
						}
						buildBuffer[index] = decoded;
						try
						{
							Object[] args = {state, state};
							Object method = cache.get(483003341);
							if (method == null)
							{
								method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 6532,
										(char) (32524 - ExpandableListView.getPackedPositionChild(0L)),
										64 - Color.green(0))).getMethod("", Object.class, Object.class);
								cache.put(483003341, method);
							}
							((Method) method).invoke(null, args);
							continue;
						}
						catch (Throwable e)
						{
							failure = e;
						}
					}
					break;
				}
				// Any failure leaves the loops here; Method.invoke wraps a helper's exception in
				// InvocationTargetException, so its cause is thrown when present, otherwise the
				// failure itself.
				Throwable cause = failure.getCause();
				if (cause != null)
				{
					throw cause;
				}
				throw failure;
			}
			catch (Throwable thrown)
			{
				// rethrow lets checked throwables escape without a throws clause; the outer catch
				// also catches the throws just above.
				throw rethrow(thrown);
			}
		}

		// Rethrows any throwable without declaring it.
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
		{
			// The cast to T is erased, so the throwable leaves unchanged; no RuntimeException is
			// ever returned, and the return type only lets callers write throw rethrow(...).
			throw (T) thrown;
		}
	}

}
