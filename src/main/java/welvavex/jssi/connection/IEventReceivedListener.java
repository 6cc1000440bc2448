package welvavex.jssi.connection;

public abstract interface IEventReceivedListener
{
  public abstract void onEventReceived(int event, int state);
}
