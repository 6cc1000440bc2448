/*
 * Java handle for a native container of total-station observations. It holds a native pointer and
 * an ownership flag, and compares equal by pointer. Each public constructor creates a new native
 * object that this handle owns: an empty one, one built from an IObservationVector, or a copy of
 * another container. delete releases the native object at most once, and finalize calls it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TSObservationContainerProxy {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected TSObservationContainerProxy(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(TSObservationContainerProxy proxy) {
      return proxy == null?0L:proxy.swigCPtr;
   }

   public synchronized void delete() {
      // The pointer is zeroed after the first call, so later calls skip the native free.
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_TSObservationContainerProxy(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object o) {
      return o instanceof TSObservationContainerProxy && ((TSObservationContainerProxy)o).swigCPtr == this.swigCPtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public IObservationVector getObservations() {
      // The returned vector is marked as owner, so its own delete frees the native result,
      // separately from this container.
      return new IObservationVector(WelvavexSsiTotalStationJNI.TSObservationContainerProxy_getObservations(this.swigCPtr, this), true);
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public TSObservationContainerProxy(IObservationVector vector) {
      this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_0(IObservationVector.getCPtr(vector), vector), true);
   }

   public TSObservationContainerProxy() {
      this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_1(), true);
   }

   public TSObservationContainerProxy(TSObservationContainerProxy proxy) {
      // getCPtr maps a null argument to pointer 0 before the native copy call.
      this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_2(getCPtr(proxy), proxy), true);
   }
}
