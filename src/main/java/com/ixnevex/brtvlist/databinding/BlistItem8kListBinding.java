/*
 * Binds blist_item_8k_list, a ConstraintLayout root with an agency image, eight text views and a
 * ThumbnailPlayer, to final fields. inflate parses the layout and hands it to bind. bind resolves
 * the ten children in declaration order and builds the binding only when every one is found;
 * otherwise it throws with the first missing id.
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
import com.ixnevex.brtvlist.player.ThumbnailPlayer;

public final class BlistItem8kListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAgency;

  /**
   * Typed TextView because bind assigns the view with id image_icon_8k to it. That view must
   * therefore be a TextView in the layout.
   */
  @NonNull
  public final TextView imageIcon8k;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView tvAgency;

  @NonNull
  public final TextView tvCreatTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvScanNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * A ThumbnailPlayer from the app's player package, found by the id videoPlayer.
   */
  @NonNull
  public final ThumbnailPlayer videoPlayer;

  /**
   * Takes the root and ten children, all supplied by bind after its lookups succeed.
   */
  private BlistItem8kListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAgency, @NonNull TextView imageIcon8k, @NonNull TextView point,
      @NonNull TextView tvAgency, @NonNull TextView tvCreatTime, @NonNull TextView tvDuration,
      @NonNull TextView tvLikeNum, @NonNull TextView tvScanNum, @NonNull TextView tvTitle,
      @NonNull ThumbnailPlayer videoPlayer) {
    this.rootView = rootView;
    this.imageAgency = imageAgency;
    this.imageIcon8k = imageIcon8k;
    this.point = point;
    this.tvAgency = tvAgency;
    this.tvCreatTime = tvCreatTime;
    this.tvDuration = tvDuration;
    this.tvLikeNum = tvLikeNum;
    this.tvScanNum = tvScanNum;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItem8kListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItem8kListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater always passes this test, so the XMLParseInstrumentation.inflate branch
    // is taken.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_8k_list, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_8k_list, parent, false);
    }
     // When attachToParent is true the parent must be non-null, since addView is called on it.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItem8kListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_agency;
      ImageView imageAgency = rootView.findViewById(id);
      if (imageAgency == null) {
        break missingId;
      }

      id = R.id.image_icon_8k;
      // findViewById's result is cast to the declared type. A view with this id that is not a
      // TextView throws ClassCastException instead of breaking out to the missing-id message.
      TextView imageIcon8k = rootView.findViewById(id);
      if (imageIcon8k == null) {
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

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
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

      // Last lookup. If only the player is missing, the nine earlier views are found and discarded
      // before the exception names videoPlayer.
      id = R.id.videoPlayer;
      ThumbnailPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BlistItem8kListBinding((ConstraintLayout) rootView, imageAgency, imageIcon8k,
          point, tvAgency, tvCreatTime, tvDuration, tvLikeNum, tvScanNum, tvTitle, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
