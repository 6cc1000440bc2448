package welvavex.jssi.driver.proxydriver.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, for each native listener proxy handed in, the public-API listener created for it, so the
 * proxy given to removeListener (an equal proxy over the same native listener) detaches the same
 * listener that addListener attached.
 */
public abstract class ListenerMapping<TProxy, TListener> {
    private final Map<TProxy, TListener> listeners = new HashMap<>();

    public abstract void attach(TListener listener);

    public abstract TListener createListener(TProxy proxy);

    public abstract void detach(TListener listener);

    public final synchronized void addListener(TProxy proxy) {
        TListener listener = createListener(proxy);
        listeners.put(proxy, listener);
        attach(listener);
    }

    public final synchronized void removeListener(TProxy proxy) {
        TListener listener = listeners.remove(proxy);
        if (listener != null) {
            detach(listener);
        }
    }
}
