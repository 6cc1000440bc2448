/*
 * Java side of a native streaming-state listener that can be subclassed so that native code calls
 * back into the Java override. The no-argument constructor creates a native object owned by this
 * handle and connects it to this Java instance. The pointer constructor only wraps an existing
 * object. Ownership can move between the two sides with swigTakeOwnership and
 * swigReleaseOwnership, and delete frees the native object only while this side owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IStreamingStateChangedListenerProxy {
	/**
	 * Protected so subclasses and the ownership methods can change it; delete reads it to decide
	 * whether to free the native object.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public IStreamingStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IStreamingStateChangedListenerProxy iStreamingStateChangedListenerProxy) {
		if (iStreamingStateChangedListenerProxy == null) {
			return 0;
		}
		return iStreamingStateChangedListenerProxy.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				// Ownership is cleared before the free, so a second delete cannot free the same
				// object twice.
				WelvavexSsiCommonJNI.delete_IStreamingStateChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof IStreamingStateChangedListenerProxy) && ((IStreamingStateChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void streamingStateChanged(StreamingStateChangedEventProxy streamingStateChangedEventProxy) throws IllegalAccessException, NoSuchFieldException {
		// A null event is passed as pointer zero through getCPtr, together with the event object
		// itself.
		WelvavexSsiCommonJNI.IStreamingStateChangedListenerProxy_streamingStateChanged(this.swigCPtr, this, StreamingStateChangedEventProxy.getCPtr(streamingStateChangedEventProxy), streamingStateChangedEventProxy);
	}

	protected void swigDirectorDisconnect() {
		// Ownership is cleared first, so the delete that follows only drops the pointer and does
		// not free the native object.
		this.swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		// Clears the flag so delete no longer frees, then reports the change to the native side
		// with false.
		this.swigCMemOwn = false;
		WelvavexSsiCommonJNI.IStreamingStateChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	public void swigTakeOwnership() {
		// Sets the flag so delete will free the native object, then reports the change to the
		// native side with true.
		this.swigCMemOwn = true;
		WelvavexSsiCommonJNI.IStreamingStateChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public IStreamingStateChangedListenerProxy() {
		this(WelvavexSsiCommonJNI.new_IStreamingStateChangedListenerProxy(), true);
		// Runs after this(...) has stored the new pointer, linking that native object to this Java
		// instance with the current ownership flag.
		WelvavexSsiCommonJNI.IStreamingStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
	}
}
