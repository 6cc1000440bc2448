/*
 * Read-only Java handle on a native string-valued sensor property. getValue returns the string
 * from the native object. delete frees that object only when this handle owns it, then lets
 * ISensorPropertyProxy release its own part.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IStringSensorProperty extends ISensorPropertyProxy {
	private long swigCPtr;

	public IStringSensorProperty(long cPtr, boolean cMemoryOwn) {
		// The parent gets the upcast pointer, while this class keeps the unconverted one for
		// getValue.
		super(WelvavexSsiCommonJNI.IStringSensorProperty_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IStringSensorProperty iStringSensorProperty) {
		if (iStringSensorProperty == null) {
			return 0;
		}
		return iStringSensorProperty.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IStringSensorProperty(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IStringSensorProperty) && ((IStringSensorProperty) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public String getValue() {
		// Each call asks the native object again; the value is not cached in Java.
		return WelvavexSsiCommonJNI.IStringSensorProperty_getValue(this.swigCPtr, this);
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}
}
