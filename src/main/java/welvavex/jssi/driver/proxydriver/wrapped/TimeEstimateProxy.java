package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native TimeEstimate; its calls go to the native driver library (not rebuilt).
 */
public class TimeEstimateProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public TimeEstimateProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(TimeEstimateProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_TimeEstimateProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof TimeEstimateProxy) && ((TimeEstimateProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public long getPredictedDuration() {
		return WelvavexSsiCommonJNI.TimeEstimateProxy_getPredictedDuration(swigCPtr, this);
	}

	public long getTimeElapsed() {
		return WelvavexSsiCommonJNI.TimeEstimateProxy_getTimeElapsed(swigCPtr, this);
	}

	public long getTimeRemaining() {
		return WelvavexSsiCommonJNI.TimeEstimateProxy_getTimeRemaining(swigCPtr, this);
	}

}
