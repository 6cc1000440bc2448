/*
 * Holds the proxy and parameter type that the connection-parameter classes share. It exposes the
 * proxy both through the ProxyWrapper contract and through a final accessor that subclasses use to
 * reach their typed settings.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.IConnectionParameter;
import welvavex.jssi.driver.proxydriver.interfaces.ProxyWrapper;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public class ConnectionParameterBase implements IConnectionParameter, ProxyWrapper {
    private final ConnectionParameterType parameterType;
    private IConnectionParameterProxy proxy;

    public ConnectionParameterBase(IConnectionParameterProxy proxy, ConnectionParameterType parameterType) {
        this.proxy = proxy;
        this.parameterType = parameterType;
    }

    @Override
    public IConnectionParameterProxy getProxy() {
        return this.proxy;
    }

    public final IConnectionParameterProxy getParameterProxy() {
        return this.proxy;
    }

    @Override
    public ConnectionParameterType getConnectionParameterType() {
        return this.parameterType;
    }

    /**
     * Has an empty body, so releasing a parameter frees nothing that this class holds.
     */
    @Override
    public void release() {
    }
}
