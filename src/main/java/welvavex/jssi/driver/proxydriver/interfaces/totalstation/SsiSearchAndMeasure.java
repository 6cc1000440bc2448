/*
 * Search-and-measure measurement type that adds only the ISsiSearchAndMeasure interface; all
 * behaviour comes from SsiMeasurement.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.totalstation.observations.ISsiSearchAndMeasure;

public class SsiSearchAndMeasure extends SsiMeasurement implements ISsiSearchAndMeasure {
  public SsiSearchAndMeasure(SensorBase applicationAdapter) {
    super(applicationAdapter);
  }
}
