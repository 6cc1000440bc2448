package com.fenrozo.idengine.internal.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The ID Engine device service, as the API sees it: settings of a device (device id 0 is the service
 * itself), changes since a time, the Customizable objects the device defines, and the client callback.
 */
@SuppressWarnings ( "unused" )
public interface IDeviceService extends IInterface {

	ObjectHolder get ( long deviceId, long groupId, long settingId ) throws RemoteException;

	ObjectHolder set ( long deviceId, long groupId, long settingId, ObjectHolder value ) throws RemoteException;

	ObjectHolder getChangesSince ( long timestamp, long deviceId ) throws RemoteException;

	ObjectHolder getCustomizable ( long id ) throws RemoteException;

	void setCallback ( IDeviceServiceCallback callback ) throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceService {

		private static final String DESCRIPTOR = "com.fenrozo.idengine.internal.ipc.IDeviceService";

		static final int
				TRANSACTION_get = IBinder.FIRST_CALL_TRANSACTION + 0,
				TRANSACTION_set = IBinder.FIRST_CALL_TRANSACTION + 1,
				TRANSACTION_getChangesSince = IBinder.FIRST_CALL_TRANSACTION + 2,
				TRANSACTION_getCustomizable = IBinder.FIRST_CALL_TRANSACTION + 3,
				TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub ()
		{
			this.attachInterface ( this, DESCRIPTOR );
		}

		/** The object itself within one process; a Proxy over the binder otherwise; null for null. */
		public static IDeviceService asInterface ( IBinder obj )
		{
			if ( obj == null ) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface ( DESCRIPTOR );

			if ( iin instanceof IDeviceService ) {
				return ( IDeviceService ) iin;
			}

			return new IDeviceService.Stub.Proxy ( obj );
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

				case TRANSACTION_get: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					long _arg1 = data.readLong ();
					long _arg2 = data.readLong ();
					ObjectHolder _result = this.get ( _arg0, _arg1, _arg2 );
					reply.writeNoException ();
					if ( _result != null ) {
						reply.writeInt ( 1 );
						_result.writeToParcel ( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
					}
					else {
						reply.writeInt ( 0 );
					}
					return true;
				}

				case TRANSACTION_set: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					long _arg1 = data.readLong ();
					long _arg2 = data.readLong ();
					ObjectHolder _arg3 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;
					ObjectHolder _result = this.set ( _arg0, _arg1, _arg2, _arg3 );
					reply.writeNoException ();
					if ( _result != null ) {
						reply.writeInt ( 1 );
						_result.writeToParcel ( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
					}
					else {
						reply.writeInt ( 0 );
					}
					return true;
				}

				case TRANSACTION_getChangesSince: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					long _arg1 = data.readLong ();
					ObjectHolder _result = this.getChangesSince ( _arg0, _arg1 );
					reply.writeNoException ();
					if ( _result != null ) {
						reply.writeInt ( 1 );
						_result.writeToParcel ( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
					}
					else {
						reply.writeInt ( 0 );
					}
					return true;
				}

				case TRANSACTION_getCustomizable: {
					data.enforceInterface ( DESCRIPTOR );
					long _arg0 = data.readLong ();
					ObjectHolder _result = this.getCustomizable ( _arg0 );
					reply.writeNoException ();
					if ( _result != null ) {
						reply.writeInt ( 1 );
						_result.writeToParcel ( reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE );
					}
					else {
						reply.writeInt ( 0 );
					}
					return true;
				}

				case TRANSACTION_setCallback: {
					data.enforceInterface ( DESCRIPTOR );
					IDeviceServiceCallback _arg0 = IDeviceServiceCallback.Stub.asInterface ( data.readStrongBinder () );
					this.setCallback ( _arg0 );
					reply.writeNoException ();
					return true;
				}

				default:
					break;
			}
			return super.onTransact ( code, data, reply, flags );
		}

		private static class Proxy implements IDeviceService {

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

			public ObjectHolder get ( long deviceId, long groupId, long settingId ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				ObjectHolder result;
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( deviceId );
					data.writeLong ( groupId );
					data.writeLong ( settingId );
					mRemote.transact ( TRANSACTION_get, data, reply, 0 );
					reply.readException ();
					result = (0 != reply.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( reply ) : null;
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
				return result;
			}

			public ObjectHolder set ( long deviceId, long groupId, long settingId, ObjectHolder value ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				ObjectHolder result;
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( deviceId );
					data.writeLong ( groupId );
					data.writeLong ( settingId );
					if ( value != null ) {
						data.writeInt ( 1 );
						value.writeToParcel ( data, 0 );
					}
					else {
						data.writeInt ( 0 );
					}
					mRemote.transact ( TRANSACTION_set, data, reply, 0 );
					reply.readException ();
					result = (0 != reply.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( reply ) : null;
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
				return result;
			}

			public ObjectHolder getChangesSince ( long timestamp, long deviceId ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				ObjectHolder result;
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( timestamp );
					data.writeLong ( deviceId );
					mRemote.transact ( TRANSACTION_getChangesSince, data, reply, 0 );
					reply.readException ();
					result = (0 != reply.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( reply ) : null;
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
				return result;
			}

			public ObjectHolder getCustomizable ( long id ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				ObjectHolder result;
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeLong ( id );
					mRemote.transact ( TRANSACTION_getCustomizable, data, reply, 0 );
					reply.readException ();
					result = (0 != reply.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( reply ) : null;
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}
				return result;
			}

			public void setCallback ( IDeviceServiceCallback callback ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				try {
					data.writeInterfaceToken ( DESCRIPTOR );
					data.writeStrongBinder ( callback != null ? callback.asBinder () : null );
					mRemote.transact ( TRANSACTION_setCallback, data, reply, 0 );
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
