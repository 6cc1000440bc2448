/*
 * Java wrapper for a native pair of minimum and maximum distances, created with both values and
 * then read or changed through JNI getters and setters. Like the other scanner proxies, it holds a
 * raw pointer and frees it once in delete or finalize when it owns it. Two wrappers are equal when
 * they share that pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

public class ScanLimitProxy {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected ScanLimitProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(ScanLimitProxy proxy) {
      long cPtr;
      if (proxy == null) {
         cPtr = 0L;
      } else {
         cPtr = proxy.swigCPtr;
      }

      return cPtr;
   }

   /**
    * The new native object is owned, so this wrapper frees it; nothing here checks how the two
    * distances compare.
    */
   public ScanLimitProxy(double minimumDistance, double maximumDistance) {
      this(WelvavexSsiScannerJNI.new_ScanLimitProxy(minimumDistance, maximumDistance), true);
   }

   /**
    * Accessors pass the stored pointer as it is, so they belong before delete, which sets it to 0
    * and frees the owned object once.
    */
   public synchronized void delete() {
      long cPtr = this.swigCPtr;
      if (cPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiScannerJNI.delete_ScanLimitProxy(cPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // Equality is by native pointer, not by the distance values.
      if (other instanceof ScanLimitProxy && ((ScanLimitProxy)other).swigCPtr == this.swigCPtr) {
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

   public double getMaximumDistance() {
      return WelvavexSsiScannerJNI.ScanLimitProxy_getMaximumDistance(this.swigCPtr, this);
   }

   public double getMinimumDistance() {
      return WelvavexSsiScannerJNI.ScanLimitProxy_getMinimumDistance(this.swigCPtr, this);
   }

   @Override
   public int hashCode() {
      // Truncates the 64-bit pointer to int; wrappers that are equal share a pointer and so a
      // hash.
      return (int)this.swigCPtr;
   }

   public void setMaximumDistance(double maximumDistance) {
      WelvavexSsiScannerJNI.ScanLimitProxy_setMaximumDistance(this.swigCPtr, this, maximumDistance);
   }

   public void setMinimumDistance(double minimumDistance) {
      WelvavexSsiScannerJNI.ScanLimitProxy_setMinimumDistance(this.swigCPtr, this, minimumDistance);
   }
}
