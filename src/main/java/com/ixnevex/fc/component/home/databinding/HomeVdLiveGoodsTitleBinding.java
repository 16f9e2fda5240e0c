/*
 * Wraps the root of the live-goods title layout, which has no child views bound. inflate inflates
 * the layout unattached, optionally adds it to the parent, and passes the root to bind. bind only
 * checks for null and casts.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

/** Binding for home_vd_live_goods_title. */
public final class HomeVdLiveGoodsTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HomeVdLiveGoodsTitleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVdLiveGoodsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdLiveGoodsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root itself; adding to the parent, when
    // requested, is done below.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_live_goods_title, parent, false);
    if (attachToParent) {
      // parent is used only on this branch, so null is acceptable while attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdLiveGoodsTitleBinding bind(@NonNull View rootView) {
    // With no views to look up, the only check left is that a root was passed; null fails here
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the root of the layout to be a FrameLayout.
    return new HomeVdLiveGoodsTitleBinding((FrameLayout) rootView);
  }
}
