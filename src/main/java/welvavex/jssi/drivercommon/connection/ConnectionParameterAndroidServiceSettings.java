/*
 * Holds Android service connection settings, a context kept as a plain Object and a package name,
 * through simple getters and setters, and always reports its type as AndroidServiceSettings.
 */
package welvavex.jssi.drivercommon.connection;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameterAndroidServiceSettings;

public class ConnectionParameterAndroidServiceSettings implements IConnectionParameterAndroidServiceSettings {

	/**
	 * Stored as Object, so callers of getContext must cast it back to the type they passed in.
	 */
	private Object _context;
	private String _packageName;
	
	@Override
	public ConnectionParameterType getConnectionParameterType() {
		return ConnectionParameterType.AndroidServiceSettings;
	}

	@Override
	public Object getContext() {
		return _context;
	}

	@Override
	public String getPackageName() {
		return _packageName;
	}

	@Override
	public void setContext(Object context) {
		_context = context;
	}

	@Override
	public void setPackageName(String packageName) {
		_packageName = packageName;
	}
}
