package welvavex.jssi.connection;

public abstract interface IConnectionParameterSerialSettings
  extends IConnectionParameterExternalSettings
{
}
