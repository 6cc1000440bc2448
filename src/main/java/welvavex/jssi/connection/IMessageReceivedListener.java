package welvavex.jssi.connection;

public abstract interface IMessageReceivedListener
{
    public abstract void onMessageReceived(byte[] message, int length);
}
