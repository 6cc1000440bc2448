/*
 * Java handle for a native vector of status-light values, holding a native pointer and a flag for
 * whether it owns that memory. add stores each constant as its integer value, and get maps the
 * stored integer back through swigToEnum. delete frees the native vector at most once, and only
 * when owned; finalize also calls it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class StatusLightTypeVector {
   protected boolean swigCMemOwn;
   private long swigCPtr;

   protected StatusLightTypeVector(long swigCPtr, boolean swigCMemOwn) {
      this.swigCMemOwn = swigCMemOwn;
      this.swigCPtr = swigCPtr;
   }

   protected static long getCPtr(StatusLightTypeVector vector) {
      // A null vector maps to pointer 0, which native calls receive in its place.
      return vector == null?0L:vector.swigCPtr;
   }

   public void add(StatusLightTypeProxy proxy) {
      WelvavexSsiTotalStationJNI.StatusLightTypeVector_add(this.swigCPtr, this, proxy.swigValue());
   }

   public synchronized void delete() {
      // Zeroing the pointer makes repeated calls do nothing, so an explicit delete followed by
      // finalize frees only once.
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_StatusLightTypeVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   @Override
   public boolean equals(Object o) {
      // Equality and hashCode depend only on the native pointer, so two handles to the same vector
      // compare equal.
      return o instanceof StatusLightTypeVector && ((StatusLightTypeVector)o).swigCPtr == this.swigCPtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public StatusLightTypeProxy get(int i) {
      return StatusLightTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.StatusLightTypeVector_get(this.swigCPtr, this, i));
   }

   @Override
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.StatusLightTypeVector_size(this.swigCPtr, this);
   }

   public StatusLightTypeVector() {
      // The new native vector is owned by this handle, so delete frees it.
      this(WelvavexSsiTotalStationJNI.new_StatusLightTypeVector(), true);
   }
}
