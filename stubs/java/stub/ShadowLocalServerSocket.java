package stub;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's abstract-namespace sockets, which the host lacks: Robolectric's
 * LocalServerSocket always fails there. Names stay bound until close(), and a second bind of a bound
 * name throws, as on a device; reset() unbinds all, as a new process starts.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    /**
     * Bindings persist until reset(), whereas on a device, process exit frees them.
     */
    private static final Set<String> bound = new HashSet<String>();

    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        synchronized (bound) {
            if (!bound.add(name)) {
                throw new IOException("Address already in use");
            }
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        synchronized (bound) {
            bound.remove(name);
        }
    }

    public static void reset() {
        synchronized (bound) {
            bound.clear();
        }
    }
}
