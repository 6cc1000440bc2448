package welvavex.jssi.interfaces.subscriptions;

import java.util.Date;

/** A subscription of the receiver: its type, its validity period and its option text. */
public interface ISubscription {
    SubscriptionType getSubscriptionType();

    Date getStart();

    Date getEnd();

    String getOption();
}
