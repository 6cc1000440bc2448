package welvavex.jssi.drivercommon.interfaces;

import java.util.ArrayList;
import java.util.List;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.DisconnectMode;
import welvavex.jssi.interfaces.IErrorOccurredListener;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SensorErrorEvent;
import welvavex.jssi.interfaces.SsiInterfaceType;

/**
 * Base for sensors. It holds the connection settings and state and the listener lists, runs
 * connect and disconnect as async tasks, and offers log helpers that do nothing when no logger is
 * present.
 */
public abstract class SensorBase implements ISensor, SensorDiagnostics {
    private DriverBase driver;
    private ConnectionSettings connectionSettings;
    private List<IConnectionStateChangedListener> connectionStateListeners = new ArrayList<IConnectionStateChangedListener>();
    private List<IErrorOccurredListener> errorListeners = new ArrayList<IErrorOccurredListener>();
    /**
     * Starts as Disconnected; only notifyConnectionStateChanged changes it.
     */
    private volatile ConnectionState connectionState = ConnectionState.Disconnected;

    //#region public override ConnectionSettings ConnectionSettings 
    public ConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    public final void setConnectionSettings(ConnectionSettings value) {
        connectionSettings = value;
    }
    //#endregion

    //#region public override ConnectionState ConnectionState
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    //#endregion	

    //#region public override void AddConnectionStateChangedListener(IConnectionStateChangedListener listener)
    public void addConnectionStateChangedListener(
            IConnectionStateChangedListener listener) {
        // Each list is guarded by its own lock, which add, remove and notify all take. Adding a
        // listener twice makes it get notified twice, and remove drops only the first occurrence.
        synchronized (connectionStateListeners) {
            connectionStateListeners.add(listener);
        }
    }

    public void removeConnectionStateChangedListener(
            IConnectionStateChangedListener listener) {
        synchronized (connectionStateListeners) {
            connectionStateListeners.remove(listener);
        }
    }
    //#endregion

    //#region public override void AddErrorOccurredListener(IErrorOccurredListener listener)

    public void addErrorOccurredListener(IErrorOccurredListener listener) {
        synchronized (errorListeners) {
            errorListeners.add(listener);
        }
    }

    public void removeErrorOccurredListener(IErrorOccurredListener listener) {
        synchronized (errorListeners) {
            errorListeners.remove(listener);
        }
    }
    //#endregion
    
    //#region public override bool IsInterfaceTypeSupported(SsiInterfaceType interfaceType)
    public boolean isInterfaceTypeSupported(SsiInterfaceType interfaceType) {
        return listSupportedInterfaces().contains(interfaceType);
    }
    //#endregion

    //#region public override bool IsConnectionTypeSupported(ConnectionType connectionType)
    
    public boolean isConnectionTypeSupported(ConnectionType connectionType) {
        return listSupportedConnectionTypes().contains(connectionType);
    }
  //#endregion

  //#region public override bool IsConnectionParameterTypeSupported(ConnectionType connectionType, ConnectionParameterType parameterType)
    
    public boolean isConnectionParameterTypeSupported(
            ConnectionType connectionType,
            ConnectionParameterType parameterType) {
        // Short-circuits, so the parameter list is never requested for an unsupported connection
        // type.
        return isConnectionTypeSupported(connectionType)
                && listSupportedConnectionParameterTypes(connectionType)
                        .contains(parameterType);
    }
  //#endregion

  //#region public override bool IsSupported(DisconnectMode disconnectMode)
    
    public boolean isSupported(DisconnectMode disconnectMode) {
        return listSupportedDisconnectModes().contains(disconnectMode);
    }
  //#endregion

  //#region public override void BeginConnect(ConnectionSettings settings, AsyncCallback<Void> callback)
    
    public void beginConnect(ConnectionSettings settings,
            AsyncCallback<Void> callback) {
        final SensorBase sensor = this;
        // The settings travel as the task argument and are cast back inside doWork. The result or
        // failure reaches the caller through the callback.
        new AsyncTask(callback, settings) {
            public final Object doWork(Object arg) {
                sensor.connect((ConnectionSettings) arg);
                return null;
            }
        }.start();
    }
  //#endregion

  //#region public override void BeginCancelConnect(AsyncCallback<Void> callback)
    
    public void beginCancelConnect(AsyncCallback<Void> callback) {
        final SensorBase sensor = this;
        new AsyncTask(callback, null) {
            public final Object doWork(Object arg) {
                sensor.cancelConnect();
                return null;
            }
        }.start();
    }
  //#endregion

  //#region public override void BeginDisconnect(AsyncCallback<Void> callback)
    
    public void beginDisconnect(AsyncCallback<Void> callback) {
        final SensorBase sensor = this;
        new AsyncTask(callback, null) {
            public final Object doWork(Object arg) {
                sensor.disconnect();
                return null;
            }
        }.start();
    }
  //#endregion

  //#region public override void BeginDisconnect(DisconnectMode disconnectMode, AsyncCallback<Void> callback)
    
    public void beginDisconnect(DisconnectMode disconnectMode,
            AsyncCallback<Void> callback) {
        final SensorBase sensor = this;
        // The disconnect mode is passed as the task argument and cast back in doWork.
        new AsyncTask(callback, disconnectMode) {
            public final Object doWork(Object arg) {
                sensor.disconnect((DisconnectMode) arg);
                return null;
            }
        }.start();
    }
  //#endregion

    //#region public DriverBase Driver
    public final DriverBase getDriver() {
        return driver;
    }

    /**
     * DriverBase.createSensor calls this for every sensor it creates.
     */
    public final void setDriver(DriverBase value) {
        driver = value;
    }
    //#endregion

    //#region protected Logger getLogger()
    protected abstract Logger getLogger();
    //#endregion

    //#region public void LogTrace(String location, String messageFormat,
    // params object[] args)
    public final void logTrace(String location, String messageFormat,
            Object... args) {
        // getLogger is called on every use, so a subclass can return null to turn logging off.
        if (getLogger() != null) {
            // The slots hold, in this order, the logger, the location, the format and the whole
            // args array as a single element.
            Object[] traceArgs = new Object[4];
            Logger logger = (Logger) (traceArgs[0] = getLogger());
            traceArgs[1] = location;
            traceArgs[2] = messageFormat;
            traceArgs[3] = args;
            Logger.trace(traceArgs, 454079966, -454079966, System.identityHashCode(logger));
        }
    }
    //#endregion

    //#region public void LogDebug(String location, String messageFormat,
    // params object[] args)
    public final void logDebug(String location, String messageFormat,
            Object... args) {
        if (getLogger() != null) {
            getLogger().debug(location, messageFormat, args);
        }
    }
    //#endregion

    //#region public void LogInfo(String location, String messageFormat,
    // params object[] args)
    public final void logInfo(String location, String messageFormat,
            Object... args) {
        if (getLogger() != null) {
            getLogger().info(location, messageFormat, args);
        }
    }
    //#endregion

    //#region public void LogWarning(String location, String messageFormat,
    // params object[] args)
    public final void logWarning(String location, String messageFormat,
            Object... args) {
        if (getLogger() != null) {
            getLogger().warning(location, messageFormat, args);
        }
    }
    //#endregion

    //#region public void LogError(String location, Exception e, String
    // messageFormat, params object[] args)
    public final void logError(String location, Exception e,
            String messageFormat, Object... args) {
        if (getLogger() != null) {
            getLogger().error(location, e, messageFormat, args);
        }
    }
    //#endregion

    @Override
    public void reportError(String location, String messageFormat, Object... args) {
        logError(location, null, messageFormat, args);
    }

    //#region public void NotifyConnectionStateChanged(ConnectionState connectionState)
    public final void notifyConnectionStateChanged(
            ConnectionState connectionState) {
        // The state is stored before listeners run, so a listener that reads getConnectionState
        // sees the new value. This write is made outside the lock.
        this.connectionState = connectionState;

        synchronized (connectionStateListeners) {
            for (IConnectionStateChangedListener listener : new ArrayList<IConnectionStateChangedListener>(
                    connectionStateListeners)) {
                // Listeners run on the caller's thread while the list lock is held. The loop walks
                // a copy, so a listener that adds or removes a listener during the callback does
                // not affect this pass, and one that throws stops the rest. Each
                // listener gets its own event.
                listener.connectionStateChanged(new ConnectionStateChangedEvent(
                        this, connectionState));
            }
        }
    }
    //#endregion

    //#region public void NotifyErrorOccurred(Exception exception)
    public final void notifyErrorOccurred(Exception exception) {
        synchronized (errorListeners) {
            for (IErrorOccurredListener listener : new ArrayList<IErrorOccurredListener>(
                    errorListeners)) {
                // Same rules as state notification: the lock is held, the callbacks run in order,
                // and a throwing listener stops the rest.
                listener.errorOccurred(new SensorErrorEvent(this, exception));
            }
        }
    }
    //endregion
}
