/*
 * Binds the blist_ui_details_48k_page layout to its root FrameLayout and three children: an
 * ImageView, a TextView and a ViewPager2. inflate builds the tree, optionally attaches it to a
 * parent, and delegates to bind. bind resolves the three children in order and returns a binding
 * only when all of them exist. Otherwise it throws a NullPointerException that names the first
 * missing ID.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistUiDetails48kPageBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imageBack;

  public final TextView tvLayoutStatus;

  public final ViewPager2 viewPage2;

  private BlistUiDetails48kPageBinding(FrameLayout rootView, ImageView imageBack,
      TextView tvLayoutStatus, ViewPager2 viewPage2) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.tvLayoutStatus = tvLayoutStatus;
    this.viewPage2 = viewPage2;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BlistUiDetails48kPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlistUiDetails48kPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A non-null inflater always satisfies the instanceof check, so
    // XMLParseInstrumentation.inflate runs. It returns the inflated root because attachToRoot is
    // false.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blist_ui_details_48k_page, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.blist_ui_details_48k_page, parent, false);;
    if (attachToParent) {
      // parent must be non-null on this branch, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlistUiDetails48kPageBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and carries the failing id to the error path. For example, if
    // image_back and tv_layout_status are found but view_page2 is not, id is R.id.view_page2.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.tv_layout_status;
      TextView tvLayoutStatus = rootView.findViewById(id);
      if (tvLayoutStatus == null) {
        break missingId;
      }

      id = R.id.view_page2;
      ViewPager2 viewPage2 = rootView.findViewById(id);
      if (viewPage2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException after all three
      // lookups have succeeded.
      return new BlistUiDetails48kPageBinding((FrameLayout) rootView, imageBack, tvLayoutStatus,
          viewPage2);
    }
    // The message uses the package:type/entry resource name, not the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
