package welvavex.jssi.connection;

public abstract interface IConnectionParameterSerialNumber
  extends IConnectionParameter
{
  public abstract String getSerialNumber();

  public abstract void setSerialNumber(String serialNumber);
}
