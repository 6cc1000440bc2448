package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositioningParameterProxy;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameter;

/**
 * A positioning parameter backed by its driver proxy; SsiPositioning hands the proxy on to the
 * positioning settings when positioning starts.
 */
public class SsiPositioningParameter implements IPositioningParameter {
    private final IPositioningParameterProxy proxy;

    public SsiPositioningParameter(IPositioningParameterProxy proxy) {
        this.proxy = proxy;
    }

    public Object getProxy() {
        return this.proxy;
    }
}
