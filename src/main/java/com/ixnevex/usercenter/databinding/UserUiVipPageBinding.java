/*
 * Collects the eleven child views of the user_ui_vip_page layout, rooted in a FrameLayout, into
 * public final fields, including a ViewPager2, a MagicIndicator and a VipView. inflate builds the
 * tree from that layout, optionally adds it to a parent and hands it to bind; bind may also be
 * called on an existing tree. bind finds each id in turn and throws a NullPointerException naming
 * the first one that is absent, so a built instance has no null field.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;
import com.ixnevex.usercenter.view.VipView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class UserUiVipPageBinding implements ViewBinding {
  /**
   * Returned by getRoot and distinct from toolbarLayout, another FrameLayout inside the tree; bind
   * casts the received view to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CheckBox cbVipAgree;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final VipView vipView;

  /**
   * Only bind calls this, once every view it needs has been found.
   */
  private UserUiVipPageBinding(@NonNull FrameLayout rootView, @NonNull Button btnOpen,
      @NonNull CheckBox cbVipAgree, @NonNull ImageView imageBack, @NonNull ImageView imageTop,
      @NonNull LinearLayout llAgree, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout toolbarLayout, @NonNull TextView tvAgreement, @NonNull TextView tvRecord,
      @NonNull ViewPager2 viewPager, @NonNull VipView vipView) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.cbVipAgree = cbVipAgree;
    this.imageBack = imageBack;
    this.imageTop = imageTop;
    this.llAgree = llAgree;
    this.magicIndicator = magicIndicator;
    this.toolbarLayout = toolbarLayout;
    this.tvAgreement = tvAgreement;
    this.tvRecord = tvRecord;
    this.viewPager = viewPager;
    this.vipView = vipView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUiVipPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiVipPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any non-null inflater passes the instanceof check, so XMLParseInstrumentation.inflate builds
    // the tree; attaching is left false and done by addView below, which needs a non-null parent.
    View root =
        !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_vip_page, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater)inflater, R.layout.user_ui_vip_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiVipPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are tried in alphabetical order; with both magic_indicator and view_pager missing the
    // message names magic_indicator.
    missingId: {
      id = R.id.btn_open;
      Button btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.cb_vip_agree;
      CheckBox cbVipAgree = rootView.findViewById(id);
      if (cbVipAgree == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = rootView.findViewById(id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.ll_agree;
      LinearLayout llAgree = rootView.findViewById(id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vip_view;
      // The result is cast to VipView on assignment, so an element of another type with this id
      // throws ClassCastException.
      VipView vipView = rootView.findViewById(id);
      if (vipView == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed; a root that is not a FrameLayout makes this
      // cast throw.
      return new UserUiVipPageBinding((FrameLayout) rootView, btnOpen, cbVipAgree, imageBack,
          imageTop, llAgree, magicIndicator, toolbarLayout, tvAgreement, tvRecord, viewPager,
          vipView);
    }
    // Maps the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
