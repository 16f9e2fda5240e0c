package rich;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rich.oauth.callback.PhoneNumberCertificationCallback;

import org.json.JSONObject;

public class PhoneNumberSuccessHandler implements OauthCallbacks.SuccessListener {
    public  final PhoneNumberCertificationCallback callback;



    public PhoneNumberSuccessHandler(SdkLauncher sdkLauncher, PhoneNumberCertificationCallback callback) {
        this.callback = callback;
    }

    /**
     * The response must be a non-null JSONObject: other types fail the cast, and null fails at
     * toString.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        callback.onPhoneNumberCertificationSuccess(obj instanceof JSONObject ? JSONObjectInstrumentation.toString(obj) : obj.toString());
    }
}
