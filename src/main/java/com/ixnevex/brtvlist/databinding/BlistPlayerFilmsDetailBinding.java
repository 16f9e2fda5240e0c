/*
 * Binds the blist_player_films_detail layout to fifteen typed child views: three ImageViews, three
 * LinearLayouts, a SeekBar, a RecyclerView, a TimFrameLayout, a RelativeLayout and five TextViews.
 * inflate creates the tree and hands it to bind. bind resolves every child before it calls the
 * constructor, so a binding exists only when all fifteen views are present. The public final
 * fields are set once in the private constructor and point straight at views inside the root.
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
import com.ixnevex.fc.component.player.view.TimFrameLayout;

public final class BlistPlayerFilmsDetailBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView bottomStart;

  public final ImageView imageScreen;

  public final ImageView imvTv;

  public final LinearLayout layoutBottom;

  public final LinearLayout layoutProgress;

  public final LinearLayout layoutTop;

  public final SeekBar progressbar;

  public final RecyclerView rvResolution;

  public final TimFrameLayout surfaceContainer;

  public final RelativeLayout thumb;

  public final TextView tvCurrentTime;

  public final TextView tvDuration;

  public final TextView tvResolution;

  public final TextView tvScale;

  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of these
   * fields is ever null.
   */
  private BlistPlayerFilmsDetailBinding(RelativeLayout rootView, ImageView bottomStart,
      ImageView imageScreen, ImageView imvTv, LinearLayout layoutBottom,
      LinearLayout layoutProgress, LinearLayout layoutTop, SeekBar progressbar,
      RecyclerView rvResolution, TimFrameLayout surfaceContainer, RelativeLayout thumb,
      TextView tvCurrentTime, TextView tvDuration, TextView tvResolution, TextView tvScale,
      TextView tvTitle) {
    this.rootView = rootView;
    this.bottomStart = bottomStart;
    this.imageScreen = imageScreen;
    this.imvTv = imvTv;
    this.layoutBottom = layoutBottom;
    this.layoutProgress = layoutProgress;
    this.layoutTop = layoutTop;
    this.progressbar = progressbar;
    this.rvResolution = rvResolution;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvResolution = tvResolution;
    this.tvScale = tvScale;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static BlistPlayerFilmsDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlistPlayerFilmsDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A non-null inflater always passes the instanceof test, so XMLParseInstrumentation.inflate
    // does the inflation. attachToRoot is false so the call returns the layout's own root, which
    // bind expects.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blist_player_films_detail, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.blist_player_films_detail, parent, false);;
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlistPlayerFilmsDetailBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, and a break leaves id on the one that failed. For example, if
    // tv_duration is absent, the first eleven lookups succeed, id is R.id.tv_duration, and
    // tv_resolution, tv_scale and tv_title are never searched.
    missingId: {
      id = R.id.bottom_start;
      // findViewById searches rootView and its descendants. The generic result is checked against
      // the declared type on assignment, so a view with this ID but a different class throws a
      // ClassCastException instead of breaking out.
      ImageView bottomStart = rootView.findViewById(id);
      if (bottomStart == null) {
        break missingId;
      }

      id = R.id.image_screen;
      ImageView imageScreen = rootView.findViewById(id);
      if (imageScreen == null) {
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
      // The view with this ID must be a TimFrameLayout. Any other FrameLayout fails the cast on
      // assignment.
      TimFrameLayout surfaceContainer = rootView.findViewById(id);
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

      // The root itself is cast to RelativeLayout, so a root of another class throws a
      // ClassCastException even when all fifteen children were found.
      return new BlistPlayerFilmsDetailBinding((RelativeLayout) rootView, bottomStart, imageScreen,
          imvTv, layoutBottom, layoutProgress, layoutTop, progressbar, rvResolution,
          surfaceContainer, thumb, tvCurrentTime, tvDuration, tvResolution, tvScale, tvTitle);
    }
    // The resource name is in package:type/entry form, which makes the exception name the missing
    // view's ID rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
