/*
 * Holds typed references to the sixteen child views of the user_ui_setting_page layout, whose root
 * is a LinearLayout: a button, an image, eight ItemView rows, three Switch views, a FrameLayout
 * and two TextViews. inflate builds the tree from that layout, adds it to a parent when asked and
 * passes it on to bind; bind can also be called on a tree inflated elsewhere. bind resolves each
 * id in a fixed order and throws as soon as one is missing, so every field of a built instance is
 * non-null.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

import me.bravanex.android.views.item.ItemView;

public final class UserUiSettingPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; only bind sets it, casting the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginout;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ItemView ivAbout;

  @NonNull
  public final ItemView ivAccount;

  @NonNull
  public final ItemView ivAgreement;

  @NonNull
  public final ItemView ivCache;

  @NonNull
  public final ItemView ivEditInfo;

  @NonNull
  public final ItemView ivFeedback;

  @NonNull
  public final ItemView ivMsgSetting;

  @NonNull
  public final ItemView ivPrivacy;

  @NonNull
  public final Switch swAutoPlay;

  @NonNull
  public final Switch swAutoRotate;

  @NonNull
  public final Switch swTvBackground;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tvFreePlay;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes the views in the order declared here.
   */
  private UserUiSettingPageBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoginout,
      @NonNull ImageView imageBack, @NonNull ItemView ivAbout, @NonNull ItemView ivAccount,
      @NonNull ItemView ivAgreement, @NonNull ItemView ivCache, @NonNull ItemView ivEditInfo,
      @NonNull ItemView ivFeedback, @NonNull ItemView ivMsgSetting, @NonNull ItemView ivPrivacy,
      @NonNull Switch swAutoPlay, @NonNull Switch swAutoRotate, @NonNull Switch swTvBackground,
      @NonNull FrameLayout titleContainer, @NonNull TextView tvFreePlay,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLoginout = btnLoginout;
    this.imageBack = imageBack;
    this.ivAbout = ivAbout;
    this.ivAccount = ivAccount;
    this.ivAgreement = ivAgreement;
    this.ivCache = ivCache;
    this.ivEditInfo = ivEditInfo;
    this.ivFeedback = ivFeedback;
    this.ivMsgSetting = ivMsgSetting;
    this.ivPrivacy = ivPrivacy;
    this.swAutoPlay = swAutoPlay;
    this.swAutoRotate = swAutoRotate;
    this.swTvBackground = swTvBackground;
    this.titleContainer = titleContainer;
    this.tvFreePlay = tvFreePlay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUiSettingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiSettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater always passes the instanceof test, so XMLParseInstrumentation.inflate
    // builds the tree; the parent goes along but attaching stays false, and addView below attaches
    // it instead.
    View root =
        !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_setting_page, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater)inflater, R.layout.user_ui_setting_page, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiSettingPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in alphabetical order of id name; a layout lacking both iv_cache and sw_auto_play
    // reports iv_cache.
    missingId: {
      id = R.id.btn_loginout;
      Button btnLoginout = rootView.findViewById(id);
      if (btnLoginout == null) {
        break missingId;
      }

      // findViewById searches only within rootView, so ids shared with other layouts, such as
      // image_back and tv_title, do not clash.
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ItemView ivAbout = rootView.findViewById(id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_account;
      ItemView ivAccount = rootView.findViewById(id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ItemView ivAgreement = rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_cache;
      ItemView ivCache = rootView.findViewById(id);
      if (ivCache == null) {
        break missingId;
      }

      id = R.id.iv_edit_info;
      ItemView ivEditInfo = rootView.findViewById(id);
      if (ivEditInfo == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ItemView ivFeedback = rootView.findViewById(id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_msg_setting;
      ItemView ivMsgSetting = rootView.findViewById(id);
      if (ivMsgSetting == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      ItemView ivPrivacy = rootView.findViewById(id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.sw_auto_play;
      // The found view is cast to Switch on assignment, so an element of another type under this
      // id throws ClassCastException rather than breaking out of the block.
      Switch swAutoPlay = rootView.findViewById(id);
      if (swAutoPlay == null) {
        break missingId;
      }

      id = R.id.sw_auto_rotate;
      Switch swAutoRotate = rootView.findViewById(id);
      if (swAutoRotate == null) {
        break missingId;
      }

      id = R.id.sw_tv_background;
      Switch swTvBackground = rootView.findViewById(id);
      if (swTvBackground == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_free_play;
      TextView tvFreePlay = rootView.findViewById(id);
      if (tvFreePlay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; a root that is not a LinearLayout
      // makes the cast throw.
      return new UserUiSettingPageBinding((LinearLayout) rootView, btnLoginout, imageBack, ivAbout,
          ivAccount, ivAgreement, ivCache, ivEditInfo, ivFeedback, ivMsgSetting, ivPrivacy,
          swAutoPlay, swAutoRotate, swTvBackground, titleContainer, tvFreePlay, tvTitle);
    }
    // Resolves the numeric id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
