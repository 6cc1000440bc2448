/*
 * Wraps a native channel restriction object held by its address in swigCPtr, and forwards each
 * getter and setter to a WelvavexSsiCommonJNI call with that address. swigCMemOwn records whether
 * this wrapper must free the native object. delete() frees it at most once and clears the address,
 * and finalize() calls delete(). Equality and the hash code depend only on the native address.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ChannelRestrictionProxy {
  /**
   * Native address. It is 0 after delete().
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * cMemoryOwn true means delete() frees the native object. With false, the wrapper only refers to
   * memory held elsewhere.
   */
  public ChannelRestrictionProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(ChannelRestrictionProxy obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * It is synchronized, and the flag is cleared before the native call, so repeated calls,
   * including the one from finalize(), free the object only once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ChannelRestrictionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  
  /**
   * Two wrappers are equal when they hold the same native address, whichever of them owns it.
   */
  @Override
  public boolean equals(Object o) {
      return (o instanceof ChannelRestrictionProxy) && ((ChannelRestrictionProxy) o).swigCPtr == this.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  public ChannelProxy getChannel() {
    // The native side returns the channel as an int, which ChannelProxy.swigToEnum turns back into
    // a constant.
    return ChannelProxy.swigToEnum(WelvavexSsiCommonJNI.ChannelRestrictionProxy_getChannel(swigCPtr, this));
  }
  public int getFrequency() {
    return WelvavexSsiCommonJNI.ChannelRestrictionProxy_getFrequency(swigCPtr, this);
  }
  @Override
  public int hashCode() {
      // Keeps the low 32 bits of the address, which is consistent with equals.
      return (int)swigCPtr;
  }
  public boolean isDfs600Required() {
    return WelvavexSsiCommonJNI.ChannelRestrictionProxy_isDfs600Required(swigCPtr, this);
  }
  public boolean isDfs60Required() {
    return WelvavexSsiCommonJNI.ChannelRestrictionProxy_isDfs60Required(swigCPtr, this);
  }
  public boolean isIndoorOnly() {
    return WelvavexSsiCommonJNI.ChannelRestrictionProxy_isIndoorOnly(swigCPtr, this);
  }
  public void setChannel(ChannelProxy channel) {
    // channel must not be null. The native side receives its swigValue.
    WelvavexSsiCommonJNI.ChannelRestrictionProxy_setChannel(swigCPtr, this, channel.swigValue());
  }
  public void setFrequency(int frequency) {
    WelvavexSsiCommonJNI.ChannelRestrictionProxy_setFrequency(swigCPtr, this, frequency);
  }
  public void setIsDfs600Required(boolean dfs600Required) {
    WelvavexSsiCommonJNI.ChannelRestrictionProxy_setIsDfs600Required(swigCPtr, this, dfs600Required);
  }
  public void setIsDfs60Required(boolean dfs60Required) {
    WelvavexSsiCommonJNI.ChannelRestrictionProxy_setIsDfs60Required(swigCPtr, this, dfs60Required);
  }
  public void setIsIndoorOnly(boolean indoorOnly) {
    WelvavexSsiCommonJNI.ChannelRestrictionProxy_setIsIndoorOnly(swigCPtr, this, indoorOnly);
  }
  public ChannelRestrictionProxy() {
    // Creates a new native object that this wrapper owns.
    this(WelvavexSsiCommonJNI.new_ChannelRestrictionProxy(), true);
  }
}
