package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.Shadows;

import backend.Backend;

/** The backend stand-in of stubs/backend, started once per test JVM, with the app's server settings pointing at it. */
public final class TestBackend {
    private static Backend backend;

    private TestBackend() {
    }

    /** Starts the backend (once) and points the app at it; call before the Application starts (@BeforeClass). */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend().start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        backend.pointAppHere();
        return backend;
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads), or fails. A condition
     * that throws (a view not there yet) counts as not reached; the last such exception is the failure's cause.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        RuntimeException last = null;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached in 30 s", last);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
