package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native StreamingStateChangedEvent; its calls go to the native driver library (not rebuilt).
 */
public class StreamingStateChangedEventProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public StreamingStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(StreamingStateChangedEventProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_StreamingStateChangedEventProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof StreamingStateChangedEventProxy) && ((StreamingStateChangedEventProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public StreamingStateProxy getStreamingState() {
		return StreamingStateProxy.swigToEnum(WelvavexSsiCommonJNI.StreamingStateChangedEventProxy_getStreamingState(swigCPtr, this));
	}

}
