/*
 * Holds the views of the blist_item_live_big layout: a FrameLayout root with a RatioImageView
 * thumbnail, a LiveStatusView, a LiveTagView and a title TextView. inflate builds the tree
 * detached from the parent, attaches it when asked, and passes the root to bind. bind resolves
 * each child by ID in a fixed order and either returns a fully populated holder or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * 直播大模板
 */

public final class BlistItemLiveBigBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to FrameLayout, so the layout's top element must be a
   * FrameLayout or a ClassCastException follows.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioImageView imageThumb;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final LiveTagView liveTagView;

  @NonNull
  public final TextView title;

  /**
   * Private, so callers obtain instances only through inflate or bind, which guarantee that all
   * fields are non-null.
   */
  private BlistItemLiveBigBinding(@NonNull FrameLayout rootView,
      @NonNull RatioImageView imageThumb, @NonNull LiveStatusView liveStatusView,
      @NonNull LiveTagView liveTagView, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageThumb = imageThumb;
    this.liveStatusView = liveStatusView;
    this.liveTagView = liveTagView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root keeps no container layout parameters and is not attached.
   */
  @NonNull
  public static BlistItemLiveBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemLiveBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_live_big, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_live_big, parent, false);
    }
    // Attachment is done here after inflation; parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemLiveBigBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so the failure path after the labelled block knows
    // which view was missing.
    int id;
    missingId: {
      // Lookups run image_thumb, live_status_view, live_tag_view, title. If live_tag_view and
      // title are both missing, for example, only live_tag_view is named.
      id = R.id.image_thumb;
      RatioImageView imageThumb = rootView.findViewById(id);
      if (imageThumb == null) {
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

      // Uses the ID named title, not tv_title as in the other item layouts.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new BlistItemLiveBigBinding((FrameLayout) rootView, imageThumb, liveStatusView,
          liveTagView, title);
    }
    // Resolves the remembered ID to its resource name and throws with it, so an incomplete layout
    // is reported at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
