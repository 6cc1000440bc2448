package welvavex.jssi.connection;

public abstract interface ISerialCommunicator
  extends ICommunicator
{
  public abstract void setSerialParameter(int speed, int dataBits, int stopBits, char parity);

  public abstract void setEventReceivedListener(IEventReceivedListener listener);

  public abstract void setDTR(boolean dtr);

  public abstract void setRTS(boolean rts);

  public abstract void setBreak(boolean enable);

  public abstract void setPort(int port);

  public abstract int getPort();
}
