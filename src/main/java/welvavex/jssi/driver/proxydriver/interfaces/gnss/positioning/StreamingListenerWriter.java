/*
 * Hooks the listener map of a tilted measurement into its driver proxy. createProxy wraps each
 * client listener in a StreamingListenerWrapper that points back to this writer. attachProxy and
 * detachProxy add and remove that wrapper on the measurement's proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiTiltedMeasurementProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingListenerWriter extends ListenerProxyMap {
    /**
     * Gives access to the driver proxy, and through its streamingStateWriter field, to the lock
     * the wrappers use.
     */
    final SsiTiltedMeasurement measurement;

    StreamingListenerWriter(SsiTiltedMeasurement outer) {

        super();
        this.measurement = outer;
    }

    @Override
    public final void attachProxy(Object wrapper) {
        IStreamingStateChangedListenerProxy proxy = (IStreamingStateChangedListenerProxy) wrapper;
        // The proxy is read from the measurement on each call and not stored in this writer.
        ISsiTiltedMeasurementProxy tiltedMeasurementProxy = this.measurement.proxy;
        tiltedMeasurementProxy.addStreamingStateChangedListener(proxy);
    }

    @Override
    public final Object createProxy(Object wrapped) {
        IStreamingStateChangedListener listener = (IStreamingStateChangedListener) wrapped;
        // Passing this lets the wrapper reach the measurement when it delivers events.
        return new StreamingListenerWrapper(this, listener);
    }

    @Override
    public final void detachProxy(Object wrapper) {
        IStreamingStateChangedListenerProxy proxy = (IStreamingStateChangedListenerProxy) wrapper;
        // Removal has to receive the same wrapper object that was attached, which is why the
        // wrapper is passed in and not recreated.
        ISsiTiltedMeasurementProxy tiltedMeasurementProxy = this.measurement.proxy;
        tiltedMeasurementProxy.removeStreamingStateChangedListener(proxy);
    }
}
