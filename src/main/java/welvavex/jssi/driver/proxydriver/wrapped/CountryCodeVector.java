package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * SWIG proxy of the native CountryCodeVector; its calls go to the native driver library (not rebuilt).
 * The country codes stay native values: CountryCodeProxy cannot be built (the initialisation of
 * its constants is not in this tree).
 */
public class CountryCodeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public CountryCodeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(CountryCodeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_CountryCodeVector(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof CountryCodeVector) && ((CountryCodeVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public void add(int arg0) {
		WelvavexSsiCommonJNI.CountryCodeVector_add(swigCPtr, this, arg0);
	}

	public int get(int arg0) {
		return WelvavexSsiCommonJNI.CountryCodeVector_get(swigCPtr, this, arg0);
	}

	public long size() {
		return WelvavexSsiCommonJNI.CountryCodeVector_size(swigCPtr, this);
	}

	public CountryCodeVector() {
		this(WelvavexSsiCommonJNI.new_CountryCodeVector(), true);
	}

}
