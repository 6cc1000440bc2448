package events;

/**
 * Base of the events posted on the EventBus. Each event is stamped with System.nanoTime when it
 * is made, so a subscriber can skip a (sticky) event older than its last refresh.
 */
public class BaseEvent {

    private final long createdNanos = System.nanoTime();

    /**
     * Strictly later: an event stamped at exactly the given time returns false.
     */
    public boolean isNewerThan(long nanos) {
        return createdNanos > nanos;
    }

    /**
     * Strictly later: an event stamped at exactly the given time returns false.
     */
    public boolean isModifiedAfter(long nanos) {
        return createdNanos > nanos;
    }
}
