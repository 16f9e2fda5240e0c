/*
 * Binds blist_fragment_search_brtv_play, a FrameLayout root containing a nothing_show view, a
 * RecyclerView and a SmartRefreshLayout. inflate parses the layout and hands the root to bind.
 * bind finds nothing_show and wraps it in its own BlistLayoutPlayNothingShowBinding, then finds
 * the list and refresh views, throwing with the first missing id.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixnevex.brtvlist.R;

public final class BlistFragmentSearchBrtvPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a binding object rather than a view, built from the nothing_show view found inside this
   * layout.
   */
  @NonNull
  public final BlistLayoutPlayNothingShowBinding nothingShow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private BlistFragmentSearchBrtvPlayBinding(@NonNull FrameLayout rootView,
      @NonNull BlistLayoutPlayNothingShowBinding nothingShow,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.nothingShow = nothingShow;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentSearchBrtvPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentSearchBrtvPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // For a non-null inflater this test is true, so parsing goes through
    // XMLParseInstrumentation.inflate.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_search_brtv_play, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_search_brtv_play, parent,
          false);
    }
     // A null parent with attachToParent true throws from addView.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentSearchBrtvPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.nothing_show;
      View nothingShow = rootView.findViewById(id);
      if (nothingShow == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is looked up, so the nothing_show view is wrapped
      // before the remaining children are resolved.
      BlistLayoutPlayNothingShowBinding binding_nothingShow = BlistLayoutPlayNothingShowBinding.bind(nothingShow);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new BlistFragmentSearchBrtvPlayBinding((FrameLayout) rootView, binding_nothingShow,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
