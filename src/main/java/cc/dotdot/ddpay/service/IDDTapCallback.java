/*
 * Carries the outcome of a tap, a success flag and a message, across processes. Proxy writes the
 * call into a Parcel on the caller's side, Stub.onTransact reads it back on the receiving side and
 * calls onTapResult, and asInterface chooses between the two. Both sides must agree on DESCRIPTOR,
 * the transaction code and the order of the arguments: an int for success, then the message
 * string.
 */
package cc.dotdot.ddpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-интерфейс обратного вызова: сообщает результат тапа (ок/фейл + сообщение).
 */
public interface IDDTapCallback extends IInterface {
    String DESCRIPTOR = "cc.dotdot.ddpay.service.IDDTapCallback";

    void onTapResult(boolean success, String message) throws RemoteException;

    abstract class Stub extends Binder implements IDDTapCallback {
        /**
         * Proxy and Stub must use the same number for this call, which is the first user
         * transaction code.
         */
        static final int TRANSACTION_onTapResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process returns the local object, so calls skip parceling. Any other
         * binder is wrapped in a Proxy. A null binder gives null.
         */
        public static IDDTapCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IDDTapCallback) {
                return (IDDTapCallback) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry an interface token. Checking it rejects parcels
            // written for another interface, while system codes such as INTERFACE_TRANSACTION
            // carry no token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onTapResult: {
                    // The boolean arrives as an int, so any nonzero value reads as true, matching
                    // the 1 or 0 that Proxy writes.
                    boolean success = data.readInt() != 0;
                    String message = data.readString();
                    onTapResult(success, message);
                    // This writes the no-exception header that reply.readException() reads on the
                    // Proxy side.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDDTapCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTapResult(boolean success, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(message);
                    // Flags 0 make the call blocking: it returns once the remote onTapResult has
                    // finished, and readException then rethrows any exception recorded in the
                    // reply.
                    remote.transact(Stub.TRANSACTION_onTapResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing and has no binder behind it, so asBinder returns null.
     */
    class Default implements IDDTapCallback {
        @Override
        public void onTapResult(boolean success, String message) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
