/*
 * Gives typed access to the films fragment layout: a root frame, a list, a refresh layout wrapping
 * it and a status text. inflate passes the new root to bind. bind takes the root as the frame
 * without any lookup and finds the other three views by id. If one of them is missing, it throws
 * with that view's resource name.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixnevex.brtvlist.R;

public final class BlistFgFilmsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, so it offers a second, public name for the root.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvLayoutStatus;

  private BlistFgFilmsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvLayoutStatus) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvLayoutStatus = tvLayoutStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFgFilmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFgFilmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Both branches inflate without attaching, so bind receives the layout root and not the
    // parent.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fg_films, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fg_films, parent, false);
    }
    // This needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFgFilmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // flRoot comes from a cast of the root and not from a lookup, so it can never be missing. A
      // root of another type throws ClassCastException here, before any id is checked.
      FrameLayout flRoot = (FrameLayout) rootView;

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

      id = R.id.tv_layout_status;
      TextView tvLayoutStatus = rootView.findViewById(id);
      if (tvLayoutStatus == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot() and flRoot return the same view.
      return new BlistFgFilmsBinding(flRoot, flRoot, recyclerView, refreshLayout, tvLayoutStatus);
    }
    // Only the three looked-up views can reach this point, with id naming the one that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
