/*
 * Holds the views of the home_vd_task_center layout: an image, a plain View named line and three
 * TextViews under a ConstraintLayout root. inflate builds the view tree and passes it to bind,
 * which finds all five children by ID and throws an exception naming the first one absent.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

public final class HomeVdTaskCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvHead;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvGot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoint;

  private HomeVdTaskCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvHead,
      @NonNull View line, @NonNull TextView tvGot, @NonNull TextView tvName,
      @NonNull TextView tvPoint) {
    this.rootView = rootView;
    this.imvHead = imvHead;
    this.line = line;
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
  public static HomeVdTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passed false; only the addView below attaches the view, and it needs a non-null
    // parent when attachToParent is true.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_task_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdTaskCenterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so a break leaves id on the first missing
    // child; if imv_head is present but line and tv_name are not, the message names line.
    missingId: {
      id = R.id.imv_head;
      ImageView imvHead = rootView.findViewById(id);
      if (imvHead == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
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

      // The root cast throws ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new HomeVdTaskCenterBinding((ConstraintLayout) rootView, imvHead, line, tvGot, tvName,
          tvPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
