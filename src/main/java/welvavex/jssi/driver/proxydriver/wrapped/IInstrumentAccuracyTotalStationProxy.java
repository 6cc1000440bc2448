/*
 * Wraps a native total-station accuracy object as a subclass of IInstrumentAccuracyProxy and
 * exposes four double readings, each fetched from native code on every call.
 * getInstrumentAccuracyTotalStation turns a base wrapper into this type through a native cast,
 * returning null when the cast yields 0. Deletion releases this level first, then the base.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IInstrumentAccuracyTotalStationProxy extends IInstrumentAccuracyProxy {
	private long swigCPtr;

	public IInstrumentAccuracyTotalStationProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(IInstrumentAccuracyTotalStationProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public static IInstrumentAccuracyTotalStationProxy getInstrumentAccuracyTotalStation(IInstrumentAccuracyProxy object) {
		// A null argument passes address 0 to the cast. A non-null result is a non-owning view, so
		// deleting it leaves the native object in place.
		long cPtr = WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_getInstrumentAccuracyTotalStation(IInstrumentAccuracyProxy.getCPtr(object), object);
		return (cPtr == 0) ? null : new IInstrumentAccuracyTotalStationProxy(cPtr, false);
	}

	@Override
	public synchronized void delete() {
		if (swigCPtr != 0) {
			// Clearing swigCMemOwn here also clears the base's shared flag, so the following
			// super.delete only zeroes the base address and does not free the object a second
			// time.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IInstrumentAccuracyTotalStationProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof IInstrumentAccuracyTotalStationProxy && ((IInstrumentAccuracyTotalStationProxy) obj).swigCPtr == swigCPtr);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public double getEDMAccuracyAdditionConstant() {
		return WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_getEDMAccuracyAdditionConstant(swigCPtr, this);
	}

	public double getEDMAccuracyScaleFactor() {
		return WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_getEDMAccuracyScaleFactor(swigCPtr, this);
	}

	public double getHorizontalAngleAccuracy() {
		return WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_getHorizontalAngleAccuracy(swigCPtr, this);
	}

	public double getVerticalAngleAccuracy() {
		return WelvavexSsiCommonJNI.IInstrumentAccuracyTotalStationProxy_getVerticalAngleAccuracy(swigCPtr, this);
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}
}
