package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Native connection state (SWIG enum). The values follow the order in which the communicator
 * wrappers map them (CommunicatorWrapper.stateMap); the native driver library defines them.
 */
public final class ConnectionStateProxy {
	public final static ConnectionStateProxy CS_CONNECTED = new ConnectionStateProxy();
	public final static ConnectionStateProxy CS_CONNECTING = new ConnectionStateProxy();
	public final static ConnectionStateProxy CS_DISCONNECTED = new ConnectionStateProxy();
	public final static ConnectionStateProxy CS_DISCONNECTING = new ConnectionStateProxy();
	public final static ConnectionStateProxy CS_LINKDOWN = new ConnectionStateProxy();

	private static ConnectionStateProxy[] swigValues = { CS_CONNECTED, CS_CONNECTING, CS_DISCONNECTED,
			CS_DISCONNECTING, CS_LINKDOWN };
	private static int swigNext;
	private final int swigValue;

	private ConnectionStateProxy() {
		this.swigValue = swigNext++;
	}

	public final int swigValue() {
		return swigValue;
	}

	public static ConnectionStateProxy swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + ConnectionStateProxy.class + " with value " + swigValue);
	}
}
