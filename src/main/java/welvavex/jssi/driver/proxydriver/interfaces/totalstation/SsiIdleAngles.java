/*
 * Reads and streams a total station's idle angles through the wrapped proxy, converting proxy
 * angles into SphericalAngles. The asynchronous methods run the blocking get, start and stop calls
 * on AsyncTasks. Listener registration goes through an IdleAnglesListenerBridge, which wraps each
 * listener in an adapter and attaches it to this instance's proxy. Access to the bridge is
 * synchronized on the bridge itself.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleAnglesChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiIdleAnglesProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.IIdleAnglesChangedListener;
import welvavex.jssi.interfaces.totalstation.ISsiIdleAngles;

public class SsiIdleAngles extends SsiInterfaceBase<ISsiIdleAnglesProxy> implements ISsiIdleAngles
{
  public SsiIdleAngles(welvavex.jssi.drivercommon.interfaces.SensorBase parcel)
  {
    super(parcel);
  }

  @Override
  public void beginGetIdleAngles(final AsyncCallback<SphericalAngles> callback)
  {
    // Each asynchronous method starts its own task with null input and runs the matching blocking
    // call, so callbacks from separate calls can finish in any order.
    new AsyncTask<Void, SphericalAngles>(callback, null)
    {
      @Override
      public final SphericalAngles doWork(Void value)
      {
        return getIdleAngles();
      }
    }.start();
  }

  @Override
  public void beginStartStreamingIdleAngles(final AsyncCallback<Void> callback)
  {
    new AsyncTask<Void, Void>(callback, null)
    {
      @Override
      public final Void doWork(Void value)
      {
        startStreamingIdleAngles();
        return null;
      }
    }.start();
  }

  @Override
  public void beginStopStreamingIdleAngles(final AsyncCallback<Void> callback)
  {
    new AsyncTask<Void, Void>(callback, null)
    {
      @Override
      public final Void doWork(Void value)
      {
        stopStreamingIdleAngles();
        return null;
      }
    }.start();
  }

  @Override
  public SphericalAngles getIdleAngles()
  {
    SphericalAnglesProxy angles = proxy.getIdleAngles();
    // The horizontal and vertical angles are copied into a new public SphericalAngles value.
    return new SphericalAngles(angles.getHorizontalAngle(), angles.getVerticalAngle());
  }

  @Override
  public void startStreamingIdleAngles()
  {
    proxy.startStreamingIdleAngles();
  }

  @Override
  public void stopStreamingIdleAngles()
  {
    proxy.stopStreamingIdleAngles();
  }

  @Override
  public void addIdleAnglesChangedListener(IIdleAnglesChangedListener listener)
  {
    // Adding and removing both lock the bridge object, so concurrent registrations do not
    // interleave inside the listener map.
    synchronized (listenerBridge)
    {
      listenerBridge.addListener(listener);
    }
  }

  @Override
  public void removeIdleAnglesChangedListener(IIdleAnglesChangedListener listener)
  {
    synchronized (listenerBridge)
    {
      listenerBridge.removeListener(listener);
    }
  }

  /**
   * Field initializers run after the base constructor returns, so the bridge receives this
   * instance only after super(parcel) has completed.
   */
  private ListenerProxyMap<IIdleAnglesChangedListener, IIdleAnglesChangedListenerProxy> listenerBridge = new IdleAnglesListenerBridge(this);
}
