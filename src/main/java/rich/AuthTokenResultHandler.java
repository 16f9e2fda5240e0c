/*
 * Relays token results from the SDK to the callback stored on the shared RichAuth object, then
 * closes the authorization page if the UI config asks for automatic closing. Both result methods
 * read tokenCallback and uiConfigBuild from auth when the result arrives, so the values set at
 * that moment are the ones used.
 */
package rich;

import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;

public class AuthTokenResultHandler implements TokenResultCallback {

    public final RichAuth auth;

    public AuthTokenResultHandler(RichAuth auth) {
        this.auth = auth;
    }

    @Override
    public void getTokenSuccess(String s) {
        TokenCallback tokenCallback = auth.tokenCallback;
        if(tokenCallback!=null){
            // Logs the raw operator type. Any value other than the three listed below, for example
            // "4", reaches the callback as "unknown".
            RichLogUtil.e(auth.operatorType);
            // operator type "1", "2", "3" maps to the carrier name passed to the callback
            tokenCallback.onTokenSuccessResult(s, auth.operatorType.equals("1") ? "telecom" : auth.operatorType.equals("2") ? "mobile" : auth.operatorType.equals("3") ? "unicom" : "unknown");
        }
        UIConfigBuild uiConfigBuild = auth.uiConfigBuild;
        // The page closes only after the callback returns, and a null config leaves it open.
        if(uiConfigBuild!=null&&uiConfigBuild.isAutoClosAuthPage()){
            auth.closeOauthPage();
        }
    }

    @Override
    public void getTokenFailure(String s) {
        TokenCallback tokenCallback = auth.tokenCallback;
        if(tokenCallback!=null){
            tokenCallback.onTokenFailureResult(s);
        }
        UIConfigBuild uiConfigBuild = auth.uiConfigBuild;
        if(uiConfigBuild!=null&&uiConfigBuild.isAutoClosAuthPage()){
            auth.closeOauthPage();
        }
    }
}
