/*
 * Drives a local Binder round trip under Robolectric. EchoProxy fills a request from
 * createRequestParcel, sends it with transact and reads one int back. EchoStub decodes the
 * transaction code. The first test covers the normal path, where 21 comes back as 42, and checks
 * that the stub answers as its own local interface. The second covers the failure paths: a proxy
 * using another token, a code answered with a written exception, an unknown code, and the
 * interface transaction that Binder handles itself.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterfaceIpcTest {
    private static final String DESCRIPTOR = "app.ipc.Echo";
    /**
     * These are the only codes the stub handles; handleTransaction returns false for any other
     * code.
     */
    private static final int ECHO = 1;
    private static final int FAIL = 2;

    /** Echoes an int doubled, or writes an exception into the reply. */
    private static class EchoStub extends InterfaceStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            if (code == ECHO) {
                int value = data.readInt();
                // The reply starts with the exception header and then the value, which is the
                // order Parcel.readException expects on the reading side.
                reply.writeNoException();
                reply.writeInt(value * 2);
                return true;
            }
            if (code == FAIL) {
                // The test expects the proxy to rethrow this as IllegalStateException rather than
                // read an int.
                reply.writeException(new IllegalStateException("refused"));
                return true;
            }
            // false means the code was not handled; the second test checks this with code 99.
            return false;
        }
    }

    private static class EchoProxy extends InterfaceProxy {
        EchoProxy(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        int call(int code, int value) throws RemoteException {
            Parcel data = createRequestParcel();
            data.writeInt(value);
            Parcel reply = transact(code, data);
            try {
                return reply.readInt();
            } finally {
                // The finally block recycles the reply even when readInt throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void aRequestGoesThroughTheBinderToTheStubAndBack() throws RemoteException {
        EchoStub stub = new EchoStub();
        assertEquals(42, new EchoProxy(stub, DESCRIPTOR).call(ECHO, 21));
        // This passes only if the stub is registered under DESCRIPTOR.
        assertEquals(stub, stub.queryLocalInterface(DESCRIPTOR));
    }

    @Test
    public void wrongTokensUnknownCodesAndRemoteExceptionsAreReported() throws RemoteException {
        EchoStub stub = new EchoStub();
        // A proxy sending under "other.Token" must be refused with SecurityException.
        assertThrows(SecurityException.class, () -> new EchoProxy(stub, "other.Token").call(ECHO, 1));
        assertThrows(IllegalStateException.class, () -> new EchoProxy(stub, DESCRIPTOR).call(FAIL, 1));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token is written by hand because no proxy builds this request.
        data.writeInterfaceToken(DESCRIPTOR);
        assertFalse(stub.transact(99, data, reply, 0));

        // A code above 0xFFFFFF is answered by Binder itself: it reports the descriptor.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        // Rewinds the reply so that readString starts at the descriptor.
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
        data.recycle();
        reply.recycle();
    }
}
