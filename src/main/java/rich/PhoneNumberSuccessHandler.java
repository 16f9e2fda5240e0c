/*
 * Passes a successful phone-number certification response to the callback as its JSON string,
 * serialized through the instrumentation helper.
 */
package rich;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rich.oauth.callback.PhoneNumberCertificationCallback;

import org.json.JSONObject;

public class PhoneNumberSuccessHandler implements OauthCallbacks.SuccessListener {
    public  final PhoneNumberCertificationCallback callback;



    public PhoneNumberSuccessHandler(SdkLauncher sdkLauncher, PhoneNumberCertificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Any response type other than JSONObject makes this cast throw ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        callback.onPhoneNumberCertificationSuccess(jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
    }
}
