/*
 * Base class for survey data-logging interfaces. It reports its interface type and answers support
 * queries from the subclass's lists. It runs startSurvey and endSurvey on AsyncTask workers,
 * records the returned session as the running one, and clears it after a normal end.
 * createLogParameter maps each known log-parameter type to a class resolved through
 * ReflectionCache. It caches that class's no-argument constructor in a shared map and returns a
 * new instance on each call. Failures from resolution or construction are unwrapped one level and
 * rethrown unchecked.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.datalog;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.datalog.ILogParameter;
import welvavex.jssi.interfaces.gnss.datalog.ISsiDataLogSurvey;
import welvavex.jssi.interfaces.gnss.datalog.ISurveyLogSession;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterType;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterTypeGeneric;
import welvavex.jssi.interfaces.gnss.datalog.LogSettings;
import welvavex.jssi.interfaces.gnss.datalog.SurveyLogSessionType;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMotionState;

public abstract class SsiDataLogSurveyBase implements ISsiDataLogSurvey {
  //#region protected LogSettings CurrentLogSettings;
	private LogSettings logSettings;
	/**
	 * Returns only what a subclass stored through setLogSettings. beginStartSurvey does not store
	 * its argument here.
	 */
	public LogSettings getCurrentLogSettings() {
		return logSettings;
	}
    protected void setLogSettings(LogSettings value) {
		logSettings = value;
	}
  //#endregion


	//#region public SsiInterfaceType InterfaceType
	
	public SsiInterfaceType getInterfaceType() {
		return SsiInterfaceType.SsiDataLogSurvey;
	}
	//#endregion
	
    //#region public bool IsSupported( SurveyLogSessionType logSessionType )
    //       or
    //       Check if Logging is supported or a certain LogParameter is supported
    //       while logging.
	
	public boolean isSupported(SurveyLogSessionType logSessionType) {
		return listSupportedSessionTypes().contains(logSessionType);
	}

	
	public boolean isSupported(SurveyLogSessionType logSessionType,
			LogParameterType logParameterType) {
		// Delegates entirely to the subclass's parameter list for that session type. It does not
		// first check that the session type itself is supported.
		return listSupportedSurveyLogParameters(logSessionType).contains(logParameterType);
	}
	//#endregion

	//#region  public bool IsLoggingActive

	private boolean loggingActive;
	
	/**
	 * A plain flag that neither beginStartSurvey nor beginEndSurvey changes, so it stays in step
	 * with the survey only if setLoggingActive is called.
	 */
	public boolean isLoggingActive() {
		return loggingActive;
	}

	public final void setLoggingActive( boolean value) {
		loggingActive = value;
	}
	//#endregion

  //#region StartSurvey / EndSurvey
    
	public void beginStartSurvey(final LogSettings logSettings,
			AsyncCallback<ISurveyLogSession> callback) {
		final SsiDataLogSurveyBase survey =this;
        // logSettings is passed as the task argument, but doWork uses the captured parameter and
        // ignores arg0.
        new AsyncTask(callback, logSettings){

            public final Object doWork(Object arg0) {
            	ISurveyLogSession session = survey.startSurvey(logSettings);
            	// The session is stored before it is returned. If startSurvey throws, the running
            	// session keeps its previous value.
            	survey.runningSurveyLogSession = session;
            	return session;
            }        	
        }.start();
	}

	public void beginEndSurvey(AsyncCallback<Void> callback) {
		final SsiDataLogSurveyBase survey =this;
        new AsyncTask(callback, null){

            public final Object doWork(Object arg0) {
            	survey.endSurvey();
            	// The running session is cleared only after endSurvey returns normally. If
            	// endSurvey throws, the old session stays visible through
            	// getRunningSurveyLogSession.
            	survey.runningSurveyLogSession = null;
            	return null;
            }        	
        }.start();
	}

	/**
	 * Runs on the AsyncTask worker started by beginEndSurvey, and so does startSurvey on the
	 * worker from beginStartSurvey.
	 */
	public abstract void endSurvey();
	public abstract ISurveyLogSession startSurvey(LogSettings logSettings);
  //#endregion
	
  //#region public List<SurveyLogSessionType> ListSupportedSessionTypes();

	public abstract List<SurveyLogSessionType> listSupportedSessionTypes();
  //#endregion
    
  //#region public List<LogParameterType> ListSupportedSurveyLogParameters( SurveyLogSessionType logSessionType )

	public abstract List<LogParameterType> listSupportedSurveyLogParameters(SurveyLogSessionType logSessionType);
  //#endregion

  //#region public <TLogParameter extends ILogParameter>  TLogParameter CreateLogParameter( LogParameterTypeGeneric<TLogParameter> paramId )
	
	@SuppressWarnings("unchecked")
	public <TLogParameter extends ILogParameter> TLogParameter createLogParameter(
			LogParameterTypeGeneric<TLogParameter> logParameterType) {
        //there is no way to know the correct type at compile type, and type parameters can not be used, so an explicit cast is necessary

        // Each parameter class is resolved once; its no-arg constructor is cached for later calls.
        try {
            // Holds the failure from whichever branch ran. A branch assigns it only in its catch
            // block and then falls through to the rethrow below the chain.
            Throwable error;
            // Types are compared by reference, so the argument must be the very constant object. A
            // null argument or an unlisted type matches no branch.
            if (logParameterType == LogParameterType.LogAntennaHeight)
            {
                try {
                    // The map is static and shared by all calls and instances. Each branch reads
                    // and writes it under its own fixed integer key.
                    Map defaultsMap = ReflectionCache.methodCache;
                    Object obj = defaultsMap.get(-1688097725);
                    // On first use, the class comes from ReflectionCache.loadClass with three
                    // values computed here, and its no-argument constructor is cached. Later calls
                    // go straight to newInstance.
                    if (obj == null)
                    {
                        obj = ((Class) ReflectionCache.loadClass(70 - TextUtils.indexOf("", '0', 0, 0),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2028,
                                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 34810)))
                                .getDeclaredConstructor(null);
                        // The put runs only after loading and lookup succeed, so a failure caches
                        // nothing and the next call tries again.
                        defaultsMap.put(-1688097725, obj);
                    }
                    // Each call builds a fresh instance. The cast is unchecked under erasure, so a
                    // wrong class surfaces as ClassCastException where the caller uses the result,
                    // not here.
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    // Catches failures from loading, lookup and construction alike. An exception
                    // thrown by the constructor itself arrives wrapped by newInstance.
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogDuration)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogDuration follows the same cache-then-construct steps under its own key,
                    // so its constructor is cached independently of the other types.
                    Object obj = defaultsMap.get(370953110);
                    if (obj == null)
                    {
                        char charArg = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 38795);
                        int intArg = 108 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        obj = ((Class) ReflectionCache.loadClass(charArg, intArg,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 513))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(370953110, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogPointCode)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogPointCode's constructor is likewise resolved once and then reused through
                    // its own key.
                    Object obj = defaultsMap.get(594921987);
                    if (obj == null)
                    {
                        int intArg = 70 - ImageFormat.getBitsPerPixel(0);
                        char charArg = (char) (android.os.Process.getGidForName("") + 23726);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        obj = ((Class) ReflectionCache.loadClass(intArg, charArg,
                                656 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(594921987, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogPointName)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogPointName follows the same pattern. A failed lookup here leaves its key
                    // empty for a retry.
                    Object obj = defaultsMap.get(-2062998846);
                    if (obj == null)
                    {
                        int intArg = 82 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        obj = ((Class) ReflectionCache.loadClass(intArg,
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                727 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(-2062998846, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogInterval)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogInterval caches its constructor under a separate key, just like the
                    // branches above.
                    Object obj = defaultsMap.get(143883559);
                    if (obj == null)
                    {
                        char charArg = (char) (AndroidCharacter.getMirror('0') + 46708);
                        int intArg = 76 - (ViewConfiguration.getEdgeSlop() >> 16);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        obj = ((Class) ReflectionCache.loadClass(charArg, intArg,
                                779 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(143883559, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogStartTime)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogStartTime follows the same resolve-once, construct-per-call steps.
                    Object obj = defaultsMap.get(1744959611);
                    if (obj == null)
                    {
                        obj = ((Class) ReflectionCache.loadClass(68 - View.resolveSizeAndState(0, 0, 0),
                                (char) Gravity.getAbsoluteGravity(0, 0), (ViewConfiguration.getTouchSlop() >> 8) + 882))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(1744959611, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogFastStaticTime)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogFastStaticTime is cached under its own key and shares the same failure
                    // handling.
                    Object obj = defaultsMap.get(-420561839);
                    if (obj == null)
                    {
                        float length = PointF.length(0.0F, 0.0F);
                        char charArg = (char) (60946 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                        int intArg = 83 - TextUtils.lastIndexOf("", '0');
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        obj = ((Class) ReflectionCache.loadClass(charArg, intArg,
                                622 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)))
                                .getDeclaredConstructor(null);
                        defaultsMap.put(-420561839, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else if (logParameterType == LogParameterType.LogDiagnostic)
            {
                try {
                    Map defaultsMap = ReflectionCache.methodCache;
                    // LogDiagnostic is the last known type, handled in the same way as the others.
                    Object obj = defaultsMap.get(-177287873);
                    if (obj == null)
                    {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        obj = ((Class) ReflectionCache.loadClass((char) ((elapsedRealtimeNanos < 0L ? -1
                                : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                                64 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                449 - (ViewConfiguration.getTouchSlop() >> 8))).getDeclaredConstructor(null);
                        defaultsMap.put(-177287873, obj);
                    }
                    return (TLogParameter) ((Constructor) obj).newInstance(null);
                } catch (Throwable e) {
                    error = e;
                }
            }
            else
            {
                // Any type without a branch, and null, yields null rather than an exception.
                // Callers must check the result.
                return null;
            }
            // Unwraps a single level. For a constructor failure, the InvocationTargetException
            // from newInstance is dropped, so the constructor's own exception propagates.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            // A failure with no cause, for example one raised while loading or looking up the
            // class, is rethrown unchanged.
            throw error;
        } catch (Throwable thrown) {
            // Both throws above land here. sneakyThrow rethrows the same object without a checked
            // declaration, and the throw keyword only tells the compiler this path never returns.
            throw sneakyThrow(thrown);
        }
	}
    //#endregion

  //#region   public double LogInterval
	private double logInterval;
	
	public double getLogInterval() {
		return logInterval;
	}
  //#endregion

  //#region   public SurveyMotionState CurrentSurveyMotionState
	private SurveyMotionState surveyMotionState;
	
	public SurveyMotionState getCurrentSurveyMotionState() {
		return surveyMotionState;
	}
  //#endregion

  //#region   public ISurveyLogSession RunningSurveyLogSession
    private ISurveyLogSession runningSurveyLogSession;
	
    /**
     * Set on the start worker and cleared on the end worker, so its value depends on which of
     * those tasks have run.
     */
    public ISurveyLogSession getRunningSurveyLogSession() {
		return runningSurveyLogSession;
	}
  //#endregion

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler accepts any
		// throwable. At runtime the cast is erased, and the original object, checked or not, is
		// thrown as is.
		throw (T) thrown;
	}
}
