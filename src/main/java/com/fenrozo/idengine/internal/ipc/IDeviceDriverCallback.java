/*
 * Binder IPC contract for events a device driver sends back to its client: device availability
 * with an addition flag, a device response carried in an Intent, and a changed setting value.
 * Every proxy method sends its transaction one-way with no reply parcel, so the caller does not
 * wait and the stub writes nothing back. Stub unpacks each transaction and dispatches it to the
 * matching abstract method.
 */
package com.fenrozo.idengine.internal.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings ( "unused" )
public interface IDeviceDriverCallback extends IInterface {

	void onDeviceAvailable ( ObjectHolder holder, boolean addition ) throws RemoteException;

	void onDeviceResponse ( long deviceId, Intent intent ) throws RemoteException;

	void onSettingsChanged ( long settingId, ObjectHolder value ) throws RemoteException;

	public static abstract class Stub extends Binder implements IDeviceDriverCallback {

		private static final String DESCRIPTOR = "com.fenrozo.idengine.internal.ipc.IDeviceDriverCallback";

		/**
		 * Codes are plain literals 1 to 3, and proxy and stub must use the same values.
		 */
		static final int TRANSACTION_onDeviceResponse = 1,
				TRANSACTION_onDeviceAvailable = 2,
				TRANSACTION_onSettingsChanged = 3;

		public Stub ()
		{
			this.attachInterface ( this, DESCRIPTOR );
		}

		public static IDeviceDriverCallback asInterface ( IBinder obj )
		{
			if ( obj == null ) {
				return null;
			}

			// Same-process binders resolve to the local Stub, so callbacks become direct method
			// calls rather than one-way transactions.
			IInterface iin = obj.queryLocalInterface ( DESCRIPTOR );

			if ( iin != null && iin instanceof IDeviceDriverCallback ) {
				return ( IDeviceDriverCallback ) iin;
			}

			return new IDeviceDriverCallback.Stub.Proxy ( obj );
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

					// A flag int of 0 stands for a null Intent; otherwise the Intent follows.
					Intent _arg1 = (0 != data.readInt ()) ? Intent.CREATOR.createFromParcel ( data ) : null;

					// No reply is written, because the proxy sends this one-way without a reply
					// parcel.
					this.onDeviceResponse ( _arg0, _arg1 );

					return true;
				}

				case TRANSACTION_onDeviceAvailable: {
					data.enforceInterface ( DESCRIPTOR );

					ObjectHolder _arg0 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;

					// The boolean travels as an int, and any nonzero value reads as true.
					boolean _arg1 = data.readInt () != 0;

					this.onDeviceAvailable ( _arg0, _arg1 );

					return true;
				}

				case TRANSACTION_onSettingsChanged: {
					data.enforceInterface ( DESCRIPTOR );

					long _arg0 = data.readLong ();

					ObjectHolder _arg1 = (0 != data.readInt ()) ? ObjectHolder.CREATOR.createFromParcel ( data ) : null;

					this.onSettingsChanged ( _arg0, _arg1 );

					return true;
				}

				default:
					break;
			}
			return super.onTransact ( code, data, reply, flags );
		}

		private static class Proxy implements IDeviceDriverCallback {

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

			public void onDeviceAvailable ( ObjectHolder holder, boolean addition ) throws RemoteException
			{
				Parcel _data = Parcel.obtain ();

				try {
					_data.writeInterfaceToken ( DESCRIPTOR );

					if ( holder != null ) {
						_data.writeInt ( 1 );
						holder.writeToParcel ( _data, 0 );
					}
					else {
						_data.writeInt ( 0 );
					}

					_data.writeInt ( addition ? 1 : 0 );

					// FLAG_ONEWAY returns without waiting for the receiver, so failures inside its
					// handler are not reported back here.
					mRemote.transact ( TRANSACTION_onDeviceAvailable, _data, null, IBinder.FLAG_ONEWAY );
				}
				finally {
					// Only a data parcel is obtained, since one-way calls take no reply.
					_data.recycle ();
				}
			}

			public void onDeviceResponse ( long deviceId, Intent intent ) throws RemoteException
			{
				Parcel _data = Parcel.obtain ();

				try {
					_data.writeInterfaceToken ( DESCRIPTOR );

					_data.writeLong ( deviceId );

					if ( intent != null ) {
						_data.writeInt ( 1 );
						intent.writeToParcel ( _data, 0 );
					}
					else {
						_data.writeInt ( 0 );
					}

					mRemote.transact ( TRANSACTION_onDeviceResponse, _data, null, IBinder.FLAG_ONEWAY );
				}
				finally {
					_data.recycle ();
				}
			}

			public void onSettingsChanged ( long settingId, ObjectHolder objectHolder )
					throws RemoteException
			{
				Parcel _data = Parcel.obtain ();

				try {
					_data.writeInterfaceToken ( DESCRIPTOR );

					_data.writeLong ( settingId );

					if ( objectHolder != null ) {
						_data.writeInt ( 1 );
						objectHolder.writeToParcel ( _data, 0 );
					}
					else {
						_data.writeInt ( 0 );
					}

					// The setting id and holder flag must be written in the same order that
					// onTransact reads them.
					mRemote.transact ( TRANSACTION_onSettingsChanged, _data, null, IBinder.FLAG_ONEWAY );
				}
				finally {
					_data.recycle ();
				}
			}
		}
	}
}
