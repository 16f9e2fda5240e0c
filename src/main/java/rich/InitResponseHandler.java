/*
 * Parses the initialization response into an InitResultBean and reports the outcome to
 * InitResultCallback. The status, msg and each entry of the info array are copied into the bean.
 * Status "0" is success: the bean goes to SdkContext.saveInitResult and then to initResultSuccess.
 * Any other status becomes an initFailure JSON string, and each branch logs a short marker under
 * the dev_debug tag.
 */
package rich;

import android.text.TextUtils;
import android.util.Log;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rich.oauth.callback.InitResultCallback;
import com.rich.oauth.util.JsonBuildUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitResponseHandler implements OauthCallbacks.SuccessListener{
    public final InitResultCallback callback;

    public final SdkContext sdkContext;

    public InitResponseHandler(SdkContext sdkContext, InitResultCallback callback) {
        this.sdkContext = sdkContext;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject or null; any other type makes the cast throw
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        // A null response is reported as failure code 55557, and nothing is parsed.
        if(jsonObject == null) {
            callback.initFailure(JsonBuildUtil.getJsonString(55557, "初始化接口"+"obj为null"));
            Log.e("dev_debug", "onResponse"+"obj == null");
        }else {
            Log.e("dev_debug",LogBuilder.start("onResponse")
                    .append(jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString())
                    .toString());
            InitResultBean initBean = new InitResultBean();
            initBean.status = jsonObject.optString("status");
            initBean.msg = jsonObject.optString("msg");
            JSONArray jsonArray = jsonObject.optJSONArray("info");
            // appInfos is always a list. It stays empty when info is missing or is not an array.
            initBean.appInfos = new ArrayList<>();
            if(jsonArray != null){
                // Each array entry adds one AppInfo, in array order, with serviceType read as an
                // int.
                for (int i = 0;i<jsonArray.length();i++){
                    InitResultBean.AppInfo info = new InitResultBean.AppInfo();
                    JSONObject infoObj = jsonArray.optJSONObject(i);
                    info.appId = infoObj.optString("appId");
                    info.appSecret = infoObj.optString("appSecret");
                    info.serviceType = infoObj.optInt("serviceType");
                    info.rsaKey = infoObj.optString("rsaKey");
                    initBean.appInfos.add(info);
                }
            }
            String msg = "";
            if("0".equals(initBean.status)){

                // The bean is passed to saveInitResult before the success callback runs.
                sdkContext.saveInitResult(initBean);
                callback.initResultSuccess(initBean);
                msg = "callback.initResultSuccess(initBean)";
            }else{
                String status = jsonObject.optString("status");
                // A non-empty status other than "0" becomes the failure code: status "7" with msg
                // m gives getJsonString(7, m). A non-integer status makes parseInt throw
                // NumberFormatException. An empty status falls back to code 50016.
                if(!TextUtils.isEmpty(status)) {
                    msg = "!TextUtils.isEmpty(status)";
                    callback.initFailure(JsonBuildUtil.getJsonString(Integer.parseInt(status), jsonObject.optString("msg")));
                }else {
                    msg = "JsonBuildUtil.getJsonString(50016";
                    callback.initFailure(JsonBuildUtil.getJsonString(50016, jsonObject.optString("msg")));
                }

            }
            Log.e("dev_debug", msg);
        }
    }
}
