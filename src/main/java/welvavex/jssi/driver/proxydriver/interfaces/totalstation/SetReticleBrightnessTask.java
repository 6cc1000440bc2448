/*
 * Background task that applies a reticle brightness. It requires an Integer input to doWork, which
 * it unboxes and passes to SsiReticle.setReticleBrightness, and then returns null.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;

final class SetReticleBrightnessTask extends AsyncTask {
  private SsiReticle reticle;

  SetReticleBrightnessTask(SsiReticle reticle, AsyncCallback callback, Integer brightness) {
    super(callback, brightness);
    this.reticle = reticle;
  }

  @Override
  public final Object doWork(Object input) {
    Number brightness = (Integer)input;
    this.reticle.setReticleBrightness(brightness.intValue());
    return null;
  }
}
