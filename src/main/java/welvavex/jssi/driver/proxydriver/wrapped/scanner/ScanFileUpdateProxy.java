/*
 * Java wrapper for a native object created from an IFileInfoProxy, using the same pointer and
 * ownership pattern as the other scanner proxies. The constructor passes both the file info's
 * pointer and the object itself to native code. getScanFile hands back a non-owning
 * IFileInfoProxy, and delete or finalize frees the owned native object at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.proxydriver.wrapped.IFileInfoProxy;

public class ScanFileUpdateProxy {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected ScanFileUpdateProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(ScanFileUpdateProxy proxy) {
      long cPtr;
      if (proxy == null) {
         cPtr = 0L;
      } else {
         cPtr = proxy.swigCPtr;
      }

      return cPtr;
   }

   public ScanFileUpdateProxy(IFileInfoProxy fileInfo) {
      this(WelvavexSsiScannerJNI.new_ScanFileUpdateProxy(IFileInfoProxy.getCPtr(fileInfo), fileInfo), true);
   }

   /**
    * Clears ownership before the native free and zeroes the pointer, so repeated calls and
    * finalization free it at most once.
    */
   public synchronized void delete() {
      long cPtr = this.swigCPtr;
      if (cPtr != 0L) {
         if (this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiScannerJNI.delete_ScanFileUpdateProxy(cPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // Two wrappers are equal exactly when they hold the same native pointer.
      if (other instanceof ScanFileUpdateProxy && ((ScanFileUpdateProxy)other).swigCPtr == this.swigCPtr) {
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

   public IFileInfoProxy getScanFile() {
      // The false flag makes the returned wrapper non-owning, so deleting or finalizing it never
      // frees the native file info; each call builds a new wrapper.
      return new IFileInfoProxy(WelvavexSsiScannerJNI.ScanFileUpdateProxy_getScanFile(this.swigCPtr, this), false);
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }
}
