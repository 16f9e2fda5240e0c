/*
 * Routes login requests to the AuthSdkManager singleton and passes along the stored ModelCallback,
 * so results come back through that callback. Each method forwards the context and app info
 * unchanged, and only the config variant also passes a UIConfigBuild.
 */
package rich;

import android.content.Context;

import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;

public class LoginModelImpl implements LoginModel {

    public ModelCallback callback;

    public LoginModelImpl(ModelCallback callback) {
        this.callback = callback;
    }


    public void startLogin(Context context, InitResultBean.AppInfo appInfo) {

        AuthSdkManager.getInstance().getAccessCode(context, callback, appInfo);
    }

    public void startLoginWithConfig(Context context, InitResultBean.AppInfo appInfo, UIConfigBuild config) {

        AuthSdkManager.getInstance().login(context, callback, appInfo, config);
    }

    public void startPreLogin(Context context, InitResultBean.AppInfo appInfo) {
        AuthSdkManager.getInstance().preLogin(context, callback, appInfo);

    }
}
