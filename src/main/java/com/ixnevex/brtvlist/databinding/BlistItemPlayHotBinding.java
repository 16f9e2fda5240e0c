/*
 * Binds the single tv_hot text view of the blist_item_play_hot layout, whose root is a
 * LinearLayout. inflate builds the root, optionally attaches it, then calls bind, which either
 * returns the binding or throws naming the missing view.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemPlayHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHot;

  /**
   * Private; instances come only from bind once tv_hot has been found.
   */
  private BlistItemPlayHotBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHot) {
    this.rootView = rootView;
    this.tvHot = tvHot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemPlayHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on null and
   * throws.
   */
  @NonNull
  public static BlistItemPlayHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_play_hot = R.layout.blist_item_play_hot;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false here, so the root is attached only by the addView below.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_play_hot, parent, false);
    } else {
      root = inflater.inflate(blist_item_play_hot, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemPlayHotBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_hot;
      // With a single lookup, id is always R.id.tv_hot when the break is taken.
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when tv_hot exists.
      return new BlistItemPlayHotBinding((LinearLayout) rootView, tvHot);
    }
    // getResourceName turns the ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
