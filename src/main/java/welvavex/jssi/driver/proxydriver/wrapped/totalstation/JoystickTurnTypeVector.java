/*
 * Wraps a native vector of JoystickTurnTypeProxy values held behind a pointer. It forwards size,
 * add and get to WelvavexSsiTotalStationJNI and converts constants to and from integers through
 * swigValue and swigToEnum. swigCMemOwn records whether this object must free the native vector;
 * delete frees it at most once and zeroes the pointer, and finalize calls delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class JoystickTurnTypeVector {
   /**
    * Address of the native vector; it is 0 after delete.
    */
   private long swigCPtr;
   protected boolean swigCMemOwn;

   protected JoystickTurnTypeVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   /**
    * Returns 0 for a null wrapper instead of throwing.
    */
   protected static long getCPtr(JoystickTurnTypeVector obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Clearing swigCMemOwn before the native delete means a repeated call cannot free the vector
    * again. A non-owning wrapper only drops its pointer.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_JoystickTurnTypeVector(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   /**
    * Allocates a native vector and owns it, so delete will free it.
    */
   public JoystickTurnTypeVector() {
      this(WelvavexSsiTotalStationJNI.new_JoystickTurnTypeVector(), true);
   }

   public long size() {
      return WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_size(this.swigCPtr, this);
   }

   public void add(JoystickTurnTypeProxy value) {
      // Stores the constant's integer, not the object itself.
      WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_add(this.swigCPtr, this, value.swigValue());
   }

   /**
    * Two wrappers are equal when they hold the same native pointer, even if only one of them owns
    * it.
    */
   public boolean equals(Object obj) {
      if(!(obj instanceof JoystickTurnTypeVector)) {
         return false;
      } else {
         JoystickTurnTypeVector rhs = (JoystickTurnTypeVector)obj;
         return rhs.swigCPtr == this.swigCPtr;
      }
   }

   /**
    * Truncates the pointer to an int, which keeps hashCode consistent with the pointer-based
    * equals.
    */
   public int hashCode() {
      return (int)this.swigCPtr;
   }

   /**
    * Native code returns an integer that swigToEnum maps back; an integer with no matching
    * constant raises IllegalArgumentException.
    */
   public JoystickTurnTypeProxy get(int index) {
      return JoystickTurnTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.JoystickTurnTypeVector_get(this.swigCPtr, this, index));
   }
}
