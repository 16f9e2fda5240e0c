/*
 * Holds the views of the blist_item_films_top_img layout. Its LinearLayout root holds a
 * RatioImageView thumbnail, a LiveStatusView, a LiveTagView, a nested LinearLayout called llTag,
 * and intro and title TextViews. Compared with the top_img2 holder, it has no star image and adds
 * llTag. inflate creates the tree, attaches it only on request and calls bind, which requires all
 * six children to be present.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.LiveStatusView;
import com.ixnevex.brtvlist.view.LiveTagView;
import com.ixnevex.brtvlist.view.RatioImageView;

/**
 * 影视Top
 */

public final class BlistItemFilmsTopImgBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts to LinearLayout, changing the layout's top element
   * type breaks bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView imvThumb;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final LiveTagView liveTagView;

  /**
   * A second LinearLayout, separate from the root and found by the ll_tag ID.
   */
  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvTitle;

  private BlistItemFilmsTopImgBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView imvThumb, @NonNull LiveStatusView liveStatusView,
      @NonNull LiveTagView liveTagView, @NonNull LinearLayout llTag, @NonNull TextView tvIntro,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvThumb = imvThumb;
    this.liveStatusView = liveStatusView;
    this.liveTagView = liveTagView;
    this.llTag = llTag;
    this.tvIntro = tvIntro;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The result is not attached anywhere, and its
   * root has no layout parameters from a parent.
   */
  @NonNull
  public static BlistItemFilmsTopImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemFilmsTopImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_films_top_img, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_films_top_img, parent,
          false);
    }
    // With attachToParent true and a null parent, this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemFilmsTopImgBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it names the first view that was not
    // found.
    int id;
    missingId: {
      // The check order is imv_thumb, live_status_view, live_tag_view, ll_tag, tv_intro, tv_title.
      // The first null result jumps past the constructor to the exception.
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

      id = R.id.ll_tag;
      LinearLayout llTag = rootView.findViewById(id);
      if (llTag == null) {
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

      // The constructor is reached only when all six views are non-null, which keeps every public
      // field non-null.
      return new BlistItemFilmsTopImgBinding((LinearLayout) rootView, imvThumb, liveStatusView,
          liveTagView, llTag, tvIntro, tvTitle);
    }
    // Resolves the failing ID to a name such as package:id/ll_tag for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
