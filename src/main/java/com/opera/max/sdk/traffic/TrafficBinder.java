/*
 * Binder through which other apps query traffic data and register a package. On the service side,
 * onTransact unpacks each call and passes it, together with the bound service, to a static
 * TrafficService method. On the client side, Proxy packs the same arguments into a Parcel and
 * sends them to the remote binder. Proxy's write order must match onTransact's read order, field
 * for field. Booleans travel as an int, 1 or 0.
 */
package com.opera.max.sdk.traffic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The binder TrafficService hands to other apps: the service side answers each call, Proxy
 * makes the calls from the client side.
 */
public class TrafficBinder extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.opera.max.sdk.traffic.TrafficBinder";
    /**
     * Each code names one call, numbered up from FIRST_CALL_TRANSACTION. Proxy and onTransact must
     * agree on these numbers.
     */
    static final int TRANSACTION_queryAllEntries = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_queryEntries = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_registerPackage = IBinder.FIRST_CALL_TRANSACTION + 2;

    private final TrafficService service;

    TrafficBinder(TrafficService service) {
        this.service = service;
        // Registering the descriptor lets queryLocalInterface return this object directly to
        // callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public Map queryAllEntries(String packageName, long from, long to, boolean includeAll) {
        return TrafficService.queryAllEntries(service, packageName, from, to, includeAll);
    }

    public TrafficEntry[] queryEntries(String packageName, int uid, long from, long to, long intervalMs,
            boolean includeAll) {
        return TrafficService.queryEntries(service, packageName, uid, from, to, intervalMs, includeAll);
    }

    public void registerPackage(String packageName) {
        TrafficService.registerPackage(service, packageName);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case TRANSACTION_queryAllEntries:
            // Throws SecurityException unless the caller wrote the same interface token first.
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so the reads follow Proxy's write order:
            // package, from, to, then the flag.
            Map map = queryAllEntries(data.readString(), data.readLong(), data.readLong(), data.readInt() != 0);
            // The no-exception header comes before the result because Proxy calls readException
            // before reading anything else.
            reply.writeNoException();
            reply.writeMap(map);
            return true;
        case TRANSACTION_queryEntries:
            data.enforceInterface(DESCRIPTOR);
            TrafficEntry[] entries = queryEntries(data.readString(), data.readInt(), data.readLong(),
                    data.readLong(), data.readLong(), data.readInt() != 0);
            reply.writeNoException();
            // The array is written as its length followed by each entry's writeToParcel. A null
            // array is written as -1, which createTypedArray turns back into null.
            reply.writeTypedArray(entries, 0);
            return true;
        case TRANSACTION_registerPackage:
            data.enforceInterface(DESCRIPTOR);
            registerPackage(data.readString());
            reply.writeNoException();
            return true;
        }
        // Codes not handled above go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy {
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        public Map queryAllEntries(String packageName, long from, long to, boolean includeAll) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeLong(from);
                data.writeLong(to);
                data.writeInt(includeAll ? 1 : 0);
                remote.transact(TRANSACTION_queryAllEntries, data, reply, 0);
                // If the service side wrote an exception instead of the no-exception header, it is
                // rethrown here.
                reply.readException();
                // Passing TrafficEntry's class loader lets any TrafficEntry values in the map be
                // recreated.
                return reply.readHashMap(TrafficEntry.class.getClassLoader());
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        public TrafficEntry[] queryEntries(String packageName, int uid, long from, long to, long intervalMs,
                boolean includeAll) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeInt(uid);
                data.writeLong(from);
                data.writeLong(to);
                data.writeLong(intervalMs);
                data.writeInt(includeAll ? 1 : 0);
                remote.transact(TRANSACTION_queryEntries, data, reply, 0);
                reply.readException();
                return reply.createTypedArray(TrafficEntry.CREATOR);
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public void registerPackage(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                remote.transact(TRANSACTION_registerPackage, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
