package welvavex.jssi.interfaces.subscriptions;

/**
 * A SubscriptionType that names the interface it stands for.
 */
public final class SubscriptionTypeGeneric<T> extends SubscriptionType {
    public SubscriptionTypeGeneric(String name) {
        super(name);
    }
}
