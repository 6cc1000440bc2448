/*
 * Keeps the mapping between application measurement-state listeners and their proxy-side wrappers.
 * createProxy wraps a listener in SsiMeasurement$4$2. attachProxy registers the wrapper on the
 * measurement proxy obtained through SsiMeasurement.access$1600, and detachProxy removes it from
 * the proxy returned by SsiMeasurement.dispatch.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiMeasurementProxy;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementStateChangedListener;

final class SsiMeasurement$4 extends ListenerProxyMap {
  private SsiMeasurement measurement;
  SsiMeasurement$4(SsiMeasurement measurement) {
    this.measurement = measurement;
  }

  @Override
  public final Object createProxy(Object l) {
    // Passing a listener of any other type fails here with a ClassCastException.
    IMeasurementStateChangedListener listener = (IMeasurementStateChangedListener)l;
    return new SsiMeasurement$4$2(this, listener);
  }

  @Override
  public final void attachProxy(Object measurementAdapter) {
    IMeasurementStateChangedListenerProxy listenerProxy = (IMeasurementStateChangedListenerProxy)measurementAdapter;
    ((ISsiMeasurementProxy)SsiMeasurement.access$1600(measurement)).addMeasurementStateChangedListener(listenerProxy);
  }

  @Override
  public final void detachProxy(Object measurementAdapter) {
    IMeasurementStateChangedListenerProxy listenerProxy = (IMeasurementStateChangedListenerProxy)measurementAdapter;
    // The proxy is obtained through SsiMeasurement.dispatch with the measurement as its only
    // argument, not through the accessor that attachProxy uses.
    ISsiMeasurementProxy measurementProxy = (ISsiMeasurementProxy)SsiMeasurement.dispatch(new Object[]{measurement},
        -50608109, 50608109, (int) System.currentTimeMillis());
    measurementProxy.removeMeasurementStateChangedListener(listenerProxy);
  }
}
