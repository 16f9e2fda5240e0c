/*
 * Binds a refresh header whose FrameLayout root holds a DYLoadingView and a title text. Either
 * inflate overload inflates the header detached, adds it to the parent if asked, and calls bind.
 * bind takes the root itself as headerLayout, then finds loading_view and tv_title by id. It
 * builds the binding only when both exist, so the root is reachable through both getRoot() and
 * headerLayout.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.fc.component.core.view.DYLoadingView;

public final class BlistLayoutDyRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final DYLoadingView loadingView;

  @NonNull
  public final TextView tvTitle;

  private BlistLayoutDyRefreshHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout headerLayout, @NonNull DYLoadingView loadingView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.loadingView = loadingView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistLayoutDyRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistLayoutDyRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws from addView below.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_layout_dy_refresh_header, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistLayoutDyRefreshHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before a missing child is ever reported.
      FrameLayout headerLayout = (FrameLayout) rootView;

      // If loading_view is missing, id still holds it at the break and tv_title is never searched,
      // so the message names loading_view.
      id = R.id.loading_view;
      DYLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BlistLayoutDyRefreshHeaderBinding((FrameLayout) rootView, headerLayout,
          loadingView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
