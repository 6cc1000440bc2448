/*
 * Base class for drivers. It holds the driver information passed to the constructor, plus an
 * application id and a license that are set from outside. createSensor asks the subclass's
 * createSensorImpl for a new sensor, links that sensor back to this driver, and then records it in
 * the driver's own sensor list.
 */
package welvavex.jssi.drivercommon.interfaces;

import java.util.ArrayList;
import java.util.List;

import welvavex.jssi.interfaces.IApplicationLicense;
import welvavex.jssi.interfaces.IDriver;
import welvavex.jssi.interfaces.IDriverInformation;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiException;

public abstract class DriverBase implements IDriver {
    private String applicationId;
    private IApplicationLicense license;
    private final List<ISensor> sensors = new ArrayList<ISensor>();
    private IDriverInformation driverInformation;

    public DriverBase(IDriverInformation driverInformation) {
        this.driverInformation = driverInformation;
    }

    //#region public override IDriverInformation Information
    public IDriverInformation getInformation() {
        return driverInformation;
    }
    //#endregion

    //#region public override ISensor CreateSensor()
    
    public ISensor createSensor() throws SsiException {       
        // The result must be a SensorBase subclass, because the next statement casts it so it can
        // set the back-reference. Any other ISensor makes that cast throw ClassCastException
        // before the sensor is recorded.
        ISensor sensor = createSensorImpl();
        ((SensorBase) sensor).setDriver(this);
        // A sensor is added only after both creation and linking succeed, so an exception from
        // either step leaves the list unchanged.
        sensors.add(sensor);
        return sensor;
    }
    //#endregion

    //#region protected abstract ISensor CreateSensorImpl()
    
    protected abstract ISensor createSensorImpl() throws SsiException;
    //#endregion

    //#region public IApplicationLicense License
    public IApplicationLicense getLicense() {
        return license;
    }

    public final void setLicense(IApplicationLicense value) {
        license = value;
    }
    //#endregion

    //#region public String ApplicationId
    public final String getApplicationId() {
        return applicationId;
    }

    public final void setApplicationId(String value) {
        applicationId = value;
    }
    //#endregion	
}
