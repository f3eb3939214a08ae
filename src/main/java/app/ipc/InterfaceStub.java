package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for local binder objects. Subclasses implement handleTransaction.
 */
public class InterfaceStub extends Binder implements IInterface {
    protected InterfaceStub(String descriptor) {
        // Registers this object under the descriptor, so queryLocalInterface in the same process
        // returns it directly.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Returns false to report an unknown transaction code. Subclasses override it for their own
     * codes.
     */
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are left to Binder's own handling. If Binder does not
        // consume one, it reaches handleTransaction without an interface check. Lower codes must
        // carry the matching interface token, or enforceInterface throws.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply, flags);
    }
}
