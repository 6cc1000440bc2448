/*
 * Resets RTK initialization by preparing a sensor command and then passing the sensor to
 * BlueBottleSensor.dispatch.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.rtkinitialization;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization.SsiRTKInitializationBase;

public class SsiRTKInitialization extends SsiRTKInitializationBase {
   private final BlueBottleSensor sensor;

   public SsiRTKInitialization(BlueBottleSensor sensor) {
      this.sensor = sensor;
   }

   @Override
   public void reset() {
      this.sensor.prepareCommand();
      Object[] args = new Object[1];
      // args[0] is set to the sensor while the call's arguments are evaluated, so dispatch
      // receives both the array and the sensor's identity hash.
      BlueBottleSensor.dispatch(args, -736502191, 736502191, System.identityHashCode(args[0] = this.sensor));
   }

}
