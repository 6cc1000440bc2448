package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameterDiagnosticSettings;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

/**
 * The parameter of Device connection related to Diagnostic settings.
 */
public final class DiagnosticSettingsParameter extends ConnectionParameterBase implements IConnectionParameterDiagnosticSettings
{
	/**
	 * Initializes new instance of <see cref="DiagnosticSettingsParameter"/>.
	 * @param connectionParameterProxy The device parameter proxy that connection binds to.
	 */
	public DiagnosticSettingsParameter(IConnectionParameterProxy connectionParameterProxy)
	{
		// Binds this parameter to the proxy under the DiagnosticSettings type.
		super(connectionParameterProxy, ConnectionParameterType.DiagnosticSettings);
	}

	/**
	 * Sets the value of the Device connection parameter or setting.
	 *
	 * @param name	Name of the sub settings
	 * @param value	The new sub settings value
	 */
	@Override
	public final void Set(String name, Object value)
	{
		// Values are passed on as strings. Any non-String, non-null value throws
		// ClassCastException before the proxy is called.
		IConnectionParameterProxy.getDiagnosticSettings(getParameterProxy()).set(name, (String) value);
	}
}
