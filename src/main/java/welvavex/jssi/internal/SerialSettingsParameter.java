/*
 * Holds the serial-settings connection parameter and installs a custom communicator on it.
 * setCommunicator keeps the given communicator for getCommunicator and wraps it in a proxy that
 * matches its kind. It then hands that proxy to the serial settings of the parameter proxy.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameterSerialSettings;
import welvavex.jssi.connection.ISerialCommunicator;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class SerialSettingsParameter extends ConnectionParameterBase implements IConnectionParameterSerialSettings
{
	private ICommunicatorProxy communicatorProxy;
	private ICommunicator communicator;

	public SerialSettingsParameter(IConnectionParameterProxy connectionParameterProxy)
	{
		super(connectionParameterProxy, ConnectionParameterType.SerialSettings);
	}

	/**
	 * Gets the custom communication device.
	 */
	@Override
	public final ICommunicator getCommunicator()
	{
		return communicator;
	}

	/**
	 * Sets the custom communication device used by the Device connection.
	 */
	@Override
	public final void setCommunicator(ICommunicator value)
	{
		communicator = value;
		// instanceof is false for null, so a null value goes into a CommunicatorWrapper.
		if (value instanceof ISerialCommunicator) {
			this.communicatorProxy = new SerialCommunicatorAdapter((ISerialCommunicator)value);
		}
		else {
			this.communicatorProxy = new CommunicatorWrapper(value);
		}
		// Each call builds a new proxy and replaces the one installed before.
		IConnectionParameterProxy.getSerialSettings(getParameterProxy()).setCommunicator(this.communicatorProxy);
	}
}
