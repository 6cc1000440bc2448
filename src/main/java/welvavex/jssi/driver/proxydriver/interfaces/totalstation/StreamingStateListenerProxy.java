/*
 * Forwards streaming-state changes from the sensor proxy to one IStreamingStateChangedListener.
 * streamingStateChanged maps the proxy state back to a StreamingState through
 * SsiIdleData.streamingStateMap. It then calls the listener while holding the owning SsiIdleData's
 * streaming-state listener map, so delivery is serialized with adds and removes on that map. A
 * listener exception is logged rather than passed back. The static decode routine builds the log
 * text from charTable and decodeKey in two passes, first into a long array and then into chars.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateChangedEventProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.StreamingStateChangedEvent;
import welvavex.jssi.internal.DecodeCursor;
import welvavex.jssi.util.Log;

final class StreamingStateListenerProxy extends IStreamingStateChangedListenerProxy
{
	private static int flowCounter;
	private static int flowState = 1;
	private static char[] charTable = {};
	/**
	 * decodeKey is passed to the reflected mixing method for every character, together with the
	 * table value, the position and the caller's key.
	 */
	private static long decodeKey = -5885033558310965387L;

	private StreamingStateListenerMap owner;
	private IStreamingStateChangedListener listener;
	StreamingStateListenerProxy(StreamingStateListenerMap owner,IStreamingStateChangedListener listener)
	{
		this.owner=owner;
		this.listener=listener;
	}

	// Decodes an obfuscated string and stores it in result[0]
	private static void decode(char key, int length, int start, Object[] result)
	{
		// length sets both how many table entries are read, starting at charTable[start], and the
		// length of the result. charTable must hold at least start + length entries, or the read
		// throws ArrayIndexOutOfBoundsException, which is rethrown.
		try
		{
			DecodeCursor cursor = new DecodeCursor();
			// The first pass fills values with one mixed long per character, and the second pass
			// narrows each long to a char.
			long[] values = new long[length];
			cursor.index = 0;
			Throwable error;
			while (true)
			{
				int index = cursor.index;
				if (index >= length)
				{
					char[] decoded = new char[length];
					cursor.index = 0;
					while (true)
					{
						// Second pass: each long is cast to int and then to char, keeping only its
						// low 16 bits.
						int position = cursor.index;
						if ((position < length ? 1 : 0) == 0)
						{
							result[0] = new String(decoded);
							return;
						}
						int next = flowCounter + 37;
						flowState = next % 128;
						if ((next % 2 == 0 ? 0 : 1) == 0)
						{
							decoded[position] = (char) (int) values[position];
							try
							{
								Object[] args = {cursor, cursor};
								Map cache = ReflectionCache.methodCache;
								Object method = cache.get(483003341);
								if (method == null)
								{
									int classId = TextUtils.indexOf("", '0') + 6533;
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									method = ((Class) ReflectionCache.loadClass(classId,
											(char) (32526
											- (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
											TextUtils.indexOf("", '0') + 65)).getMethod("", Object.class, Object.class);
									cache.put(483003341, method);
								}
								((Method) method).invoke(null, args);
							}
							catch (Throwable e)
							{
								error = e;
								break;
							}
							throw null;
						}
						decoded[position] = (char) (int) values[position];
						try
						{
							Object[] args = {cursor, cursor};
							Map cache = ReflectionCache.methodCache;
							Object method = cache.get(483003341);
							if (method == null)
							{
								int classId = 6532 - (KeyEvent.getMaxKeyCode() >> 16);
								char classKey = (char) (32525 - Color.red(0));
								long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
								method = ((Class) ReflectionCache.loadClass(classId, classKey,
										(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 65))
										.getMethod("", Object.class, Object.class);
								cache.put(483003341, method);
							}
							((Method) method).invoke(null, args);
						}
						catch (Throwable e)
						{
							error = e;
							break;
						}
					}
					break;
				}
				int step = flowCounter + 93;
				flowState = step % 128;
				int parity = step % 2;
				// Entries are read from start onward, so with start 1 and length 3 the entries
				// charTable[1] to charTable[3] are used.
				char c = charTable[start + index];
				Map cache;
				long tableValue;
				try
				{
					Object[] args = {(int) c};
					cache = ReflectionCache.methodCache;
					Object method = cache.get(880731127);
					if (method == null)
					{
						method = ((Class) ReflectionCache.loadClass(5306
								- (ViewConfiguration.getMinimumFlingVelocity() >> 16),
								(char) (36835 - ExpandableListView.getPackedPositionChild(0L)),
								View.MeasureSpec.makeMeasureSpec(0, 0) + 65)).getMethod("", int.class);
						cache.put(880731127, method);
					}
					// The reflected int-to-long method turns each table character into the value
					// that the mixing step combines.
					tableValue = (Long) ((Method) method).invoke(null, args);
				}
				catch (Throwable e)
				{
					error = e;
					break;
				}
				long indexValue = cursor.index;
				long keyValue = decodeKey;
				long mixed;
				try
				{
					// The slots are filled from last to first but end up in the order the method
					// expects: table value, position, decodeKey, then the key as an int.
					Object[] args = new Object[4];
					args[3] = (int) key;
					args[2] = keyValue;
					args[1] = indexValue;
					args[0] = tableValue;
					Object method = cache.get(724185825);
					if (method == null)
					{
						Class decoderClass = (Class) ReflectionCache.loadClass(7824 - android.os.Process.getGidForName(""),
								(char) View.MeasureSpec.getSize(0), 65 - Color.red(0));
						Class[] parameterTypes = new Class[4];
						Class<Long> longType = long.class;
						parameterTypes[0] = longType;
						parameterTypes[1] = longType;
						parameterTypes[2] = longType;
						parameterTypes[3] = int.class;
						// The signature of three longs followed by an int must match this argument
						// order, or getMethod throws NoSuchMethodException.
						method = decoderClass.getMethod("", parameterTypes);
						cache.put(724185825, method);
					}
					mixed = (Long) ((Method) method).invoke(null, args);
				}
				catch (Throwable e)
				{
					error = e;
					break;
				}
				values[index] = mixed;
				try
				{
					Object[] args = {cursor, cursor};
					Object method = cache.get(483003341);
					if (method == null)
					{
						int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 6532;
						float maxVolume = AudioTrack.getMaxVolume();
						method = ((Class) ReflectionCache.loadClass(classId,
								(char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 32524),
								MotionEvent.axisFromString("") + 65)).getMethod("", Object.class, Object.class);
						cache.put(483003341, method);
					}
					((Method) method).invoke(null, args);
					// continue moves on to the next position only after the reflected call has
					// advanced cursor.index, because this loop never increments it itself.
					continue;
				}
				catch (Throwable e)
				{
					error = e;
				}
				break;
			}
			// Unwraps InvocationTargetException from reflected calls so the caller sees the
			// original failure, then rethrows it unchecked through rethrow.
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
	public final void streamingStateChanged(StreamingStateChangedEventProxy args)
	{
		StreamingState state=SsiIdleData.streamingStateMap.mapValueToKey(args.getStreamingState());
		StreamingStateChangedEvent e=new StreamingStateChangedEvent(state);
		// The lock is the owning SsiIdleData's streaming-state map, reached through owner.owner,
		// so an event cannot be delivered while a listener is being added or removed there.
		synchronized(owner.owner.streamingStateListeners)
		{
			try
			{
				listener.streamingStateChanged(e);
			}
			catch (Exception e1)
			{
				char tagKey = (char) TextUtils.getTrimmedLength("");
				int tagLength = (ViewConfiguration.getTouchSlop() >> 8) + 35;
				float complexToFloat = TypedValue.complexToFloat(0);
				int tagStart = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
				Object[] tagResult = new Object[1];
				decode(tagKey, tagLength, tagStart, tagResult);
				String tag = ((String) tagResult[0]).intern();
				StringBuilder builder = new StringBuilder();
				char messageKey = (char) TextUtils.getCapsMode("", 0, 0);
				int messageLength = TextUtils.indexOf("", "", 0, 0) + 47;
				float maxVolume = AudioTrack.getMaxVolume();
				// messageStart is 34 plus the sign of AudioTrack.getMaxVolume(), so it is 35 when
				// the maximum volume is positive.
				int messageStart = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 34;
				Object[] messageResult = new Object[1];
				decode(messageKey, messageLength, messageStart, messageResult);
				// An exception with no message adds nothing after the decoded prefix.
				Log.e(tag,
						builder.append(((String) messageResult[0]).intern()).append((e1.getMessage()==null)?"":e1.getMessage())
						.toString());
			}
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable leave without a throws clause, and the
	 * RuntimeException return type lets callers write throw rethrow(x).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
