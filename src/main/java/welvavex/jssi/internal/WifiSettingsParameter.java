/*
 * Presents Wi-Fi settings (IPv4 address, TCP/IP port, communicator) over a connection-parameter
 * proxy. The address and port are read and written through the proxy's Wi-Fi settings view. The
 * communicator is kept here and also set on the proxy, wrapped in a CommunicatorWrapper. A static
 * helper calls a reflectively loaded method that takes three longs, caches that Method in
 * ReflectionCache.methodCache, and rethrows any failure unchecked.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.text.AndroidCharacter;
import android.view.Gravity;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.jssi.connection.ConnectionParameterType;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionParameterWifiSettings;
import welvavex.jssi.driver.proxydriver.wrapped.ICommunicatorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IConnectionParameterProxy;

public final class WifiSettingsParameter extends ConnectionParameterBase implements IConnectionParameterWifiSettings {
    private ICommunicator communicator;
    private ICommunicatorProxy communicatorProxy;

    public WifiSettingsParameter(IConnectionParameterProxy proxy) {
        super(proxy, ConnectionParameterType.WifiSettings);
    }

    @Override
    public final ICommunicator getCommunicator() {
        return this.communicator;
    }

    @Override
    public final String getIPV4Address() {
        return IConnectionParameterProxy.getWifiSettings(getParameterProxy()).getIPV4Address();
    }

    @Override
    public final int getTCPIPPort() {
        return IConnectionParameterProxy.getWifiSettings(getParameterProxy()).getTCPIPPort();
    }

    @Override
    public final void setCommunicator(ICommunicator communicator) {
        this.communicator = communicator;
        // As in the USB variant, the proxy gets a wrapper while getCommunicator returns the raw
        // communicator stored on the line above.
        this.communicatorProxy = new CommunicatorWrapper(this.communicator);
        IConnectionParameterProxy.getWifiSettings(getParameterProxy()).setCommunicator(this.communicatorProxy);
    }

    @Override
    public final void setIPV4Address(String address) {
        IConnectionParameterProxy.getWifiSettings(getParameterProxy()).setIPV4Address(address);
    }

    @Override
    public final void setTCPIPPort(int port) {
        IConnectionParameterProxy.getWifiSettings(getParameterProxy()).setTCPIPPort(port);
    }

    // Calls a reflectively loaded helper (cached by key) and returns its char result.
    public static char invokeCharHelper(long first, long second, long third) {
        try {
            try {
                // Arguments are boxed to Long in order, matching the three long parameter types
                // requested below; Method.invoke unboxes them again.
                Object[] args = new Object[3];
                args[2] = third;
                args[1] = second;
                args[0] = first;
                Map methodCache = ReflectionCache.methodCache;
                // The Method is resolved only on a cache miss; the class is then loaded, the
                // method looked up and stored under the same key, and later calls skip reflection
                // lookup.
                Object method = methodCache.get(-906446429);
                if (method == null) {
                    Class helperClass = (Class) ReflectionCache.loadClass(1030
                            - Gravity.getAbsoluteGravity(0, 0), (char) (AndroidCharacter.getMirror('0') - 48),
                            View.resolveSize(0, 0) + 77);
                    Class[] parameterTypes = new Class[3];
                    Class<Long> longType = long.class;
                    parameterTypes[0] = longType;
                    parameterTypes[1] = longType;
                    parameterTypes[2] = longType;
                    method = helperClass.getMethod("", parameterTypes);
                    methodCache.put(-906446429, method);
                }
                // The boxed result is cast to Character and unboxed, so a null result would throw
                // NullPointerException here.
                return (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // Method.invoke reports an exception thrown inside the helper as an
                // InvocationTargetException whose cause is the real error, so the cause is
                // rethrown whenever there is one.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws the Throwable unchanged without declaring it: the unchecked cast to T is erased, and
     * the RuntimeException return type lets the caller use throw to mark the method's end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
