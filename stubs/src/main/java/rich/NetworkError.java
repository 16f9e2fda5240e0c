// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package rich;

/** A failed SDK request; response is null when no answer came. */
public class NetworkError extends Exception {
    public final HttpResponse response;

    public NetworkError(String message, HttpResponse response) {
        super(message);
        this.response = response;
    }
}
