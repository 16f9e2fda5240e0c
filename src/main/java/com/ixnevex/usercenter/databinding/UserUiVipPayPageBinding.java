/*
 * Binds the VIP pay page layout to typed view references. inflate builds the tree from
 * R.layout.user_ui_vip_pay_page and hands its root to bind, which looks up each required child by
 * id and passes them all to the private constructor. Every field is final and set once there, and
 * the root is exposed through getRoot. A view already inflated from this layout can go straight to
 * bind.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserUiVipPayPageBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with any other root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imvWx;

  @NonNull
  public final View line1;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWxPay;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no field is ever null.
   */
  private UserUiVipPayPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPay,
      @NonNull ImageView imageBack, @NonNull ImageView imvWx, @NonNull View line1,
      @NonNull FrameLayout titleContainer, @NonNull TextView tv1, @NonNull TextView tvNum,
      @NonNull TextView tvPayType, @NonNull TextView tvTitle, @NonNull TextView tvWxPay) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.imageBack = imageBack;
    this.imvWx = imvWx;
    this.line1 = line1;
    this.titleContainer = titleContainer;
    this.tv1 = tv1;
    this.tvNum = tvNum;
    this.tvPayType = tvPayType;
    this.tvTitle = tvTitle;
    this.tvWxPay = tvWxPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root is not attached and gets no
   * layout params from a parent.
   */
  @NonNull
  public static UserUiVipPayPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiVipPayPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is declared LayoutInflater, so for any non-null inflater the instanceof test
    // holds and the layout goes through XMLParseInstrumentation.inflate. Both branches pass attach
    // false, so the parent only supplies layout params and attaching is done below.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_vip_pay_page, parent, false) : XMLParseInstrumentation.inflate(( android.view.LayoutInflater ) inflater, R.layout.user_ui_vip_pay_page, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiVipPayPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_pay;
      TextView btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imv_wx;
      ImageView imvWx = rootView.findViewById(id);
      if (imvWx == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = rootView.findViewById(id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wx_pay;
      TextView tvWxPay = rootView.findViewById(id);
      if (tvWxPay == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new UserUiVipPayPageBinding((ConstraintLayout) rootView, btnPay, imageBack, imvWx,
          line1, titleContainer, tv1, tvNum, tvPayType, tvTitle, tvWxPay);
    }
    // id still holds the first id that was not found. For example, if btn_pay is found but
    // image_back is not, the break leaves id = R.id.image_back and the message ends with its name
    // in package:id/image_back form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
