/*
 * Binds the VIP record page layout, whose root is a LinearLayout, to typed view references.
 * inflate builds the tree from R.layout.user_ui_vip_record_page and passes the root to bind, which
 * resolves the five required children by id before constructing the binding. bind can also be
 * called on a view inflated elsewhere, as long as it comes from this layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixnevex.usercenter.R;

public final class UserUiVipRecordPageBinding implements ViewBinding {
  /**
   * Held as a LinearLayout because bind casts the root to that type; any other root type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView tvLayoutStatus;

  private UserUiVipRecordPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBack,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull FrameLayout toolbarLayout, @NonNull TextView tvLayoutStatus) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarLayout = toolbarLayout;
    this.tvLayoutStatus = tvLayoutStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserUiVipRecordPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserUiVipRecordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For any non-null inflater the instanceof test is true, so XMLParseInstrumentation.inflate
    // handles the layout. attach is always false here, so the parent only supplies layout params.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_ui_vip_record_page, parent, false) : XMLParseInstrumentation.inflate(( android.view.LayoutInflater ) inflater, R.layout.user_ui_vip_record_page, parent, false);
    // Attaching needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserUiVipRecordPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing breaks out with its id.
    int id;
    // Lookups run in the order image_back, recycler_view, refresh_layout, toolbar_layout,
    // tv_layout_status, so only the first absent view is reported even when several are missing.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_layout_status;
      TextView tvLayoutStatus = rootView.findViewById(id);
      if (tvLayoutStatus == null) {
        break missingId;
      }

      return new UserUiVipRecordPageBinding((LinearLayout) rootView, imageBack, recyclerView,
          refreshLayout, toolbarLayout, tvLayoutStatus);
    }
    // getResourceName turns the failing id into a package:id/name string. For example, when only
    // the image_back lookup succeeds, the message ends with the name for recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
