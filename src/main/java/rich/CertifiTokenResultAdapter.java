/*
 * Adapts TokenResultCallback results into CertifiTokenCallback calls, keeping only the given
 * callback.
 */
package rich;

import com.rich.oauth.callback.CertifiTokenCallback;
import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;

public class CertifiTokenResultAdapter implements TokenResultCallback {

    public final CertifiTokenCallback callback;

    public CertifiTokenResultAdapter(RichAuth auth, CertifiTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getTokenSuccess(String s) {
        // The success path always passes null as the second argument.
        callback.onGetCertifiTokenSuccessResult(s, null);
    }

    @Override
    public void getTokenFailure(String s) {
        callback.onGetCertifiTokenFailureResult(s);
    }
}
