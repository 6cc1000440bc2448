package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiSubscriptions; its calls go to the native driver library (not rebuilt).
 */
public class ISsiSubscriptionsProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiSubscriptionsProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiSubscriptionsProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiSubscriptionsProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiSubscriptionsProxy) && ((ISsiSubscriptionsProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public static ISsiSubscriptionsProxy getSsiSubscriptions(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_getSsiSubscriptions(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiSubscriptionsProxy(cPtr, false);
	}

	public ISubscriptionProxy getSubscription(SubscriptionTypeProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_getSubscription(swigCPtr, this, arg0.swigValue());
		return (cPtr == 0) ? null : new ISubscriptionProxy(cPtr, false);
	}

	public boolean hasSubscription(SubscriptionTypeProxy arg0) {
		return WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_hasSubscription(swigCPtr, this, arg0.swigValue());
	}

	public SubscriptionTypeVector listSupportedSubscriptionTypes() {
		long cPtr = WelvavexSsiCommonJNI.ISsiSubscriptionsProxy_listSupportedSubscriptionTypes(swigCPtr, this);
		return (cPtr == 0) ? null : new SubscriptionTypeVector(cPtr, false);
	}

}
