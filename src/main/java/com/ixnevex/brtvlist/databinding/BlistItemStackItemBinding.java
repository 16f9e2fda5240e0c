/*
 * Holds typed references to the children of one stack-item row whose root is a ConstraintLayout.
 * Both inflate overloads inflate the row layout and pass the root to bind. bind finds five
 * children by id and calls the private constructor only after all five are found, so every
 * instance holds non-null children. If a child is missing, bind ends with a NullPointerException
 * that names that child's resource.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.LiveStatusView;
import com.ixnevex.brtvlist.view.LiveTagView;
import com.ixnevex.brtvlist.view.RatioImageView;

public final class BlistItemStackItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatioImageView imv;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final LiveTagView liveTagView;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvTitle;

  private BlistItemStackItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatioImageView imv, @NonNull LiveStatusView liveStatusView,
      @NonNull LiveTagView liveTagView, @NonNull TextView tvNo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imv = imv;
    this.liveStatusView = liveStatusView;
    this.liveTagView = liveTagView;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemStackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemStackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The wrapper is always told not to attach, and attaching happens through addView below, so
    // bind gets the row's own root in both cases. With attachToParent true, a null parent makes
    // addView throw.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_stack_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemStackItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Each step stores id before searching, so a break leaves id on the first child not found. For
    // example, if imv exists but live_status_view does not, the message names live_status_view and
    // the later ids are never searched.
    missingId: {
      id = R.id.imv;
      RatioImageView imv = rootView.findViewById(id);
      if (imv == null) {
        break missingId;
      }

      id = R.id.live_status_view;
      LiveStatusView liveStatusView = rootView.findViewById(id);
      if (liveStatusView == null) {
        break missingId;
      }

      id = R.id.live_tag_view;
      LiveTagView liveTagView = rootView.findViewById(id);
      if (liveTagView == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = rootView.findViewById(id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BlistItemStackItemBinding((ConstraintLayout) rootView, imv, liveStatusView,
          liveTagView, tvNo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
