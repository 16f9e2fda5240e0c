/*
 * Holds the single required child of the home_vd_live_task_title layout, a TextView, together with
 * its FrameLayout root; inflate builds the view tree and passes it to bind, which checks the child
 * and throws if it is absent.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

public final class HomeVdLiveTaskTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAccountPoint;

  private HomeVdLiveTaskTitleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvAccountPoint) {
    this.rootView = rootView;
    this.tvAccountPoint = tvAccountPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVdLiveTaskTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdLiveTaskTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passed false; attaching is left to the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_live_task_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdLiveTaskTitleBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only path to the exception below, with id still set to
    // tv_account_point.
    missingId: {
      id = R.id.tv_account_point;
      TextView tvAccountPoint = rootView.findViewById(id);
      if (tvAccountPoint == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new HomeVdLiveTaskTitleBinding((FrameLayout) rootView, tvAccountPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
