package com.fenrozo.idengine.internal.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * What the device service tells a client: a device's response, the new device list and changed
 * settings of a device.
 */
@SuppressWarnings ( "unused" )
public interface IDeviceServiceCallback extends IInterface {

	void onDeviceResponse ( long deviceId, Intent response ) throws RemoteException;

	void onDevicesAvailable ( ObjectHolder holder ) throws RemoteException;

	void onSettingsChanged ( long deviceId, ObjectHolder holder ) throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceServiceCallback {

		private static final String DESCRIPTOR = "com.fenrozo.idengine.internal.ipc.IDeviceServiceCallback";

		static final int
				TRANSACTION_onDeviceResponse = IBinder.FIRST_CALL_TRANSACTION + 0,
				TRANSACTION_onDevicesAvailable = IBinder.FIRST_CALL_TRANSACTION + 1,
				TRANSACTION_onSettingsChanged = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub ()
		{
			this.attachInterface ( this, DESCRIPTOR );
		}

		/** The object itself within one process; a Proxy over the binder otherwise; null for null. */
		public static IDeviceServiceCallback asInterface ( IBinder obj )
		{
			if ( obj == null ) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface ( DESCRIPTOR );

			if ( iin instanceof IDeviceServiceCallback ) {
				return ( IDeviceServiceCallback ) iin;
			}

			return new IDeviceServiceCallback.Stub.Proxy ( obj );
		}

		@Override
		public IBinder asBinder ()
		{
			return this;
		}

		@Override
		public boolean onTransact ( int code, Parcel data, Parcel reply, int flags )
				throws RemoteException
		{
			switch ( code ) {

				case INTERFACE_TRANSACTION:
					reply.writeString ( DESCRIPTOR );
					return true;

				case TRANSACTION_onDeviceResponse: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					Intent _arg1 = (0 != data.readInt ()) ? Intent.CREATOR.createFromParcel ( data ) : null;
					this.onDeviceResponse ( _arg0, _arg1 );
					reply.writeNoException ();
					return true;
				}

				case TRANSACTION_onDevicesAvailable: {
					data.enforceInterface ( DESCRIPTOR );
					ObjectHolder _arg0 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;
					this.onDevicesAvailable ( _arg0 );
					reply.writeNoException ();
					return true;
				}

				case TRANSACTION_onSettingsChanged: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					ObjectHolder _arg1 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;
					this.onSettingsChanged ( _arg0, _arg1 );
					reply.writeNoException ();
					return true;
				}

				default:
					break;
			}
			return super.onTransact ( code, data, reply, flags );
		}

		private static class Proxy implements IDeviceServiceCallback {

			private final IBinder mRemote;

			Proxy ( IBinder remote )
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder ()
			{
				return mRemote;
			}

			public void onDeviceResponse ( long deviceId, Intent response ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( deviceId );
					if ( response != null ) {
						data.writeInt ( 1 );
						response.writeToParcel ( data, 0 );
					}
					else {
						data.writeInt ( 0 );
					}
					mRemote.transact ( TRANSACTION_onDeviceResponse, data, reply, 0 );
					reply.readException ();
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
			}

			public void onDevicesAvailable ( ObjectHolder holder ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					if ( holder != null ) {
						data.writeInt ( 1 );
						holder.writeToParcel ( data, 0 );
					}
					else {
						data.writeInt ( 0 );
					}
					mRemote.transact ( TRANSACTION_onDevicesAvailable, data, reply, 0 );
					reply.readException ();
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
			}

			public void onSettingsChanged ( long deviceId, ObjectHolder holder ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( deviceId );
					if ( holder != null ) {
						data.writeInt ( 1 );
						holder.writeToParcel ( data, 0 );
					}
					else {
						data.writeInt ( 0 );
					}
					mRemote.transact ( TRANSACTION_onSettingsChanged, data, reply, 0 );
					reply.readException ();
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
			}
		}
	}
}
