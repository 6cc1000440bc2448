/*
 * Wraps a native subscription record and reads its type, option string, and start and end values
 * through JNI on each call. Unlike the subclassed handles here it has no base class, so it keeps
 * its own ownership flag. delete frees the native object only when that flag is set, and zeroes
 * the pointer either way.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISubscriptionProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ISubscriptionProxy(long cPtr, boolean cMemoryOwn) {
		// The flag decides whether delete or finalize frees the native object; pass false for
		// objects owned elsewhere.
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISubscriptionProxy iSubscriptionProxy) {
		if (iSubscriptionProxy == null) {
			return 0;
		}
		return iSubscriptionProxy.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISubscriptionProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISubscriptionProxy) && ((ISubscriptionProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public long getEnd() {
		// Start and end come back as raw long values with no conversion in Java.
		return WelvavexSsiCommonJNI.ISubscriptionProxy_getEnd(this.swigCPtr, this);
	}

	public String getOption() {
		return WelvavexSsiCommonJNI.ISubscriptionProxy_getOption(this.swigCPtr, this);
	}

	public long getStart() {
		return WelvavexSsiCommonJNI.ISubscriptionProxy_getStart(this.swigCPtr, this);
	}

	public SubscriptionTypeProxy getSubscriptionType() {
		// The native integer is mapped back to the enum by swigToEnum.
		return SubscriptionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ISubscriptionProxy_getSubscriptionType(this.swigCPtr, this));
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}
}
