/*
 * Lets OkHttp's Android platform handle sockets from a BrSocketFactory by inserting a b_2 adapter,
 * bound to Conscrypt's OpenSSLSocketImpl class, into AndroidPlatform's private socketAdapters
 * list. The static a_2.a does the reflection: it reads the list from Platform.get(), checks the
 * factory type, and appends an adapter only if no b_2 is already there. Any failure along the way
 * is swallowed, leaving the platform unchanged.
 */
package okhttp3.internal.platform.android;

import com.bonree.sdk.agent.engine.network.socket.external.BrSocketFactory;
import com.bonree.sdk.az.x_2;

import java.lang.reflect.Field;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.AndroidPlatform;
import okhttp3.internal.platform.Platform;

public final class b_2 extends AndroidSocketAdapter {
    public static final class a_2 {
        public static void a(SSLSocketFactory factory) {
            try {
                Platform platform = Platform.get();
                Class<?> clz = Class.forName("okhttp3.internal.platform.AndroidPlatform");
                Field field = clz.getDeclaredField("socketAdapters");
                field.setAccessible(true);
                // When Platform.get() is not an AndroidPlatform, this read throws and the method
                // exits through the catch.
                List<SocketAdapter> socketAdapters = (List<SocketAdapter>) field.get(platform);

                boolean brSocketFactory = b_2.a(factory);
                if (brSocketFactory) {
                    boolean hasBrSocketAdapter = false;
                    for (SocketAdapter socketAdapter : socketAdapters) {
                        if (socketAdapter instanceof b_2) {
                            hasBrSocketAdapter = true;
                            break;
                        }
                    }

                    if (!hasBrSocketAdapter) {
                        socketAdapters.add(new b_2());
                    }

                }
            } catch (Throwable ignore) {
            }
        }
    }

    public b_2() throws ClassNotFoundException {
        // Throws ClassNotFoundException where the Conscrypt class is absent; a_2.a then catches it
        // and adds nothing.
        super((Class<SSLSocket>) Class.forName("com.android.org.conscrypt.OpenSSLSocketImpl"));
    }

    private static boolean a(SSLSocketFactory factory) {
        return factory instanceof BrSocketFactory;
    }

    private static boolean a() {
        return AndroidPlatform.Companion.isSupported();
    }

    private static X509TrustManager b(SSLSocketFactory factory) {
        X509TrustManager trustManager = null;
        try {

            BrSocketFactory brSocketFactory = (BrSocketFactory) factory;

            // Reads the wrapped factory from BrSocketFactory's private delegate field; a
            // non-BrSocketFactory argument fails the cast above and yields null.
            Field field = BrSocketFactory.class.getDeclaredField("delegate");
            field.setAccessible(true);
            Object delegate = field.get(brSocketFactory);
            Object sslParams = x_2.a(delegate, "sslParameters");
            trustManager = (X509TrustManager) x_2.a(sslParams, "x509TrustManager");
            // Falls back to a second name for the trust manager; if both lookups come back null,
            // or anything throws, the method returns null.
            if (trustManager == null) {
                trustManager = (X509TrustManager) x_2.a(sslParams, "trustManager");
            }

        } catch (Throwable ignore) {

        }
        return trustManager;
    }
}
