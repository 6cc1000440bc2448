/*
 * Keeps one proxy per listener and drives the subclass hooks in a fixed order. addListener builds
 * a proxy, stores it (replacing any earlier proxy for an equal listener), detaches the replaced
 * one and then attaches the new one. removeListener detaches the stored proxy and then forgets it.
 * Both methods lock the instance, so map updates and attach/detach calls from different threads
 * don't interleave. invokeHandler is independent of the map: it calls a static two-argument method
 * that is looked up reflectively once and cached, and rethrows the underlying failure unchecked.
 */
package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.os.SystemClock;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;


public abstract class ListenerProxyMap<TListener, TListenerProxy>
{
    protected abstract TListenerProxy createProxy(TListener listener);

    protected abstract void attachProxy(TListenerProxy proxy);

    protected abstract void detachProxy(TListenerProxy proxy);

    /**
     * Keyed by listener equals/hashCode, so adding an equal listener a second time swaps its proxy
     * rather than keeping two.
     */
    private HashMap<TListener, TListenerProxy> listenerProxies;

    public ListenerProxyMap()
    {
        listenerProxies = new HashMap<TListener, TListenerProxy>();
    }

    public static void invokeHandler(Object handler, Object param)
    {
        try
        {
            // The handler method is resolved reflectively and cached
            try
            {
                Object[] args = {handler, param};
                Map cache = ReflectionCache.methodCache;
                // The first call looks the method up and stores it under this fixed key in the
                // shared cache; later calls skip the lookup.
                Object method = cache.get(-484885272);
                if (method == null)
                {
                    int offset = (byte) KeyEvent.getModifierMetaStateMask() + 8473;
                    char seed = (char) (48656 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.loadClass(offset, seed,
                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 64))
                            .getMethod("v", Object.class, Object.class);
                    cache.put(-484885272, method);
                }
                ((Method) method).invoke(null, args);
                return;
            }
            catch (Throwable e)
            {
                // Reflective invoke wraps the handler's own exception, so the cause is rethrown
                // when present; otherwise the original throwable is.
                Throwable cause = e.getCause();
                if (cause != null)
                    throw cause;
                throw e;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public final synchronized void addListener(TListener listener)
    {
        // createProxy runs before the map is touched, so if it throws, no entry is replaced and
        // nothing is attached or detached.
        TListenerProxy listenerProxy = createProxy(listener);

        TListenerProxy oldListenerProxy = listenerProxies.put(listener, listenerProxy);

        // The replaced proxy is detached before the new one is attached, so an equal listener
        // never has two proxies attached.
        if(oldListenerProxy != null)
            detachProxy(oldListenerProxy);

        attachProxy(listenerProxy);
    }

    public final synchronized void removeListener(TListener listener)
    {
        TListenerProxy listenerProxy = listenerProxies.get(listener);

        if(listenerProxy != null)
        {
            detachProxy(listenerProxy);
            // The entry is removed only after detachProxy returns; if detach throws, the mapping
            // stays. A listener that was never added is a no-op.
            listenerProxies.remove(listener);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast targets an erased type variable, so no check happens and a checked throwable
        // escapes undeclared; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
