/*
 * Implements the ListenerProxyMap hooks for one SsiServo: createProxy wraps a client listener in a
 * TurnToStateChangedListenerProxy, attachProxy registers that proxy on the servo's wrapped
 * ISsiServoProxy, and detachProxy unregisters it. Both registration hooks reach the wrapped proxy
 * through SsiServo's static accessors.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servo;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToStateChangedListener;

/**
 * Bridges turn-to state listeners to the wrapped servo proxy.
 */
final class TurnToStateChangedListenerProxyMap
        extends ListenerProxyMap {
    /**
     * Initializes a new TurnToStateChangedListenerProxyMap.
     */
    TurnToStateChangedListenerProxyMap(SsiServo servo) {
        this.servo = servo;
    }

    @Override
    public final Object createProxy(Object var0) {
        // The cast requires an ITurnToStateChangedListener; any other type throws
        // ClassCastException.
        return new TurnToStateChangedListenerProxy(this, (ITurnToStateChangedListener) var0);
    }

    @Override
    public final void detachProxy(Object bridge) {
        ((ISsiServoProxy) SsiServo.getInterfaceProxy(servo)).removeTurnToStateChangedListener((ITurnToStateChangedListenerProxy) bridge);
    }

    /**
     * resolveInterfaceProxy reads only the servo in args[0], so the seed values and timestamp
     * passed here do not change which proxy is returned.
     */
    @Override
    public final void attachProxy(Object bridge) {
        ((ISsiServoProxy) SsiServo.resolveInterfaceProxy(new Object[]{servo}, 1801681978, -1801681978,
                (int) System.currentTimeMillis())).addTurnToStateChangedListener((ITurnToStateChangedListenerProxy) bridge);
    }

    /**
     * The servo whose proxy receives registrations and whose listenerBridge is locked during event
     * delivery.
     */
    final SsiServo servo;
}
