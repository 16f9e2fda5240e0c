/*
 * Wraps the blist_item_horizontal_list layout, whose root element is itself a RecyclerView. bind
 * therefore does no child lookup: it casts the root and uses it both as the root and as the rv
 * field. inflate follows the same pattern as the other holders: inflate detached, optionally add
 * to the parent, then bind.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemHorizontalListBinding implements ViewBinding {
  /**
   * Same object as rv. Both fields are filled from one cast of the root view.
   */
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rv;

  private BlistItemHorizontalListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemHorizontalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistItemHorizontalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_item_horizontal_list, parent, false);
    } else {
      // Inflated without attaching, so bind receives the RecyclerView itself and not the parent.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_item_horizontal_list, parent,
          false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemHorizontalListBinding bind(@NonNull View rootView) {
    // This explicit check replaces the per-child lookups used elsewhere, since there are no
    // children to look up. A null root is reported with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView rv = (RecyclerView) rootView;

    return new BlistItemHorizontalListBinding((RecyclerView) rootView, rv);
  }
}
