/*
 * TCP/IP connection parameter: the IPv4 address and port go straight through to the proxy's TCP/IP
 * settings on each call, while the communicator is kept here and handed to the proxy inside a
 * CommunicatorWrapper, so getCommunicator returns the caller's object rather than the wrapper.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameterTCPIPSettings;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class TcpIpConnectionParameter extends ConnectionParameterBase implements IConnectionParameterTCPIPSettings {

	private ICommunicatorProxy communicatorProxy;
	private ICommunicator currentCommunicator;

	public TcpIpConnectionParameter(IConnectionParameterProxy proxy) {
		super(proxy, ConnectionParameterType.TCPIPSettings);
	}

	@Override
	public ICommunicator getCommunicator() {
		return currentCommunicator;
	}

	@Override
	public String getIPV4Address() {
		return IConnectionParameterProxy.getTCPIPSettings(getProxy()).getIPV4Address();
	}

	@Override
	public int getTCPIPPort() {
		return IConnectionParameterProxy.getTCPIPSettings(getProxy()).getTCPIPPort();
	}

	@Override
	public void setCommunicator(ICommunicator communicator) {
		currentCommunicator = communicator;
		// Each set builds a new wrapper, keeps it in communicatorProxy and passes it to the
		// proxy's settings.
		communicatorProxy = new CommunicatorWrapper(communicator);
		IConnectionParameterProxy.getTCPIPSettings(getProxy()).setCommunicator(communicatorProxy);
	}

	@Override
	public void setIPV4Address(String address) {
		IConnectionParameterProxy.getTCPIPSettings(getProxy()).setIPV4Address(address);
	}

	@Override
	public void setTCPIPPort(int port) {
		IConnectionParameterProxy.getTCPIPSettings(getProxy()).setTCPIPPort(port);
	}
}
