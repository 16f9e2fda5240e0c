/*
 * Holds the back image, tab layout and pager of the task-centre layout as fields, found once by
 * id. inflate inflates the layout unattached, adds it to the parent when asked, and passes the
 * root to bind. bind looks up each view in turn and throws naming the first missing id, so a
 * binding never holds a null view.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.ixnevex.fc.component.home.R;

/** Binding for home_activity_task_center. */
public final class HomeActivityTaskCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private HomeActivityTaskCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvBack, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imvBack = imvBack;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects; attaching,
    // when requested, happens separately below.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_activity_task_center, parent, false);
    if (attachToParent) {
      // parent is used only here, so it may be null whenever attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityTaskCenterBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a failed lookup it names the view that was
    // missing.
    int id;
    // Lookups run in a fixed order, and the first absent view breaks out of this block to the
    // throw below.
    missingId: {
      id = R.id.imv_back;
      ImageView imvBack = rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new HomeActivityTaskCenterBinding((LinearLayout) rootView, imvBack, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package-qualified resource name of the missing id for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
