/*
 * Defines a Binder interface for a remote service, together with the code that carries its calls
 * between processes. A client passes the service's IBinder to Stub.asInterface. That returns the
 * local object when caller and service share a process, and otherwise wraps the binder in a Proxy.
 * Each Proxy method writes the interface token and its arguments to a Parcel, sends a numbered
 * transaction, and reads an exception slot before the result. Stub.onTransact on the service side
 * reads the same values in the same order, calls the abstract method and writes the reply, so
 * transaction numbers, argument order and encodings must stay identical on both sides.
 */
package welvavex.tmm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through Proxy can fail in transport; an
 * implementation reached locally through asInterface is called directly without marshalling.
 */
public interface ITMMService extends IInterface {
    void closeGeoidFile(int i) throws RemoteException;

    boolean downloadLicense(String str, String str2) throws RemoteException;

    String getConfigValue(String str, String str2) throws RemoteException;

    String getCorrectionSettings(String str, String str2) throws RemoteException;

    LicenseFeatureInfo getFeatureInfo(String str, String str2, String str3, String str4) throws RemoteException;

    String getDeviceIdentifier() throws RemoteException;

    byte[] getGeoidFileChecksum(int i) throws RemoteException;

    /**
     * The parameters travel as int, int, long in this order, matching case 11 in onTransact and
     * Proxy.getGeoidFileData.
     */
    byte[] getGeoidFileData(int i, int i2, long j) throws RemoteException;

    long getGeoidFileSize(int i) throws RemoteException;

    String getLastModified(String str, String str2) throws RemoteException;

    LicenseGroupParcelable getLicenseGroup(String str, String str2) throws RemoteException;

    String getUserName(String str, String str2) throws RemoteException;

    boolean isLicenseValid(String str, String str2, String str3, String str4) throws RemoteException;

    /**
     * Three strings go out in declaration order and a plain int comes back through case 10.
     */
    int openGeoidFile(String str, String str2, String str3) throws RemoteException;

    void refreshLicenses() throws RemoteException;

    /** Returns normally while the service is alive; a dead service throws DeadObjectException. */
    void ping() throws RemoteException;

    /**
     * Four strings are sent and the boolean returns as a 1 or 0 int through case 17.
     */
    boolean checkAppKnown(String str, String str2, String str3, String str4) throws RemoteException;

    String readLicenseString(String str, String str2) throws RemoteException;

    /**
     * Encodes a possibly null Parcelable as a presence flag: a 1 followed by the object's own
     * fields, or a lone 0, so the reader knows whether to call the creator.
     */
    class ParcelHelper {
        static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * Must read from the position where writeParcelable wrote; a 0 flag yields null without
         * touching the creator, so a null result crosses the process boundary as null.
         */
        static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    /**
     * Service implementations extend Stub and supply the interface methods; the Binder base
     * delivers each incoming transaction to onTransact.
     */
    abstract class Stub extends Binder implements ITMMService {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it to
            // callers in the same process, so asInterface can skip the Proxy.
            attachInterface(this, "welvavex.tmm.ITMMService");
        }

        public static ITMMService asInterface(IBinder binder) {
            // A null binder gives a null interface rather than a Proxy, so callers must check the
            // result.
            if (binder == null) {
                return null;
            }
            // A binder from another process returns null here, so the caller gets a Proxy that
            // marshals every call; the instanceof test also routes a local object of an unrelated
            // type to a Proxy.
            IInterface in = binder.queryLocalInterface("welvavex.tmm.ITMMService");
            if (in == null || !(in instanceof ITMMService)) {
                return new Proxy(binder);
            }
            return (ITMMService) in;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 to 16777215 form the user transaction range, so every numbered case
            // below first checks that the caller wrote the same interface token; a mismatch makes
            // enforceInterface throw SecurityException.
            if (code > 0 && code <= 16777215) {
                data.enforceInterface("welvavex.tmm.ITMMService");
            }
            // 1598968902 equals IBinder.INTERFACE_TRANSACTION, which lies outside the checked
            // range and is answered with the descriptor alone.
            if (code == 1598968902) {
                reply.writeString("welvavex.tmm.ITMMService");
                return true;
            }
            // Codes 1 to 18 are part of the wire contract with Proxy, so renumbering them breaks
            // clients built against the old numbering.
            switch (code) {
                // Every case writes writeNoException ahead of its result because Proxy calls
                // readException before reading the value; leaving it out would shift every later
                // read in the reply.
                case 1: {
                    String result = getDeviceIdentifier();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    // Both strings are read in the order Proxy.getLicenseGroup wrote them;
                    // swapping the reads would silently exchange the arguments, since both have
                    // the same type.
                    LicenseGroupParcelable result = getLicenseGroup(data.readString(), data.readString());
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, used because this object
                    // is a return value; a null result is sent as the 0 marker alone.
                    ParcelHelper.writeParcelable(reply, result, 1);
                    return true;
                }
                case 3: {
                    String result = getConfigValue(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 4: {
                    String result = getLastModified(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5: {
                    // Four string reads must follow the writing order in Proxy.getFeatureInfo:
                    // licenseGroupId, productId, licenseType, featureName.
                    LicenseFeatureInfo result = getFeatureInfo(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, result, 1);
                    return true;
                }
                case 6: {
                    String result = getUserName(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 7: {
                    boolean result = downloadLicense(data.readString(), data.readString());
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 for true and 0 for false, and the Proxy
                    // treats any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 8: {
                    boolean result = isLicenseValid(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 9: {
                    String result = getCorrectionSettings(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 10: {
                    int result = openGeoidFile(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 11: {
                    // The readInt, readInt, readLong sequence must mirror the writes in
                    // Proxy.getGeoidFileData; reading the long as an int would misalign everything
                    // after it.
                    byte[] result = getGeoidFileData(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    // writeByteArray encodes a null array with length -1, which createByteArray on
                    // the Proxy side turns back into null.
                    reply.writeByteArray(result);
                    return true;
                }
                case 12: {
                    // Void methods send only the no-exception marker, which the Proxy still reads
                    // so that a failure on the service side reaches the caller.
                    closeGeoidFile(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    long result = getGeoidFileSize(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 14: {
                    byte[] result = getGeoidFileChecksum(data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case 15: {
                    refreshLicenses();
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    ping();
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    boolean result = checkAppKnown(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    String result = readLicenseString(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default: {
                    // Codes that match no case, including the other Binder system codes, go to the
                    // Binder base, which returns false for codes it does not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation used when the service lives in another process; it keeps no
         * state besides the remote binder.
         */
        static class Proxy implements ITMMService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder rather than this object, so asInterface called again
                // on it yields another Proxy to the same service.
                return mRemote;
            }

            public String getDeviceIdentifier() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws, so they go back to the pool on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match the descriptor checked by enforceInterface in
                    // onTransact, or the service side rejects the call.
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    // Flag 0 makes the call synchronous: transact blocks until the service has
                    // written the reply.
                    mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the service side wrote into the reply,
                    // and otherwise consumes the no-exception marker so the result can be read
                    // next.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public LicenseGroupParcelable getLicenseGroup(String productId, String licenseType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(productId);
                    _data.writeString(licenseType);
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker from the service returns null instead of calling the creator.
                    return ParcelHelper.readParcelable(_reply, LicenseGroupParcelable.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getConfigValue(String name, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(name);
                    _data.writeString(defaultValue);
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getLastModified(String licenseGroupId, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId);
                    _data.writeString(defaultValue);
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public LicenseFeatureInfo getFeatureInfo(String licenseGroupId, String productId, String licenseType, String featureName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId);
                    _data.writeString(productId);
                    _data.writeString(licenseType);
                    _data.writeString(featureName);
                    mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return ParcelHelper.readParcelable(_reply, LicenseFeatureInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getUserName(String licenseGroupId, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId);
                    _data.writeString(defaultValue);
                    mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean downloadLicense(String licenseGroupId, String versionToCheck) throws RemoteException {
                // result stays false unless the reply int is nonzero, which matches the 1 or 0
                // written in case 7.
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId );
                    _data.writeString(versionToCheck);
                    mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isLicenseValid(String licenseGroupId, String productId, String featureId, String version) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId );
                    _data.writeString(productId);
                    _data.writeString(featureId);
                    _data.writeString(version );
                    mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, the same decoding used by downloadLicense.
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getCorrectionSettings(String licenseGroupId, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId);
                    _data.writeString(defaultValue);
                    mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int openGeoidFile(String licenseGroupId, String advKey, String geoidId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(licenseGroupId);
                    _data.writeString(advKey);
                    _data.writeString(geoidId);
                    mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getGeoidFileData(int fd, int offset, long length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeInt(fd);
                    _data.writeInt(offset);
                    _data.writeLong(length);
                    // Code 11 pairs with the readInt, readInt, readLong sequence in onTransact.
                    mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the service wrote a null array, so callers
                    // must handle a null result as well as an empty one.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void closeGeoidFile(int fd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeInt(fd);
                    mRemote.transact(12, _data, _reply, 0);
                    // No result follows, but readException is still required to surface an
                    // exception from the service side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public long getGeoidFileSize(int fd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeInt(fd);
                    mRemote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public byte[] getGeoidFileChecksum(int fd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeInt(fd);
                    mRemote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    // Same null-array decoding as getGeoidFileData: a -1 length from the service
                    // becomes null here.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void refreshLicenses() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    mRemote.transact(15, _data, _reply, 0);
                    // Nothing is returned, so a completed transact followed by a clean
                    // readException is the whole answer.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void ping() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    // Code 16 carries no arguments and no result.
                    mRemote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean checkAppKnown(String productId, String licenseType, String appKey, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(productId);
                    _data.writeString(licenseType);
                    _data.writeString(appKey);
                    _data.writeString(extra);
                    mRemote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    // Returns the comparison directly instead of the flag pattern used in
                    // downloadLicense; the wire encoding is the same.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String readLicenseString(String productId, String licenseType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("welvavex.tmm.ITMMService");
                    _data.writeString(productId);
                    _data.writeString(licenseType);
                    // Code 18 must stay paired with case 18 in onTransact, which reads productId
                    // then licenseType.
                    mRemote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
