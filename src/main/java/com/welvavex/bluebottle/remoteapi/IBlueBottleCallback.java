package com.welvavex.bluebottle.remoteapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This interface defines the callback's return value from the controller app to
 * the client app.
 * 
 */
public interface IBlueBottleCallback extends IInterface {
	/**
	 * Runs in the client when the controller calls in. The returned array goes back to the
	 * controller as the reply.
	 */
	public byte[] onBlueBottleCallBackReceived(byte[] data)
			throws RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements
			IBlueBottleCallback {
		private static final String DESCRIPTOR = "com.welvavex.bluebottle.remoteapi.IBlueBottleCallback";
		/**
		 * The controller must send this code. Dispatch matches the number, not the name.
		 */
		private static final int TRANSACTION_onWMCallBackReceived = (FIRST_CALL_TRANSACTION + 0);

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onWMCallBackReceived: {
				// Throws SecurityException if the caller's interface token is not this DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				byte[] rcvdBytes = data.createByteArray();
				byte[] rv = onBlueBottleCallBackReceived(rcvdBytes);
				// The no-exception header must come before the payload, because the caller reads
				// it first.
				reply.writeNoException();
				reply.writeByteArray(rv);
				return true;
			}

			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
