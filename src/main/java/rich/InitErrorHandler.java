/*
 * Reports an initialization network error to the InitResultCallback as a failure string.
 */
package rich;

import com.rich.oauth.callback.InitResultCallback;
import com.rich.oauth.util.JsonBuildUtil;

public class InitErrorHandler implements OauthCallbacks.ErrorListener {
    public final InitResultCallback callback;

    public InitErrorHandler(SdkContext context, InitResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(NetworkError networkError) {
        // A missing HTTP response is treated as no network and reported with code 81010. Otherwise
        // code 50004 carries the error message, and the error's and the response's toString text
        // are appended after the JSON, so the result is JSON followed by plain text.
        HttpResponse response = networkError.response;
        //无网络
        if (response == null) {
            callback.initFailure(JsonBuildUtil.getJsonString(81010, "初始化接口失败，请打开移动网络，并稍后进行登录"));
            return;
        }

        callback.initFailure(JsonBuildUtil.getJsonString(50004, LogBuilder.start("初始化接口失败：").append(networkError.getMessage()).toString()) + networkError.toString() + response.toString());
    }
}
