/*
 * Defines a Binder IPC contract for asking a remote service for a serial, status text, named
 * properties, device information and license strings. Callers turn an IBinder into an ITimService
 * with Stub.asInterface, which returns the local object when the binder is in the same process and
 * otherwise a Proxy that marshals each call into a Parcel and sends it under a numeric transaction
 * code. On the service side, a Stub subclass implements the methods, and Stub.onTransact decodes
 * the same codes and writes the results back. Proxy and onTransact must agree on the descriptor
 * string, the code for each method and the order of arguments and reply fields, or calls decode
 * wrongly.
 */
package welvavex.licensing.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPC interface to the TIM service.
 */

public interface ITimService extends IInterface
{
    /**
     * Server-side base: a service subclasses Stub and implements the interface methods, and
     * onTransact dispatches incoming transactions to them.
     */
    static abstract class Stub extends Binder implements ITimService
    {	

	/**
	 * Client-side implementation used when the binder belongs to another process; each method is
	 * one blocking transact round trip.
	 */
	static final class Proxy implements ITimService
	{
	    private IBinder remote;

	    Proxy(IBinder remote)
	    {
		this.remote = remote;
	    }

	    public final String getLicenseKey(String productGuid)
					throws RemoteException
	    {
		// Parcels are taken from a pool and returned with recycle in the finally block, so they
		// are released even when transact or readException throws.
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		String licenseKey;

		try
		{
		    // The token must match the descriptor that enforceInterface checks in onTransact, or
		    // the receiving side rejects the call.
		    _data.writeInterfaceToken("com.welvavex.timservice.ITimService");
		    _data.writeString(productGuid);
		    // Code 6 is dispatched to getLicenseKey in onTransact; flags 0 makes this a two-way
		    // call that waits for the reply.
		    remote.transact(6, _data, _reply, 0);
		    // Rethrows any exception the remote side wrote into the reply; only on success is the
		    // result string read after it.
		    _reply.readException();
		    licenseKey = _reply.readString();
		}
		finally
		{
		    _reply.recycle();
		    _data.recycle();
		}

		return licenseKey;
	    }

	    public final IBinder asBinder()
	    {
		return remote;
	    }

	    public final String getSerial() throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		String serial;

		try
		{
		    _data.writeInterfaceToken("com.welvavex.timservice.ITimService");
		    // Code 1 carries no arguments beyond the interface token.
		    remote.transact(1, _data, _reply, 0);
		    _reply.readException();
		    serial = _reply.readString();
		}
		finally
		{
		    _reply.recycle();
		    _data.recycle();
		}

		return serial;
	    }

	    public final String getTimLicense(String lm_name)
					throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		String license;

		try
		{
		    _data.writeInterfaceToken("com.welvavex.timservice.ITimService");
		    _data.writeString(lm_name);
		    // Code 7 reaches getTimLicense on the service side.
		    remote.transact(7, _data, _reply, 0);
		    _reply.readException();
		    license = _reply.readString();

		}
		finally
		{
		    _reply.recycle();
		    _data.recycle();
		}

		return license;
	    }

	    public final String getStatusText() throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		String status;

		try
		{
		    _data.writeInterfaceToken("com.welvavex.timservice.ITimService");
		    // Code 2 carries no arguments beyond the interface token.
		    remote.transact(2, _data, _reply, 0);
		    _reply.readException();
		    status = _reply.readString();
		}
		finally
		{
		    _reply.recycle();
		    _data.recycle();
		}

		return status;
	    }

	    public final String getProperty(String name) throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		String property;

		try
		{
		    _data.writeInterfaceToken("com.welvavex.timservice.ITimService");
		    _data.writeString(name);
		    // Code 3 reaches getProperty with the single name argument.
		    remote.transact(3, _data, _reply, 0);
		    _reply.readException();
		    property = _reply.readString();
		}
		finally
		{
		    _reply.recycle();
		    _data.recycle();
		}

		return property;
	    }

	    public final DeviceInfo getDevice(String connection)
			    throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		DeviceInfo newDeviceIdentifier = null;
		
		    try
		    {
			_data.writeInterfaceToken("com.welvavex.timservice.ITimService");
			_data.writeString(connection);
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
			// A leading int says whether a DeviceInfo follows: nonzero means one is unmarshalled
			// through DeviceInfo.CREATOR, zero gives null; this mirrors the writeInt(1) or
			// writeInt(0) written in onTransact case 4.
			newDeviceIdentifier = _reply.readInt()!=0 ? (DeviceInfo) DeviceInfo.CREATOR
								     .createFromParcel(_reply)
                                                      : null;
		    }
		    finally
		    {
			_reply.recycle();
			_data.recycle();
		    }
		    
		    return newDeviceIdentifier;

	    }

	    public final DeviceInfo getDevice(String connection,
			    String providerName) throws RemoteException
	    {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		DeviceInfo newDeviceIdentifier = null;
		
		    try
		    {
			_data.writeInterfaceToken("com.welvavex.timservice.ITimService");
			_data.writeString(connection);
			_data.writeString(providerName);
			// Code 5 sends connection before providerName, and onTransact case 5 reads them back
			// in that same order.
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
    			newDeviceIdentifier = _reply.readInt()!=0 ? (DeviceInfo) DeviceInfo.CREATOR
    								        .createFromParcel(_reply)
                                                           : null;
		    }
		    finally
		    {
			_reply.recycle();
			_data.recycle();
		    }
		    
		    return newDeviceIdentifier;

	    }

	}

	public Stub()
	{
	    // Registers this object as the local implementation for the descriptor, so asInterface in
	    // the same process returns it directly instead of a Proxy.
	    attachInterface(this, "com.welvavex.timservice.ITimService");
	}

	public boolean onTransact(int code, android.os.Parcel data,
									 android.os.Parcel reply,
									 int flags) throws RemoteException
	{
	  // Only codes from 1 to 0xFFFFFF carry an interface token; system codes such as
	  // INTERFACE_TRANSACTION lie above that range and skip the check.
	  if ((code > 0) && (code <= 0xFFFFFF))
	  {
	    data.enforceInterface("com.welvavex.timservice.ITimService");
	  }
	      
	  switch (code)
	  {
	    case 1:
	      {
		String _result = getSerial();
		// writeNoException must come before the result so that the Proxy's readException passes
		// and it then reads the string.
		reply.writeNoException();
		reply.writeString(_result);
		return true;
	      }
	    case 2: {
		String _result = this.getStatusText();
		reply.writeNoException();
		reply.writeString(_result);
		return true;
		    }
	      case 3: {
		String _arg0;
		_arg0 = data.readString();
		String _result = this.getProperty(_arg0);
		reply.writeNoException();
		reply.writeString(_result);
		return true;
		    }
	      case 4: {
		      String _arg0;
		      _arg0 = data.readString();
		      DeviceInfo _result = this.getDevice(_arg0);
		      reply.writeNoException();
		      
		      // A null result is sent as a single 0; otherwise a 1 is followed by the parcelable,
		      // the layout Proxy.getDevice expects.
		      if ((_result != null))
		      {
			reply.writeInt(1);
			_result.writeToParcel(reply,
					      android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		      }
		      else
		      {
			reply.writeInt(0);
		      }
		      
		      return true;
		    }
	      case 5: {
		      String _arg0;
		      _arg0 = data.readString();
		      String _arg1;
		      _arg1 = data.readString();
		      DeviceInfo _result = this.getDevice(_arg0,
								   _arg1);
		      reply.writeNoException();
		      
		      if ((_result != null))
		      {
			reply.writeInt(1);
			_result.writeToParcel(reply,
					      android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		      }
		      else
		      {
			reply.writeInt(0);
		      }
		      
		      return true;
		    }
	      case 6: {
		String _arg0;
		_arg0 = data.readString();
		String _result = this.getLicenseKey(_arg0);
		reply.writeNoException();
		reply.writeString(_result);
		return true;
		    }
	      case 7:
	      {
		String _arg0 = data.readString();
		String _result = getTimLicense(_arg0);
		reply.writeNoException();
		reply.writeString(_result);
			
		return true;
		    }
		    // Answers a descriptor query with the interface name.
		    case INTERFACE_TRANSACTION:
		    {
		reply.writeString("com.welvavex.timservice.ITimService");
		return true;
	      }
	    }
	    // Codes not handled above go to Binder's default handling.
	    return super.onTransact(code, data, reply, flags);
	}

	public static ITimService asInterface(IBinder b)
	{
	    // A null binder gives null rather than a proxy wrapping nothing.
	    if (b == null)
	    {
		return null;
	    }
	    // A binder from this process yields the Stub registered in its constructor; any other
	    // binder is wrapped in a new Proxy.
	    IInterface iface = b.queryLocalInterface("com.welvavex.timservice.ITimService");
	    if (iface != null && (iface instanceof ITimService))
	    {
		return ((ITimService) iface);
	    }
	    return new ITimService.Stub.Proxy(b);
	}
    }

    public String getLicenseKey(String productGuid) throws RemoteException;

    public String getSerial() throws RemoteException;

    public String getTimLicense(String lm_name) throws RemoteException;

    public String getStatusText() throws RemoteException;

    /**
     * Both getDevice overloads may return null, sent across the binder as the 0 marker.
     */
    public DeviceInfo getDevice(String connection) throws RemoteException;

    public DeviceInfo getDevice(String connection, String providerName)
		    throws RemoteException;

    public String getProperty(String name) throws RemoteException;
    
}
