/*
 * Wraps the inflated blist_fragment_films layout so callers reach its children through final
 * fields instead of repeated findViewById calls. The root is a LinearLayout holding a search
 * image, a RecyclerView, a SmartRefreshLayout, a title FrameLayout and two text views. Callers
 * either call inflate, which parses the layout and hands the root to bind, or call bind directly
 * on a view they already hold. bind looks up all six children in a fixed order and builds the
 * object only when every one is present; otherwise it throws.
 */
package com.ixnevex.brtvlist.databinding;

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
import com.ixnevex.brtvlist.R;

public final class BlistFragmentFilmsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the LinearLayout that bind requires the
   * layout root to be.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private BlistFragmentFilmsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvSearch,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull FrameLayout titleContainer, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvSearch = imvSearch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleContainer = titleContainer;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentFilmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentFilmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Any non-null inflater passes this instanceof test, so parsing goes through
    // XMLParseInstrumentation.inflate. Attach is always false here; the attach step, if wanted,
    // happens below.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_films, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_films, parent, false);
    }
     // With attachToParent true the parent must be non-null, or addView throws a
     // NullPointerException.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentFilmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imv_search;
      ImageView imvSearch = rootView.findViewById(id);
      if (imvSearch == null) {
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

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new BlistFragmentFilmsBinding((LinearLayout) rootView, imvSearch, recyclerView,
          refreshLayout, titleContainer, tvStatus, tvTitle);
    }
    // Only the first missing id in lookup order is reported. For example, if tv_status and
    // tv_title are both absent, the message names tv_status, because the block breaks before
    // tv_title is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
