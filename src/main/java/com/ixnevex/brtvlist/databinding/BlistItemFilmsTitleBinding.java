/*
 * Holds the views of the blist_item_films_title layout: a FrameLayout root with two TextViews,
 * tvAll and tvTitle. inflate creates the tree detached from the parent and attaches it only when
 * asked. It then passes the root to bind, which resolves both text views by ID and throws if
 * either one is missing.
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

public final class BlistItemFilmsTitleBinding implements ViewBinding {
  /**
   * getRoot returns this FrameLayout. bind casts the root it is given, so the layout's top-level
   * element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvTitle;

  private BlistItemFilmsTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAll = tvAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the inflated root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static BlistItemFilmsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemFilmsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_films_title, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_films_title, parent, false);
    }
    // Attaching happens here rather than inside the inflater, so bind always receives the layout
    // root and never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemFilmsTitleBinding bind(@NonNull View rootView) {
    // tv_all is checked before tv_title, so when both are missing the exception names tv_all.
    int id;
    missingId: {
      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BlistItemFilmsTitleBinding((FrameLayout) rootView, tvAll, tvTitle);
    }
    // getResourceName turns the remembered ID into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
