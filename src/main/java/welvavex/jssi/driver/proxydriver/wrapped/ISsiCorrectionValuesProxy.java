package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native ISsiCorrectionValues; its calls go to the native driver library (not rebuilt).
 */
public class ISsiCorrectionValuesProxy extends ISsiInterfaceProxy {
	private long swigCPtr;

	public ISsiCorrectionValuesProxy(long cPtr, boolean cMemoryOwn) {
		super(WelvavexSsiCommonJNI.ISsiCorrectionValuesProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(ISsiCorrectionValuesProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ISsiCorrectionValuesProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISsiCorrectionValuesProxy) && ((ISsiCorrectionValuesProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public IInstrumentErrorProxy getError(CorrectionValueTypeProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiCorrectionValuesProxy_getError(swigCPtr, this, arg0.swigValue());
		return (cPtr == 0) ? null : new IInstrumentErrorProxy(cPtr, false);
	}

	public static ISsiCorrectionValuesProxy getSsiCorrectionValues(ISsiInterfaceProxy arg0) {
		long cPtr = WelvavexSsiCommonJNI.ISsiCorrectionValuesProxy_getSsiCorrectionValues(ISsiInterfaceProxy.getCPtr(arg0), arg0);
		return (cPtr == 0) ? null : new ISsiCorrectionValuesProxy(cPtr, false);
	}

	public boolean isSupported(int arg0) {
		return WelvavexSsiCommonJNI.ISsiCorrectionValuesProxy_isSupported(swigCPtr, this, arg0);
	}

}
