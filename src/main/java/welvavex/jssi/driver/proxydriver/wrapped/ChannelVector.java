package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ChannelVector; its calls go to the native driver library (not rebuilt).
 */
public class ChannelVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public ChannelVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ChannelVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ChannelVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ChannelVector) && ((ChannelVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(ChannelProxy arg0) {
		WelvavexSsiCommonJNI.ChannelVector_add(swigCPtr, this, arg0.swigValue());
	}

	public ChannelProxy get(int arg0) {
		return ChannelProxy.swigToEnum(WelvavexSsiCommonJNI.ChannelVector_get(swigCPtr, this, arg0));
	}

	public long size() {
		return WelvavexSsiCommonJNI.ChannelVector_size(swigCPtr, this);
	}

	public ChannelVector() {
		this(WelvavexSsiCommonJNI.new_ChannelVector(), true);
	}

}
