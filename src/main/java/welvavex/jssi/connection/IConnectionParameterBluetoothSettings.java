package welvavex.jssi.connection;

public abstract interface IConnectionParameterBluetoothSettings
  extends IConnectionParameterExternalSettings
{
  public abstract String getAddress();

  public abstract void setAddress(String address);
}
