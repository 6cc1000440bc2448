/*
 * Exposes the instrument temperature by forwarding to the wrapped proxy, either directly through
 * getTemperature or on an AsyncTask that passes the value to a callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTemperatureProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.ISsiTemperature;

public class SsiTemperature
        extends SsiInterfaceBase<ISsiTemperatureProxy>
        implements ISsiTemperature {

    public SsiTemperature(SensorBase extendedContext) {
        super(extendedContext);
    }

    public void beginGetTemperature(AsyncCallback<Double> callback) {
        final SsiTemperature self = this;
        // The task takes no input, so null is its parameter, and the double result is boxed to
        // Double for the callback.
        new AsyncTask<Void, Double>(callback, null) {
            @Override
            public final Double doWork(Void param) {
                return self.getTemperature();
            }
        }.start();
    }

    public double getTemperature() {
        return this.proxy.getTemperature();
    }
}
