/*
 * Two static helpers that share no state: a Feistel block routine over two 32-bit halves, with
 * round keys and four 256-entry S-box rows supplied by the caller, and a reflective call to a
 * cached static method.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;


public final class CipherUtil {

	public static void cryptBlock(int v0, int v1, boolean encrypt, int rounds, int[] key, int[][] sBox, int[] dest) {
		// Decryption reverses key in place and restores it at the end, mirroring encryption when
		// key.length is rounds + 2; concurrent callers must not share the array.
		if (!encrypt) {
			reverseWords(key);
		}
		int tempIdx = 0;
		while (tempIdx < rounds) {
			int prevV0 = v0;
			prevV0 ^= key[tempIdx];
			v0 = v1
					^ (sBox[0][prevV0 >>> 24] + sBox[1][(prevV0 >>> 16) & 0xff] ^ sBox[2][(prevV0 >>> 8) & 0xff])
					+ sBox[3][prevV0 & 0xff];
			v1 = prevV0;
			tempIdx++;
		}
		v0 = v0 ^ key[key.length - 2];
		v1 = v1 ^ key[key.length - 1];
		if (!encrypt) {
			reverseWords(key);
		}
		dest[0] = v1;
		dest[1] = v0;
	}

	private static void reverseWords(int[] array) {
		for (int idx = 0; idx < array.length / 2; ++idx) {
			int temp = array[idx]; // store the first value
			array[idx] = array[array.length - idx - 1];
			array[array.length - idx - 1] = temp;
		}
	}

	public static void invokeProxyMethod(Object arg1, Object arg2) {
		try {
			try {
				Object[] args = { arg1, arg2 };
				Map cache = ReflectionCache.methodCache;
				// The Method is cached under a fixed key, so the class lookup runs only while the
				// cache lacks it.
				Object method = cache.get(-118325448);
				if (method == null) {
					int idx = View.resolveSize(0, 0);
					int val = 825 - idx;
					double factor = CdmaCellLocation.convertQuartSecToDecDegrees(0);
					boolean flag = factor > 0.0D;
					char c = (char) (flag ? 1 : (factor == 0.0D ? 0 : -1));
					int len = TextUtils.getOffsetBefore("", 0);
					int code = len + 68;
					Class clazz = (Class) ReflectionCache.loadClass(val, c, code);
					Method m = clazz.getMethod("F", new Class[] { Object.class, Object.class });
					method = m;
					cache.put(-118325448, method);
				}
				Method m = (Method) method;
				m.invoke(null, args);
			} catch (Throwable e) {
				// invoke wraps the target's exception, so its cause is rethrown in its place;
				// sneakyThrow lets checked exceptions pass without a throws clause.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				} else {
					throw e;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
