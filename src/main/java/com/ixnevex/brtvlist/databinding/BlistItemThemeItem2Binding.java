/*
 * Binds the two children of a theme-item row, a play image and a number text, under a FrameLayout
 * root. inflate inflates the row detached and adds it to the parent if asked before calling bind.
 * bind looks up both children and builds the binding only when both exist.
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

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemThemeItem2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imvPlay;

  @NonNull
  public final TextView tvNum;

  private BlistItemThemeItem2Binding(@NonNull FrameLayout rootView, @NonNull ImageView imvPlay,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.imvPlay = imvPlay;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemThemeItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemThemeItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so bind always receives the row root. attachToParent
    // true needs a non-null parent.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_theme_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemThemeItem2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // id tracks the current lookup, so when tv_num is missing after imv_play was found, the thrown
    // message names tv_num.
    missingId: {
      id = R.id.imv_play;
      ImageView imvPlay = rootView.findViewById(id);
      if (imvPlay == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new BlistItemThemeItem2Binding((FrameLayout) rootView, imvPlay, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
