package welvavex.jssi.connection;

public abstract interface IConnectionParameterRadioSettings
  extends IConnectionParameter
{
  public abstract int getChannel();

  public abstract int getChannelMaximum();

  public abstract int getChannelMinimum();

  public abstract int getNetworkId();

  public abstract int getNetworkIdMaximum();

  public abstract int getNetworkIdMinimum();

  public abstract void setChannel(int channel);

  public abstract void setNetworkId(int networkId);
}
