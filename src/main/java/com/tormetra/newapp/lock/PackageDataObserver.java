package com.tormetra.newapp.lock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface reporting that a package's data was cleared, with a boolean outcome.
 */
public interface PackageDataObserver extends IInterface {

    public static abstract class PackageDataObserverStub extends Binder implements PackageDataObserver {
        public PackageDataObserverStub() {
            // Callers must send this same descriptor, or enforceInterface in onTransact throws.
            attachInterface(this, "com.appslock.fingerprint.IPackageDataObserver");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 reads a string, then an int where non-zero means true, so the sender must write
         * them in that order. The other handled code replies with the descriptor; any remaining
         * code falls through to Binder.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("com.appslock.fingerprint.IPackageDataObserver");
                onPackageCleared(parcel.readString(), parcel.readInt() != 0);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.appslock.fingerprint.IPackageDataObserver");
                return true;
            }
        }
    }

    void onPackageCleared(String str, boolean z);
}
