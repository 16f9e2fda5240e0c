/*
 * Binds the two child views of the blist_item_matrix layout, a thumbnail image and a title text,
 * to final fields. inflate creates the root, optionally attaches it, and passes it to bind, which
 * either finds both views or throws naming the first one missing.
 */
package com.ixnevex.brtvlist.databinding;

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
import com.ixnevex.brtvlist.R;

public final class BlistItemMatrixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvThumb;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind after both lookups succeed.
   */
  private BlistItemMatrixBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvThumb,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvThumb = imvThumb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static BlistItemMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_matrix = R.layout.blist_item_matrix;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false during inflation, so the addView below is the only step that
      // attaches the root, and it runs before bind checks the views.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_matrix, parent, false);
    } else {
      root = inflater.inflate(blist_item_matrix, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemMatrixBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order imv_thumb, then tv_title; if both are missing, id still holds
      // R.id.imv_thumb at the break, so only that one is reported.
      id = R.id.imv_thumb;
      ImageView imvThumb = rootView.findViewById(id);
      if (imvThumb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new BlistItemMatrixBinding((ConstraintLayout) rootView, imvThumb, tvTitle);
    }
    // Reached only by a break, so bind either returns a complete binding or throws, never null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
