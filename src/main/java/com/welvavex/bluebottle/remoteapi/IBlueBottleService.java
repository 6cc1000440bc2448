package com.welvavex.bluebottle.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBlueBottleService extends IInterface 
{
	/**
	 * Call this function to send a Blue Bottle device command; returns the
	 * reply data.
	 */
    public byte[] sendData(byte[] data) throws RemoteException;

    /**
     * Call this to register a callback for asynchronous data interchange.
     */
    public void registerCallback(IBlueBottleCallback cb, ProcessInfo processInfo) throws RemoteException;

    /**
     * This abstract class defines the interface of this service class to the client app.
     */
    public static abstract class Stub extends Binder implements IBlueBottleService
    {
    	/**
    	 * Returns an implementation of the service interface for the given binder:
    	 * the local one if it lives in this process, otherwise a proxy.
    	 * 
    	 * @param obj Used internally for the actual binding.
    	 */
        public static IBlueBottleService asInterface(IBinder obj)
        {
	    	if ((obj == null)) 
	            return null;

            // Same process: use the local implementation, otherwise make a proxy
	    	IInterface   iin = obj.queryLocalInterface("com.welvavex.bluebottle.remoteapi.IBlueBottleService" );
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was attached with this descriptor. In every other case a proxy is made.
            if ((iin != null)&&(iin instanceof IBlueBottleService))
            {
                return (IBlueBottleService) iin;
            }
            return new Proxy(obj);
        }
 
    	/**
    	 * Instantiate an internal class as proxy to communicate with service functions.
    	 */
        static class Proxy implements IBlueBottleService
        {
        	/**
        	 * All calls are forwarded to this binder.
        	 */
        	private IBinder mRemote;
        	
            /**
             * Creates a proxy that forwards calls to the given remote binder.
             * 
             * @param obj Internal parameter.
             */
            Proxy(IBinder obj)
            {
        		mRemote = obj;        		
            }
            
            @Override
    		public void registerCallback(IBlueBottleCallback cb, ProcessInfo processInfo) throws RemoteException
    		{
    		 	Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		try 
        		{
        			_data.writeInterfaceToken( "com.welvavex.bluebottle.remoteapi.IBlueBottleService");
        			// A null callback is sent as a null binder.
        			_data.writeStrongBinder(( cb != null) ? cb.asBinder() : null);
        			
                    // The 1/0 presence flag comes before the fields so the receiver can restore
                    // null. The receiver must read the flag first.
                    if (processInfo != null) 
                    {
                        _data.writeInt(1);
                        processInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    
        			// Flags 0 make this a blocking call that waits for the service's reply.
        			mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
        			// Rethrows an exception that the service wrote into the reply.
        			_reply.readException();
        		} 
        		finally 
        		{
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
        		}
    		}
    		
            @Override
    		public byte[] sendData(byte[] data) throws RemoteException
    		{
        		Parcel _data = Parcel.obtain();
        		Parcel _reply = Parcel.obtain();
        		try 
        		{
            		_data.writeInterfaceToken( "com.welvavex.bluebottle.remoteapi.IBlueBottleService");
            		
                    // A null array is written as length -1.
                    _data.writeByteArray(data);
                    
        			mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
        			_reply.readException();

        			// Returns null when the service wrote a null array.
        			return _reply.createByteArray();
        		} 
        		finally 
        		{
                    _reply.recycle();
                    _data.recycle();
        		}
    		}
    		
    		@Override
    		public android.os.IBinder asBinder() 
    		{
    			// Returns the remote binder, not this proxy, so callers reach the service's binder
    			// directly.
    			return mRemote;
    		}    		
    		
        }
            

    	/**
    	 * These codes must equal the ones the service dispatches on. sendData is
    	 * FIRST_CALL_TRANSACTION + 2, not + 1.
    	 */
    	static private final int TRANSACTION_registerCallback = ( IBinder.FIRST_CALL_TRANSACTION + 0);
    	static private final int TRANSACTION_sendData 		  = ( IBinder.FIRST_CALL_TRANSACTION + 2);
    	
    } // class Stub


}
