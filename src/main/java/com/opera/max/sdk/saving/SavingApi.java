/*
 * Hand-written binder for the saving API. The service subclasses SavingApi and implements the
 * abstract calls, and onTransact unpacks each incoming code, runs the matching call and writes the
 * reply. Proxy on the client side packs the same codes and arguments, so both ends must keep the
 * transaction numbers, argument order and reply layout in step.
 */
package com.opera.max.sdk.saving;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The saving binder other apps call: the service side (SavingApiStub) answers each call,
 * Proxy makes the calls from the client side.
 */
public abstract class SavingApi extends Binder implements IInterface {
    static final String DESCRIPTOR = "com.opera.max.sdk.saving.SavingApi";
    /**
     * Codes run contiguously from START to RELOAD (START + 16). The range check in onTransact
     * relies on that, and Proxy must send the same numbers.
     */
    static final int START = IBinder.FIRST_CALL_TRANSACTION, STOP = START + 1, GET_CURRENT_MODE = START + 2,
            GET_TARGET_MODE = START + 3, ADD_LISTENER = START + 4, REMOVE_LISTENER = START + 5,
            REFRESH = START + 6, ADD_ALLOWED_APP = START + 7, REMOVE_ALLOWED_APP = START + 8,
            GET_ALLOWED_APPS = START + 9, IS_ALLOWED_APP = START + 10, ADD_BLOCKED_APP = START + 11,
            REMOVE_BLOCKED_APP = START + 12, GET_BLOCKED_APPS = START + 13, IS_BLOCKED_APP = START + 14,
            RESET = START + 15, RELOAD = START + 16;

    public abstract void start();
    public abstract void stop();
    public abstract int getCurrentMode();
    public abstract int getTargetMode();
    public abstract void addListener(ModeChangeListener listener);
    public abstract void removeListener(ModeChangeListener listener);
    public abstract void refresh();
    public abstract void addAllowedApp(String packageName);
    public abstract void removeAllowedApp(String packageName);
    public abstract String[] getAllowedApps();
    public abstract boolean isAllowedApp(String packageName);
    public abstract void addBlockedApp(String packageName);
    public abstract void removeBlockedApp(String packageName);
    public abstract String[] getBlockedApps();
    public abstract boolean isBlockedApp(String packageName);
    public abstract void reset();
    public abstract void reload();

    /**
     * Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller and
     * service share a process.
     */
    public SavingApi() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside the API, such as the binder's own interface and ping transactions, go to
        // Binder's default handling.
        if (code < START || code > RELOAD)
            return super.onTransact(code, data, reply, flags);
        // Rejects a parcel whose interface token is not DESCRIPTOR before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        // First switch: calls without a result, each reading at most one argument (a string or a
        // listener binder) after the token.
        switch (code) {
        case START: start(); break;
        case STOP: stop(); break;
        case REFRESH: refresh(); break;
        case RESET: reset(); break;
        case RELOAD: reload(); break;
        case ADD_LISTENER: addListener(ModeChangeListener.Stub.asInterface(data.readStrongBinder())); break;
        case REMOVE_LISTENER: removeListener(ModeChangeListener.Stub.asInterface(data.readStrongBinder())); break;
        case ADD_ALLOWED_APP: addAllowedApp(data.readString()); break;
        case REMOVE_ALLOWED_APP: removeAllowedApp(data.readString()); break;
        case ADD_BLOCKED_APP: addBlockedApp(data.readString()); break;
        case REMOVE_BLOCKED_APP: removeBlockedApp(data.readString()); break;
        }
        // The no-exception header must come before any result, because Proxy's readException
        // consumes it before reading the value. Void calls send this header alone.
        reply.writeNoException();
        // Second switch: calls that return a value. Booleans travel as ints, 1 or 0, which Proxy
        // turns back with != 0. The IS_ calls read their package name only here.
        switch (code) {
        case GET_CURRENT_MODE: reply.writeInt(getCurrentMode()); break;
        case GET_TARGET_MODE: reply.writeInt(getTargetMode()); break;
        case GET_ALLOWED_APPS: reply.writeStringArray(getAllowedApps()); break;
        case GET_BLOCKED_APPS: reply.writeStringArray(getBlockedApps()); break;
        case IS_ALLOWED_APP: reply.writeInt(isAllowedApp(data.readString()) ? 1 : 0); break;
        case IS_BLOCKED_APP: reply.writeInt(isBlockedApp(data.readString()) ? 1 : 0); break;
        }
        return true;
    }

    public static class Proxy {
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        /** Sends one call with its one argument (none, a package name or a listener). */
        private Parcel call(int code, Object arg) throws RemoteException {
            // Returns the reply for the caller to read and recycle. On failure it recycles the
            // reply itself, and data is always recycled.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // A null arg writes nothing. A String is written as a string and a listener as its
                // binder, matching what the service reads for that code.
                if (arg instanceof String)
                    data.writeString((String) arg);
                else if (arg instanceof IInterface)
                    data.writeStrongBinder(((IInterface) arg).asBinder());
                // Flags 0 makes a blocking call that waits for the service's reply.
                remote.transact(code, data, reply, 0);
                // Consumes the header from writeNoException and throws if the reply carries an
                // exception instead.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        private void run(int code, Object arg) throws RemoteException {
            call(code, arg).recycle();
        }

        private int readInt(int code, Object arg) throws RemoteException {
            Parcel reply = call(code, arg);
            int value = reply.readInt();
            reply.recycle();
            return value;
        }

        private String[] readStrings(int code) throws RemoteException {
            Parcel reply = call(code, null);
            // Null if the service wrote a null array.
            String[] value = reply.createStringArray();
            reply.recycle();
            return value;
        }

        public void start() throws RemoteException { run(START, null); }
        public void stop() throws RemoteException { run(STOP, null); }
        public int getCurrentMode() throws RemoteException { return readInt(GET_CURRENT_MODE, null); }
        public int getTargetMode() throws RemoteException { return readInt(GET_TARGET_MODE, null); }
        public void addListener(ModeChangeListener listener) throws RemoteException { run(ADD_LISTENER, listener); }
        public void removeListener(ModeChangeListener listener) throws RemoteException { run(REMOVE_LISTENER, listener); }
        public void refresh() throws RemoteException { run(REFRESH, null); }
        public void addAllowedApp(String packageName) throws RemoteException { run(ADD_ALLOWED_APP, packageName); }
        public void removeAllowedApp(String packageName) throws RemoteException { run(REMOVE_ALLOWED_APP, packageName); }
        public String[] getAllowedApps() throws RemoteException { return readStrings(GET_ALLOWED_APPS); }
        /**
         * Any nonzero int is read as true, matching the 1 the service writes.
         */
        public boolean isAllowedApp(String packageName) throws RemoteException { return readInt(IS_ALLOWED_APP, packageName) != 0; }
        public void addBlockedApp(String packageName) throws RemoteException { run(ADD_BLOCKED_APP, packageName); }
        public void removeBlockedApp(String packageName) throws RemoteException { run(REMOVE_BLOCKED_APP, packageName); }
        public String[] getBlockedApps() throws RemoteException { return readStrings(GET_BLOCKED_APPS); }
        public boolean isBlockedApp(String packageName) throws RemoteException { return readInt(IS_BLOCKED_APP, packageName) != 0; }
        public void reset() throws RemoteException { run(RESET, null); }
        public void reload() throws RemoteException { run(RELOAD, null); }
    }
}
