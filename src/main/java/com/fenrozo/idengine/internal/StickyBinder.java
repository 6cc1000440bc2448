/*
 * Keeps an Android service bound. bindWithRetry resolves and binds the intent from the
 * IntentGetter, and a Timer task binds again every 5 seconds until the service reports a
 * connection. An internal ServiceConnection sits between the platform and the client's
 * ServiceConnection. On connect it stops the checker, and on disconnect it restarts it, passing
 * each event on to the client. The timer task, unbind and the checker share timerTask, bound and
 * connected, and repeated log lines are throttled through lastTryTime.
 */
package com.fenrozo.idengine.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class StickyBinder {

    // If verbose logging is enabled, always log; otherwise log at most once per 15 seconds
    private boolean shouldLog ()
    {
        long now = System.currentTimeMillis ();

        // Verbose logging bypasses the throttle; otherwise lines appear again only 15000 ms after
        // the last logged try recorded by bind.
        return Debug.isLoggable ( TAG, Log.VERBOSE ) || (now - lastTryTime) >= 15000;
    }

    public interface IntentGetter {
        Intent getIntent();
    }

    private Context clientContext;
    private ServiceConnection clientServiceConnection;
    private final IntentGetter clientIntent;
    private String TAG = StickyBinder.class.getSimpleName ();
    private Intent boundIntent;
    /**
     * Set by the connection callbacks and read on the timer's thread, hence volatile.
     */
    private volatile boolean connected;

    /**
     * A Timer runs all its tasks on one background thread, so each ConnectionCheckerTask of this
     * instance runs there.
     */
    private Timer rebindTimer = new Timer ( "StickyBinder rebind timer" );

    private class ConnectionCheckerTask extends TimerTask {
        @Override
        public void run ()
        {
            synchronized ( StickyBinder.this ) {
                // A task that stopConnectionChecker replaced or cleared, but that had already
                // started running, exits here instead of binding again.
                if ( timerTask != this )
                    return;

                Debug.verbose ( TAG, "ConnectionCheckerTask: connected? " + connected );

                if ( !connected ) {
                    if ( shouldLog() )
                        Debug.debug ( TAG, "Still not connected, so binding again" );
                    bind ();
                }
            }
        }
    }

    private TimerTask timerTask;

    private boolean canResolveService ( Intent intent )
    {
        Debug.verbose ( TAG, "canResolveService(" + intent + ")" );
        return clientContext.getPackageManager ().resolveService ( intent, 0 ) != null;
    }

    private boolean bound;

    private boolean bind ()
    {
        // The intent is fetched anew on every attempt, so the getter may supply a different intent
        // on each retry.
        tryToBind ( clientIntent.getIntent () );

        // Runs after every attempt, so the checker keeps retrying until onServiceConnected sets
        // connected, even when bindService returned true.
        startConnectionChecker ();

        if ( shouldLog() )
            lastTryTime = System.currentTimeMillis ();

        // Reflects only the latest bindService result; when the service cannot be resolved, bound
        // keeps its previous value.
        return bound;
    }

    private void startConnectionChecker ()
    {
        if ( shouldLog() )
            Debug.debug ( TAG, "startConnectionChecker()" );

        // Being connected means no retries are needed, so any scheduled task is cancelled.
        if ( connected ) {
            if ( shouldLog() )
                Debug.debug ( TAG, "startConnectionChecker: Already connected" );
            stopConnectionChecker ();
        }
        else if ( timerTask != null ) {
            if ( shouldLog() )
                Debug.debug ( TAG, "startConnectionChecker: Already running" );
        }
        else {
            // The first run comes 5000 ms after scheduling and then repeats every 5000 ms.
            stopConnectionChecker ();
            timerTask = new ConnectionCheckerTask ();
            rebindTimer.schedule ( timerTask, 5000, 5000 );
            Debug.debug ( TAG, "ConnectionChecker started" );
        }
    }

    private void stopConnectionChecker ()
    {
        Debug.verbose ( TAG, "stopConnectionChecker()" );
        if ( timerTask != null )
            timerTask.cancel ();
        timerTask = null;
    }

    private void tryToBind ( Intent intent )
    {
        if ( shouldLog() )
            Debug.debug ( TAG, "tryToBind(" + intent + ")" );

        if ( !canResolveService ( intent ) ) {
            if ( shouldLog() )
                Log.e ( TAG, "Cannot resolve service " + intent );
        }
        else {

            if ( shouldLog() )
                Debug.debug ( TAG, "Binding to service " + intent );

            // BIND_AUTO_CREATE lets the bind start the service if it is not running; the saved
            // intent is used only for the unbind log line.
            if ( (bound = clientContext.bindService ( intent, scanServiceConnection, Context.BIND_AUTO_CREATE )) ) {
                boundIntent = intent;
                Debug.debug ( TAG, "Bound to service " + intent );
            }
            else if ( shouldLog() ) {
                Log.e ( TAG, "Could not bind to service " + intent );
            }
        }
    }

    private long lastTryTime = 0;

    public boolean bindWithRetry ()
    {
        Debug.debug ( TAG, "bindWithRetry()" );
        // Resetting the throttle makes this first attempt's log lines appear.
        lastTryTime = 0;

        return bind ();
    }

    public synchronized void unbind ()
    {
        Debug.verbose ( TAG, "unbind()" );

        stopConnectionChecker ();

        if ( bound ) {
            Debug.debug ( TAG, "Unbinding from service " + boundIntent );
            try {
                // Any exception from unbindService is ignored, so the state below is always reset.
                clientContext.unbindService ( scanServiceConnection );
            }
            catch ( Exception e ) {
                // do nothing
            }
        }

        boundIntent = null;
        bound = false;
        connected = false;
    }

    private ServiceConnection scanServiceConnection = new ServiceConnection () {

        @Override
        public void onServiceConnected ( ComponentName name, IBinder service )
        {
            Debug.verbose ( TAG, "onServiceConnected to " + name.flattenToShortString () );

            // Cancels retries before marking the binder connected and before the client receives
            // it.
            stopConnectionChecker ();

            connected = true;

            clientServiceConnection.onServiceConnected ( name, service );
        }

        @Override
        public void onServiceDisconnected ( ComponentName name )
        {
            Debug.verbose ( TAG, "onServiceDisconnected " + name.flattenToShortString () );
            connected = false;
            clientServiceConnection.onServiceDisconnected ( name );

            // The stop clears timerTask, so startConnectionChecker, with connected now false,
            // schedules a fresh retry task.
            stopConnectionChecker ();
            startConnectionChecker ();
        }
    };

    public StickyBinder ( String tag, Context context, ServiceConnection serviceConnection, IntentGetter intent )
    {
        TAG = tag;

        clientContext = context;
        clientServiceConnection = serviceConnection;
        clientIntent = intent;

        // Fields are assigned first and checked afterwards; any null argument ends construction
        // with a RuntimeException.
        if ( clientContext == null )
            throw new RuntimeException ( "Context must not be null!" );

        if ( clientServiceConnection == null )
            throw new RuntimeException ( "ServiceConnection must not be null!" );

        if ( clientIntent == null )
            throw new RuntimeException ( "IntentGetter must not be null!" );

        // The message is built eagerly, so getIntent is called once here and must already work at
        // construction.
        Debug.verbose ( TAG, "StickyBinder(" + clientIntent.getIntent () + ")" );
    }
}
