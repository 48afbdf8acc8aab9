/*
 * Binder plumbing for pushing a saving mode to a client. The client implements Stub, whose
 * onTransact unpacks the mode. The service side wraps the client's binder with asInterface to get
 * a Proxy that packs the mode. Both ends must agree on DESCRIPTOR and the one transaction code.
 */
package com.opera.max.sdk.saving;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A client's callback, called across the binder with each new saving mode.
 */
public interface ModeChangeListener extends IInterface {
    void onModeChanged(int mode) throws RemoteException;

    abstract class Stub extends Binder implements ModeChangeListener {
        static final String DESCRIPTOR = "com.opera.max.sdk.saving.ModeChangeListener";
        static final int TRANSACTION_onModeChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ModeChangeListener asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself comes back and calls skip parceling; otherwise a
            // Proxy wraps the remote binder.
            return local instanceof ModeChangeListener ? (ModeChangeListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onModeChanged) {
                // Checks the token the Proxy wrote with writeInterfaceToken, so a parcel meant for
                // another interface is rejected.
                data.enforceInterface(DESCRIPTOR);
                onModeChanged(data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ModeChangeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onModeChanged(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    // FLAG_ONEWAY with no reply parcel makes transact return without waiting for
                    // the client, so a slow client cannot hold up the service's broadcast loop.
                    remote.transact(TRANSACTION_onModeChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
