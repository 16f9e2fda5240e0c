/*
 * Passes a failed phone-number certification to the callback: a JSON error with code 55558 when
 * there is no HTTP response, otherwise the raw response body.
 */
package rich;

import com.rich.oauth.callback.PhoneNumberCertificationCallback;
import com.rich.oauth.util.JsonBuildUtil;

public  class PhoneNumberFailureHandler implements OauthCallbacks.ErrorListener {

    public final PhoneNumberCertificationCallback callback;


    public PhoneNumberFailureHandler(SdkLauncher sdkLauncher, PhoneNumberCertificationCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onError(NetworkError networkError) {
        HttpResponse response = networkError.response;
        if(response == null){
            callback.onPhoneNumberCertificationFailure( JsonBuildUtil.getJsonString(55558,"数据解析异常"));
        }else{
            // The body bytes are decoded with the platform default charset and passed on as they
            // are, without JsonBuildUtil.
            callback.onPhoneNumberCertificationFailure( (new String(response.body) ));
        }
    }
}
