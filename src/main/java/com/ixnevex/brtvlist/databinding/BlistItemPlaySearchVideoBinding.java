/*
 * Binds the thumbnail and title views of the blist_item_play_search_video layout, whose root is a
 * LinearLayout, to final fields. inflate creates the root, optionally adds it to a parent, and
 * passes it to bind, which looks up both views and throws naming the first one it cannot find.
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
import com.ixnevex.brtvlist.view.RatioImageView;

public final class BlistItemPlaySearchVideoBinding implements ViewBinding {
  /**
   * Exposed as a LinearLayout through getRoot because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView imageThumb;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after both lookups return views.
   */
  private BlistItemPlaySearchVideoBinding(@NonNull LinearLayout rootView,
      @NonNull RatioImageView imageThumb, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageThumb = imageThumb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemPlaySearchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static BlistItemPlaySearchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_play_search_video = R.layout.blist_item_play_search_video;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false here, so the root joins parent only through the addView below.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_play_search_video, parent, false);
    } else {
      root = inflater.inflate(blist_item_play_search_video, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemPlaySearchVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run image_thumb first, then tv_title; if both are missing, the break at the first
      // check leaves id equal to R.id.image_thumb, so only that view is named.
      id = R.id.image_thumb;
      RatioImageView imageThumb = rootView.findViewById(id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new BlistItemPlaySearchVideoBinding((LinearLayout) rootView, imageThumb, tvTitle);
    }
    // Reached only through a break, so bind never returns null; the exception message carries the
    // resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
