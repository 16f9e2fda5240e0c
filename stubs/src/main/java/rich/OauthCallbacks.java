// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package rich;

/** Answers of the SDK's HTTP requests. */
public class OauthCallbacks {
    public interface SuccessListener {
        void onResponse(Object response);
    }

    public interface ErrorListener {
        void onError(NetworkError networkError);
    }
}
