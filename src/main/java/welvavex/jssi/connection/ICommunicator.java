/*
 * Contract for a connection endpoint: connect, cancel a connect or disconnect, each returning a
 * boolean; send byte messages; report the current state; add or remove state-change listeners; and
 * set the message-received listener.
 */
package welvavex.jssi.connection;

public abstract interface ICommunicator
{
    public abstract void addConnectionStateChangedListener(IConnectionStateChangedListener listener);

    public abstract void pushMessage(byte message[]);

    public abstract boolean connect();

    public abstract boolean cancelConnect();

    public abstract boolean disconnect();

    public abstract ConnectionState getConnectionState();

    public abstract void removeConnectionStateChangedListener(IConnectionStateChangedListener listener);

    public abstract void setMessageReceivedListener(IMessageReceivedListener listener);
}
