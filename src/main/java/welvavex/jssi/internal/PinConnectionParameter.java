/*
 * PIN connection parameter that stores nothing itself: getPin and setPin fetch the proxy's PIN
 * settings on each call and read or write the value there.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameterPin;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class PinConnectionParameter extends ConnectionParameterBase implements IConnectionParameterPin {

	public PinConnectionParameter(IConnectionParameterProxy proxy) {
		super(proxy, ConnectionParameterType.Pin);
	}

	@Override
	public String getPin() {
		return IConnectionParameterProxy.getPinSettings(getProxy()).getPin();
	}

	@Override
	public void setPin(String pin) {
		IConnectionParameterProxy.getPinSettings(getProxy()).setPin(pin);
	}
}
