/*
 * Binder interface for a service that returns a device identifier string and a tracking-limited
 * flag. Stub is the service side: onTransact maps transaction code 1 to getOaid and code 2 to
 * isTrackingLimited, checks the interface token, and writes the result. Proxy is the client side:
 * it writes the same token, sends the same codes through the remote binder and reads the results
 * back. The code numbers and the token must therefore agree on both sides.
 */
package ad.mediation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdentifierService extends IInterface {

    String getOaid() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    public abstract static class Stub extends Binder implements IOpenDeviceIdentifierService {

        /**
         * A null binder yields null. A binder from the same process that already implements the
         * interface is returned as is, and any other binder is wrapped in a Proxy so calls cross
         * the process boundary.
         */
        public static IOpenDeviceIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return local != null && local instanceof IOpenDeviceIdentifierService ? (IOpenDeviceIdentifierService)local : new IOpenDeviceIdentifierService.Stub.Proxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch(code) {
                case 1:
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");

                    String oaid = this.getOaid();
                    // writeNoException must come before the value, because the proxy calls
                    // readException before reading it.
                    reply.writeNoException();
                    reply.writeString(oaid);

                    return true;
                case 2:
                    data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");

                    boolean limited = this.isTrackingLimited();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy treats any nonzero value as
                    // true.
                    reply.writeInt(limited ? 1 : 0);

                    return true;
                // This code answers with the descriptor alone and does not call enforceInterface.
                case 1598968902:
                    reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");

                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IOpenDeviceIdentifierService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();

                    String oaid = reply.readString();

                    return oaid;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final boolean isTrackingLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();

                    boolean limited = 0 != reply.readInt();

                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
