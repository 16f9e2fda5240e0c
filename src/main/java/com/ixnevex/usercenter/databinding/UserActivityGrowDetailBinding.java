/*
 * Holds the two views of the user_activity_grow_detail layout, a back image and a toolbar frame,
 * under a LinearLayout root. inflate creates the layout and passes its root to bind. bind throws
 * NullPointerException naming the first of the two IDs it cannot find.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserActivityGrowDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final FrameLayout toolbarLayout;

  private UserActivityGrowDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBack, @NonNull FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityGrowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityGrowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    // False for any non-null LayoutInflater, so XMLParseInstrumentation.inflate performs the
    // inflation.
    if(!(inflater instanceof LayoutInflater)){
      root = inflater.inflate(R.layout.user_activity_grow_detail, parent, false);
    }else{
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.user_activity_grow_detail, parent, false);
    }
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityGrowDetailBinding bind(@NonNull View rootView) {
    // Records the ID under lookup so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new UserActivityGrowDetailBinding((LinearLayout) rootView, imageBack, toolbarLayout);
    }
    // Reached only through a break, with id set to image_back or toolbar_layout, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
