package welvavex.jssi.driver.proxydriver.interfaces;

/**
 * A public-API object that wraps a native proxy; the proxy is handed back to the native side.
 */
public interface ProxyWrapper {
    Object getProxy();

    void release();
}
