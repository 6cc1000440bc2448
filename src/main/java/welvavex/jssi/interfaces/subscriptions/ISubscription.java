package welvavex.jssi.interfaces.subscriptions;

public interface ISubscription {
}
