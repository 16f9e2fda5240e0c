/*
 * Holds the thumbnail image and four text views of a live-goods item layout. inflate inflates the
 * layout unattached, adds it to the parent when asked, then calls bind. bind looks up all five
 * views by id in a fixed order, and the first one missing aborts with an exception naming it, so
 * every field of a constructed binding is non-null.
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

/** Binding for home_vd_live_goods. */
public final class HomeVdLiveGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvThumb;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGetNow;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTitle;

  private HomeVdLiveGoodsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvThumb, @NonNull TextView tvCount, @NonNull TextView tvGetNow, @NonNull TextView tvPoint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvThumb = imvThumb;
    this.tvCount = tvCount;
    this.tvGetNow = tvGetNow;
    this.tvPoint = tvPoint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVdLiveGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdLiveGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root handed to bind is the layout's own root; attaching is
    // done explicitly afterward.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_live_goods, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so null is allowed when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdLiveGoodsBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it identifies the missing
    // view.
    int id;
    missingId: {
      // Order of lookups: thumbnail, count, get-now, point, title. When several views are missing,
      // the first in this order is reported.
      id = R.id.imv_thumb;
      ImageView imvThumb = rootView.findViewById(id);
      if (imvThumb == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_get_now;
      TextView tvGetNow = rootView.findViewById(id);
      if (tvGetNow == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = rootView.findViewById(id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout; the five views are
      // passed in constructor order.
      return new HomeVdLiveGoodsBinding((ConstraintLayout) rootView, imvThumb, tvCount, tvGetNow, tvPoint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the package-qualified name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
