package events;

/**
 * Result of the receiver licence check.
 */
public class TPSDKLicensingEvent extends BaseEvent {

    private final boolean successful;

    public TPSDKLicensingEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
