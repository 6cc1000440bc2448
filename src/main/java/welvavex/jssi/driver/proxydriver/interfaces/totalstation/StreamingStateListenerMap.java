/*
 * Binds streaming-state listeners to the sensor proxy. createProxy wraps an
 * IStreamingStateChangedListener in a StreamingStateListenerProxy, and attachProxy and detachProxy
 * register or unregister that wrapper on the owning SsiIdleData's proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingStateListenerMap extends ListenerProxyMap
{
	/**
	 * Package-visible because each StreamingStateListenerProxy reaches through it to the
	 * SsiIdleData listener map it locks on.
	 */
	final SsiIdleData owner;
	StreamingStateListenerMap(SsiIdleData owner)
	{
		this.owner=owner;
	}
	@Override
	public final void attachProxy(Object proxy)
	{
		owner.proxy.addStreamingStateChangedListener((IStreamingStateChangedListenerProxy)proxy);
	}
	@Override
	public final Object createProxy(Object listener)
	{
		return new StreamingStateListenerProxy(this, (IStreamingStateChangedListener)listener);
	}
	
	@Override
	public final void detachProxy(Object proxy)
	{
		owner.proxy.removeStreamingStateChangedListener((IStreamingStateChangedListenerProxy)proxy);
	}
}
