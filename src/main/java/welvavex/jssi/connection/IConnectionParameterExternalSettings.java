package welvavex.jssi.connection;

public abstract interface IConnectionParameterExternalSettings
  extends IConnectionParameter
{
  public abstract ICommunicator getCommunicator();

  public abstract void setCommunicator(ICommunicator communicator);
}
