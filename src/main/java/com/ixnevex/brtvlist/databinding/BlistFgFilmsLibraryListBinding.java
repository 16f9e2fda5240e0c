/*
 * Gives typed access to the films library list layout: a list, a refresh layout and a status text
 * under a frame root. inflate builds the tree and passes its root to bind. bind finds the three
 * views in a fixed order and throws on the first one that is missing, naming its id.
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

public final class BlistFgFilmsLibraryListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * As with the other fields, bind guarantees this is non-null, so callers need no null check.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvStatus;

  private BlistFgFilmsLibraryListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFgFilmsLibraryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFgFilmsLibraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is always inflated without attaching, so bind gets the layout root. The parent,
    // when given, only supplies layout params.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fg_films_library_list, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fg_films_library_list,
          parent, false);
    }
    // Attaching happens only after inflating. It needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFgFilmsLibraryListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // recycler_view is checked first, so it is the one reported when every lookup would fail.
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

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new BlistFgFilmsLibraryListBinding((FrameLayout) rootView, recyclerView, refreshLayout,
          tvStatus);
    }
    // id still holds the lookup that broke out, and that gives the exception its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
