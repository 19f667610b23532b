/*
 * Defines the cross-process contract for starting and stopping a tap. Proxy turns
 * startTap(TapPair, callback) and stopTap() into Binder transactions, Stub.onTransact reads them
 * back and calls the receiving object's implementation, and asInterface chooses between direct
 * local calls and a Proxy. startTap sends a presence flag and the pair, then the callback as a
 * strong binder, which the receiving side turns back into an IDDTapCallback. _Parcel holds the
 * null-aware read and write of the pair that both sides share.
 */
package cc.dotdot.ddpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cc.dotdot.ddpay.model.ddtap.TapPair;

/**
 * Binder-интерфейс сервиса тапа: запуск тапа с {@link TapPair} и callback'ом, и его остановка.
 */
public interface IDDTapService extends IInterface {
    String DESCRIPTOR = "cc.dotdot.ddpay.service.IDDTapService";

    void startTap(TapPair pair, IDDTapCallback callback) throws RemoteException;

    void stopTap() throws RemoteException;

    abstract class Stub extends Binder implements IDDTapService {
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION: startTap is first and
         * stopTap is the next one up. Proxy and Stub must match.
         */
        static final int TRANSACTION_startTap = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopTap = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * If the binder lives in this process, the local object is returned. Otherwise it is
         * wrapped in a Proxy, and a null binder gives null.
         */
        public static IDDTapService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IDDTapService) {
                return (IDDTapService) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface token is checked only for user codes, so parcels written for another
            // interface are rejected.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startTap: {
                    // Reads in the exact order Proxy.startTap writes: the flag and the pair first,
                    // then the callback binder. A 0 flag yields a null pair.
                    TapPair pair = _Parcel.readTypedObject(data, TapPair.CREATOR);
                    IBinder callbackBinder = data.readStrongBinder();
                    // A null binder gives a null callback. A binder from another process is
                    // wrapped in a callback Proxy, so startTap gets an IDDTapCallback it can call.
                    IDDTapCallback callback = IDDTapCallback.Stub.asInterface(callbackBinder);
                    startTap(pair, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTap:
                    stopTap();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDDTapService {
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
            public void startTap(TapPair pair, IDDTapCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a 1 and the pair, or only a 0 when the pair is null, so the Stub side
                    // knows whether a pair follows.
                    _Parcel.writeTypedObject(data, pair, 0);
                    // A null callback is written as a null binder, which the Stub side reads back
                    // as a null callback.
                    data.writeStrongInterface(callback);
                    // Blocking call: it waits for the remote startTap to return, then
                    // readException rethrows any reported exception.
                    remote.transact(Stub.TRANSACTION_startTap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopTap() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // stopTap sends only the interface token, with no arguments after it.
                    remote.transact(Stub.TRANSACTION_stopTap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing and has no binder, so asBinder returns null.
     */
    class Default implements IDDTapService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void stopTap() throws RemoteException {}

        @Override
        public void startTap(TapPair pair, IDDTapCallback callback) throws RemoteException {}
    }

    /**
     * Чтение/запись nullable Parcelable: перед объектом пишется флаг присутствия (1/0).
     */
    class _Parcel {
        /**
         * Example: a leading 0 returns null without calling the creator, while a 1 hands the rest
         * of the parcel to c.createFromParcel.
         */
        private static <T> T readTypedObject(Parcel p, Parcelable.Creator<T> c) {
            return p.readInt() != 0 ? c.createFromParcel(p) : null;
        }

        /**
         * The 1 or 0 flag must come before the object, because readTypedObject reads the flag
         * first.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel p, T v, int flags) {
            if (v != null) {
                p.writeInt(1);
                v.writeToParcel(p, flags);
            } else {
                p.writeInt(0);
            }
        }
    }
}
