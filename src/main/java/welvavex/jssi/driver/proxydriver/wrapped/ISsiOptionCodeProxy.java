/*
 * Wraps a native option-code object behind a Java handle whose stored pointer is passed to each
 * JNI call. getSsiOptionCode turns a generic interface handle into this type without taking
 * ownership. installOptionCode forwards a string to the native object. delete frees the native
 * object only when this handle owns it, then hands control to the parent's delete. Equality and
 * hashing go by the raw pointer, so two handles over the same native object compare equal.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiOptionCodeProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiOptionCodeProxy(long cPtr, boolean cMemoryOwn) {
		// The parent receives the pointer as converted by the upcast call, while this class keeps
		// the unconverted pointer for its own JNI calls.
		super(WelvavexSsiCommonJNI.ISsiOptionCodeProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiOptionCodeProxy iSsiOptionCodeProxy) {
		if (iSsiOptionCodeProxy == null) {
			return 0;
		}
		return iSsiOptionCodeProxy.swigCPtr;
	}

	public static ISsiOptionCodeProxy getSsiOptionCode(ISsiInterfaceProxy iSsiInterfaceProxy) {
		// A zero pointer from the native lookup is turned into null rather than into a handle.
		long cPtr = WelvavexSsiCommonJNI.ISsiOptionCodeProxy_getSsiOptionCode(ISsiInterfaceProxy.getCPtr(iSsiInterfaceProxy), iSsiInterfaceProxy);
		if (cPtr == 0) {
			return null;
		}
		// false means the returned handle only borrows the native object, so its delete or
		// finalize never frees it.
		return new ISsiOptionCodeProxy(cPtr, false);
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiOptionCodeProxy(this.swigCPtr);
			}
			// Zeroing the pointer makes any later delete call, including the one from finalize,
			// skip the free.
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiOptionCodeProxy) && ((ISsiOptionCodeProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		// Truncates the 64-bit pointer to its low 32 bits; equal handles always share this value.
		return (int) this.swigCPtr;
	}

	public void installOptionCode(String optionCode) {
		WelvavexSsiCommonJNI.ISsiOptionCodeProxy_installOptionCode(this.swigCPtr, this, optionCode);
	}
}
