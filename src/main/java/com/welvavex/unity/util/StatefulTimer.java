package com.welvavex.unity.util;

import com.welvavex.common.util.AppLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer with multiple start and stops and pause/resume functionality.
 */
public class StatefulTimer
{

    /**
     * STOPPED is the initial state. PAUSED blocks starts, and START_REQUESTED records a start made
     * while paused so that resume() can carry it out.
     */
    private enum TimerState
    {
        STARTED, PAUSED, START_REQUESTED, STOPPED
    }

    private TimerTask task;
    private final String name;
    private final Timer timer;
    private final Runnable taskRunnable;
    private long timeoutMillis;
    private long periodMillis;
    /**
     * Guarded by this. Every method that reads or writes it is synchronized.
     */
    private TimerState logoutTimerState = TimerState.STOPPED;

    public StatefulTimer(String timerName, Runnable runnableTask, long timeout)
    {
        this(timerName, runnableTask, timeout, 0);
    }

    public StatefulTimer(String timerName, Runnable runnableTask, long timeout, long period)
    {
        name = timerName;
        taskRunnable = runnableTask;
        timeoutMillis = timeout;
        periodMillis = period;
        // One Timer thread per instance, named after the timer. Every start reuses it rather than
        // creating a new Timer.
        timer = new Timer(timerName);
    }

    /**
     * Cancels a currently running task.
     */
    private synchronized void cancelTask()
    {
        if (task != null)
        {
            task.cancel();
            task = null;
            // purge drops cancelled tasks from the Timer's queue so that repeated restarts do not
            // pile them up.
            timer.purge();
        }
    }

    /**
     * Tells the timer to stop responding to start requests.
     */
    public synchronized void pause()
    {
        AppLog.logDebug("StatefulTimer.pause");
        // someone took control of the timer, don't let anyone
        // else kick it off.
        cancelTask();
        // Set after cancelTask, so a paused timer never has a pending task.
        logoutTimerState = TimerState.PAUSED;
    }


    /**
     * Resumes the timer to a stopped state, and if it had a received
     * a start request while paused, starts the timer.
     */
    public synchronized void resume()
    {
        AppLog.logDebug("StatefulTimer.resume");

        if (logoutTimerState == TimerState.START_REQUESTED)
        {
            AppLog.logDebug("StatefulTimer.resume: was start_requested, now stopped and triggering start");
            // Cleared first so that start() runs normally. With a timeout of 0 or less, the state
            // then stays STOPPED instead of START_REQUESTED.
            logoutTimerState = TimerState.STOPPED;
            start();
        }
        else
        {
            logoutTimerState = TimerState.STOPPED;
        }
    }

    public synchronized void setPeriodMillis(long period)
    {
        periodMillis = period;
        // Changing the period of a running timer restarts it, so the full timeout counts again
        // from now.
        if (logoutTimerState == TimerState.STARTED)
        {
            start();
        }
    }

    public synchronized void setTimeoutMillis(long timeout)
    {
        timeoutMillis = timeout;
        if (logoutTimerState == TimerState.STARTED)
        {
            start();
        }
    }

    /**
     * Starts the timer, making sure to cancel any task currently running.
     */
    public synchronized void start()
    {
        AppLog.logDebug("StatefulTimer.start");
        if (logoutTimerState == TimerState.PAUSED)
        {
            // the timer is paused, indicate that
            // when unpaused, we should start the timer.
            AppLog.logDebug("StatefulTimer.start: was paused, now start_requested");
            logoutTimerState = TimerState.START_REQUESTED;
            return;
        }

        AppLog.logDebug("StatefulTimer.start: starting");

        cancelTask();

        // A timeout of 0 or less schedules nothing. The old task is still cancelled and the state
        // is left unchanged.
        if (timeoutMillis > 0)
        {
            // A new TimerTask for every start, because a TimerTask that was scheduled or cancelled
            // cannot be scheduled again.
            task = new TimerTask()
            {

                @Override
                public void run()
                {
                    try
                    {
                        taskRunnable.run();
                    }
                    catch (RuntimeException e)
                    {
                        // Kept inside the task so the shared Timer thread stays alive for later starts.
                        AppLog.logFatalWithException("Timer task exception: " + name + " " + e.getMessage(), e);
                    }
                }
            };

            logoutTimerState = TimerState.STARTED;
            try
            {
                // With a period the task repeats. For example, timeout 5000 and period 1000 run at
                // 5 s, 6 s, 7 s and so on. Without a period it runs once.
                if(periodMillis > 0)
                {
                    AppLog.logDebug(String.format("Starting timer: %1$s timeout %2$dms period %3$dms", name, timeoutMillis, periodMillis));
                    timer.schedule(task, timeoutMillis, periodMillis);
                }
                else
                {
                    AppLog.logDebug(String.format("Starting timer: %1$s timeout %2$dms", name, timeoutMillis));
                    timer.schedule(task, timeoutMillis);
                }
            }
            catch (IllegalStateException e)
            {
                AppLog.logFatalWithException("Timer state exception." + e.getMessage(), e);
            }
        }
        else
        {
            AppLog.logInfo("Timer disabled (timeout == 0): " + name);
        }
    }

    /**
     * Stops the timer, preventing the run command from happening.
     */
    public synchronized void stop()
    {
        AppLog.logDebug("StatefulTimer.stop");
        cancelTask();
        if (logoutTimerState != TimerState.PAUSED)
        {
            logoutTimerState = TimerState.STOPPED;
        }
        // if the timer was paused, the state is left alone so that
        // resuming it still works correctly.
    }

}
