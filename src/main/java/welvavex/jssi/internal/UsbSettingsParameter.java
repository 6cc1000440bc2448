/*
 * Presents USB settings (vendor id, product id, communicator) over a connection-parameter proxy.
 * The id getters and setters go straight to the proxy's USB settings view, obtained through
 * IConnectionParameterProxy.getUSBSettings. The communicator is kept here and also handed to the
 * proxy, wrapped in a CommunicatorWrapper.
 */
package welvavex.jssi.internal;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameterUSBSettings;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class UsbSettingsParameter extends ConnectionParameterBase implements IConnectionParameterUSBSettings {
    private ICommunicatorProxy communicatorProxy;
    private ICommunicator communicator;

    public UsbSettingsParameter(IConnectionParameterProxy proxy) {
        super(proxy, ConnectionParameterType.USBSettings);
    }

    @Override
    public final ICommunicator getCommunicator() {
        return this.communicator;
    }

    @Override
    public final int getProductId() {
        return IConnectionParameterProxy.getUSBSettings(getParameterProxy()).getProductId();
    }

    @Override
    public final int getVendorId() {
        return IConnectionParameterProxy.getUSBSettings(getParameterProxy()).getVendorId();
    }

    @Override
    public final void setCommunicator(ICommunicator communicator) {
        this.communicator = communicator;
        // The communicator is wrapped before it is passed to the proxy, while getCommunicator
        // returns the unwrapped one stored above; the two fields stay paired only when both are
        // changed through this setter.
        this.communicatorProxy = new CommunicatorWrapper(this.communicator);
        IConnectionParameterProxy.getUSBSettings(getParameterProxy()).setCommunicator(this.communicatorProxy);
    }

    @Override
    public final void setProductId(int productId) {
        IConnectionParameterProxy.getUSBSettings(getParameterProxy()).setProductId(productId);
    }

    @Override
    public final void setVendorId(int vendorId) {
        IConnectionParameterProxy.getUSBSettings(getParameterProxy()).setVendorId(vendorId);
    }
}
