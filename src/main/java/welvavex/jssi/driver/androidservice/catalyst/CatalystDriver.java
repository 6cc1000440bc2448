/*
 * Defines the driver that DriverBase is built with: the constructor passes it the
 * IDriverInformation made by loadDriverInformation, and createSensor makes each new
 * BlueBottleSensor bound to this driver. loadDriverInformation resolves a no-argument declared
 * constructor once, caches it in ReflectionCache.methodCache and builds a new instance on each
 * call. The constructor's own exceptions are unwrapped and rethrown unchecked.
 */
package welvavex.jssi.driver.androidservice.catalyst;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import welvavex.jssi.drivercommon.interfaces.DriverBase;
import welvavex.jssi.interfaces.IDriverInformation;
import welvavex.jssi.interfaces.ISensor;

public class CatalystDriver extends DriverBase
{

    public CatalystDriver()
        throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        super(loadDriverInformation());
    }

    // Creates the driver information through a reflectively resolved constructor.
    private static IDriverInformation loadDriverInformation()
    {
        try
        {
            try
            {
                Map cache = ReflectionCache.methodCache;
                // Only the Constructor is cached; each driver construction still makes a new
                // IDriverInformation.
                Object constructor = cache.get(-1684327238);
                if (constructor == null)
                {
                    constructor = ((Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 63,
                            (char) (TextUtils.lastIndexOf("", '0', 0) + 1), View.resolveSize(0, 0) + 202))
                            .getDeclaredConstructor(null);
                    cache.put(-1684327238, constructor);
                }
                // Passing null as the argument array calls the constructor with no arguments.
                return (IDriverInformation) ((Constructor) constructor).newInstance(null);
            }
            catch (Throwable e)
            {
                // newInstance wraps the constructor's own exception, so that cause is thrown
                // instead when one is present.
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ISensor createSensor()
    {
        // Each call returns a separate sensor instance tied to this driver.
        return new BlueBottleSensor(this);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
