/*
 * Binds ten child views of the blist_item_search_list layout to final fields on a ConstraintLayout
 * root: one image view, one RatioImageView and eight text views. inflate creates the root,
 * optionally adds it to a parent, and hands it to bind. bind looks up every view in a fixed order
 * and throws on the first one missing, so a returned instance always has all ten fields set.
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
import com.ixnevex.brtvlist.view.RatioImageView;

public final class BlistItemSearchListBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAgency;

  /**
   * Declared and looked up as a TextView, so its layout element must be a TextView or a subclass.
   */
  @NonNull
  public final TextView imageIcon8k;

  @NonNull
  public final RatioImageView imageThumb;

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
   * Private; bind is the only caller and passes all ten views after every lookup succeeds.
   */
  private BlistItemSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAgency, @NonNull TextView imageIcon8k,
      @NonNull RatioImageView imageThumb, @NonNull TextView point, @NonNull TextView tvAgency,
      @NonNull TextView tvCreatTime, @NonNull TextView tvDuration, @NonNull TextView tvLikeNum,
      @NonNull TextView tvScanNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageAgency = imageAgency;
    this.imageIcon8k = imageIcon8k;
    this.imageThumb = imageThumb;
    this.point = point;
    this.tvAgency = tvAgency;
    this.tvCreatTime = tvCreatTime;
    this.tvDuration = tvDuration;
    this.tvLikeNum = tvLikeNum;
    this.tvScanNum = tvScanNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView, so callers that attach must supply a
   * container.
   */
  @NonNull
  public static BlistItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_search_list = R.layout.blist_item_search_list;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false during inflation; the root is attached only by the addView
      // below.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_search_list, parent, false);
    } else {
      root = inflater.inflate(blist_item_search_list, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static BlistItemSearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup; for example, if the first six views are found but
      // tv_duration is not, the seventh check breaks with id equal to R.id.tv_duration, and
      // tv_like_num, tv_scan_num and tv_title are never looked up.
      id = R.id.image_agency;
      ImageView imageAgency = rootView.findViewById(id);
      if (imageAgency == null) {
        break missingId;
      }

      id = R.id.image_icon_8k;
      // The assignment to a TextView means an element with this ID of another view type fails with
      // ClassCastException rather than reaching the null check.
      TextView imageIcon8k = rootView.findViewById(id);
      if (imageIcon8k == null) {
        break missingId;
      }

      id = R.id.image_thumb;
      RatioImageView imageThumb = rootView.findViewById(id);
      if (imageThumb == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all ten views
      // exist.
      return new BlistItemSearchListBinding((ConstraintLayout) rootView, imageAgency, imageIcon8k,
          imageThumb, point, tvAgency, tvCreatTime, tvDuration, tvLikeNum, tvScanNum, tvTitle);
    }
    // Reached only after a break; getResourceName turns id into the name of the missing view for
    // the message, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
