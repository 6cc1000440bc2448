/*
 * Wraps a native data-update object through a long handle. The object is built from an observation
 * container, and getObservationContainer hands that container back as a non-owning proxy. A
 * separate static helper forwards two arguments to a static method found by reflection.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class DataUpdateProxy {
    /**
     * Looks up the two-Object method once, caches it under a fixed key in methodCache, and calls
     * it with a null receiver.
     */
    public static void invokeReflective(Object arg0, Object arg1) {
        try {
            try {
                Object[] args = {arg0, arg1};
                Map methodCache = ReflectionCache.methodCache;
                Object method = methodCache.get(-1965497101);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1270,
                            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            92 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                            .getMethod("", Object.class, Object.class);
                    methodCache.put(-1965497101, method);
                }
                ((Method) method).invoke(null, args);
                return;
            } catch (Throwable e) {
                // Rethrows the wrapped cause when present, so callers see the invoked method's own
                // exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }
    /**
     * Native handle; 0 after delete.
     */
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected DataUpdateProxy(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(DataUpdateProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public TSObservationContainerProxy getObservationContainer() {
        // Built with ownership false, so deleting the returned proxy never frees the native
        // container.
        return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.DataUpdateProxy_getObservationContainer(swigCPtr, this), false);
    }

    /**
     * Frees the native object only while it is owned, then zeroes the handle so repeated calls and
     * finalize are harmless.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_DataUpdateProxy(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public DataUpdateProxy(TSObservationContainerProxy observationContainer) {
        // Passes both the container's handle (0 for null) and the Java object itself to the native
        // constructor; the new object owns its native memory.
        this(WelvavexSsiTotalStationJNI.new_DataUpdateProxy(TSObservationContainerProxy.getCPtr(observationContainer), observationContainer), true);
    }

    @Override
    protected void finalize() {
        delete();
    }

    // Proper equals() and hashCode() methods
    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both follow the native handle, so distinct wrappers of one native
        // object compare equal.
        return o instanceof DataUpdateProxy && ((DataUpdateProxy) o).swigCPtr == swigCPtr;
    }

    @Override
    public int hashCode() {
        return (int) swigCPtr;
    }

    /**
     * Lets the reflective helper rethrow checked exceptions without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
