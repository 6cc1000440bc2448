/*
 * Binds idle-data listeners to the sensor proxy. createProxy wraps each IDataChangedListener in an
 * IdleDataListenerProxy, and attachProxy and detachProxy add or remove such a wrapper on the
 * owning SsiIdleData's proxy object.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleDataChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.observations.IDataChangedListener;

final class IdleDataListenerMap extends ListenerProxyMap
{
	private SsiIdleData owner;
	IdleDataListenerMap(SsiIdleData owner)
	{
		this.owner=owner;
	}
	@Override
	public final void attachProxy(Object proxy)
	{
		// The cast accepts only IIdleDataChangedListenerProxy objects; any other object throws
		// ClassCastException before the proxy is touched.
		owner.proxy.addIdleDataChangedListener((IIdleDataChangedListenerProxy)proxy);
	}
	@Override
	public final Object createProxy(Object listener)
	{
		return new IdleDataListenerProxy(this, (IDataChangedListener)listener);
	}

	@Override
	public final void detachProxy(Object proxy)
	{
		owner.proxy.removeIdleDataChangedListener((IIdleDataChangedListenerProxy)proxy);
	}
}
