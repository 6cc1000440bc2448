package welvavex.jssi.interfaces.subscriptions;

import java.util.Date;

public interface ISubscription {

  SubscriptionType getSubscriptionType();

  Date getStart();

  Date getEnd();

  String getOption();
}
