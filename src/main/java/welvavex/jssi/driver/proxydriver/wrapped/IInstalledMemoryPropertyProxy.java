package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native IInstalledMemoryProperty; its calls go to the native driver library (not rebuilt).
 */
public class IInstalledMemoryPropertyProxy extends ILongSensorProperty {
	private long swigCPtr;

	public IInstalledMemoryPropertyProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IInstalledMemoryPropertyProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IInstalledMemoryPropertyProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IInstalledMemoryPropertyProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IInstalledMemoryPropertyProxy) && ((IInstalledMemoryPropertyProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

}
