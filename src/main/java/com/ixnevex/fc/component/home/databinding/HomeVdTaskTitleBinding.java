/*
 * Binds the home_vd_task_title layout, whose root is itself the title TextView, so the binding
 * holds one view under two names.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

public final class HomeVdTaskTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private HomeVdTaskTitleBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVdTaskTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVdTaskTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passed false; attaching is done by the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_vd_task_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVdTaskTitleBinding bind(@NonNull View rootView) {
    // There are no child lookups, so the only checks are this null test and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTitle and rootView are the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView tvTitle = (TextView) rootView;

    return new HomeVdTaskTitleBinding((TextView) rootView, tvTitle);
  }
}
