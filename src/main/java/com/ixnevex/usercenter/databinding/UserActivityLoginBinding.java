/*
 * Holds the views of the user_activity_login layout under a ConstraintLayout root: the
 * AdVideoPlayer, the phone and code inputs, the checkbox, the login button and several
 * login-option image views. inflate creates the layout and hands its root to bind. bind looks up
 * each child by ID and throws NullPointerException naming the first one missing. linearLogin is
 * the root itself rather than a looked-up child, so it never triggers that error.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.player.AdVideoPlayer;
import com.ixnevex.usercenter.R;

public final class UserActivityLoginBinding implements ViewBinding {
  /**
   * Same object as linearLogin; bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdVideoPlayer adVideoPlayer;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imvLoginQq;

  @NonNull
  public final ImageView imvLoginQuick;

  /**
   * Bound as a TextView despite sharing the imv prefix with the image views.
   */
  @NonNull
  public final TextView imvLoginQuickTxt;

  @NonNull
  public final ImageView imvLoginWeibo;

  @NonNull
  public final ImageView imvLoginWx;

  @NonNull
  public final LinearLayout linearCode;

  @NonNull
  public final ConstraintLayout linearLogin;

  @NonNull
  public final LinearLayout linearUserName;

  @NonNull
  public final TextView tvAgreementTxt;

  @NonNull
  public final TextView tvOtherType;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSignIn;

  /**
   * Private: only bind creates instances, and only after every lookup has succeeded.
   */
  private UserActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdVideoPlayer adVideoPlayer, @NonNull Button btnLogin, @NonNull CheckBox checkbox,
      @NonNull EditText editCode, @NonNull EditText editPhone, @NonNull ImageView imageLogo,
      @NonNull ImageView imvLoginQq, @NonNull ImageView imvLoginQuick,
      @NonNull TextView imvLoginQuickTxt, @NonNull ImageView imvLoginWeibo,
      @NonNull ImageView imvLoginWx, @NonNull LinearLayout linearCode,
      @NonNull ConstraintLayout linearLogin, @NonNull LinearLayout linearUserName,
      @NonNull TextView tvAgreementTxt, @NonNull TextView tvOtherType, @NonNull TextView tvSend,
      @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.adVideoPlayer = adVideoPlayer;
    this.btnLogin = btnLogin;
    this.checkbox = checkbox;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.imageLogo = imageLogo;
    this.imvLoginQq = imvLoginQq;
    this.imvLoginQuick = imvLoginQuick;
    this.imvLoginQuickTxt = imvLoginQuickTxt;
    this.imvLoginWeibo = imvLoginWeibo;
    this.imvLoginWx = imvLoginWx;
    this.linearCode = linearCode;
    this.linearLogin = linearLogin;
    this.linearUserName = linearUserName;
    this.tvAgreementTxt = tvAgreementTxt;
    this.tvOtherType = tvOtherType;
    this.tvSend = tvSend;
    this.tvSignIn = tvSignIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied and nothing is
   * attached.
   */
  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    // For any non-null LayoutInflater the test is false, so XMLParseInstrumentation.inflate builds
    // the view tree.
    if(!(inflater instanceof LayoutInflater)){
      root = inflater.inflate(R.layout.user_activity_login, parent, false);
    }else{
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.user_activity_login, parent, false);
    }
    // Attaching is done here rather than through inflate, so the layout root, not the parent,
    // reaches bind. A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityLoginBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; after a break it identifies the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first null result ends the block, so any later missing
      // views go unreported.
      id = R.id.ad_video_player;
      AdVideoPlayer adVideoPlayer = rootView.findViewById(id);
      if (adVideoPlayer == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imv_login_qq;
      ImageView imvLoginQq = rootView.findViewById(id);
      if (imvLoginQq == null) {
        break missingId;
      }

      id = R.id.imv_login_quick;
      ImageView imvLoginQuick = rootView.findViewById(id);
      if (imvLoginQuick == null) {
        break missingId;
      }

      id = R.id.imv_login_quick_txt;
      TextView imvLoginQuickTxt = rootView.findViewById(id);
      if (imvLoginQuickTxt == null) {
        break missingId;
      }

      id = R.id.imv_login_weibo;
      ImageView imvLoginWeibo = rootView.findViewById(id);
      if (imvLoginWeibo == null) {
        break missingId;
      }

      id = R.id.imv_login_wx;
      ImageView imvLoginWx = rootView.findViewById(id);
      if (imvLoginWx == null) {
        break missingId;
      }

      id = R.id.linear_code;
      LinearLayout linearCode = rootView.findViewById(id);
      if (linearCode == null) {
        break missingId;
      }

      // Cast before the remaining lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than NullPointerException.
      ConstraintLayout linearLogin = (ConstraintLayout) rootView;

      id = R.id.linear_user_name;
      LinearLayout linearUserName = rootView.findViewById(id);
      if (linearUserName == null) {
        break missingId;
      }

      id = R.id.tv_agreement_txt;
      TextView tvAgreementTxt = rootView.findViewById(id);
      if (tvAgreementTxt == null) {
        break missingId;
      }

      id = R.id.tv_other_type;
      TextView tvOtherType = rootView.findViewById(id);
      if (tvOtherType == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      // Reached only after all 17 ID lookups succeed. rootView is passed twice, once as the root
      // and once as linearLogin.
      return new UserActivityLoginBinding((ConstraintLayout) rootView, adVideoPlayer, btnLogin,
          checkbox, editCode, editPhone, imageLogo, imvLoginQq, imvLoginQuick, imvLoginQuickTxt,
          imvLoginWeibo, imvLoginWx, linearCode, linearLogin, linearUserName, tvAgreementTxt,
          tvOtherType, tvSend, tvSignIn);
    }
    // getResourceName turns the stored numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
