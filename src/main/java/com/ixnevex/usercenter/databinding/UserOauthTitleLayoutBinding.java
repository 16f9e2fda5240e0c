/*
 * Binds a title bar layout whose RelativeLayout root holds one required ImageView, returnId.
 * inflate builds the tree and delegates to bind. bind finds that single view by id before
 * constructing the instance.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserOauthTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView returnId;

  private UserOauthTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView returnId) {
    this.rootView = rootView;
    this.returnId = returnId;
  }

  /**
   * Returns the RelativeLayout given to the constructor by bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserOauthTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For any non-null inflater, the instanceof check sends inflation through
   * XMLParseInstrumentation.inflate. attachToRoot is false, so the layout root, not parent, is
   * what gets bound.
   */
  @NonNull
  public static UserOauthTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_oauth_title_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_oauth_title_layout, parent, false);
    }
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required view, the block breaks exactly when returnId is absent, and the
   * exception then names R.id.returnId. A root of any type other than RelativeLayout throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static UserOauthTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.returnId;
      ImageView returnId = rootView.findViewById(id);
      if (returnId == null) {
        break missingId;
      }

      return new UserOauthTitleLayoutBinding((RelativeLayout) rootView, returnId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
