/*
 * Declares access to a held proxy of a chosen type, plus a parameterless writeToParcel step.
 */
package welvavex.jssi.driver.proxydriver.interfaces;

public interface ProxyHolder<ProxyType> {
    ProxyType getProxy();

    void writeToParcel();
}
