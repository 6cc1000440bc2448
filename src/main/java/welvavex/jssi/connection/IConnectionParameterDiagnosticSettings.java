package welvavex.jssi.connection;

public abstract interface IConnectionParameterDiagnosticSettings
  extends IConnectionParameter
{
  public abstract void Set(String key, Object value);
}
