/*
 * Serial-number connection parameter holding no state of its own; each get or set fetches the
 * proxy's serial-number settings afresh and reads or writes the value there.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameterSerialNumber;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class SerialNumberConnectionParameter extends ConnectionParameterBase implements IConnectionParameterSerialNumber {

	public SerialNumberConnectionParameter(IConnectionParameterProxy proxy) {
		super(proxy, ConnectionParameterType.SerialNumber);
	}

	@Override
	public String getSerialNumber() {
		return IConnectionParameterProxy.getSerialNumberSettings(getProxy()).getSerialNumber();
	}

	@Override
	public void setSerialNumber(String serial) {
		IConnectionParameterProxy.getSerialNumberSettings(getProxy()).setSerialNumber(serial);
	}
}
