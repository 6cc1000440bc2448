package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingStateListenerMap extends ListenerProxyMap
{
	final SsiIdleData owner;
	StreamingStateListenerMap(SsiIdleData owner1)
	{
		owner=owner1;
	}
	@Override
	public final void attachProxy(Object proxy10)
	{
		owner.proxy.addStreamingStateChangedListener((IStreamingStateChangedListenerProxy)proxy10);
	}
	@Override
	public final Object createProxy(Object obj1)
	{
		return new StreamingStateListenerProxy(this, (IStreamingStateChangedListener)obj1);
	}
	
	@Override
	public final void detachProxy(Object proxy1)
	{
		owner.proxy.removeStreamingStateChangedListener((IStreamingStateChangedListenerProxy)proxy1);
	}
}
