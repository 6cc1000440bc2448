/*
 * Wraps a native positioning interface reached from a sensor proxy through getSsiPositioning.
 * Callers list and test parameter types, create parameters, and start or stop positioning with a
 * settings proxy. They register position and streaming-state listeners and read the current
 * streaming state. Each call forwards the held pointer swigCPtr and this proxy to
 * WelvavexSsiGnssJNI, and delete frees native memory only when the proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;

public class ISsiPositioningProxy extends ISsiInterfaceProxy  {
  private long swigCPtr;

  /**
   * The base class keeps the upcast pointer; swigCPtr keeps the original for the positioning calls
   * below.
   */
  protected ISsiPositioningProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiPositioningProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

	protected static long getCPtr(ISsiPositioningProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

	public static ISsiPositioningProxy getSsiPositioning(ISsiInterfaceProxy sensor) 
  {
		long cPtr = WelvavexSsiGnssJNI.ISsiPositioningProxy_getSsiPositioning(ISsiInterfaceProxy.getCPtr(sensor), sensor);
		// A zero pointer means the sensor lacks this interface and gives null; a non-zero one is
		// wrapped without ownership, so delete leaves the sensor's object alone.
		return (cPtr == 0) ? null : new ISsiPositioningProxy(cPtr, false);
  }

  public PositioningParameterTypeVector listSupportedPositioningParameterTypes() 
  {
    return new PositioningParameterTypeVector(WelvavexSsiGnssJNI.ISsiPositioningProxy_listSupportedPositioningParameterTypes(swigCPtr, this), true);
  }

  public boolean isSupported(PositioningParameterTypeProxy type) 
  {
    // The enum is passed as its integer value, so a null type throws NullPointerException before
    // any native call.
    return WelvavexSsiGnssJNI.ISsiPositioningProxy_isSupported(swigCPtr, this, type.swigValue());
  }

  public IPositioningParameterProxy createPositioningParameter(PositioningParameterTypeProxy type) 
  {
    long cPtr = WelvavexSsiGnssJNI.ISsiPositioningProxy_createPositioningParameter(swigCPtr, this, type.swigValue());
    // The returned parameter proxy owns its native object and frees it on delete.
    return (cPtr == 0) ? null : new IPositioningParameterProxy(cPtr, true);
  }

  public void startPositioning(PositioningSettingsProxy settings) {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_startPositioning(swigCPtr, this, PositioningSettingsProxy.getCPtr(settings), settings);
  }

  public void stopPositioning() {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_stopPositioning(swigCPtr, this);
  }

  public void addPositionListener(IPositionListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_addPositionListener(swigCPtr, this, IPositionListenerProxy.getCPtr(l), l);
  }

  public void removePositionListener(IPositionListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_removePositionListener(swigCPtr, this, IPositionListenerProxy.getCPtr(l), l);
  }

  public void addStreamingStateChangedListener(IStreamingStateChangedListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_addStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(l), l);
  }

  public void removeStreamingStateChangedListener(IStreamingStateChangedListenerProxy l) 
  {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_removeStreamingStateChangedListener(swigCPtr, this, IStreamingStateChangedListenerProxy.getCPtr(l), l);
  }

  public StreamingStateProxy getStreamingState() {
    // The native call returns an integer that is turned back into a StreamingStateProxy constant.
    return StreamingStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiPositioningProxy_getStreamingState(swigCPtr, this));
  }

  /**
   * Two proxies are equal when they hold the same native pointer; hashCode truncates that pointer,
   * so equal proxies hash alike.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ISsiPositioningProxy) && ((ISsiPositioningProxy) obj).swigCPtr == this.swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native delete and the pointer zeroed after, so repeated calls
   * free nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiPositioningProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
