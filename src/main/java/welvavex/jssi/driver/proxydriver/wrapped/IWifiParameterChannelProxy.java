/*
 * Handle on a native Wi-Fi channel parameter, a subtype of IWifiParameterProxy. Callers can list
 * or test the supported channels, read the channel restrictions and the current channel, and set a
 * new one. Enums cross JNI as integers and are turned back into enums by swigToEnum on return.
 * Vectors returned here are owned by their new Java handles, while delete frees this parameter
 * only if this handle owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IWifiParameterChannelProxy extends IWifiParameterProxy {
	private long swigCPtr;

	public IWifiParameterChannelProxy(long cPtr, boolean cMemoryOwn) {
		// The parent gets the upcast pointer, while this class keeps the unconverted one for the
		// channel calls.
		super(WelvavexSsiCommonJNI.IWifiParameterChannelProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(IWifiParameterChannelProxy iWifiParameterChannelProxy) {
		if (iWifiParameterChannelProxy == null) {
			return 0;
		}
		return iWifiParameterChannelProxy.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_IWifiParameterChannelProxy(this.swigCPtr);
			}
			this.swigCPtr = 0;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof IWifiParameterChannelProxy) && ((IWifiParameterChannelProxy) obj).swigCPtr == this.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public ChannelProxy getChannel() {
		// The native integer is mapped back to a ChannelProxy by swigToEnum.
		return ChannelProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterChannelProxy_getChannel(this.swigCPtr, this));
	}

	public ChannelRestrictionVector getChannelRestrictions() {
		// The returned vector handle owns the native vector it wraps and frees it on delete.
		return new ChannelRestrictionVector(WelvavexSsiCommonJNI.IWifiParameterChannelProxy_getChannelRestrictions(this.swigCPtr, this), true);
	}

	public WifiParameterTypeProxy getParameterType() {
		return WifiParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IWifiParameterChannelProxy_getParameterType(this.swigCPtr, this));
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public boolean isSupported(ChannelProxy channelProxy) {
		// A null channel throws NullPointerException from swigValue before any native call.
		return WelvavexSsiCommonJNI.IWifiParameterChannelProxy_isSupported(this.swigCPtr, this, channelProxy.swigValue());
	}

	public ChannelVector listSupportedChannel() {
		// Ownership of the returned vector passes to the new Java handle.
		return new ChannelVector(WelvavexSsiCommonJNI.IWifiParameterChannelProxy_listSupportedChannel(this.swigCPtr, this), true);
	}

	public void setChannel(ChannelProxy channelProxy) {
		// Passes the channel's integer value; nothing in Java checks it against
		// listSupportedChannel.
		WelvavexSsiCommonJNI.IWifiParameterChannelProxy_setChannel(this.swigCPtr, this, channelProxy.swigValue());
	}
}
