package welvavex.jssi.connection;

public abstract interface IConnectionParameter
{
  public abstract ConnectionParameterType getConnectionParameterType();
}
