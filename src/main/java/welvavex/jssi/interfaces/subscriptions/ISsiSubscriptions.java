package welvavex.jssi.interfaces.subscriptions;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiSubscriptions extends ISsiInterface {
    Collection<SubscriptionType> listSupportedSubscriptionTypes();

    void beginGetSubscription(SubscriptionType subscriptionType, AsyncCallback<ISubscription> callback);

    ISubscription getSubscription(SubscriptionType subscriptionType);

    boolean hasSubscription(SubscriptionType subscriptionType);
}
