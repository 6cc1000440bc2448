/*
 * Wraps a native vector of ints through WelvavexSsiScannerJNI. The public constructor allocates a
 * vector this wrapper owns; add appends, get reads by index and size counts, each forwarding the
 * stored address. delete frees the vector once, only when owned, and finalize calls it as a
 * fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class IntVectorScanner {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected IntVectorScanner(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(IntVectorScanner obj) {
      return (obj == null)?0L:obj.swigCPtr;
   }

   public void add(int x) {
      WelvavexSsiScannerJNI.IntVectorScanner_add(this.swigCPtr, this, x);
   }

   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            // Ownership is cleared before the native free so a second delete cannot free the same
            // vector twice.
            WelvavexSsiScannerJNI.delete_IntVectorScanner(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public boolean equals(Object obj) {
      boolean equal = false;
      if(obj instanceof IntVectorScanner) {
         equal = ((IntVectorScanner)obj).swigCPtr == this.swigCPtr;
      }

      return equal;
   }

   protected void finalize() {
      this.delete();
   }

   public int get(int index) {
      return WelvavexSsiScannerJNI.IntVectorScanner_get(this.swigCPtr, this, index);
   }

   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      // The count comes back as a long, while get takes an int index.
      return WelvavexSsiScannerJNI.IntVectorScanner_size(this.swigCPtr, this);
   }

   public IntVectorScanner() {
      // Ownership is true, so this wrapper's delete or finalize frees the new native vector.
      this(WelvavexSsiScannerJNI.new_IntVectorScanner(), true);
   }
}
