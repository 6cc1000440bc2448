package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleDataChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.observations.IDataChangedListener;

final class IdleDataListenerMap extends ListenerProxyMap
{
	private SsiIdleData owner;
	IdleDataListenerMap(SsiIdleData owner1)
	{
		owner=owner1;
	}
	@Override
	public final void attachProxy(Object proxy10)
	{
		owner.proxy.addIdleDataChangedListener((IIdleDataChangedListenerProxy)proxy10);
	}
	@Override
	public final Object createProxy(Object obj1)
	{
		return new IdleDataListenerProxy(this, (IDataChangedListener)obj1);
	}

	@Override
	public final void detachProxy(Object proxy1)
	{
		owner.proxy.removeIdleDataChangedListener((IIdleDataChangedListenerProxy)proxy1);
	}
}
