/*
 * Gives typed access to the views of the user_ui_bind_account_page layout through one object whose
 * public final fields hold them. A caller either uses inflate, which builds the tree from that
 * layout, optionally adds it to a parent and passes it to bind, or calls bind on a tree that
 * already exists. bind looks up each required id and throws if one is missing, so any instance
 * holds all eight child views plus the root.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

import me.bravanex.android.views.item.ItemView;

public final class UserUiBindAccountPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; set only from bind, which casts the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ItemView ivQq;

  @NonNull
  public final ItemView ivWb;

  @NonNull
  public final ItemView ivWx;

  @NonNull
  public final LinearLayout llBindPhone;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has returned a non-null view.
   */
  private UserUiBindAccountPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBack,
      @NonNull ItemView ivQq, @NonNull ItemView ivWb, @NonNull ItemView ivWx,
      @NonNull LinearLayout llBindPhone, @NonNull FrameLayout titleContainer,
      @NonNull TextView tvBindPhone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.ivQq = ivQq;
    this.ivWb = ivWb;
    this.ivWx = ivWx;
    this.llBindPhone = llBindPhone;
    this.titleContainer = titleContainer;
    this.tvBindPhone = tvBindPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUiBindAccountPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiBindAccountPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a non-null inflater the instanceof test is true, so XMLParseInstrumentation.inflate
    // builds the tree; attaching is left false here and happens only in the addView below.
    View root =
        !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_bind_account_page, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater)inflater, R.layout.user_ui_bind_account_page, parent, false);
    // Needs a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiBindAccountPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in alphabetical order, so with both iv_wb and tv_title absent the error
    // names iv_wb.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ItemView ivQq = rootView.findViewById(id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_wb;
      ItemView ivWb = rootView.findViewById(id);
      if (ivWb == null) {
        break missingId;
      }

      id = R.id.iv_wx;
      ItemView ivWx = rootView.findViewById(id);
      if (ivWx == null) {
        break missingId;
      }

      id = R.id.ll_bind_phone;
      LinearLayout llBindPhone = rootView.findViewById(id);
      if (llBindPhone == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = rootView.findViewById(id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new UserUiBindAccountPageBinding((LinearLayout) rootView, imageBack, ivQq, ivWb, ivWx,
          llBindPhone, titleContainer, tvBindPhone, tvTitle);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
