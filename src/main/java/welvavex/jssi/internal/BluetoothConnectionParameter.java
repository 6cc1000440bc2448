/*
 * Bluetooth settings over a proxy: the address is read and written straight through the proxy's
 * Bluetooth settings, while the communicator is stored here and given to the proxy wrapped in a
 * CommunicatorWrapper.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameterBluetoothSettings;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class BluetoothConnectionParameter extends ConnectionParameterBase implements IConnectionParameterBluetoothSettings {

	private ICommunicatorProxy communicatorProxy;
	private ICommunicator currentCommunicator;

	public BluetoothConnectionParameter(IConnectionParameterProxy proxy) {
		super(proxy, ConnectionParameterType.BluetoothSettings);
	}

	@Override
	public String getAddress() {
		return IConnectionParameterProxy.getBluetoothSettings(getProxy()).getAddress();
	}

	@Override
	public ICommunicator getCommunicator() {
		return currentCommunicator;
	}

	@Override
	public void setAddress(String address) {
		IConnectionParameterProxy.getBluetoothSettings(getProxy()).setAddress(address);
	}

	@Override
	public void setCommunicator(ICommunicator communicator) {
		currentCommunicator = communicator;
		// A new wrapper is made on each set, and getCommunicator returns the caller's unwrapped
		// object rather than the wrapper.
		communicatorProxy = new CommunicatorWrapper(currentCommunicator);
		IConnectionParameterProxy.getBluetoothSettings(getProxy()).setCommunicator(communicatorProxy);
	}
}
