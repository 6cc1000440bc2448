package welvavex.jssi.connection;

public abstract interface IConnectionParameterPin
  extends IConnectionParameter
{
  public abstract String getPin();

  public abstract void setPin(String pin);
}
