/*
 * Event that pairs a sensor with the exception it reported; the sensor is also the EventObject
 * source, so getSource and getSensor return the same object.
 */
package welvavex.jssi.interfaces;

import java.util.EventObject;

public class SensorErrorEvent extends EventObject {
    private static final long serialVersionUID = 1;
    private Exception _exception;
    private ISensor _sensor;

    public SensorErrorEvent(ISensor sensor, Exception exception) {
        // EventObject rejects a null source with IllegalArgumentException, so a sensor is
        // required.
        super(sensor);
        this._sensor = sensor;
        this._exception = exception;
    }

    public Exception getException() {
        return this._exception;
    }

    public ISensor getSensor() {
        return this._sensor;
    }
}
