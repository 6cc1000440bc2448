/*
 * Reads and switches the tilt compensator's enabled state by forwarding to the wrapped proxy.
 * Blocking getters and setters are paired with begin variants that run them on an AsyncTask and
 * report through a callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTiltCompensatorProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.ISsiTiltCompensator;

public class SsiTiltCompensator
        extends SsiInterfaceBase<ISsiTiltCompensatorProxy>
        implements ISsiTiltCompensator {

    public SsiTiltCompensator(SensorBase extendedContext) {
        super(extendedContext);
    }

    public void beginGetEnabled(AsyncCallback<Boolean> callback) {
        final SsiTiltCompensator self = this;
        new AsyncTask<Void, Boolean>(callback, null) {
            @Override
            public final Boolean doWork(Void param) {
                return self.getEnabled();
            }
        }.start();
    }

    public void beginSetEnabled(boolean value, AsyncCallback<Void> callback) {
        final SsiTiltCompensator self = this;
        // value is autoboxed as the task parameter and unboxed again when doWork calls setEnabled;
        // it cannot be null because the argument is primitive.
        new AsyncTask<Boolean, Void>(callback, value) {
            @Override
            public final Void doWork(Boolean param) {
                self.setEnabled(param);
                // The callback receives null, since a Void task has no result.
                return null;
            }
        }.start();
    }

    public boolean getEnabled() {
        return this.proxy.getEnabled();
    }

    public void setEnabled(boolean value) {
        this.proxy.setEnabled(value);
    }
}
