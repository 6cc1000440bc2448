/*
 * Java handle on a native TCP communicator, built on ICommunicatorProxy, that can be subclassed so
 * that native code calls the Java override. setTarget and setUseSSL forward the host, port and SSL
 * choice to the native object and return its boolean result. The no-argument constructor creates
 * and owns a native object and connects it back to this instance. Ownership can later move with
 * swigReleaseOwnership and swigTakeOwnership.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ITCPCommunicatorProxy extends ICommunicatorProxy {
	private long swigCPtr;

	public ITCPCommunicatorProxy(long cPtr, boolean cMemoryOwn) {
		// The parent gets the upcast pointer, while this class keeps the unconverted one for its
		// own calls.
		super(WelvavexSsiCommonJNI.ITCPCommunicatorProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ITCPCommunicatorProxy iTCPCommunicatorProxy) {
		if (iTCPCommunicatorProxy == null) {
			return 0;
		}
		return iTCPCommunicatorProxy.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ITCPCommunicatorProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITCPCommunicatorProxy) && ((ITCPCommunicatorProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean setTarget(String host, int port) {
		// Host and port go to the native object unchecked in Java; the returned boolean is the
		// native call's result.
		return WelvavexSsiCommonJNI.ITCPCommunicatorProxy_setTarget(this.swigCPtr, this, host, port);
	}

	public boolean setUseSSL(boolean useSSL) {
		return WelvavexSsiCommonJNI.ITCPCommunicatorProxy_setUseSSL(this.swigCPtr, this, useSSL);
	}

	protected void swigDirectorDisconnect() {
		// Clears the inherited ownership flag first, so the delete that follows only drops the
		// pointer here instead of freeing.
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		// Clears the flag so delete no longer frees, then tells the native side with false.
		WelvavexSsiCommonJNI.ITCPCommunicatorProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		// Sets the flag so delete will free, then tells the native side with true.
		WelvavexSsiCommonJNI.ITCPCommunicatorProxy_change_ownership(this, this.swigCPtr, true);
	}

	public ITCPCommunicatorProxy() {
		this(WelvavexSsiCommonJNI.new_ITCPCommunicatorProxy(), true);
		// Runs after this(...) has stored the pointer, linking the new native object to this Java
		// instance with the current ownership flag.
		WelvavexSsiCommonJNI.ITCPCommunicatorProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}
}
