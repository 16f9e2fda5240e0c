/*
 * Wraps a play-search item whose layout is a single TextView with no child references, so the
 * binding exposes only the root through getRoot.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemsPlaySearchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BlistItemsPlaySearchBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemsPlaySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemsPlaySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached, then added to parent only when attachToParent is true. A null
    // parent with true throws from addView.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_items_play_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemsPlaySearchBinding bind(@NonNull View rootView) {
    // This check is needed because the cast below lets null through without throwing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new BlistItemsPlaySearchBinding((TextView) rootView);
  }
}
