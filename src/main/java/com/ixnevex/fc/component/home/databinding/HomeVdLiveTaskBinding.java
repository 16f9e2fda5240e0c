/*
 * Holds the views of the home_vd_live_task layout: inflate builds the root view and hands it to
 * bind, which finds four required children by ID and stores them with the root in final fields. If
 * any child is absent, bind throws rather than returning a partial binding.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

public final class HomeVdLiveTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPoint;

  @NonNull
  public final TextView tvGot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoint;

  private HomeVdLiveTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPoint, @NonNull TextView tvGot, @NonNull TextView tvName,
      @NonNull TextView tvPoint) {
    this.rootView = rootView;
    this.flPoint = flPoint;
    this.tvGot = tvGot;
    this.tvName = tvName;
    this.tvPoint = tvPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVdLiveTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdLiveTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call is always passed false, so only the addView below attaches the view, and
    // parent must then be non-null or addView throws.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_live_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdLiveTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing ID; with both
    // tv_got and tv_point absent, the error names tv_got.
    missingId: {
      id = R.id.fl_point;
      FrameLayout flPoint = rootView.findViewById(id);
      if (flPoint == null) {
        break missingId;
      }

      id = R.id.tv_got;
      TextView tvGot = rootView.findViewById(id);
      if (tvGot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = rootView.findViewById(id);
      if (tvPoint == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root element is a ConstraintLayout.
      return new HomeVdLiveTaskBinding((ConstraintLayout) rootView, flPoint, tvGot, tvName,
          tvPoint);
    }
    // Only a break out of the block above reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
