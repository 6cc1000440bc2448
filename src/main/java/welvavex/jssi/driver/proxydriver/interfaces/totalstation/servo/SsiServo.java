/*
 * Adapts the client-facing ISsiServo API onto a wrapped ISsiServoProxy: each call converts client
 * types to proxy types, forwards to the proxy, and converts results back. Three MappingTables
 * translate parameter, feature and state types in both directions. toProxy, toFeatureProxy and
 * toSettingsProxy build proxy objects through the wrapped servo's own factory methods, while
 * toFeature and toParameter rebuild client objects through constructors loaded reflectively and
 * cached in ReflectionCache.methodCache. The blocking calls turnTo and cancelTurnTo have begin
 * variants that run them on an AsyncTask and report to a callback. Listener registration goes
 * through listenerBridge, which wraps each client listener in a proxy listener.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servo;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.search.BlueBottleCallbacksHandler;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureDualSpeedProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureServoFocusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureSpeedProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToStateProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.servo.ISsiServo;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeature;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureDualSpeed;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureServoFocus;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureSpeed;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToParameter;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToParameterAngle;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToParameterHorizontalAngle;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToParameterVerticalAngle;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToStateChangedListener;
import welvavex.jssi.interfaces.totalstation.servo.TurnToFeatureType;
import welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType;
import welvavex.jssi.interfaces.totalstation.servo.TurnToSettings;
import welvavex.jssi.interfaces.totalstation.servo.TurnToState;
import welvavex.jssi.internal.CipherState;

/**
 * {@link ISsiServo} проксирующий класс `top+bottom`
 */
public class SsiServo extends SsiInterfaceBase<ISsiServoProxy> implements ISsiServo {
///////////////////////////////////////////////////////////////////////////
// region Members
///////////////////////////////////////////////////////////////////////////
	private static long decodeLongKey;
	private static int decodeIntKey;
	private static char decodeCharKey;

	static {
		// Runs when the class loads, so the three keys are set before any decode call reads them.
		initDecodeKeys();
	}

	/**
	 * Settings proxy sent by the most recent turnTo(TurnToSettings); each call replaces it.
	 */
	private TurnToSettingsProxy settingsProxy;
	/**
	 * Parameter proxy sent by the most recent turnTo(ITurnToParameter); each call replaces it.
	 */
	private ITurnToParameterProxy lastParameterProxy;
	/**
	 * Pairs each client listener with its proxy listener; TurnToStateChangedListenerProxy also
	 * locks on this object while delivering an event.
	 */
	ListenerProxyMap<ITurnToStateChangedListener, ITurnToStateChangedListenerProxy> listenerBridge = new TurnToStateChangedListenerProxyMap(this);
///////////////////////////////////////////////////////////////////////////
// endregion Members
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
// region Service
///////////////////////////////////////////////////////////////////////////
	/**
	 * Initializes a new instance of the {@link SsiServo} class.
	 *
	 * @param proxy The object handed to the base interface.
	 */
	public SsiServo(welvavex.jssi.drivercommon.interfaces.SensorBase proxy) {
		// The argument goes straight to SsiInterfaceBase, which owns the proxy field that every
		// forwarding method here uses.
		super(proxy);
	}

	/**
	 * Static accessor that lets same-package classes, such as TurnToStateChangedListenerProxyMap,
	 * reach the servo's proxy field.
	 */
	static ISsiInterfaceProxy getInterfaceProxy(SsiServo servo) {
		return servo.proxy;
	}

	/**
	 * Only args[0], which must be an SsiServo, is read; seed, seedComplement and timestamp have no
	 * effect on the result.
	 */
	public static Object resolveInterfaceProxy(Object[] args, int seed, int seedComplement, int timestamp) {
		SsiServo servo = (SsiServo) args[0];
		return servo.proxy;
	}

	/**
	 * Sets the values that decode mixes into every output character; the static initializer calls
	 * it.
	 */
	static void initDecodeKeys() {
		decodeLongKey = -2356793410821079257L;
		decodeIntKey = -1653374827;
		decodeCharKey = '\u8095';
	}

	/**
	 * Decodes an encoded message text into {@code result[0]}.
	 */
	private static void decode(char mask, String encoded, int shift, String table, String key, Object[] result) {
		// Null inputs give null arrays here, so the length reads below need all three strings
		// non-null; the key needs at least one character and the table at least three.
		char[] keyChars = key != null ? key.toCharArray() : null;
		char[] tableChars = table != null ? table.toCharArray() : null;
		char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
		CipherState state = new CipherState();
		// The key and table are copied because the loop writes into them at every step.
		int keyLength = keyChars.length;
		char[] keyCopy = new char[keyLength];
		int tableLength = tableChars.length;
		char[] tableCopy = new char[tableLength];
		System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
		System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
		// Mask and shift alter the first key character and the third table character before the
		// loop, so the same strings give different output for different mask and shift arguments.
		keyCopy[0] ^= mask;
		tableCopy[2] += (char) shift;
		int length = encodedChars.length;
		char[] decoded = new char[length];
		state.index = 0;
		// Produces one output character per input character; state.index rises by exactly one at
		// the end of each iteration.
		while (state.index < length) {
			Map methodCache;
			int first;
			int second;
			try {
				methodCache = ReflectionCache.methodCache;
				// Each Method is looked up under its integer key and stored in the shared
				// ReflectionCache.methodCache; later iterations and later calls reuse the cached
				// object.
				Object method = methodCache.get(1092375487);
				if (method == null) {
					method = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 5759,
							(char) KeyEvent.keyCodeFromString(""), 65 - TextUtils.indexOf("", "", 0, 0)))
							.getMethod("", Object.class);
					methodCache.put(1092375487, method);
				}
				// The two reflective calls read state and return indices: first picks the table
				// character, second picks the key and table slots rewritten below.
				first = (Integer) ((Method) method).invoke(null, state);
				Object nextMethod = methodCache.get(1804710405);
				if (nextMethod == null) {
					nextMethod = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 3950,
							(char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1), Drawable.resolveOpacity(0, 0) + 64))
							.getMethod("", Object.class);
					methodCache.put(1804710405, nextMethod);
				}
				second = (Integer) ((Method) nextMethod).invoke(null, state);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			// Key characters cycle with period four through state.index % 4; each is scaled by
			// 32718 and passed, with the table character, to a call that also receives state.
			int mixed = keyCopy[state.index % 4] * 32718;
			char tableChar = tableCopy[first];
			try {
				Object method = methodCache.get(-1996314309);
				if (method == null) {
					Class methodClass = (Class) ReflectionCache.loadClass(4533 - TextUtils.getOffsetAfter("", 0),
							(char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
							(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 64);
					method = methodClass.getMethod("", Object.class, int.class, int.class);
					methodCache.put(-1996314309, method);
				}
				((Method) method).invoke(null, state, mixed, (int) tableChar);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			int mixedNext = keyCopy[second] * 32718;
			char nextTableChar = tableCopy[first];
			char next;
			try {
				Object method = methodCache.get(-168199822);
				if (method == null) {
					int classId = 493 - (ViewConfiguration.getTouchSlop() >> 8);
					char classKey = (char) (Color.blue(0) + 5643);
					float minVolume = AudioTrack.getMinVolume();
					Class methodClass = (Class) ReflectionCache.loadClass(classId, classKey,
							(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 65);
					method = methodClass.getMethod("", int.class, int.class);
					methodCache.put(-168199822, method);
				}
				// Returns the character that replaces a table entry, computed from the scaled key
				// character and the current table entry.
				next = (Character) ((Method) method).invoke(null, mixedNext, (int) nextTableChar);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			// These writes feed back into the working arrays, so each output character depends on
			// all earlier steps.
			tableCopy[second] = next;
			char value = keyCopy[second] = state.value;
			int index = state.index;
			// The output character is the input character XORed with state.value and with values
			// derived from the three static keys.
			decoded[index] = (char) (int) (value ^ encodedChars[index]
					^ (decodeLongKey ^ 0xdf46b1d49d738095L)
					^ (int) (decodeIntKey ^ 0xdf46b1d49d738095L)
					^ (char) (int) (decodeCharKey ^ 0xdf46b1d49d738095L));
			state.index = index + 1;
		}
		// The output length always equals the input length.
		result[0] = new String(decoded);
	}

	/**
	 * Rethrows the cause of a failed reflective call, or the failure itself when it has no cause.
	 */
	private static RuntimeException rethrowCause(Throwable thrown) {
		// Reflective invoke and newInstance wrap the callee's exception as the cause; unwrapping
		// it lets the original exception reach the caller.
		Throwable cause = thrown.getCause();
		return sneakyThrow(cause != null ? cause : thrown);
	}

	/**
	 * The cast to the type variable is unchecked because of erasure, so any Throwable, checked or
	 * not, leaves without a throws clause; the RuntimeException return type lets callers write
	 * throw rethrowCause(e) so the compiler treats that path as ended.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
///////////////////////////////////////////////////////////////////////////
// endregion Service
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
// region ISsiServo
///////////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTurnToStateChangedListener(ITurnToStateChangedListener listener) {
		// Registration goes through listenerBridge, which creates a proxy listener for the client
		// listener and attaches it to the wrapped servo.
		listenerBridge.addListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beginCancelTurnTo(AsyncCallback<Void> callback) {
		// doWork calls cancelTurnTo once start is called; the callback is handed to AsyncTask, and
		// the Void result is always null.
		new AsyncTask<Void, Void>(callback, null) {
			@Override
			public final Void doWork(Void parameter) {
				cancelTurnTo();
				return null;
			}
		}.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beginTurnTo(ITurnToParameter parameter, AsyncCallback<Void> callback) {
		// Same pattern as beginCancelTurnTo: the parameter given to the AsyncTask constructor
		// reaches doWork, which calls the blocking turnTo.
		new AsyncTask<ITurnToParameter, Void>(callback, parameter) {
			@Override
			public final Void doWork(ITurnToParameter parameter) {
				turnTo(parameter);
				return null;
			}
		}.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelTurnTo() {
		// Forwards directly; there is nothing to convert.
		SsiServo.this.proxy.cancelTurnTo();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ITurnToFeature createTurnToFeature(TurnToFeatureType type) {
		// Translates the client type to its proxy type, has the wrapped servo create the feature,
		// then rebuilds a client-side feature from it through toFeature.
		return toFeature(SsiServo.this.proxy.createTurnToFeature(featureTypeMap.mapKeyToValue(type)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ITurnToParameter createTurnToParameter(TurnToParameterType type) {
		// Same round trip as createTurnToFeature, using parameterTypeMap and toParameter.
		return toParameter(SsiServo.this.proxy.createTurnToParameter(parameterTypeMap.mapKeyToValue(type)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TurnToState getTurnToState() {
		// Maps the proxy's TTS_ state back to NotTurning or Turning through turnToStateMap.
		return turnToStateMap.mapValueToKey(SsiServo.this.proxy.getTurnToState());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTurnToFeatureSupported(TurnToParameterType parameterType, TurnToFeatureType featureType) {
		// Both client types are translated through their tables before the wrapped servo is
		// queried.
		return SsiServo.this.proxy.isTurnToFeatureSupported(parameterTypeMap.mapKeyToValue(parameterType), featureTypeMap.mapKeyToValue(featureType));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTurnToParameterSupported(TurnToParameterType type) {
		return SsiServo.this.proxy.isTurnToParameterSupported(parameterTypeMap.mapKeyToValue(type));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TurnToFeatureType> listSupportedTurnToFeatureTypes(TurnToParameterType parameterType) {
		// Copies the proxy vector element by element into a new list, keeping order; an empty
		// vector gives an empty list.
		Collection<TurnToFeatureType> list = new ArrayList<TurnToFeatureType>();
		TurnToFeatureTypeVector vector = SsiServo.this.proxy.listSupportedTurnToFeatureTypes(parameterTypeMap.mapKeyToValue(parameterType));
		for (int i = 0; i < vector.size(); i++) {
			list.add(featureTypeMap.mapValueToKey(vector.get(i)));
		}
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TurnToParameterType> listSupportedTurnToParameters() {
		Collection<TurnToParameterType> list = new ArrayList<TurnToParameterType>();
		TurnToParameterTypeVector vector = SsiServo.this.proxy.listSupportedTurnToParameterTypes();
		for (int i = 0; i < vector.size(); i++) {
			list.add(parameterTypeMap.mapValueToKey(vector.get(i)));
		}
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeTurnToStateChangedListener(ITurnToStateChangedListener listener) {
		// Removal goes through listenerBridge, whose detachProxy override unregisters the proxy
		// listener from the wrapped servo.
		listenerBridge.removeListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void turnTo(ITurnToParameter parameter) {
		// The client parameter becomes a fresh proxy created by the wrapped servo; it is kept in
		// lastParameterProxy and then sent.
		lastParameterProxy = toProxy(parameter);
		SsiServo.this.proxy.turnTo(lastParameterProxy);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beginTurnTo(TurnToSettings descriptions, AsyncCallback<Void> callback) {
		// Mirrors the parameter overload of beginTurnTo, running turnTo(TurnToSettings) on the
		// task.
		new AsyncTask<TurnToSettings, Void>(callback, descriptions) {
			@Override
			public final Void doWork(TurnToSettings descriptions) {
				turnTo(descriptions);
				return null;
			}
		}.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void turnTo(TurnToSettings descriptions) {
		// The parameter and all features are converted before anything is sent, so a failed
		// conversion stops the call before the wrapped servo sees it.
		settingsProxy = toSettingsProxy(descriptions);
		SsiServo.this.proxy.turnTo(settingsProxy);
	}
///////////////////////////////////////////////////////////////////////////
// endregion ISsiServo
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
// region Converters
///////////////////////////////////////////////////////////////////////////
	private static final MappingTable<TurnToParameterType, TurnToParameterTypeProxy> parameterTypeMap = new MappingTable<TurnToParameterType, TurnToParameterTypeProxy>() {
		// Pairs each client parameter type, built by its Build method, with its TTPT_ constant;
		// mapKeyToValue goes from client to proxy and mapValueToKey goes back.
		@Override
		public final void fill() {
			add(TurnToParameterType.BuildAngle(), TurnToParameterTypeProxy.TTPT_Angle);
			add(TurnToParameterType.BuildHorizontalAngle(), TurnToParameterTypeProxy.TTPT_HorizontalAngle);
			add(TurnToParameterType.BuildVerticalAngle(), TurnToParameterTypeProxy.TTPT_VerticalAngle);
		}
	};
	/**
	 * Feature table used both ways: client to proxy when creating or querying, and proxy to client
	 * in toFeature and in the supported-type list.
	 */
	private static final MappingTable<TurnToFeatureType, TurnToFeatureTypeProxy> featureTypeMap = new MappingTable<TurnToFeatureType, TurnToFeatureTypeProxy>() {
		@Override
		public final void fill() {
			add(TurnToFeatureType.Speed, TurnToFeatureTypeProxy.TTFT_Speed);
			add(TurnToFeatureType.DualSpeed, TurnToFeatureTypeProxy.TTFT_DualSpeed);
			add(TurnToFeatureType.ServoFocus, TurnToFeatureTypeProxy.TTFT_ServoFocus);
		}
	};
	/**
	 * Package-visible because TurnToStateChangedListenerProxy uses it to map the state carried by
	 * proxy events.
	 */
	final static MappingTable<TurnToState, TurnToStateProxy> turnToStateMap = new MappingTable<TurnToState, TurnToStateProxy>() {
		@Override
		public final void fill() {
			add(TurnToState.NotTurning, TurnToStateProxy.TTS_NotTurning);
			add(TurnToState.Turning, TurnToStateProxy.TTS_Turning);
		}
	};

	/**
	 * For example, settings with a horizontal-angle parameter and one Speed feature become a
	 * TTPT_HorizontalAngle proxy plus a one-element vector holding a TTFT_Speed proxy with the
	 * same speed; an empty feature collection gives an empty vector.
	 */
	private TurnToSettingsProxy toSettingsProxy(TurnToSettings description) {
		ITurnToParameterProxy parameterProxy = toProxy(description.getParameter());
		TurnToFeatureVector featureVector = new TurnToFeatureVector();
		Iterator<ITurnToFeature> featureIterator = description.getFeatures().iterator();
		// Features are converted in iteration order, so the vector keeps the client's order.
		while (featureIterator.hasNext()) {
			ITurnToFeature feature = featureIterator.next();
			featureVector.add(toFeatureProxy(feature));
		}
		TurnToSettingsProxy proxy = new TurnToSettingsProxy(parameterProxy, featureVector);
		return proxy;
	}

	private static ITurnToFeature toFeature(ITurnToFeatureProxy proxy) {
		// Branches on the client type mapped from the proxy's type; each branch reads the proxy's
		// values and passes them to a constructor that is loaded reflectively.
		if (TurnToFeatureType.Speed == featureTypeMap.mapValueToKey(proxy.getType())) {
			double maximumSpeed = ITurnToFeatureProxy.getTurnToFeatureSpeed(proxy).getMaximumSpeed();
			double speed = ITurnToFeatureProxy.getTurnToFeatureSpeed(proxy).getSpeed();
			ITurnToFeature feature;
			try {
				// The constructor is resolved under its cache key and shared through
				// ReflectionCache.methodCache; the (double, double) signature fixes the argument
				// order as maximumSpeed, then speed.
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(1410240355);
				if (constructor == null) {
					Class featureClass = (Class) ReflectionCache.loadClass(239
							- Drawable.resolveOpacity(0, 0),
							84 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
							(char) View.resolveSizeAndState(0, 0, 0));
					constructor = featureClass.getDeclaredConstructor(double.class, double.class);
					constructors.put(1410240355, constructor);
				}
				feature = (ITurnToFeature) ((Constructor) constructor).newInstance(maximumSpeed, speed);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return feature;
		}
		// Dual speed carries three values, passed in the order maximum speed, horizontal speed,
		// vertical speed.
		if (TurnToFeatureType.DualSpeed == featureTypeMap.mapValueToKey(proxy.getType())) {
			double maximumSpeed = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(proxy).getMaximumSpeed();
			double horizontalAngleSpeed = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(proxy).getHorizontalAngleSpeed();
			double verticalAngleSpeed = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(proxy).getVerticalAngleSpeed();
			ITurnToFeature feature;
			try {
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(-76965202);
				if (constructor == null) {
					int classId = 125 - AndroidCharacter.getMirror('0');
					long uptimeMillis = SystemClock.uptimeMillis();
					Class featureClass = (Class) ReflectionCache.loadClass(classId,
							81 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
							(char) (31589 - Color.blue(0)));
					constructor = featureClass.getDeclaredConstructor(double.class, double.class, double.class);
					constructors.put(-76965202, constructor);
				}
				feature = (ITurnToFeature) ((Constructor) constructor).newInstance(maximumSpeed, horizontalAngleSpeed, verticalAngleSpeed);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return feature;
		}
		// Servo focus carries only the slope distance.
		if (TurnToFeatureType.ServoFocus == featureTypeMap.mapValueToKey(proxy.getType())) {
			double slopeDistance = ITurnToFeatureProxy.getTurnToFeatureServoFocus(proxy).getSlopeDistance();
			ITurnToFeature feature;
			try {
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(1046031182);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout()
							>> 16) + 157, 81 - TextUtils.lastIndexOf("", '0'),
							(char) (11350 - (ViewConfiguration.getJumpTapTimeout() >> 16))))
							.getDeclaredConstructor(double.class);
					constructors.put(1046031182, constructor);
				}
				feature = (ITurnToFeature) ((Constructor) constructor).newInstance(slopeDistance);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return feature;
		}
		// Only proxies whose type matches none of the three branches get here; the code below
		// builds a message with decode and throws InvalidParameterException with code -1.
		char mask = (char) (Gravity.getAbsoluteGravity(0, 0) + 14486);
		int shift = 1433585868 - TextUtils.getTrimmedLength("");
		Object[] result = new Object[1];
		decode(mask, "", shift, "", "", result);
		throw new InvalidParameterException(((String) result[0]).intern(), -1);
	}

	private ITurnToFeatureProxy toFeatureProxy(ITurnToFeature feature) {
		// Each branch has the wrapped servo create a fresh feature of the matching TTFT_ type and
		// copies the client's values onto it.
		if (TurnToFeatureType.Speed == feature.getType()) {
			ITurnToFeatureSpeedProxy proxy = ITurnToFeatureProxy.getTurnToFeatureSpeed(SsiServo.this.proxy.createTurnToFeature(TurnToFeatureTypeProxy.TTFT_Speed));
			// Only the speed is copied; the maximum speed stays whatever the wrapped servo set
			// when it created the feature.
			proxy.setSpeed(((ITurnToFeatureSpeed) feature).getSpeed());
			return proxy;
		}
		if (TurnToFeatureType.DualSpeed == feature.getType()) {
			ITurnToFeatureDualSpeedProxy proxy = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(SsiServo.this.proxy.createTurnToFeature(TurnToFeatureTypeProxy.TTFT_DualSpeed));
			ITurnToFeatureDualSpeed dualSpeed = (ITurnToFeatureDualSpeed) feature;
			// The horizontal and vertical speeds are copied; the maximum speed is not.
			proxy.setHorizontalAngleSpeed(dualSpeed.getHorizontalAngleSpeed());
			proxy.setVerticalAngleSpeed(dualSpeed.getVerticalAngleSpeed());
			return proxy;
		}
		if (TurnToFeatureType.ServoFocus == feature.getType()) {
			ITurnToFeatureServoFocusProxy proxy = ITurnToFeatureProxy.getTurnToFeatureServoFocus(SsiServo.this.proxy.createTurnToFeature(TurnToFeatureTypeProxy.TTFT_ServoFocus));
			proxy.setSlopeDistance(((ITurnToFeatureServoFocus) feature).getSlopeDistance());
			return proxy;
		}
		// Reached only by a feature type other than Speed, DualSpeed or ServoFocus; it ends in the
		// same InvalidParameterException path as toFeature.
		char mask = (char) (14486 - TextUtils.getOffsetBefore("", 0));
		int shift = 1433585868 - Drawable.resolveOpacity(0, 0);
		Object[] result = new Object[1];
		decode(mask, "", shift, "", "", result);
		throw new InvalidParameterException(((String) result[0]).intern(), -1);
	}

	private static ITurnToParameter toParameter(ITurnToParameterProxy proxy) {
		// The proxy's parameter type is mapped back to a client type, and the branches below test
		// it against the three parameter interfaces.
		TurnToParameterType parameterType = parameterTypeMap.mapValueToKey(proxy.getTurnToParameterType());
		if (parameterType instanceof ITurnToParameterHorizontalAngle) {
			double horizontalAngle = ITurnToParameterProxy.getTurnToParameterHorizontalAngle(proxy).getHorizontalAngle();
			ITurnToParameter horizontalAngleParameter;
			try {
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(150037301);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777620,
							82 - (KeyEvent.getMaxKeyCode() >> 16), (char) (12559 - Color.alpha(0))))
							.getDeclaredConstructor(double.class);
					constructors.put(150037301, constructor);
				}
				horizontalAngleParameter = (ITurnToParameter) ((Constructor) constructor).newInstance(horizontalAngle);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return horizontalAngleParameter;
		}
		if (parameterType instanceof ITurnToParameterVerticalAngle) {
			double verticalAngle = ITurnToParameterProxy.getTurnToParameterVerticalAngle(proxy).getVerticalAngle();
			ITurnToParameter angleParameter;
			try {
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(175350486);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay()
							>> 16) + 486, (ViewConfiguration.getScrollBarSize() >> 8) + 75,
							(char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
							.getDeclaredConstructor(double.class);
					constructors.put(175350486, constructor);
				}
				angleParameter = (ITurnToParameter) ((Constructor) constructor).newInstance(verticalAngle);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return angleParameter;
		}
		if (parameterType instanceof ITurnToParameterAngle) {
			// The proxy's angle pair is copied into a new client SphericalAngles, which becomes
			// the single argument of the loaded constructor.
			SphericalAnglesProxy anglesProxy = ITurnToParameterProxy.getTurnToParameterAngle(proxy).getAngles();
			double horizontalAngle = anglesProxy.getHorizontalAngle();
			double verticalAngle = anglesProxy.getVerticalAngle();
			SphericalAngles angles = new SphericalAngles(horizontalAngle, verticalAngle);
			ITurnToParameter angleParameter;
			try {
				Map constructors = ReflectionCache.methodCache;
				Object constructor = constructors.get(420024139);
				if (constructor == null) {
					constructor = ((Class) ReflectionCache.loadClass(Color.red(0) + 323,
							81 - TextUtils.indexOf("", ""), (char) (TextUtils.indexOf("", "", 0, 0) + 3889)))
							.getDeclaredConstructor(SphericalAngles.class);
					constructors.put(420024139, constructor);
				}
				angleParameter = (ITurnToParameter) ((Constructor) constructor).newInstance(angles);
			} catch (Throwable e) {
				throw rethrowCause(e);
			}
			return angleParameter;
		}
		// Fallback for a type that no branch accepted: decode builds the message, and
		// InvalidParameterException is thrown with code -1.
		char mask = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
		long elapsedRealtime = SystemClock.elapsedRealtime();
		int shift = 1979775510 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
		Object[] result = new Object[1];
		decode(mask, "", shift, "", "", result);
		throw new InvalidParameterException(((String) result[0]).intern(), -1);
	}

	private ITurnToParameterProxy toProxy(ITurnToParameter parameter) {
		// Checks run in the order horizontal, vertical, then combined angle, so a parameter that
		// implements more than one of these interfaces is converted by the first match.
		if (parameter instanceof ITurnToParameterHorizontalAngle) {
			double horizontalAngle = ((ITurnToParameterHorizontalAngle) parameter).getHorizontalAngle();
			// The proxy object always comes from the wrapped servo's factory and is then filled
			// with the client's value.
			ITurnToParameterProxy proxy = SsiServo.this.proxy.createTurnToParameter(TurnToParameterTypeProxy.TTPT_HorizontalAngle);
			ITurnToParameterProxy.getTurnToParameterHorizontalAngle(proxy).setHorizontalAngle(horizontalAngle);
			return proxy;
		}
		if (parameter instanceof ITurnToParameterVerticalAngle) {
			double verticalAngle = ((ITurnToParameterVerticalAngle) parameter).getVerticalAngle();
			ITurnToParameterProxy proxy = SsiServo.this.proxy.createTurnToParameter(TurnToParameterTypeProxy.TTPT_VerticalAngle);
			ITurnToParameterProxy.getTurnToParameterVerticalAngle(proxy).setVerticalAngle(verticalAngle);
			return proxy;
		}
		if (parameter instanceof ITurnToParameterAngle) {
			double horizontalAngle = ((ITurnToParameterAngle) parameter).getAngles().getHorizontalAngle();
			double verticalAngle = ((ITurnToParameterAngle) parameter).getAngles().getVerticalAngle();
			// The client's angles are copied into a new SphericalAnglesProxy before being set on
			// the proxy.
			SphericalAnglesProxy angles = new SphericalAnglesProxy(horizontalAngle, verticalAngle);
			ITurnToParameterProxy proxy = SsiServo.this.proxy.createTurnToParameter(TurnToParameterTypeProxy.TTPT_Angle);
			ITurnToParameterProxy.getTurnToParameterAngle(proxy).setAngles(angles);
			return proxy;
		}
		// Reached by parameters that implement none of the three interfaces, including null,
		// because instanceof is false for null.
		char mask = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 59627);
		int shift = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
		Object[] result = new Object[1];
		decode(mask, "", shift, "", "", result);
		throw new InvalidParameterException(((String) result[0]).intern(), -1);
	}
///////////////////////////////////////////////////////////////////////////
// endregion Converters
///////////////////////////////////////////////////////////////////////////
}
