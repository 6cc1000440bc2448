/*
 * Exposes a connection parameter's radio channel and network id, with their allowed ranges, by
 * asking the wrapped proxy for its radio-settings view on every call and forwarding each getter
 * and setter to it. No values are cached, so reads reflect the proxy's current state and writes go
 * straight through.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameterRadioSettings;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class ConnectionParameterRadioSettings extends ConnectionParameterBase implements IConnectionParameterRadioSettings {
   public ConnectionParameterRadioSettings(IConnectionParameterProxy proxy) {
      // Hands the proxy to the base together with the RadioSettings type, which is fixed for this
      // class.
      super(proxy, ConnectionParameterType.RadioSettings);
   }

   @Override
   public final int getChannel() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getChannel();
   }

   @Override
   public final int getChannelMaximum() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getChannelMaximum();
   }

   @Override
   public final int getChannelMinimum() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getChannelMinimum();
   }

   @Override
   public final int getNetworkId() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getNetworkId();
   }

   @Override
   public final int getNetworkIdMaximum() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getNetworkIdMaximum();
   }

   @Override
   public final int getNetworkIdMinimum() {
      return IConnectionParameterProxy.getRadioSettings(getProxy()).getNetworkIdMinimum();
   }

   @Override
   public final void setChannel(int value) {
      // The value is passed on as given, without being checked against getChannelMinimum or
      // getChannelMaximum.
      IConnectionParameterProxy.getRadioSettings(getProxy()).setChannel(value);
   }

   @Override
   public final void setNetworkId(int id) {
      // As with setChannel, the id is not checked here against getNetworkIdMinimum or
      // getNetworkIdMaximum.
      IConnectionParameterProxy.getRadioSettings(getProxy()).setNetworkId(id);
   }
}
