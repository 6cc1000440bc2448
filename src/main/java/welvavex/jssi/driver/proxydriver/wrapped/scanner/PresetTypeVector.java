/*
 * Java handle for a native vector of preset codes, used through WelvavexSsiScannerJNI calls that
 * take the stored pointer. add sends a constant's int code, and get turns the returned int back
 * into a constant with swigToEnum. The ownership flag decides whether delete frees the native
 * vector.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class PresetTypeVector
{
    protected boolean swigCMemOwn;

    private long swigCPtr;

    protected PresetTypeVector(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(PresetTypeVector obj)
    {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public void add(PresetTypeProxy value)
    {
        WelvavexSsiScannerJNI.PresetTypeVector_add(swigCPtr, this, value.swigValue());
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            // Clearing the flag and zeroing the pointer make a second delete, including the one
            // from finalize, do nothing.
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                WelvavexSsiScannerJNI.delete_PresetTypeVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if (obj instanceof PresetTypeVector)
            equal = (((PresetTypeVector) obj).swigCPtr == this.swigCPtr);
        return equal;
    }

    @Override
    protected void finalize()
    {
        delete();
    }

    public PresetTypeProxy get(int index)
    {
        return PresetTypeProxy.swigToEnum(WelvavexSsiScannerJNI.PresetTypeVector_get(swigCPtr, this, index));
    }

    @Override
    public int hashCode()
    {
        return (int) swigCPtr;
    }

    public long size()
    {
        return WelvavexSsiScannerJNI.PresetTypeVector_size(swigCPtr, this);
    }

    public PresetTypeVector()
    {
        this(WelvavexSsiScannerJNI.new_PresetTypeVector(), true);
    }

}
