/*
 * Exposes firmware update operations by forwarding them to a wrapped driver proxy, with the proxy
 * coming from the base class. The begin variants run the same blocking methods inside an AsyncTask
 * and pass the supplied callback to that task. Progress listeners are registered and removed
 * through a ListenerProxyMap that is constructed with this instance.
 */
package welvavex.jssi.driver.proxydriver.interfaces.firmwareupdate;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IFirmwareUpdateProgressListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiFirmwareUpdateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.firmwareupdate.IProgressListener;
import welvavex.jssi.interfaces.firmwareupdate.ISsiFirmwareUpdate;

/**
 * Java Ssi Module FirmwareUpdate implementation in DP world.
 */
public class SsiFirmwareUpdate extends SsiInterfaceBase<ISsiFirmwareUpdateProxy> implements ISsiFirmwareUpdate {
    /** progress Listener adapter. */
    private ListenerProxyMap<IProgressListener, IFirmwareUpdateProgressListenerProxy> listenerAdapter =
            new ProgressListenerProxyMap(this);

    /**
     * Constructor.
     * @param proxy driver proxy
     */
    public SsiFirmwareUpdate(final SensorBase proxy) {
        // The base class provides the proxy field that cancelFirmwareUpdate and firmwareUpdate
        // forward to.
        super(proxy);
    }

    @Override
    public void addProgressListener(final IProgressListener listener) {
        listenerAdapter.addListener(listener);
    }

    @Override
    public void beginCancelFirmwareUpdate(final AsyncCallback<Void> callback) {
        // Inside the anonymous task, this would refer to the AsyncTask, so the outer instance is
        // captured here.
        final SsiFirmwareUpdate owner = this;
        // Cancelling takes no argument, so the task's input is null.
        new AsyncTask<Void, Void>(callback, null) {
            @Override
            public final Void doWork(final Void obj) {
                owner.cancelFirmwareUpdate();
                return null;
            }
        }.start();
    }

    @Override
    public void beginFirmwareUpdate(final String filePathName, final AsyncCallback<Void> callback) {
        final SsiFirmwareUpdate owner = this;
        // The path becomes the task's input and reaches doWork as its argument.
        new AsyncTask<String, Void>(callback, filePathName) {
            @Override
            public final Void doWork(final String path) {
                // This is the same blocking call that callers can make directly.
                owner.firmwareUpdate(path);
                return null;
            }
        }.start();
    }

    @Override
    public void cancelFirmwareUpdate() {
        proxy.cancelFirmwareUpdate();
    }

    @Override
    public void firmwareUpdate(final String filePathName) {
        proxy.firmwareUpdate(filePathName);
    }

    @Override
    public void removeProgressListener(final IProgressListener listener) {
        // Removal goes through the same adapter that addProgressListener used.
        listenerAdapter.removeListener(listener);
    }
}
