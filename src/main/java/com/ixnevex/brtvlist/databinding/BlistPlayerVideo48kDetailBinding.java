/*
 * Binds the blist_player_video_48k_detail layout to eighteen typed child views: five ImageViews,
 * three LinearLayouts, six TextViews, a SeekBar, a RecyclerView, a TimDetailPageFrameLayout and a
 * RelativeLayout. Compared with BlistPlayerFilmsDetailBinding, it adds follow, imv_capture, name
 * and zb_head, drops image_screen, and types the surface container as TimDetailPageFrameLayout.
 * inflate produces the view tree and passes it to bind. bind resolves all eighteen children before
 * the private constructor stores them in public final fields.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.player.TimDetailPageFrameLayout;

public final class BlistPlayerVideo48kDetailBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView bottomStart;

  public final ImageView follow;

  public final ImageView imvCapture;

  public final ImageView imvTv;

  public final LinearLayout layoutBottom;

  public final LinearLayout layoutProgress;

  public final LinearLayout layoutTop;

  public final TextView name;

  public final SeekBar progressbar;

  public final RecyclerView rvResolution;

  public final TimDetailPageFrameLayout surfaceContainer;

  public final RelativeLayout thumb;

  public final TextView tvCurrentTime;

  public final TextView tvDuration;

  public final TextView tvResolution;

  public final TextView tvScale;

  public final TextView tvTitle;

  public final ImageView zbHead;

  /**
   * Reached only from bind once every lookup has returned a view, so every field holds a non-null
   * reference into the root's tree.
   */
  private BlistPlayerVideo48kDetailBinding(RelativeLayout rootView, ImageView bottomStart,
      ImageView follow, ImageView imvCapture, ImageView imvTv, LinearLayout layoutBottom,
      LinearLayout layoutProgress, LinearLayout layoutTop, TextView name, SeekBar progressbar,
      RecyclerView rvResolution, TimDetailPageFrameLayout surfaceContainer, RelativeLayout thumb,
      TextView tvCurrentTime, TextView tvDuration, TextView tvResolution, TextView tvScale,
      TextView tvTitle, ImageView zbHead) {
    this.rootView = rootView;
    this.bottomStart = bottomStart;
    this.follow = follow;
    this.imvCapture = imvCapture;
    this.imvTv = imvTv;
    this.layoutBottom = layoutBottom;
    this.layoutProgress = layoutProgress;
    this.layoutTop = layoutTop;
    this.name = name;
    this.progressbar = progressbar;
    this.rvResolution = rvResolution;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvResolution = tvResolution;
    this.tvScale = tvScale;
    this.tvTitle = tvTitle;
    this.zbHead = zbHead;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static BlistPlayerVideo48kDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlistPlayerVideo48kDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Every non-null inflater is a LayoutInflater, so this call goes through
    // XMLParseInstrumentation.inflate. attachToRoot false keeps the returned view as the layout
    // root rather than the parent.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blist_player_video_48k_detail, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.blist_player_video_48k_detail, parent, false);;
    if (attachToParent) {
      // Attaching here needs a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlistPlayerVideo48kDetailBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id before searching, and the first null result breaks out of the block with
    // that id kept. For example, if only zb_head is absent, seventeen lookups succeed and the
    // exception names zb_head.
    missingId: {
      id = R.id.bottom_start;
      // findViewById searches the root and its whole subtree. Assigning the generic result to
      // ImageView throws a ClassCastException if the view with this ID has another class.
      ImageView bottomStart = rootView.findViewById(id);
      if (bottomStart == null) {
        break missingId;
      }

      id = R.id.follow;
      ImageView follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.imv_capture;
      ImageView imvCapture = rootView.findViewById(id);
      if (imvCapture == null) {
        break missingId;
      }

      id = R.id.imv_tv;
      ImageView imvTv = rootView.findViewById(id);
      if (imvTv == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressbar;
      SeekBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rv_resolution;
      RecyclerView rvResolution = rootView.findViewById(id);
      if (rvResolution == null) {
        break missingId;
      }

      id = R.id.surface_container;
      // surface_container must be a TimDetailPageFrameLayout in this layout. A plain
      // TimFrameLayout or FrameLayout with this ID fails the cast on assignment.
      TimDetailPageFrameLayout surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = rootView.findViewById(id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_scale;
      TextView tvScale = rootView.findViewById(id);
      if (tvScale == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.zb_head;
      ImageView zbHead = rootView.findViewById(id);
      if (zbHead == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws a ClassCastException if the layout's root has
      // another class, even after every child lookup succeeds.
      return new BlistPlayerVideo48kDetailBinding((RelativeLayout) rootView, bottomStart, follow,
          imvCapture, imvTv, layoutBottom, layoutProgress, layoutTop, name, progressbar,
          rvResolution, surfaceContainer, thumb, tvCurrentTime, tvDuration, tvResolution, tvScale,
          tvTitle, zbHead);
    }
    // getResourceName turns the integer id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
