/*
 * Binds blist_fragment_live_list, a LinearLayout root with a search image, a RecyclerView, a
 * SmartRefreshLayout and a title FrameLayout, to final typed fields. inflate builds the view tree
 * and passes it to bind, which checks all four ids in order and throws if any is missing. The
 * field names match BlistFragmentFilmsBinding, but the list and refresh views are found by the ids
 * recyclerView and refreshLayout rather than recycler_view and refresh_layout.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixnevex.brtvlist.R;

public final class BlistFragmentLiveListBinding implements ViewBinding {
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

  /**
   * bind is the only place that creates instances, and only after each lookup returned a view.
   */
  private BlistFragmentLiveListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvSearch, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.imvSearch = imvSearch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentLiveListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for callers with no container; the result is not added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater always passes this check, so the XMLParseInstrumentation.inflate branch
    // runs.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_live_list, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_live_list, parent, false);
    }
     // attachToParent true needs a non-null parent, since addView is called on it directly.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentLiveListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imv_search;
      ImageView imvSearch = rootView.findViewById(id);
      if (imvSearch == null) {
        break missingId;
      }

      // Camel-case id. A layout that only declares recycler_view fails here, and the error reports
      // this id.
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

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      return new BlistFragmentLiveListBinding((LinearLayout) rootView, imvSearch, recyclerView,
          refreshLayout, titleContainer);
    }
    // Names the first id, in lookup order, that findViewById could not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
