package welvavex.jssi.connection;

public abstract interface IConnectionStateChangedListener
{
    public abstract void connectionStateChanged(ConnectionStateChangedEvent event);
}
