/*
 * Puts the public RTX quick start interface on top of the driver-side ISsiRTXQuickStartProxy held
 * in the inherited proxy field. Driver states are turned into public states through stateMapping,
 * and listeners are wrapped and registered through stateListenerAdapter. Each begin method runs
 * its blocking counterpart inside an AsyncTask and reports to the given callback.
 * completeInitialization and initRTXReferencePosition lock this instance, so those two driver
 * calls never overlap. getCurrentState and the listener methods do not take that lock.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtxquickstart;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.CoordinatesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTXInitializationStateListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiRTXQuickStartProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.RTXInitializationStateProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.rtxquickstart.IRTXInitializationStateListener;
import welvavex.jssi.interfaces.gnss.rtxquickstart.ISsiRTXQuickStart;
import welvavex.jssi.interfaces.gnss.rtxquickstart.RTXInitializationState;

/**
 * SsiRTXQuickStart is the implementation of the Rtx Quick Start interface.
 * 
 */
public class SsiRTXQuickStart extends SsiInterfaceBase<ISsiRTXQuickStartProxy> implements ISsiRTXQuickStart {

  /**
   * This table pairs each of the four public states with one driver state, and getCurrentState and
   * the listener proxy both look states up in it.
   */
  static final MappingTable<RTXInitializationState, RTXInitializationStateProxy> stateMapping;

  static {
    stateMapping = new MappingTable<RTXInitializationState, RTXInitializationStateProxy>() {
      @Override
      public final void fill() {
        add(RTXInitializationState.Initializable, RTXInitializationStateProxy.RIS_Initializable);
        add(RTXInitializationState.Initialized, RTXInitializationStateProxy.RIS_Initialized);
        add(RTXInitializationState.Initializing, RTXInitializationStateProxy.RIS_Initializing);
        add(RTXInitializationState.NotInitializable, RTXInitializationStateProxy.RIS_NotInitializable);
      }
    };
  }

  /**
   * The map is built with this instance so its proxies can reach proxy for registration and use
   * this field as their delivery lock.
   */
  ListenerProxyMap<IRTXInitializationStateListener, IRTXInitializationStateListenerProxy> stateListenerAdapter = new RTXInitializationStateListenerProxyMap(this);

  /**
   * Constructs an SsiRTXQuickStart.
   * 
   * @param driverProxy driver proxy which is to be used for calls
   */
  public SsiRTXQuickStart(final SensorBase driverProxy) {
    super(driverProxy);
  }

  @Override
  public void addRTXInitializationStateListener(IRTXInitializationStateListener listener) {
    stateListenerAdapter.addListener(listener);
  }

  @Override
  public void beginCompleteInitialization(AsyncCallback<Void> callback) {
    // The null passed here becomes the unused argument of doWork, and any exception from
    // completeInitialization is left to AsyncTask to report to the callback.
    new AsyncTask<Void, Void>(callback, null) {

      @Override
      public Void doWork(Void dummy) {
        completeInitialization();
        return null;
      }
    }.start();
  }

  @Override
  public void beginInitRTXReferencePosition(Coordinates referenceLocation, AsyncCallback<Void> callback) {
    // The reference location given here is handed to doWork as its input, so it is read when the
    // task runs rather than when this method returns.
    new AsyncTask<Coordinates, Void>(callback, referenceLocation) {

      @Override
      public Void doWork(Coordinates referenceLocation) {
        initRTXReferencePosition(referenceLocation);
        return null;
      }
    }.start();
  }

  @Override
  public synchronized void completeInitialization() {
    proxy.completeInitialization();
  }

  @Override
  public RTXInitializationState getCurrentState() {
    return stateMapping
        .mapValueToKey(proxy.getCurrentState());
  }

  @Override
  public synchronized void initRTXReferencePosition(Coordinates referenceLocation) {
    // Latitude, longitude and height are copied into a new driver CoordinatesProxy, and a null
    // referenceLocation throws before the driver is called.
    CoordinatesProxy coordinatesProxy = new CoordinatesProxy(referenceLocation.getLatitude(),
            referenceLocation.getLongitude(), referenceLocation.getHeight());
    proxy.initRTXReferencePosition(coordinatesProxy);
  }

  @Override
  public void removeRTXInitializationStateListener(IRTXInitializationStateListener listener) {
    stateListenerAdapter.removeListener(listener);
  }
}
