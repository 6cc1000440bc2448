/*
 * Installs option codes on a sensor. The blocking method forwards the code to the wrapped proxy.
 * The asynchronous variant runs that same blocking method on an AsyncTask and reports completion
 * or failure through the supplied callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.optioncode;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiOptionCodeProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.optioncode.ISsiOptionCode;

/**
 * Interface for installing option codes.
 */
public class SsiOptionCode extends SsiInterfaceBase<ISsiOptionCodeProxy> implements ISsiOptionCode {

  public SsiOptionCode(SensorBase parcel) {
    super(parcel);
  }

  @Override
  public void beginInstallOptionCode(String optionCode, final AsyncCallback<Void> callback) {
    // The option code is the task input and comes back as doWork's argument, so the worker runs
    // the synchronous path, and the callback's Void result is always null.
    new AsyncTask<String, Void>(callback, optionCode) {
      @Override
      public final Void doWork(String value) {
        installOptionCode(value);
        return null;
      }
    }.start();
  }

  @Override
  public void installOptionCode(String optionCode) {
    proxy.installOptionCode(optionCode);
  }
}
