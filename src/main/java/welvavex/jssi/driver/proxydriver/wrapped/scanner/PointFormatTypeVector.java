/*
 * Wraps a native vector of point-format values: add stores a constant's int value, get turns the
 * stored int back into a constant through PointFormatTypeProxy.swigToEnum, and size counts
 * entries. The public constructor allocates an owned vector, and delete frees it once and zeroes
 * the address, with finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class PointFormatTypeVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected PointFormatTypeVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(PointFormatTypeVector obj) {
      return (obj == null)?0L:obj.swigCPtr;
   }

   public void add(PointFormatTypeProxy x) {
      // Only the int value crosses to native code, and a null x throws NullPointerException before
      // the native call.
      WelvavexSsiScannerJNI.PointFormatTypeVector_add(this.swigCPtr, this, x.swigValue());
   }

   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            // Ownership is cleared first, so a repeated delete never frees the vector twice.
            WelvavexSsiScannerJNI.delete_PointFormatTypeVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public boolean equals(Object obj) {
      boolean equal = false;
      if(obj instanceof PointFormatTypeVector) {
         equal = ((PointFormatTypeVector)obj).swigCPtr == this.swigCPtr;
      }

      return equal;
   }

   protected void finalize() {
      this.delete();
   }

   public PointFormatTypeProxy get(int index) {
      // A stored int that matches no constant makes swigToEnum throw IllegalArgumentException.
      return PointFormatTypeProxy.swigToEnum(WelvavexSsiScannerJNI.PointFormatTypeVector_get(this.swigCPtr, this, index));
   }

   public int hashCode() {
      // Keeps the low 32 bits of the address, which matches equals comparing by address.
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiScannerJNI.PointFormatTypeVector_size(this.swigCPtr, this);
   }

   public PointFormatTypeVector() {
      // Ownership is true, so this wrapper frees the new native vector.
      this(WelvavexSsiScannerJNI.new_PointFormatTypeVector(), true);
   }
}
