package welvavex.jssi.driver.proxydriver.interfaces.totalstation.horizontalangleadjustment;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiHorizontalAngleAdjustmentProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.totalstation.horizontalangleadjustment.ISsiHorizontalAngleAdjustment;

/// <summary>
/// SSI interface ISsiHorizontalAngleAdjustment : Interface to change the horizontal angle offset.
/// </summary>
public class SsiHorizontalAngleAdjustment extends
        SsiInterfaceBase<ISsiHorizontalAngleAdjustmentProxy> implements ISsiHorizontalAngleAdjustment {

    public SsiHorizontalAngleAdjustment(SensorBase parcel) {
        super(parcel);
    }

    /**
     * Get the horizontal angle offset.
     *
     * @return the horizontal angle offset.
     */
    @Override
    public double GetHorizontalAngleOffset() {
        // Nothing is cached in this class; every read and write goes straight to the proxy from
        // the base class.
        return this.proxy.getHorizontalAngleOffset();
    }

    /**
     * Set a horizontal angle offset.
     *
     * @param offset - the new horizontal angle offset.
     */
    @Override
    public void SetHorizontalAngleOffset(double offset) {
        // The offset is passed on unchanged, with no range check or unit conversion here.
        this.proxy.setHorizontalAngleOffset(offset);
    }
}
