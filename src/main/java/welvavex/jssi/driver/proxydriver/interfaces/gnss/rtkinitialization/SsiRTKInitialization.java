/*
 * Exposes the RTK initialization reset of a sensor driver, both as a blocking call on the
 * inherited proxy and as an asynchronous variant that reports through a callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtkinitialization;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiRTKInitializationProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.gnss.rtkinitialization.ISsiRTKInitialization;

/**
 * ISsiRTKInitialization wrapper proxy
 */
public class SsiRTKInitialization
        extends SsiInterfaceBase<ISsiRTKInitializationProxy>
        implements ISsiRTKInitialization {

    public SsiRTKInitialization(SensorBase driver) {
        super(driver);
    }

    @Override
    public void reset() {
        proxy.reset();
    }

    @Override
    public void beginReset(final AsyncCallback<Void> callback) {
        // The task is built with the caller's callback and a null input argument. doWork ignores
        // that argument and returns null because the result type is Void.
        AsyncTask<Void, Void> resetTask = new AsyncTask<Void, Void>(callback, null) {
            @Override
            public Void doWork(Void arg) {
                reset();
                return null;
            }
        };
        // beginReset returns as soon as the task is started. Completion and any error are reported
        // through the callback.
        resetTask.start();
    }
}
