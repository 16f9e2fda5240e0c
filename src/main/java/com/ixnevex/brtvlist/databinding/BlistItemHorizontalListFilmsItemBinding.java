/*
 * Holds the views of blist_item_horizontal_list_films_item, a ConstraintLayout with a thumbnail
 * ImageView, a LiveStatusView, and intro and title TextViews. The holder is built only by bind,
 * which inflate calls after inflating the layout without attaching it and after optionally adding
 * it to the parent. bind requires all four children and throws with the first missing ID's
 * resource name otherwise.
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
import com.ixnevex.brtvlist.view.LiveStatusView;

/**
 * 影视横向排列子项
 */

public final class BlistItemHorizontalListFilmsItemBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the incoming root to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain ImageView here, while the top_img holders type their thumbnail as
   * RatioImageView.
   */
  @NonNull
  public final ImageView imvThumb;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvTitle;

  private BlistItemHorizontalListFilmsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvThumb, @NonNull LiveStatusView liveStatusView,
      @NonNull TextView tvIntro, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvThumb = imvThumb;
    this.liveStatusView = liveStatusView;
    this.tvIntro = tvIntro;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemHorizontalListFilmsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, then attaches manually, so the view passed to bind
   * is the layout root. A true flag with a null parent throws at addView.
   */
  @NonNull
  public static BlistItemHorizontalListFilmsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      // The instanceof test is true for any non-null inflater, so inflation goes through
      // XMLParseInstrumentation.inflate.
      root = inflater.inflate(R.layout.blist_item_horizontal_list_films_item, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_horizontal_list_films_item,
          parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemHorizontalListFilmsItemBinding bind(@NonNull View rootView) {
    // Updated before each findViewById, so it identifies the failing lookup when the block is left
    // by break.
    int id;
    missingId: {
      // Order of checks: imv_thumb, live_status_view, tv_intro, tv_title. Only the first missing
      // one is reported.
      id = R.id.imv_thumb;
      ImageView imvThumb = rootView.findViewById(id);
      if (imvThumb == null) {
        break missingId;
      }

      id = R.id.live_status_view;
      LiveStatusView liveStatusView = rootView.findViewById(id);
      if (liveStatusView == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. Views that were found are discarded if a
      // later one is missing.
      return new BlistItemHorizontalListFilmsItemBinding((ConstraintLayout) rootView, imvThumb,
          liveStatusView, tvIntro, tvTitle);
    }
    // Converts the remembered ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
