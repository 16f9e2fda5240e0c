/*
 * Forwards login-flow events from the SDK to a single LoginListener, renaming each event to the
 * matching listener method. The constructor also builds a LoginModelImpl with this object as its
 * ModelCallback, so results of model requests come back here and go on to the listener. Every
 * forward except the two click events checks listener for null first, so a null listener turns
 * those calls into no-ops.
 */
package rich;

import android.content.Context;

import com.rich.oauth.callback.LoginListener;
import com.rich.oauth.callback.ModelCallback;

import org.json.JSONObject;

/**
 * 数据响应
 */
public class LoginCallbackForwarder implements LoginView, ModelCallback{

    public LoginListener listener;

    public LoginModelImpl model;

    public LoginCallbackForwarder(LoginListener listener) {
        this.listener = listener;
        // LoginModelImpl only stores this reference, so the SDK calls it makes later deliver their
        // results to this forwarder.
        this.model = new LoginModelImpl(this);
    }

    @Override
    public void onLoginClickStart(Context context, JSONObject json){

        listener.onLoginClickStart(context, json);
    }

    @Override
    public void onLoginClickComplete(Context context, JSONObject json){

        listener.onLoginClickComplete(context, json);

    }

    @Override
    public void onBackPressedListener(){
        if(listener!=null){
            listener.onBackPressedListener();
        }

    }

    @Override
    public void onCheckBoxChecked(Context context, JSONObject json){
        if(listener!=null){
            listener.onCheckboxChecked(context, json);
        }
    }

    @Override
    public void onGetAccessCodeSuccessResult(String msg, int requestCode){
        // In this and the following result forwards, the message strings and request codes pass
        // through unchanged.
        if(listener!=null){
            listener.onAccesscodeSuccessListener(msg, requestCode);
        }
    }

    @Override
    public void onGetAccessCodeFailureResult(String error, int requestCode){
        if(listener!=null){
            listener.onAccesscodeFailureListener(error, requestCode);
        }
    }

    @Override
    public void onSuccessResult(String result, int requestCode){
        if(listener!=null){
            listener.onLoginSuccessListener(result, requestCode);
        }
    }

    @Override
    public void onFailureResult(String error, int requestCode){
        if(listener!=null){
            listener.onLoginFailureListener(error, requestCode);
        }
    }

    @Override
    public void onPreLoginSuccessResult(String result, int requestCode){
        if(listener!=null){
            listener.onPreLoginSuccessListener(result, requestCode);
        }
    }

    @Override
    public void onPreLoginFailuresResult(String error, int requestCode){
        if(listener!=null){
            listener.onPreLoginFailureListener(error, requestCode);
        }
    }

    @Override
    public void onOtherLoginWayResult(int type){
        if(listener!=null){
            // The type value reaches the listener exactly as it was received.
            listener.onLoginOtherWayListener(type);
        }
    }

}
