/*
 * Wraps a native serial-number record returned by Licensing.getSerialInfo, exposing its status as
 * an ITIMLicenseServiceConnector value and its serial as a string. Native memory is freed once
 * from finalize when owned. invokeKeyed is a separate static helper that resolves a static method
 * k(Object, int, int) through reflection, caches it in the shared ILicenseGroup.toStatus map and
 * calls it with the given arguments.
 */
package welvavex.licensing.v2.wrapper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import welvavex.licensing.internal.ILicenseGroup;

public class SerialInfo {
    private transient boolean owned = true;
    private transient long pointer;

    public SerialInfo(long pointer) {
        this.pointer = pointer;
    }

    private synchronized void release() {
        long pointer = this.pointer;
        if(pointer != 0L) {
            if(this.owned) {
                this.owned = false;
                WelvavexLicensingJNI.delete_SerialInfoProxy(pointer);
            }

            this.pointer = 0L;
        }

    }

    @Override
    protected void finalize() {
        this.release();
    }

    public final ITIMLicenseServiceConnector getStatus() {
        // The raw native status is converted through ITIMLicenseServiceConnector.valueOf.
        return ITIMLicenseServiceConnector.valueOf(WelvavexLicensingJNI.SerialInfoProxy_getStatus(this.pointer, this));
    }

    public final String getSerial() {
        return WelvavexLicensingJNI.SerialInfoProxy_getSerial(this.pointer, this);
    }
    /**
     * Uses a different integer key from Licensing.resolveChar, so both helpers share one map
     * without overwriting each other's cached Method. The first call builds the Class through
     * ILicenseGroup.valueOf and later calls reuse the stored Method. Any return value of k is
     * discarded.
     */
    public static void invokeKeyed(Object instance, int index1, int index2) {
        try {
            try {
                Object[] ex = new Object[]{instance, Integer.valueOf(index1), Integer.valueOf(index2)};
                Map clazzInstance = ILicenseGroup.toStatus;
                Object method = clazzInstance.get(Integer.valueOf(2027299397));
                if(method == null) {
                    // Resolve the target method once and cache it
                    Class clazz = (Class) ILicenseGroup.valueOf((char) (65207 - TextUtils.indexOf("", "", 0, 0)),
                            Gravity.getAbsoluteGravity(0, 0) + 2073,
                            51 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    method = clazz.getMethod("k", new Class[]{Object.class, Integer.TYPE, Integer.TYPE});
                    clazzInstance.put(Integer.valueOf(2027299397), method);
                }
                ((Method)method).invoke((Object)null, ex);
            } catch (Throwable e) {
                // Unwraps the InvocationTargetException that reflection adds, so callers see the
                // exception k itself threw.
                Throwable r = e.getCause();
                if(r != null) {
                    throw r;
                } else {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // Lets checked throwables escape without a throws clause.
            throw rethrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
