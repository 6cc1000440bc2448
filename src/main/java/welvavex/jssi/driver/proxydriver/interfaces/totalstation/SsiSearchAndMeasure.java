package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SsiInterfaceContext;
import welvavex.jssi.interfaces.totalstation.observations.ISsiSearchAndMeasure;

/**
 * Adds no members. All behavior comes from SsiMeasurement, and the type only adds
 * ISsiSearchAndMeasure.
 */
public class SsiSearchAndMeasure extends SsiMeasurement implements ISsiSearchAndMeasure {
  public SsiSearchAndMeasure(SsiInterfaceContext applicationAdapter) {
    super(applicationAdapter);
  }
}
