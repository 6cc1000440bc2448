package events;

import com.welvavex.common.model.location.Device;
import com.welvavex.tpsdk.TPSDKManager;

/**
 * A receiver connected, failed to connect or disconnected.
 */
public class DeviceConnectionEvent extends BaseEvent {

    /** The device; null when no Bluetooth device was recorded. */
    public final Device device;
    public final TPSDKManager.Status status;
    /** True when the connection was started automatically rather than by the user. */
    public final boolean auto;
    public final int autoConnectAttemptCount;

    public DeviceConnectionEvent(Device device, TPSDKManager.Status status, boolean auto,
                                 int autoConnectAttemptCount) {
        this.device = device;
        this.status = status;
        this.auto = auto;
        this.autoConnectAttemptCount = autoConnectAttemptCount;
    }

    @Override
    public String toString() {
        return "DeviceConnectionEvent{" + "device=" + device + ", status=" + status + ", auto=" + auto
                + ", autoConnectAttemptCount=" + autoConnectAttemptCount + '}';
    }
}
