/*
 * Holds direct references to the twelve child views of the blist_item_live_list layout, looked up
 * once so callers read fields instead of searching the view tree each time. The three-argument
 * inflate inflates the layout, optionally adds the result to a parent, and hands the root to bind.
 * bind can also be called on its own with a root inflated elsewhere. Every field is final and set
 * once in the private constructor, so an instance exists only when all twelve views were found and
 * the root is a ConstraintLayout.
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

public final class BlistItemLiveListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAgency;

  @NonNull
  public final RatioImageView imageThumb;

  @NonNull
  public final ImageView imvLike;

  @NonNull
  public final ImageView imvScan;

  @NonNull
  public final LiveStatusView liveStatusView;

  @NonNull
  public final LiveTagView liveTagView;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView tvAgency;

  @NonNull
  public final TextView tvCreatTime;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvScanNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored without further checks, in the order bind passes them.
   */
  private BlistItemLiveListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAgency, @NonNull RatioImageView imageThumb,
      @NonNull ImageView imvLike, @NonNull ImageView imvScan,
      @NonNull LiveStatusView liveStatusView, @NonNull LiveTagView liveTagView,
      @NonNull TextView point, @NonNull TextView tvAgency, @NonNull TextView tvCreatTime,
      @NonNull TextView tvLikeNum, @NonNull TextView tvScanNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageAgency = imageAgency;
    this.imageThumb = imageThumb;
    this.imvLike = imvLike;
    this.imvScan = imvScan;
    this.liveStatusView = liveStatusView;
    this.liveTagView = liveTagView;
    this.point = point;
    this.tvAgency = tvAgency;
    this.tvCreatTime = tvCreatTime;
    this.tvLikeNum = tvLikeNum;
    this.tvScanNum = tvScanNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static BlistItemLiveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent is required whenever attachToParent is true, because addView is then called on it
   * directly and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static BlistItemLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_live_list = R.layout.blist_item_live_list;
    if (inflater instanceof LayoutInflater) {
      // The parent is passed along, but attaching is always false here, so the addView below is
      // the only step that attaches the root.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_live_list, parent, false);
    } else {
      root = inflater.inflate(blist_item_live_list, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up each required view by ID in a fixed order and builds the binding only if every lookup
   * returns a view; otherwise control falls to the throw after the labeled block, so bind never
   * returns null.
   */
  @NonNull
  public static BlistItemLiveListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a break it holds the ID that failed; for
      // example, if image_agency is found but image_thumb is not, the second check breaks with id
      // equal to R.id.image_thumb and the message names image_thumb.
      id = R.id.image_agency;
      ImageView imageAgency = rootView.findViewById(id);
      if (imageAgency == null) {
        break missingId;
      }

      id = R.id.image_thumb;
      RatioImageView imageThumb = rootView.findViewById(id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.imv_like;
      ImageView imvLike = rootView.findViewById(id);
      if (imvLike == null) {
        break missingId;
      }

      id = R.id.imv_scan;
      ImageView imvScan = rootView.findViewById(id);
      if (imvScan == null) {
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

      id = R.id.point;
      TextView point = rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.tv_agency;
      TextView tvAgency = rootView.findViewById(id);
      if (tvAgency == null) {
        break missingId;
      }

      id = R.id.tv_creat_time;
      TextView tvCreatTime = rootView.findViewById(id);
      if (tvCreatTime == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      TextView tvLikeNum = rootView.findViewById(id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_scan_num;
      TextView tvScanNum = rootView.findViewById(id);
      if (tvScanNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child view was found.
      return new BlistItemLiveListBinding((ConstraintLayout) rootView, imageAgency, imageThumb,
          imvLike, imvScan, liveStatusView, liveTagView, point, tvAgency, tvCreatTime, tvLikeNum,
          tvScanNum, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name,
    // so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
