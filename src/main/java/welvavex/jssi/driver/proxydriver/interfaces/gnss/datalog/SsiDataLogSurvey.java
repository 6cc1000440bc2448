/*
 * Adapts a native GNSS survey-logging proxy to the public ISsiDataLogSurvey interface. Enums are
 * translated both ways through three static MappingTable instances, and proxy objects are wrapped
 * in public parameter and session types. Wrapper classes are located at run time through
 * ReflectionCache, and their constructors are kept in ReflectionCache.methodCache under fixed
 * integer keys, so a lookup normally runs only on the first miss. startSurvey records the settings
 * and the wrapped session in instance fields, which endSurvey and getRunningSurveyLogSession later
 * clear. The begin* methods run the blocking start and end calls on an AsyncTask, and failures are
 * rethrown unchecked, unwrapped one level where a cause exists.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiDataLogSurveyProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISurveyLogSessionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SurveyLogSessionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SurveyLogSessionTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SurveyMotionStateProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.datalog.ILogParameter;
import welvavex.jssi.interfaces.gnss.datalog.ISsiDataLogSurvey;
import welvavex.jssi.interfaces.gnss.datalog.ISurveyLogSession;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterType;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterTypeGeneric;
import welvavex.jssi.interfaces.gnss.datalog.LogSettings;
import welvavex.jssi.interfaces.gnss.datalog.SurveyLogSessionType;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMotionState;

/**
 * Most methods delegate to the inherited proxy, reached as SsiDataLogSurvey.this.proxy, and
 * convert its enums and vectors to the public types.
 */
public class SsiDataLogSurvey extends SsiInterfaceBase<ISsiDataLogSurveyProxy> implements ISsiDataLogSurvey
{
	/**
	 * Translates between public and proxy session types over seven pairs.
	 * listSupportedSessionTypes maps proxy values back, while startSurvey and
	 * listSupportedSurveyLogParameters map public values forward. Continue has an entry here, but
	 * startSurvey has no wrapper branch for it and returns null for such a session.
	 */
	private static MappingTable<SurveyLogSessionType, SurveyLogSessionTypeProxy> sessionTypeMap = new MappingTable<SurveyLogSessionType, SurveyLogSessionTypeProxy>()
	{

		@Override
		public void fill()
		{
			add(SurveyLogSessionType.Check, SurveyLogSessionTypeProxy.SurveyLogSessionType_Check);
			add(SurveyLogSessionType.Continue, SurveyLogSessionTypeProxy.SurveyLogSessionType_Continue);
			add(SurveyLogSessionType.FastStatic, SurveyLogSessionTypeProxy.SurveyLogSessionType_FastStatic);
			add(SurveyLogSessionType.ScheduledStaticSingle, SurveyLogSessionTypeProxy.SurveyLogSessionType_ScheduledStaticSingle);
			add(SurveyLogSessionType.StaticSingle, SurveyLogSessionTypeProxy.SurveyLogSessionType_StaticSingle);
			add(SurveyLogSessionType.StaticSingleOnController, SurveyLogSessionTypeProxy.SurveyLogSessionType_StaticSingleOnController);
			add(SurveyLogSessionType.FastStaticOnController, SurveyLogSessionTypeProxy.SurveyLogSessionType_FastStaticOnController);
		}

	};

	/**
	 * Ten parameter types, each paired with its proxy constant; the key LogPPA pairs with the
	 * proxy's PostProcessingAssessment constant. createLogParameter maps forward before asking the
	 * proxy for a parameter, and toLogParameterTypes maps back.
	 */
	private static MappingTable<LogParameterType, LogParameterTypeProxy> logParameterTypeMap = new MappingTable<LogParameterType, LogParameterTypeProxy>()
	{

		@Override
		public void fill()
		{
			add(LogParameterType.LogAntennaHeight, LogParameterTypeProxy.LogParameterType_LogAntennaHeight);
			add(LogParameterType.LogDuration, LogParameterTypeProxy.LogParameterType_LogDuration);
			add(LogParameterType.LogInterval, LogParameterTypeProxy.LogParameterType_LogInterval);
			add(LogParameterType.LogPointCode, LogParameterTypeProxy.LogParameterType_LogPointCode);
			add(LogParameterType.LogPointName, LogParameterTypeProxy.LogParameterType_LogPointName);
			add(LogParameterType.LogStartTime, LogParameterTypeProxy.LogParameterType_LogStartTime);
			add(LogParameterType.LogFastStaticTime, LogParameterTypeProxy.LogParameterType_LogFastStaticTime);
			add(LogParameterType.LogDiagnostic, LogParameterTypeProxy.LogParameterType_LogDiagnostic);
			add(LogParameterType.LogFile, LogParameterTypeProxy.LogParameterType_LogFile);
			add(LogParameterType.LogPPA, LogParameterTypeProxy.LogParameterType_PostProcessingAssessment);
		}
	};

	/**
	 * Public, so it is reachable outside this class; getCurrentSurveyMotionState reads it in
	 * reverse, from proxy value to public value, over six pairs.
	 */
	public static final MappingTable<SurveyMotionState, SurveyMotionStateProxy> surveyMotionStateMap = new MappingTable<SurveyMotionState, SurveyMotionStateProxy>()
	{
		@Override
		public void fill()
		{
			add(SurveyMotionState.FastStatic, SurveyMotionStateProxy.SurveyMotionState_FastStatic);
			add(SurveyMotionState.ForceRoving, SurveyMotionStateProxy.SurveyMotionState_ForceRoving);
			add(SurveyMotionState.Roving, SurveyMotionStateProxy.SurveyMotionState_Roving);
			add(SurveyMotionState.Static, SurveyMotionStateProxy.SurveyMotionState_Static);
			add(SurveyMotionState.StaticKBI, SurveyMotionStateProxy.SurveyMotionState_StaticKBI);
			add(SurveyMotionState.Undefined, SurveyMotionStateProxy.SurveyMotionState_Undefined);
		}
	};

	/**
	 * Wrapper for the session started by the last startSurvey. It is set only when a wrapper
	 * branch succeeds, and reset to null by startSurvey on entry, by endSurvey, and by
	 * getRunningSurveyLogSession once the proxy has no running session.
	 */
	private ISurveyLogSession currentSession;

	/**
	 * Settings passed to the last startSurvey, returned by getCurrentLogSettings; they are kept
	 * even if that start fails or endSurvey runs later.
	 */
	private LogSettings currentSettings;

	/**
	 * Proxy-side copy of currentSettings, built by startSurvey and handed to the native start
	 * call; it is replaced on each start.
	 */
	private LogSettingsProxy settingsProxy;

	public SsiDataLogSurvey(SensorBase arg)
	{
		super(arg);

	}

	/**
	 * Runs endSurvey on an AsyncTask with no parameter; the work returns null, matching the Void
	 * result type of the callback.
	 */
	public void beginEndSurvey(AsyncCallback<Void> callback)
	{
		new AsyncTask(callback, null)
		{
			@Override
			public Object doWork(Object p)
			{
				endSurvey();
				return null;
			}
		}.start();
	}
	
	/**
	 * doWork calls startSurvey with the captured logSettings and returns its session, so the
	 * callback is typed to ISurveyLogSession.
	 */
	public void beginStartSurvey(LogSettings logSettings, AsyncCallback<ISurveyLogSession> callback)
	{
		new AsyncTask(callback, logSettings)
		{

			@Override
			public Object doWork(Object p)
			{
				return startSurvey(logSettings);
			}
		}.start();
	}

	/**
	 * Wraps a fresh proxy parameter of the same type in a public parameter object. Each of the ten
	 * mapped types has its own branch and cache key, while a type outside them returns null
	 * without touching the proxy. Matching is by reference equality against the LogParameterType
	 * constants.
	 */
	public <TLogParameter extends ILogParameter> TLogParameter createLogParameter(LogParameterTypeGeneric<TLogParameter> type)
	{
		try
		{
			// Set by the catch of the branch taken; every branch otherwise returns, so it is
			// always assigned when control reaches the rethrow below.
			Throwable error;
			// Parameter constructors are resolved by reflection once and cached.
			if (type == LogParameterType.LogAntennaHeight)
			{
				// The proxy call sits outside the inner try, so an exception from it skips the
				// cause unwrapping and goes straight to the outer catch.
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					// A null entry means no earlier call stored this constructor; the integer
					// literal is boxed for the Map lookup.
					Object constructor = cache.get(1699452257);
					if (constructor == null)
					{
						double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						// The three loadClass arguments are computed from platform calls on each
						// cache miss; the returned Class is asked for its declared constructor
						// taking one ILogParameterProxy.
						constructor = ((Class) ReflectionCache.loadClass(75
								- (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
								485 - TextUtils.getCapsMode("", 0, 0),
								(char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
								.getDeclaredConstructor(ILogParameterProxy.class);
						// Stored only after a successful lookup, so a failed loadClass or missing
						// constructor is retried on the next call.
						cache.put(1699452257, constructor);
					}
					// Constructor.newInstance wraps any exception the constructor throws in
					// InvocationTargetException, which the catch records.
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogDuration)
			{
				// Same pattern as the LogAntennaHeight branch, with its own cache key and
				// loadClass arguments; the remaining branches repeat it for their types.
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(714151913);
					if (constructor == null)
					{
						long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
						constructor = ((Class) ReflectionCache.loadClass((char) (packedPositionForGroup < 0L ? -1
								: packedPositionForGroup == 0L ? 0 : 1), View.MeasureSpec.getMode(0) + 115,
								77 - MotionEvent.axisFromString(""))).getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(714151913, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogPointCode)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(1739612772);
					if (constructor == null)
					{
						float scrollFriction = ViewConfiguration.getScrollFriction();
						constructor = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
								: scrollFriction == 0.0F ? 0 : -1) + 97,
								(char) (TextUtils.getCapsMode("", 0, 0) + 11930), android.os.Process.myPid() >> 22))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(1739612772, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogPointName)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-1904145532);
					if (constructor == null)
					{
						int first = Color.argb(0, 0, 0, 0) + 78;
						char second = (char) (12480 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						constructor = ((Class) ReflectionCache.loadClass(first, second,
								(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 98))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(-1904145532, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogInterval)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(2135339885);
					if (constructor == null)
					{
						char first = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
						float complexToFloat = TypedValue.complexToFloat(0);
						constructor = ((Class) ReflectionCache.loadClass(first,
								90 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
								ExpandableListView.getPackedPositionChild(0L) + 360))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(2135339885, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogStartTime)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(268633113);
					if (constructor == null)
					{
						constructor = ((Class) ReflectionCache.loadClass(88 - TextUtils.lastIndexOf("", '0', 0, 0),
								(char) Color.green(0), (android.os.Process.getThreadPriority(0) + 20 >> 6) + 358))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(268633113, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogFastStaticTime)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-2110014278);
					if (constructor == null)
					{
						constructor = ((Class) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0), Color.green(0) + 78,
								(ViewConfiguration.getFadingEdgeLength() >> 16) + 193))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(-2110014278, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogDiagnostic)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-739659410);
					if (constructor == null)
					{
						constructor = ((Class) ReflectionCache.loadClass((char) KeyEvent.getDeadChar(0, 0),
								78 - View.combineMeasuredStates(0, 0), TextUtils.getOffsetAfter("", 0)))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(-739659410, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogFile)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(1223977425);
					if (constructor == null)
					{
						constructor = ((Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionType(0L),
								TextUtils.indexOf("", '0') + 89, 271 - Color.green(0)))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(1223977425, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (type == LogParameterType.LogPPA)
			{
				ILogParameterProxy parameterProxy = SsiDataLogSurvey.this.proxy.createLogParameter(logParameterTypeMap.mapKeyToValue(type));
				try
				{
					Object[] args = { parameterProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-1241708342);
					if (constructor == null)
					{
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						constructor = ((Class) ReflectionCache.loadClass(80
								- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
								(char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 3051),
								(ViewConfiguration.getScrollDefaultDelay() >> 16) + 176))
								.getDeclaredConstructor(ILogParameterProxy.class);
						cache.put(-1241708342, constructor);
					}
					return (TLogParameter) ((Constructor) constructor).newInstance(args);
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else
				return null;
			// Unwraps one level: for an InvocationTargetException the cause is the constructor's
			// own exception, and with no cause the recorded throwable is rethrown as is.
			Throwable cause = error.getCause();
			if (cause != null)
				throw cause;
			throw error;
		}
		catch (Throwable t)
		{
			// Rethrows any Throwable, checked or not, without wrapping, although
			// createLogParameter declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	/**
	 * The proxy call comes first, so if it throws, currentSession keeps the old wrapper;
	 * currentSettings is left unchanged either way.
	 */
	public void endSurvey()
	{

		SsiDataLogSurvey.this.proxy.endSurvey();
		currentSession = null;
	}

	public LogSettings getCurrentLogSettings()
	{
		return currentSettings;
	}

	/**
	 * Asks the proxy on each call and maps its value back to the public enum; nothing is cached.
	 */
	public SurveyMotionState getCurrentSurveyMotionState()
	{
		return surveyMotionStateMap.mapValueToKey(SsiDataLogSurvey.this.proxy.getCurrentSurveyMotionState());
	}

	/**
	 * Read from the proxy each time, not from currentSettings.
	 */
	public double getLogInterval()
	{
		return SsiDataLogSurvey.this.proxy.getLogInterval();
	}

	/**
	 * Returns the cached wrapper only while the proxy still reports a running session, and drops
	 * it once the proxy returns null. With no cached wrapper, the proxy is not queried and null is
	 * returned, so a session started outside startSurvey is never wrapped here.
	 */
	public ISurveyLogSession getRunningSurveyLogSession()
	{
		if (currentSession != null)
		{
			if (SsiDataLogSurvey.this.proxy.getRunningSurveyLogSession() == null) currentSession = null;
		}
		return currentSession;
	}

	public boolean isLoggingActive()
	{
		return SsiDataLogSurvey.this.proxy.isLoggingActive();
	}

	/**
	 * Fetches and maps the full list from the proxy on every call, then does a linear contains
	 * check.
	 */
	public boolean isSupported(SurveyLogSessionType sessionType)
	{
		return listSupportedSessionTypes().contains(sessionType);
	}

	/**
	 * Builds the whole parameter list for the session type through the proxy before checking
	 * membership.
	 */
	public boolean isSupported(SurveyLogSessionType sessionType, LogParameterType surveyLogParameter)
	{
		return listSupportedSurveyLogParameters(sessionType).contains(surveyLogParameter);
	}

	/**
	 * Copies the proxy vector by index into a new ArrayList, mapping each proxy value back to its
	 * public type; an empty vector yields an empty list.
	 */
	public List<SurveyLogSessionType> listSupportedSessionTypes()
	{
		List<SurveyLogSessionType> ret = new ArrayList<SurveyLogSessionType>();
		SurveyLogSessionTypeVector proxyRet = SsiDataLogSurvey.this.proxy.listSupportedSessionTypes();
		for (int i = 0; i < proxyRet.size(); i++)
		{
			ret.add(sessionTypeMap.mapValueToKey(proxyRet.get(i)));
		}

		return ret;
	}

	/**
	 * Maps the session type forward, asks the proxy, and converts the resulting vector with
	 * toLogParameterTypes.
	 */
	public List<LogParameterType> listSupportedSurveyLogParameters(SurveyLogSessionType type)
	{
		return toLogParameterTypes(SsiDataLogSurvey.this.proxy.listSupportedSurveyLogParameters(sessionTypeMap.mapKeyToValue(type)));
	}

	/**
	 * Starts a native survey and wraps the returned session according to the type the proxy
	 * reports. Check sessions use a constructor that also takes the public session type.
	 * StaticSingle and StaticSingleOnController share one wrapper, as do FastStatic and
	 * FastStaticOnController, and ScheduledStaticSingle has its own. Any other reported type
	 * returns null.
	 */
	public ISurveyLogSession startSurvey(LogSettings logSettings)
	{
		try
		{
			// Cleared first so that a failed or unmatched start leaves no earlier session behind;
			// currentSettings is recorded before the proxy call and stays set even if that call
			// fails.
			currentSession = null;
			currentSettings = logSettings;
			// The session type from the settings is mapped forward to the proxy enum and becomes
			// the LogSettingsProxy's type.
			settingsProxy = new LogSettingsProxy(sessionTypeMap.mapKeyToValue(logSettings.getLogSessionType()));
			for (ILogParameter parameter : logSettings.getLogParameters())
			{
				// Each parameter must be an ApplicationId1, or the cast throws ClassCastException;
				// its ApplicationId() result is cast to the proxy parameter type and added in the
				// list's order.
				settingsProxy.add((ILogParameterProxy) ((ApplicationId1) parameter).ApplicationId());
			}
			// The native start happens before any wrapper is built, so if building the wrapper
			// fails below, the native survey has still been started while currentSession stays
			// null.
			ISurveyLogSessionProxy sessionProxy = SsiDataLogSurvey.this.proxy.startSurvey(settingsProxy);
			// Assigned in the catch of the branch taken; every other path returns first.
			Throwable error;
			// Session constructors are resolved by reflection once and cached.
			if (sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_Check)
			{
				SurveyLogSessionType sessionType = SurveyLogSessionType.Check;
				try
				{
					// Matches the constructor signature looked up below: this survey, the session
					// proxy, and SurveyLogSessionType.Check.
					Object[] args = { this, sessionProxy, sessionType };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(-1027076324);
					if (constructor == null)
					{
						constructor = ((Class) ReflectionCache.loadClass(84
								- TextUtils.indexOf("", '0', 0, 0),
								(char) (33702 - (android.os.Process.myPid() >> 22)),
								1891 - (ViewConfiguration.getEdgeSlop() >> 16)))
								.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class,
										SurveyLogSessionType.class);
						cache.put(-1027076324, constructor);
					}
					// Stored before returning, so getRunningSurveyLogSession and endSurvey see
					// this wrapper.
					currentSession = (ISurveyLogSession) ((Constructor) constructor).newInstance(args);
					return currentSession;
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_StaticSingle
					|| sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_StaticSingleOnController)
			{
				try
				{
					// One constructor under one cache key serves both the controller and
					// non-controller static single types; it takes only this survey and the
					// session proxy.
					Object[] args = { this, sessionProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(1730297556);
					if (constructor == null)
					{
						int first = 80 - TextUtils.indexOf("", "", 0, 0);
						char second = (char) View.MeasureSpec.getMode(0);
						long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
						constructor = ((Class) ReflectionCache.loadClass(first, second,
								(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1810))
								.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
						cache.put(1730297556, constructor);
					}
					currentSession = (ISurveyLogSession) ((Constructor) constructor).newInstance(args);
					return currentSession;
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_ScheduledStaticSingle)
			{
				try
				{
					// Same two-argument constructor shape as the static single branch, with a
					// separate cache key and class.
					Object[] args = { this, sessionProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(843562728);
					if (constructor == null)
					{
						int first = 83 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
						float scrollFriction = ViewConfiguration.getScrollFriction();
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						constructor = ((Class) ReflectionCache.loadClass(first,
								(char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
								(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1728))
								.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
						cache.put(843562728, constructor);
					}
					currentSession = (ISurveyLogSession) ((Constructor) constructor).newInstance(args);
					return currentSession;
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else if (sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_FastStatic
					|| sessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_FastStaticOnController)
			{
				try
				{
					// FastStatic and FastStaticOnController share this branch's wrapper class and
					// cache entry.
					Object[] args = { this, sessionProxy };
					Map cache = ReflectionCache.methodCache;
					Object constructor = cache.get(1316372420);
					if (constructor == null)
					{
						float scrollFriction = ViewConfiguration.getScrollFriction();
						long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
						constructor = ((Class) ReflectionCache.loadClass(77
								- (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
								(char) (1
										- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
								1121 - (ViewConfiguration.getPressedStateDuration() >> 16)))
								.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
						cache.put(1316372420, constructor);
					}
					currentSession = (ISurveyLogSession) ((Constructor) constructor).newInstance(args);
					return currentSession;
				}
				catch (Throwable t)
				{
					error = t;
				}
			}
			else
				return currentSession;
			// Same unwrapping as in createLogParameter: the cause of an InvocationTargetException
			// is rethrown, otherwise the recorded throwable.
			Throwable cause = error.getCause();
			if (cause != null)
				throw cause;
			throw error;
		}
		catch (Throwable t)
		{
			// Also reached by failures before the branches, such as the ClassCastException from
			// the parameter loop or an exception from the proxy start, which are rethrown
			// unchanged.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Maps each entry of a proxy vector back to its public parameter type, in order; an empty
	 * vector gives an empty list.
	 */
	public static List<welvavex.jssi.interfaces.gnss.datalog.LogParameterType> toLogParameterTypes(LogParameterTypeVector vector)
	{
		List<LogParameterType> ret = new ArrayList<LogParameterType>();
		for (int i = 0; i < vector.size(); i++)
			ret.add(logParameterTypeMap.mapValueToKey(vector.get(i)));
		return ret;
	}

	/**
	 * T is inferred as RuntimeException at the call sites, and the cast is erased, so the original
	 * Throwable is thrown unchanged. Callers write throw sneakyThrow(t) so the compiler treats the
	 * statement as never completing; this method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
