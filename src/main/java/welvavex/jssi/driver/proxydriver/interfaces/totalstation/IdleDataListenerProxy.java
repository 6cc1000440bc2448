/*
 * Forwards idle-data events from the sensor proxy to one IDataChangedListener. onIdleDataChanged
 * converts the incoming observation container and builds a DataChangedEvent whose source is this
 * wrapper. It then calls the listener while holding the listener's monitor, and a listener
 * exception is logged instead of propagating back to the caller. The static decode routine builds
 * the log tag and message text at run time from charTable, shiftKey and reflected lookups, and
 * writes each result into a one-element array. The static flowCounter and flowState fields are
 * shared by every instance and are updated modulo 128 as decode runs.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleDataChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IdleDataChangedEventProxy;
import welvavex.jssi.interfaces.totalstation.observations.DataChangedEvent;
import welvavex.jssi.interfaces.totalstation.observations.IDataChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;
import welvavex.jssi.internal.DecodeState;
import welvavex.jssi.util.Log;

final class IdleDataListenerProxy extends IIdleDataChangedListenerProxy
{
	private static int flowCounter;
	private static int flowState = 1;
	private static char[] charTable = {};
	/**
	 * shiftKey is not subtracted directly: decode passes it through a reflected method and
	 * subtracts that method's result from every table character.
	 */
	private static int shiftKey = -888642215;
	/**
	 * byteInput and charInput choose which input decode reads. If byteInput is true it reads the
	 * byte string. If only charInput is true it reads the char string. If both are false it reads
	 * the int array.
	 */
	private static boolean charInput = true;
	private static boolean byteInput = true;

	private IdleDataListenerMap owner;
	private IDataChangedListener listener;
	IdleDataListenerProxy(IdleDataListenerMap owner, IDataChangedListener listener)
	{
		this.owner=owner;
		this.listener=listener;
	}

	// Decodes an obfuscated string and stores it in result[0]
	private static void decode(String encodedChars, int[] encodedInts, String encodedBytes, int offset, Object[] result)
	{
		// Every failure, including those raised inside reflected calls, reaches the outer catch
		// and is rethrown unchecked, so decode declares no exceptions.
		try
		{
			Object bytesObject = encodedBytes;
			if (encodedBytes != null)
			{
				int next = flowCounter + 63;
				flowState = next % 128;
				if (next % 2 == 0)
				{
					encodedBytes.getBytes("ISO-8859-1");
					throw null;
				}
				// ISO-8859-1 turns each char below 256 into one byte of the same value, so chars
				// above 127 read back as negative Java bytes.
				bytesObject = encodedBytes.getBytes("ISO-8859-1");
			}
			byte[] bytes = (byte[]) bytesObject;
			char[] chars = (char[]) (encodedChars != null ? encodedChars.toCharArray() : encodedChars);
			DecodeState state = new DecodeState();
			char[] table = charTable;
			Throwable error;
			decoding:
			{
				// The working table is first copied through a reflected int-to-char method, so
				// later lookups read the mapped characters, not the raw charTable entries.
				if (table != null)
				{
					int next = flowState + 11;
					flowCounter = next % 128;
					int parity = next % 2;
					int length = table.length;
					char[] mapped = new char[length];
					for (int index = 0; (index < length ? 1 : 0) == 1; index++)
					{
						char c = table[index];
						char charValue;
						try
						{
							Object[] args = {(int) c};
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(139180330);
							// The Method is resolved only on first use and then reused from
							// ReflectionCache.methodCache under a fixed key, so later calls skip
							// class loading.
							if (method == null)
							{
								int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 5695;
								char classKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43621);
								long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
								method = ((Class) ReflectionCache.loadClass(classId, classKey,
										65 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
										.getMethod("", int.class);
								cache.put(139180330, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break decoding;
						}
						mapped[index] = charValue;
					}
					table = mapped;
				}
				int key = shiftKey;
				int shift;
				try
				{
					Object[] args = {key};
					Map cache = ReflectionCache.methodCache;
					Object method = cache.get(1155818758);
					if (method == null)
					{
						method = ((Class) ReflectionCache.loadClass(9830 - TextUtils.indexOf("", ""),
								(char) (16919 - MotionEvent.axisFromString("")),
								(ViewConfiguration.getDoubleTapTimeout() >> 16) + 61)).getMethod("", int.class);
						cache.put(1155818758, method);
					}
					// shift is computed once per call and subtracted from every output character.
					shift = (Integer) ((Method) method).invoke(null, args);
				}
				catch (Throwable e)
				{
					error = e;
					break decoding;
				}
				if ((byteInput ? 1 : 0) != 1)
				{
					if ((charInput ? 1 : 0) != 1)
					{
						// Int-array path: state.length takes the array length, and decoded is
						// filled from the far end of the input.
						char[] decoded = new char[state.length = encodedInts.length];
						state.index = 0;
						while (true)
						{
							int index = state.index;
							int end = state.length;
							if ((index < end ? 0 : 1) != 0)
							{
								result[0] = new String(decoded);
								return;
							}
							end--;
							// The input is read in reverse. With length 3, index 0 uses
							// encodedInts[2] and index 2 uses encodedInts[0]. Each value minus
							// offset indexes the table, and the table char minus shift becomes the
							// output.
							decoded[index] = (char) (table[encodedInts[end - index] - offset] - shift);
							index++;
							state.index = index;
						}
					}
					int next = flowCounter + 53;
					int nextState = flowState = next % 128;
					int parity = next % 2;
					char[] decoded = new char[state.length = chars.length];
					state.index = 0;
					int step = nextState + 107;
					flowCounter = step % 128;
					int stepParity = step % 2;
					while (true)
					{
						int index = state.index;
						int end = state.length;
						if ((index < end ? 98 : 90) != 98)
						{
							result[0] = new String(decoded);
							return;
						}
						int loopStep = flowCounter + 105;
						flowState = loopStep % 128;
						int loopParity = loopStep % 2;
						end--;
						// This uses the same reversed lookup over the chars of encodedChars.
						// state.index is not incremented here, so the loop depends on the
						// reflected call below to advance it.
						decoded[index] = (char) (table[chars[end - index] - offset] - shift);
						try
						{
							Object[] args = {state, state};
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(-1965497101);
							if (method == null)
							{
								int classId = 1270 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
								long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
								method = ((Class) ReflectionCache.loadClass(classId,
										(char) (-1
										- (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
										Color.blue(0) + 92)).getMethod("", Object.class, Object.class);
								cache.put(-1965497101, method);
							}
							((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break decoding;
						}
					}
				}
				// Byte path, taken whenever byteInput is true. Unlike the other two paths, it adds
				// offset to each byte before indexing the table.
				char[] decoded = new char[state.length = bytes.length];
				state.index = 0;
				while (true)
				{
					int index = state.index;
					int end = state.length;
					if (index >= end)
					{
						result[0] = new String(decoded);
						return;
					}
					end--;
					// Bytes are signed, so adding offset lifts negative values into range; with
					// offset 127, a byte of -1 indexes position 126.
					decoded[index] = (char) (table[bytes[end - index] + offset] - shift);
					try
					{
						Object[] args = {state, state};
						Map cache = ReflectionCache.methodCache;
						Object method = cache.get(-1965497101);
						if (method == null)
						{
							int classId = 1270 - Color.green(0);
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							method = ((Class) ReflectionCache.loadClass(classId,
									(char) (1
									- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
									91 - android.os.Process.getGidForName("")))
									.getMethod("", Object.class, Object.class);
							cache.put(-1965497101, method);
						}
						((Method) method).invoke(null, args);
					}
					catch (Throwable e)
					{
						error = e;
						break;
					}
					int loopStep = flowState + 39;
					flowCounter = loopStep % 128;
					int loopParity = loopStep % 2;
				}
			}
			// A reflected call wraps the target's exception in InvocationTargetException.
			// Rethrowing its cause surfaces the original failure, and the wrapper itself is thrown
			// only when it has no cause.
			Throwable cause = error.getCause();
			if (cause != null)
			{
				throw cause;
			}
			throw error;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public final void onIdleDataChanged(IdleDataChangedEventProxy args)
	{
		// The event is built before the lock is taken, so only the listener call itself is
		// serialized.
		TSObservationContainer container=SsiMeasurement.toObservationContainer(args.getObservationContainer());
		DataChangedEvent event=new DataChangedEvent(this, container);
		// Locking on the listener serializes deliveries to that listener with any other code that
		// locks on it. This is a different lock from the one used for streaming-state events.
		synchronized(listener)
		{
			try
			{
				listener.onDataChanged(event);
			}
			catch (Exception e)
			{
				long elapsedRealtime = SystemClock.elapsedRealtime();
				// tagOffset is 128 minus the sign of elapsedRealtime, which gives 127 once the
				// clock reads above zero.
				int tagOffset = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
				Object[] tagResult = new Object[1];
				decode(null, null,
						"",
						tagOffset, tagResult);
				String tag = ((String) tagResult[0]).intern();
				StringBuilder builder = new StringBuilder();
				int messageOffset = ImageFormat.getBitsPerPixel(0) + 128;
				Object[] messageResult = new Object[1];
				decode(null, null,
						"",
						messageOffset, messageResult);
				// A null exception message adds nothing after the decoded prefix, rather than the
				// text null.
				Log.e(tag, builder.append(((String) messageResult[0]).intern()).append((e.getMessage()==null)?"":e.getMessage())
						.toString());
			}
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause.
	 * The RuntimeException return type lets callers write throw rethrow(x), so the compiler sees
	 * that branch end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
