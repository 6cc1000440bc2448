/*
 * Holds one process-wide network helper whose platform-specific subclass supplies the proxy, the
 * current network type and the reaction to being offline. Callers install it with setInstance and
 * read it with getInstance, which returns null until then.
 */
package com.welvavex.common.util;

import java.net.Proxy;

public abstract class BaseNetworkUtils
{
    public enum NetworkType
    {
        wifi, mobile, none
    }

    private static BaseNetworkUtils instance;

    //ABSTRACT INVOCATIONS

    protected abstract Proxy createProxy();
    protected abstract void onNotConnected();
    public abstract NetworkType getNetworkType();

    //INSTANCE

    public static BaseNetworkUtils getInstance()
    {
        return instance;
    }

    public static void setInstance( BaseNetworkUtils instance )
    {
        BaseNetworkUtils.instance = instance;
    }

    //METHODS

    private Proxy cachedProxy;

    /**
     * createProxy is asked once; a null answer is remembered as Proxy.NO_PROXY so later calls
     * return null without asking again.
     */
    public Proxy getProxy()
    {
        if (cachedProxy == Proxy.NO_PROXY)
        {
            return null;
        }

        if (cachedProxy == null)
        {
            cachedProxy = createProxy();

            if (cachedProxy == null)
            {
                cachedProxy = Proxy.NO_PROXY;
                return null;
            }
        }

        return cachedProxy;
    }

    public boolean isOnline()
    {
        return isOnline(false);
    }

    public boolean isOnline(boolean wifiOnly)
    {
        return isOnline(wifiOnly, false);
    }

    /**
     * With wifiOnly, a mobile connection counts as offline; onNotConnected runs only when notify
     * is set and the check fails.
     */
    public boolean isOnline(boolean wifiOnly, boolean notify)
    {
        boolean onLine = wifiOnly ? (getNetworkType() == NetworkType.wifi ) : (getNetworkType() != NetworkType.none);

        if (!onLine && notify)
        {
            onNotConnected();
        }

        return onLine;
    }
}
