/*
 * Base for sensor interfaces. The sensor is fixed at construction, while the proxy and the
 * interface type stay null until readFromParcel(wrapper, type) stores them and then runs the
 * overridable no-argument hook.
 */
package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.SsiInterfaceType;

public abstract class SsiInterfaceBase<TSsiWrapperInterface extends ISsiInterfaceProxy> implements ISsiInterface {
    private SsiInterfaceType interfaceType;
    public TSsiWrapperInterface proxy;
    /** The sensor that offers this interface. */
    public final SensorBase sensor;

    @Override
    public final SsiInterfaceType getInterfaceType() {
        // Null until readFromParcel(wrapper, type) has run.
        return this.interfaceType;
    }

    public SsiInterfaceBase(SensorBase sensor) {
        this.sensor = sensor;
    }

    /**
     * Both fields are set before the hook, so an override can rely on them. A repeat call replaces
     * both fields and runs the hook again.
     */
    public final void readFromParcel(TSsiWrapperInterface wrapper, SsiInterfaceType ssiInterfaceType) {
        this.proxy = wrapper;
        this.interfaceType = ssiInterfaceType;
        readFromParcel();
    }

    // Hook for subclasses, called after the proxy and interface type are set.
    public void readFromParcel() {
    }
}
