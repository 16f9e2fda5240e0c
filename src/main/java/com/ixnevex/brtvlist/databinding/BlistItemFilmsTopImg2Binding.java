/*
 * Holds the views of the blist_item_films_top_img2 layout. Its ConstraintLayout root contains a
 * star ImageView, a RatioImageView thumbnail, a LiveStatusView, a LiveTagView, and intro and title
 * TextViews. The inflate overloads delegate to the three-argument form, which inflates without
 * attaching, optionally adds the root to the parent, and calls bind. bind looks up all six
 * children by ID in a fixed order and builds the holder only if every lookup succeeds.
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
import com.ixnevex.brtvlist.view.LiveTagView;
import com.ixnevex.brtvlist.view.RatioImageView;

/**
 * 影视Top
 */

public final class BlistItemFilmsTopImg2Binding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind casts the incoming view to ConstraintLayout, so the
   * layout's top element has to be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvStar;

  @NonNull
  public final RatioImageView imvThumb;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final LiveTagView liveTagView;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor, so instances come only from bind, after every view has been found
   * non-null.
   */
  private BlistItemFilmsTopImg2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvStar, @NonNull RatioImageView imvThumb,
      @NonNull LiveStatusView liveStatusView, @NonNull LiveTagView liveTagView,
      @NonNull TextView tvIntro, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvStar = imvStar;
    this.imvThumb = imvThumb;
    this.liveStatusView = liveStatusView;
    this.liveTagView = liveTagView;
    this.tvIntro = tvIntro;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemFilmsTopImg2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing a parent with attachToParent
   * false still lets the inflater use that parent when it creates the root's layout parameters.
   */
  @NonNull
  public static BlistItemFilmsTopImg2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater always passes this instanceof test, so the XMLParseInstrumentation
    // branch does the inflation.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_films_top_img2, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_films_top_img2, parent,
          false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemFilmsTopImg2Binding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the ID
    // whose lookup returned null.
    int id;
    missingId: {
      // Lookups run in this order: imv_star, imv_thumb, live_status_view, live_tag_view, tv_intro,
      // tv_title. If imv_thumb and tv_title are both absent, for example, the message names
      // imv_thumb, because the first failure stops the search.
      id = R.id.imv_star;
      ImageView imvStar = rootView.findViewById(id);
      if (imvStar == null) {
        break missingId;
      }

      id = R.id.imv_thumb;
      RatioImageView imvThumb = rootView.findViewById(id);
      if (imvThumb == null) {
        break missingId;
      }

      id = R.id.live_status_view;
      LiveStatusView liveStatusView = rootView.findViewById(id);
      if (liveStatusView == null) {
        break missingId;
      }

      id = R.id.live_tag_view;
      LiveTagView liveTagView = rootView.findViewById(id);
      if (liveTagView == null) {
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

      return new BlistItemFilmsTopImg2Binding((ConstraintLayout) rootView, imvStar, imvThumb,
          liveStatusView, liveTagView, tvIntro, tvTitle);
    }
    // Reached only through a break. The ID is resolved to its resource name and wrapped in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
