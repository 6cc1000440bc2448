/*
 * Handle on a native Wi-Fi encryption parameter. Callers query which encryption types are
 * supported, read and set the type and key, and ask whether the key is a factory key. Every
 * accessor passes the stored pointer to its JNI call, enums travel as integers and are rebuilt
 * with swigToEnum, and the supported-type vector is owned by its new handle. The file also holds
 * lookupChar, a static helper that loads a class through ReflectionCache, caches its method k(int)
 * in the shared method cache and invokes it, rethrowing any failure unchecked.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Map;


public class IWifiParameterEncryptionProxy extends IWifiParameterProxy {
	private long swigCPtr;

	public IWifiParameterEncryptionProxy(long cPtr, boolean cMemoryOwn) {
		// The parent gets the upcast pointer, while this class keeps the unconverted one for the
		// encryption calls.
		super(WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IWifiParameterEncryptionProxy iWifiParameterEncryptionProxy) {
		if (iWifiParameterEncryptionProxy == null) {
			return 0;
		}
		return iWifiParameterEncryptionProxy.swigCPtr;
	}

	// Resolves the target method reflectively once, caches it by key and invokes it.
	public static char lookupChar(int value) {
		try {
			try {
				// The int is boxed into the single-element argument array that Method.invoke
				// expects.
				Object[] args = {value};
				Map cache = ReflectionCache.methodCache;
				// This key differs from the one in ITiltCalibrationProxy; both use
				// ReflectionCache.methodCache, so keys must stay distinct.
				Object method = cache.get(139180330);
				if (method == null) {
					// The three loadClass arguments are computed at run time from Android API
					// calls and passed through unchanged; the result is cast to Class and searched
					// for k taking one int.
					method = ((Class) ReflectionCache.loadClass(5695 - Drawable.resolveOpacity(0, 0),
							(char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43621), 64 - Color.blue(0)))
							.getMethod("k", int.class);
					// Once stored, later calls find the Method here and skip loadClass and
					// getMethod.
					cache.put(139180330, method);
				}
				// Static call with a null receiver; the result is unboxed from Character, so a
				// null return throws NullPointerException.
				return (Character) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				// Unwraps InvocationTargetException so the caller sees the exception thrown inside
				// k; a Throwable with no cause is rethrown unchanged.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			// sneakyThrow always throws, so this throw is never reached; it lets checked
			// exceptions escape a method that declares none.
			throw sneakyThrow(thrown);
		}
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IWifiParameterEncryptionProxy(this.swigCPtr);
			}
			// Zeroing the pointer makes later calls, including the one from finalize, skip the
			// free; super.delete then lets IWifiParameterProxy release its own part.
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IWifiParameterEncryptionProxy) && ((IWifiParameterEncryptionProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public EncryptionTypeProxy getEncryptionType() {
		return EncryptionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_getEncryptionType(this.swigCPtr, this));
	}

	public boolean getIsFactoryKey() {
		// Reads the flag from the native object on each call; nothing is cached in Java.
		return WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_getIsFactoryKey(this.swigCPtr, this);
	}

	public String getKey() {
		// Each call fetches the key from the native object again as a new Java String.
		return WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_getKey(this.swigCPtr, this);
	}

	public WifiParameterTypeProxy getParameterType() {
		return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_getParameterType(this.swigCPtr, this));
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean isSupported(EncryptionTypeProxy encryptionTypeProxy) {
		// A null type throws NullPointerException from swigValue before the native call.
		return WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_isSupported(this.swigCPtr, this, encryptionTypeProxy.swigValue());
	}

	public EncryptionTypeVector listSupportedEncryptionType() {
		// The returned vector handle owns the native vector it wraps.
		return new EncryptionTypeVector(WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_listSupportedEncryptionType(this.swigCPtr, this), true);
	}

	public void setEncryptionType(EncryptionTypeProxy encryptionTypeProxy) {
		// Passes the enum's integer value; nothing in Java checks it against
		// listSupportedEncryptionType.
		WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_setEncryptionType(this.swigCPtr, this, encryptionTypeProxy.swigValue());
	}

	public void setKey(String key) {
		// The key string goes straight to native code with no length or content checks in Java.
		WelvavexSsiCommonJNI.IWifiParameterEncryptionProxy_setKey(this.swigCPtr, this, key);
	}

	/**
	 * The cast to T is unchecked and erased, so the Throwable is rethrown as is; the
	 * RuntimeException return type allows the throw sneakyThrow(...) form at call sites.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
