/*
 * Binder IPC contract for reading and writing a setting value on a device by group, setting and
 * device id, and for registering an IDeviceDriverCallback. In the serving process, Stub receives
 * transactions and dispatches them to its abstract methods. For a binder from another process,
 * asInterface returns a Proxy, which packs each call into a Parcel and waits for the reply. Both
 * sides must use the same transaction codes and write and read arguments in the same order, and
 * every call first checks the DESCRIPTOR token.
 */
package com.fenrozo.idengine.internal.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressWarnings ( "unused" )
public interface IDeviceDriver extends IInterface {

	ObjectHolder get ( long groupId, long settingId, long deviceId ) throws RemoteException;

	ObjectHolder set ( long groupId, long settingId, long deviceId, ObjectHolder value ) throws RemoteException;

	void setCallback ( IDeviceDriverCallback callback ) throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceDriver {

		private static final String DESCRIPTOR = "com.fenrozo.idengine.internal.ipc.IDeviceDriver";

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in the order set, get, setCallback, and proxy
		 * and stub must agree on them.
		 */
		static final int
				TRANSACTION_set = IBinder.FIRST_CALL_TRANSACTION,
				TRANSACTION_get = IBinder.FIRST_CALL_TRANSACTION + 1,
				TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub ()
		{
			this.attachInterface ( this, DESCRIPTOR );
		}

		public static IDeviceDriver asInterface ( IBinder obj )
		{
			if ( obj == null ) {
				return null;
			}

			// A binder from the same process yields its own Stub, so calls run directly without
			// marshalling.
			IInterface iin = obj.queryLocalInterface ( DESCRIPTOR );

			if ( iin != null && iin instanceof IDeviceDriver ) {
				return ( IDeviceDriver ) iin;
			}

			return new IDeviceDriver.Stub.Proxy ( obj );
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

				// Answers the platform's descriptor query with this interface's name.
				case INTERFACE_TRANSACTION:
					reply.writeString ( DESCRIPTOR );
					return true;

				case TRANSACTION_set: {
					// Throws SecurityException when the caller's interface token differs from
					// DESCRIPTOR.
					data.enforceInterface ( DESCRIPTOR );

					long _arg0 = data.readLong ();
					long _arg1 = data.readLong ();
					long _arg2 = data.readLong ();
					// A leading int of 0 marks a null holder; any other value means an
					// ObjectHolder follows.
					ObjectHolder _arg3 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;
					ObjectHolder _result = this.set ( _arg0, _arg1, _arg2, _arg3 );
					// Writes the no-exception marker that the proxy's readException consumes
					// before reading the result.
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

				case TRANSACTION_setCallback: {
					data.enforceInterface ( DESCRIPTOR );

					// A null binder yields a null callback, and a binder from another process
					// becomes an IDeviceDriverCallback proxy.
					IDeviceDriverCallback _arg0 = IDeviceDriverCallback.Stub.asInterface ( data.readStrongBinder () );

					this.setCallback ( _arg0 );
					reply.writeNoException ();
					return true;
				}

				default:
					break;
			}
			// Unrecognised codes fall through to Binder's default handling.
			return super.onTransact ( code, data, reply, flags );
		}

		private static class Proxy implements IDeviceDriver {

			private IBinder mRemote;

			Proxy ( IBinder remote )
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder ()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor ()
			{
				return DESCRIPTOR;
			}

			public ObjectHolder set ( long groupId, long settingId, long deviceId, ObjectHolder value )
					throws RemoteException
			{
				Parcel data = Parcel.obtain ();

				Parcel reply = Parcel.obtain ();

				ObjectHolder result;

				try {
					data.writeInterfaceToken ( DESCRIPTOR );

					data.writeLong ( groupId );

					data.writeLong ( settingId );

					data.writeLong ( deviceId );

					if ( value != null ) {
						data.writeInt ( 1 );
						value.writeToParcel ( data, 0 );
					}
					else {
						data.writeInt ( 0 );
					}

					// Flags of 0 make this a blocking two-way call that waits for the reply.
					mRemote.transact ( TRANSACTION_set, data, reply, 0 );

					// Rethrows any exception the remote side reported, before the result is read.
					reply.readException ();

					if ( 0 != reply.readInt () ) {
						result = ObjectHolder.CREATOR.createFromParcel ( reply );
					}
					else {
						result = null;
					}
				}
				finally {
					// Both parcels return to the pool even when transact or reading throws.
					reply.recycle ();
					data.recycle ();
				}

				return result;
			}

			public ObjectHolder get ( long groupId, long settingId, long deviceId ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();

				Parcel reply = Parcel.obtain ();

				ObjectHolder result;

				try {
					data.writeInterfaceToken ( DESCRIPTOR );

					data.writeLong ( groupId );

					data.writeLong ( settingId );

					data.writeLong ( deviceId );

					mRemote.transact ( TRANSACTION_get, data, reply, 0 );

					reply.readException ();

					if ( 0 != reply.readInt () ) {
						result = ObjectHolder.CREATOR.createFromParcel ( reply );
					}
					else {
						result = null;
					}
				}
				finally {
					reply.recycle ();
					data.recycle ();
				}

				return result;
			}

			public void setCallback ( IDeviceDriverCallback callback ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();

				try {
					data.writeInterfaceToken ( DESCRIPTOR );

					// Sends the callback's binder so the driver can call back into this process,
					// and a null callback is sent as a null binder.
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
