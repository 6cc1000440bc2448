package welvavex.jssi.connection;

public abstract interface IConnectionParameterWifiSettings
  extends IConnectionParameterExternalSettings
{
  public abstract String getIPV4Address();

  public abstract int getTCPIPPort();

  public abstract void setIPV4Address(String address);

  public abstract void setTCPIPPort(int port);
}
