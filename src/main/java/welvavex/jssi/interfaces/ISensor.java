/*
 * Contract for a connectable sensor. Connect, disconnect and cancel-connect each come in a
 * blocking form and a begin form that reports completion through an AsyncCallback<Void>. Before
 * building ConnectionSettings, callers can query the supported connection types, the parameter
 * types for each connection type, and the disconnect modes. Listeners can be registered for
 * connection state changes and for errors.
 */
package welvavex.jssi.interfaces;

import java.util.Collection;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.connection.IConnectionStateChangedListener;

public interface ISensor extends ISsiInterfaceProvider {
    void addConnectionStateChangedListener(IConnectionStateChangedListener iConnectionStateChangedListener);

    void addErrorOccurredListener(IErrorOccurredListener iErrorOccurredListener);

    /**
     * AsyncCallback.onResult receives an AsyncResult, so a callback sees a failure when it calls
     * getResult and that call rethrows the exception.
     */
    void beginCancelConnect(AsyncCallback<Void> asyncCallback);

    void beginConnect(ConnectionSettings connectionSettings, AsyncCallback<Void> asyncCallback);

    void beginDisconnect(AsyncCallback<Void> asyncCallback);

    /**
     * Takes a DisconnectMode; check isSupported or listSupportedDisconnectModes first.
     */
    void beginDisconnect(DisconnectMode disconnectMode, AsyncCallback<Void> asyncCallback);

    void cancelConnect();

    void connect(ConnectionSettings connectionSettings);

    /**
     * The returned parameter is meant to be added to ConnectionSettings; check
     * isConnectionParameterTypeSupported for the intended connection type first.
     */
    IConnectionParameter createConnectionParameter(ConnectionParameterType connectionParameterType);

    void disconnect();

    void disconnect(DisconnectMode disconnectMode);

    ConnectionSettings getConnectionSettings();

    ConnectionState getConnectionState();

    /**
     * Support is checked per pair, so the same parameter type can be valid for one connection type
     * and not for another.
     */
    boolean isConnectionParameterTypeSupported(ConnectionType connectionType, ConnectionParameterType connectionParameterType);

    boolean isConnectionTypeSupported(ConnectionType connectionType);

    boolean isSupported(DisconnectMode disconnectMode);

    Collection<ConnectionParameterType> listSupportedConnectionParameterTypes(ConnectionType connectionType);

    Collection<ConnectionType> listSupportedConnectionTypes();

    Collection<DisconnectMode> listSupportedDisconnectModes();

    void removeConnectionStateChangedListener(IConnectionStateChangedListener iConnectionStateChangedListener);

    void removeErrorOccurredListener(IErrorOccurredListener iErrorOccurredListener);
}
