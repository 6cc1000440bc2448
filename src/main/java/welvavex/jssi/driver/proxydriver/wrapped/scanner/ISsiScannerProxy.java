/*
 * Wraps a native scanner object held by its address, and forwards each Java call to a matching
 * static function in WelvavexSsiScannerJNI along with that address and the wrapper itself. A
 * scanner is obtained from a generic interface proxy through getSsiScanner. Five kinds of listener
 * are registered and removed on it, and a parameter from createScanParameter is handed to
 * startScan. suspendScan, resumeScan and stopScan steer the run, and getScanningState reports it.
 * The superclass holds the upcast form of the address, and delete clears both, so later calls pass
 * address zero to the native side.
 */
package welvavex.jssi.driver.proxydriver.wrapped.scanner;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiScannerProxy extends ISsiInterfaceProxy {
   /**
    * Native address of the scanner as this subclass type, or zero once deleted; it is kept apart
    * from the upcast address the superclass stores.
    */
   private long swigCPtr;

   protected ISsiScannerProxy(long cPtr, boolean cMemoryOwn) {
      // The superclass receives the address converted to the base interface type, while this class
      // keeps the unconverted one for its own native calls.
      super(WelvavexSsiScannerJNI.ISsiScannerProxy_SWIGUpcast(cPtr), cMemoryOwn);
      this.swigCPtr = cPtr;
   }

   protected static long getCPtr(ISsiScannerProxy obj) {
      // Gives 0 for null, so callers can hand a missing object to native code as a zero address.
      return (obj == null)?0L:obj.swigCPtr;
   }

   public static ISsiScannerProxy getSsiScanner(ISsiInterfaceProxy o) {
      long cPtr = WelvavexSsiScannerJNI.ISsiScannerProxy_getSsiScanner(ISsiInterfaceProxy.getCPtr(o), o);
      // A zero address from the native lookup gives null; otherwise the wrapper is built with
      // ownership false, so deleting or finalizing it never frees the native scanner.
      return (cPtr == 0L)?null:new ISsiScannerProxy(cPtr, false);
   }

   public void addInstrumentMovedSinceLastScanListener(IInstrumentMovedSinceLastScanListenerProxy l) {
      // Each listener's address comes from its proxy's getCPtr, so a null listener reaches native
      // code as address zero; the same holds for every add and remove method here.
      WelvavexSsiScannerJNI.ISsiScannerProxy_addInstrumentMovedSinceLastScanListener(this.swigCPtr, this, IInstrumentMovedSinceLastScanListenerProxy.getCPtr(l), l);
   }

   public void addScanDataListener(IScanDataListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_addScanDataListener(this.swigCPtr, this, IScanDataListenerProxy.getCPtr(l), l);
   }

   public void addScanFileListener(IScanFileListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_addScanFileListener(this.swigCPtr, this, IScanFileListenerProxy.getCPtr(l), l);
   }

   public void addScanProgressListener(IScanProgressListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_addScanProgressListener(this.swigCPtr, this, IScanProgressListenerProxy.getCPtr(l), l);
   }

   public void addScanStateListener(IScanStateListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_addScanStateListener(this.swigCPtr, this, IScanStateListenerProxy.getCPtr(l), l);
   }

   public IScanParameterProxy createScanParameter() {
      long cPtr = WelvavexSsiScannerJNI.ISsiScannerProxy_createScanParameter(this.swigCPtr, this);
      // The parameter proxy is created with ownership true, so its own delete or finalize frees
      // the native parameter; it must still be alive when passed to startScan.
      return (cPtr == 0L)?null:new IScanParameterProxy(cPtr, true);
   }

   public synchronized void delete() {
      // Clearing the ownership flag before the native delete and zeroing the address afterwards
      // make a repeated call, such as finalize after an explicit delete, do nothing native.
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiScannerJNI.delete_ISsiScannerProxy(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

      // Runs even when this address was already zero, so the superclass can release its own upcast
      // handle.
      super.delete();
   }

   public boolean equals(Object obj) {
      boolean equal = false;
      if(obj instanceof ISsiScannerProxy) {
         // Identity is the native address, so two wrappers around the same scanner compare equal;
         // hashCode agrees by using that same address.
         equal = ((ISsiScannerProxy)obj).swigCPtr == this.swigCPtr;
      }

      return equal;
   }

   public void finalize() {
      // Frees an owned native scanner when garbage collected without an explicit delete; wrappers
      // from getSsiScanner are not owned, so nothing native is freed for them.
      this.delete();
   }

   public ScanStateProxy getScanningState() {
      // The native call yields an int, which ScanStateProxy.swigToEnum maps to its constant.
      return ScanStateProxy.swigToEnum(WelvavexSsiScannerJNI.ISsiScannerProxy_getScanningState(this.swigCPtr, this));
   }

   public int hashCode() {
      // Keeps the low 32 bits of the address, so equal addresses always give equal hashes.
      return (int)this.swigCPtr;
   }

   public void removeInstrumentMovedSinceLastScanListener(IInstrumentMovedSinceLastScanListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_removeInstrumentMovedSinceLastScanListener(this.swigCPtr, this, IInstrumentMovedSinceLastScanListenerProxy.getCPtr(l), l);
   }

   public void removeScanDataListener(IScanDataListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_removeScanDataListener(this.swigCPtr, this, IScanDataListenerProxy.getCPtr(l), l);
   }

   public void removeScanFileListener(IScanFileListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_removeScanFileListener(this.swigCPtr, this, IScanFileListenerProxy.getCPtr(l), l);
   }

   public void removeScanProgressListener(IScanProgressListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_removeScanProgressListener(this.swigCPtr, this, IScanProgressListenerProxy.getCPtr(l), l);
   }

   public void removeScanStateListener(IScanStateListenerProxy l) {
      WelvavexSsiScannerJNI.ISsiScannerProxy_removeScanStateListener(this.swigCPtr, this, IScanStateListenerProxy.getCPtr(l), l);
   }

   public void resumeScan() {
      WelvavexSsiScannerJNI.ISsiScannerProxy_resumeScan(this.swigCPtr, this);
   }

   public void startScan(IScanParameterProxy parameter) {
      // A null parameter is sent as address zero.
      WelvavexSsiScannerJNI.ISsiScannerProxy_startScan(this.swigCPtr, this, IScanParameterProxy.getCPtr(parameter), parameter);
   }

   public void stopScan() {
      WelvavexSsiScannerJNI.ISsiScannerProxy_stopScan(this.swigCPtr, this);
   }

   public void suspendScan() {
      WelvavexSsiScannerJNI.ISsiScannerProxy_suspendScan(this.swigCPtr, this);
   }
}
