/*
 * Reads and sets reticle brightness on the proxy, synchronously or through AsyncTask. The
 * asynchronous getter runs getReticleBrightness in an anonymous task, and the asynchronous setter
 * boxes the value into SetReticleBrightnessTask, which calls setReticleBrightness.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiReticleProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.ISsiReticle;

public class SsiReticle extends SsiInterfaceBase<ISsiReticleProxy> implements ISsiReticle {
  public SsiReticle(SensorBase applicationAdapter) {
    super(applicationAdapter);
  }

  @Override
  public void beginGetReticleBrightness(AsyncCallback<Integer> callback) {
    SsiReticle reticle = this;
    (new AsyncTask(callback, (Void)null) {
      @Override
      public final Object doWork(Object input) {
        Void ignored = (Void)input;
        return reticle.getReticleBrightness();
      }
    }).start();
  }

  @Override
  public void beginSetReticleBrightnesss(int brightness, AsyncCallback<Void> callback) {
    (new SetReticleBrightnessTask(this, callback, Integer.valueOf(brightness))).start();
  }

  @Override
  public int getReticleBrightness() {
    return this.proxy.getReticleBrightness();
  }

  @Override
  public void setReticleBrightness(int brightness) {
    // The value is passed through unchanged; any range limits are left to the proxy.
    this.proxy.setReticleBrightness(brightness);
  }
}
