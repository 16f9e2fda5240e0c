/*
 * Wraps AuthnHelper to run three flows with an app id and secret: preLogin fetches phone info,
 * login shows a themed authorization page and obtains a token, and getAccessCode requests a
 * mobile-auth token. login copies the UIConfigBuild settings into an AuthThemeConfig.Builder,
 * installs the built theme on the helper, and only then calls loginAuth. Button, checkbox and
 * back-press events on the page are passed to the caller's ModelCallback. Each TokenListener sends
 * resultCode 103000 to a success callback and other codes to failure callbacks, with a JSON string
 * from JsonBuildUtil and the tag 2. The shared instance comes from getInstance.
 */
package rich;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.view.AuthThemeConfig;
import com.cmic.sso.sdk.view.BackPressedListener;
import com.cmic.sso.sdk.view.CheckBoxListener;
import com.cmic.sso.sdk.view.LoginClickListener;
import com.cmic.sso.sdk.view.LoginPageInListener;
import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.JsonBuildUtil;
import com.rich.oauth.util.RichLogUtil;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class AuthSdkManager {
    /**
     * Written only inside the synchronized block of getInstance; volatile makes the fully
     * constructed object visible to threads that read it without taking the lock.
     */
    public static volatile AuthSdkManager instance;
    /**
     * Reassigned from AuthnHelper.getInstance on every login and preLogin call; getAccessCode
     * fetches the helper itself and leaves this field as it is.
     */
    public AuthnHelper authHelper;


    /**
     * The theme is installed on the helper before loginAuth is called, so the page that loginAuth
     * opens uses it. appInfo must be non-null because its id and secret are read at the end.
     */
    public void login(final Context context, final ModelCallback callback, InitResultBean.AppInfo appInfo,
                      UIConfigBuild uiConfigBuild) {
        // Without a callback there is nowhere to report results, so no flow is started.
        if (callback == null) {
            return;
        }
        if (uiConfigBuild == null) {
            // A null config is replaced by the builder's defaults, so every getter below has a
            // value to read.
            uiConfigBuild = new UIConfigBuild.Builder().build();
        }
        authHelper = AuthnHelper.getInstance(context.getApplicationContext());
        // Only logs whether the page opened: code 200087 is logged as page in and any other code
        // as not entered. The caller is not notified.
        authHelper.setPageInListener(new LoginPageInListener() {
            @Override
            public void onLoginPageInComplete(String code, JSONObject jsonObject) {
                //拉起授权页结果回调
                if (code.equals("200087")) {
                    RichLogUtil.d("initSDK", "page in---------------");
                } else {
                    RichLogUtil.d("initSDK", "移动未进入授权页面");

                }
            }
        });
        View contentView = uiConfigBuild.getContentView();
        // The local contentView still holds a strong reference, so viewSoftRef.get() returns that
        // same view when the builder reads it.
        SoftReference<View> viewSoftRef = new SoftReference<View>(contentView);

        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder().setAuthContentView(viewSoftRef.get())
                .setStatusBar(uiConfigBuild.getStatusBarBgColor(), uiConfigBuild.getStatusBarTextColor())
                .setNumberSize(uiConfigBuild.getNumberSize(), uiConfigBuild.getNumberBold())
                .setNumberColor(uiConfigBuild.getNumberColor())
                .setNumberOffsetX(uiConfigBuild.getNumberOffsetX())
                .setFitsSystemWindows(uiConfigBuild.getFitsSystemWindows());

        // For each offset in this method, -1 means unset: the builder method is called only for
        // other values.
        if (uiConfigBuild.getNumFieldOffsetY() != -1) {
            builder.setNumFieldOffsetY(uiConfigBuild.getNumFieldOffsetY());
        }
        if (uiConfigBuild.getNumFieldOffsetY_B() != -1) {
            builder.setNumFieldOffsetY_B(uiConfigBuild.getNumFieldOffsetY_B());
        }

        // The login button background is held as a resource id, but the builder takes its entry
        // name. getResourceEntryName looks that name up and throws Resources.NotFoundException for
        // an unknown id.
        String s = context.getResources().getResourceEntryName(uiConfigBuild.getLoginBtnBg());

        // setLogBtnText is called twice. The later four-argument call passes the same text and
        // color, and adds size and boldness.
        builder.setNavTextColor(uiConfigBuild.getPrivacyNavTextColor())
                .setNavColor(uiConfigBuild.getPrivacyNavBgColor())
                .setNavTextSize(uiConfigBuild.getPrivacyNavTextSize())
                .setClauseLayoutResID(uiConfigBuild.getPrivacyNavClauseLayoutResID(), "returnId")
                .setLogBtnText(uiConfigBuild.getLoginBtnText())
                .setLogBtnTextColor(uiConfigBuild.getLoginBtnTextColor())
                .setLogBtnImgPath(s)
                .setLogBtnText(uiConfigBuild.getLoginBtnText(),
                        uiConfigBuild.getLoginBtnTextColor(),
                        uiConfigBuild.getLoginBtnTextSize(),
                        uiConfigBuild.isLoginbtnTextBold());

        if (uiConfigBuild.getLogBtnOffsetY_B() != -1) {
            builder.setLogBtnOffsetY_B(uiConfigBuild.getLogBtnOffsetY_B());
        }
        if (uiConfigBuild.getLogBtnOffsetY() != -1) {
            builder.setLogBtnOffsetY(uiConfigBuild.getLogBtnOffsetY());
        }

        builder
                .setLogBtn(uiConfigBuild.getLoginButtonWidth(), uiConfigBuild.getLoginButtonHight())
                .setLogBtnMargin(uiConfigBuild.getLogBtnMarginLeft(), uiConfigBuild.getLogBtnMarginRight())
                .setLogBtnClickListener(new LoginClickListener() {
                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                        callback.onLoginClickComplete(context,jsonObject);
                    }

                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObject) {
                        callback.onLoginClickStart(context,jsonObject);
                    }
                })

                .setCheckBoxImgPath("umcsdk_check_image",
                        "umcsdk_uncheck_image",
                        uiConfigBuild.getCheckBoxImageWidth(),
                        uiConfigBuild.getCheckBoxImageHeight())
                .setPrivacyState(uiConfigBuild.isProtocolSeleted())
                .setCheckTipText(uiConfigBuild.getCheckTipText())
                .setCheckBoxLocation(uiConfigBuild.getCheckBoxLocation())
                .setCheckBoxListener(new   CheckBoxListener(){
                    @Override
                    public void onLoginClick(Context context,JSONObject jsonObject) {
                        callback.onCheckBoxChecked(context,jsonObject);
                    }
                });

        // The two nulls fill the slot between the second and third protocols, so the third
        // protocol's name and URL go in the last pair of arguments.
        builder.setPrivacyAlignment(uiConfigBuild.getPrivacyContentText(),
                uiConfigBuild.getProtocolName(),
                uiConfigBuild.getProtocolUrl(),
                uiConfigBuild.getSecondProtocolName(),
                uiConfigBuild.getSecondProtocolUrl(),
                null,
                null,
                uiConfigBuild.getThirdProtocolName(),
                uiConfigBuild.getThirdProtocolUrl())
                .setPrivacyText(uiConfigBuild.getPrivacyTextSize(),
                        uiConfigBuild.getClauseBaseColor(),
                        uiConfigBuild.getClauseColor(),
                        uiConfigBuild.isGravityCenter(),
                        false)
                .setClauseColor(uiConfigBuild.getPrivacyOtherTextColor(),
                        uiConfigBuild.getPrivacyColor())
                .setPrivacyMargin(uiConfigBuild.getPrivacyMarginLeft(),
                        uiConfigBuild.getPrivacyMarginRight())
                .setPrivacyBookSymbol(uiConfigBuild.getPrivacyBookSymbol());


        // When the boolean flag is also set, the fixed shake animation is set after any custom
        // animation, so the shake name is the last one passed.
        if (!TextUtils.isEmpty(uiConfigBuild.getPrivacyAnimation())) {
            builder.setPrivacyAnimation(uiConfigBuild.getPrivacyAnimation());
        }

        if (uiConfigBuild.getPrivacyAnimationBoolean()) {
            builder.setPrivacyAnimation("umcsdk_anim_shake");
        }

        if (uiConfigBuild.getPrivacyOffsetY() != -1) {
            builder.setPrivacyOffsetY(uiConfigBuild.getPrivacyOffsetY());
        }

        if (uiConfigBuild.getPrivacyOffsetY_B() != -1) {
            builder.setPrivacyOffsetY_B(uiConfigBuild.getPrivacyOffsetY_B());
        }

        // An enter transition is set only when both names are non-empty. setAuthPageActOut below
        // takes the next-page-in name first and the auth-page-out name second.
        if (!TextUtils.isEmpty(uiConfigBuild.getAuthPageActIn_authPagein())
                && !TextUtils.isEmpty(uiConfigBuild.getAuthPageActIn_lastPageOut())) {
            builder.setAuthPageActIn(uiConfigBuild.getAuthPageActIn_authPagein(), uiConfigBuild.getAuthPageActIn_lastPageOut());
        }

        if (!TextUtils.isEmpty(uiConfigBuild.getAuthPageActOut_authPageOut())
                && !TextUtils.isEmpty(uiConfigBuild.getAuthPageActOut_nextPagein())) {
            builder.setAuthPageActOut(uiConfigBuild.getAuthPageActOut_nextPagein(), uiConfigBuild.getAuthPageActOut_authPageOut());
        }

        // Starts with window mode 0 by 0 and the configured theme. When window mode is on, these
        // are set again with the real size, plus offset, theme, bottom flag and back button.
        builder.setAuthPageWindowMode(0, 0).setThemeId(uiConfigBuild.getAuthPageWindowThemeId());
        if (uiConfigBuild.getAuthPageWindowMode()) {
            builder.setAuthPageWindowMode(uiConfigBuild.getAuthPageWindowWith(),
                    uiConfigBuild.getAuthPageWindowHight())
                    .setAuthPageWindowOffset(uiConfigBuild.getAuthPageWindowOffsetX(),
                            uiConfigBuild.getAuthPageWindowOffsetY())
                    .setThemeId(uiConfigBuild.getAuthPageWindowThemeId())
                    .setWindowBottom(uiConfigBuild.getAuthPageWindowBottom())
                    .setBackButton(uiConfigBuild.getBackButton());
        }
        builder.setAppLanguageType(uiConfigBuild.getAppLanguageType());
        builder.setBackPressedListener(new BackPressedListener() {
            @Override
            public void onBackPressed() {
                callback.onBackPressedListener();
            }
        });

        AuthThemeConfig theme = builder
                .build();
        // As with the content view, the local theme keeps a strong reference, so themeRef.get()
        // returns the same config.
        SoftReference<AuthThemeConfig> themeRef = new SoftReference<>(theme);

        authHelper.setAuthThemeConfig(themeRef.get());
        authHelper
                .loginAuth(appInfo.appId,
                        appInfo.appSecret, new TokenListener() {

                            @Override
                            public void onGetTokenComplete(int requestCode,JSONObject jsonObject ) {
                                // The whole response is serialized and logged before the method
                                // branches on resultCode.
                                String s = jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString();
                                RichLogUtil.e(s);
                                int resultCode = jsonObject.optInt("resultCode");
                                // 103000 passes the full JSON string to onSuccessResult, and
                                // 200020 is reported as a back press instead of a failure. Any
                                // other code c with resultDesc d goes to onFailureResult as
                                // JsonBuildUtil.getJsonString(c, d).
                                if (resultCode == 103000) {
                                    callback.onSuccessResult(jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString(), 2);
                                } else if (resultCode == 200020) {
                                    callback.onBackPressedListener();
                                } else {
                                    String resultDesc = jsonObject.optString("resultDesc");
                                    callback.onFailureResult(JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);

                                }


                            }
                        });
    }

    public void getAccessCode(final Context context, final ModelCallback callback, InitResultBean.AppInfo appInfo) {
        // The helper is taken from the application context and is not stored in authHelper.
        AuthnHelper.getInstance(context.getApplicationContext()).mobileAuth(appInfo.appId, appInfo.appSecret, new TokenListener() {

            @Override
            public void onGetTokenComplete(int requestCode,JSONObject jsonObject ) {
                //根据返回code判断是否获取token成功
                int resultCode = jsonObject.optInt("resultCode");
                String token = jsonObject.optString("token");
                // Only 103000 delivers the token; any other code reports a JSON failure built from
                // resultCode and resultDesc.
                if (resultCode == 103000) {
                    callback.onGetAccessCodeSuccessResult(token,2);
                }else{
                    String resultDesc = jsonObject.optString("resultDesc");
                    callback.onGetAccessCodeFailureResult( JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);
                }

            }
        });
    }

    /**
     * Passes 8000 as the last argument of getPhoneInfo. Returns at once when there is no callback.
     */
    public void preLogin(final Context context, final ModelCallback callback, InitResultBean.AppInfo app) {
        if (callback == null) {
            return;
        }

        authHelper = AuthnHelper.getInstance(context.getApplicationContext());

        authHelper.getPhoneInfo(app.appId, app.appSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(int requestCode,JSONObject jsonObject) {
                //根据返回code判断是否预登录成功
                if(jsonObject != null) {
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = null;
                    // 103000 returns early with the success JSON. 200005 and 200022 fall through
                    // to a single failure call that uses a local message instead of resultDesc.
                    // Every other code reports resultDesc and returns early, so each response
                    // fires exactly one callback.
                    if (resultCode == 103000) {
                        callback.onPreLoginSuccessResult(jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString(), 2);
                        return;
                    } else if (resultCode == 200005) {
                        msg = "用户未授权（READ_PHONE_STATE）";
                    } else if (resultCode == 200022) {
                        msg = "无网络";
                    } else {
                        String resultDesc = jsonObject.optString("resultDesc");
                        callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);
                        return;
                    }
                    callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(resultCode, msg), 2);
                }else{
                    callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(55552, "移动预登陆接口json为空"), 2);
                }

            }
        }, 8000);
    }


    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AuthSdkManager getInstance() {
        if (instance == null) {
            synchronized (AuthSdkManager.class) {
                if (instance == null) {
                    instance = new AuthSdkManager();
                }
            }

        }
        return instance;
    }


}
