/*
 * Adapts the ISsiIdleData interface onto an ISsiIdleDataProxy. Start and stop calls pass straight
 * to the proxy, and the begin variants run them on an AsyncTask that reports to the caller's
 * callback. Streaming state is translated through streamingStateMap. Listener registration goes
 * through two ListenerProxyMap instances, each locked on itself, which pair the caller's listeners
 * with the wrapper objects registered on the proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleDataChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiIdleDataProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.totalstation.observations.IDataChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.ISsiIdleData;

public class SsiIdleData extends SsiInterfaceBase<ISsiIdleDataProxy> implements ISsiIdleData
{

/**
 * Pairs each public StreamingState with its proxy value one to one. getStreamingState and the
 * streaming-state listener wrappers use it in the proxy-to-public direction.
 */
static final MappingTable<StreamingState, StreamingStateProxy> streamingStateMap = new MappingTable<StreamingState, StreamingStateProxy>()
{
	@Override
	public final void fill()
	{
		add(StreamingState.NotStreaming, StreamingStateProxy.SS_NotStreaming);
		add(StreamingState.Starting, StreamingStateProxy.SS_Starting);
		add(StreamingState.Stopping, StreamingStateProxy.SS_Stopping);
		add(StreamingState.Streaming, StreamingStateProxy.SS_Streaming);
	}
};

public SsiIdleData(SensorBase proxy)
{
	super(proxy);
}

@Override
public void addIdleDataChangedListener(IDataChangedListener listener)
{
	// Adds and removes on this map are serialized by locking the map itself.
	synchronized (idleDataListeners)
	{
		idleDataListeners.addListener(listener);
	}
}

@Override
public void addStreamingStateChangedListener(IStreamingStateChangedListener listener)
{
	synchronized(streamingStateListeners)
	{
		streamingStateListeners.addListener(listener);
	}
}

@Override
public void beginStartStreamingIdleData(AsyncCallback<Void> callback)
{
	// self captures this for the anonymous task. The task runs the blocking startStreamingIdleData
	// off the calling thread and returns null as its Void result.
	final SsiIdleData self = this;
	new AsyncTask<Void,Void>(callback,null)
	{
		@Override
		public final Void doWork(Void args)
		{
			self.startStreamingIdleData();
			return null;
		}
	}.start();

}

@Override
public void beginStopStreamingIdleData(AsyncCallback<Void> callback)
{
	final SsiIdleData self = this;
	new AsyncTask<Void,Void>(callback, null)
	{
		@Override
		public final Void doWork(Void args)
		{
			self.stopStreamingIdleData();
			return null;
		}
	}.start();
}

@Override
public StreamingState getStreamingState()
{
	return streamingStateMap.mapValueToKey(proxy.getStreamingState());
}

@Override
public void removeIdleDataChangedListener(IDataChangedListener listener)
{
	synchronized (idleDataListeners)
	{
		idleDataListeners.removeListener(listener);
	}
	
}

@Override
public void removeStreamingStateChangedListener(IStreamingStateChangedListener listener)
{
	synchronized(streamingStateListeners)
	{
		streamingStateListeners.removeListener(listener);
	}
}

@Override
public void startStreamingIdleData()
{
	proxy.startStreamingIdleData();
	
}

@Override
public void stopStreamingIdleData()
{
	proxy.stopStreamingIdleData();
	
}

private ListenerProxyMap<IDataChangedListener, IIdleDataChangedListenerProxy> idleDataListeners = new IdleDataListenerMap(this);


/**
 * Package-private so StreamingStateListenerProxy can lock on it while delivering an event; add and
 * remove here take the same lock.
 */
ListenerProxyMap<IStreamingStateChangedListener, IStreamingStateChangedListenerProxy> streamingStateListeners = new StreamingStateListenerMap(this);

}
