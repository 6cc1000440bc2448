/*
 * Read-only view of PPM correction parameters in which each getter forwards directly to the
 * wrapped proxy held by SsiInterfaceBase, with no caching or conversion.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiPpmCorrectionParameterProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.totalstation.ISsiPpmCorrectionParameter;

public class SsiPpmCorrectionParameter extends SsiInterfaceBase<ISsiPpmCorrectionParameterProxy> implements ISsiPpmCorrectionParameter {
  /**
   * The adapter is handed to SsiInterfaceBase, which holds the proxy that the getters read.
   */
  public SsiPpmCorrectionParameter(SensorBase applicationAdapter) {
    super(applicationAdapter);
  }

  @Override
  public double getCarrierWaveLength() {
    return this.proxy.getCarrierWaveLength();
  }

  @Override
  public double getRefractiveIndex() {
    return this.proxy.getRefractiveIndex();
  }
}
