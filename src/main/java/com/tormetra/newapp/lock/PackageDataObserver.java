/*
 * Binder callback interface that reports whether clearing a package's data succeeded. The stub
 * registers itself under a fixed descriptor string, and the caller must write that same
 * descriptor, because enforceInterface rejects a mismatch.
 */
package com.tormetra.newapp.lock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageDataObserver extends IInterface {

    public static abstract class PackageDataObserverStub extends Binder implements PackageDataObserver {
        public PackageDataObserverStub() {
            attachInterface(this, "com.appslock.fingerprint.IPackageDataObserver");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * FIRST_CALL_TRANSACTION carries the package name followed by an int flag.
         * INTERFACE_TRANSACTION replies with the descriptor, and any other code falls to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                data.enforceInterface("com.appslock.fingerprint.IPackageDataObserver");
                // The string is read before the int, matching the order the sender writes them. A
                // nonzero int becomes true, so 1 means succeeded and 0 means failed. Nothing is
                // written to reply.
                onPackageCleared(data.readString(), data.readInt() != 0);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.appslock.fingerprint.IPackageDataObserver");
                return true;
            }
        }
    }

    void onPackageCleared(String packageName, boolean succeeded);
}
