/*
 * Finds the eight views of the blist_act_films_detail layout, the player among them, and keeps
 * them as public final fields next to the FrameLayout root. inflate parses the layout and passes
 * the root to bind. bind looks up each required id in order and either builds the binding or
 * throws with the name of the first id that is missing. The root must be a FrameLayout, since bind
 * casts it.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.player.FilmsDetailPlayer;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds blist_act_films_detail: the player in its portrait frame (frame_screen takes it in full screen), the title bar over it, and the intro tabs.
 */
public final class BlistActFilmsDetailBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FilmsDetailPlayer detailPlayer;

  @NonNull
  public final FrameLayout frameNormal;

  @NonNull
  public final FrameLayout frameScreen;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView outImvBack;

  @NonNull
  public final ImageView outImvTv;

  @NonNull
  public final TextView outTvTitle;

  @NonNull
  public final ViewPager viewPager;

  private BlistActFilmsDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FilmsDetailPlayer detailPlayer,
      @NonNull FrameLayout frameNormal,
      @NonNull FrameLayout frameScreen,
      @NonNull MagicIndicator magicIndicator,
      @NonNull ImageView outImvBack,
      @NonNull ImageView outImvTv,
      @NonNull TextView outTvTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.frameNormal = frameNormal;
    this.frameScreen = frameScreen;
    this.magicIndicator = magicIndicator;
    this.outImvBack = outImvBack;
    this.outImvTv = outImvTv;
    this.outTvTitle = outTvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere.
   */
  @NonNull
  public static BlistActFilmsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, and the root is added to parent only afterwards.
   * attachToParent true with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static BlistActFilmsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_act_films_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistActFilmsDetailBinding bind(@NonNull View rootView) {
    // Set before each findViewById, so after a break it still names the view that was not found.
    int id;
    // The first failed lookup ends the block, so later ids are never checked or reported.
    missingId: {
      id = R.id.detail_player;
      FilmsDetailPlayer detailPlayer = rootView.findViewById(id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.frame_normal;
      FrameLayout frameNormal = rootView.findViewById(id);
      if (frameNormal == null) {
        break missingId;
      }

      id = R.id.frame_screen;
      FrameLayout frameScreen = rootView.findViewById(id);
      if (frameScreen == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.out_imv_back;
      ImageView outImvBack = rootView.findViewById(id);
      if (outImvBack == null) {
        break missingId;
      }

      id = R.id.out_imv_tv;
      ImageView outImvTv = rootView.findViewById(id);
      if (outImvTv == null) {
        break missingId;
      }

      id = R.id.out_tv_title;
      TextView outTvTitle = rootView.findViewById(id);
      if (outTvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when every lookup found its view. The cast throws a ClassCastException if the
      // layout root is not a FrameLayout.
      return new BlistActFilmsDetailBinding((FrameLayout) rootView, detailPlayer, frameNormal, frameScreen, magicIndicator, outImvBack, outImvTv, outTvTitle, viewPager);
    }
    // Reports the resource name, such as the entry name of detail_player, rather than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
