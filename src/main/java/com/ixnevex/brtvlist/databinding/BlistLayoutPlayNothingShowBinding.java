/*
 * Wraps the root LinearLayout of the blist_layout_play_nothing_show layout and exposes no child
 * views. Callers either inflate the layout, optionally attaching it to a parent, or bind a view
 * they already have. Both paths end in bind, which rejects a null root and casts it to
 * LinearLayout.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistLayoutPlayNothingShowBinding implements ViewBinding {
  private final LinearLayout rootView;

  private BlistLayoutPlayNothingShowBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BlistLayoutPlayNothingShowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlistLayoutPlayNothingShowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Any non-null inflater passes the instanceof test, so inflation goes through
    // XMLParseInstrumentation.inflate. attachToRoot stays false so that the inflated root, not the
    // parent, comes back.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blist_layout_play_nothing_show, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.blist_layout_play_nothing_show, parent, false);;
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlistLayoutPlayNothingShowBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout fails this cast with a ClassCastException.
    return new BlistLayoutPlayNothingShowBinding((LinearLayout) rootView);
  }
}
