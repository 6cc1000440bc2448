package com.welvavex.unity.location;

import android.util.Log;
import com.esri.core.geometry.Geometry;
import com.welvavex.common.Platform;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton position source. It switches between foreground and background mode by listener count,
 * drops a stale fix on a timer, and streams captured points once per second.
 */
public abstract class LocationManager2<P extends BasePositionMetaData> implements PositionProvider.PositionChangedListener<P>
{
    /**
     * Created through the factory in getInstance(true), and cleared by destroyInstance or by the
     * shutdown task.
     */
    protected static LocationManager2 instance;

    private static LocationManagerFactory locationManagerFactory;

    /**
     * System.nanoTime() when the stale timer was last scheduled. Zero means it was never
     * scheduled, and addCallback relies on that.
     */
    private long staleStartTimeNanos;

    protected long lastPositionTimeNanos = 0;

    private P latestPositionMetaData = null;

    /**
     * The magnetic declination at the latest position, in degrees.
     */
    private float magneticDeclinationDegrees = 0;

    /**
     * System time as per {@link System#currentTimeMillis()} when {@link #magneticDeclinationDegrees} was calculated.
     * If this value is zero, then {@link #magneticDeclinationDegrees} has not been calculated.
     */
    private long magneticDeclinationTimestamp = 0;

    /**
     * The geoid separation at the latest position, NaN if not known.
     */
    protected double geoidSeparation = Double.NaN;

    /**
     * Compared against System.currentTimeMillis() with a 60000 ms threshold in setLatestPosition.
     * Zero forces a recompute on the next fix.
     */
    private long geoidSeparationTimestamp = 0;

    protected String statusText;

    protected boolean foregroundMode = false;

    protected boolean destroyed = false;

    /**
     * This is a long life-time instance of a thread. So careful with LEAKS.
     */
    private static final Timer shutdownTimer = new Timer("LocationShutdownTimer");

    /**
     * At most one task is pending, because scheduleShutdown cancels the previous one first.
     */
    private static TimerTask shutdownTask = null;

    /**
     * Unordered, and duplicates are ignored. Being non-empty is what keeps foreground mode on.
     */
    protected final Set<PositionListener<P>> callbacks = new HashSet<>();
    /**
     * Timer to invalidate the location if no fresh position arrives in time.
     */
    private final Timer locationInvalidateTimer = new Timer("LocationInvalidateTimer");
    private TimerTask locationInvalidateTask = null;

    /**
     * Captured points for GPS streaming.
     */
    private final ArrayList<P> capturedPoints = new ArrayList<>();

    /**
     * Insertion order is kept, so listeners are notified in the order they were added.
     */
    private final Set<GpsStreamListener<P>> gpsStreamListeners = new LinkedHashSet<>();

    /**
     * Non-null only while capture runs; isGpsCapturing depends on that.
     */
    private TimerTask gpsCaptureTimerTask = null;

    private String streamingColumnName = null;

    /**
     * Created lazily and only cancelled in destroy, because a cancelled Timer throws
     * IllegalStateException on any further schedule.
     */
    private Timer gpsCaptureTimer = null;

    public P getLatestPosition()
    {
        return latestPositionMetaData;
    }

    protected final Set<Object> headingCallbacks = new HashSet<>();

    protected LocationManager2() throws SecurityException
    {
    }

    public static void setFactory(LocationManagerFactory factory)
    {
        locationManagerFactory = factory;
    }

    /**
     * Get the magnetic declination from true north for the current location, in degrees.
     *
     * If the magnetic declination has not yet been calculated, then return zero.
     *
     * @return The magnetic declination
     */
    public float getMagneticDeclinationDegrees()
    {
        return magneticDeclinationDegrees;
    }

    public boolean isGpsCapturing()
    {
        return gpsCaptureTimerTask != null;
    }

    /**
     * Restarts capture. The first tick replaces capturedPoints with storedPoints when that is
     * non-null. Every tick then appends the latest position and notifies all stream listeners.
     */
    private void startGpsCapture(final Geometry.Type geometryType, final String columnName, final ArrayList<P> storedPoints, final Long formDefinitionId)
    {
        if (gpsCaptureTimer == null)
        {
            gpsCaptureTimer = new Timer("GPSCaptureTimer");
        }
        else
        {
            // Cancels the running task and clears the captured points; the timer thread is reused.
            stopGpsCapture();
        }

        streamingColumnName = columnName;


        gpsCaptureTimerTask = new TimerTask()
        {
            // Copied in on the first run only, then dropped, so later ticks only append.
            private ArrayList<P> localStoredPoints = storedPoints;

            @Override
            public void run()
            {
                if (localStoredPoints != null)
                {
                    //empty the captured points as the new ArrayList comes in
                    clearCapturedPoints();
                    //now add the new set of points
                    capturedPoints.addAll(localStoredPoints);
                    //clear the temp storage of them
                    localStoredPoints = null;
                }

                // False when there is no current fix. Listeners then get onGpsCaptureStopped for
                // this tick, but the task keeps running.
                boolean pointsCaptured = captureCurrent(geometryType);

                for (final GpsStreamListener<P> listener : gpsStreamListeners)
                {
                    if (pointsCaptured)
                    {
                        AppLog.logDebug("GPS Listener: " + listener.toString());
                        // This is the live list, which later ticks mutate on the timer thread.
                        listener.onGpsCaptured(capturedPoints, geometryType, columnName, formDefinitionId);
                    }
                    else
                    {
                        listener.onGpsCaptureStopped();
                    }
                }
            }
        };

        // Runs immediately and then with a fixed 1000 ms delay, so a slow listener pushes back the
        // next tick.
        gpsCaptureTimer.schedule(gpsCaptureTimerTask, 0, 1000);
    }

    /**
     * Start the location manager shutdown timer, which destroys the instance after the configured
     * location timeout.
     */
    public static void scheduleShutdown()
    {
        cancelShutdownTimer();

        if (instance != null)
        {
            final long timeoutSeconds = State.getSession().getLocationTimeoutSeconds();

            if (timeoutSeconds > 0)
            {
                shutdownTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        if (instance != null)
                        {
                            AppLog.logInfo("Shutting down location listener after app running in background for "
                                           + (timeoutSeconds / 60) + " minutes");

                            instance.destroy();
                            // Cleared after destroy so the next getInstance(true) builds a new
                            // manager.
                            instance = null;
                        }
                    }
                };

                try
                {
                    AppLog.logInfo("Starting location listener timeout timer: " + timeoutSeconds);

                    // If scheduling fails, the exception is swallowed and no shutdown will happen.
                    shutdownTimer.schedule(shutdownTask, timeoutSeconds * 1000);

                    AppLog.logInfo("Starting location listener timeout timer complete.");
                }
                catch (IllegalStateException ignore)
                {
                }
            }

            else
            {
                AppLog.logInfo("Location listener timeout disabled, configured timeout seconds LOCATION_SHUTDOWN_TIMEOUT_SECONDS is: "
                               + timeoutSeconds);
            }
        }
    }

    public static void cancelShutdownTimer()
    {
        if (shutdownTask != null)
        {
            shutdownTask.cancel();
            shutdownTask = null;

            // Removes the cancelled task from the long-lived timer queue so its references are not
            // held until its due time.
            shutdownTimer.purge();
        }
    }

    public static synchronized void destroyInstance()
    {
        LocationManager2 gpsManager = instance;
        if (gpsManager != null)
        {
            gpsManager.destroy();
            instance = null;
        }
        cancelShutdownTimer();
    }

    /**
     * setFactory must run before the first getInstance(true); otherwise the factory call throws
     * NullPointerException.
     */
    public static LocationManager2 getInstance(boolean createIfMissing)
    {
        if (instance == null && createIfMissing)
        {
            instance = locationManagerFactory.create();
        }

        return instance;
    }

    /**
     * Altitude falls back in this order: fixed HAMSL, raw HAMSL, HAE, then 0. A timestamp of 0
     * forces a recompute. Otherwise it recomputes after more than 1800000 ms.
     */
    private void updateMagneticDeclination(long timestamp, P sourcePosition, P position)
    {
        // Only update the calculation once every 30 minutes
        if (timestamp - magneticDeclinationTimestamp > 30 * 60 * 1000)
        {
            Double altitude = position.getHamsl();
            if (altitude == null || Double.isNaN(altitude))
            {
                altitude = sourcePosition.getRawHamsl();
            }
            if (altitude == null || Double.isNaN(altitude))
            {
                altitude = sourcePosition.getHae();
            }
            if (altitude == null || Double.isNaN(altitude))
            {
                altitude = 0d;
            }

            // The timestamp is set even when no calculator is installed, so the declination stays
            // 0 for the next 30 minutes.
            magneticDeclinationDegrees = 0;
            magneticDeclinationTimestamp = timestamp;
            DeclinationCalculator calculator = DeclinationCalculator.getInstance();
            if (calculator != null)
            {
                magneticDeclinationDegrees = calculator.getDeclination(position.getX(), position.getY(), altitude);
            }

            if (AppLog.isLoggable(Log.VERBOSE))
            {
                // Locale.ENGLISH keeps '.' as the decimal separator in the log.
                AppLog.logVerbose("Calculated new magnetic declination = "
                                  + String.format(Locale.ENGLISH, "%.1f", magneticDeclinationDegrees) + " degrees");
            }
        }
    }

    protected abstract void startInternalUpdates();

    protected abstract void stopAllUpdates();

    public abstract boolean isTpsdk();

    protected abstract void startTmmUpdates();

    protected abstract void stopTmmUpdates();

    protected abstract void stopPositioning();

    protected abstract void stopInternalUpdates();

    /**
     * Replaces any pending stale task. The start time is recorded so invalidateLocation and
     * addCallback can measure elapsed time. After destroy the timer is cancelled, and the
     * IllegalStateException is swallowed.
     */
    private void scheduleStaleTimer(long timeout)
    {
        if (locationInvalidateTask != null)
        {
            locationInvalidateTask.cancel();
            locationInvalidateTimer.purge();
        }

        locationInvalidateTask = new TimerTask()
        {
            @Override
            public void run()
            {
                invalidateLocation();
            }
        };

        try
        {
            AppLog.logDebug("Scheduling stale location timer: foreground: " + foregroundMode
                            + " timeout: " + timeout);

            staleStartTimeNanos = System.nanoTime();
            locationInvalidateTimer.schedule(locationInvalidateTask, timeout);
        }
        catch (IllegalStateException ignore)
        {
        }
    }

    /**
     * Accuracy of 10 m or better gives 5 s in the foreground and 300 s in the background; anything
     * else gives 20 s or 1200 s. A null accuracy counts as poor. A null position schedules
     * nothing.
     */
    private void scheduleStaleTimerFor(P position)
    {
        if (position != null)
        {
            // does position have an accuracy of 10m or better?
            long timeout;
            if (position.getHorizontalAccuracy() != null && position.getHorizontalAccuracy() <= 10.0)
            {
                timeout = (foregroundMode ? 5000 : 300000);
            }
            else
            {
                timeout = (foregroundMode ? 20000 : 1200000);
            }

            scheduleStaleTimer(timeout);
        }
    }

    /**
     * Each listener gets the status text before the location.
     */
    private void updateCurrentLocation(P positionMetaData)
    {
        statusText = LocationFormatter.describePosition(positionMetaData);
        if (AppLog.isLoggable(Log.VERBOSE))
        {
            AppLog.logVerbose("Updated current location to " + statusText);
        }
        for (PositionListener<P> positionListener : callbacks)
        {
            positionListener.onStatusTextChanged(statusText);
            positionListener.onLocationChanged(positionMetaData);
        }
    }

    /**
     * Runs on the timer thread. It clears every derived value so the next fix recomputes
     * declination and geoid separation at once.
     */
    private synchronized void invalidateLocation()
    {
        long elapsedMs = (System.nanoTime() - staleStartTimeNanos) / 1000000;
        AppLog.logInfo("invalidateLocation fired: " + (elapsedMs / 1000) + " secs");

        // This has been called from a stale callback
        if (destroyed)
        {
            return;
        }

        if (latestPositionMetaData == null)
        {
            return;
        }

        AppLog.logInfo("Invalidating stale location after " + (elapsedMs / 1000) + " secs");
        latestPositionMetaData = null;
        magneticDeclinationDegrees = 0;
        magneticDeclinationTimestamp = 0;
        geoidSeparation = Double.NaN;
        geoidSeparationTimestamp = 0;
        statusText = LocationFormatter.describePosition(null);
        for (PositionListener<P> positionListener : callbacks)
        {
            positionListener.onStatusTextChanged(statusText);
            positionListener.onLocationChanged(null);
        }
    }

    private void checkRtkStatus(P positionMetaData)
    {
        if (positionMetaData != null && positionMetaData.getRtkStatus() != null
            && positionMetaData.getRtkStatus().equals(PositionProvider.getInstance().getFallbackModel()) && !PositioningConfigUtils.getInstance().isWarnedNoRTXOffshore())
        {
            PositioningConfigUtils.getInstance().setWarnedNoRTXOffshore(true);
            DialogArgs args = new DialogArgs(null, Platform.getInstance().getStringById(StringResources.noRtxOffshoreWarning)).setError(true);
            AppUiHelper.getInstance().showDialog(args);
        }
    }

    /**
     * @return true if the tpsdk is reporting that tilt is supported.
     */
    protected boolean startTpsdkUpdates()
    {
        final boolean tiltSupported;

        // The return value decides whether internal updates also run alongside tpsdk.
        PositionProvider.getInstance().addPositionChangedListener(this);

        if (!PositionProvider.getInstance().isConnected())
        {
            PositionProvider.getInstance().start();
        }

        tiltSupported = PositionProvider.getInstance().isTiltSupported();
        return tiltSupported;
    }

    protected synchronized void applyPositioningConfig()
    {
        // This has been called from a stale callback
        if (destroyed)
        {
            return;
        }
        boolean startInternalUpdates = true;
        PositioningConfig positioningConfig = PositioningConfigUtils.getInstance().getPositioningConfig();

        // With tpsdk, internal updates run only when tilt is supported. TMM never runs them. A
        // null or other config runs them alone.
        if (positioningConfig != null && positioningConfig.isTpsdkPositioningConfig())
        {
            startInternalUpdates = startTpsdkUpdates();
        }
        else if (positioningConfig != null && positioningConfig.isTMMPositioningConfig())
        {
            startTmmUpdates();
            startInternalUpdates = false;
        }

        if (startInternalUpdates)
        {
            //if we start internal updates, then we need to load the geoidGridFile
            PositioningConfigUtils.getInstance().checkGeoidGridFile();
            startInternalUpdates();
        }
        else
        {
            stopAllUpdates();
        }
    }

    /**
     * Stops the updates for the given config and, if anyone is listening, applies the current positioning config.
     */
    public void restartPositioning(PositioningConfig positioningConfig)
    {
        // Stops whatever the given config describes. Positioning restarts only while listeners
        // exist, so background mode stays stopped.
        stopUpdates(positioningConfig);
        if (!callbacks.isEmpty())
        {
            applyPositioningConfig();
        }
    }

    protected void updateStatusText()
    {
        String positioningSourceText;

        if (isTpsdk())
        {
            positioningSourceText = Platform.getInstance().getStringById(StringResources.tpsdkStatusText);
        }
        else
        {
            positioningSourceText = Platform.getInstance().getStringById(StringResources.internalStatusText);
        }

        // Overwrites the text without notifying listeners.
        statusText = positioningSourceText;
    }

    public synchronized void addCallback(PositionListener<P> positionListener)
    {
        // This has been called from a stale callback
        if (destroyed)
        {
            return;
        }

        if (!foregroundMode)
        {
            AppLog.logInfo("Switching GPS listener to foreground mode");
            foregroundMode = true;

            // See if the current location has been invalidated
            // allow for up to 2 seconds of difference between when the timer fired and
            // now when calculating it. If we didn't do this, and the timeout
            // had come within a few milliseconds it could timeout immediately, or not at all
            if (staleStartTimeNanos > 0)
            {
                long elapsedMs = (System.nanoTime() - staleStartTimeNanos) / 1000000;
                // Example: 2500 ms elapsed gives 4500, which is not over 5000, so the timer is
                // rescheduled for 2500 ms. 3500 ms elapsed gives 5500 and invalidates. A
                // reschedule is therefore always at least 2000 ms.
                if (elapsedMs + 2000 > 5000)
                {
                    invalidateLocation();
                }

                else
                {
                    // assume this is an accurate positions, and set the foreground stale timeout
                    scheduleStaleTimer(5000 - elapsedMs);
                }
            }

            applyPositioningConfig();
        }
        callbacks.add(positionListener);
        // A new listener immediately gets the current fix, which may be null, and the status text.
        positionListener.onLocationChanged(latestPositionMetaData);
        positionListener.onStatusTextChanged(statusText);
    }

    public synchronized void removeCallback(PositionListener positionListener)
    {
        // Removal happens before the destroyed check, so a listener can still unregister after
        // destroy.
        callbacks.remove(positionListener);

        // This has been called from a stale callback
        if (destroyed)
        {
            return;
        }

        // Only the last removal switches to background. The background stale timeout applies from
        // the next fix.
        if (callbacks.isEmpty() && foregroundMode)
        {
            AppLog.logInfo("Switching GPS listener to background mode");
            foregroundMode = false;

            applyPositioningConfig();
        }
    }

    public void stopUpdates(PositioningConfig newPositioningConfig)
    {
        // This has been called from a stale callback
        if (destroyed)
        {
            return;
        }

        // A null config is treated like the internal source.
        if (newPositioningConfig != null && newPositioningConfig.isTpsdkPositioningConfig())
        {
            AppLog.logInfo(">>>>>> positioningConfig is of type 'tpsdk' - stopping tpsdk updates");
            detachTpsdkListener();
            stopPositioning();
        }
        else if (newPositioningConfig != null && newPositioningConfig.isTMMPositioningConfig())
        {
            AppLog.logInfo(">>>>>> positioningConfig is of type 'tmm' - stopping tmm updates");
            stopTmmUpdates();
            stopPositioning();
        }
        else if (newPositioningConfig != null)
        {
            AppLog.logInfo(">>>>>> positioningConfig is of type 'internal' - stopping internal updates");
            stopInternalUpdates();
        }
        else
        {
            AppLog.logInfo(">>>>>> positioningConfig is null - stopping internal updates");
            stopInternalUpdates();
        }
    }

    protected void detachTpsdkListener()
    {
        PositionProvider.getInstance().removePositionChangedListener(this);
        PositionProvider.getInstance().stop();
    }

    protected synchronized void setLatestPosition(P position)
    {
        // Ideally there would be no stale callbacks at this point, but maybe some slip
        // through, so check again
        if (destroyed)
        {
            return;
        }

        long timestamp = System.currentTimeMillis();

        // A null fix clears state once. If the fix is already null, nothing is cleared and
        // listeners are not notified.
        if (position == null)
        {
            AppLog.logError("Unexpected location update with no location");
            if (latestPositionMetaData == null)
            {
                // nothing to invalidate, avoid unnecessary UI updates
                return;
            }
            latestPositionMetaData = null;
            magneticDeclinationDegrees = 0;
            magneticDeclinationTimestamp = 0;
            geoidSeparation = Double.NaN;
            geoidSeparationTimestamp = 0;
        }
        else
        {
            // A non-null position must carry a non-null source; TMM fixes keep no declination or
            // geoid separation.
            if (position.getSource().startsWith("Android_External_TMM_")
                || position.getSource().startsWith("IOS_External_TMM_")
                || position.getSource().startsWith("FX_External_TMM_"))
            {
                // if position update is from TMM, set 'latestPositionMetaData' but reset the
                // magnetic declination and geoid separation.
                latestPositionMetaData = position;
                magneticDeclinationDegrees = 0;
                magneticDeclinationTimestamp = 0;
                geoidSeparation = Double.NaN;
                geoidSeparationTimestamp = 0;
            }
            else
            {
                if (timestamp - geoidSeparationTimestamp > 60000)
                {
                    geoidSeparation = PositioningConfigUtils.getInstance().getGeoidSeparation(position.getY(),
                                                                                              position.getX());
                }
                latestPositionMetaData = position;

                // The same fix serves as both altitude source and position.
                updateMagneticDeclination(timestamp, position, position);
            }
        }

        // Notifies with the stored fix, which is null after a null update. A null fix leaves any
        // earlier stale task in place.
        updateCurrentLocation(latestPositionMetaData);
        scheduleStaleTimerFor(latestPositionMetaData);
    }

    public void startPointCapture(long formDefinitionId)
    {
        ArrayList<P> intialPosition = new ArrayList<>();
        // An empty seed clears any earlier points on the first tick.
        startGpsCapture(Geometry.Type.Point, null, intialPosition, formDefinitionId);
    }

    public void startCapture(Geometry.Type geometryType, String columnName, ArrayList<P> storedPoints)
    {
        startGpsCapture(geometryType, columnName, storedPoints, null);
    }

    /**
     * Stops the gps from capturing and clears the points.
     */
    public void stopGpsCapture()
    {
        stopGpsCaptureInternal(true);
    }

    /**
     * Stops the GPS from capturing points.
     *
     * @param clearPoints True if we should drop the points, false if we should preserve them.
     */
    public void stopGpsCaptureInternal(boolean clearPoints)
    {
        if (gpsCaptureTimerTask != null)
        {
            gpsCaptureTimerTask.cancel();
            gpsCaptureTimerTask = null;
        }

        if (gpsCaptureTimer != null)
        {
            //clean the timer up if need be.
            gpsCaptureTimer.purge();
        }

        if (clearPoints)
        {
            //since we want to drop points, clear them
            clearCapturedPoints();
        }
    }

    public void addGpsStreamListener(GpsStreamListener<P> gpsStreamListener)
    {
        if (gpsStreamListener != null)
        {
            gpsStreamListeners.add(gpsStreamListener);
        }
    }

    public void removeGpsStreamListener(GpsStreamListener gpsStreamListener)
    {
        if (gpsStreamListener != null)
        {
            gpsStreamListeners.remove(gpsStreamListener);
        }
    }

    public String getStreamingColumnName()
    {
        return streamingColumnName;
    }

    public List<P> getCapturedPoints()
    {
        // This is the live list, which the capture timer thread mutates.
        return capturedPoints;
    }

    /**
     * Adds points to the collection of capturedPoints, will automatically
     * empty if we are adding max points
     *
     * @param geometryType Geometry type for this feature layer.
     * @param position     The current position to add.
     * @return If the point was captured and added to the collection, then this will return true, otherwise false.
     */
    public boolean addCapturedPoint(Geometry.Type geometryType, P position)
    {
        // A negative count means no limit. When the list is full it is emptied before adding.
        // Example: a limit of 2 and a third fix leaves a list of one. A limit of 0 clears on every
        // call. The list is cleared even when position is null.
        int maxPoints = GisFeatureLookup.getInstance().getPointCount(geometryType);

        // if we have a limit on the number of points we can capture, check it.
        if (maxPoints >= 0 && capturedPoints.size() >= maxPoints)
        {
            capturedPoints.clear();
        }

        if (position != null)
        {
            capturedPoints.add(position);
            return true;
        }

        return false;
    }

    /**
     * clears out the capture points from the collection
     */
    public void clearCapturedPoints()
    {
        capturedPoints.clear();
        AppLog.logInfo("Cleared captured points.");
    }

    /**
     * Attempts to capture the current position.
     *
     * @param geometryType type of item to capture per the {@link GisFeatureLookup} singleton instance
     * @return true if the point could be added to the capture series
     */
    private boolean captureCurrent(Geometry.Type geometryType)
    {
        P position = getLatestPosition();
        return addCapturedPoint(geometryType, position);
    }

    @Override
    public synchronized void onPositionChanged(P position)
    {
        lastPositionTimeNanos = System.nanoTime();
        // The RTK check runs before the fix is stored and the listeners are notified.
        checkRtkStatus(position);
        setLatestPosition(position);
    }

    /**
     * Stops the location manager and releases its timers and listeners.
     */
    protected synchronized void destroy()
    {
        // Set first, so callbacks and timer tasks that take the lock later return early.
        destroyed = true;
        PositionProvider.getInstance().removePositionChangedListener(this);
        PositionProvider.getInstance().stop();

        callbacks.clear();

        headingCallbacks.clear();

        // kill the GPS Timer Task
        if (gpsCaptureTimerTask != null)
        {
            gpsCaptureTimerTask.cancel();
            gpsCaptureTimerTask = null;
        }

        // kill the GPS Timer
        if (gpsCaptureTimer != null)
        {
            gpsCaptureTimer.cancel();
            gpsCaptureTimer.purge();
            gpsCaptureTimer = null;
        }

        streamingColumnName = null;

        // Final: this instance can never schedule a stale timer again, so a new instance must be
        // created instead.
        locationInvalidateTimer.cancel();
    }


    public abstract static interface LocationManagerFactory
    {
        /**
         * Called by getInstance(true) when no instance exists.
         */
        LocationManager2 create();
    }


    public interface GpsStreamListener<T extends BasePositionMetaData>
    {
        // Right now the locationsList and the columName can be derived from LocationManager2
        void onGpsCaptured(List<T> locationsList, Geometry.Type geometryType, String columName, Long formDefinitionId);

        void onGpsCaptureStopped();
    }

}
