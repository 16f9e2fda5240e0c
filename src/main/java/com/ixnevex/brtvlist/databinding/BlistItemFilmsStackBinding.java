/*
 * Holds the views of the blist_item_films_stack layout, whose root is a LinearLayout containing a
 * SquareBannerStackView, an ImageView and a search TextView, and exposes them as final fields.
 * Both inflate overloads build the view tree without attaching it, add it to the parent only on
 * request, and pass the root to bind. bind looks up each required child by ID and creates the
 * holder only when all three are found, otherwise it throws.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.stack.SquareBannerStackView;

/**
 * 影视叠加模板
 */

public final class BlistItemFilmsStackBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts whatever root it receives to LinearLayout, so a layout
   * with a different top-level element fails with ClassCastException before any holder exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareBannerStackView stv;

  @NonNull
  public final ImageView topImv;

  @NonNull
  public final TextView tvSearch;

  private BlistItemFilmsStackBinding(@NonNull LinearLayout rootView,
      @NonNull SquareBannerStackView stv, @NonNull ImageView topImv, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.stv = stv;
    this.topImv = topImv;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemFilmsStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout's own root rather than the
   * parent. When attachToParent is true, parent must be non-null, because addView is then called
   * on it directly.
   */
  @NonNull
  public static BlistItemFilmsStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // For any non-null inflater this instanceof test is true, so inflation goes through
    // XMLParseInstrumentation.inflate.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_films_stack, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_films_stack, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemFilmsStackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // view that was not found. The order stv, top_imv, tv_search decides which name is reported
    // when several are absent.
    missingId: {
      id = R.id.stv;
      SquareBannerStackView stv = rootView.findViewById(id);
      if (stv == null) {
        break missingId;
      }

      id = R.id.top_imv;
      ImageView topImv = rootView.findViewById(id);
      if (topImv == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      return new BlistItemFilmsStackBinding((LinearLayout) rootView, stv, topImv, tvSearch);
    }
    // Converts the numeric ID into its resource name, of the form package:id/tv_search, so the
    // message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
