/*
 * Holds direct references to the views of the user_act_user layout, whose root must be a
 * FrameLayout. inflate builds the layout and hands its root to bind. bind looks up each required
 * child by ID and throws NullPointerException naming the first one that is absent. All references
 * are fixed at construction, so callers use the public fields instead of repeated findViewById
 * calls.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixnevex.usercenter.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class UserActUserBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final ImageView imageTop;

  /**
   * Typed as plain View, so only generic View properties such as visibility and background can be
   * reached through line1 and line2.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final MagicIndicator magicindicator;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ImageView toolbarMore;

  @NonNull
  public final TextView toolbarUsername;

  /**
   * Bound as an ImageView despite its prefix, so the view with this ID in the layout must be one.
   */
  @NonNull
  public final ImageView tvAttention;

  @NonNull
  public final TextView tvCancelFollow;

  @NonNull
  public final TextView tvContans;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansName;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowName;

  @NonNull
  public final TextView tvPairse;

  @NonNull
  public final TextView tvPairseName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewTopBg;

  /**
   * Private: instances come only from bind, which passes only non-null views.
   */
  private UserActUserBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ConstraintLayout headLayout, @NonNull ImageView imageHead,
      @NonNull ImageView imageTop, @NonNull View line1, @NonNull View line2,
      @NonNull MagicIndicator magicindicator, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarBack, @NonNull ImageView toolbarMore,
      @NonNull TextView toolbarUsername, @NonNull ImageView tvAttention,
      @NonNull TextView tvCancelFollow, @NonNull TextView tvContans, @NonNull TextView tvFans,
      @NonNull TextView tvFansName, @NonNull TextView tvFollow, @NonNull TextView tvFollowName,
      @NonNull TextView tvPairse, @NonNull TextView tvPairseName, @NonNull TextView userName,
      @NonNull ViewPager viewPager, @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.headLayout = headLayout;
    this.imageHead = imageHead;
    this.imageTop = imageTop;
    this.line1 = line1;
    this.line2 = line2;
    this.magicindicator = magicindicator;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarMore = toolbarMore;
    this.toolbarUsername = toolbarUsername;
    this.tvAttention = tvAttention;
    this.tvCancelFollow = tvCancelFollow;
    this.tvContans = tvContans;
    this.tvFans = tvFans;
    this.tvFansName = tvFansName;
    this.tvFollow = tvFollow;
    this.tvFollowName = tvFollowName;
    this.tvPairse = tvPairse;
    this.tvPairseName = tvPairseName;
    this.userName = userName;
    this.viewPager = viewPager;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied and the view is not attached.
   */
  @NonNull
  public static UserActUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    // inflater is already declared as LayoutInflater, so for any non-null value the test fails and
    // the XMLParseInstrumentation.inflate path is taken.
    if(!(inflater instanceof LayoutInflater)){
      // attachToRoot is always false here. Attaching is done separately below, so bind receives
      // the layout root rather than the parent.
      root = inflater.inflate(R.layout.user_act_user, parent, false);
    }else{
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.user_act_user, parent, false);
    }
    // Requires a non-null parent when attachToParent is true, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActUserBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it names the missing one.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. The checks run
    // in a fixed order, so only the first absent view is reported.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.head_layout;
      ConstraintLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.image_head;
      ImageView imageHead = rootView.findViewById(id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = rootView.findViewById(id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.magicindicator;
      MagicIndicator magicindicator = rootView.findViewById(id);
      if (magicindicator == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = rootView.findViewById(id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      ImageView toolbarMore = rootView.findViewById(id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.toolbar_username;
      TextView toolbarUsername = rootView.findViewById(id);
      if (toolbarUsername == null) {
        break missingId;
      }

      id = R.id.tv_attention;
      ImageView tvAttention = rootView.findViewById(id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_cancel_follow;
      TextView tvCancelFollow = rootView.findViewById(id);
      if (tvCancelFollow == null) {
        break missingId;
      }

      id = R.id.tv_contans;
      TextView tvContans = rootView.findViewById(id);
      if (tvContans == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = rootView.findViewById(id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_fans_name;
      TextView tvFansName = rootView.findViewById(id);
      if (tvFansName == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_follow_name;
      TextView tvFollowName = rootView.findViewById(id);
      if (tvFollowName == null) {
        break missingId;
      }

      id = R.id.tv_pairse;
      TextView tvPairse = rootView.findViewById(id);
      if (tvPairse == null) {
        break missingId;
      }

      id = R.id.tv_pairse_name;
      TextView tvPairseName = rootView.findViewById(id);
      if (tvPairseName == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = rootView.findViewById(id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed. The cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new UserActUserBinding((FrameLayout) rootView, appbarLayout, headLayout, imageHead,
          imageTop, line1, line2, magicindicator, refreshLayout, toolbar, toolbarBack, toolbarMore,
          toolbarUsername, tvAttention, tvCancelFollow, tvContans, tvFans, tvFansName, tvFollow,
          tvFollowName, tvPairse, tvPairseName, userName, viewPager, viewTopBg);
    }
    // getResourceName turns the numeric ID into its full resource name, in the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
