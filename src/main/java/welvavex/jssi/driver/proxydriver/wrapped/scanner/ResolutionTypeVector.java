/*
 * Java handle for a native vector of resolution kinds, reached through WelvavexSsiScannerJNI by a
 * raw pointer. Elements cross the boundary as integer codes: add sends swigValue, and get maps the
 * returned code back through ResolutionTypeProxy.swigToEnum. The no-argument constructor creates
 * an owned vector, which delete or finalize frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class ResolutionTypeVector {
   /**
    * When true, delete frees the native vector; wrappers built with false only borrow the pointer.
    */
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected ResolutionTypeVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   /**
    * Null maps to pointer 0 so a missing vector can still be passed to native code.
    */
   protected static long getCPtr(ResolutionTypeVector vector) {
      long cPtr;
      if (vector == null) {
         cPtr = 0L;
      } else {
         cPtr = vector.swigCPtr;
      }

      return cPtr;
   }

   public void add(ResolutionTypeProxy value) {
      WelvavexSsiScannerJNI.ResolutionTypeVector_add(this.swigCPtr, this, value.swigValue());
   }

   /**
    * Synchronized and repeatable: ownership is cleared before freeing and the pointer is zeroed,
    * so a second call or the finalizer does nothing.
    */
   public synchronized void delete() {
      long cPtr = this.swigCPtr;
      if (cPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiScannerJNI.delete_ResolutionTypeVector(cPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // Identity is the native pointer, so two wrappers of one vector are equal; hashCode keeps
      // the pointer's low 32 bits to agree.
      if (other instanceof ResolutionTypeVector && ((ResolutionTypeVector)other).swigCPtr == this.swigCPtr) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public ResolutionTypeProxy get(int index) {
      return ResolutionTypeProxy.swigToEnum(WelvavexSsiScannerJNI.ResolutionTypeVector_get(this.swigCPtr, this, index));
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiScannerJNI.ResolutionTypeVector_size(this.swigCPtr, this);
   }

   public ResolutionTypeVector() {
      this(WelvavexSsiScannerJNI.new_ResolutionTypeVector(), true);
   }
}
