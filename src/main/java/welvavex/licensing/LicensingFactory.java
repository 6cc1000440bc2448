/*
 * Creates the licensing objects for the v1, TIM and v2 interfaces. For each one it looks up a
 * class through ClassRegistry or ClassDirectory, keeps that class's constructor in the registry's
 * shared cache map, and builds the instance reflectively. The v1 and v2 objects receive the app's
 * external files path and, on API 29 and later, the Android ID; the TIM connector receives the
 * Context itself. createV2Licensing first makes sure loadNativeLib has run on the main thread, and
 * returns null if the library failed to load.
 */
package welvavex.licensing;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.Semaphore;

import welvavex.licensing.internal.ClassDirectory;
import welvavex.licensing.internal.ClassRegistry;
import welvavex.licensing.v1.ILicensing;
import welvavex.licensing.v1.ITIMLicenseServiceConnector;

public final class LicensingFactory {
	/**
	 * Set only by loadNativeLib after a successful load; once it is true, createV2Licensing skips
	 * loading.
	 */
	private static boolean nativeLoaded = false;
	/**
	 * Lets a background caller of createV2Licensing wait for the load task it posts to the main
	 * thread, which releases a permit when it finishes.
	 */
	static Semaphore loadSignal = new Semaphore(1);

	public static ILicensing createV1Licensing(Context context) {
		try {
			// A null context turns both constructor arguments into empty strings.
			String appRootPath = context != null ? context.getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath() : "";
			// The Android ID is read only on API 29 and later; older versions and a null context
			// pass an empty string.
			String and_id = context != null && Build.VERSION.SDK_INT >= 29 ? Settings.Secure
					.getString(context.getContentResolver(), "android_id") : "";
			try {
				Object[] args = { appRootPath, and_id };
				// The implementation class is resolved at run time; its constructor is cached.
				Map cache = ClassRegistry.cache;
				// After the first call the cached constructor is reused, so the class lookup runs
				// only once per key in the shared map.
				Object constructor = cache.get(1446188227);
				if (constructor == null) {
					constructor = ((Class) ClassRegistry.loadClass(42 - Color.green(0),
							android.os.Process.getGidForName("") + 42,
							(char) (KeyEvent.normalizeMetaState(0) + 30548)))
							.getDeclaredConstructor(String.class, String.class);
					cache.put(1446188227, constructor);
				}
				return (ILicensing) ((Constructor) constructor).newInstance(args);
			} catch (Throwable e) {
				// Reflection wraps constructor exceptions in InvocationTargetException, so the
				// wrapped cause is rethrown to give callers the implementation's own exception; a
				// throwable with no cause is rethrown unchanged.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			// sneakyThrow rethrows checked throwables unchecked, which is why this method declares
			// no throws clause.
			throw sneakyThrow(t);
		}
	}

	public static ITIMLicenseServiceConnector createV1TIMLicensing(
			Context context) throws Exception {
		try {
			try {
				Object[] args = { context };
				Map cache = ClassRegistry.cache;
				// The TIM connector's constructor is cached under its own key in the same
				// ClassRegistry map.
				Object constructor = cache.get(603966473);
				if (constructor == null) {
					long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					constructor = ((Class) ClassRegistry.loadClass((globalActionKeyTimeout < 0L ? -1
							: globalActionKeyTimeout == 0L ? 0 : 1) + 44,
							(ViewConfiguration.getFadingEdgeLength() >> 16) + 330,
							(char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 52495)))
							.getDeclaredConstructor(Context.class);
					cache.put(603966473, constructor);
				}
				return (ITIMLicenseServiceConnector) ((Constructor) constructor).newInstance(args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static welvavex.licensing.v2.ILicensing createV2Licensing(Context context) {
		try {
			// The native library is loaded on the main thread; other threads wait for it.
			if (!nativeLoaded) {
				// On the main thread the library is loaded directly, because a task posted to this
				// thread could not run while this call blocks it.
				if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
					loadNativeLib();
				} else {
					// Drained first so that a permit left over, such as the initial one, cannot
					// let acquire return before the posted load has run.
					loadSignal.drainPermits();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							loadNativeLib();
							loadSignal.release();
						}
					});
					try {
						// Blocks until the posted task releases; an interrupt ends the wait early
						// and falls through to the nativeLoaded check.
						loadSignal.acquire();
					} catch (InterruptedException e) {
					}
				}
			}
			// Still false if the library could not be linked or the wait ended early, so no v2
			// instance is created.
			if (!nativeLoaded) {
				return null;
			}

			String appRootPath = context != null ? context.getApplicationContext()
					.getExternalFilesDir(null).getAbsolutePath() : "";
			String and_id = context != null && Build.VERSION.SDK_INT >= 29 ? Settings.Secure
					.getString(context.getContentResolver(), "android_id") : "";
			try {
				Object[] args = { appRootPath, and_id };
				// v2 uses ClassDirectory's cache and loader, not ClassRegistry's.
				Map cache = ClassDirectory.cache;
				Object constructor = cache.get(742867128);
				if (constructor == null) {
					char c = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 26103);
					float maxVolume = AudioTrack.getMaxVolume();
					constructor = ((Class) ClassDirectory.loadClass(c,
							(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1521,
							KeyEvent.keyCodeFromString("") + 43))
							.getDeclaredConstructor(String.class, String.class);
					cache.put(742867128, constructor);
				}
				return (welvavex.licensing.v2.ILicensing) ((Constructor) constructor).newInstance(args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static String getVersion() {
		return "v3.00";
	}

	static void loadNativeLib() {
		try {
			// On UnsatisfiedLinkError nativeLoaded stays false, so each later createV2Licensing
			// call tries the load again.
			System.loadLibrary("Welvavex.Licensing.CSWrapped");
			nativeLoaded = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}

	/**
	 * The cast to T is unchecked under erasure, so any throwable propagates as it is; the return
	 * type only lets callers write throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
