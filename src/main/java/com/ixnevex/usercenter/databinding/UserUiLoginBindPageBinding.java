/*
 * Binds the user_ui_login_bind_page layout, rooted in a ConstraintLayout, to typed fields for its
 * button, two EditText fields, two images, two LinearLayouts and one TextView. Instances come from
 * inflate, which builds the tree, optionally adds it to a parent and then calls bind, or from bind
 * called on an existing tree. bind checks the eight ids in turn and throws on the first absent
 * one, so a built instance never holds a null view.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserUiLoginBindPageBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the view it receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final LinearLayout linearCode;

  @NonNull
  public final LinearLayout linearUserName;

  @NonNull
  public final TextView tvSend;

  /**
   * Only bind calls this, after each of its lookups has found a view.
   */
  private UserUiLoginBindPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBind,
      @NonNull EditText editCode, @NonNull EditText editPhone, @NonNull ImageView imageBack,
      @NonNull ImageView imageLogo, @NonNull LinearLayout linearCode,
      @NonNull LinearLayout linearUserName, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.imageBack = imageBack;
    this.imageLogo = imageLogo;
    this.linearCode = linearCode;
    this.linearUserName = linearUserName;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUiLoginBindPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiLoginBindPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater the instanceof check holds, so XMLParseInstrumentation.inflate
    // produces the tree; attaching is not done here but by addView below, which requires a
    // non-null parent when attachToParent is true.
    View root =
        !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_login_bind_page, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater)inflater, R.layout.user_ui_login_bind_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiLoginBindPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids go in alphabetical order, so a layout lacking both edit_phone and tv_send reports
    // edit_phone.
    missingId: {
      id = R.id.btn_bind;
      Button btnBind = rootView.findViewById(id);
      if (btnBind == null) {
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

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.linear_code;
      LinearLayout linearCode = rootView.findViewById(id);
      if (linearCode == null) {
        break missingId;
      }

      id = R.id.linear_user_name;
      LinearLayout linearUserName = rootView.findViewById(id);
      if (linearUserName == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new UserUiLoginBindPageBinding((ConstraintLayout) rootView, btnBind, editCode,
          editPhone, imageBack, imageLogo, linearCode, linearUserName, tvSend);
    }
    // Turns the id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
