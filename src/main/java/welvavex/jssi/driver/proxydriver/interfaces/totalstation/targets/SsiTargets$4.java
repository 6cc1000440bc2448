/*
 * Connects application target-changed listeners to the driver's targets interface. createProxy
 * wraps each listener in an SsiTargets$4$2 adapter, attachProxy registers such a proxy with the
 * targets interface proxy, and detachProxy removes it again. The targets field is also read by
 * each adapter to reach the lock it synchronizes on during delivery.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.targets;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTargetsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITargetChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.targets.ITargetChangedListener;

final class SsiTargets$4 extends ListenerProxyMap {
    final SsiTargets targets;

    SsiTargets$4(SsiTargets ssiTargets) {
        this.targets = ssiTargets;
    }

    @Override
    public final void attachProxy(Object obj) {
        ((ISsiTargetsProxy) this.targets.ISsiInterfaceProxy()).addTargetChangedListener((ITargetChangedListenerProxy) obj);
    }

    @Override
    public final void detachProxy(Object obj) {
        ((ISsiTargetsProxy) (ISsiInterfaceProxy) SsiTargets.dispatch(new Object[]{this.targets}, 335505205, -335505205,
                (int) System.currentTimeMillis())).removeTargetChangedListener((ITargetChangedListenerProxy) obj);
    }

    @Override
    public final Object createProxy(Object obj) {
        // Passing this map as owner lets the adapter reach targets.lock when it delivers events.
        return new SsiTargets$4$2(this, (ITargetChangedListener) obj);
    }
}
