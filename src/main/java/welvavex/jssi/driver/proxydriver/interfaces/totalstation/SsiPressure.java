package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiPressureProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.ISsiPressure;

/**
 * Provides atmospheric pressure both synchronously and asynchronously; both paths end in the
 * proxy's getPressure call.
 */
public class SsiPressure extends SsiInterfaceBase<ISsiPressureProxy> implements ISsiPressure {
  public SsiPressure(SensorBase applicationAdapter) {
    super(applicationAdapter);
  }

  @Override
  public void beginGetPressure(AsyncCallback<Double> callback) {
    // Captures this for the anonymous task.
    SsiPressure pressure = this;
    (new AsyncTask(callback, (Void)null) {
      @Override
      public final Object doWork(Object input) {
        Void ignored = (Void)input;
        return pressure.getPressure();
      }
    }).start();
  }

  @Override
  public double getPressure() {
    // Blocks on the proxy call and adds no caching or unit conversion.
    return this.proxy.getPressure();
  }
}
